/*
 * Static bridge from the game activity to the SDK core. initNUSDKManager stores the activity and
 * creates the one instance, so it must run before onCreate, JInitAlertWindow or
 * isNetworkConnected, because each of them uses that activity. onCreate posts the init task to the
 * UI thread. The life-cycle, ad bar, promotion and log calls pass straight through to the core.
 */
package com.vellafen.galagase;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.RelativeLayout;

import com.zenlelor.nusdk.alertwindow.AlertWindow;
import com.zenlelor.nusdk.core.NuCore;

/**
 * Joins main to the NuSDK: keeps the activity, runs NUSDKInitTask and forwards the activity's
 * life cycle to NuCore.
 */
class NUSDKManager
{
	static boolean bNuEnabled = false;
	static main m_MainObject = null;
	static NUSDKManager m_pInstance = null;
	/** Passed to live tuning when it fetches its commands. */
	static boolean promotionTrigger = false;

	static void initNUSDKManager(main obj)
	{
		// Null until this runs, and every later use of the activity depends on it.
		m_MainObject = obj;
		m_pInstance = new NUSDKManager();
	}

	static void onCreate()
	{
		m_MainObject.runOnUiThread(new NUSDKInitTask());
	}

	static void SetAdBarEnabled(boolean enabled)
	{
		NuCore.setAdBarEnabled(enabled);
	}

	static void onPause()
	{
		NuCore.onPause();
	}

	static void onResume(RelativeLayout layout)
	{
		NuCore.onResume(layout);
	}

	static void onDestroy()
	{
		NuCore.onDestroy();
	}

	static void checkPromotionAvailable()
	{
		NuCore.checkPromotionAvailable();
	}

	static void JInitAlertWindow()
	{
		AlertWindow.init(m_MainObject);
	}

	static void checkAllLogs()
	{
		NuCore.checkAllLogs();
	}

	boolean isNetworkConnected()
	{
		ConnectivityManager cm = (ConnectivityManager) m_MainObject.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
