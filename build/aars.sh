#!/bin/bash
# Unpacks the AARs that Maven lists (it puts none on a class path): their classes.jar goes into
# target/classes (test AARs: target/test-classes); then aapt builds R and the resource package
# from the app's res/ and every main AAR's res/.
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
work="$target/aars"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r"
res_args=()
packages=()
unpack() { # $1: list file, $2: classes folder, $3: "main" when its resources count
  { tr ':' '\n' < "$1"; echo; } | while read -r aar; do
    [ -n "$aar" ] || continue
    dir="$work/$(basename "$aar" .aar)"
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
      # aapt v1 rejects two aapt2-era forms in values files
      for f in "$dir"/res/values*/*.xml; do
        [ -f "$f" ] || continue
        sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*")\s+format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' "$f"
      done
    fi
    if [ -f "$dir/classes.jar" ]; then (cd "$2" && unzip -q -o "$dir/classes.jar"); fi
    if [ "$3" = main ]; then echo "$dir"; fi
  done
}
mapfile -t main_dirs < <(unpack "$target/aars-main.txt" "$target/classes" main)
unpack "$target/aars-test.txt" "$target/test-classes" test >/dev/null
for dir in "${main_dirs[@]}"; do
  if [ -d "$dir/res" ]; then
    res_args+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$base/src/main/res" "${res_args[@]}" -A "$base/src/main/assets" \
  --extra-packages "$extra" -J "$target/generated-sources/r" -F "$target/resources.ap_"
