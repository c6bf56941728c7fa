/*
 * Tests FontInputMethodService, the keyboard with a strip of font tabs above a FontKeyboard2 key
 * view. setUp starts the service once per test. open starts input on the EditText and creates the
 * view, while start alone restarts input for a new field type on the existing view. Keys are sent
 * by code through onKey, and tabs and tool buttons by clicking views. Background choices are read
 * from the "mypref" store each time a view is created, and the service's private keyboards are
 * read by reflection.
 */
package com.velvetix.bigkeyboard.ts.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.velvetix.bigkeyboard.ts.Activity.MainActivity;
import com.velvetix.bigkeyboard.ts.Activity.ThemeActivity;
import com.velvetix.bigkeyboard.ts.Keyboard.FontKeyboard2;
import com.velvetix.bigkeyboard.ts.R;
import com.velvetix.bigkeyboard.ts.translator_activity.Text_Translator_Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSpeechRecognizer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FontKeyboardServiceTest {
    private EditText edit;
    private FontInputMethodService service;
    /**
     * The service's own InputMethod, used to bind and start input as the system would.
     */
    private InputMethod inputMethod;
    private View view;
    /**
     * The key view inside the current input view; it is replaced on each open.
     */
    private FontKeyboard2 keys;

    @Before
    public void setUp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        edit = new EditText(controller.get());
        controller.get().setContentView(edit);
        edit.requestFocus();
        controller.windowFocusChanged(true);
        service = Robolectric.setupService(FontInputMethodService.class);
        inputMethod = (InputMethod) service.onCreateInputMethodInterface();
    }

    /** Binds the EditText's connection and starts input in it. */
    private void start(int inputType) {
        edit.setInputType(inputType);
        EditorInfo info = new EditorInfo();
        InputConnection connection = edit.onCreateInputConnection(info);
        info.packageName = edit.getContext().getPackageName();
        inputMethod.bindInput(new InputBinding(connection, null, 0, 0));
        inputMethod.startInput(connection, info);
    }

    /** Starts input as Android does on first show, then creates the input view. */
    private void open(int inputType) {
        start(inputType);
        view = service.onCreateInputView();
        // Looked up again on every open, since each call builds a new view.
        keys = view.findViewById(R.id.keyboard_view);
    }

    private void type(int... codes) {
        for (int code : codes) service.onKey(code, null);
        // Idles the main looper so work posted by the keys has run before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The first key's first code shows which layout is up: 'q' for letters, '1' for the first
     * symbol page, '~' for the second.
     */
    private static int firstCode(Keyboard keyboard) {
        return keyboard.getKeys().get(0).codes[0];
    }

    @Test
    public void opensWithATabPerFontAndTheNormalKeyboard() {
        open(InputType.TYPE_CLASS_TEXT);
        LinearLayout tabs = view.findViewById(R.id.fonts_tabs_linear_layout);
        // Ten tabs: one more than the nine fonts in FontService's order. The first tab opens the
        // tools instead of a font (see cancelShowsToolsAndVoiceIsCommitted).
        assertEquals(10, tabs.getChildCount());
        assertEquals('q', firstCode(keys.getKeyboard()));
        // The key count matches a Keyboard built from style1, so the letter keyboard is that
        // layout.
        assertEquals(new Keyboard(service, R.layout.style1).getKeys().size(), keys.getKeyboard().getKeys().size());
    }

    @Test
    public void otherLanguageStillOpensWithTheLetterKeyboard() {
        // A stored language other than the default still opens the 'q' letter layout.
        service.getSharedPreferences("fontKeyboard", Context.MODE_PRIVATE).edit().putString("language", "hin").apply();
        open(InputType.TYPE_CLASS_TEXT);
        assertEquals('q', firstCode(keys.getKeyboard()));
    }

    @Test
    public void typesLettersShiftCapsDeleteEnterAndSpace() throws Exception {
        open(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        int[] enterUps = {0};
        edit.setOnKeyListener((v, code, event) -> {
            // Only key-ups are counted, so one enter press counts once.
            if (code == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) enterUps[0]++;
            return false;
        });
        // After "hi" and a space, one shift capitalises only the 'a', giving "hi Ab".
        type('h', 'i', 32, -1, 'a', 'b');
        Thread.sleep(450); // two shift presses within 400 ms lock caps
        // Two quick shifts lock caps, so 'c' and 'd' come out upper case. A third shift unlocks;
        // 'e' is typed lower case and -5 deletes it. -4 sends enter, which adds "\n" to this
        // multi-line field.
        type(-1, -1, 'c', 'd', -1, 'e', -5, -4);
        assertEquals("hi AbCD\n", edit.getText().toString());
        assertEquals(1, enterUps[0]);
    }

    @Test
    public void emojiTabDrawsAndCommitsItsEmoji() {
        open(InputType.TYPE_CLASS_TEXT);
        LinearLayout tabs = view.findViewById(R.id.fonts_tabs_linear_layout);
        // Tab 2 selects a font whose 'q' key reads "😀", the same text Emoji1 gives for 'q'.
        tabs.getChildAt(2).findViewById(R.id.btn_font).performClick();
        // A draw pass on an offscreen canvas runs before the key's text is read.
        keys.onDraw(new Canvas(Bitmap.createBitmap(1080, 800, Bitmap.Config.ARGB_8888)));
        Keyboard.Key q = keys.getKeyboard().getKeys().get(0);
        assertEquals("😀", q.text);
        // onText commits the key's whole text, so the emoji arrives as one piece.
        service.onText(q.text);
        assertEquals("😀", edit.getText().toString());
    }

    @Test
    public void switchesSymbolPagesAndResizesKeys() {
        open(InputType.TYPE_CLASS_TEXT);
        // -9 switches between the letters and the first symbol page, and -10 between the two
        // symbol pages.
        type(-9);
        assertEquals('1', firstCode(keys.getKeyboard()));
        type(-10);
        assertEquals('~', firstCode(keys.getKeyboard()));
        type(-10, -9);
        assertEquals('q', firstCode(keys.getKeyboard()));

        int width = keys.getKeyboard().getKeys().get(0).width;
        SharedPreferences prefs = service.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // -15 grows each key's width by 2% and stores level 1 under "KeyAvg"; a width of 100
        // becomes 102.
        type(-15);
        assertEquals((int) (width * 1.02), keys.getKeyboard().getKeys().get(0).width);
        assertEquals(1, prefs.getInt("KeyAvg", 0));
        // -16 shrinks the current width by 3% and stores level 0 again; from 102 that is 98.94,
        // truncated to 98.
        type(-16);
        assertEquals((int) ((int) (width * 1.02) * 0.97), keys.getKeyboard().getKeys().get(0).width);
        assertEquals(0, prefs.getInt("KeyAvg", 1));

        // a recreated input view keeps the size level
        type(-15);
        // The new view is built from the stored level, so the grown width returns.
        open(InputType.TYPE_CLASS_TEXT);
        assertEquals((int) (width * 1.02), keys.getKeyboard().getKeys().get(0).width);
        assertEquals(1, prefs.getInt("KeyAvg", 0));
    }

    @Test
    public void numberFieldGetsTheNumberKeyboard() throws Exception {
        open(InputType.TYPE_CLASS_TEXT);
        // Input restarts for a number field without a new view, and the service's current keyboard
        // becomes the symbols keyboard object itself.
        start(InputType.TYPE_CLASS_NUMBER);
        assertEquals('1', firstCode(field("currentKeyboard")));
        assertSame(field("symbolsKeyboard"), field("currentKeyboard"));
    }

    /**
     * Reads one of the service's private Keyboard fields by name.
     */
    private Keyboard field(String name) throws Exception {
        java.lang.reflect.Field field = FontInputMethodService.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Keyboard) field.get(service);
    }

    @Test
    public void cancelShowsToolsAndVoiceIsCommitted() {
        open(InputType.TYPE_CLASS_TEXT);
        ((LinearLayout) view.findViewById(R.id.fonts_tabs_linear_layout)).getChildAt(0).performClick();
        // The first tab hides the tab strip and shows the tool buttons.
        assertEquals(View.GONE, view.findViewById(R.id.horizontal_scroll_view).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.btnlayout).getVisibility());

        view.findViewById(R.id.btnTheme).performClick();
        // Each tool starts its screen, which is found on the application's shadow.
        assertEquals(ThemeActivity.class.getName(), shadowOf(service.getApplication()).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.btn_translator).performClick();
        assertEquals(Text_Translator_Activity.class.getName(), shadowOf(service.getApplication()).getNextStartedActivity().getComponent().getClassName());
        view.findViewById(R.id.btnDisc).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(service.getApplication()).getNextStartedActivity().getComponent().getClassName());

        view.findViewById(R.id.mic).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.micLayout).getVisibility());
        // micimag starts listening; the recognizer's "hello" then lands as-is in the empty field.
        view.findViewById(R.id.micimag).performClick();
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        assertEquals("hello", edit.getText().toString());

        // Back brings the keys back and hides the voice layout.
        view.findViewById(R.id.back_KB_btn).performClick();
        assertEquals(View.VISIBLE, keys.getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.micLayout).getVisibility());
    }

    @Test
    public void backgroundFollowsTheStoredChoice() throws Exception {
        SharedPreferences prefs = service.getSharedPreferences("mypref", Context.MODE_PRIVATE);
        // Stored before open, so the new view reads the colour choice.
        prefs.edit().putString("onClick", "colorPicker").putInt("color", 0xFF123456).apply();
        open(InputType.TYPE_CLASS_TEXT);
        View background = view.findViewById(R.id.keyboardBgLayout);
        assertEquals(0xFF123456, ((ColorDrawable) background.getBackground()).getColor());
        // The key view lies over keyboardBgLayout: an opaque background of its own would hide the choice.
        Drawable keysBackground = keys.getBackground();
        // The key view must have no background, or a background that is not opaque.
        assertTrue(String.valueOf(keysBackground), keysBackground == null || keysBackground.getOpacity() != PixelFormat.OPAQUE);

        // Theme position 2 shows as a bitmap whose pixel at (1, 1) is 0xFFC62828.
        prefs.edit().putString("onClick", "adapter").putInt("adapterPOS", 2).apply();
        open(InputType.TYPE_CLASS_TEXT);
        background = view.findViewById(R.id.keyboardBgLayout);
        assertEquals(0xFFC62828, ((BitmapDrawable) background.getBackground()).getBitmap().getPixel(1, 1));

        // A 1×1 opaque green PNG is written to a temp file and stored by its file URI under the
        // "picture" tag.
        File picture = File.createTempFile("keyboard", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(new int[]{0xFF00FF00}, 1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        prefs.edit().putString("onClick", "picture").putString("imgURI", picture.toURI().toString()).apply();
        open(InputType.TYPE_CLASS_TEXT);
        background = view.findViewById(R.id.keyboardBgLayout);
        // The file's single pixel must come back unchanged as the background.
        assertEquals(0xFF00FF00, ((BitmapDrawable) background.getBackground()).getBitmap().getPixel(0, 0));
    }
}
