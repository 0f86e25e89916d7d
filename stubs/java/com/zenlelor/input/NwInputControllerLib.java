// Stand-in for the controller library (a device's library, not rebuilt): keeps one delegate per
// controller type and logs its life cycle under the tag "NwInputControllerLib". No controller
// device is attached here, so the MOGA queries answer -1; a run plays the device's part by
// calling the installed delegate.
package com.zenlelor.input;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.EnumMap;
import java.util.Map;

public final class NwInputControllerLib {
    private static final String TAG = "NwInputControllerLib";
    private static final Map<NWIC_Type, NwInputControllerDelegate> s_delegates =
            new EnumMap<NWIC_Type, NwInputControllerDelegate>(NWIC_Type.class);

    public static void onCreate(Context context) {
        s_delegates.clear();
        Log.i(TAG, "onCreate");
    }

    public static void onPause() { Log.i(TAG, "onPause"); }

    public static void onResume() { Log.i(TAG, "onResume"); }

    public static void onDestroy() {
        s_delegates.clear();
        Log.i(TAG, "onDestroy");
    }

    public static void addInputController(NWIC_Type type, View view, NwInputControllerDelegate delegate) {
        s_delegates.put(type, delegate);
    }

    public static NwInputControllerDelegate getInstalledInputController(NWIC_Type type) {
        return s_delegates.get(type);
    }

    public static int getMogaControllerConnected(int type) { return -1; }

    public static int getMogaControllerType() { return -1; }
}
