/*
 * Checks FontService, the shared font selector used through its INSTANCE. It covers the fixed
 * order of nine fonts, saving the chosen index through SharedPreferenceclass, reading that index
 * back clamped, and stepping forward with wrap-around. It also checks what text each font gives
 * for a key code and shift state. Because every test sees the same INSTANCE, each test that relies
 * on stored state sets the context first.
 */
package com.velvetix.bigkeyboard.ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji1;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji2;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji3;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji4;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji5;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji6;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji7;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Emoji8;
import com.velvetix.bigkeyboard.ts.Keyboard_Font.Sadu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FontServiceTest {
    /**
     * The same object in every test, so a test that needs a known current font sets it itself.
     */
    private final FontService fonts = FontService.INSTANCE;

    @Test
    public void fontsComeInOrder() {
        List<Class<?>> classes = new ArrayList<>();
        for (FontInter font : fonts.getFontOrder()) classes.add(font.getClass());
        assertEquals(Arrays.asList(Sadu.class, Emoji1.class, Emoji2.class, Emoji3.class, Emoji4.class,
                Emoji5.class, Emoji6.class, Emoji7.class, Emoji8.class), classes);
    }

    @Test
    public void chosenFontIsKeptAndReadBackClamped() {
        fonts.setContext(RuntimeEnvironment.getApplication());
        FontInter[] order = fonts.getFontOrder();
        // Choosing the fifth font in the order stores index 4.
        fonts.setCurrentFont(order[4]);
        SharedPreferenceclass store = new SharedPreferenceclass(RuntimeEnvironment.getApplication());
        assertEquals(4, store.getCurrentFontIndex());

        // nextFont moves off index 4, yet after the context is set again both the initial and the
        // current font are order[4], so the stored index is still 4.
        fonts.nextFont();
        fonts.setContext(RuntimeEnvironment.getApplication());
        assertEquals(order[4], fonts.getInitialFont());
        assertEquals(order[4], fonts.getCurrentFont());

        // An index past the end (12, with nine fonts) reads back as the last font, order[8].
        store.setCurrentFontIndex(12);
        assertEquals(order[8], fonts.getInitialFont());
    }

    @Test
    public void nextFontWraps() {
        fonts.setContext(RuntimeEnvironment.getApplication());
        FontInter[] order = fonts.getFontOrder();
        fonts.setCurrentFont(order[8]);
        // From the last font, index 8, the next one is index 0.
        fonts.nextFont();
        assertEquals(order[0], fonts.getCurrentFont());
    }

    @Test
    public void letterFollowsTheFontTables() {
        // Sadu returns the letter itself, upper-cased when shifted; the emoji fonts map the same
        // letter to an emoji; codes with no entry, such as a digit or a negative code, give null.
        assertEquals("q", new Sadu().letter('q', false));
        assertEquals("Q", new Sadu().letter('q', true));
        assertEquals("🐶", new Emoji4().letter('q', false));
        assertEquals("😀", new Emoji1().letter('q', false));
        assertNull(new Sadu().letter('1', false));
        assertNull(new Emoji4().letter(-5, false));
    }
}
