/*
 * Robolectric tests for the bundled dictionary: the background copy of its database and the
 * definition and verb lookup screens. AsyncTasks go to a paused executor, so a database copy
 * happens only when a test runs it. The verb screen's suggestions are awaited with waitFor, which
 * polls while it idles the main looper. The expected words and texts come from the bundled
 * database and change with its contents.
 */
package com.velvetix.bigkeyboard.ts.Activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.velvetix.bigkeyboard.ts.LoadDatabaseAsync;
import com.velvetix.bigkeyboard.ts.R;
import com.velvetix.bigkeyboard.ts._dictionaryDatabaseHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DictionaryScreensTest {
    // LoadDatabaseAsync runs only when a test lets it, so it never copies alongside onCreate.
    private final PausedExecutorService background = new PausedExecutorService();

    @Before
    public void holdBackgroundTasks() {
        // Set before each test, so every AsyncTask the test starts, including any started from an
        // activity's onCreate, is queued instead of run.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void stopBackground() {
        // Drops any tasks still queued, so none spill into the next test.
        background.shutdownNow();
    }

    @Test
    public void loaderCopiesDatabaseOnFreshInstallAndReadersListWordsInIdOrder() {
        Context context = RuntimeEnvironment.getApplication();
        File db = new File(context.getApplicationInfo().dataDir, "databases/_dictionary.db");
        // On a fresh Robolectric install the databases folder is absent, so this test starts with
        // no copy.
        assertFalse(db.getParentFile().exists());

        new LoadDatabaseAsync(context).execute();
        // runAll runs the queued loader on the test thread, so the file exists as soon as this
        // returns.
        background.runAll();

        assertTrue(db.exists());
        _dictionaryDatabaseHelper helper = new _dictionaryDatabaseHelper(context);
        // read("") lists every word of the first table in id order, and read_largeDB gives the
        // verb list.
        assertEquals(Arrays.asList("ABANDON", "BRAVE", "CALM", "DILIGENT", "EAGER"), helper.read(""));
        assertEquals(Arrays.asList("accept", "arrive", "begin", "believe", "carry", "decide"),
                helper.read_largeDB());
    }

    @Test
    public void definitionScreenLooksUpCopiesAndShares() {
        Activity a = Robolectric.buildActivity(DefinitionAndSynonymsActivity.class).setup().get();
        AutoCompleteTextView input = a.findViewById(R.id.autoComplete);

        input.setText("brave");
        a.findViewById(R.id.serchbtn).performClick();
        // A word that is found makes layout2 visible.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout2).getVisibility());
        String expected = "Word: brave\n"
                + "Definition: Ready to face danger or pain without showing fear.\n"
                + "Example: The brave firefighter ran into the building.\n"
                + "Synonyms: bold, courageous, fearless\n"
                + "Asynonyms: cowardly, timid";
        // Copy puts the whole formatted entry on the clipboard, and the helper checks that share
        // sends the same text.
        a.findViewById(R.id.copyDicbtn).performClick();
        assertClipboardAndShare(a, expected);

        input.setText("unheardofword");
        a.findViewById(R.id.serchbtn).performClick();
        // An unknown word hides both the word layout and the result layout and reports through a
        // toast.
        assertEquals(View.GONE, a.findViewById(R.id.wordLayout).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout2).getVisibility());
        assertEquals("Word not found", ShadowToast.getTextOfLatestToast());

        // Whitespace alone counts as an empty search.
        input.setText("   ");
        a.findViewById(R.id.serchbtn).performClick();
        assertEquals("Please enter a search term", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void verbScreenSuggestsAfterLoaderAndShowsPickedOrSearchedWord() {
        VerbAndPronounceActivity a = Robolectric.buildActivity(VerbAndPronounceActivity.class).setup().get();
        AutoCompleteTextView input = a.findViewById(R.id.autoComplete);
        // The adapter appears asynchronously, so the test waits for it before typing.
        waitFor(() -> input.getAdapter() != null);

        input.setText("b");
        ListAdapter offered = input.getAdapter();
        // Of accept, arrive, begin, believe, carry and decide, only begin and believe start with
        // b, so there are two entries, with believe at position 1.
        waitFor(() -> offered.getCount() == 2);
        assertEquals("believe", offered.getItem(1));

        ListView list = new ListView(a);
        list.setAdapter(offered);
        // The ListView stands in for the drop-down, so the listener gets a parent that holds the
        // offered adapter; position 1 picks believe.
        input.getOnItemClickListener().onItemClick(list, null, 1, 1);
        assertEquals("believe", ((TextView) a.findViewById(R.id.Word)).getText().toString());
        assertEquals("To accept that something is true.",
                ((TextView) a.findViewById(R.id.description)).getText().toString());

        // The search ignores the spaces around the word and finds carry; its shared text adds the
        // type and ID_Alphabet lines.
        input.setText(" carry ");
        a.findViewById(R.id.serchbtn).performClick();
        a.findViewById(R.id.copyDicbtn).performClick();
        assertClipboardAndShare(a, "Word: carry\nType: verb\n"
                + "Description: To hold something and take it from one place to another.\nID_Alphabet: 3");

        input.setText("Carry");
        // The match is case-sensitive, so Carry with a capital is not found.
        a.findViewById(R.id.serchbtn).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.layout2).getVisibility());
        assertEquals("Word not found", ShadowToast.getTextOfLatestToast());

        input.setText("");
        a.findViewById(R.id.serchbtn).performClick();
        assertEquals("Please enter a search term", ShadowToast.getTextOfLatestToast());
    }

    private static void assertClipboardAndShare(Activity a, String expected) {
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(expected, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.shareDicbtn).performClick();
        // Share starts a chooser that wraps an ACTION_SEND intent carrying the text in EXTRA_TEXT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(expected, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** The word-list loader and the suggestion filter run on threads of their own. */
    private static void waitFor(BooleanSupplier done) {
        // Makes up to 200 tries of 10 ms, about 2 s in all; idling the main looper each round
        // delivers results posted back from the background threads.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
        // Fails if the condition still does not hold after the last try.
        assertTrue(done.getAsBoolean());
    }
}
