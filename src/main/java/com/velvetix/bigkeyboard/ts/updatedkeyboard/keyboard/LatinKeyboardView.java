/*
 * A KeyboardView that can relabel its space key (code 32) with the display name of an input
 * subtype.
 */
package com.velvetix.bigkeyboard.ts.updatedkeyboard.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodSubtype;

public class LatinKeyboardView extends KeyboardView {

    public LatinKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the subtype's name on the space key; without a subtype the key stays as it is.
     */
    public void setSubtypeOnSpaceKey(InputMethodSubtype subtype) {
        if (subtype == null) {
            return;
        }
        // A keyboard must already be set. Every key whose first code is a space gets the new
        // label, and invalidateAllKeys repaints the keys, since changing a label does not redraw
        // it.
        for (Keyboard.Key key : getKeyboard().getKeys()) {
            if (key.codes[0] == ' ') {
                key.label = subtype.getDisplayName(getContext(), getContext().getPackageName(), getContext().getApplicationInfo());
            }
        }
        invalidateAllKeys();
    }
}
