/*
 * Wires the home screen: each button either starts a fixed Intent or opens the system keyboard
 * picker, and a banner goes into ad_layout through AdNetworkClass. Back does not close the app
 * directly but hands over to ExitActivity and finishes this screen.
 */
package com.velvetix.bigkeyboard.ts.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;

import com.velvetix.bigkeyboard.ts.AdNetworkClass;
import com.velvetix.bigkeyboard.ts.ExitActivity;
import com.velvetix.bigkeyboard.ts.R;
import com.velvetix.bigkeyboard.ts.translator_activity.Text_Translator_Activity;

/**
 * Home screen: enabling and picking the keyboards, and the app's other screens.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The enable button uses a settings action rather than a class, so it opens the system's
        // list of input methods; the other four name screens of the app.
        OpenOnClick(R.id.btn_enable_keyboard, new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
        OpenOnClick(R.id.btn_themes, new Intent(this, ThemeActivity.class));
        OpenOnClick(R.id.btn_dictionary, new Intent(this, DefinitionAndSynonymsActivity.class));
        OpenOnClick(R.id.btn_verbs, new Intent(this, VerbAndPronounceActivity.class));
        OpenOnClick(R.id.btn_translator, new Intent(this, Text_Translator_Activity.class));
        findViewById(R.id.btn_choose_keyboard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showInputMethodPicker();
            }
        });

        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }

    /**
     * The Intent is built once in onCreate, and that same object is started on every tap of the
     * button.
     */
    private void OpenOnClick(int id, final Intent intent) {
        findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(intent);
            }
        });
    }

    /**
     * Back asks through ExitActivity, whose "no" starts this screen again.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MainActivity.this, ExitActivity.class));
        // finish() takes this screen off the back stack, so it is not left waiting underneath
        // ExitActivity.
        finish();
    }
}
