/*
 * Bridges the Nw input library to the game by registering one shared delegate for MOGA and HID
 * controllers. That delegate turns connection changes into main.onStateEvent calls, and d-pad,
 * button and left-stick input into renderer key presses and releases. Each entry point does
 * nothing while main.m_bEnableController is false. The GameKey down flags are global state the
 * callbacks share, so the stick sends one press per direction rather than one per axis event.
 */
package com.vellafen.galagase;

import com.zenlelor.input.ElementState;
import com.zenlelor.input.NWIC_Element;
import com.zenlelor.input.NWIC_Type;
import com.zenlelor.input.NwInputControllerDelegate;
import com.zenlelor.input.NwInputControllerLib;

public class NwControllerManager 
{
	// This constant will turn on Debug Log by pass the Debug Log Tag into Log class
	private static final boolean m_bDebugMode = false;
	
	public static void onCreate()
	{	
        // init Nw input lib
        NwInputControllerLib.onCreate(main.s_main);
        if (main.m_bEnableController)
        {
        	NwInputControllerLib.addInputController(NWIC_Type.NWIC_TYPE_MOGA, main.s_main.m_view, m_NwController);
        	NwInputControllerLib.addInputController(NWIC_Type.NWIC_TYPE_HID, main.s_main.m_view, m_NwController);
        }
	}
	
	public static void onPause()
	{
		NwInputControllerLib.onPause();
	}
	
	public static void onResume()
	{
		NwInputControllerLib.onResume();
	}
	
	public static void onDestroy()
	{
		NwInputControllerLib.onDestroy();
	}
	
	public static boolean isControllerConnected(int type)
	{
		boolean bIsConnected = false;
		if (main.m_bEnableController)
		{
	        // Only types 0 and 1 are queried; any other type returns false without calling the
	        // library, and a library result of -1 means not connected.
	        switch (type)
	        {
	        case 0:
	        case 1:
	        	{
					if (NwInputControllerLib.getMogaControllerConnected(type) != -1)
					{
						bIsConnected = true;
					}
	        	}
	        	break;
	        default:
	        	break;
	        }
		}
		return bIsConnected;
	}
	
	/**
	 * Only the MOGA slot is checked, so a controller registered as HID alone does not count here.
	 */
	public static boolean isAnyControllerConnected()
	{
		return main.m_bEnableController && (NwInputControllerLib.getInstalledInputController(NWIC_Type.NWIC_TYPE_MOGA) != null);
	}
	
	/**
	 * Calls the delegate directly, so main receives a connected or disconnected state event
	 * matching the current MOGA status even when nothing changed.
	 */
	public static void forceSendControllerStateChanged()
	{
		if (main.m_bEnableController)
		{
			if (isAnyControllerConnected())
			{
				m_NwController.controllerConnected();
				return;
			}
			m_NwController.controllerDisconnected();
		}
	}
	
	enum GameKey
	{
		KEY_UP(main.FMKKeyCodes.KEYCODE_UP),
		KEY_LEFT(main.FMKKeyCodes.KEYCODE_LEFT),
		KEY_DOWN(main.FMKKeyCodes.KEYCODE_DOWN),
		KEY_RIGHT(main.FMKKeyCodes.KEYCODE_RIGHT),
		KEY_Y(108),
		KEY_X(109);
		
		public final int code;
		/**
		 * Mutable on the enum constant itself, so it is shared by every caller; buttonChanged
		 * writes it and axisChanged reads it to suppress repeated presses.
		 */
		public boolean down;
		
		private GameKey(int code)
		{
			this.code = code;
		}
	}
	
