/*
 * Supplies one emoji set through the FontInter contract: a display name, a preview drawable, a key
 * size factor of 0.95, and 29 symbols for each case. Button size, extra bottom padding, the
 * upside-down flag and letter lookup are all passed to FontInter.DefaultImpls. FontKeyboard2 reads
 * that flag when it chooses punctuation codes.
 */
package com.velvetix.bigkeyboard.ts.Keyboard_Font;

import com.velvetix.bigkeyboard.ts.FontInter;
import com.velvetix.bigkeyboard.ts.R;

/**
 * Emoji6 is a class implementing interface FontInter
 */
public final class Emoji6 implements FontInter {
    public String getName() {
        return "Emoji 6";
    }

    public int getBitmap() {
        return R.drawable.emoji6;
    }

    /**
     * A fixed value for this set, not taken from the interface defaults.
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

    public CharSequence letter(int code, boolean shifted) {
        return FontInter.DefaultImpls.letter(this, code, shifted);
    }


    /**
     * Each call builds a new array. Both cases hold the same 29 entries in the same order, so the
     * shift state selects an identical set. Some entries are a single char and others are
     * surrogate pairs.
     */
    public CharSequence[] getLowercase() {
        return new CharSequence[]{"✊", "👊", "🖐", "✋", "🤚", "👋", "👌", "✌", "🤘", "🤟", "🤙", "🤞", "🖕", "🖖", "☝", "👆", "👇", "👉","👈", "✍", "🤳", "🙏", "💅", "🙇", "🙋", "💁", "🙆", "🙅", "🤷"};
    }

    public CharSequence[] getUppercase() {
        return new CharSequence[]{"✊", "👊", "🖐", "✋", "🤚", "👋", "👌", "✌", "🤘", "🤟", "🤙", "🤞", "🖕", "🖖", "☝", "👆", "👇", "👉","👈", "✍", "🤳", "🙏", "💅", "🙇", "🙋", "💁", "🙆", "🙅", "🤷"};
    }
}
