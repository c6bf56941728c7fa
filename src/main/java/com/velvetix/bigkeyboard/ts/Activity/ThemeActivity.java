/*
 * Stores a keyboard background from one of three kinds of choice, and each tap records its kind
 * through setClick ("adapter", "colorPicker" or "gallary") next to the value itself. A bundled
 * theme saves only its position, and a colour saves the colour and opens DonePreviewAcitivity. A
 * gallery pick is copied to a fixed app file, its file URL is saved under imgURI, and then it is
 * previewed. Nothing needs confirming: each value is written when it is tapped or picked.
 */
package com.velvetix.bigkeyboard.ts.Activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velvetix.bigkeyboard.ts.R;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.LoadThemes;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.ThemeModel;
import com.velvetix.bigkeyboard.ts.updatedkeyboard.util.MySharedPreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Keyboard background choice: a bundled theme, a plain colour, or a picture from the gallery.
 * The font keyboard reads the whole choice from "mypref" when it next starts; the big-key keyboard
 * reads only the bundled theme (adapterPOS), not a colour or a picture.
 */
public class ThemeActivity extends AppCompatActivity {

    /**
     * onActivityResult checks this request code to recognise the gallery's answer.
     */
    static final int PICK_IMAGE = 1;
    /**
     * The colour rows take their labels from theme_color_names at the same index, so that array
     * needs at least as many entries as this one.
     */
    static final int[] COLORS = {0xFFC62828, 0xFF2E7D32, 0xFF1565C0, Color.BLACK};

    MySharedPreference mySharedPreference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_theme);
        mySharedPreference = MySharedPreference.getPreferences(this);

        LinearLayout themeList = findViewById(R.id.theme_list);
        for (final ThemeModel theme : LoadThemes.getAllThemes(this)) {
            // Labels count from one, so the theme at position 0 is shown as item 1 through the
            // theme_item format.
            TextView item = AddChoice(themeList, getString(R.string.theme_item, theme.getPosition() + 1));
            item.setBackground(theme.getColor());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike a colour, a bundled theme opens no preview screen.
                    mySharedPreference.setClick("adapter");
                    mySharedPreference.setThemePos(theme.getPosition());
                }
            });
        }

        LinearLayout colorList = findViewById(R.id.color_list);
        String[] names = getResources().getStringArray(R.array.theme_color_names);
        for (int i = 0; i < COLORS.length; i++) {
            final int color = COLORS[i];
            TextView item = AddChoice(colorList, names[i]);
            item.setBackgroundColor(color);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mySharedPreference.setClick("colorPicker");
                    mySharedPreference.setThemeColor(color);
                    startActivity(new Intent(ThemeActivity.this, DonePreviewAcitivity.class)
                            .putExtra("from", "color").putExtra("color", color));
                }
            });
        }

        findViewById(R.id.btn_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
    }

    /**
     * Builds one white-text row that fills the list's width; the padding is 24 raw pixels, not
     * density-scaled units.
     */
    private TextView AddChoice(LinearLayout list, String text) {
        TextView item = new TextView(this);
        item.setText(text);
        item.setTextColor(Color.WHITE);
        item.setPadding(24, 24, 24, 24);
        list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return item;
    }

    /**
     * The picked picture is copied into the app's files, because the keyboards open imgURI as a
     * URL long after the gallery's grant has gone.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or an empty result returns before anything is
        // written, so the earlier choice stays.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The file name is fixed, so each new pick overwrites the previous picture.
        File file = new File(getFilesDir(), "keyboard_background");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream, which ends the loop, and
            // try-with-resources closes both streams even when a read fails.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // After a failed copy, imgURI and the click kind keep their earlier values and no
            // preview opens.
            return;
        }
        // Uri.fromFile gives a file: URL for the copy in the app's own files directory, and both
        // imgURI and the preview receive that URL.
        String url = Uri.fromFile(file).toString();
        getSharedPreferences("mypref", MODE_PRIVATE).edit().putString("imgURI", url).apply();
        mySharedPreference.setClick("gallary");
        startActivity(new Intent(ThemeActivity.this, DonePreviewAcitivity.class)
                .putExtra("from", "gallary").putExtra("imgpath", url));
    }
}
