// Stand-in for the NMA ad library (an ad service, not rebuilt): keeps and logs what it is asked
// under the tag "NMALib" and shows nothing.
package com.zenlelor.ads;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

public final class NMALib {
    private static final String TAG = "NMALib";

    public enum Store { NONE, GOOGLE_PLAY, AMAZON, SAMSUNG, BARNES_NOBLE }

    public static Store s_store = Store.NONE;
    public static String s_localInterstitialsFolder = null;
    public static boolean s_localInterstitialsEnabled = false;
    public static String s_lastRequest = null;

    public static void init(String appId, Store store, Activity activity, RelativeLayout layout) {
        s_store = store;
        Log.i(TAG, "init " + appId + " " + store);
    }

    public static void onStart() { Log.i(TAG, "onStart"); }

    public static void onStop() { Log.i(TAG, "onStop"); }

    public static void onPause() { Log.i(TAG, "onPause"); }

    public static void onResume() { Log.i(TAG, "onResume"); }

    public static void onDestroy() { Log.i(TAG, "onDestroy"); }

    public static void setLocalInterstitialsFolder(String folder) {
        s_localInterstitialsFolder = folder;
    }

    public static void setLocalInterstitialsEnabled(boolean enabled) {
        s_localInterstitialsEnabled = enabled;
    }

    public static void launchInterstitial(String placement) {
        s_lastRequest = placement;
        Log.i(TAG, "interstitial " + placement);
    }

    public static void launchMoreGames() {
        s_lastRequest = "more_games";
        Log.i(TAG, "more games");
    }
}
