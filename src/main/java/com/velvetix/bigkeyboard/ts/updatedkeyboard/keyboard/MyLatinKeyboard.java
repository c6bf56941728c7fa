/*
 * A Keyboard that remembers its enter key (code 10) while the layout XML is parsed, so that
 * setImeOptions can later relabel that key to match the editor's action.
 */
package com.velvetix.bigkeyboard.ts.updatedkeyboard.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;
import android.view.inputmethod.EditorInfo;

import com.velvetix.bigkeyboard.ts.R;

public class MyLatinKeyboard extends Keyboard {

    /**
     * Assigned from inside the superclass constructor: an initializer on this field would reset it
     * to null after parsing, because field initializers run after super().
     */
    private Key mEnterKey;

    public MyLatinKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = super.createKeyFromXml(res, parent, x, y, parser);
        // If several keys carry code 10, the last one parsed wins; a layout with none leaves the
        // field null.
        if (key.codes[0] == 10) {
            mEnterKey = key;
        }
        return key;
    }

    /**
     * Labels the enter key (code 10) with the editor's IME action.
     */
    public void setImeOptions(Resources res, int options) {
        if (mEnterKey == null) {
            return;
        }
        // With IME_FLAG_NO_ENTER_ACTION set, the masked value matches no case: SEARCH (3) plus
        // that flag gives 0x40000003, so the return label is used. DONE and NONE also fall to the
        // default.
        switch (options & (EditorInfo.IME_MASK_ACTION | EditorInfo.IME_FLAG_NO_ENTER_ACTION)) {
            case EditorInfo.IME_ACTION_GO:
                mEnterKey.label = res.getText(R.string.label_go_key);
                break;
            case EditorInfo.IME_ACTION_NEXT:
                mEnterKey.label = res.getText(R.string.label_next_key);
                break;
            case EditorInfo.IME_ACTION_SEARCH:
                mEnterKey.label = res.getText(R.string.label_search_key);
                break;
            case EditorInfo.IME_ACTION_SEND:
                mEnterKey.label = res.getText(R.string.label_send_key);
                break;
            default:
                mEnterKey.label = res.getText(R.string.label_return_key);
                break;
        }
    }
}
