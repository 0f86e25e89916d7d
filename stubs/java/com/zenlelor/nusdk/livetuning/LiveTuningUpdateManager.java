// Stand-in for the NuSDK live tuning (an ad service's tuning server, not here): keeps what it is
// given; with no server there are no commands, so getAndExecuteCommands tells the listener that
// the zero commands were checked and executed.
package com.zenlelor.nusdk.livetuning;

import android.app.Activity;
import android.util.Log;

public final class LiveTuningUpdateManager {
    public static Activity s_activity = null;
    public static String s_tuneDir = null;
    public static int s_globalTimeoutMs = 0;
    public static BusyStateActivity.BusyStateConfigInfo s_busyState = null;
    private static LiveTuningUpdateStateListener s_listener = null;

    public static void init(Activity activity, String tuneDir) {
        s_activity = activity;
        s_tuneDir = tuneDir;
    }

    public static void setGlobalTimeout(int timeoutMs) { s_globalTimeoutMs = timeoutMs; }

    public static void setBusyStateProps(int mode, String titlePrefix, String textPrefix, boolean cancelable,
            BusyStateActivity.BusyStateConfigInfo config) {
        s_busyState = config;
    }

    public static void setListener(LiveTuningUpdateStateListener listener) { s_listener = listener; }

    public static void getAndExecuteCommands(boolean promotionTrigger) {
        Log.i("LiveTuning", "0 commands");
        if (s_listener != null) {
            s_listener.onUpdateChecked(true);
            s_listener.onAllCommandsExecuted(true);
        }
    }
}
