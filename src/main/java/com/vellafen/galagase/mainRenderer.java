/*
 * Bridges a native game engine to an Android GLSurfaceView: the surface callbacks initialize the
 * engine once per process, and each frame forwards input, state and audio between Java and native
 * code. Each frame first snapshots the audio state and clears the command flags. It then replays
 * the buffered touches, syncs the controller mode and held keys, and pushes ringer and volume
 * changes before nativeRender. Native code calls back into playMusic, pauseMusic, stopMusic and
 * setVibrate during rendering; these only record per-channel flags or a duration, which are
 * applied after the render returns. The app status, paint counter and controller flag live as
 * statics on main and gate drawing, pause and resume. Text-entry and keyboard work is posted to
 * the UI thread. setMainObject and the display field must be set before the surface and input-box
 * methods run.
 */
package com.vellafen.galagase;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.CursorAnchorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethodSession;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenlelor.ads.NMALib;
import com.vellafen.mnglist.MNGListActivity;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Also implements InputMethodSession, but toggleSoftInput is its only member here that does any
 * work; the rest are empty.
 */
class mainRenderer implements GLSurfaceView.Renderer
                            , InputMethodSession 
{
    Context m_context = null;
    /**
     * The int value, not the ordinal, is what nativeInit and nativeReinit receive as orientation:
     * Portrait is 0 and Landscape is 1.
     */
    public static enum GameOrientation {
    	Portrait(0),
    	Landscape(1);
    	
    	private final int value;
    	
    	private GameOrientation(int value) {
    		this.value = value;
    	} 
    	
    	public int getValue()
    	{
    		return value;
    	}
    	
    };  
	
	main				m_mainObject;
	Display 			m_display = null;
	FrameworkAudioManager m_audioManager;
	BaseImpl  baseImpl = new BaseImpl(); 
	boolean m_bKeyboardState = false;

	public  boolean m_bNativeRunning = false;
	
	/**
	 * Per-channel audio state for the 24 music channels, created together in
	 * createAudioOnSurfaceChanged and null until then.
	 */
	float[]	 	m_oldVolume = null;
	int[]	 	m_isPlayingState = null;
	int[]	 	m_stopState    = null;
	int[]	 	m_playState    = null;
	int[]	 	m_pauseState   = null;
	int[]	 	m_resumeState  = null;
	/**
	 * Bulk audio action applied every frame while set: 1 pauses the channels that were playing, 3
	 * reapplies volume and resumes every channel, and any other non-zero value does nothing.
	 */
	int			m_valuePausedResumed = 0;
	/**
	 * Cleared at the start of each running frame, set through setVibrate while the frame renders,
	 * and used once after nativeRender.
	 */
	int 		m_vibrateTime  = 0;

	/**
	 * Last ringer mode and music volume pushed to native; starting at -1 makes the first poll that
	 * has an audio manager always count as a change.
	 */
	private int  lastRingerMode  = -1;
	private int  lastVolumeLevel = -1 ;

	/**
	 * Fixed capacity of the touch buffer; touches past 500 within one frame are dropped until
	 * onDrawFrame drains it.
	 */
	int				m_nTouchSize  = 500;
	float[]			m_nTouchX;
	float[]			m_nTouchY;
	int[]			m_nTouchType;
	
	/**
	 * Count of buffered touches; m_nTouchUpdate is false while onDrawFrame replays them, so
	 * updateTouchEvent stores nothing during the replay.
	 */
	int				m_nTouchIndex;
	boolean			m_nTouchUpdate;

	boolean		    keyboardShown = false;

	/**
	 * Static so the state outlives a recreated renderer: nativeInit runs only once per process,
	 * and an orientation request survives until the next surface change.
	 */
	private static boolean			s_bNativeInit = false;
	private static boolean			s_bOrientationChanged = false;
	private static GameOrientation   s_eGameOrientation = GameOrientation.Portrait;
	
	boolean bDelayDrawOnPause    = false;
	long    timerStart           = 0 ;

    public mainRenderer(Context context)
    {
		m_context = context;
    }
    
    /**
     * Caches the input method manager on main, which ShowHideKeyboard and toggleSoftInput read
     * later, so this must run before either of them.
     */
    public void setMainObject(main obj) {
		m_mainObject = obj;
        
		m_mainObject.ApplicationInputManager = (InputMethodManager)
				m_mainObject.getSystemService(Context.INPUT_METHOD_SERVICE);
    }    
    
	/**
	 * Allocates the touch buffers and sets m_bNativeRunning, which onSurfaceChanged needs before
	 * it does anything.
	 */
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {		// Called once to set up the view.
		m_bNativeRunning = true;
		
		m_nTouchX  = new float[m_nTouchSize];
		m_nTouchY  = new float[m_nTouchSize];
		m_nTouchType  = new int[m_nTouchSize];
		
		for (int i = 0; i < m_nTouchSize; i++) {
			m_nTouchX[i]= 0;
			m_nTouchY[i]= 0;
			m_nTouchType[i] = 0;
		}

		m_nTouchIndex=0;
		m_nTouchUpdate = true;
	}

	/**
	 * Takes one of three paths: first-time native init, reinit after an orientation request, or a
	 * plain resize that is sent to native only in controller mode.
	 */
	public void onSurfaceChanged(GL10 gl, int w, int h) {
	    if (false == m_bNativeRunning) {
	        return;
	    }
	    
		if (!s_bNativeInit) {
			PackageManager packMgmr = m_context.getPackageManager();
			ApplicationInfo applicationInfo = null;
			try {
				applicationInfo = packMgmr.getApplicationInfo(main.s_main.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				// Without the package's own application info there is no APK path for the assets,
				// so startup stops with an unchecked exception.
				throw new RuntimeException("Unable to locate assets, aborting...");
			}
			String apkFilePath = applicationInfo.sourceDir;
			String filesPath   = m_context.getFilesDir().getAbsolutePath();
			
			// The version stays null if the lookup fails, and native then receives null.
			String app_ver = null;
			try {
				app_ver = m_context.getPackageManager().getPackageInfo(m_context.getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {}
			
			// Reads m_display, so the caller must have set it before the first surface change.
			int width  = m_display.getWidth();
			int height = m_display.getHeight();
			
			// If the surface size differs from the display size, use the display's values
			if ( (!main.m_bEnableController) && ( (width != w) || (height != h) ) ) {
			    // For example, outside controller mode a 1280x672 surface on a 1280x720 display is
			    // sent to native as 1280x720.
			    w = width;
			    h = height;
			}
			
			// 1 only for the two store types tested here and 0 for any other.
			int isMoreGames = 0;
			if( NMALib.Store.SAMSUNG == main.getStoreType() 
					|| NMALib.Store.GOOGLE_PLAY == main.getStoreType()) {
				isMoreGames = 1;
			}
			
			boolean hasKeyboard = NwControllerManager.IsSpecificGamestickController();

            if (main.m_bEnableController) {
                s_eGameOrientation = GameOrientation.Landscape;

                // Controller mode forces landscape, and the swap keeps width above height, e.g.
                // 720x1280 becomes 1280x720.
                if (w < h) {
                    ((main)m_context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    int aux = w;
                    w = h;
                    h = aux;
                }
            }
			
			// nativeInit and nativeResize get the same final size, after the display override or
			// the landscape swap.
			nativeInit(apkFilePath, filesPath, w, h, app_ver, isMoreGames, s_eGameOrientation.getValue(), hasKeyboard ? 1 : 0);
			nativeResize(w, h);
			
			// Audio is created only once; later surface changes reuse the existing manager.
			if (null == m_audioManager) {
				createAudioOnSurfaceChanged();
			}
			
			// Set last, so an exception thrown earlier leaves it false and the next surface change
			// tries the init again.
			s_bNativeInit = true;
		} else if (s_bOrientationChanged) {
		    int width  = m_display.getWidth();
		    int height = m_display.getHeight();
		    
		    if ( (!main.m_bEnableController) && ( (width != w) || (height != h) ) ) {
		        w = width;
		        h = height;
            }
			
            nativeReinit(w, h, s_eGameOrientation.getValue());
            
            if (null == m_audioManager) {
                createAudioOnSurfaceChanged();
            }
            
            s_bOrientationChanged = false;
		} else {
		    // Outside controller mode, later size changes with no orientation request are not sent
		    // to native.
		    if (main.m_bEnableController) {
		        nativeResize(w, h);
		    }
		}
	}
	
	
	/**
	 * Runs on the GL thread. When the app status is not running it only draws the pause frames;
	 * otherwise it drains input, renders and then applies the audio and vibration that the render
	 * queued.
	 */
	public void onDrawFrame(GL10 gl) {
	    // Checked before anything else, so while drawing is stopped the touch buffer is not
	    // drained either.
	    if (main.s_bStopDrawing) {
	        return ;
	    }
	    
		// When not running, only s_nPaintApp pause frames are drawn, counting down to 0.
		if (main.s_nAppStatus != main.APP_STATUS__RUN)
		{
			if (main.s_nPaintApp != 0) {
				nativeRenderOnPause();
				main.s_nPaintApp--;		
			}

			return;
		}

		// Cleared by appDestroy, which stops all native calls here even if the status still reads
		// running.
		if (!m_bNativeRunning)
			return;
				
		// Takes the playing and volume snapshot before the render, so isPlayingMusic called from
		// native during this frame returns the state from the start of the frame.
		resetAudioOnDrawFrame();
		//
		// Reset before draw frame
		m_vibrateTime   = 0;
		try {
		   // The stored finger state goes to native as the type argument, the first argument is
		   // always 0, and the coordinates are cut to int, e.g. 12.9 becomes 12.
		   if (m_nTouchIndex > 0) {
			   m_nTouchUpdate = false;
			   for (int t = 0; t < m_nTouchIndex; t++) {
				   nativeTouchEvent(0,m_nTouchType[t], (int)m_nTouchX[t], (int) m_nTouchY[t]);
			   }

			   m_nTouchIndex=0;
			   m_nTouchUpdate = true;
		   }
		}
		catch(Exception e) {
			e.printStackTrace();
		}
		
		// Pulls the controller mode from native before the key check below, so the check uses this
		// frame's mode.
		setControllerMode();
		
		// Pass held controller keys to native while in game mode
		if (main.m_bEnableController) {
			// A held key is sent as pressed again on every frame while game mode is active, so
			// holding a key repeats the press once per frame.
			for (NwControllerManager.GameKey key : NwControllerManager.GameKey.values()) {
				if (key.down && main.m_sControllerMode == main.ControllerMode.CONTROLLER_MODE_GAME) {
					nativeKeyPressed(key.code);
				}
			}
		}
		
		// Called for its side effect: any ringer or volume change reaches native before this frame
		// renders.
		getRingerMode();
		
		nativeRender();

		// Must follow nativeRender, because the play, pause and stop flags it reads are set by
		// native callbacks made during the render.
		playAudioOnDrawFrame();
		
		if (m_vibrateTime > 0) {
			vibrate(m_vibrateTime);
		}

		// The launch flag is cleared even when the list is already running, so each request is
		// acted on at most once.
		if(main.isNuSDKEnabled()) {
			if(main.s_bLaunchMNGActivity) {				
				// start the MNG list only if it isn't already running
				if(!MNGListActivity.m_bMNGIsRunning){	
					MNGListActivity.startMNGListActivity((Activity)m_context,gl,m_display.getWidth(),m_display.getHeight());
				}				
				main.s_bLaunchMNGActivity = false;
			}
		}
	}
	
	/**
	 * Does nothing when already paused or exiting. Unlike the queued callbacks, it pauses all 24
	 * channels directly, because no frame runs to apply the flags while paused.
	 */
	public void onPause() {
	  if (main.s_nAppStatus == main.APP_STATUS__PAUSE || main.s_nAppStatus == main.APP_STATUS__EXIT) {
		    return;
		} 

		main.s_nAppStatus = main.APP_STATUS__PAUSE;
		if (null != m_audioManager) {
		    m_audioManager.setStatusApp(main.APP_STATUS__PAUSE);
		}
		
		if (m_bNativeRunning) {
		    if (main.m_bEnableController && keyboardShown) {
		        hide_inputBox();
		    }
			nativePause();
			for (int t = 0; t < 24; t++) {
			    if (null != m_audioManager) {
			        m_audioManager.pauseMusic(t);
			    }
			}
		}
	}

	/**
	 * Does nothing when already running or exiting; it sets the status to running and the paint
	 * counter to 2, then resumes native only if the engine is up.
	 */
	public void onResume() {
	    if (main.s_nAppStatus == main.APP_STATUS__RUN || main.s_nAppStatus == main.APP_STATUS__EXIT) {
	        return ;
	    }
				
		bDelayDrawOnPause = true;
		timerStart = System.currentTimeMillis();
		
		main.s_nAppStatus = main.APP_STATUS__RUN;
		if (null != m_audioManager) {
		    m_audioManager.setStatusApp(main.APP_STATUS__RUN);
		}
		
		main.s_nPaintApp  = 2;
		
		if (m_bNativeRunning) {
			nativeResume();
		}
	}

	/**
	 * Does nothing unless closeAppClean is true. The exit status makes later onPause and onResume
	 * return early; every channel is stopped and unloaded, and an exception there is printed
	 * without stopping the shutdown.
	 */
	public void appDestroy(boolean closeAppClean) {
		if (closeAppClean) {
			m_bNativeRunning = false;

			main.s_nAppStatus = main.APP_STATUS__EXIT;
			if (null != m_audioManager) {
	            m_audioManager.setStatusApp(main.APP_STATUS__EXIT);
			}
			
			try {
				for (int b = 0; b < 24; b++) {
					m_audioManager.stopMusic(b);
					m_audioManager.unloadMusic(b);
				}
			}
			catch( Exception exc) {
				exc.printStackTrace();
			}
			
			// The process is ended directly only when the activity is not already finishing.
			if (!((Activity) m_context).isFinishing()){
				System.exit(0);
			} 
		}
	}
	
	// jni
	public native int   GetControllerMode();
	public native void  nativeInit(String apkFilePath, String filesPath, int width, int height, String appVersion, int isMoreGames, int orientation, int hasKeyboard) ;
	public native void  nativePause() ;
	public native void  nativeResume() ;
	public native void  nativeDestroy() ;
	public native void  nativeResize(int w, int h) ;
	public native void  nativeReinit(int w, int h, int orientation) ;
	public native int   nativeIsInLevelSelection() ;
	public native void  nativeTouchEvent(int finger_state, int type,   int x, int y);
	public native void  nativeRender() ; 
	public native void  nativeRenderOnPause() ;
	public native void  nativeSetInvincible() ;
	public native void  nativeSetAudioEnable(final int ringerMode, final int vol) ;
	public native void  nativeValidateEntry(final String str, final int id);
	public native void  nativeTouchKeyPressed(int iKeyCode);
	public native void  nativeKeyPressed(int iKeyCode);
	public native void  nativeKeyReleased(int iKeyCode);
	public native void  setEnableCheat(int iFlag);
	public native void  nativeBack() ;

	/**
	 * Called with touch data for the GL thread to pick up. A touch is dropped when the engine is
	 * not running, when a drain is in progress, or when the buffer is full; e.g. once entry 499 is
	 * stored the index becomes 500 and later touches are ignored until the next frame.
	 */
	public void updateTouchEvent(int finger_state,  float x, float y) {
		if ((!m_bNativeRunning) || (!m_nTouchUpdate) || (m_nTouchIndex>=m_nTouchSize))
			return;

		m_nTouchX[m_nTouchIndex]=x;
		m_nTouchY[m_nTouchIndex]=y;
		m_nTouchType[m_nTouchIndex] = finger_state;
		m_nTouchIndex++;
	}   

	/**
	 * These four methods are empty and have no effect.
	 */
	public void pauseAll()            { };
	public void resumeAll()           { };
	public void allowTouchMove(boolean touchMove)  { };
	public void openURLInBrowser(String URL)  { };
	
	// jni from java
	public void createAudioOnSurfaceChanged() {
		m_audioManager = new FrameworkAudioManager(m_context);

		m_oldVolume      = new float[24];
		m_isPlayingState = new int[24];
		m_stopState      = new int[24];
		m_playState      = new int[24];
		m_pauseState		 = new int[24];
		m_resumeState    = new int[24];

		for (int t = 0; t < 24; t++) {
			m_oldVolume[t] = 0;
			m_isPlayingState[t]= 0;
			m_stopState[t] = 0;
			m_playState[t] = 0;
			m_pauseState[t] = 0;
			m_resumeState[t] = 0;
		}
	};

	/**
	 * Snapshots each channel's playing state and volume, then clears the one-frame command flags.
	 * If audio has not been created yet, the exception is printed and the frame goes on.
	 */
	public void resetAudioOnDrawFrame() {
		try {
    		for (int b = 0; b < 24; b++) {
    			m_isPlayingState[b] =  m_audioManager.isPlayingMusic(b);          
    			m_oldVolume[b]      =  m_audioManager.mpVol[b];    
    			m_stopState[b] = 0;
    			m_playState[b] = 0;
    			m_pauseState[b] = 0;
    			m_resumeState[b] = 0;   
    		};
    	}
        catch( Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Maps native codes 0 to 3 onto the controller modes; any other code leaves the current mode
	 * unchanged.
	 */
	public void setControllerMode() {
		int mode = GetControllerMode();
		
		switch(mode){
			case 0:
				main.m_sControllerMode = main.ControllerMode.CONTROLLER_MODE_NONE;
				break;
			case 1:
				main.m_sControllerMode = main.ControllerMode.CONTROLLER_MODE_GAME;
				break;
			case 2:
				main.m_sControllerMode = main.ControllerMode.CONTROLLER_MODE_MENU_IN_GAME;
				break;
			
			case 3:
				main.m_sControllerMode = main.ControllerMode.CONTROLLER_MODE_MENU;
				break;
		}
	};

	/**
	 * Applies the bulk action first, then for each channel in turn: a volume change, pause,
	 * resume, stop with unload, then load and play. Because stop comes before play, a channel
	 * given both in one frame is unloaded and then reloaded, which restarts it.
	 */
	public void playAudioOnDrawFrame()
	{
		try {
			if (m_valuePausedResumed !=0) {
				
				for (int b = 0; b < 24; b++) {
					switch(m_valuePausedResumed) {
					case 1:
						if (m_isPlayingState[b] == 1) {
							m_audioManager.pauseMusic(b);
						}						
						break;
					case 3:
						m_audioManager.applySetVolume(b);
						m_audioManager.resumeMusic(b);
						break;
					}				
				}
			}

			for (int b = 0; b < 24; b++) {				
				if (m_isPlayingState[b] == 1) {						
					// Volume is reapplied only when mpVol changed after the snapshot and the
					// channel is not being stopped this frame.
					if ((m_oldVolume[b]  != m_audioManager.mpVol[b]) && (m_stopState[b] != 1)) {
						m_audioManager.applySetVolume(b);
					}
				}
				
				if ((m_isPlayingState[b] == 1) && (m_pauseState[b] == 1)){
					m_audioManager.pauseMusic(b);
				}
				
				// A resume request is honoured only for a channel that was not playing at the
				// start of the frame.
				if ((m_isPlayingState[b] != 1) && (m_resumeState[b] == 1)) {
					m_audioManager.applySetVolume(b);
					m_audioManager.resumeMusic(b);
				}
			
				if (m_stopState[b] == 1) {
					m_audioManager.stopMusic(b);
					m_audioManager.unloadMusic(b);
				}

				// The play flag stores loop plus one: 2 loads and plays looping, because 2 - 1 ==
				// 1 is true, and 1 plays once.
				if (m_playState[b] > 0) {
					m_audioManager.loadMusic(b);
					m_audioManager.playMusic(b, m_playState[b] - 1 == 1);
				}
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	};

	/**
	 * Unlike the queued play, pause, resume and stop, these two act on the audio manager at once.
	 */
	public void loadMusic(int id) {
		m_audioManager.loadMusic(id);
	};
	
	public void setVolume(int id, int vol, int steps) {
		m_audioManager.setVolume(id, vol, steps);
	};   
	
	/**
	 * The request is dropped while paused or destroyed, or when the ringer is not normal.
	 * The getRingerMode call also pushes any ringer or volume change to native.
	 */
	public void playMusic(int id, boolean bLoop) {
		if ((main.s_nAppStatus == main.APP_STATUS__PAUSE) || (main.s_nAppStatus == main.APP_STATUS__EXIT)) {
			return;
		}

		if (getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
			return;
		}			

		int loop = 0;
		if (bLoop) {
			loop = 1;
		}

		// E.g. playMusic(5, true) stores 2 in slot 5, and the next frame loads channel 5 and plays
		// it looping.
		m_playState[id] = loop + 1;
	};
	
	/**
	 * Returns the snapshot taken at the start of the current frame, not the live player state.
	 */
	public int  isPlayingMusic(int id) {
		return m_isPlayingState[id];
	};
	
	/**
	 * Pause, resume and stop only set a flag that playAudioOnDrawFrame applies after the current
	 * render.
	 */
	public void pauseMusic(int id) {
		m_pauseState[id] = 1;
	};
	
	public void resumeMusic(int id) {
		m_resumeState[id] = 1;
	};
	
	public void stopMusic(int id) {
		m_stopState[id] = 1;
	};
	
	/**
	 * Unloads at once, outside the per-frame queue.
	 */
	public void unloadMusic(int  id) {
		m_audioManager.unloadMusic(id);
	};
	
	/**
	 * The value persists, so the bulk pause or resume repeats every frame until it is set to
	 * another value.
	 */
	public void setPausedResumed(int valuePR) {
		m_valuePausedResumed = valuePR;
	};
	
	//------------------------------------
	public void browseTo(String url) {
		m_mainObject.browseTo(url);
	}
	
	/**
	 * Toggles the orientation and requests it from the activity; the flag makes the next
	 * onSurfaceChanged call nativeReinit instead of a resize. flipScreen below does the same.
	 */
	public void changeOrientation() {
	    s_bOrientationChanged = true;
	    
        if (s_eGameOrientation == GameOrientation.Portrait) {
            s_eGameOrientation = GameOrientation.Landscape;
            ((main)m_context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            s_eGameOrientation = GameOrientation.Portrait;
            ((main)m_context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
	}
	
    public void flipScreen() {
        s_bOrientationChanged = true;
        
        if (s_eGameOrientation == GameOrientation.Portrait) {
            s_eGameOrientation = GameOrientation.Landscape;
            ((main)m_context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            s_eGameOrientation = GameOrientation.Portrait;
            ((main)m_context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
	
	/**
	 * Keeps only the last duration set before the frame's vibrate call.
	 */
	public void setVibrate(int timeVib) {
		m_vibrateTime = timeVib;
	}

	public void vibrate(int time) {
		try {
			Vibrator vibrator = (Vibrator) m_context.getSystemService(Context.VIBRATOR_SERVICE);
			if (vibrator != null) {
				vibrator.vibrate(time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}		

	/**
	 * Maps the platform ringer to 0 for silent, 1 for vibrate and 2 for normal, or -1 for any
	 * other mode. Normal stays 2, the platform value of RINGER_MODE_NORMAL, which playMusic
	 * compares against.
	 */
	public int getRingerMode() {
		int ringerMode = -1 ;

		// Get ringmode
		AudioManager am = (AudioManager)m_context.getSystemService(Context.AUDIO_SERVICE);
		final int volume_level = am.getStreamVolume(AudioManager.STREAM_MUSIC);

		switch(am.getRingerMode())
		{
		//	Silent Mode
		case AudioManager.RINGER_MODE_SILENT : 
			ringerMode = 0;		
			break;
			//	Loud Mode
		case AudioManager.RINGER_MODE_NORMAL : 
			ringerMode = 2 ;	
			break;
			//	Vibrate Mode
		case AudioManager.RINGER_MODE_VIBRATE:
			ringerMode = 1 ;	
			break;
		}


		// Nothing is pushed until the audio manager exists. After that, the audio manager hears
		// only ringer changes, while native gets both values whenever either one changes.
		if ((m_audioManager  != null) && (ringerMode != lastRingerMode ||
				lastVolumeLevel != volume_level)) {

			if (ringerMode != lastRingerMode) {
				m_audioManager.setRingerMode(ringerMode);
				lastRingerMode = ringerMode;
			}

			lastVolumeLevel = volume_level;
			nativeSetAudioEnable(ringerMode, volume_level);
		}

		return ringerMode;
	}

	/**
	 * Shows the alert only for the two store types tested here.
	 */
	public void callMNGList() {
		if(main.getStoreType() == NMALib.Store.AMAZON 
				|| main.getStoreType() == NMALib.Store.BARNES_NOBLE) {
			main.NuSDKShowMNGAlert();
		}
	}
	
	public void callLanchAdManager(String placement) {
		main.launchAdManager(placement);
	}
	
	public void callWriteLog(String loc, String info) {
		main.writeLog(loc, info);
	}
	
	public void checkPromotionAvailable() {
		NUSDKManager.checkPromotionAvailable();
	}
	
	/**
	 * Flips the tracked flag without reading whether the keyboard is actually visible, so
	 * show_keyboard and hide_keyboard go by this flag alone.
	 */
	public void toggle_keyboard() {
		InputMethodManager mgr = (InputMethodManager) m_context.getSystemService( Context.INPUT_METHOD_SERVICE );
		mgr.toggleSoftInput( InputMethodManager.SHOW_IMPLICIT, 0);
		m_bKeyboardState = !m_bKeyboardState;
	}
	
	public void show_keyboard() {
		if (!m_bKeyboardState) {
			toggle_keyboard();
		}
	}
	
	public void hide_keyboard() {
		if (m_bKeyboardState) {
			toggle_keyboard();
		}
	}

    // Sets the controller mode for gamestick input
    public void setGameStickMode(main.ControllerMode mode){
    	main.m_sControllerMode = mode;
    }
    
    public void setJoystickPosition(float posX, float posY){
    }
    
    public void initGameStickVals(int startX, int endX,int startY, int endY, int screen_w, int screen_h){
    	
    }
    
	/**
	 * Acts only when the requested state differs from keyboardShown. Showing places the edit field
	 * at margins 50 and 200 with a size of 500 by 50 and fills in preset text. Hiding sends a back
	 * key only if the input method is active, yet the flag is updated either way.
	 */
	public void ShowHideKeyboard (boolean bShow)
	{
		if (bShow != keyboardShown)
		{
			if (bShow) {				
				((RelativeLayout.LayoutParams)m_mainObject.m_editText0.getLayoutParams()).leftMargin = 50;				
				((RelativeLayout.LayoutParams)m_mainObject.m_editText0.getLayoutParams()).topMargin = 200;				
				((RelativeLayout.LayoutParams)m_mainObject.m_editText0.getLayoutParams()).width = 500;					
				((RelativeLayout.LayoutParams)m_mainObject.m_editText0.getLayoutParams()).height = 50;		
												
				m_mainObject.m_editText0.setText("player");				
				m_mainObject.m_relativeLayout.requestLayout();				
				m_mainObject.m_editText0.requestLayout();				
				m_mainObject.m_editText0.setVisibility(View.VISIBLE);
				m_mainObject.m_editText0.requestFocus();				
				m_mainObject.m_relativeLayout.bringChildToFront(m_mainObject.ApplicationTextView); 
									
				m_mainObject.ApplicationInputManager.showSoftInputFromInputMethod(m_mainObject.m_editText0.getApplicationWindowToken(),
																			 InputMethodManager.SHOW_FORCED);			
				// Goes through this class's toggleSoftInput, which forwards to the cached manager
				// because the show flags are non-zero.
				toggleSoftInput(InputMethodManager.SHOW_FORCED, 0); 								
			
				keyboardShown = true;
			}
			else if (m_mainObject.ApplicationInputManager.isActive()) {
				Instrumentation instrument = new Instrumentation();
				instrument.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
			}
			keyboardShown = bShow;
		}
	}

	/**
	 * Sets up the edit field on the UI thread with a length cap and a character filter, places it
	 * at the given position and width, and wires the submit and key handling. Controller mode and
	 * touch mode are handled differently.
	 */
	public void show_inputBox(final int len, final int inputType, final int box_type, final int x, final int y, final int width, final int height,
										final String str, final String hint) {	    
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				InputFilter filterInput = new InputFilter() { 
					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) { 
						// If any inserted character is outside letters, digits, '-' and '_', the
						// whole insertion is rejected; e.g. pasting "ab c" inserts nothing.
						// Returning null keeps the input unchanged.
						for (int i = start; i < end; i++) { 
							if ((source.charAt(i) < 'a' || source.charAt(i) > 'z') &&
								(source.charAt(i) < 'A' || source.charAt(i) > 'Z') &&
								(source.charAt(i) < '0' || source.charAt(i) > '9') && 
								source.charAt(i) != '-' && source.charAt(i) != '_') {
									return ""; 
							}
						}
						return null;
				    }    
				};

				// The length filter comes first in the array, so input is capped at len before the
				// character check runs.
				InputFilter filterLength = new InputFilter.LengthFilter(len);

				((main)m_context).m_editText = ((main)m_context).m_editText0;				
				((main)m_context).m_editText0.setFilters(new InputFilter[] { filterLength, filterInput });
				((main)m_context).m_editText0.setSingleLine();				

				// The given text wins; otherwise the field is cleared and shows the hint;
				// otherwise it is just cleared.
				if (str != null && str != "" && str.length() > 0) {
					((main)m_context).m_editText0.setText(str);
				}
				else if (hint != null && hint != "" && hint.length() > 0) {					
					((main)m_context).m_editText0.setText("");
					((main)m_context).m_editText0.setHint(hint);
				} else {
					((main)m_context).m_editText0.setText("");
				}							

				((RelativeLayout.LayoutParams)((main)m_context).m_editText0.getLayoutParams()).leftMargin = x;
				((RelativeLayout.LayoutParams)((main)m_context).m_editText0.getLayoutParams()).topMargin = y ;			
				((RelativeLayout.LayoutParams)((main)m_context).m_editText0.getLayoutParams()).width = width ;
				// the height is always 80, whatever value is passed in
				((RelativeLayout.LayoutParams)((main)m_context).m_editText0.getLayoutParams()).height = 80;	

				((main)m_context).m_relativeLayout.requestLayout();	
				((main)m_context).m_editText0.requestLayout();
				((main)m_context).m_editText0.setVisibility(View.VISIBLE);

				// In controller mode the caret goes to the end and the keyboard is forced open;
				// otherwise the editor action below submits the entry.
				if (main.m_bEnableController) {
					((main)m_context).m_editText0.setSelection(((main)m_context).m_editText0.getText().length());
					((main)m_context).m_editText0.requestFocus();
					InputMethodManager in = (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
					in.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					// flag read by the key listener to handle the ENTER key
					keyboardShown = true;
				} else {
				    ((main)m_context).m_editText0.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				        // Hides the keyboard and sends the text with box_type to native. Returning
				        // false leaves the editor's default handling in place.
				        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
				            InputMethodManager in = (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);
				            in.hideSoftInputFromWindow(((main)m_context).m_editText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				            String strEntry = ((main)m_context).m_editText0.getText().toString();	
		
				            nativeValidateEntry(strEntry, box_type);
				            return false; 
				        }
				    });
				}
				
				((main)m_context).m_editText0.setOnKeyListener(new View.OnKeyListener() {
					public boolean onKey(View view, int keyCode, KeyEvent keyEvent) { 
							boolean bConsumed = false;

							switch (keyCode) {
								// Back goes to native only in touch mode, and button B only in
								// controller mode; in either case the key is reported as consumed.
								case KeyEvent.KEYCODE_BACK:
									if (!main.m_bEnableController) {
										nativeBack();
										bConsumed = true;
									}
									break;
									
								case KeyEvent.KEYCODE_BUTTON_B:
									if (main.m_bEnableController) {
										keyboardShown = false;
										nativeBack();
										bConsumed = true;
									}
									break;
									
								case KeyEvent.KEYCODE_ENTER:
									if (main.m_bEnableController) {										
										// while the keyboard is shown ENTER is sent as pressed, afterwards as released
										if (keyboardShown) { 
											keyboardShown = false;
											nativeKeyPressed(main.FMKKeyCodes.KEYCODE_ENTER);
										} else {
											nativeKeyReleased(main.FMKKeyCodes.KEYCODE_ENTER);
										}										
										bConsumed = true;
									}
									break;
								
								// Other keys are not consumed and reach the default handling.
								default:
						}

						return bConsumed;
					}
				 });
			}
		 };

		 ((Activity) m_context).runOnUiThread(runnable);
	}

	/**
	 * Hides the edit field and the keyboard on the UI thread. Controller mode takes the window
	 * token from the edit field and touch mode from the focused view.
	 */
	public void hide_inputBox() {
	    Runnable runnable = new Runnable() { 
		   @Override
		   public void run() { 
			   if (((main)m_context).m_editText0.isShown()) {          
				   ((main)m_context).m_editText0.setVisibility(View.GONE); 
			   }

			   InputMethodManager in = (InputMethodManager)m_context.getSystemService(Context.INPUT_METHOD_SERVICE);  

			   if (main.m_bEnableController) {
				   in.hideSoftInputFromWindow(((main)m_context).m_editText0.getWindowToken(), 0) ;
			   } else {
				   in.hideSoftInputFromWindow(((Activity)m_context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		   	   } 
		   }
	   };

	   try {
		   ((Activity) m_context).runOnUiThread(runnable);
	   } 
	   catch (Throwable e) {
		   e.printStackTrace();	  
	   }		   
	}
	
	/**
	 * box_type is not used; the text always comes from the single edit field. resetInputBoxText
	 * below ignores it the same way.
	 */
	public String getDisplayedText(int box_type) {
		return ((main)m_context).m_editText0.getText().toString();
	}

	public void resetInputBoxText(int box_type) {
		Runnable runnable = new Runnable() {
		   @Override
		   public void run() {
				((main)m_context).m_editText0.setText("");
		   };
	   };

	   try  {
		   ((Activity) m_context).runOnUiThread(runnable);
	   } 
	   catch (Throwable e) {
		   e.printStackTrace();
	   };
			
	}
	
	public int getUserpos()
	{
		return BaseImpl.userpos;
	}
	
	/**
	 * 1 sets the flag and any other value clears it.
	 */
	public void setNickChange(int change) {
		if( change == 1 )
			BaseImpl.nickchange = true;
		else
			BaseImpl.nickchange = false;
		
	}
	
	/**
	 * Marks the status running before starting, so a getFacebookStatus call that follows sees
	 * running; the return is always 1.
	 */
	public int startFacebook()
	{
		BaseImpl.facebookStatus = BaseImpl.STATUS_RUNNING;
		baseImpl.startFacebook();
		return 1;
	}
	
	public int getFacebookStatus()
	{
		return BaseImpl.facebookStatus ;
	}
	
	/**
	 * Joins the first listusers names, each followed by ';', with " ;" for a null slot; e.g. {"a",
	 * null, "b"} gives "a; ;b;". Any error is swallowed and the partial string is returned.
	 */
	public String getUsernames() {		
            String users = "";

            try {
                for (int i = 0; i < BaseImpl.listusers; i++) {
                    if (BaseImpl.usernames[i] != null)
                        users += BaseImpl.usernames[i] + ";";
                    else
                        users += " ;";
                }
            }
            catch (Exception e){}
            catch (Throwable t){}

            return users;
	}
	
	/**
	 * The null check is on the name slot, so a user with no name yields " ;" even when a score is
	 * stored.
	 */
	public String getUserScores() {
	    String scores = "";
	    
	    try {
	        for (int i= 0; i < BaseImpl.listusers; i++) {
	            if (BaseImpl.usernames[i] != null)
	                scores += BaseImpl.userscores[i] + ";";
	            else
	                scores += " ;";
	        }
	    }
	    catch (Exception e){}
	    catch (Throwable t){}
	    
	    return scores;
	}	
	
	public void setProcessType(int processT) {
		BaseImpl.base_process_type = processT; 
	}
	
	public void setReceiveMode (int scoremode, int scoretype, boolean facebook) {
		BaseImpl.scoremode = scoremode;
		BaseImpl.scoretype = scoretype;
		BaseImpl.scorefacebook  = facebook;
	}
	
	/**
	 * Fills score slots 0 to 5 in argument order.
	 */
	public void setUserScore(int championship, int chall1, int chall2, int extra1, int extra2, int extra3) {
		BaseImpl.HiScores[0] = championship;
		BaseImpl.HiScores[1] = chall1;
		BaseImpl.HiScores[2] = chall2;
		BaseImpl.HiScores[3] = extra1;
		BaseImpl.HiScores[4] = extra2;
		BaseImpl.HiScores[5] = extra3;
	}
	
	/**
	 * Acts only on a change, so the view's keep-screen-on setting is not reapplied when the value
	 * is unchanged.
	 */
	public void forceDeviceLightOn(boolean force) {
	    if (force != main.s_bForceDeviceLightOn) {
	        main.s_bForceDeviceLightOn = force;
	        mainGLSurfaceView.s_view.ViewSetKeepScreenOn(force);
	    }
	}
	
	public void newFlurryEvent(int type, String flurry_data_1, String flurry_data_2) 
	{
		((main)m_context).sendFlurryEvent(type, flurry_data_1, flurry_data_2);
	}

    /**
     * Any positive value shows the keyboard; zero or a negative value hides it.
     */
    public void JShowHideKeyboard(int iShow)
    {
        ShowHideKeyboard (iShow > 0);
    }

	/**
	 * The session callbacks from here to removeImeSurface are empty.
	 */
	@Override
	public void appPrivateCommand(String action, Bundle data) {}

	
	@Override
	public void dispatchGenericMotionEvent(int seq, MotionEvent event,
											EventCallback callback) {}

	@Override
	public void dispatchKeyEvent(int arg0, KeyEvent arg1, EventCallback arg2) {}

	@Override
	public void dispatchTrackballEvent(int arg0, MotionEvent arg1, EventCallback arg2) {}

	@Override
	public void displayCompletions(CompletionInfo[] arg0) {}

	@Override
	public void finishInput() {}

	@Override
	public void updateCursor(Rect arg0) {}

	@Override
	public void updateExtractedText(int arg0, ExtractedText arg1) {}

	@Override
	public void updateSelection(int arg0, int arg1, int arg2, int arg3, int arg4, int arg5) {}

	@Override
	public void viewClicked(boolean arg0) {}

	@Override
	public void updateCursorAnchorInfo(CursorAnchorInfo cursorAnchorInfo) {}

	@Override
	public void removeImeSurface() {}

	/**
	 * Ignored when showFlags is 0; otherwise forwards to the manager cached by setMainObject.
	 */
	@Override
	public void toggleSoftInput(int showFlags, int hideFlags) {
		if (showFlags != 0) {
			m_mainObject.ApplicationInputManager.toggleSoftInput(showFlags, hideFlags);
		}
	};

}
