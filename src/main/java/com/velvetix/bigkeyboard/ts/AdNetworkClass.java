/*
 * Places AdMob ads into layouts the caller supplies, or hides those layouts when no ad should
 * show. Every public Show method runs the same gate: if ACApplication reports ads purchased, or
 * the user is not a Google Play user, or eu_consent_Class finds the device offline, the given
 * RelativeLayout is set GONE. Otherwise a banner AdView is added to it, or a native ad is
 * requested and, once loaded, filled into the caller's NativeAdView and swapped into a
 * FrameLayout. All state is static and shared: the last banner view and the last loaded native ad,
 * which the Destroy methods release.
 */
package com.velvetix.bigkeyboard.ts;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Extends Application, yet every field and method apart from the constructor is static, so callers
 * use the class name and need no instance.
 */
public class AdNetworkClass extends Application {
    /**
     * Holds only the banner made by the latest call of any of the three banner methods; each call
     * replaces it, and earlier views stay in their layouts.
     */
    private static AdView mBannerAdView;
    /**
     * Also replaced on every banner call: full parent width and a height that wraps the ad, so the
     * view takes the height of whatever size was set.
     */
    private static RelativeLayout.LayoutParams mLayoutParams;
    /**
     * Shared by both native populate methods, so it holds the last native ad loaded through either
     * path; DestroyNativeAd and DestroyNativeBannerAd both release this one object.
     */
    private static NativeAd mNativeAd;

    public AdNetworkClass() {
    }

    /**
     * Adds an adaptive banner to the layout when the gate passes. The purchase check comes first,
     * so a purchased user never reaches the Play or network checks, and each failing check hides
     * the layout.
     */
    public static void ShowBannerAd(Context context, RelativeLayout layout) {
        try {
            if (ACApplication.IsAdPurchased()) {
                HideAdLayout(layout);
            } else if (ACApplication.IsGooglePlayUser()) {
                if (eu_consent_Class.isOnline(context)) {
                    // A new AdView is made on every call, so calling twice on the same layout adds
                    // a second banner child rather than replacing the first.
                    mBannerAdView = new AdView(context);
                    mBannerAdView.setAdSize(AdMobBannerAdSize(context));
                    mBannerAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
                    // Loading runs asynchronously, so the view is attached below while the request
                    // is still in flight and shows once the ad arrives.
                    mBannerAdView.loadAd(GetAdRequest());
                    mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layout.addView(mBannerAdView, mLayoutParams);
                } else {
                    HideAdLayout(layout);
                }
            } else {
                HideAdLayout(layout);
            }

        } catch (Exception e) {
            // Any exception, such as one from a null layout, is only printed; the layout keeps
            // whatever visibility it had.
            e.printStackTrace();
        }

    }