	private static NwInputControllerDelegate m_NwController = new NwInputControllerDelegate(){
		
		// Dead-zone bounds for the left stick: values strictly between -0.1 and 0.1 count as
		// centred.
		static final float DIF_POS = 0.1f;
		static final float DIF_NEG = -0.1f;
	
		@Override
		public void controllerConnected() 
		{
			if (main.m_bEnableController)
			{
				Log.d("NwControllerManager", "CONTROLLER_STATE_CONNECTED: controlType = "+NwInputControllerLib.getMogaControllerType());

				// Type 0 is tried before type 1; the second argument is 1 here, 0 on disconnect
				// and 3 on low power, and with neither type connected main gets -1 and false.
				if(isControllerConnected(0))
				{
					main.s_main.onStateEvent(0, 1, true);
				}
				else if(isControllerConnected(1))
				{
					main.s_main.onStateEvent(1, 1, true);
				}
				else
				{
					main.s_main.onStateEvent(-1, 1, false);
				}
			}
		}

		@Override
		public void controllerDisconnected() 
		{
			if (main.m_bEnableController)
			{
				Log.d("NwControllerManager", "CONTROLLER_STATE_DISCONNECTED");
				// Unlike the connect path, the type is read from getMogaControllerType; any value
				// other than 0 or 1 yields -1 and false.
				if (NwInputControllerLib.getMogaControllerType() == 0)
				{
					main.s_main.onStateEvent(0, 0, true);
				}
				else if (NwInputControllerLib.getMogaControllerType() == 1)
				{
					main.s_main.onStateEvent(1, 0, true);
				}
				else
				{
					main.s_main.onStateEvent(-1, 0, false);
				}
			}
		}
		
		@Override
		public void controllerLowPower() 
		{
			if (main.m_bEnableController)
			{
				Log.d("NwControllerManager", "CONTROLLER_STATE_POWER_LOW");
				if(isControllerConnected(0))
				{
					main.s_main.onStateEvent(0, 3, true);
				}
				else if(isControllerConnected(1))
				{
					main.s_main.onStateEvent(1, 3, true);
				}				
			}
		}

		@Override
		public void buttonChanged(ElementState state) 
		{
			if (main.m_bEnableController)
			{
				GameKey key = null;
				switch (state.element) {
				case NWIC_DPAD_UP:
					key = GameKey.KEY_UP;
					break;
				case NWIC_DPAD_DOWN:
					key = GameKey.KEY_DOWN;
					break;
				case NWIC_DPAD_LEFT:
					key = GameKey.KEY_LEFT;
					break;
				case NWIC_DPAD_RIGHT:
					key = GameKey.KEY_RIGHT;
					break;
				case NWIC_BUTTON_0:
					key = GameKey.KEY_X;
					break;
				case NWIC_BUTTON_1:
					key = GameKey.KEY_Y;
					break;
				// Unmapped elements return before any key event, so the down flags are left
				// untouched.
				default:
					return;
				}

				if (state.isPressed) {
					main.s_main.m_view.m_renderer.nativeKeyPressed(key.code);
					key.down = true;
				}
				else {
					main.s_main.m_view.m_renderer.nativeKeyReleased(key.code);
					key.down = false;
				}
				
				// buttons 0 and 1 never keep a held state
				if(state.element == NWIC_Element.NWIC_BUTTON_1 || state.element == NWIC_Element.NWIC_BUTTON_0)
				{
					key.down = false;
				}
			}
		}

		@Override
		public void axisChanged(ElementState state) 
		{
			if (main.m_bEnableController)
			{
				// Stick input is ignored outside game controller mode, and only the left
				// thumbstick is handled.
				if (main.m_sControllerMode == main.ControllerMode.CONTROLLER_MODE_GAME)
				{
					if(state.element == NWIC_Element.NWIC_LEFT_THUMBSTICK_AXIS)
					{
						// Left: x=-1.0
						// Right: x=+1.0
						// Up: y=-1.0
						// Down: y=+1.0
						
						if(state.axisX > DIF_POS && !GameKey.KEY_RIGHT.down) {
							// Example: axisX 0.5 with RIGHT up presses RIGHT; a later 0.6 sends
							// nothing because RIGHT is already down; 0.05 then releases RIGHT and
							// LEFT. A value of exactly 0.1 or -0.1 matches no branch and sends
							// nothing.
							GameKey.KEY_RIGHT.down = true;
							GameKey.KEY_LEFT.down = false;
							main.s_main.m_view.m_renderer.nativeKeyPressed(GameKey.KEY_RIGHT.code);
						}
						else if(state.axisX < DIF_NEG && !GameKey.KEY_LEFT.down) {
							GameKey.KEY_RIGHT.down = false;
							GameKey.KEY_LEFT.down = true;
							main.s_main.m_view.m_renderer.nativeKeyPressed(GameKey.KEY_LEFT.code);
						}
						else if(state.axisX > DIF_NEG && state.axisX < DIF_POS) {
							GameKey.KEY_RIGHT.down = false;
							GameKey.KEY_LEFT.down = false;
							main.s_main.m_view.m_renderer.nativeKeyReleased(GameKey.KEY_RIGHT.code);
							main.s_main.m_view.m_renderer.nativeKeyReleased(GameKey.KEY_LEFT.code);
						}
						
						// The vertical axis follows the same rule independently, so a diagonal can
						// hold one horizontal and one vertical key at once.
						if(state.axisY > DIF_POS && !GameKey.KEY_DOWN.down) {
							GameKey.KEY_UP.down = false;
							GameKey.KEY_DOWN.down = true;
							main.s_main.m_view.m_renderer.nativeKeyPressed(GameKey.KEY_DOWN.code);
						}
						else if(state.axisY < DIF_NEG && !GameKey.KEY_UP.down) {
							GameKey.KEY_UP.down = true;
							GameKey.KEY_DOWN.down = false;
							main.s_main.m_view.m_renderer.nativeKeyPressed(GameKey.KEY_UP.code);
						}
						else if(state.axisY > DIF_NEG && state.axisY < DIF_POS) {
							GameKey.KEY_UP.down = false;
							GameKey.KEY_DOWN.down = false;
							main.s_main.m_view.m_renderer.nativeKeyReleased(GameKey.KEY_UP.code);
							main.s_main.m_view.m_renderer.nativeKeyReleased(GameKey.KEY_DOWN.code);
						}
			        }
				}
			}
		}

		@Override
		public void togglePauseResume(ElementState state) {
		}
	};
	
	/**
	 * Wraps android.util.Log and prefixes each message with its tag; d and w print only when
	 * m_bDebugMode is set, which it is not here, so only e produces output.
	 */
	public static class Log
	{
		public static void d(String strTag, String strMsg) 
		{
			if (m_bDebugMode)
			{
				android.util.Log.d(strTag, strTag + "/ " + strMsg);
			}
		}
		
		public static void e(String strTag, String strMsg) 
		{
			if (strMsg != null)
			{
				android.util.Log.e(strTag, strTag + "/ " + strMsg);
			}
		}
		
		public static void w(String strTag, String strMsg) 
		{
			if (m_bDebugMode)
			{
				android.util.Log.w(strTag, strTag + "/ " + strMsg);
			}
		}
		
		
	}
	
    public static boolean IsSpecificGamestickController()
    {
		return (main.m_MarketType == main.MarketType.MARKET_TYPE_GAMESTICK);
    }
}
