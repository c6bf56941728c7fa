// Stand-in for the Google Mobile Ads SDK (not served here): the ad events callers override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
