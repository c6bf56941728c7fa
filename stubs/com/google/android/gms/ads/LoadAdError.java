// Stand-in for the Google Mobile Ads SDK (not served here): the error every load reports, since
// there is no ad network; NO_FILL is the one it uses.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final LoadAdError NO_FILL = new LoadAdError(3, "No fill: no ad network in this build");

    private LoadAdError(int code, String message) {
        super(code, message);
    }
}
