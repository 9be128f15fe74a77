/*
 * Hands out one shared instance created when the class loads, and reports whether the device has a
 * connected active network by asking the connectivity service fresh on each call.
 */
package com.lorvanix.addicon;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PFPE_AppStatusBanner {
    private static PFPE_AppStatusBanner instance = new PFPE_AppStatusBanner();

    public static PFPE_AppStatusBanner getInstance(Context ctx) {
        return instance;
    }

    public boolean isOnline(Context con) {
        ConnectivityManager connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no default network, so that case counts as
        // offline instead of failing.
        return networkInfo != null && networkInfo.isConnected();
    }
}
