/*
 * Looks up words in a bundled dictionary database and shows each match's definition, example,
 * synonyms and antonyms, with a banner ad below. onCreate prepares the database helper
 * (createDatabase, then openDatabase) and wires the autocomplete field and the search button to
 * searchText. searchText fills the result views from the first row of getMeaning, or hides them
 * and toasts when nothing matches. The share and copy buttons rebuild one text block from those
 * views. Each onResume reloads ad settings from FastSave into eu_consent_Helper statics, and
 * AdMobConsent then either builds a fresh banner through LoadAd or hides the ad layout.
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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

public class DefinitionAndSynonymsActivity extends AppCompatActivity {
    TextView Word, Definition, Example, Synonyms, Antonyms;
    /**
     * Cursor from the most recent search, kept open so the next searchText can close it before
     * replacing it.
     */
    Cursor c = null;
    /**
     * Static, so the flag and the helper below are shared by every instance of this activity; the
     * flag turns true only after openDatabase succeeds.
     */
    static boolean databaseOpenned;
    static _dictionaryDatabaseHelper dictionaryDatabaseHelper;
    static _dictionaryDatabaseHelper largedictionaryDatabaseHelper;
    AutoCompleteTextView autoCompleteTextView;
    ArrayList<String> data = new ArrayList<>();
    Context context;
    RelativeLayout rel_ad_layout,wordLayout;
    AdRequest banner_adRequest;
    AdManagerAdRequest banner_manager_request;
    AdView adView;
    AdManagerAdView adManagerAdView;
    SearchView search_view;
    ImageView serchbtn;
    LinearLayout layout2;
    ImageButton copyDicbtn,shareDicbtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_definition_and_synonyms);
        context=this;

        shareDicbtn=findViewById(R.id.shareDicbtn);
        copyDicbtn=findViewById(R.id.copyDicbtn);
        serchbtn=findViewById(R.id.serchbtn);
        Word =findViewById(R.id.Word);
        Definition =findViewById(R.id.Definition);
        Example =findViewById(R.id.Example);
        Synonyms =findViewById(R.id.Synonyms);
        Antonyms =findViewById(R.id.Asynonyms);
        wordLayout =findViewById(R.id.wordLayout);
        layout2 =findViewById(R.id.layout2);

        autoCompleteTextView=findViewById(R.id.autoComplete);

        new LoadDatabaseAsync(this).execute();
        largedictionaryDatabaseHelper = new _dictionaryDatabaseHelper(this);
        // An IOException from createDatabase becomes an Error, so the activity stops here instead
        // of running without a dictionary.
        try {
            largedictionaryDatabaseHelper.createDatabase();
        } catch (IOException e) {
            throw new Error("Database was not Created");
        }
        // Must come after createDatabase; on SQLException openDatabase only prints the trace and
        // leaves databaseOpenned unchanged.
        openDatabase();
        // The constructor marks content as changed and forceLoad then runs loadInBackground, which
        // only logs and returns an empty string the activity never reads.
        new DefinitionAndSynonymsActivity.AsyncTaskLoaderMerge(getApplicationContext()).forceLoad();

        // Picking a suggestion searches at once, without the empty-text check that the search
        // button applies.
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                searchText();
            }
        });

        serchbtn.setOnClickListener(view->{
           // The check trims, but searchText queries the untrimmed text, so " cat" passes here and
           // is looked up as " cat".
           if(!autoCompleteTextView.getText().toString().trim().isEmpty()){
               searchText();
           }else
           Toast.makeText(context,"Please enter a search term",Toast.LENGTH_SHORT).show();
        });

        shareDicbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds five labelled lines from whatever the result views currently hold, e.g.
                // "Word: cat\nDefinition: ...", with the last label spelled "Asynonyms" as
                // written; the copy button builds the same block.
                String data="Word: "+Word.getText().toString()+"\n"+
                        "Definition: "+Definition.getText().toString()+"\n"+
                        "Example: "+Example.getText().toString()+"\n"+
                        "Synonyms: "+Synonyms.getText().toString()+"\n"+
                        "Asynonyms: "+Antonyms.getText().toString();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                // The subject is the literal string "data", not the text built above.
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "data");
                sendIntent.putExtra(Intent.EXTRA_TEXT,data);
                startActivity(Intent.createChooser(sendIntent,"Share"));

                Toast.makeText(DefinitionAndSynonymsActivity.this, "Share "+data, Toast.LENGTH_SHORT).show();
            }
        });

        copyDicbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String data="Word: "+Word.getText().toString()+"\n"+
                        "Definition: "+Definition.getText().toString()+"\n"+
                        "Example: "+Example.getText().toString()+"\n"+
                        "Synonyms: "+Synonyms.getText().toString()+"\n"+
                        "Asynonyms: "+Antonyms.getText().toString();
                // Replaces the primary clip with a plain-text clip labelled "label".
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip =  ClipData.newPlainText("label", data);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(DefinitionAndSynonymsActivity.this, "Copy "+data, Toast.LENGTH_SHORT).show();


            }
        });
    }

    private void searchText(){
        // The query gets the text exactly as typed, untrimmed, so surrounding spaces are part of
        // the lookup. The previous search's cursor is closed first.
        if (c != null) {
            c.close();
        }
        c=largedictionaryDatabaseHelper.getMeaning(autoCompleteTextView.getText().toString());
        // Both result layouts are shown before the lookup result is known and are hidden again in
        // the else branch; the keyboard is hidden in both cases.
        wordLayout.setVisibility(View.VISIBLE);
        layout2.setVisibility(View.VISIBLE);
        hideKeyboard(this);
        // A null cursor or an empty one (moveToFirst false) counts as not found; when several rows
        // match, only the first is shown.
        if (c != null && c.moveToFirst()) {
            // The word shown is the typed text, not a value read from the row.
            Word.setText(autoCompleteTextView.getText().toString());
            Definition.setText(c.getString(c.getColumnIndex("en_definition")));
            Example.setText(c.getString(c.getColumnIndex("example")));
            Synonyms.setText(c.getString(c.getColumnIndex("synonyms")));
            Antonyms.setText(c.getString(c.getColumnIndex("antonyms")));
            Log.d("antonyms", c.getString(c.getColumnIndex("en_definition")) + "");
        } else {
            wordLayout.setVisibility(View.GONE);
            layout2.setVisibility(View.GONE);
            Toast.makeText(context, "Word not found", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Static, so any Activity can call it; the flags argument 0 requests no special hide
     * behaviour.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Needs largedictionaryDatabaseHelper assigned first, as onCreate does; only SQLException is
     * caught here.
     */
    public static void openDatabase() {
        try {
            largedictionaryDatabaseHelper.openDatabase();
            databaseOpenned = true;
        } catch (SQLException sqle) {
            sqle.printStackTrace();
        }
    }

    @Override
    public void onResume() {

        try {
            super.onResume();

            // Each resume copies the stored ad ids into eu_consent_Helper statics, with "" when a
            // key is missing, so a later ad_type.equals(...) sees an empty string rather than
            // null.
            eu_consent_Helper.admob_banner_ad_unit = FastSave.getInstance().getString(eu_consent_Helper.banner_code, "");
            eu_consent_Helper.admob_interstial_ad_id = FastSave.getInstance().getString(eu_consent_Helper.interstitial_code, "");
            eu_consent_Helper.ad_mob_native_ad_id = FastSave.getInstance().getString(eu_consent_Helper.native_code, "");
            eu_consent_Helper.ad_mob_reward_ad_id = FastSave.getInstance().getString(eu_consent_Helper.reward_code, "");
            eu_consent_Helper.ad_mob_open_ad_id = FastSave.getInstance().getString(eu_consent_Helper.open_code, "");
            eu_consent_Helper.ad_type = FastSave.getInstance().getString(eu_consent_Helper.adtype, "");
            eu_consent_Helper.pub_id_code = FastSave.getInstance().getString(eu_consent_Helper.pub_id_code,"");

            // onResume already runs on the UI thread, so runOnUiThread executes AdMobConsent
            // immediately.
            DefinitionAndSynonymsActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AdMobConsent();

                }
            });

        } catch (Exception e) {
        }

    }


    /**
     * An ad loads only when REMOVE_ADS is false, the device is online and
     * GOOGLE_PLAY_STORE_USERS_ONLY is true, plus ADS_CONSENT_SET for EEA users. An EEA user
     * without ADS_CONSENT_SET gets neither branch, so the ad layout keeps its current state; every
     * other path hides it.
     */
    private void AdMobConsent() {

        if (!FastSave.getInstance().getBoolean("REMOVE_ADS", false)) {

            if (eu_consent_Class.isOnline(this)) {

                if (FastSave.getInstance().getBoolean("EEA_USER", false)) {
                    if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {

                        if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {

                            LoadAd();
                        } else {
                            Hide_Ad_Layout();
                        }
                    }
                } else {

                    if (FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", false)) {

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

        rel_ad_layout = this.findViewById(R.id.ad_layout);
        rel_ad_layout.setVisibility(View.GONE);

    }

    /**
     * Because the constructor calls onContentChanged before the loader starts, the content-changed
     * flag is set, and onStartLoading consumes it through takeContentChanged to trigger a single
     * load.
     */
    public class AsyncTaskLoaderMerge extends AsyncTaskLoader<String> {
        Context context;

        public AsyncTaskLoaderMerge(Context context) {
            super(context);
            this.context = context;
            onContentChanged();
        }

        @Override
        public String loadInBackground() {
            Log.d("load", "call");

            return "";
        }


        @Override
        protected void onStartLoading() {
            if (takeContentChanged())
                forceLoad();
        }

        @Override
        public void deliverResult(String data) {
            super.deliverResult(data);
        }



        @Override
        protected void onReset() {
            super.onReset();
            // Ensure the loader is stopped
            onStopLoading();
        }
    }

    /**
     * ad_type "1" builds an AdView with the rectangle unit id and a plain AdRequest; "2" builds an
     * AdManagerAdView with the banner unit id and an AdManagerAdRequest. Any other value,
     * including "" from onResume's default, leaves the layout empty after destroyAdViews.
     */
    private void LoadAd() {

        try {
            destroyAdViews();
            banner_adRequest = new AdRequest.Builder()
                    .build();

            if (eu_consent_Helper.ad_type.equals("1")) {

                adView = new AdView(this);
                AdSize adSize = getAdSize();
                adView.setAdSize(adSize);
                // admob_rectangle_ad_unit is not among the values onResume reloads from FastSave.
                adView.setAdUnitId(eu_consent_Helper.admob_rectangle_ad_unit);

                adView.loadAd(banner_adRequest); // Load an ad into the adview

                // Add the AdView to the RelativeLayout
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                rel_ad_layout = this.findViewById(R.id.ad_layout);

                rel_ad_layout.addView(adView, adParams);


            } else if (eu_consent_Helper.ad_type.equals("2")) {


                adManagerAdView = new AdManagerAdView(this);
                AdSize adSize = getAdSize();
                adManagerAdView.setAdSize(adSize);
                adManagerAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);

                banner_manager_request = new AdManagerAdRequest.Builder().build();
                adManagerAdView.loadAd(banner_manager_request); // Load an ad into the adview

                // Add the AdView to the RelativeLayout
                RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

                rel_ad_layout = this.findViewById(R.id.ad_layout);
                rel_ad_layout.addView(adManagerAdView, adParams);

            }

        } catch (Exception e) {
            // On failure the trace is printed and the ad layout stays as destroyAdViews left it,
            // empty.
            e.printStackTrace();
        }

    }

    /**
     * Takes the last banner out of the ad layout and destroys it, so a resume shows one banner
     * and a closed screen leaves none running.
     */
    private void destroyAdViews() {
        rel_ad_layout = this.findViewById(R.id.ad_layout);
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
        // Runs before super.onDestroy so the banners are torn down while the activity's views
        // still exist.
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

        // Converts pixels to dp for the adaptive size, e.g. 1080 px at density 2.75 gives 392.7,
        // truncated to 392.
        int adWidth = (int) (widthPixels / density);

        // Returns an anchored adaptive banner of that dp width, with its height chosen by the SDK
        // for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

}
