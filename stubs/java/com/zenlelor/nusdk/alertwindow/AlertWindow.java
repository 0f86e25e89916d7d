// Stand-in for the NuSDK alert window (an ad service, not rebuilt): keeps its activity, shows nothing.
package com.zenlelor.nusdk.alertwindow;

import android.app.Activity;

public final class AlertWindow {
    public static Activity s_activity = null;

    public static void init(Activity activity) { s_activity = activity; }

    public static void resetAlertViewDimensions() { }
}
