/*
 * Robolectric tests of the app's start path and its ad gating. They cover the splash's timed route
 * to the home screen for different installers and buyers, the home screen's buttons, both answers
 * of the exit dialog, and when a banner is shown or replaced. Robolectric gives each test a fresh
 * application and fresh preferences, so FastSave flags set in one test do not reach another. A
 * Play Store install is faked through the package manager, and a missing network through the
 * connectivity shadow.
 */
package com.velvetix.bigkeyboard.ts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdView;
import com.velvetix.bigkeyboard.ts.Activity.DefinitionAndSynonymsActivity;
import com.velvetix.bigkeyboard.ts.Activity.MainActivity;
import com.velvetix.bigkeyboard.ts.Activity.ThemeActivity;
import com.velvetix.bigkeyboard.ts.Activity.VerbAndPronounceActivity;
import com.velvetix.bigkeyboard.ts.translator_activity.Text_Translator_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppScreensStartTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void installedFromPlayStore() {
        // Makes ACApplication.IsGooglePlayUser return true for the rest of the test.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
    }

    private void offline() {
        // With no active network info, eu_consent_Class.isOnline returns false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Runs the splash and returns what it started after its 5 s wait and 3 s more. */
    private Intent splashRoute() {
        Activity splash = Robolectric.buildActivity(SplashActivityNew.class).setup().get();
        // Idling for 5 s runs everything posted up to that point, and the splash must not have
        // started anything yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // By 8 s the splash has started its next screen and finished itself.
        assertTrue(splash.isFinishing());
        Intent started = shadowOf(splash).getNextStartedActivity();
        // The 15 s interstitial fallback must not open a second home screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertNull(shadowOf(splash).getNextStartedActivity());
        return started;
    }

    @Test
    public void splashOpensMainScreenWhenNotFromPlayStore() {
        // With the default installer, which is not the Play Store, the route still ends at
        // MainActivity.
        assertEquals(MainActivity.class.getName(), splashRoute().getComponent().getClassName());
    }

    @Test
    public void splashGoesThroughConsentAndUnfilledAdForOnlinePlayUser() {
        // Robolectric reports a connected network by default, so this user is online. The ad never
        // fills, the route still ends at MainActivity, and EEA_USER is stored as false along the
        // way.
        installedFromPlayStore();
        assertEquals(MainActivity.class.getName(), splashRoute().getComponent().getClassName());
        assertFalse(FastSave.getInstance().getBoolean("EEA_USER", true));
    }

    @Test
    public void splashSkipsConsentForBuyer() {
        installedFromPlayStore();
        // A stored purchase skips consent: EEA_USER still reads as its default of true, so it was
        // never stored as false, and REMOVE_ADS stays set.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        assertEquals(MainActivity.class.getName(), splashRoute().getComponent().getClassName());
        assertTrue(FastSave.getInstance().getBoolean("REMOVE_ADS", false));
        assertTrue(FastSave.getInstance().getBoolean("EEA_USER", true));
    }

    @Test
    public void mainScreenButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btn_enable_keyboard).performClick();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        // ids and screens are parallel arrays, so the button at each index must open the screen at
        // the same index.
        int[] ids = {R.id.btn_themes, R.id.btn_dictionary, R.id.btn_verbs, R.id.btn_translator};
        Class<?>[] screens = {ThemeActivity.class, DefinitionAndSynonymsActivity.class,
                VerbAndPronounceActivity.class, Text_Translator_Activity.class};
        for (int i = 0; i < ids.length; i++) {
            main.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The picker is a system dialog, not a screen of the app.
        main.findViewById(R.id.btn_choose_keyboard).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backAsksToExitAndNoReturnsToMainScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back starts ExitActivity and finishes the home screen; answering no then finishes the
        // dialog and starts a new MainActivity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
        assertEquals(ExitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        exit.findViewById(R.id.app_exit_btn_no).performClick();
        assertTrue(exit.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitYesFinishesWithoutOpeningAnything() {
        ExitActivity exit = Robolectric.buildActivity(ExitActivity.class).setup().get();
        // Yes only finishes the dialog, and no screen follows.
        exit.findViewById(R.id.app_exit_btn_yes).performClick();
        assertTrue(exit.isFinishing());
        assertNull(shadowOf(exit).getNextStartedActivity());
    }

    @Test
    public void screenBannerIsReplacedWhenTheScreenResumes() {
        // Both flags are written before any screen starts, so the banner code sees them; adtype
        // goes straight into the fast_save preference file.
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USERS_ONLY", true);
        context.getSharedPreferences("fast_save", Context.MODE_PRIVATE).edit().putString("adtype", "1").apply();
        // the dictionary screens' loaders stay queued, so they never copy alongside onCreate
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        for (Class<? extends Activity> screen : Arrays.asList(DefinitionAndSynonymsActivity.class,
                VerbAndPronounceActivity.class, Text_Translator_Activity.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            // After pause and resume there must be exactly one banner child, so a resumed screen
            // replaces its banner instead of adding a second; destroy must then remove it.
            controller.pause().resume();
            RelativeLayout ads = controller.get().findViewById(R.id.ad_layout);
            // The screen's simple name labels the failure message.
            assertEquals(screen.getSimpleName(), 1, ads.getChildCount());
            controller.destroy();
            assertEquals(screen.getSimpleName(), 0, ads.getChildCount());
        }
        // Drops the queued loaders so they never run after the test.
        background.shutdownNow();
    }

    @Test
    public void bannerOnlyForOnlinePlayUserWhoHasNotPaid() {
        RelativeLayout notPlay = new RelativeLayout(context);
        // Four cases, each on a new layout: not from the Play Store, a Play user who has not paid
        // and is online, a paid user, and an unpaid user who is offline. Only the second case
        // shows an AdView.
        AdNetworkClass.ShowBannerAd(context, notPlay);
        assertEquals(View.GONE, notPlay.getVisibility());

        installedFromPlayStore();
        RelativeLayout shown = new RelativeLayout(context);
        AdNetworkClass.ShowBannerAd(context, shown);
        assertEquals(View.VISIBLE, shown.getVisibility());
        assertTrue(shown.getChildAt(0) instanceof AdView);

        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
        RelativeLayout paid = new RelativeLayout(context);
        AdNetworkClass.ShowBannerAd(context, paid);
        assertEquals(View.GONE, paid.getVisibility());

        // REMOVE_ADS is reset first, so the last case differs from the shown one only in the
        // network.
        FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
        offline();
        RelativeLayout noNetwork = new RelativeLayout(context);
        AdNetworkClass.ShowBannerAd(context, noNetwork);
        assertEquals(View.GONE, noNetwork.getVisibility());
    }
}
