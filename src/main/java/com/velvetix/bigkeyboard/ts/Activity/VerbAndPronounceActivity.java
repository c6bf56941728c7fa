/*
 * Dictionary lookup screen. onCreate prepares the dictionary database through the static helper
 * and opens it. It then runs a loader that reads every word into the shared data list, which
 * becomes the autocomplete source once the load is delivered. Picking a suggestion or pressing the
 * search button queries the typed word; searchText fills the Type, Description and ID_ALPHABET
 * views or hides the result panels. The share and copy buttons reuse whatever those views
 * currently show. Each onResume reloads ad settings from FastSave and either builds one adaptive
 * banner in the ad layout or hides that layout.
 */
package com.velvetix.bigkeyboard.ts.Activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.content.AsyncTaskLoader;

import com.appizona.yehiahd.fastsave.FastSave;
import com.velvetix.bigkeyboard.ts.LoadDatabaseAsync;
import com.velvetix.bigkeyboard.ts.R;
import com.velvetix.bigkeyboard.ts._dictionaryDatabaseHelper;
import com.velvetix.bigkeyboard.ts.eu_consent_Class;
import com.velvetix.bigkeyboard.ts.eu_consent_Helper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VerbAndPronounceActivity extends AppCompatActivity {

    /**
     * Inner loader whose String result is always empty; its real output is the side effect of
     * getItemsFromDb appending every word to the activity's data list, which deliverResult then
     * hands to setAutoText.
     */
    public class AsyncTaskLoaderMerge extends AsyncTaskLoader<String> {
        Context context;
        public AsyncTaskLoaderMerge(Context context) {
            super(context);
            this.context = context;
            // Marks content as changed while the loader is not started, so a later onStartLoading
            // sees takeContentChanged() as true and forces one load.
            onContentChanged();
        }

        @Override
        public String loadInBackground() {
            Log.d("load", "call");
            try {
                // Any exception from the read is swallowed, so a failed read still delivers "" and
                // setAutoText then binds whatever data holds, possibly an empty list.
                getItemsFromDb();
            } catch (Exception e) {

            }
            return "";
        }


        @Override
        protected void onStartLoading() {
            if (takeContentChanged()) {
                forceLoad();
            }
        }

        @Override
        public void deliverResult(String string) {
            super.deliverResult(string);
            // Runs after the background read completes, so data is already filled when the adapter
            // is built from it.
            setAutoText();
        }

        @Override
        protected void onReset() {
            super.onReset();
            // Stops loading on reset; nothing else is held by this loader to release.
            onStopLoading();
        }

    }

    Context context;
    ImageButton shareDicbtn;
    ImageButton copyDicbtn;
    ImageView serchbtn;
    TextView Word;
    TextView type;
    TextView description;
    TextView ID_Alphabet;
    SearchView search_view;
    RelativeLayout wordLayout;
    LinearLayout layout2;
    AutoCompleteTextView autoCompleteTextView;
    /**
     * Static so the static openDatabase can reach it; it must be assigned in onCreate before
     * openDatabase or the loader run.
     */
    static _dictionaryDatabaseHelper largedictionaryDatabaseHelper;
    /**
     * Cursor from the latest search, kept so searchText can close it before running the next
     * query.
     */
    Cursor c = null;
    /**
     * Set to true only after openDatabase succeeds; it stays false if the open throws
     * SQLException.
     */
    static boolean databaseOpenned;
    /**
     * Filled by getItemsFromDb on the loader's thread and used directly as the adapter's backing
     * list.
     */
    ArrayList<String> data = new ArrayList<String>();
    AdView adView;
    AdManagerAdView adManagerAdView;
    AdRequest banner_adRequest;
    AdManagerAdRequest banner_manager_request;

    /* Hiding and Showing ads Layouts*/
    RelativeLayout rel_ad_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verb_and_pronounce);
        context = VerbAndPronounceActivity.this;

        shareDicbtn = findViewById(R.id.shareDicbtn);
        copyDicbtn = findViewById(R.id.copyDicbtn);
        serchbtn = findViewById(R.id.serchbtn);
        Word = findViewById(R.id.Word);
        type = findViewById(R.id.type);
        description = findViewById(R.id.description);
        ID_Alphabet = findViewById(R.id.ID_Alphabet);
        wordLayout = findViewById(R.id.wordLayout);
        layout2 = findViewById(R.id.layout2);


        autoCompleteTextView = findViewById(R.id.autoComplete);


        new LoadDatabaseAsync(VerbAndPronounceActivity.this).execute();

        // The helper must exist before openDatabase and the loader run, because both read the
        // static field without a null check.
        largedictionaryDatabaseHelper = new _dictionaryDatabaseHelper(this);
        try {
            largedictionaryDatabaseHelper.createDatabase();
        } catch (IOException mIOException) {
            // A failed copy or creation is rethrown as an Error, which ends the activity rather
            // than leaving a screen with no database.
            throw new Error("Database was not Created");
        }

        openDatabase();

        // forceLoad starts the background read at once without startLoading; the flag set in the
        // constructor is not needed for this call.
        new AsyncTaskLoaderMerge(getApplicationContext()).forceLoad();

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String selection = (String)adapterView.getItemAtPosition(position);
                // The chosen word is written back into the field because searchText reads its
                // query from the field, not from the adapter.
                autoCompleteTextView.setText(selection);
                searchText();
            }
        });

        serchbtn.setOnClickListener(v -> {
            String inputText = autoCompleteTextView.getText().toString().trim();
            // Writes back the trimmed text so searchText queries, for example, "apple" rather than
            // " apple ".
            autoCompleteTextView.setText(inputText);

            if (!inputText.isEmpty()) {
                // searchText shows the result or reports that the word was not found
                searchText();
            } else {
                Toast.makeText(context, "Please enter a search term", Toast.LENGTH_SHORT).show();
            }
        });

        shareDicbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Built from the four result views, so sharing before any search sends the views'
                // layout text.
                String shareTxt="Word: "+Word.getText().toString()+"\nType: "+type.getText().toString()+"\nDescription: "+description.getText().toString()+"\nID_Alphabet: "+ID_Alphabet.getText().toString();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "data");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareTxt);
                startActivity(Intent.createChooser(shareIntent, "Share"));
                Toast.makeText(VerbAndPronounceActivity.this, "Share "+shareTxt, Toast.LENGTH_SHORT).show();

            }
        });

        copyDicbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String copyTxt="Word: "+Word.getText().toString()+"\nType: "+type.getText().toString()+"\nDescription: "+description.getText().toString()+"\nID_Alphabet: "+ID_Alphabet.getText().toString();
                // Builds the same four-field text as the share button and places it as the primary
                // clip under the label "label".
                ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label",copyTxt);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(VerbAndPronounceActivity.this, "Copy "+copyTxt, Toast.LENGTH_SHORT).show();
            }
        });

    }

    private void searchText() {
        // Closes the previous result before replacing it so each search holds only one open
        // cursor.
        if (c != null) {
            c.close();
        }
        c = largedictionaryDatabaseHelper.getMeaning_largeDB(
                autoCompleteTextView.getText().toString());
        // Both panels are shown first and hidden again below when no row matches, so the visible
        // state always follows the latest query.
        wordLayout.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.VISIBLE);
        hideKeyboard(VerbAndPronounceActivity.this);
        if (c != null && c.moveToFirst()){
            // Shows the typed text as the word, not a database column; only the first matching
            // row's Type, Description and ID_ALPHABET are read.
            Word.setText(autoCompleteTextView.getText().toString());
            type.setText(c.getString(c.getColumnIndex("Type")));
            description.setText(c.getString(c.getColumnIndex("Description")));
            ID_Alphabet.setText(c.getString(c.getColumnIndex("ID_ALPHABET")));

            Log.d("antonyms", "" + c.getString(c.getColumnIndex("Description")));

        } else {
            wordLayout.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            Toast.makeText(VerbAndPronounceActivity.this,"Word not found" ,Toast.LENGTH_SHORT).show();
        }
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        // getCurrentFocus returns null when no view has focus, so a throwaway view is used to get
        // a window token instead of dereferencing null.
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }


    public static void openDatabase() {
        try {
            // Requires largedictionaryDatabaseHelper to be assigned; a SQLException is printed and
            // leaves databaseOpenned false.
            largedictionaryDatabaseHelper.openDatabase();
            databaseOpenned = true;

        } catch (SQLException e1) {
            e1.printStackTrace();
        }
    }


    public String[] getItemsFromDb() {
        // Copies each word into the returned array and also appends it to data, so calling this
        // twice would list every word twice in the suggestions.
        List<String> list = largedictionaryDatabaseHelper.read_largeDB();


        String[] items = new String[list.size()];
        int i = 0;
        for (Iterator<String> iterator = list.iterator(); iterator.hasNext(); i++) {
            items[i] = iterator.next();
            data.add(items[i]);
        }
        return items;
    }

    public void setAutoText() {
        // The adapter wraps the data list built by the loader; a threshold of 1 shows suggestions
        // after the first typed character.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, data);
        autoCompleteTextView.setAdapter(adapter);
        autoCompleteTextView.setThreshold(1);
        // The watcher only logs the three text-change callbacks, and each call to setAutoText adds
        // another watcher.
        autoCompleteTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                Log.d("beforeTextChanged", String.valueOf(s));
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.d("onTextChanged", String.valueOf(s));
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("afterTextChanged", String.valueOf(s));
            }
        });
    }


    @Override
    public void onResume() {
        try {
            super.onResume();

            // Each ad setting defaults to "" when not stored, so an unset ad_type later matches
            // neither "1" nor "2" and LoadAd adds no banner.
            eu_consent_Helper.admob_banner_ad_unit = FastSave.getInstance().getString(eu_consent_Helper.banner_code, "");
            eu_consent_Helper.admob_interstial_ad_id = FastSave.getInstance().getString(eu_consent_Helper.interstitial_code, "");
            eu_consent_Helper.ad_mob_native_ad_id = FastSave.getInstance().getString(eu_consent_Helper.native_code, "");
            eu_consent_Helper.ad_mob_reward_ad_id = FastSave.getInstance().getString(eu_consent_Helper.reward_code, "");
            eu_consent_Helper.ad_mob_open_ad_id = FastSave.getInstance().getString(eu_consent_Helper.open_code, "");
            eu_consent_Helper.ad_type = FastSave.getInstance().getString(eu_consent_Helper.adtype, "");
            eu_consent_Helper.pub_id_code = FastSave.getInstance().getString(eu_consent_Helper.pub_id_code, "");

            runOnUiThread(new Runnable() {
                public void run() {
                    // The consent decision runs after the settings above are loaded, because
                    // LoadAd reads them from eu_consent_Helper.
                    AdMobConsent();
                }
            });

        } catch (Exception e) {
        }

    }

    private void AdMobConsent() {


        // A banner loads only when REMOVE_ADS is false, the device is online and
        // GOOGLE_PLAY_STORE_USERS_ONLY is true; EEA users also need ADS_CONSENT_SET true.
        if (FastSave.getInstance().getBoolean("REMOVE_ADS", false) == false) {

            if (eu_consent_Class.isOnline(this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER", false) == true) {

                    // An EEA user with ADS_CONSENT_SET false matches no branch, so the ad layout
                    // is neither filled nor hidden on this resume.
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false) == true) {
                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false) == true) {
                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    }
                } else {
                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false) == true) {
                        LoadAd();
                    } else {
                        Hide_Ad_Layout();
                    }
                }
            } else {
                Hide_Ad_Layout();
            }
        } else {
            Hide_Ad_Layout();
        }
    }

    private void Hide_Ad_Layout() {
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);

    }

    private void LoadAd() {
        try {
            // Clearing the layout first keeps a second onResume from stacking a new banner on top
            // of the old one.
            destroyAdViews();
            banner_adRequest = new AdRequest.Builder().build();
            // Type "1" builds an AdMob AdView with the rectangle unit; type "2" builds an
            // AdManagerAdView with the banner unit; any other value adds nothing.
            if (eu_consent_Helper.ad_type.equals("1")) {

                adView = new AdView(this);
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                adView.setAdUnitId(eu_consent_Helper.admob_rectangle_ad_unit);

                adView.loadAd(banner_adRequest);

                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.addView(adView, adParams);


            } else if (eu_consent_Helper.ad_type.equals("2")) {


                adManagerAdView = new AdManagerAdView(this);
                AdSize adSize = getAdSize();
                adManagerAdView.setAdSize(adSize);

                adManagerAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
                // The Ad Manager request is built once and reused by every later LoadAd call while
                // this activity exists.
                if (banner_manager_request == null) {
                    banner_manager_request = new AdManagerAdRequest.Builder().build();
                }
                adManagerAdView.loadAd(banner_manager_request);

                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);

                rel_ad_layout = findViewById(R.id.ad_layout);
                rel_ad_layout.addView(adManagerAdView, adParams);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Takes the last banner out of the ad layout and destroys it, so a resume shows one banner
     * and a closed screen leaves none running.
     */
    private void destroyAdViews() {
        // Views are removed from the layout before destroy so a destroyed banner is never left
        // attached.
        rel_ad_layout = findViewById(R.id.ad_layout);
        rel_ad_layout.removeAllViews();
        if (adView != null) {
            adView.destroy();
        }
        if (adManagerAdView != null) {
            adManagerAdView.destroy();
        }
    }

    @Override
    protected void onDestroy() {
        // Banners are torn down before the activity finishes so none keeps loading after the
        // screen closes.
        destroyAdViews();
        super.onDestroy();
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to density-independent width, truncating the fraction; for example 1080
        // px at density 2.625 gives 411.43, which becomes 411.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    //----------------------------------------- Ads Methods Ends---------------------------------------------//


}
