/*
 * Tests the text translator screen in four areas. It checks that spinner choices are kept for the
 * next start. It checks the translate button with empty text, with a translation, with the same
 * language on both sides and with no network. It also checks the copy, share, speech and clear
 * buttons. Each call to start builds a new activity that reads any kept choices, so one test can
 * check what an earlier instance stored.
 */
package com.velvetix.bigkeyboard.ts.translator_activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.velvetix.bigkeyboard.ts.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TextTranslatorActivityTest {
    /**
     * Positions in the language list both spinners share.
     */
    private static final int ENGLISH = 9, FRENCH = 12;

    private Text_Translator_Activity start() {
        return Robolectric.buildActivity(Text_Translator_Activity.class).setup().get();
    }

    private static void choose(Text_Translator_Activity a, int from, int to) {
        ((Spinner) a.findViewById(R.id.language_from)).setSelection(from);
        ((Spinner) a.findViewById(R.id.language_to)).setSelection(to);
        // Idling the main looper lets the spinners' selection listeners run before the test goes
        // on.
        shadowOf(getMainLooper()).idle();
    }

    private static String text(Text_Translator_Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void chosenLanguagesAreKeptForTheNextStart() {
        Text_Translator_Activity first = start();
        // With nothing stored, both lists start on English.
        assertEquals("English", ((Spinner) first.findViewById(R.id.language_from)).getSelectedItem());
        assertEquals("English", ((Spinner) first.findViewById(R.id.language_to)).getSelectedItem());

        choose(first, 0, 51);

        Text_Translator_Activity second = start();
        // Positions 0 and 51, the two ends of the list, are restored in the second activity.
        assertEquals("Afrikaans", ((Spinner) second.findViewById(R.id.language_from)).getSelectedItem());
        assertEquals("Vietnamese", ((Spinner) second.findViewById(R.id.language_to)).getSelectedItem());
        // Both ends of the list map to their language codes.
        assertEquals("af", ReflectionHelpers.callInstanceMethod(second, "selectFrom"));
        assertEquals("vi", ReflectionHelpers.callInstanceMethod(second, "selectTo"));
    }

    @Test
    public void translateShowsResultOrExplainsWhyNot() {
        Text_Translator_Activity a = start();
        View translate = a.findViewById(R.id.translate);
        EditText input = a.findViewById(R.id.input);

        // There is no text yet, so only the toast appears.
        translate.performClick();
        assertEquals("Please Enter Your Text.. ", ShadowToast.getTextOfLatestToast());

        input.setText("good morning");
        choose(a, ENGLISH, FRENCH);
        translate.performClick();
        // The result arrives through the main looper, so it is idled before the output is read.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout3).getVisibility());
        // English to French yields "[fr] good morning" here; in the next step, the same language
        // on both sides returns the text unchanged.
        assertEquals("[fr] good morning", text(a, R.id.output));

        choose(a, ENGLISH, ENGLISH);
        translate.performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("good morning", text(a, R.id.output));

        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the click shows no_internet and hides the result area right
        // away, with no idling.
        shadowOf(cm).setActiveNetworkInfo(null);
        translate.performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.no_internet).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout3).getVisibility());
        assertEquals("Internet is not connected", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyShareSpeakAndClear() {
        Text_Translator_Activity a = start();
        EditText input = a.findViewById(R.id.input);
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);

        a.findViewById(R.id.copytext_output).performClick();
        // The output is still empty, so copying it only shows a toast.
        assertEquals("No Text Available", ShadowToast.getTextOfLatestToast());

        input.setText("hello");
        a.findViewById(R.id.copytext_input).performClick();
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Both languages are still the English default, so the output is the input unchanged.
        a.findViewById(R.id.translate).performClick();
        shadowOf(getMainLooper()).idle();
        a.findViewById(R.id.copytext_output).performClick();
        assertEquals("hello", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.share_output).performClick();
        // Share opens a chooser whose wrapped intent carries the output text as EXTRA_TEXT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("hello", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT));

        // The activity's speech engine, created when the activity started.
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        a.findViewById(R.id.input_tts).performClick();
        // Until onInit reports success, the input speak button says nothing.
        assertNull(tts.getLastSpokenText());
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        // Calling onInit by hand, with US English available, readies the engine; after that the
        // output button speaks the output.
        a.onInit(TextToSpeech.SUCCESS);
        a.findViewById(R.id.output_tts).performClick();
        assertEquals("hello", tts.getLastSpokenText());

        // Clear empties the input and hides the result area.
        a.findViewById(R.id.clear_text).performClick();
        assertEquals("", input.getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.layout3).getVisibility());
    }
}
