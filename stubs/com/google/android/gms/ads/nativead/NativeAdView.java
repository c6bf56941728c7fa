// Stand-in for the Google Mobile Ads SDK (not served here): a plain FrameLayout that only keeps
// the asset views it is given, so callers can read them back.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View iconView, bodyView, starRatingView, priceView, storeView, advertiserView,
            callToActionView;

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIconView(View view) { iconView = view; }
    public void setBodyView(View view) { bodyView = view; }
    public void setStarRatingView(View view) { starRatingView = view; }
    public void setPriceView(View view) { priceView = view; }
    public void setStoreView(View view) { storeView = view; }
    public void setAdvertiserView(View view) { advertiserView = view; }
    public void setCallToActionView(View view) { callToActionView = view; }

    // Nothing reads these back, so they are not kept.
    public void setHeadlineView(View view) { }
    public void setMediaView(MediaView view) { }
    public void setNativeAd(NativeAd ad) { }

    public View getIconView() { return iconView; }
    public View getBodyView() { return bodyView; }
    public View getStarRatingView() { return starRatingView; }
    public View getPriceView() { return priceView; }
    public View getStoreView() { return storeView; }
    public View getAdvertiserView() { return advertiserView; }
    public View getCallToActionView() { return callToActionView; }
}
