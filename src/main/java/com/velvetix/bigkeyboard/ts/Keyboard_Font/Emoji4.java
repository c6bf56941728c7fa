/*
 * Supplies an animal-emoji font to the font keyboard through FontInter. letter() maps a key code
 * into these tables through the interface's default lookup, and only the key size factor differs
 * from the defaults. The two tables hold the same 29 entries, so shift never changes what a key
 * types, and each getter builds a new array on every call.
 */
package com.velvetix.bigkeyboard.ts.Keyboard_Font;

import com.velvetix.bigkeyboard.ts.FontInter;
import com.velvetix.bigkeyboard.ts.R;

/**
 * Emoji4 is a class implementing interface FontInter
 */
public final class Emoji4 implements FontInter {

    public String getName() {
        return "Emoji 4";
    }

    public int getBitmap() {
        return R.drawable.emoji4;
    }

    /**
     * 0.95 is the key size factor used by every emoji set in these files.
     */
    public float getSizeFactorKeys() {
        return 0.95F;
    }

    public float getSizeFactorButton() {
        return FontInter.DefaultImpls.getSizeFactorButton(this);
    }

    public float getExtraPaddingDownFactor() {
        return FontInter.DefaultImpls.getExtraPaddingDownFactor(this);
    }

    public boolean isUpsideDown() {
        return FontInter.DefaultImpls.isUpsideDown(this);
    }

    /**
     * For example, code 'e' is at index 1 of the key order, so both the shifted and unshifted
     * lookups return the tables' second entry.
     */
    public CharSequence letter(int code, boolean shifted) {
        return FontInter.DefaultImpls.letter(this, code, shifted);
    }

    public CharSequence[] getLowercase() {
        return new CharSequence[]{"🐶", "🐱", "🐭", "🐹", "🐰", "🦊", "🐻", "🐼", "🐨", "🐯", "🦁", "🐮", "🐷", "🐸", "🐵", "🐔", "🐧", "🐦", "🐤", "🦆", "🦅", "🦉", "🦇", "🐺", "🐗", "🐴", "🦄", "🐝", "🐛"};
    }

    public CharSequence[] getUppercase() {
        return new CharSequence[]{"🐶", "🐱", "🐭", "🐹", "🐰", "🦊", "🐻", "🐼", "🐨", "🐯", "🦁", "🐮", "🐷", "🐸", "🐵", "🐔", "🐧", "🐦", "🐤", "🦆", "🦅", "🦉", "🦇", "🐺", "🐗", "🐴", "🦄", "🐝", "🐛"};
    }
}
