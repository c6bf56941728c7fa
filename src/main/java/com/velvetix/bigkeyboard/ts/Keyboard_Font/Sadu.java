/*
 * Supplies a plain-letter keyboard font, reported as "Normal", with a preview drawable. Every
 * sizing, padding, orientation and letter-lookup value comes from the interface's shared defaults.
 * Only the name, drawable and two 29-entry letter tables are set here.
 */
package com.velvetix.bigkeyboard.ts.Keyboard_Font;

import com.velvetix.bigkeyboard.ts.FontInter;
import com.velvetix.bigkeyboard.ts.R;

public class Sadu implements FontInter {

    @Override
    public float getExtraPaddingDownFactor() {
        return FontInter.DefaultImpls.getExtraPaddingDownFactor(this);
    }

    @Override
    public float getSizeFactorButton() {
        return FontInter.DefaultImpls.getSizeFactorButton(this);
    }

    @Override
    public float getSizeFactorKeys() {
        return FontInter.DefaultImpls.getSizeFactorKeys(this);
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
        return R.drawable.saduemoji;
    }

    @Override
    public String getName() {
        return "Normal";

    }

    @Override
    public CharSequence[] getLowercase() {
        // The order runs q, e, t, u, o then w, r, y, i, p, alternating across the top row, and the
        // final three entries are x, y and z again. The upper-case table matches this one position
        // by position.
        return new CharSequence[]{"q","e","t","u","o","w","r","y","i","p","a","d","g","j","l","s","f","h","k","z","c","b","m","x","v","n","x","y","z"};
    }

    @Override
    public CharSequence[] getUppercase() {
        return new CharSequence[]{"Q","E","T","U","O","W","R","Y","I","P","A","D","G","J","L","S","F","H","K","Z","C","B","M","X","V","N","X","Y","Z"};
    }
}
