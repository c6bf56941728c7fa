/*
 * Tracks which of nine FontInter entries is selected and persists its index through
 * SharedPreferenceclass. The single INSTANCE works on static state, so setContext must run with a
 * non-null Context before getInitialFont or setCurrentFont, which otherwise throw
 * NullPointerException. getInitialFont loads the saved index, setCurrentFont saves a new one,
 * nextFont advances in memory only, and getCurrentFont reads the current entry.
 */
package com.velvetix.bigkeyboard.ts;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji1;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji2;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji3;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji4;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji5;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji6;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji7;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji8;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Sadu;

import java.util.Arrays;
import java.util.Objects;

public final class FontService {

    private static Context context;
    private static int currentFontIndex;
    private static SharedPreferenceclass sharedPreference;

    /**
     * Both orders hold the same nine font types in the same sequence but as separate instances;
     * getFontOrder picks one by Android version.
     */
    private static final FontInter[] FONT_ORDER_OVER_OR_O = {
            new Sadu(), new Emoji1(), new Emoji2(), new Emoji3(), new Emoji4(), new Emoji5(), new Emoji6(), new Emoji7(), new Emoji8()
    };

    private static final FontInter[] FONT_ORDER_UNDER_O = {
            new Sadu(), new Emoji1(), new Emoji2(), new Emoji3(), new Emoji4(), new Emoji5(), new Emoji6(), new Emoji7(), new Emoji8()
    };

    public static final FontService INSTANCE;

    private FontService() {
    }

    public final Context getContext() {
        return context;
    }

    /**
     * A null argument leaves any earlier preference helper in place.
     */
    public final void setContext( Context context) {
        if (context != null) {
            sharedPreference=new SharedPreferenceclass(context);
        }
    }

    public final FontInter getInitialFont() {

        Objects.requireNonNull(sharedPreference, "sharedPreference");
        // The saved index is clamped into 0..8 for nine fonts: a stored 12 gives 8, and a stored
        // -1 gives 0.
        currentFontIndex = Math.max(Math.min(sharedPreference.getCurrentFontIndex(), INSTANCE.getFontOrder().length - 1), 0);

        Log.d("getInitialFont" ,""+currentFontIndex);

        return INSTANCE.getFontOrder()[currentFontIndex];
    }

    public final FontInter getCurrentFont() {

        Log.d("dataaaa" ,""+INSTANCE.getFontOrder()[Math.max(Math.min(currentFontIndex, INSTANCE.getFontOrder().length - 1), 0)]);
        return INSTANCE.getFontOrder()[Math.max(Math.min(currentFontIndex, INSTANCE.getFontOrder().length - 1), 0)];
    }

    public final void setCurrentFont( FontInter font) {
        // indexOf compares by equals; a font not in the list gives -1, which is saved as is and
        // later clamped to 0 by getInitialFont and getCurrentFont.
        currentFontIndex = indexOf(INSTANCE.getFontOrder(), font);
        Log.d("setPref" ,""+currentFontIndex);
        Objects.requireNonNull(sharedPreference, "sharedPreference");
        sharedPreference.setCurrentFontIndex(currentFontIndex);

    }

    public final FontInter[] getFontOrderUnderO() {
        return FONT_ORDER_UNDER_O;
    }

    public final FontInter[] getFontOrderOverOrO() {
        return FONT_ORDER_OVER_OR_O;
    }

    public final FontInter[] getFontOrder() {
        // API 26 (Android 8.0) and later use the first order, earlier versions the second.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? this.getFontOrderOverOrO() : this.getFontOrderUnderO();
    }

    public final void nextFont() {
        // Wraps around: from index 8, (8 + 1) % 9 gives 0. The new index is not saved.
        currentFontIndex = (currentFontIndex + 1) % INSTANCE.getFontOrder().length;
    }

    static {
        INSTANCE = new FontService();
    }

    public static <T> int indexOf(T[] items, T item) {
        return Arrays.asList(items).indexOf(item);
    }

    public final FontInter getPos() {
        return INSTANCE.getFontOrder()[0];
    }
}
