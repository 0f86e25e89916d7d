/*
 * Starts the NuCore SDK when run: it marks the SDK enabled, creates and initialises the core with
 * the game's version, identifier and market, then sets up the alert window. Only when the device
 * reports a network connection and main enables live tuning does it configure
 * LiveTuningUpdateManager (tuning directory, timeout, busy-screen layout) and request its
 * commands. A promotion check follows in every case.
 */
package com.vellafen.galagase;

import com.zenlelor.nusdk.core.Config;
import com.zenlelor.nusdk.core.NuCore;
import com.vellafen.gamestick.galagase.R;

class NUSDKInitTask implements Runnable
{
	@Override
	public void run()
	{
		// The flag is set before any SDK call, so it stays true even if a later call throws.
		NUSDKManager.bNuEnabled = true;
		
		NuCore.onCreate(NUSDKManager.m_MainObject);

		NuCore.init(new NuCore.ConfigInfo(main.class, R.drawable.icon, GAME_VER, GAME_ID, Config.eMarket.Google),
							NUSDKManager.m_MainObject, NUSDKManager.m_pInstance);

		NUSDKManager.JInitAlertWindow();
		
		// The network check is taken once here; with no connection the whole live-tuning block is
		// skipped, and this task never marks tuning parameters as initialised.
		boolean bIsConnect = NUSDKManager.m_pInstance.isNetworkConnected();
		
		if(bIsConnect && main.bEnableLiveTuning){
			com.zenlelor.nusdk.livetuning.LiveTuningUpdateManager.init(NUSDKManager.m_MainObject, GAME_TUNE_DIR);
			com.zenlelor.nusdk.livetuning.LiveTuningUpdateManager.setGlobalTimeout(LIVE_TUNING_GLOBAL_TIMEOUT_MS);
			com.zenlelor.nusdk.livetuning.LiveTuningUpdateManager.setBusyStateProps(
					1,
					TUNE_BUSY_TOAST_NAMCO_PREFIX, TUNE_BUSY_TOAST_TEXT_PREFIX, true, 
					new com.zenlelor.nusdk.livetuning.BusyStateActivity.BusyStateConfigInfo(
							R.layout.busy_state,
							R.id.tvBusyStateTitle,
							R.id.tvBusyStateInfoText,
							R.id.tvBusyStateActionText,
							R.id.tvBusyStateProgressText,
							R.id.ivBusyStateIcon,
							R.id.pbBusyStateProgress,
							R.id.llHorizontalLayout,
							R.id.bButtonInternal, R.id.bButtonExternal,
							R.id.bButtonConfirm));
	        
			// The listener is registered before getAndExecuteCommands, so its completion callback
			// is in place when the commands run.
			com.zenlelor.nusdk.livetuning.LiveTuningUpdateManager.setListener(new com.zenlelor.nusdk.livetuning.LiveTuningUpdateStateListener() {
	            @Override
	            public void onUpdateChecked(boolean updateChecked) 
	            {
	            }
	            
	            @Override
	            public void onAllCommandsExecuted(boolean allExecuted) 
	            {
	            	NuCore.setTuningParamsInitialized(true);
	            	NUSDKManager.checkAllLogs();
	            }
	        });
			
			com.zenlelor.nusdk.livetuning.LiveTuningUpdateManager.getAndExecuteCommands(NUSDKManager.promotionTrigger);
        }
  
		NUSDKManager.checkPromotionAvailable();
	}
		
	//----------------------------------------------------------------------------------------------------
	// variables
	//----------------------------------------------------------------------------------------------------	
	private final static String GAME_VER = "1.0.0-test";
	private final static String GAME_ID = "0123456789ABCDEF";
	private final static String GAME_TUNE_DIR = "Tune";
	private final static String TUNE_BUSY_TOAST_NAMCO_PREFIX = "Namco";
	private final static String TUNE_BUSY_TOAST_TEXT_PREFIX = "Press BACK to cancel!";
	/**
	 * Sixty seconds, passed to setGlobalTimeout.
	 */
	private final static int LIVE_TUNING_GLOBAL_TIMEOUT_MS = 60000;
}
