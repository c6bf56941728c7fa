/*
 * Supplies a keyboard font whose 29 key labels are emoji rather than letters, with a preview
 * drawable and a key text scale of 0.95. Padding, button size, upside-down state and letter lookup
 * are all handed to the interface's shared defaults.
 */
package com.velvetix.bigkeyboard.ts.Keyboard_Font;

import com.velvetix.bigkeyboard.ts.FontInter;
import com.velvetix.bigkeyboard.ts.R;

public class Emoji8 implements FontInter {

    @Override
    public float getExtraPaddingDownFactor() {
        return FontInter.DefaultImpls.getExtraPaddingDownFactor(this);
    }

    @Override
    public float getSizeFactorButton() {
        return FontInter.DefaultImpls.getSizeFactorButton(this);
    }

    @Override
    public boolean isUpsideDown() {
        return FontInter.DefaultImpls.isUpsideDown(this);
    }

    @Override
    public CharSequence letter(int code, boolean shifted) {
        return FontInter.DefaultImpls.letter(this, code, shifted);
    }

    @Override
    public int getBitmap() {
        return R.drawable.emoji8;
    }

    @Override
    public String getName() {
        return "Emoji 8";

    }

    @Override
    public float getSizeFactorKeys() {
        // Replaces the shared default key text scale with a fixed 0.95.
        return 0.95F;
    }

    @Override
    public CharSequence[] getLowercase() {
        // Each call builds a fresh array. The upper-case table holds the same 29 entries in the
        // same order, so shifting changes nothing.
        return new CharSequence[]{"🚗", "🚓", "🚕", "🛺", "🚙", "🚌", "🚐", "🚎", "🚑", "🚒", "🚚", "🚛", "🚜", "🚘", "🚔", "🚖", "🚍", "🦽", "🦼",
                 "🛹", "🚲", "🛴", "🛵", "🏍","🏎",  "🚄", "🚋", "🚇", "✈"};
    }

    @Override
    public CharSequence[] getUppercase() {
        return new CharSequence[]{"🚗", "🚓", "🚕", "🛺", "🚙", "🚌", "🚐", "🚎", "🚑", "🚒", "🚚", "🚛", "🚜", "🚘", "🚔", "🚖", "🚍", "🦽", "🦼",
                "🛹", "🚲", "🛴", "🛵", "🏍","🏎",  "🚄", "🚋", "🚇", "✈"};
    }
}
