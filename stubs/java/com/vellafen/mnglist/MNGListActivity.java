// Stand-in for the more-games list screen (an ad service's screen, not rebuilt): an empty
// activity that marks itself running while it exists.
package com.vellafen.mnglist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import javax.microedition.khronos.opengles.GL10;

public class MNGListActivity extends Activity {
    public static MNGListActivity s_instance = null;
    public static boolean m_bMNGIsRunning = false;

    public static void startMNGListActivity(Activity activity, GL10 gl, int width, int height) {
        m_bMNGIsRunning = true;
        activity.startActivity(new Intent(activity, MNGListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        s_instance = this;
        m_bMNGIsRunning = true;
    }

    @Override
    protected void onDestroy() {
        s_instance = null;
        m_bMNGIsRunning = false;
        super.onDestroy();
    }
}
