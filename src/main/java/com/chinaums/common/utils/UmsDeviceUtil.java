/*
 * Reads two facts about the device's network. getLocalIPAddress scans the network interfaces for
 * an address that is not loopback. networkConnected asks the connectivity service whether the
 * active network reports internet capability. Both are static and keep no state between calls.
 */
package com.chinaums.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.chinaums.common.utils.core.Utils;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class UmsDeviceUtil {

    public static String getLocalIPAddress() {
        String IPADRESS = "0.0.0.0";
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (!ip.isLoopbackAddress()) {
                        return ip.getHostAddress();
                    }
                }
            }
        } catch (SocketException ignored) {
        }
        return IPADRESS;
    }

    /**
     * Returns true only when an active network exists and its capabilities include
     * NET_CAPABILITY_INTERNET. That capability means the network is meant to reach the internet;
     * it does not confirm that the network has been validated.
     */
    public static boolean networkConnected() {
        Context context = Utils.getContext();
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = connMgr.getActiveNetwork();
        if (network == null) {
            return false;
        } else {
            NetworkCapabilities capabilities = connMgr.getNetworkCapabilities(network);
            // Capabilities can be null when the network disconnects between the two calls, and
            // that case counts as not connected.
            if (capabilities == null || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
