/*
 * Shows a splash screen, waits five seconds, then chooses how to reach MainActivity. Purchased,
 * offline or non-Play users get a plain three-second delay. Everyone else goes through the UMP
 * consent check, which stores EEA_USER in FastSave and then shows the consent form through
 * LoadConsentForm, goes straight to ContinueAdsProcess, or falls back through ErrorProcess.
 * ContinueAdsProcess loads an AdMob interstitial and arms a 15-second fallback, and the shared
 * Ad_Show flag decides which of the two opens MainActivity. The static is_show_open_ad in
 * eu_consent_Helper is set false at the start and while the interstitial shows, and set true once
 * the ad is dismissed or fails to show.
 */
package com.velvetix.bigkeyboard.ts;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.appizona.yehiahd.fastsave.FastSave;
import com.velvetix.bigkeyboard.ts.Activity.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

public class SplashActivityNew extends AppCompatActivity {

    String TAG = "SplashActivity :";

    /**
     * Delay in seconds for the no-ads path; ContinueWithoutAdsProcess multiplies it by 1000, so 3
     * gives 3000 ms, and with the 5000 ms first wait MainActivity opens about 8 s after SetView.
     */
    int waiting_second = 3;

    /**
     * True while an interstitial is awaited: set by LoadAdMobInterstitialAd and cleared by both
     * home-screen methods, so whichever path opens MainActivity first stops the others from
     * opening it again.
     */
    boolean Ad_Show = false;

    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;

    /**
     * Snapshot of the purchase state taken in SetView before the delay; ErrorProcess reads
     * ACApplication.IsAdPurchased again instead of using it.
     */
    boolean in_app_check = false;

    private final AtomicBoolean isMobileAdsInitializeCalled = new AtomicBoolean(false);

    /**
     * Assigned in DoConsentProcess and read in LoadConsentForm, so LoadConsentForm must only run
     * after DoConsentProcess has set it.
     */
    ConsentInformation mConsentInformation;
    ConsentForm mConsentForm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        // Keeps is_show_open_ad off from the start of the splash; it is only turned back on when
        // the interstitial is dismissed or fails to show.
        eu_consent_Helper.is_show_open_ad = false;

