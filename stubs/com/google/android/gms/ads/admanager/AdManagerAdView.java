// Stand-in for the Google Mobile Ads SDK (not served here): a plain, empty View like AdView;
// loadAd never fills it and, with no listener set by callers, reports nothing.
package com.google.android.gms.ads.admanager;

import android.content.Context;

import com.google.android.gms.ads.AdView;

public class AdManagerAdView extends AdView {
    public AdManagerAdView(Context context) {
        super(context);
    }

    public void loadAd(AdManagerAdRequest adRequest) {
    }
}
