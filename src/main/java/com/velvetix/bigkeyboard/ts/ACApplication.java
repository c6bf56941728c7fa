package com.velvetix.bigkeyboard.ts;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Application class: sets up FastSave and answers the purchase and installer checks the screens
 * make.
 */
public class ACApplication extends Application {

    private static ACApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        FastSave.init(getApplicationContext());
    }

    /**
     * There is no billing in the app: the stored "REMOVE_ADS" flag answers, unpaid by default.
     */
    public static boolean IsAdPurchased() {
        return FastSave.getInstance().getBoolean("REMOVE_ADS", false);
    }

    /**
     * Whether the app was installed by the Play Store.
     */
    public static boolean IsGooglePlayUser() {
        return "com.android.vending".equals(
                instance.getPackageManager().getInstallerPackageName(instance.getPackageName()));
    }
}