        SetView();
    }

    private void SetView() {

        in_app_check = ACApplication.IsAdPurchased();

        // Runs the branch after a fixed 5000 ms on the main thread; only an unpurchased, online
        // Play user reaches the consent flow, and every other case opens MainActivity without ads.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                if (in_app_check) {
                    // REMOVE_ADS is stored only here, and only ever as true.
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    ContinueWithoutAdsProcess();
                } else if (eu_consent_Class.isOnline(SplashActivityNew.this)) {

                    if (ACApplication.IsGooglePlayUser()) {
                        DoConsentProcess();
                    } else {
                        ContinueWithoutAdsProcess();
                    }

                } else {
                    ContinueWithoutAdsProcess();
                }

            }
        }, 5000);
    }

    private void DoConsentProcess() {
        ConsentRequestParameters params = new ConsentRequestParameters
                .Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        mConsentInformation = UserMessagingPlatform.getConsentInformation(this);
        mConsentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {

                        // EEA_USER is false only for NOT_REQUIRED; any other status, including an
                        // unknown one, stores true.
                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.NOT_REQUIRED) {
                            FastSave.getInstance().saveBoolean("EEA_USER", false);
                            Log.e(TAG, "User Consent not required!");
                        } else {
                            FastSave.getInstance().saveBoolean("EEA_USER", true);
                            Log.e(TAG, "User Consent required!");
                        }

                        if (mConsentInformation.isConsentFormAvailable()) {
                            Log.e(TAG, "Consent Form needed!");
                            // An available form forces EEA_USER to true even if the status was
                            // NOT_REQUIRED.
                            FastSave.getInstance().saveBoolean("EEA_USER", true);

                            // ADS_CONSENT_SET persists across launches, so once the form has been
                            // dismissed, later launches skip loading it and go straight to ads.
                            if (FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                                Log.e(TAG, "Consent already set!");
                                ContinueAdsProcess();
                            } else {
                                LoadConsentForm();
                            }

                        } else {
                            Log.e(TAG, "Consent From not needed!");
                            ContinueAdsProcess();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                        // A failed update is not retried; ErrorProcess still tries ads unless the
                        // app is purchased.
                        ErrorProcess();
                    }
                });
    }

    public void LoadConsentForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {

                        mConsentForm = consentForm;

                        if (mConsentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {

                            consentForm.show(
                                    SplashActivityNew.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(FormError formError) {
                                            // Any dismissal, even one that carries a FormError,
                                            // counts as consent set and leads to
                                            // ContinueAdsProcess.
                                            LoadConsentForm();
                                            FastSave.getInstance().saveBoolean("ADS_CONSENT_SET", true);
                                            ContinueAdsProcess();
                                        }
                                    });
                        } else if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                            // Consent was obtained before: go on. After a dismissal the reload
                            // only keeps the form, as ads already went on there.
                            ContinueAdsProcess();
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                        // A failed reload after a dismissal must not start the ads a second time.
                        if (!FastSave.getInstance().getBoolean("ADS_CONSENT_SET", false)) {
                            ErrorProcess();
                        }
                    }
                }
        );
    }

    /**
     * Reached when the consent update or the form load fails; it re-reads the purchase state
     * rather than using in_app_check.
     */
    private void ErrorProcess() {
        if (!ACApplication.IsAdPurchased()) {
            ContinueAdsProcess();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    /**
     * Returns the lowercase hex MD5 of the string's bytes in the platform default charset, 32
     * characters for any input, or an empty string only if MD5 is unavailable.
     */
    public static final String md5(final String s) {
        final String MD5 = "MD5";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff"; a byte
                // 0x0A gives "a", which the loop pads to "0a".
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return "";
    }

    private void ContinueAdsProcess() {
        Log.e("SplashScreen", "Continue Ads process call!");

        // Non-Play users take the plain delayed path instead of loading an ad.
        if (ACApplication.IsGooglePlayUser()) {

            // Fallback: after 15000 ms it opens MainActivity and finishes the splash only if
            // Ad_Show is still true, meaning neither the loaded ad nor the no-ads path has opened
            // MainActivity yet.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (Ad_Show) {
                        HomeScreen();
                    }
                }
            }, 15000);

            // LoadAdMobInterstitialAd sets Ad_Show to true before loading, so the fallback sees
            // true unless the ad path clears it.
            LoadAdMobInterstitialAd();
        } else {
            ContinueWithoutAdsProcess();
        }
    }

    private void ContinueWithoutAdsProcess() {
        // is_ad_closed is set true on this path as well as when an interstitial ends.
        eu_consent_Helper.is_ad_closed = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                HomeScreen();
            }
        }, waiting_second * 1000);
    }

    private void LoadAdMobInterstitialAd() {
        interstitial_adRequest = new AdRequest.Builder().build();
        Ad_Show = true;
        InterstitialAd.load(this, eu_consent_Helper.admob_interstial_ad_id, interstitial_adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        ad_mob_interstitial = interstitialAd;

                        if (Ad_Show) {

                            // The ad is shown only while the process has an activity at least
                            // STARTED; otherwise Ad_Show stays true and the 15 s fallback opens
                            // MainActivity.
                            boolean isAtLeastStarted = ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);

                            if (isAtLeastStarted) {
                                // MainActivity is started first without finishing the splash, so
                                // it sits beneath the interstitial and is what remains once the
                                // ad's callbacks finish the splash.
                                HomeScreenWithoutFinish();

                                Ad_Show = false;
                                DisplayInterstitialAd();
                                overridePendingTransition(0, 0);
                            }
                        }

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // Handle the error
                        ad_mob_interstitial = null;

                        // A load failure falls back to the 3 s no-ads path, whose HomeScreen also
                        // clears Ad_Show, so the 15 s fallback does not open MainActivity again.
                        ContinueWithoutAdsProcess();
                    }
                });
    }

    /**
     * Called only from onAdLoaded after ad_mob_interstitial is set; the callbacks are registered
     * before show so that dismissal or a failed show finishes the splash.
     */
    private void DisplayInterstitialAd() {

        if (ad_mob_interstitial != null) {

            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when fullscreen content is dismissed.
                    Log.e("TAG", "The ad was dismissed.");
                    eu_consent_Helper.is_ad_closed = true;
                    // Dismissal, like a failure to show, finishes the splash and re-enables
                    // is_show_open_ad.
                    finish();
                    overridePendingTransition(0, 0);
                    eu_consent_Helper.is_show_open_ad = true;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show.
                    Log.e("TAG", "The ad failed to show.");
                    eu_consent_Helper.is_ad_closed = true;
                    // MainActivity is already underneath, so the splash goes as on dismissal.
                    finish();
                    eu_consent_Helper.is_show_open_ad = true;
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }

        ad_mob_interstitial.show(this);

        // Set false right after show is requested; the callbacks above set it back to true when
        // the ad ends.
        eu_consent_Helper.is_show_open_ad = false;
    }

    /**
     * Leaves the splash running so the interstitial can be shown from it and its callbacks can
     * finish it.
     */
    private void HomeScreenWithoutFinish() {
        Ad_Show = false;
        startActivity(new Intent(SplashActivityNew.this, MainActivity.class));
    }

    /**
     * Clears Ad_Show before starting MainActivity, so a pending fallback or a late ad load does
     * not open it a second time.
     */
    private void HomeScreen() {
        Ad_Show = false;
        startActivity(new Intent(SplashActivityNew.this, MainActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ExitApp();
    }

    /**
     * Sends the task to the back, finishes every activity in the affinity, then kills the process,
     * so Back on the splash ends the whole app.
     */
    private void ExitApp() {
        moveTaskToBack(true);
        finishAffinity();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
