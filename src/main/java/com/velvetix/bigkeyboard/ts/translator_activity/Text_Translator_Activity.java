/*
 * Translates typed text on the device with ML Kit between 52 languages picked from two spinners,
 * and saves each spinner's position so it is restored on the next launch. A translate tap checks
 * for input and a network, downloads the language model over Wi-Fi only when it is missing,
 * translates, and shows the result panel. Both the input and the output can be copied or spoken
 * through one text-to-speech engine, and the output can also be shared. Each resume reloads the
 * saved ad ids and consent flags, then either loads one banner or hides the ad area. Destroying
 * the screen removes the banner and shuts the speech engine down.
 */
package com.velvetix.bigkeyboard.ts.translator_activity;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.appizona.yehiahd.fastsave.FastSave;
import com.velvetix.bigkeyboard.ts.R;
import com.velvetix.bigkeyboard.ts.eu_consent_Class;
import com.velvetix.bigkeyboard.ts.eu_consent_Helper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.mlkit.common.model.DownloadConditions;
import com.google.mlkit.nl.translate.TranslateLanguage;
import com.google.mlkit.nl.translate.Translation;
import com.google.mlkit.nl.translate.Translator;
import com.google.mlkit.nl.translate.TranslatorOptions;

import java.util.Locale;

public class Text_Translator_Activity extends AppCompatActivity implements TextToSpeech.OnInitListener{

    /**
     * Holds the ad_type "1" banner while it is shown; destroyAdViews destroys it before a new one
     * is made.
     */
    AdView adView;
    RelativeLayout noInternet;
    /**
     * Result panel, hidden while a translation is pending or has failed and shown again only when
     * a result arrives.
     */
    LinearLayout layout3;
    private SharedPreferences sharedPreferences;
    /**
     * Preferences file holding the two spinner positions, stored by index rather than by language
     * name.
     */
    private static final String PREF_NAME = "TranslatorPrefs";
    private static final String KEY_LANGUAGE_FROM = "languageFrom";
    private static final String KEY_LANGUAGE_TO = "languageTo";

    ArrayAdapter<String> itemsAdapter;
    Spinner languageFrom, languageTo;
    EditText input;
    ImageView copytext_input,copytext_output;

