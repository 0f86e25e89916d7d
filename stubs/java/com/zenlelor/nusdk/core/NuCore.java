// Stand-in for the NuSDK publisher SDK's core (ads, alerts and live tuning; an ad service, not
// rebuilt): keeps what it is given, logs under the tag "NuCore" and shows nothing.
package com.zenlelor.nusdk.core;

import android.app.Activity;
import android.util.Log;
import android.widget.RelativeLayout;

public final class NuCore {
    private static final String TAG = "NuCore";

    public static final class ConfigInfo {
        public final Class<?> mainClass;
        public final int iconId;
        public final String gameVersion;
        public final String gameId;
        public final Config.eMarket market;

        public ConfigInfo(Class<?> mainClass, int iconId, String gameVersion, String gameId, Config.eMarket market) {
            this.mainClass = mainClass;
            this.iconId = iconId;
            this.gameVersion = gameVersion;
            this.gameId = gameId;
            this.market = market;
        }
    }

    public static Activity s_activity = null;
    public static ConfigInfo s_config = null;
    public static Object s_owner = null;
    public static boolean s_bAdBarEnabled = false;
    public static boolean s_bPaused = false;
    public static boolean s_bTuningParamsInitialized = false;

    public static void onCreate(Activity activity) {
        s_activity = activity;
        Log.i(TAG, "onCreate");
    }

    public static void init(ConfigInfo config, Activity activity, Object owner) {
        s_config = config;
        s_activity = activity;
        s_owner = owner;
        Log.i(TAG, "init " + config.gameId + " " + config.gameVersion + " " + config.market);
    }

    public static void setTuningParamsInitialized(boolean initialized) {
        s_bTuningParamsInitialized = initialized;
        Log.i(TAG, "tuning params initialized " + initialized);
    }

    public static void setAdBarEnabled(boolean enabled) { s_bAdBarEnabled = enabled; }

    public static void onPause() { s_bPaused = true; }

    public static void onResume(RelativeLayout layout) { s_bPaused = false; }

    public static void onDestroy() { s_activity = null; }

    public static void checkPromotionAvailable() { Log.i(TAG, "no promotion"); }

    public static void checkAllLogs() { Log.i(TAG, "logs checked"); }
}
