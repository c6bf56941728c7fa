package com.velvetix.bigkeyboard.ts.Keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * FontKeyboard is a class extending class Keyboard with adjustable key sizes
 */
public final class FontKeyboard extends Keyboard {
    public static final int KEYCODE_LANGUAGE_SWITCH = -101;
    public static final Companion Companion = new Companion();

    /**
     * Constructor
     *
     * @param context Application Context
     * @param xmlLayoutResId xml layout resource id
     */
    public FontKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    public Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        return super.createKeyFromXml(res, parent, x, y, parser);
    }

    /**
     * sets the keys' height
     * @param keyHeight height
     */
    public void setKeyHeight(int keyHeight) {
        super.setKeyHeight(keyHeight);
    }

    /**
     * get keyboard height
     * @return eight times the key height
     */
    public int getHeight() {
        // Keyboard height is taken as eight key heights, e.g. a key height of 60 gives 480.
        return getKeyHeight() * 8;
    }

    /**
     * sets the key's width
     * @param keyWidth width
     */
    public void setKeyWidth(int keyWidth) {
        super.setKeyWidth(keyWidth);
    }

    /**
     *
     * @return Keyboard's width
     */
    public int getWidth() {
        // Width is taken as eight key widths, e.g. a key width of 90 gives 720.
        return getKeyWidth() * 8;
    }

    /**
     * changes keys' heights to new values by multiplying each height value by a factor
     * @param factor factor used to get new height value
     */
    public void changeKeyHeight(double factor) {
        int newHeight = 0;
        for (Key key : getKeys()) {
            // Height and y are scaled together so rows stay stacked; the int cast truncates, e.g.
            // 45 * 1.5 = 67.
            key.height = (int) (key.height * factor);
            key.y = (int) (key.y * factor);
            newHeight = key.height;
        }
        // The last key's height becomes the keyboard key height; with no keys it is set to 0.
        this.setKeyHeight(newHeight);
        this.getNearestKeys(0, 0);
    }

    /**
     * changes keys' widths to new values by multiplying each width value by a factor
     * @param factor factor used to get new width value
     */
    public void changeKeyWidth(double factor) {
        int newWidth = 0;
        for (Key key : getKeys()) {
            key.width = (int) (key.width * factor);
            key.x = (int) (key.x * factor);
            // The last key's width becomes the keyboard key width; with no keys it is 0.
            newWidth = key.width;
        }
        this.setKeyWidth(newWidth);
        this.getNearestKeys(0, 0);
    }

    /**
     * Companion Object holding keycode
     */
    public static final class Companion {
        private Companion() {
        }

        public final int getKEYCODE_LANGUAGE_SWITCH() {
            return KEYCODE_LANGUAGE_SWITCH;
        }
    }
}
