/*
 * Draws the keyboard as usual, then overlays each key with the character that the current
 * FontService font gives for it, centred in one fixed colour at 50 px bold. Drawing also changes
 * key state. Punctuation keys get a code that follows the font's upside-down flag, and keys with a
 * font character take that character as their text. These changes happen only inside onDraw, so a
 * key reflects a new font only after the view redraws.
 */
package com.velvetix.bigkeyboard.ts.Keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;
import android.util.Log;

import com.velvetix.bigkeyboard.ts.FontService;

import java.util.Iterator;
import java.util.List;

/**
 * FontKeyboard2 is a class extending KeyboardView
 * that draws each key's text in the current font
 */
public final class FontKeyboard2 extends KeyboardView {
    /**
     * Reloaded from shared preferences each time a key with a font character is drawn, and
     * defaults to 30 when no value is stored.
     */
    float txtSize;
    private float radius;

    /**
     * Constructor
     */
    public FontKeyboard2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     */
    public FontKeyboard2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     *
     * @param canvas which is the key canvas
     * adjust the keys by drawing text on them
     */
    public void onDraw(Canvas canvas) {
        // getKeys below throws NullPointerException if no keyboard has been set on this view.
        Keyboard keyboard = this.getKeyboard();
        Paint paint = new Paint();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        float scaleFactor = this.getResources().getDisplayMetrics().scaledDensity;
        paint.setColor(Color.parseColor("#D81B60"));
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(2.0F * 50);
        List<Keyboard.Key> keys = keyboard.getKeys();
        Log.d("keySize", keys.size() + "");
        // The stock key backgrounds and labels are drawn first, so the font characters drawn in
        // the loop land on top of them.
        super.onDraw(canvas);
        Iterator<Keyboard.Key> keyIterator = keys.iterator();

        while (keyIterator.hasNext()) {
            Keyboard.Key key = keyIterator.next();
            // Looked up from codes[0] before the punctuation swap below, so it uses the code the
            // key had before this frame's swap. Every key must hold at least one code.
            CharSequence letter = FontService.INSTANCE.getCurrentFont().letter(key.codes[0], this.isShifted());
            boolean upsideDown = FontService.INSTANCE.getCurrentFont().isUpsideDown();
            // punctuation keys swap to their upside-down counterparts
            if (key.label != null) {
                // Each label toggles between a fixed pair of codes, with the upside-down flag
                // choosing which one. Because each frame sets the code again, the key follows font
                // changes in both directions. Keys with any other label keep their codes.
                if (key.label.equals("?")) {
                    key.codes = upsideDown ? new int[]{191} : new int[]{63};
                } else if (key.label.equals("¿")) {
                    key.codes = upsideDown ? new int[]{63} : new int[]{191};
                } else if (key.label.equals(".")) {
                    key.codes = upsideDown ? new int[]{729} : new int[]{46};
                } else if (key.label.equals("˙")) {
                    key.codes = upsideDown ? new int[]{46} : new int[]{729};
                } else if (key.label.equals(",")) {
                    key.codes = upsideDown ? new int[]{39} : new int[]{44};
                } else if (key.label.equals("'")) {
                    key.codes = upsideDown ? new int[]{44} : new int[]{39};
                } else if (key.label.equals("!")) {
                    key.codes = upsideDown ? new int[]{161} : new int[]{33};
                } else if (key.label.equals("¡")) {
                    key.codes = upsideDown ? new int[]{33} : new int[]{161};
                } else if (key.label.equals("\"")) {
                    key.codes = upsideDown ? new int[]{8222} : new int[]{34};
                }
            }

            if (letter != null) {
                // KeyboardView sends a non-null key text through onText on a press, so the key
                // emits this string instead of its code.
                key.text = letter.toString();
                this.txtSize = this.getContext().getSharedPreferences("mypre", Context.MODE_PRIVATE).getFloat("txtSize", 30f);
                String text = letter.toString();
                // Upside-down fonts draw codes[0], which may just have been swapped, as a single
                // char instead of the font's string.
                if (FontService.INSTANCE.getCurrentFont().isUpsideDown()) {
                    text = String.valueOf((char) key.codes[0]);
                }

                paint.setTextSize(50f);
                paint.setFakeBoldText(true);
                // A null canvas skips only the drawing; the key text and codes above are still
                // updated.
                if (canvas != null) {
                    // Worked example: a key at x 20 with width 80 centres at 60. A key at y 0 with
                    // height 100 gets a baseline of 50 + (50 − descent) / 2, which is 70 if
                    // descent were 10, placing the glyph near the key's vertical middle.
                    canvas.drawText(text, key.x + key.width / 2.0F, key.y + key.height / 2.0F + (paint.getTextSize() - paint.descent()) / 2.0F, paint);
                    canvas.drawText(text, key.x + key.width / 2.0F, key.y + key.height / 2.0F + (paint.getTextSize() - paint.descent()) / 2.0F, paint);
                }
            }
        }
    }
}