    /**
     * Runs exactly the same steps as ShowBannerAd, with the same adaptive size and banner unit id,
     * so both request from the same unit.
     */
    public static void ShowSplashBannerAd(Context context, RelativeLayout layout) {
        try {
            if (ACApplication.IsAdPurchased()) {
                HideAdLayout(layout);
            } else if (ACApplication.IsGooglePlayUser()) {
                if (eu_consent_Class.isOnline(context)) {
                    mBannerAdView = new AdView(context);
                    mBannerAdView.setAdSize(AdMobBannerAdSize(context));
                    mBannerAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
                    mBannerAdView.loadAd(GetAdRequest());
                    mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layout.addView(mBannerAdView, mLayoutParams);
                } else {
                    HideAdLayout(layout);
                }
            } else {
                HideAdLayout(layout);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Adaptive banner sized to the current screen width in dp
    private static AdSize AdMobBannerAdSize(Context context) {
        // Width comes from the current configuration: on a screen 411 dp wide the banner is 411 dp
        // across, and the SDK picks the height for the current orientation.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context,
                context.getResources().getConfiguration().screenWidthDp);
    }

    /**
     * Same gate and banner unit as ShowBannerAd, but with the fixed 300 by 250 dp medium rectangle
     * size in place of the adaptive one.
     */
    public static void ShowBannerRectangleAd(Context context, RelativeLayout layout) {
        try {
            if (ACApplication.IsAdPurchased()) {
                HideAdLayout(layout);
            } else if (ACApplication.IsGooglePlayUser()) {
                if (eu_consent_Class.isOnline(context)) {
                    mBannerAdView = new AdView(context);
                    mBannerAdView.setAdSize(AdSize.MEDIUM_RECTANGLE);
                    mBannerAdView.setAdUnitId(eu_consent_Helper.admob_banner_ad_unit);
                    mBannerAdView.loadAd(GetAdRequest());
                    mLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layout.addView(mBannerAdView, mLayoutParams);
                } else {
                    HideAdLayout(layout);
                }
            } else {
                HideAdLayout(layout);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests one native ad when the gate passes. Only adLayout is hidden on the failing paths;
     * frameAdLayout is touched only when an ad arrives, when its children are replaced by adView
     * after PopulateNativeAdView fills it.
     */
    public static void ShowNativeAd(Context context, final FrameLayout frameAdLayout, RelativeLayout adLayout, final NativeAdView adView) {
        try {
            if (ACApplication.IsAdPurchased()) {
                HideAdLayout(adLayout);
            } else if (ACApplication.IsGooglePlayUser()) {
                if (eu_consent_Class.isOnline(context)) {
                    AdLoader.Builder builder = new AdLoader.Builder(context, eu_consent_Helper.ad_mob_native_ad_id);
                    builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        public void onNativeAdLoaded(NativeAd ad) {
                            PopulateNativeAdView(ad, adView);
                            // Clearing first detaches adView if it is already in the frame, so a
                            // repeat load can add it again; adding a view that still has a parent
                            // throws IllegalStateException.
                            frameAdLayout.removeAllViews();
                            frameAdLayout.addView(adView);
                        }
                    });
                    // Video assets in the native ad start muted.
                    VideoOptions videoOptions = (new VideoOptions.Builder()).setStartMuted(true).build();
                    NativeAdOptions nativeAdOptions = (new NativeAdOptions.Builder()).setVideoOptions(videoOptions).build();
                    builder.withNativeAdOptions(nativeAdOptions);
                    builder.withAdListener(new AdListener() {
                        // A failed load only calls the base listener: nothing is hidden, so
                        // frameAdLayout keeps its previous content and adLayout its visibility.
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }
                    }).build().loadAd(GetAdRequest());
                } else {
                    HideAdLayout(adLayout);
                }
            } else {
                HideAdLayout(adLayout);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the ad's assets to children of adView by fixed ids, then registers the ad. The layout
     * must hold those ids with matching types (TextView, Button, ImageView, RatingBar, MediaView);
     * a missing or mistyped view throws, the exception is printed, and setNativeAd at the end is
     * never reached.
     */
    private static void PopulateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        try {
            // Stored before any view work, so the ad can be destroyed later even if binding below
            // throws.
            mNativeAd = nativeAd;
            View iconView = adView.findViewById(R.id.ad_app_icon);
            View headlineView = adView.findViewById(R.id.ad_headline);
            View bodyView = adView.findViewById(R.id.ad_body);
            View starsView = adView.findViewById(R.id.ad_stars);
            View priceView = adView.findViewById(R.id.ad_price);
            View storeView = adView.findViewById(R.id.ad_store);
            View advertiserView = adView.findViewById(R.id.ad_advertiser);
            View callToActionView = adView.findViewById(R.id.ad_call_to_action);
            // Registering the asset views tells the NativeAdView which children show which assets,
            // for its click and impression handling.
            adView.setIconView(iconView);
            adView.setHeadlineView(headlineView);
            adView.setBodyView(bodyView);
            adView.setStarRatingView(starsView);
            adView.setPriceView(priceView);
            adView.setStoreView(storeView);
            adView.setAdvertiserView(advertiserView);
            adView.setCallToActionView(callToActionView);
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            ((TextView)headlineView).setText(nativeAd.getHeadline());
            ((TextView)bodyView).setText(nativeAd.getBody());
            ((Button)callToActionView).setText(nativeAd.getCallToAction());
            // A missing body is made INVISIBLE, keeping its space; the icon, price and store
            // checks below use GONE, which collapses the view instead.
            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView)adView.getBodyView()).setText(nativeAd.getBody());
            }

            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button)adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }

            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView)adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.GONE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView)adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.GONE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView)adView.getStoreView()).setText(nativeAd.getStore());
            }

            // For a null rating the bar is hidden here, but the fixed settings below show it again
            // with whatever rating it already had.
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // These fixed settings run last and win over the checks above: body and store always
            // end GONE, and stars and advertiser always end VISIBLE, even when the ad has no
            // rating or advertiser.
            bodyView.setVisibility(View.GONE);
            starsView.setVisibility(View.VISIBLE);
            advertiserView.setVisibility(View.VISIBLE);
            storeView.setVisibility(View.GONE);
            // Called after every asset view is set and filled, which registers the ad with the
            // view.
            adView.setNativeAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases whichever native ad either path loaded last; does nothing before the first load.
     */
    public static void DestroyNativeAd() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }

    }

    /**
     * A native ad has nothing to pause: it stays alive for the screen's resume, and DestroyNativeAd
     * releases it.
     */
    public static void PauseNativeAd() {
    }

    /**
     * Same gate, unit id, muted-video options and frame swap as ShowNativeAd; only the populate
     * step differs, using PopulateNativeBannerAdView.
     */
    public static void ShowNativeBannerAd(Context context, final FrameLayout frameAdLayout, RelativeLayout adLayout, final NativeAdView adView) {
        try {
            if (ACApplication.IsAdPurchased()) {
                HideAdLayout(adLayout);
            } else if (ACApplication.IsGooglePlayUser()) {
                if (eu_consent_Class.isOnline(context)) {
                    AdLoader.Builder builder = new AdLoader.Builder(context, eu_consent_Helper.ad_mob_native_ad_id);
                    builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        public void onNativeAdLoaded(NativeAd ad) {
                            PopulateNativeBannerAdView(ad, adView);
                            frameAdLayout.removeAllViews();
                            frameAdLayout.addView(adView);
                        }
                    });
                    VideoOptions videoOptions = (new VideoOptions.Builder()).setStartMuted(true).build();
                    NativeAdOptions nativeAdOptions = (new NativeAdOptions.Builder()).setVideoOptions(videoOptions).build();
                    builder.withNativeAdOptions(nativeAdOptions);
                    builder.withAdListener(new AdListener() {
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            super.onAdFailedToLoad(loadAdError);
                        }
                    }).build().loadAd(GetAdRequest());
                } else {
                    HideAdLayout(adLayout);
                }
            } else {
                HideAdLayout(adLayout);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds assets like PopulateNativeAdView, with the same id and type requirements, but skips
     * the body and call-to-action null checks, marks a missing price or store INVISIBLE rather
     * than GONE, and also hides the price at the end.
     */
    private static void PopulateNativeBannerAdView(NativeAd nativeAd, NativeAdView adView) {
        try {
            mNativeAd = nativeAd;
            View iconView = adView.findViewById(R.id.ad_app_icon);
            View headlineView = adView.findViewById(R.id.ad_headline);
            View bodyView = adView.findViewById(R.id.ad_body);
            View starsView = adView.findViewById(R.id.ad_stars);
            View priceView = adView.findViewById(R.id.ad_price);
            View storeView = adView.findViewById(R.id.ad_store);
            View advertiserView = adView.findViewById(R.id.ad_advertiser);
            View callToActionView = adView.findViewById(R.id.ad_call_to_action);
            adView.setIconView(iconView);
            adView.setHeadlineView(headlineView);
            adView.setBodyView(bodyView);
            adView.setStarRatingView(starsView);
            adView.setPriceView(priceView);
            adView.setStoreView(storeView);
            adView.setAdvertiserView(advertiserView);
            adView.setCallToActionView(callToActionView);
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
            ((TextView)headlineView).setText(nativeAd.getHeadline());
            ((TextView)bodyView).setText(nativeAd.getBody());
            ((Button)callToActionView).setText(nativeAd.getCallToAction());
            if (nativeAd.getIcon() == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView)adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView)adView.getPriceView()).setText(nativeAd.getPrice());
            }

            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView)adView.getStoreView()).setText(nativeAd.getStore());
            }

            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar)adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }

            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView)adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            // Final fixed settings: body, store and price end GONE and stars and advertiser
            // VISIBLE, leaving icon, headline, rating bar, advertiser, call to action and media as
            // the only assets that can show.
            bodyView.setVisibility(View.GONE);
            starsView.setVisibility(View.VISIBLE);
            advertiserView.setVisibility(View.VISIBLE);
            storeView.setVisibility(View.GONE);
            priceView.setVisibility(View.GONE);
            adView.setNativeAd(nativeAd);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Releases the same shared mNativeAd as DestroyNativeAd, so either method frees the ad from
     * either native path.
     */
    public static void DestroyNativeBannerAd() {
        if (mNativeAd != null) {
            mNativeAd.destroy();
        }

    }

    /**
     * As PauseNativeAd: the ad stays alive, and DestroyNativeBannerAd releases it.
     */
    public static void PauseNativeBannerAd() {
    }

    /**
     * Builds a fresh default request with no extras for every load, banner or native.
     */
    private static AdRequest GetAdRequest() {
        return (new AdRequest.Builder()).build();
    }

    /**
     * GONE collapses the layout so it takes no space; a null layout throws inside the try, and the
     * exception is only printed.
     */
    public static void HideAdLayout(RelativeLayout layout) {
        try {
            layout.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
