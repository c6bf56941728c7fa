/*
 * Drives the theme screen and checks that each kind of choice (a listed theme, a colour or a
 * gallery picture) is written to the "mypref" store and then shown by keyboards built afterwards.
 * Each test clicks in ThemeActivity and asserts the stored keys. It then reads the result back in
 * two ways: through previewBackground, which follows the preview the screen started, and through
 * fontKeyboardBackground, which builds a fresh font keyboard that reads the store when its view is
 * created. The big-key keyboard is checked once, through the theme position saved in
 * MySharedPreference.
 */
package com.velvetix.bigkeyboard.ts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.InputMethodService;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.LinearLayout;

import com.velvetix.bigkeyboard.ts.Activity.DonePreviewAcitivity;
import com.velvetix.bigkeyboard.ts.Activity.ThemeActivity;
import com.velvetix.bigkeyboard.ts.Service.FontInputMethodService;
import com.velvetix.bigkeyboard.ts.Service.FontInputMethodServiceOld;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.LoadThemes;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.util.MySharedPreference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppScreensThemeTest {

    private ThemeActivity themes;
    /**
     * This is the same "mypref" file the keyboard services read, so asserting on it shows what
     * they will see.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        // MySharedPreference keeps the first context's preferences for the whole process; each
        // test has a fresh application, so the singleton is dropped.
        ReflectionHelpers.setStaticField(MySharedPreference.class, "myPreferences", null);
        themes = Robolectric.buildActivity(ThemeActivity.class).setup().get();
        prefs = themes.getSharedPreferences("mypref", Activity.MODE_PRIVATE);
    }

    /** Opens the preview the theme screen started, clicks done and returns its background. */
    private Object previewBackground() {
        // The theme screen must already have started the preview; taking the intent off
        // Robolectric's queue means the next call sees whatever was started after it.
        Intent preview = shadowOf(themes).getNextStartedActivity();
        assertEquals(DonePreviewAcitivity.class.getName(), preview.getComponent().getClassName());
        DonePreviewAcitivity done = Robolectric.buildActivity(DonePreviewAcitivity.class, preview).setup().get();
        // Read before done is clicked, since that click finishes the activity.
        Object background = done.findViewById(R.id.plainLayout).getBackground();
        done.findViewById(R.id.donebtn).performClick();
        assertTrue(done.isFinishing());
        return background;
    }

    /**
     * Gives the service an editor from the app's own package and a connection on a bare view, then
     * starts input on it. It returns the same service so a view can be created in one chained
     * call.
     */
    private static InputMethodService startInput(InputMethodService keyboard) {
        EditorInfo editor = new EditorInfo();
        editor.packageName = keyboard.getPackageName();
        ((InputMethod) keyboard.onCreateInputMethodInterface()).startInput(new BaseInputConnection(new View(keyboard), false), editor);
        return keyboard;
    }

    private static Drawable fontKeyboardBackground() {
        // A new service each time, so its view reflects what the store holds at this moment rather
        // than an earlier view's state.
        View font = startInput(Robolectric.setupService(FontInputMethodService.class)).onCreateInputView();
        return font.findViewById(R.id.keyboardBgLayout).getBackground();
    }

    @Test
    public void pickedThemeReachesBothKeyboards() {
        ((LinearLayout) themes.findViewById(R.id.theme_list)).getChildAt(2).performClick();
        // Clicking the third theme in the list (index 2) stores the source as "adapter" and the
        // position as 2.
        assertEquals("adapter", prefs.getString("onClick", null));
        assertEquals(2, prefs.getInt("adapterPOS", -1));

        // Position 2 is drawn from the theme3 drawable; one pixel is compared because the keyboard
        // holds its own decoded bitmap, not the resource object.
        Bitmap theme3 = BitmapFactory.decodeResource(themes.getResources(), R.drawable.theme3);
        assertEquals(theme3.getPixel(1, 1), ((BitmapDrawable) fontKeyboardBackground()).getBitmap().getPixel(1, 1));

        // the text overload stores the position as the same int
        MySharedPreference.getPreferences(themes).setThemePos("2");
        FontInputMethodServiceOld big = Robolectric.buildService(FontInputMethodServiceOld.class).create().get();
        // as in the big-key keyboard's own test: its views need the service as their context
        ReflectionHelpers.setField(big, "mInflater", LayoutInflater.from(big).cloneInContext(big));
        startInput(big).onCreateInputView();
        // The qwerty page is not inside the key view but beside it, so it is looked up from the
        // key view's parent.
        View pages = (View) big.mInputView.getParent();
        // assertSame requires the page to use the very drawable LoadThemes holds for position 2,
        // not just an equal colour.
        assertSame(LoadThemes.getAllThemes(big).get(2).getColor(), pages.findViewById(R.id.ll_qwerty).getBackground());
    }

    @Test
    public void pickingColourStoresAndPreviewsIt() {
        ((LinearLayout) themes.findViewById(R.id.color_list)).getChildAt(0).performClick();
        // The first colour swatch stores the "colorPicker" tag and the colour 0xFFC62828 as an
        // int.
        assertEquals("colorPicker", prefs.getString("onClick", null));
        assertEquals(0xFFC62828, prefs.getInt("color", 0));
        // The same colour must reach both the preview and a newly built font keyboard.
        assertEquals(0xFFC62828, ((ColorDrawable) previewBackground()).getColor());
        assertEquals(0xFFC62828, ((ColorDrawable) fontKeyboardBackground()).getColor());
    }

    @Test
    public void pickingPictureStoresItsFileUrl() throws Exception {
        // The gallery button asks the system for content for a result; Robolectric records that
        // request instead of showing a picker.
        themes.findViewById(R.id.btn_gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(themes).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        Uri image = Uri.parse("content://media/external/images/media/7");
        InputStream png = themes.getResources().openRawResource(R.drawable.done_btn);
        // Reading this content URI through the resolver now yields the bytes of the done_btn
        // resource.
        shadowOf(themes.getContentResolver()).registerInputStream(image, png);
        // Delivers the pick to the screen's result handler as a successful result carrying the
        // URI.
        shadowOf(themes).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(image));

        // Picture choices are tagged "gallary" in the store.
        assertEquals("gallary", prefs.getString("onClick", null));
        String url = prefs.getString("imgURI", null);
        // The stored value is a file URL, so it parses as a URI and maps straight to a File.
        File copy = new File(new URI(url));
        // The picture is copied into the app's private files directory, and the copy must match
        // the source byte for byte.
        assertEquals(themes.getFilesDir(), copy.getParentFile());
        try (InputStream original = themes.getResources().openRawResource(R.drawable.done_btn)) {
            assertArrayEquals(original.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        // peek leaves the preview intent queued, because previewBackground takes it next.
        assertEquals(url, shadowOf(themes).peekNextStartedActivity().getStringExtra("imgpath"));
        Bitmap picture = ((BitmapDrawable) previewBackground()).getBitmap();
        // The preview and the font keyboard must draw the same picture, compared at one pixel.
        assertEquals(picture.getPixel(1, 1), ((BitmapDrawable) fontKeyboardBackground()).getBitmap().getPixel(1, 1));
    }
}
