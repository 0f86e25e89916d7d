// Stand-in for the location-by-network lookup library (no lookup service here). execute finishes
// off the caller's thread, then calls the listener, also when the listener is set just after.
// The getters answer only what the device itself knows: its locale's country and its own
// network address; the rest is null.
package com.zenlelor.utils;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

public final class WimiInfo {
    private static WimiListener s_listener = null;
    private static boolean s_done = false;
    private static String s_country = null;
    private static String s_ip = null;

    public static synchronized void setListener(WimiListener listener) {
        s_listener = listener;
        if (s_done) {
            complete();
        }
    }

    public static void execute(Context context) {
        synchronized (WimiInfo.class) {
            s_done = false;
        }
        new Thread(new Runnable() {
            public void run() {
                String country = Locale.getDefault().getCountry();
                String ip = null;
                try {
                    for (NetworkInterface nic : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                        for (InetAddress address : Collections.list(nic.getInetAddresses())) {
                            if (ip == null && !address.isLoopbackAddress() && address instanceof Inet4Address)
                                ip = address.getHostAddress();
                        }
                    }
                } catch (Exception e) {
                }
                synchronized (WimiInfo.class) {
                    s_country = country;
                    s_ip = ip;
                    s_done = true;
                    complete();
                }
            }
        }).start();
    }

    private static void complete() {
        if (s_listener != null) {
            WimiListener listener = s_listener;
            s_listener = null;
            listener.onComplete();
        }
    }

    public static synchronized String getCountry() { return s_country; }

    public static synchronized String getIp() { return s_ip; }

    public static String getStateRegion() { return null; }

    public static String getCity() { return null; }

    public static String getLatitude() { return null; }

    public static String getLongitude() { return null; }

    public static String getOrganization() { return null; }
}
