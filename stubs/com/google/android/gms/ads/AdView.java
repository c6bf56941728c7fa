// Stand-in for the Google Mobile Ads SDK (not served here): a plain, empty View. There is no ad
// network, so loadAd never fills it; callers set no listener, so there is no one to tell.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
