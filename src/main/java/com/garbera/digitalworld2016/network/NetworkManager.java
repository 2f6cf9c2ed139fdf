/*
 * Answers whether the system reports a connected default network; it says nothing about whether a
 * given server can be reached.
 */
package com.garbera.digitalworld2016.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

    /**
     * True when the device has a connected active network.
     */
    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // With no active network the info is null, hence false.
        return info != null && info.isConnected();
    }
}
