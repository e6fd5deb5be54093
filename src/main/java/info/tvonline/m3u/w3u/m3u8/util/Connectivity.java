/*
 * Static checks of the device's network and proxy state, read fresh from the system on every call
 * rather than cached.
 */
package info.tvonline.m3u.w3u.m3u8.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Connectivity {

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected(Context context) {
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // not connected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * True when the device sends its traffic through a proxy.
     */
    public static boolean isBlocked() {
        // Reads only the JVM property. Null or an empty host counts as no proxy.
        String proxyHost = System.getProperty("http.proxyHost");
        return proxyHost != null && proxyHost.length() > 0;
    }
}
