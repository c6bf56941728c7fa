/*
 * Exercises the big-key keyboard, FontInputMethodServiceOld, against a real EditText. Each test
 * creates the service, binds the field's input connection, starts input and builds the input view.
 * It then clicks keys found by their tag and reads the field's text. The key pages (ll_qwerty,
 * ll_numbers, ll_numbers_second) sit beside the key view under its parent, so root is taken from
 * there. Settings for height, theme, capitals and sound are written to the preference stores
 * before start or read back from them afterwards.
 */
package com.velvetix.bigkeyboard.ts.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.velvetix.bigkeyboard.ts.Activity.MainActivity;
import com.velvetix.bigkeyboard.ts.Constants;
import com.velvetix.bigkeyboard.ts.R;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.LoadThemes;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.SharedPreferenceData;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.util.MySharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class BigKeyboardServiceTest {
    /**
     * The field the keyboard types into; its text is what most assertions read.
     */
    private EditText edit;
    private FontInputMethodServiceOld service;
    private View root;

    @Before
    public void setUp() {
        // the preference singleton would otherwise keep the previous test's store
        ReflectionHelpers.setStaticField(MySharedPreference.class, "myPreferences", null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().windowFocusChanged(true).get();
        edit = new EditText(activity);
        activity.setContentView(edit);
        // A single-line field reports enter as an editor action, which
        // imageKeysCommitAndSwitchPages listens for.
        edit.setSingleLine();
        edit.requestFocus();
    }

    /** Creates the service, binds the EditText's connection, starts input and the input view. */
    private void start(int imeOptions) {
        // Only create() runs; the input connection is bound by hand below so the service writes
        // into the EditText.
        service = Robolectric.buildService(FontInputMethodServiceOld.class).create().get();
        // on a device the service's views have the service as context (android:onClick resolves
        // there); Robolectric gives it the application's context, so inflate in the service
        ReflectionHelpers.setField(service, "mInflater", LayoutInflater.from(service).cloneInContext(service));
        InputMethod inputMethod = (InputMethod) service.onCreateInputMethodInterface();
        edit.setImeOptions(imeOptions);
        EditorInfo info = new EditorInfo();
        // The field fills in info from its ime options, so the keyboard sees IME_ACTION_DONE,
        // IME_ACTION_SEARCH or none, as each test chose.
        InputConnection connection = edit.onCreateInputConnection(info);
        inputMethod.bindInput(new InputBinding(connection, null, 0, 0));
        inputMethod.startInput(connection, info);
        // onCreateInputView must come before onStartInputView, which works on the view it created.
        service.onCreateInputView();
        service.onStartInputView(info, false);
        root = (View) service.mInputView.getParent();
    }

    private void tap(String... tags) {
        for (String tag : tags) {
            // Tags are the keys' codes written as strings, and a click runs the same handler a
            // touch would.
            root.findViewWithTag(tag).performClick();
        }
        // Idling the main looper lets work posted by the clicks finish before anything is
        // asserted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int visible(int id) {
        return root.findViewById(id).getVisibility();
    }

    @Test
    public void imageKeysCommitAndSwitchPages() {
        start(EditorInfo.IME_ACTION_DONE);
        // 113 is the char code of 'q' and 32 that of a space; the shift between the two q taps
        // capitalises only the next letter, giving "qQ ". The -2 tag then moves from the letter
        // page to the numbers page.
        tap("113", "-1", "113", "32", "-2");
        assertEquals(View.GONE, visible(R.id.ll_qwerty));
        assertEquals(View.VISIBLE, visible(R.id.ll_numbers));
        // 49 adds '1', and -11 moves on to the second numbers page.
        tap("49", "-11");
        assertEquals(View.VISIBLE, visible(R.id.ll_numbers_second));
        tap("960", "126", "-511", "-211");
        assertEquals(View.VISIBLE, visible(R.id.ll_qwerty));
        // After the last four taps the letter page is showing again and the text reads "qQ 1π".
        assertEquals("qQ 1π", edit.getText().toString());
        // A one-element array, so the lambda can record the key code.
        int[] enter = {0};
        edit.setOnEditorActionListener((v, action, event) -> {
            enter[0] = event.getKeyCode();
            return true;
        });
        // Tag 10 is the enter key; on this single-line field with IME_ACTION_DONE, it reaches the
        // field as an editor action carrying an ENTER key event.
        tap("10");
        assertEquals(KeyEvent.KEYCODE_ENTER, enter[0]);
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp-mdpi")
    public void growAndShrinkStayInBoundsAndAreStored() {
        start(0);
        View page = root.findViewById(R.id.ll_qwerty);
        // The starting page height for this screen size is 240.
        assertEquals(240, page.getLayoutParams().height);
        // Four grow taps take the height to 300, and the hidden pages get the same height as the
        // visible one.
        tap("8613", "8613", "8613", "8613");
        assertEquals(300, page.getLayoutParams().height);
        assertEquals(300, root.findViewById(R.id.ll_numbers_second).getLayoutParams().height);
        // the next field's rebuilt view keeps the stored height
        service.onStartInputView(service.getCurrentInputEditorInfo(), false);
        root = (View) service.mInputView.getParent();
        page = root.findViewById(R.id.ll_qwerty);
        assertEquals(300, page.getLayoutParams().height);
        // Six shrink taps end at 200, the same value stored in MySharedPreference.
        tap("8615", "8615", "8615", "8615", "8615", "8615");
        assertEquals(200, page.getLayoutParams().height);
        assertEquals(200, MySharedPreference.getPreferences(service).getKeyboardsize());
        service.onStartInputView(service.getCurrentInputEditorInfo(), false);
        root = (View) service.mInputView.getParent();
        assertEquals(200, root.findViewById(R.id.ll_numbers).getLayoutParams().height);
    }

    @Test
    public void storedThemeCapitalAndSoundSettingsApply() {
        // These are stored before start so the view reads them as it is built: theme position 3,
        // capitals on and key sound on.
        MySharedPreference.getPreferences(RuntimeEnvironment.getApplication()).setThemePos(3);
        SharedPreferenceData.Companion.putBoolean(RuntimeEnvironment.getApplication(), Constants.Companion.getCapitalKeyboard(), true);
        SharedPreferenceData.Companion.putBoolean(RuntimeEnvironment.getApplication(), Constants.Companion.getSoundKeyboard(), true);
        start(0);
        // assertSame requires the page to use LoadThemes' own drawable for position 3.
        assertSame(LoadThemes.getAllThemes(service).get(3).getColor(), root.findViewById(R.id.ll_numbers).getBackground());
        tap("119");
        // With the capital setting on, 119 ('w') commits "W" without any shift tap.
        assertEquals("W", edit.getText().toString());
        // The key-click sound is played through the service's SoundPool.
        assertTrue(shadowOf(service.soundPool).wasResourcePlayed(R.raw.key_click));
    }

    @Test
    public void voiceResultIsCommittedAndToolsOpenMainActivity() {
        start(0);
        tap("113");
        // The mic key shows the voice layout.
        root.findViewById(R.id.mic).performClick();
        assertEquals(View.VISIBLE, visible(R.id.micLayout));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello")));
        // Robolectric's latest recognizer reports "hello". The text ends as "q helloe": the result
        // follows the 'q' after a space, and the next typed letter joins it directly.
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(results);
        tap("101");
        assertEquals("q helloe", edit.getText().toString());

        // Each of the three tool buttons starts MainActivity, which shows up on the application's
        // shadow.
        for (int id : new int[]{R.id.dictionary, R.id.theme, R.id.speakTranslate}) {
            root.findViewById(id).performClick();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void onKeyComposesWordsAndEnterFollowsImeAction() {
        start(EditorInfo.IME_ACTION_SEARCH);
        for (Keyboard.Key key : service.mInputView.getKeyboard().getKeys()) {
            // The enter key (code 10) takes its label from the field's IME action, here "Search".
            if (key.codes[0] == 10) assertEquals("Search", key.label);
        }
        for (int code : new int[]{'c', 'a', 't', Keyboard.KEYCODE_DELETE, ' ', 'o'}) {
            // onKey is called directly, without the tagged views. The delete removes the 't', and
            // the space ends the word "ca".
            service.onKey(code, null);
        }
        assertEquals("ca o", edit.getText().toString());
        // mComposing holds only the word after the last space.
        assertEquals("o", service.mComposing.toString());
    }
}
