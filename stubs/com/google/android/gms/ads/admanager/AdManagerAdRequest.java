// Stand-in for the Google Mobile Ads SDK (not served here): an Ad Manager request with no options.
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {
    public static class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
