package com.velvetix.bigkeyboard.ts;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class eu_consent_Class {

    /**
     * True when there is an active network and it is connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