    private TextToSpeech textToSpeech;
    TextView output;
    AdManagerAdRequest banner_manager_request;
    /**
     * Holds the ad_type "2" banner, replaced the same way as adView.
     */
    AdManagerAdView adManagerAdView;
    RelativeLayout rel_ad_layout;
      AdRequest banner_adRequest;
    LinearLayout translate;
    /**
     * Position in this list is the key that selectFrom and selectTo switch on, so the 52 entries
     * (0 to 51, English at 9) must keep this order. The trailing comma adds no element.
     */
    private String[] items = {"Afrikaans", "Arabic", "Bengali", "Belarusian", "Bulgarian", "Catalan", "Chinese", "Croatian", "Czech", "English", "Esperanto", "Estonian", "French", "Finnish", "Galician", "Georgian", "Gujarati", "German", "Greek", "Hebrew", "Hindi", "Hungarian", "Indonesian", "Icelandic", "Italian", "Japanese", "Kannada", "Korean", "Latvian", "Lithuanian", "Macedonian", "Maltese", "Malay", "Marathi", "Norwegian", "Persian", "Polish", "Portuguese", "Romanian", "Russian", "Slovak", "Slovenian", "Spanish", "Swahili", "Swedish", "Tamil", "Telugu", "Thai", "Turkish", "Urdu", "Ukrainian", "Vietnamese",};
    /**
     * Built once per screen instance and passed to every model download, so a missing model is
     * fetched only on Wi-Fi.
     */
    private DownloadConditions conditions = new DownloadConditions.Builder()
            .requireWifi()
            .build();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_translator);
        DataBindingUtil.setContentView(this, R.layout.activity_text_translator);
        // Private preferences file, so the saved spinner positions are seen only by this app.
        sharedPreferences = getSharedPreferences(PREF_NAME, MODE_PRIVATE);

        // Both spinners fall back to 9, the English entry, on first launch.
        int selectedLanguageFromIndex = sharedPreferences.getInt(KEY_LANGUAGE_FROM,9);
        int selectedLanguageToIndex = sharedPreferences.getInt(KEY_LANGUAGE_TO,9);

        // The engine finishes starting later and reports through onInit; speakOut refuses to speak
        // until then.
        textToSpeech = new TextToSpeech(this, this);

        layout3 = findViewById(R.id.layout3);



        // One animation object is shared by every tap on the translate button.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.push_animation);
        itemsAdapter = new ArrayAdapter<>(this, R.layout.view_list_item, items);
        languageFrom = findViewById(R.id.language_from);
        languageTo = findViewById(R.id.language_to);
        languageFrom.setAdapter(itemsAdapter);
        languageTo.setAdapter(itemsAdapter);

        // Restores the saved positions. These must be valid indexes into items, which holds as
        // long as they were written by the listeners below.
        languageFrom.setSelection(selectedLanguageFromIndex);
        languageTo.setSelection(selectedLanguageToIndex);

        languageFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                // Saves the position at every selection; apply writes it in the background, so the
                // main thread does not wait.
                sharedPreferences.edit().putInt(KEY_LANGUAGE_FROM, position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        languageTo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                sharedPreferences.edit().putInt(KEY_LANGUAGE_TO, position).apply();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ImageView Rotate = findViewById(R.id.Rotate);

        translate = findViewById(R.id.translate);
        noInternet = findViewById(R.id.no_internet);

        input = findViewById(R.id.input);
        output = findViewById(R.id.output);


        // The tap hides the old result and spins the icon first, so the empty-input and offline
        // exits below still show that animation.
        translate.setOnClickListener(v1 -> {
            v1.startAnimation(animation);
            layout3.setVisibility(View.GONE);
            // Spins the icon one full turn over one second.
            Rotate.animate().rotationBy(360).setDuration(1000).start();

            // Only a truly empty field is rejected; text made only of spaces is still sent for
            // translation.
            if (input.getText().toString().isEmpty()) {
                // Handle empty input
                Toast.makeText(this, "Please Enter Your Text.. ", Toast.LENGTH_SHORT).show();
                return;
            }
            if (isInternetConnected()) {
                noInternet.setVisibility(View.GONE);

                // Hides the soft keyboard before the wait dialog appears.
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(input.getWindowToken(), 0);
                // A new translator client is made on each tap, using the language codes of the
                // spinners' current positions.
                Translator translator = Translation.getClient(new TranslatorOptions.Builder().setSourceLanguage(selectFrom()).setTargetLanguage(selectTo()).build());
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Please Wait....");
                // Back cancels the wait, as a Wi-Fi-only download may not finish on mobile data;
                // every success and failure path below dismisses it.
                progressDialog.setCancelable(true);
                progressDialog.show();

                // Chains two asynchronous steps: get the model, then translate. A failure in
                // either step shows its message as a toast and hides the result panel.
                translator.downloadModelIfNeeded(conditions).addOnSuccessListener(unused -> {
                    // The input is read again here, so any edit made during the download is what
                    // gets translated.
                    translator.translate(input.getText().toString()).addOnSuccessListener(s -> {
                        layout3.setVisibility(View.VISIBLE);
                        output.setText(s);
                        Rotate.clearAnimation();
                        // The wait dialog is closed only after the result is shown.
                        progressDialog.dismiss();
                    }).addOnFailureListener(e -> {
                        Toast.makeText(Text_Translator_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                        layout3.setVisibility(View.GONE);
                        progressDialog.dismiss();
                    });
                }).addOnFailureListener(e -> {
                    Toast.makeText(Text_Translator_Activity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    layout3.setVisibility(View.GONE);
                    Rotate.clearAnimation();
                    progressDialog.dismiss();
                });
            } else {
                // With no network the panel stays hidden and the offline view is shown in its
                // place; nothing is downloaded or translated.
                layout3.setVisibility(View.GONE);
                noInternet.setVisibility(View.VISIBLE);
                Toast.makeText(Text_Translator_Activity.this, "Internet is not connected", Toast.LENGTH_SHORT).show();
            }

        });


        ImageView clear_text = findViewById(R.id.clear_text);
        // Clears the input and hides the stale result; an empty field only gets a toast.
        clear_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(input.getText().toString().isEmpty())) {
                    input.getText().clear();
                    layout3.setVisibility(View.GONE);
                } else {
                    Toast.makeText(Text_Translator_Activity.this, "No Text Available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        copytext_output = findViewById(R.id.copytext_output);
        // Copies the current output as plain text under the label "Copied Text"; an empty output
        // gets a toast instead.
        copytext_output.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                String text = output.getText().toString();

                if (!(text.isEmpty())) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", text);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(Text_Translator_Activity.this, "Text Copy", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Text_Translator_Activity.this, "No Text Available", Toast.LENGTH_SHORT).show();
                }

            }
        });

        copytext_input = findViewById(R.id.copytext_input);
        // Same copy flow as the output button, applied to the input field.
        copytext_input.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String text = input.getText().toString();

                if (!(text.isEmpty())) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", text);
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(Text_Translator_Activity.this, "Text Copy ", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(Text_Translator_Activity.this, "No Text Available", Toast.LENGTH_SHORT).show();
                }

            }
        });
        ImageView output_tts = findViewById(R.id.output_tts);
        // Speaks the trimmed output, so text made only of whitespace counts as empty.
        output_tts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String outputText = output.getText().toString().trim();
                if (!(outputText.isEmpty())) {
                    speakOut(outputText);
                } else {
                    Toast.makeText(Text_Translator_Activity.this, "No Text Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView input_tts = findViewById(R.id.input_tts);
        // Speaks the trimmed input through the same engine.
        input_tts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputText = input.getText().toString().trim();
                if (!(inputText.isEmpty())) {
                    speakOut(inputText);
                } else {
                    Toast.makeText(Text_Translator_Activity.this, "No Text Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        ImageView share_output = findViewById(R.id.share_output);
        // Sends the trimmed output as plain text through the system share chooser.
        share_output.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String outputText = output.getText().toString().trim();
                if (!(outputText.isEmpty())) {
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, outputText);
                    startActivity(Intent.createChooser(shareIntent, "Share Output Text"));
                } else {
                    Toast.makeText(Text_Translator_Activity.this, "No Text Available", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    /**
     * Called once the engine has started. The flag is set only when startup succeeded and US
     * English is usable, so any other outcome leaves speech turned off for the life of the screen.
     */
    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // Every text is spoken with the US English voice, whatever language it is written in.
            int result = textToSpeech.setLanguage(Locale.US);
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language not supported");
            } else {
                isTTSInitialized = true; // Set the flag to true when TTS is initialized successfully
            }
        } else {
            Log.e("TTS", "Initialization failed");
        }
    }
    /**
     * Written only by onInit and read by speakOut; stays false if the engine failed or lacked US
     * English.
     */
    private boolean isTTSInitialized = false; // Class level variable to keep track of TTS initialization status

    /**
     * Queue flushing cuts off anything still being spoken, so a new tap replaces the current
     * speech instead of waiting behind it. The same utterance id is used for every call.
     */
    private void speakOut(String text) {
        if (isTTSInitialized) {
            textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null, "uniqueId");
        } else {
            Log.e("TTS", "TextToSpeech engine is not initialized yet");
        }
    }

    /**
     * Banners are removed and destroyed before the activity is torn down. The speech engine is
     * stopped and then shut down, releasing it.
     */
    @Override
    protected void onDestroy() {
        destroyAdViews();
        super.onDestroy();
        if(textToSpeech != null){
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
    }

    /**
     * Turns the source spinner's position into an ML Kit language code; each case number equals
     * that language's index in items. For example, position 17 gives GERMAN. Any position outside
     * 0 to 51, including the no-selection value, falls back to ENGLISH.
     */
    private String selectFrom() {
        String fromLanguage;
        switch (languageFrom.getSelectedItemPosition()) {
            case 0:
                fromLanguage = TranslateLanguage.AFRIKAANS;//Afrikaans
                break;
            case 1:
                fromLanguage = TranslateLanguage.ARABIC;//Arabic
                break;
            case 2:
                fromLanguage = TranslateLanguage.BENGALI;//Bengali
                break;
            case 3:
                fromLanguage = TranslateLanguage.BELARUSIAN;//Belarusian
                break;
            case 4:
                fromLanguage = TranslateLanguage.BULGARIAN;//Bulgarian
                break;
            case 5:
                fromLanguage = TranslateLanguage.CATALAN;//Catalan
                break;
            case 6:
                fromLanguage = TranslateLanguage.CHINESE;//Chinese
                break;
            case 7:
                fromLanguage = TranslateLanguage.CROATIAN;//Croatian
                break;
            case 8:
                fromLanguage = TranslateLanguage.CZECH;//Czech
                break;
              case 9:
                fromLanguage = TranslateLanguage.ENGLISH;//English
                break;
            case 10:
                fromLanguage = TranslateLanguage.ESPERANTO;//Esperanto
                break;
            case 11:
                fromLanguage = TranslateLanguage.ESTONIAN;//Estonian
                break;
            case 12:
                fromLanguage = TranslateLanguage.FRENCH;//French
                break;
            case 13:
                fromLanguage = TranslateLanguage.FINNISH;//Finnish
                break;
            case 14:
                fromLanguage = TranslateLanguage.GALICIAN;//Galician
                break;
            case 15:
                fromLanguage = TranslateLanguage.GEORGIAN;//Georgian
                break;
            case 16:
                fromLanguage = TranslateLanguage.GUJARATI;//Gujarati
                break;
            case 17:
                fromLanguage = TranslateLanguage.GERMAN;//German
                break;
            case 18:
                fromLanguage = TranslateLanguage.GREEK;//Greek
                break;
            case 19:
                fromLanguage = TranslateLanguage.HEBREW;//Hebrew
                break;
            case 20:
                fromLanguage = TranslateLanguage.HINDI;//Hindi
                break;
            case 21:
                fromLanguage = TranslateLanguage.HUNGARIAN;//Hungarian
                break;
            case 22:
                fromLanguage = TranslateLanguage.INDONESIAN;//Indonesian
                break;
            case 23:
                fromLanguage = TranslateLanguage.ICELANDIC;//Icelandic
                break;
            case 24:
                fromLanguage = TranslateLanguage.ITALIAN;//Italian
                break;
            case 25:
                fromLanguage = TranslateLanguage.JAPANESE;//Japanese
                break;
            case 26:
                fromLanguage = TranslateLanguage.KANNADA;//Kannada
                break;
            case 27:
                fromLanguage = TranslateLanguage.KOREAN;//Korean
                break;
            case 28:
                fromLanguage = TranslateLanguage.LATVIAN;//Latvian
                break;
            case 29:
                fromLanguage = TranslateLanguage.LITHUANIAN;//Lithuanian
                break;
            case 30:
                fromLanguage = TranslateLanguage.MACEDONIAN;//Macedonian
                break;
            case 31:
                fromLanguage = TranslateLanguage.MALTESE;//Maltese
                break;
            case 32:
                fromLanguage = TranslateLanguage.MALAY;//Malay
                break;
            case 33:
                fromLanguage = TranslateLanguage.MARATHI;//Marathi
                break;
            case 34:
                fromLanguage = TranslateLanguage.NORWEGIAN;//Norwegian
                break;
            case 35:
                fromLanguage = TranslateLanguage.PERSIAN;//Persian
                break;
            case 36:
                fromLanguage = TranslateLanguage.POLISH;//Polish
                break;
            case 37:
                fromLanguage = TranslateLanguage.PORTUGUESE;//Portuguese
                break;
            case 38:
                fromLanguage = TranslateLanguage.ROMANIAN;//Romanian
                break;
            case 39:
                fromLanguage = TranslateLanguage.RUSSIAN;//Russian
                break;
            case 40:
                fromLanguage = TranslateLanguage.SLOVAK;//Slovak
                break;
            case 41:
                fromLanguage = TranslateLanguage.SLOVENIAN;//Slovenian
                break;
            case 42:
                fromLanguage = TranslateLanguage.SPANISH;//Spanish
                break;
            case 43:
                fromLanguage = TranslateLanguage.SWAHILI;//Swahili
                break;
            case 44:
                fromLanguage = TranslateLanguage.SWEDISH;//Swedish
                break;
            case 45:
                fromLanguage = TranslateLanguage.TAMIL;//Tamil
                break;
            case 46:
                fromLanguage = TranslateLanguage.TELUGU;//Telugu
                break;
            case 47:
                fromLanguage = TranslateLanguage.THAI;//Thai
                break;
            case 48:
                fromLanguage = TranslateLanguage.TURKISH;//Turkish
                break;
            case 49:
                fromLanguage = TranslateLanguage.URDU;//Urdu
                break;
            case 50:
                fromLanguage = TranslateLanguage.UKRAINIAN;//Ukrainian
                break;
            case 51:
                fromLanguage = TranslateLanguage.VIETNAMESE;//Vietnamese
                break;


            default:
                fromLanguage = TranslateLanguage.ENGLISH;
        }

        return fromLanguage;
    }

    /**
     * Same mapping as selectFrom, applied to the target spinner. The two switches must be kept in
     * step with each other and with items.
     */
    private String selectTo() {
        String toLanguage;
        switch (languageTo.getSelectedItemPosition()) {
            case 0:
                toLanguage = TranslateLanguage.AFRIKAANS;//Afrikaans
                break;
            case 1:
                toLanguage = TranslateLanguage.ARABIC;//Arabic
                break;
            case 2:
                toLanguage = TranslateLanguage.BENGALI;//Bengali
                break;
            case 3:
                toLanguage = TranslateLanguage.BELARUSIAN;//Belarusian
                break;
            case 4:
                toLanguage = TranslateLanguage.BULGARIAN;//Bulgarian
                break;
            case 5:
                toLanguage = TranslateLanguage.CATALAN;//Catalan
                break;
            case 6:
                toLanguage = TranslateLanguage.CHINESE;//Chinese
                break;
            case 7:
                toLanguage = TranslateLanguage.CROATIAN;//Croatian
                break;
            case 8:
                toLanguage = TranslateLanguage.CZECH;//Czech
                break;
            case 9:
                toLanguage = TranslateLanguage.ENGLISH;//English
                break;
            case 10:
                toLanguage = TranslateLanguage.ESPERANTO;//Esperanto
                break;
            case 11:
                toLanguage = TranslateLanguage.ESTONIAN;//Estonian
                break;
            case 12:
                toLanguage = TranslateLanguage.FRENCH;//French
                break;
            case 13:
                toLanguage = TranslateLanguage.FINNISH;//Finnish
                break;
            case 14:
                toLanguage = TranslateLanguage.GALICIAN;//Galician
                break;
            case 15:
                toLanguage = TranslateLanguage.GEORGIAN;//Georgian
                break;
            case 16:
                toLanguage = TranslateLanguage.GUJARATI;//Gujarati
                break;
            case 17:
                toLanguage = TranslateLanguage.GERMAN;//German
                break;
            case 18:
                toLanguage = TranslateLanguage.GREEK;//Greek
                break;
            case 19:
                toLanguage = TranslateLanguage.HEBREW;//Hebrew
                break;
            case 20:
                toLanguage = TranslateLanguage.HINDI;//Hindi
                break;
            case 21:
                toLanguage = TranslateLanguage.HUNGARIAN;//Hungarian
                break;
            case 22:
                toLanguage = TranslateLanguage.INDONESIAN;//Indonesian
                break;
            case 23:
                toLanguage = TranslateLanguage.ICELANDIC;//Icelandic
                break;
            case 24:
                toLanguage = TranslateLanguage.ITALIAN;//Italian
                break;
            case 25:
                toLanguage = TranslateLanguage.JAPANESE;//Japanese
                break;
            case 26:
                toLanguage = TranslateLanguage.KANNADA;//Kannada
                break;
            case 27:
                toLanguage = TranslateLanguage.KOREAN;//Korean
                break;
            case 28:
                toLanguage = TranslateLanguage.LATVIAN;//Latvian
                break;
            case 29:
                toLanguage = TranslateLanguage.LITHUANIAN;//Lithuanian
                break;
            case 30:
                toLanguage = TranslateLanguage.MACEDONIAN;//Macedonian
                break;
            case 31:
                toLanguage = TranslateLanguage.MALTESE;//Maltese
                break;
            case 32:
                toLanguage = TranslateLanguage.MALAY;//Malay
                break;
            case 33:
                toLanguage = TranslateLanguage.MARATHI;//Marathi
                break;
            case 34:
                toLanguage = TranslateLanguage.NORWEGIAN;//Norwegian
                break;
            case 35:
                toLanguage = TranslateLanguage.PERSIAN;//Persian
                break;
            case 36:
                toLanguage = TranslateLanguage.POLISH;//Polish
                break;
            case 37:
                toLanguage = TranslateLanguage.PORTUGUESE;//Portuguese
                break;
            case 38:
                toLanguage = TranslateLanguage.ROMANIAN;//Romanian
                break;
            case 39:
                toLanguage = TranslateLanguage.RUSSIAN;//Russian
                break;
            case 40:
                toLanguage = TranslateLanguage.SLOVAK;//Slovak
                break;
            case 41:
                toLanguage = TranslateLanguage.SLOVENIAN;//Slovenian
                break;
            case 42:
                toLanguage = TranslateLanguage.SPANISH;//Spanish
                break;
            case 43:
                toLanguage = TranslateLanguage.SWAHILI;//Swahili
                break;
            case 44:
                toLanguage = TranslateLanguage.SWEDISH;//Swedish
                break;
            case 45:
                toLanguage = TranslateLanguage.TAMIL;//Tamil
                break;
            case 46:
                toLanguage = TranslateLanguage.TELUGU;//Telugu
                break;
            case 47:
                toLanguage = TranslateLanguage.THAI;//Thai
                break;
            case 48:
                toLanguage = TranslateLanguage.TURKISH;//Turkish
                break;
            case 49:
                toLanguage = TranslateLanguage.URDU;//Urdu
                break;
            case 50:
                toLanguage = TranslateLanguage.UKRAINIAN;//Ukrainian
                break;
            case 51:
                toLanguage = TranslateLanguage.VIETNAMESE;//Vietnamese
                break;

            default:
                toLanguage = TranslateLanguage.ENGLISH;
        }

        return toLanguage;
    }

    /**
     * Reports true when the active network is connected or still connecting, and false when there
     * is no connectivity service or no active network. Whether the internet is actually reachable
     * is not checked.
     */
    private boolean isInternetConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        }
        return false;
    }


    /**
     * Runs on every resume. The saved ad settings are copied into the helper's static fields, with
     * "" when a key is missing, and then the consent check runs. Any exception raised here is
     * swallowed without a message.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();
            eu_consent_Helper.admob_banner_ad_unit = FastSave.getInstance().getString(eu_consent_Helper.banner_code, "");
            eu_consent_Helper.admob_interstial_ad_id = FastSave.getInstance().getString(eu_consent_Helper.interstitial_code, "");
            eu_consent_Helper.ad_mob_native_ad_id = FastSave.getInstance().getString(eu_consent_Helper.native_code, "");
            eu_consent_Helper.ad_mob_reward_ad_id = FastSave.getInstance().getString(eu_consent_Helper.reward_code, "");
            eu_consent_Helper.ad_mob_open_ad_id = FastSave.getInstance().getString(eu_consent_Helper.open_code, "");
            eu_consent_Helper.ad_type = FastSave.getInstance().getString(eu_consent_Helper.adtype, "");
            eu_consent_Helper.pub_id_code = FastSave.getInstance().getString(eu_consent_Helper.pub_id_code, "");
            // onResume already runs on the main thread, so this runnable runs at once rather than
            // being queued.
            runOnUiThread(new Runnable() {
                public void run() {
                    AdMobConsent();
                }
            });
        }catch(Exception e){
        }

    }
    /**
     * Decides whether to show a banner. Ads removed or no network hides the ad area. A non-EEA
     * user gets a banner only when GOOGLE_PLAY_STORE_USERS_ONLY is true, otherwise the area is
     * hidden. An EEA user follows the same rule once ADS_CONSENT_SET is true; before that, nothing
     * is changed. For example, an EEA user with consent set and that flag false gets a hidden ad
     * area.
     */
    private void AdMobConsent(){

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

            if (eu_consent_Class.isOnline(this)) {
                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {

                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {

                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                            LoadAd();
                        }else {
                            Hide_Ad_Layout();
                        }
                    }
                }else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {
                        LoadAd();
                    }else {
                        Hide_Ad_Layout();
                    }

                }
            }else {
                Hide_Ad_Layout();
            }
        }else {
            Hide_Ad_Layout();
        }
    }
    /**
     * Hides the ad area but leaves any banner in it undestroyed.
     */
    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);
    }
    /**
     * Clears out the previous banner first, so repeated resumes never stack banners. ad_type "1"
     * builds a regular banner from the rectangle unit id, and "2" builds an Ad Manager banner from
     * the banner unit id. Any other value, including the "" default, leaves the area empty.
     * Exceptions are printed and otherwise ignored.
     */
    private void LoadAd() {
        try {
            destroyAdViews();
            banner_adRequest = new AdRequest.Builder().build();
            if (eu_consent_Helper.ad_type.equals("1")) {
                adView = new AdView(this);
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                adView.setAdUnitId(eu_consent_Helper.admob_rectangle_ad_unit);
                adView.loadAd(banner_adRequest);
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.addView(adView, adParams);
            } else if(eu_consent_Helper.ad_type.equals("2")){
                adManagerAdView = new AdManagerAdView(this);
                AdSize adSize = getAdSize();
                adManagerAdView.setAdSize(adSize);
                adManagerAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
                // The Ad Manager request is built on the first load and reused on later resumes.
                if (banner_manager_request == null) {
                    banner_manager_request = new AdManagerAdRequest.Builder().build();
                }
                adManagerAdView.loadAd(banner_manager_request);
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );

                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.addView(adManagerAdView, adParams);

            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Takes the last banner out of the ad layout and destroys it, so a resume shows one banner
     * and a closed screen leaves none running.
     */
    private void destroyAdViews() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.removeAllViews();
        // Null checks cover the first call, made before any banner exists. Destroyed banners stay
        // referenced until LoadAd replaces them.
        if (adView != null) {
            adView.destroy();
        }
        if (adManagerAdView != null) {
            adManagerAdView.destroy();
        }
    }
    /**
     * Works out the screen width in dp and asks for an anchored adaptive banner that fits it in
     * the current orientation. For example, 1080 px at density 2.75 gives 392.7, which the cast
     * truncates to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
