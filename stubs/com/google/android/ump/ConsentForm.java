// Stand-in for the User Messaging Platform (not served here): a consent form as callers use it.
// No form ever loads here, so no instance is ever made.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {
    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
