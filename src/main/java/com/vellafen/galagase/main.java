/*
 * Runs the game inside one full-screen activity. onCreate probes the device for keyboard,
 * MotionEvent.getSource and vibrator support, then stacks a GL surface view and a hidden EditText
 * in a RelativeLayout. It reads the build settings XML to choose the store type and whether
 * gamepad handling is on, then starts the NuSDK and NMALib managers and a one-time version report
 * to Flurry. Key events are translated to FMKKeyCodes, or passed on as raw codes, and sent to the
 * view's renderer, with gamepad buttons branching on the static controller mode. MakePause and
 * MakeResume are driven jointly by the lifecycle callbacks and window-focus changes through three
 * flags. Most state is static, so it outlives a single activity instance and can be reached from
 * other classes.
 */
package com.vellafen.galagase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.XmlResourceParser;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.zenlelor.ads.NMALib;
import com.zenlelor.nusdk.alertwindow.AlertWindow;
import com.zenlelor.utils.WimiInfo;
import com.zenlelor.utils.WimiListener;
import com.vellafen.gamestick.galagase.R;
import com.vellafen.mnglist.MNGListActivity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import org.xmlpull.v1.XmlPullParserException;

/**
 * <p><b>Main class for GalagaSE.</b></p>
 * <p>This class's primary function is to create a layout containing an
 * {@link mainGLSurfaceView} object and initialize the store used for the
 * build type (e.g. Google Play, Samsung Apps, and Amazon Appstore).</p>
 * <h2>Important Functions</h2>
 * <ul>
 * <li>{@link #onKeyDown(int, KeyEvent)}</li>
 * <li>{@link #onKeyUp(int, KeyEvent)}</li>
 * <li>{@link #onWindowFocusChanged(boolean)}</li>
 * <li>{@link #onLowMemory()}</li>
 * <li>{@link #MakePause()}</li>
 * <li>{@link #MakeResume()}</li>
 * <li>{@link #createFileDebugToSdcard()}</li>
 * <li>{@link #writeFileDebugToSDCard(String, String)}</li>
 * <li>{@link #writeLog(String, String)}</li>
 * </ul>
 * @see com.vellafen.galagase.mainGLSurfaceView
 */
public class main extends Activity
{
    static {
        // Runs once when the class is first initialised, so the native library is loaded before
        // onCreate creates the surface view and its renderer.
        System.loadLibrary("fmk");
    }

    /** DRM **/
    private HashMap<String, String> flurry_device_map_device;
    /**
     * Each of these maps carries the parameters of one Flurry event. startFlurry replaces most of
     * them with fresh single-entry maps on every call, and flurry_device_location is rebuilt
     * inside the posted location callback.
     */
    private HashMap<String, String> flurry_device_map_model;
    private HashMap<String, String> flurry_device_map_os;
    private HashMap<String, String> flurry_device_map_deviceid;
    private HashMap<String, String> flurry_device_map_applaunch;
    private HashMap<String, String> flurry_device_map_gamelaunch;
    private HashMap<String, String> flurry_game_map_mode;
    private HashMap<String, String> flurry_device_location;
    private HashMap<String, String> flurry_vcast_stats;
    private HashMap<String, String> flurry_build_type;
    private HashMap<String, String> flurry_amazon_stats;
    private HashMap<String, String> flurry_market_stats;
    /**
     * startFlurry adds one to it on each onStart, so it counts starts within the process rather
     * than persisted launches. Its value picks one of five bucket labels.
     */
    public static int s_timesAppLaunched = 0;
    /**
     * Only read in this class, by the bucket chain in startFlurry. At its initial 0 it lands in
     * the "<=10" bucket.
     */
    public static int s_timesGameLaunched = 0;

    /** Debugging Flags **/
    static final float THRESHOLD = 0.0f;
    public static final boolean DEBUG_FILE = false;

    /**
     * Key codes handed to the renderer's nativeKeyPressed and nativeKeyReleased. UP, DOWN, LEFT
     * and RIGHT hold the same numbers as Android's KEYCODE_DPAD_* constants, while KEYCODE_ENTER
     * differs from Android's KEYCODE_ENTER, so Enter and Select must be translated rather than
     * passed through. KEYCODE_NONE is the default of m_valueKeyPress.
     */
    public static class FMKKeyCodes
    {
        public static int KEYCODE_NONE = 0;
        public static int KEYCODE_ENTER = 109;

        public static int KEYCODE_UP = 19;
        public static int KEYCODE_DOWN = 20;
        public static int KEYCODE_LEFT = 21;
        public static int KEYCODE_RIGHT = 22;

        public static int KEYCODE_DELETE = 0x42e; //(no Android equivalent)
    };

    /**
     * Points at the most recently created instance. onCreate sets it before calling NMALib.init,
     * which receives it as the activity, and onDestroy does not clear it.
     */
    public static main s_main = null;

    public static Handler m_mainHandler = null;

    /**
     * Created once per process, on the thread that first runs onCreate, and then reused. The
     * location listener in startFlurry posts to it, so its Flurry work runs on that thread.
     */
    public static Handler handler;

    //Gamestick: MotionEvent.getSource is available
    public static boolean mMotionEventHasGetSource = false;

    public LinearLayout ApplicationTextView;
    public InputMethodManager ApplicationInputManager;

    /**
     * Stays NONE until LoadBuildSettings finds a matching store tag. NONE skips NMALib.init in
     * onCreate and makes launchAdManager do nothing. Because the field is static and only
     * overwritten on a match, a value read by an earlier instance persists.
     */
    private static NMALib.Store s_StoreType = NMALib.Store.NONE;

    /**
     * LoadBuildSettings looks for a "store" element, matching that name case-insensitively, that
     * carries a "type" attribute, matching that name exactly. It then compares the lowercased
     * attribute value against these tags.
     */
    private static final String BUILD_TAG = "store";
    private static final String BUILD_GOOGLE_PLAY_TAG = "googleplay";
    private static final String BUILD_AMAZON_TAG = "amazon";
    private static final String BUILD_SAMSUNG_TAG = "samsung";
    private static final String BUILD_BARNES_NOBLE_TAG = "barnesnoble";
    /** Game stick build type from build_settings.xml */
    public static final String BUILD_GAME_STICK_TAG = "gamestick";
    private static final String BUILD_TAG_TYPE_ATT = "type";

    /**
     * launchAdManager sets it to true whenever it actually shows an ad. From then on every
     * MakeResume asks for the "game_resume" placement, and nothing in this class sets it back to
     * false.
     */
    public static boolean s_bCanLaunchGameResume = false;

    /**
     * LoadBuildSettings writes it to m_MarketType together with s_StoreType and sets five of these
     * values. MARKET_TYPE_NONE is the default, and MARKET_TYPE_APPLE is not assigned here.
     */
    public enum MarketType
    {
        MARKET_TYPE_NONE,
        MARKET_TYPE_GOOGLE,
        MARKET_TYPE_NOOK,
        MARKET_TYPE_SAMSUNG,
        MARKET_TYPE_AMAZON,
        MARKET_TYPE_APPLE,
        MARKET_TYPE_GAMESTICK,
    }

    /**
     * onKeyUp reads it to route the B, X, Y, L1, R1 and START buttons when the controller is
     * enabled. Example: in CONTROLLER_MODE_NONE or either menu mode, releasing B calls nativeBack,
     * while in CONTROLLER_MODE_GAME the raw key code is forwarded instead.
     */
    public static enum ControllerMode
    {
        // CONTROLLER_MODE_NONE set before create controller.
        CONTROLLER_MODE_NONE,
        // Controller during gameplay
        CONTROLLER_MODE_GAME,
        // Controller in the game pause menu
        CONTROLLER_MODE_MENU_IN_GAME,
        //  Controller in the front end (eg. title).
        CONTROLLER_MODE_MENU,
    }

    /**
     * Values for s_nAppStatus. Within this class the status is only compared with APP_STATUS__NONE
     * in onCreate and is never assigned.
     */
    public static final int APP_STATUS__NONE = 0;
    public static final int APP_STATUS__RUN = 1;
    public static final int APP_STATUS__PAUSE = 2;
    public static final int APP_STATUS__EXIT = 3;

    /**
     * <p>Current application state, one of:</p>
     * <ul>
     * <li>{@link #APP_STATUS__NONE} - initial state</li>
     * <li>{@link #APP_STATUS__RUN}</li>
     * <li>{@link #APP_STATUS__PAUSE}</li>
     * <li>{@link #APP_STATUS__EXIT}</li>
     * </ul>
     */
    public static int s_nAppStatus = APP_STATUS__NONE;

    public static int s_nPaintApp = 2;

    /**
     * Passed to ViewSetKeepScreenOn on every MakeResume while m_view exists.
     */
    public static boolean s_bForceDeviceLightOn = false;
    /**
     * Set only through stopDraw in this class.
     */
    public static boolean s_bStopDrawing = false;

    /**
     * Recomputed at the start of each onCreate. It is true only when the configuration reports
     * both d-pad navigation and a QWERTY keyboard.
     */
    public static boolean s_hasKeyboard = false;

    /**
     * Set in onCreate. It is false without a vibrator service; otherwise it holds the hasVibrator
     * result, or true if that call could not be made.
     */
    public static boolean s_hasVibration = false;

    /**
     * Path of the internal files directory. onCreate captures it only while s_nAppStatus is still
     * APP_STATUS__NONE.
     */
    public static String s_outpuDir = null;

    /**
     * Guards NUSDKManager setup so that a recreated activity in the same process does not
     * initialise it again. onDestroy clears it only when s_bNuSDKEnabled is true, and MakeResume
     * then re-creates the manager.
     */
    public static boolean s_bNuSDKInitialised = false;

    /**
     * Raised by NuSDKShowMNGAlert; not read in this class.
     */
    public static boolean s_bLaunchMNGActivity = false;

    /**
     * Starts false and is only read in this class. While it is false, the NuSDK calls in
     * MakePause, MakeResume and onDestroy are skipped and NuSDKShowMNGAlert does nothing, although
     * onCreate still initialises NUSDKManager once per process.
     */
    private static boolean s_bNuSDKEnabled = false;

    public static boolean s_bEnableLiveTuning = false;
    /**
     * File name, relative to the external storage root, that both debug writers append to.
     */
    public static String nameDebugFile = "debugGalagase.txt";
    
    //Live tuning switch; turned off on BNTV400/BNTV600 models.
    public static boolean bEnableLiveTuning=true; 

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        System.out.println("bbi " + "oncreate main");

        // Reset first because the static flag keeps the previous instance's value across activity
        // recreation.
        s_hasKeyboard = false;

        // Both conditions must hold. Any exception while reading the configuration leaves the flag
        // false.
        try {
            Configuration c = getResources().getConfiguration();
            if(c.navigation == Configuration.NAVIGATION_DPAD &&
                    c.keyboard == Configuration.KEYBOARD_QWERTY) {
                s_hasKeyboard = true;
            }
        } catch(Exception ex) {
        }

        //Gamestick: MotionEvent.getSource
        try {
            // MotionEvent.getSource first appeared in API level 9. On older platforms the call
            // throws a LinkageError, which is caught to leave the flag false. The test event
            // exists only for this probe.
            MotionEvent testMEV =
                MotionEvent.obtain(1L, 1L, MotionEvent.ACTION_DOWN, 0f, 0f, 0);
            testMEV.getSource();
            mMotionEventHasGetSource = true;
        }
        catch(LinkageError e) {
            mMotionEventHasGetSource = false;
        }

        final Vibrator vibrator =
                (Vibrator)getSystemService(VIBRATOR_SERVICE);

        if (vibrator != null) {
            try {
                // Vibrator.hasVibrator is looked up by reflection because it arrived in API level
                // 11. When the lookup or the call throws, a vibrator is assumed present and the
                // stack trace is printed.
                final Method hasVibrator =
                        Vibrator.class.getMethod("hasVibrator");

                if (hasVibrator != null) {
                    s_hasVibration = (Boolean)hasVibrator.invoke(vibrator);
                }
                else {
                    s_hasVibration = true;
                }
            }
            catch(Exception e) {
                e.printStackTrace();
                s_hasVibration = true;
            }
        }
        else {
            s_hasVibration = false;
        }

        // Published before any manager is initialised, since NMALib.init below is given s_main.
        s_main = this;
        RMWrapper.setContext(this);
        // Guarded so that the output directory is set only while the status is still NONE.
        if(main.s_nAppStatus == main.APP_STATUS__NONE){
            main.s_outpuDir = this.getFilesDir().getPath();

        }

        // The hardware volume keys adjust the music stream while this activity is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Window features must be requested before setContentView, which runs later in this
        // method; requesting them afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Always using background color rendering to opengl
        getWindow().setBackgroundDrawable(null);

        /** Creating an opengl surface **/
        m_view = new mainGLSurfaceView(this); 
        // The view must be focusable, including in touch mode, so that the requestFocus call in
        // onWindowFocusChanged can move key focus onto it.
        m_view.setFocusable(true);
        m_view.setFocusableInTouchMode(true);
        m_view.setMainObject(this);


        // Hidden with GONE, so it takes no space in the RelativeLayout. The 1280 by 300 size
        // applies once it becomes visible.
        m_editText0 = new EditText(this);
		m_editText0.setVisibility(View.GONE);

		//Populate EditText values
		m_editText0.setWidth(1280);
		m_editText0.setHeight(300);
		m_editText0.requestLayout();

        /** Associate surface (view) with the renderer **/
        Display display = getWindowManager(). getDefaultDisplay();
        // Using the screen size for OPENGL definition
        m_view.m_renderer.m_display = display;

        // LinearLayout
        LinearLayout linearLayout = new LinearLayout (this);
        // The GL view sits in a LinearLayout inside the RelativeLayout, so other views added to
        // m_relativeLayout, such as the EditText, are layered over the game.
        linearLayout.addView(m_view);

        m_relativeLayout = new RelativeLayout(this);
        m_relativeLayout.addView(linearLayout);

        m_relativeLayout.addView(m_editText0);
        // Sets the RelativeLayout as the whole content, after the window features requested above.
        setContentView(m_relativeLayout);

        // Disables live tuning on the two named device models. The static field keeps that value
        // for later instances.
        if (android.os.Build.MODEL.equals("BNTV400")
                || android.os.Build.MODEL.equals("BNTV600")) {
            this.bEnableLiveTuning=false;
        }        
        
        //Gamestick: Enable Controller or not.
        LoadBuildSettings(R.xml.build_settings);

        // Relies on LoadBuildSettings having run just above, since m_bEnableController becomes
        // true only when the build settings name the game-stick tag.
        if (m_bEnableController) {
            Log.i("main", "create controller");
            NwControllerManager.onCreate();
        } else {
            Log.i("main", "not create controller");
        }
        //END: Gamestick controller

        //Initialize the ad manager (NuSDK or NMA)
        if (!s_bNuSDKInitialised) {
            // The manager is initialised, told onCreate and marked done, in that order. Its ad bar
            // starts disabled.
            NUSDKManager.initNUSDKManager(this);
            NUSDKManager.onCreate();
            s_bNuSDKInitialised = true;
            NUSDKManager.SetAdBarEnabled(false);
        }

        // A game-stick build leaves the store as NONE, so no NMALib setup happens for it, and
        // launchAdManager does nothing later.
        if (s_StoreType != NMALib.Store.NONE) {
            NMALib.init(getAppId(), s_StoreType, s_main, m_relativeLayout);
        }
        // For that one store type, interstitials are also served from the "offline" assets folder,
        // enabled here.
        if (s_StoreType == NMALib.Store.SAMSUNG) {
            //enable assets folder local ads
            NMALib.setLocalInterstitialsFolder("offline");
            NMALib.setLocalInterstitialsEnabled(true);
        }
        
        //keep screen on while application run
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Created only once per process, so callbacks posted to it from any instance land on the
        // same thread.
        if (handler == null) {
            handler = new Handler();
        }
        // Runs last because the reported store name depends on s_StoreType, which
        // LoadBuildSettings set above.
        flurryReportStoreAndVersion();
    } // END onCreate

    /**
     * Builds a fresh surface view with the current display and replaces m_view. It neither
     * attaches the view to a layout nor calls setMainObject, so the caller is left to do both.
     */
    public void createAgain() {
        m_view = new mainGLSurfaceView(this);
        m_view.setFocusable(true);
        m_view.setFocusableInTouchMode(true);
        Display display = getWindowManager().getDefaultDisplay();
        m_view.m_renderer.m_display = display;
    }

    /**
     * Null after onDestroy; both key handlers return false while it is null.
     */
    public mainGLSurfaceView m_view = null;
    /** Avoid resize view - use top for interstitial pages **/
    public RelativeLayout m_relativeLayout = null;
    /**
     * Three flags coordinate MakePause and MakeResume with onPause, onResume and window-focus
     * changes, which Android does not deliver in a fixed order. Example: if onResume comes before
     * focus gain, the focus callback calls MakeResume. If focus gain comes first, it sets
     * m_bOnWindowFocusChangedTrueCalled, and onResume then calls MakeResume.
     */
    private boolean m_bOnPauseCalled = false;
    private boolean m_bOnResumeCalled = false;
    private boolean m_bOnWindowFocusChangedTrueCalled = false;

    public EditText m_editText = null;
    public EditText m_editText0 = null;
    
    public void sendTextToConsole(final String txt) {
    }

    public boolean keyUp = false;
    public boolean keyDown = false;
    public boolean keyLeft = false;
    public boolean keyRight = false;
    public boolean keyFire = false;

    boolean keyUpUpdate = false;
    boolean keyDownUpdate = false;
    boolean keyLeftUpdate = false;
    boolean keyRightUpdate = false;
    boolean keyFireUpdate = false;

    public static boolean isNuSDKEnabled() {
        return s_bNuSDKEnabled;
    }

    /**
     * Tears down in this order: the ad library, then the view is detached and destroyed, then the
     * NuSDK and controller managers, and the framework last. Afterwards m_view and
     * m_relativeLayout are null.
     */
    @Override
    public void onDestroy() {
        NMALib.onDestroy();

        if(m_view != null) {
            // The view is detached before its onDestroy call, and the layout reference is dropped
            // along with it.
            m_relativeLayout.removeView(m_view);
            m_relativeLayout = null;

            m_view.onDestroy(false);
            m_view = null;
        }


        if (s_bNuSDKEnabled) {
            s_bNuSDKInitialised = false;
            NUSDKManager.onDestroy();
        }
        //Gamestick: destroy controller manager
        if (m_bEnableController)
            NwControllerManager.onDestroy();
        super.onDestroy();
    }

    /**
     * FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MNGListActivity back to the front rather
     * than starting a new one. The Flurry session starts on every onStart, so each start also
     * re-sends all the startup events and bumps s_timesAppLaunched.
     */
    @Override
    public void onStart() {

        super.onStart();
        NMALib.onStart();

        if (MNGListActivity.s_instance != null) {
            final Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.setClass(getApplicationContext(),
                    MNGListActivity.class);
            startActivity(intent);
        }

        startFlurry();
    }

    /**
     * Ends the Flurry session opened in onStart, after NMALib is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        NMALib.onStop();
        stopFlurry();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * Unless window focus arrived before onResume, the game pauses now, and MakePause clears
     * m_bOnPauseCalled so the following focus loss returns early. Otherwise pausing waits for
     * onWindowFocusChanged(false), which then sees m_bOnPauseCalled still true.
     */
    @Override
    protected void onPause() {
        super.onPause();
        m_bOnPauseCalled = true;
        m_bOnResumeCalled = false;
        if (!m_bOnWindowFocusChangedTrueCalled) {
            MakePause();
        }
    }

    /** Called when the activity is resumed **/
    @Override
    protected void onResume() {
        super.onResume();

        //Gamestick: register controller's state update.
        if (m_bEnableController)
            NwControllerManager.onResume();
        //END: Gamestick: register controller's state update.

        m_bOnPauseCalled = false;
        // Resumes here only if window focus was gained before this onResume. In the usual order,
        // the later focus callback calls MakeResume instead.
        m_bOnResumeCalled = true;

        if (m_bOnWindowFocusChangedTrueCalled) {
            MakeResume();
        }
    }

    /** Called when the activity is saved **/
    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /** Called when the activity is Restored **/
    @Override
    protected void onRestoreInstanceState(final Bundle savedState) {
        super.onRestoreInstanceState(savedState);
    }

    /**
     * The renderer handles keys only when the on-screen keyboard is shown, the device has a
     * hardware keyboard, or the controller is enabled. Inside that gate the four d-pad keys send a
     * press and then break out to the tail below. Enter and Select send KEYCODE_ENTER, and gamepad
     * buttons are consumed only with the controller enabled. Every other key, Back included, sends
     * its Unicode character and is consumed.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        //Gamestick: check keycode is keyboard or keypad?
        boolean bRet = false;
        if (m_view != null) {
            final Configuration config =
                    getResources().getConfiguration();

            if (m_view.m_renderer.keyboardShown == true ||
                    config.keyboard != Configuration.KEYBOARD_NOKEYS
                    || m_bEnableController == true) {
                // keycode is from keypad, view should handle it
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        m_view.m_renderer.nativeKeyPressed(FMKKeyCodes.KEYCODE_UP);
                    }
                    break;

                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        m_view.m_renderer.nativeKeyPressed(FMKKeyCodes.KEYCODE_DOWN);
                    }
                    break;

                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        m_view.m_renderer.nativeKeyPressed(FMKKeyCodes.KEYCODE_LEFT);
                    }
                    break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        m_view.m_renderer.nativeKeyPressed(FMKKeyCodes.KEYCODE_RIGHT);
                    }
                    break;

                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_BUTTON_SELECT: {
                        m_view.m_renderer.nativeKeyPressed(FMKKeyCodes.KEYCODE_ENTER);
                        return true;
                    }

                    //Gamestick: press A button.
                    case KeyEvent.KEYCODE_BUTTON_A: {
                        // A maps to Enter only when the controller is enabled. Without it the
                        // press is returned unconsumed and never reaches the tail below.
                        if (m_bEnableController) {
                            m_view.m_renderer.nativeKeyPressed(FMKKeyCodes.KEYCODE_ENTER);
                            bRet = true;
                        }
                    }
                    return bRet;

                    // B, X, Y and START send no press to the renderer. With the controller enabled
                    // they are consumed, and their actions happen on release in onKeyUp.
                    case KeyEvent.KEYCODE_BUTTON_B: {
                        if (m_bEnableController)
                            bRet = true;
                    }
                    return bRet;

                    case KeyEvent.KEYCODE_BUTTON_X:
                    case KeyEvent.KEYCODE_BUTTON_Y: {
                        if (m_bEnableController) {
                            bRet = true;
                        }
                    }
                    return bRet;

                    //Gamestick: press Back button
                    case KeyEvent.KEYCODE_BUTTON_START: {
                        if (m_bEnableController) {
                            bRet = true;
                        }
                    }
                    return bRet;

                    //Gamestick: fall through default for other keycode.
                    default: {
                        // getUnicodeChar returns 0 for keys with no character, so keys such as
                        // Back send 0 to the renderer. Example: an 'a' key sends 97.
                        m_view.m_renderer.nativeKeyPressed(event.getUnicodeChar());
                        return true;
                    }
                } // end switch keycode
            } // end if keycode is from keypad

            // keycode is from keyboard (or a d-pad key above), tweak a little, and return to android
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Reached only when the gate above is closed, since inside it Back takes the
                // default case. Back and Search presses are consumed so the framework does not act
                // on them; Back's action comes on release.
                Log.i("main", "onKeyDown() END1");
                bRet = true;
            } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                bRet = true;
            } else {
                Log.i("main", "onKeyDown() END2");
                // Other keys, and the d-pad keys breaking out of the switch, get the framework's
                // default handling.
                bRet = super.onKeyDown(keyCode, event);
            }
        } // end if m_view is not null

        // False when m_view is null, so the framework handles the key.
        return bRet;
    }

    /**
     * Uses the same gate as onKeyDown, but releases carry the gamepad actions. Enter, A and Select
     * release KEYCODE_ENTER, with A here not checked against the controller flag. B, X, Y, L1, R1
     * and START branch on m_sControllerMode, and buttons released during gameplay forward raw
     * Android codes, not FMKKeyCodes.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        //Gamestick: check keycode is keyboard or keypad?
        boolean bRet = false;
        if (m_view != null) {
            final Configuration config =
                    getResources().getConfiguration();

            if (m_view.m_renderer.keyboardShown == true ||
                    config.keyboard != Configuration.KEYBOARD_NOKEYS
                    || m_bEnableController == true) {
                // keycode is from keypad, view should handle it
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_UP: {
                        m_view.m_renderer.nativeKeyReleased(FMKKeyCodes.KEYCODE_UP);
                    }
                    break;

                    case KeyEvent.KEYCODE_DPAD_DOWN: {
                        m_view.m_renderer.nativeKeyReleased(FMKKeyCodes.KEYCODE_DOWN);
                    }
                    break;

                    case KeyEvent.KEYCODE_DPAD_LEFT: {
                        m_view.m_renderer.nativeKeyReleased(FMKKeyCodes.KEYCODE_LEFT);
                    }
                    break;

                    case KeyEvent.KEYCODE_DPAD_RIGHT: {
                        m_view.m_renderer.nativeKeyReleased(FMKKeyCodes.KEYCODE_RIGHT);
                    }
                    break;

                    case KeyEvent.KEYCODE_ENTER:
                    case KeyEvent.KEYCODE_BUTTON_A:
                    case KeyEvent.KEYCODE_BUTTON_SELECT: {
                        m_view.m_renderer.nativeKeyReleased(FMKKeyCodes.KEYCODE_ENTER);
                        return true;
                    }

                    //Gamestick: press B button.
                    case KeyEvent.KEYCODE_BUTTON_B: {
                        // Outside gameplay B acts as back; during gameplay its raw code goes to
                        // the renderer.
                        if (m_bEnableController) {
                            if (m_sControllerMode != ControllerMode.CONTROLLER_MODE_GAME) {
                                m_view.m_renderer.nativeBack();
                            } else {
                                m_view.m_renderer.nativeKeyReleased(keyCode);
                            }
                            bRet = true;
                        }
                    }
                    return bRet;

                    case KeyEvent.KEYCODE_BUTTON_X:
                    case KeyEvent.KEYCODE_BUTTON_Y:
                        if (m_bEnableController) {
                            // Outside gameplay X and Y pass their key code to setEnableCheat;
                            // during gameplay the raw code is forwarded as a release.
                            if (m_sControllerMode != ControllerMode.CONTROLLER_MODE_GAME) {
                                // lunch a cheat here
                            	m_view.m_renderer.setEnableCheat(keyCode);
                            } else {
                                m_view.m_renderer.nativeKeyReleased(keyCode);
                            }
                            bRet = true;
                        }
                    return bRet;

                    case KeyEvent.KEYCODE_BUTTON_L1:
                    {
                        // L1 and R1 are forwarded only during gameplay; otherwise they return
                        // false unconsumed.
                        if (m_bEnableController && m_sControllerMode == ControllerMode.CONTROLLER_MODE_GAME) {
                            m_view.m_renderer.nativeKeyReleased(KeyEvent.KEYCODE_BUTTON_L1);
                            bRet = true;
                        }
                     }
                    return bRet;

                    case KeyEvent.KEYCODE_BUTTON_R1:
                    {
                        if (m_bEnableController && m_sControllerMode == ControllerMode.CONTROLLER_MODE_GAME) {
                            m_view.m_renderer.nativeKeyReleased(KeyEvent.KEYCODE_BUTTON_R1);
                            bRet = true;
                        }
                    }
                    return bRet;

                    //Gamestick: press Back button
                    case KeyEvent.KEYCODE_BUTTON_START: {
                        if (m_bEnableController) {
                            // START backs out only in gameplay or the in-game menu. In the
                            // front-end menu it is consumed with no action.
                            if (m_sControllerMode == ControllerMode.CONTROLLER_MODE_GAME
                                    || m_sControllerMode == ControllerMode.CONTROLLER_MODE_MENU_IN_GAME) {
                                m_view.m_renderer.nativeBack();
                            }
                            bRet = true;
                        }
                    }
                    return bRet;

                    //Gamestick: fall through default for other keycode.
                    default: {
                        // Sends 0 for keys without a character, matching the press path in
                        // onKeyDown.
                        m_view.m_renderer.nativeKeyReleased(event.getUnicodeChar());
                        return true;
                    }
                } // end switch keycode
            } // end if keycode is from keypad

            // keycode is from keyboard (or a d-pad key above), tweak a little, and return to android
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back's action happens on release; the press was already consumed in onKeyDown.
                m_view.m_renderer.nativeBack();
                bRet = true;
                Log.i("main", "onKeyUp() END1");
            } else if (keyCode == KeyEvent.KEYCODE_MENU) {
                m_view.m_renderer.nativeSetInvincible(); //Cheat if in game mode
                Log.i("main", "onKeyUp() Keycode menu");
                bRet = true;
            } else {
                Log.i("main", "onKeyUp() END2");
                // Every other key release is consumed, except volume up and down, which return
                // false so the framework still handles them.
                if ((keyCode != KeyEvent.KEYCODE_VOLUME_UP)
                        && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)) {
                    bRet = true;
                } else {
                    bRet = false;
                }
            }
        } // end if m_view is not null

        return bRet;
    }


    /** Changes to the device configuration (eg. the orientation) **/
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // Called back when the activity gains or loses window focus
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus resumes at once only if onResume has already run; otherwise it leaves a
        // flag for onResume. Losing focus clears that flag and pauses only when onPause ran
        // without pausing, which happens when focus had arrived before onResume.
        if (hasFocus) {
            m_view.requestFocus();
            if (!m_bOnResumeCalled) {
                m_bOnWindowFocusChangedTrueCalled = true;
            } else {
                MakeResume();
            }
        } else {
            m_bOnWindowFocusChangedTrueCalled = false;
            if (!m_bOnPauseCalled) {
                Log.d("GalagaSE Interrupt: ", "m_bOnPauseCalled: false");
                return;
            }
            MakePause();
        }
    }

    /**
     * Only logs a marker; nothing is released here before the framework call.
     */
    public void onLowMemory() {
        Log.d("GALAGA", "!!!!!!!!!!!!!!!!!!!!! Low MEMORY !!!!!!!!!!!!!!!!!!!!!");
        super.onLowMemory();
    }

    protected void MakePause() {
        Log.d("GalagaSE interrupt: ", "MakePause");
        // Clearing m_bOnPauseCalled first stops a later focus loss from pausing again. Ads pause
        // before the view, and the controller manager pauses last.
        m_bOnPauseCalled = false;


        if (s_bNuSDKEnabled) {
            NUSDKManager.onPause();
        }
        NMALib.onPause();

        if (m_view != null) {
            m_view.onPause();
        }

        //Gamestick: Call this when activity paused.
        if (m_bEnableController)
            NwControllerManager.onPause();
        //END: Gamestick Controller
    }

    protected void MakeResume() {

        // NuSDK is re-created here if onDestroy tore it down, then resumed with m_relativeLayout
        // as its container.
        if (s_bNuSDKEnabled) {
            if (!s_bNuSDKInitialised) {
                //recreate NuSDK manager object
                NUSDKManager.initNUSDKManager(this);
                NUSDKManager.onCreate();
                s_bNuSDKInitialised = true;
            }
            //call onResume for NuSDK
            NUSDKManager.onResume(m_relativeLayout);
            AlertWindow.resetAlertViewDimensions();
        }

        NMALib.onResume();

        if (m_view != null) {
            m_view.onResume();
            // Re-applies the keep-screen-on preference each time the view resumes.
            m_view.ViewSetKeepScreenOn(s_bForceDeviceLightOn);
        }

        // Once any ad has been launched, every resume requests the "game_resume" interstitial.
        // launchAdManager sets the flag again on each call it acts on.
        if (s_bCanLaunchGameResume) {
            launchAdManager("game_resume");
        }
    }

    /***********    Browser Cycle Management    ****************/
    public void browseTo(final String url) {
        // The parsed URI is wrapped in an ACTION_VIEW intent and offered through a chooser titled
        // "Chose browser".
        final Uri uri = Uri.parse (url);
        startActivity (Intent.createChooser (new Intent (Intent.ACTION_VIEW, uri),
                "Chose browser"));
    }

    /**
     * Does nothing when the store type is NONE or BARNES_NOBLE. Otherwise it allows game-resume
     * ads and shows the more-games screen for the placement "more_games", or an interstitial for
     * any other placement name. A null placement throws once the store check passes.
     */
    public static void launchAdManager(String placement) {
        if (s_StoreType != NMALib.Store.NONE &&
                s_StoreType != NMALib.Store.BARNES_NOBLE) {
            s_bCanLaunchGameResume = true;
            if (placement.equals("more_games")) {
                NMALib.launchMoreGames();
            } else
                NMALib.launchInterstitial(placement);
        }
    }

    /**
     * Only raises s_bLaunchMNGActivity, and only when NuSDK is enabled.
     */
    public static void NuSDKShowMNGAlert() {
        if (s_bNuSDKEnabled == true)
            s_bLaunchMNGActivity = true;
    }

    //Flurry Analytics
    public void startFlurry() {
        // Opens the session before any event is logged, so every event below belongs to it.
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");

        /** DRM **/
        s_timesAppLaunched = s_timesAppLaunched + 1;

        flurry_device_map_device = new HashMap<String, String>();
        Log.d("DRM Menu", Build.MODEL);
        flurry_device_map_device.put("DEVICE TYPE", Build.DEVICE);

        flurry_device_map_model = new HashMap<String, String>();
        flurry_device_map_model.put("DEVICE MODEL", Build.MODEL);

        flurry_device_map_os = new HashMap<String, String>();
        flurry_device_map_os.put("OS VERSION", Build.VERSION.RELEASE);

        flurry_device_map_deviceid = new HashMap<String, String>();
        // Reports only whether ANDROID_ID exists, as "valid" or "null", never the identifier
        // itself.
        if (Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID) != null) {
            flurry_device_map_deviceid.put("ANDROID ID", "valid");
        } else {
            flurry_device_map_deviceid.put("ANDROID ID", "null");
        }

        flurry_device_map_applaunch = new HashMap<String, String>();
        // Example: the eleventh start within the process fails the first test and gets ">10 and
        // <=100".
        if (s_timesAppLaunched <= 10) {
            flurry_device_map_applaunch.put("APP LAUNCHED", "<=10");
        } else if (s_timesAppLaunched <= 100) {
            flurry_device_map_applaunch.put("APP LAUNCHED", ">10 and <=100");
        } else if (s_timesAppLaunched <= 500) {
            flurry_device_map_applaunch.put("APP LAUNCHED", ">100 <=500");
        } else if (s_timesAppLaunched <= 1000) {
            flurry_device_map_applaunch.put("APP LAUNCHED", ">500 <=1000");
        } else if (s_timesAppLaunched > 1000) {
            flurry_device_map_applaunch.put("APP LAUNCHED", ">1000");
        }

        flurry_device_map_gamelaunch = new HashMap<String, String>();
        if (s_timesGameLaunched <= 10) {
            flurry_device_map_gamelaunch.put("GAME LAUNCHED", "<=10");
        } else if (s_timesGameLaunched <= 100) {
            flurry_device_map_gamelaunch.put("GAME LAUNCHED", ">10 and <=100");
        } else if (s_timesGameLaunched <= 500) {
            flurry_device_map_gamelaunch.put("GAME LAUNCHED", ">100 <=500");
        } else if (s_timesGameLaunched <= 1000) {
            flurry_device_map_gamelaunch.put("GAME LAUNCHED", ">500 <=1000");
        } else if (s_timesGameLaunched > 1000) {
            flurry_device_map_gamelaunch.put("GAME LAUNCHED", ">1000");
        }

        flurry_game_map_mode = new HashMap<String, String>();
        flurry_game_map_mode.put("GAME MODE", "full_version");

        // Sent without entries; nothing is put into this map.
        flurry_build_type = new HashMap<String, String>();

        flurry_market_stats = new HashMap<String, String>();
        flurry_market_stats.put("MARKET DEVICE TYPE", Build.DEVICE);
        flurry_market_stats.put("MARKET DEVICE MODEL", Build.MODEL);
        flurry_market_stats.put("MARKET OS VERSION", Build.VERSION.RELEASE);

        FlurryAgent.onEvent("device_stats_device", flurry_device_map_device);
        FlurryAgent.onEvent("device_stats_model", flurry_device_map_model);
        FlurryAgent.onEvent("device_stats_os", flurry_device_map_os);
        FlurryAgent.onEvent("device_stats_android_id", flurry_device_map_deviceid);
        FlurryAgent.onEvent("app_launched", flurry_device_map_applaunch);
        FlurryAgent.onEvent("game_launched", flurry_device_map_gamelaunch);
        FlurryAgent.onEvent("game_mode", flurry_game_map_mode);
        FlurryAgent.onEvent("build_type", flurry_build_type);
        FlurryAgent.onEvent("vcast_stats", flurry_vcast_stats);
        FlurryAgent.onEvent("amazon_stats", flurry_amazon_stats);
        FlurryAgent.onEvent("market_stats", flurry_market_stats);

        // The two checks report the install path and the signature hashes as their own events in
        // the same session.
        validatePath();
        validateSignature();

        // This local map shadows the field of the same name, which keeps its "full_version" entry.
        HashMap<String, String> flurry_game_map_mode = new HashMap<String, String>();
        flurry_game_map_mode.put("launched", "in_app");
        FlurryAgent.onEvent("app_launched_version_2", flurry_game_map_mode);

        // The lookup result arrives through the listener. Its work is posted to the handler
        // that onCreate makes.
        WimiInfo.execute(this);
        WimiInfo.setListener(new WimiListener() {
            public void onComplete() {
                main.handler.post(new Runnable() {
                    public void run() {
                        String s_country = WimiInfo.getCountry();
                        String s_state = WimiInfo.getStateRegion();
                        String s_city = WimiInfo.getCity();
                        String s_lat = WimiInfo.getLatitude();
                        String s_long = WimiInfo.getLongitude();
                        String s_ip = WimiInfo.getIp();
                        flurry_device_location = new HashMap<String, String>();
                        int versionCode = 0;
                        String versionName = "";
                        try {
                            // If the package lookup fails, the version code stays 0 and the name
                            // stays empty in the location string.
                            versionCode = getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0).versionCode;
                            versionName = getPackageManager().getPackageInfo(getApplicationInfo().packageName, 0).versionName;
                        } catch (PackageManager.NameNotFoundException err) {
                        }

                        // Fields are joined with "; " in a fixed order: country, state, city,
                        // latitude, longitude, IP, organization, version name, version code. A
                        // null getter result appears as the text "null".
                        String s_location = s_country + "; " + s_state + "; " + s_city + "; " + s_lat + "; " + s_long + "; " + s_ip + "; " + WimiInfo.getOrganization() + "; " + versionName + "; " + versionCode;
                        flurry_device_location.put("Location", s_location);
                        FlurryAgent.onEvent("location", flurry_device_location);
                    }
                });
            }
        });
    }

    public void stopFlurry() {
        FlurryAgent.onEndSession(this);
    }


    /**
     * Scans every installed application. For each one whose source path contains this package
     * name, it logs one event: "valid" if the path lies under an app-private directory, "invalid"
     * otherwise. Any path that merely contains the string also matches, so several events can be
     * logged.
     */
    public void validatePath() {
        // Return a list of all packages that are installed on the device.
        List<ApplicationInfo> apps = getApplicationContext().getPackageManager().getInstalledApplications(0);

        for (ApplicationInfo app_info : apps) {
            if (app_info.sourceDir.contains("com.vellafen.galagase")) {
                if (app_info.sourceDir.contains("app-private")) {
                    HashMap<String, String> flurry_package_path = new HashMap<String, String>();
                    flurry_package_path.put("PATH", "valid");
                    FlurryAgent.onEvent("package_path_drm_check", flurry_package_path);
                } else {
                    HashMap<String, String> flurry_package_path = new HashMap<String, String>();
                    flurry_package_path.put("PATH", "invalid");
                    FlurryAgent.onEvent("package_path_drm_check", flurry_package_path);
                }
            }
        }
    }

    /**
     * For each signing certificate, hashes the hex text from toCharsString with CRC32 and logs the
     * result in decimal. getValue yields an unsigned 32-bit value, so the text ranges from 0 to
     * 4294967295. A missing package logs nothing.
     */
    public void validateSignature() { 
        try {
            PackageInfo pInfo = getApplicationContext().getPackageManager().getPackageInfo("com.vellafen.galagase", PackageManager.GET_SIGNATURES);
            Signature[] sig = pInfo.signatures;
            for (int i = 0; i < sig.length; i++) {
                CRC32 crc = new CRC32();
                crc.reset();
                crc.update(sig[i].toCharsString().getBytes());
                HashMap<String, String> flurry_signature_drm_check = new HashMap<String, String>();
                flurry_signature_drm_check.put("SIGNATURE", Long.valueOf(crc.getValue()).toString());
                FlurryAgent.onEvent("signature_drm_check", flurry_signature_drm_check);
            }
        } catch (PackageManager.NameNotFoundException err) {
        }
    }


    //Flurry
    public void sendFlurryEvent(final int type, final String flurry_data_1, final String flurry_data_2) {
        System.out.println("MBERenderer: newFlurryEvent(): " + type);
        System.out.println(flurry_data_1 + " " + flurry_data_2);
        // Types 0 to 6 pick the event. Types 0, 1, 3 and 6 join both strings as "data_1: data_2",
        // types 2, 4 and 5 send only the first, and any other type is only printed. Example: type
        // 0 with "3" and "1200" logs level "3: 1200" under level_stats.
        if (type == 0) {
            HashMap<String, String> flurry_game_map_mode = new HashMap<String, String>();
            flurry_game_map_mode.put("level", flurry_data_1 + ": " + flurry_data_2);
            FlurryAgent.onEvent("level_stats", flurry_game_map_mode);
        } else if (type == 1) {
            HashMap<String, String> flurry_game_map_mode = new HashMap<String, String>();
            flurry_game_map_mode.put("challenge_level", flurry_data_1 + ": " + flurry_data_2);
            FlurryAgent.onEvent("challenge_level_stats", flurry_game_map_mode);
        } else if (type == 2) {
            HashMap<String, String> flurry_game_map_mode = new HashMap<String, String>();
            flurry_game_map_mode.put("continue_level", flurry_data_1);
            FlurryAgent.onEvent("continue_level_stats", flurry_game_map_mode);
        } else if (type == 3) {
            HashMap<String, String> flurry_game_map_mode = new HashMap<String, String>();
            flurry_game_map_mode.put("time_to_complete_level", flurry_data_1 + ": " + flurry_data_2);
            FlurryAgent.onEvent("time_to_complete_level_stats", flurry_game_map_mode);
        } else if (type == 4) {
            HashMap<String, String> flurry_game_map_mode = new HashMap<String, String>();
            flurry_game_map_mode.put("powerup", flurry_data_1);
            FlurryAgent.onEvent("powerup_stats", flurry_game_map_mode);
        } else if (type == 5) {
            HashMap<String, String> flurry_game_map_mode = new HashMap<String, String>();
            flurry_game_map_mode.put("satellite", flurry_data_1);
            FlurryAgent.onEvent("satellite_stats", flurry_game_map_mode);
        } else if (type == 6) {
            HashMap<String, String> flurry_game_map_mode = new HashMap<String, String>();
            flurry_game_map_mode.put("challenge_time_spent", flurry_data_1 + ": " + flurry_data_2);
            FlurryAgent.onEvent("challenge_time_spent_stats", flurry_game_map_mode);
        }
    }


    public String getAppId() {
        // Application id passed to NMALib.init in onCreate.
        return getResources().getString(R.string.app_id);
    }

    public static void stopDraw(final boolean b) {
        s_bStopDrawing = b;
    }

    /**
     * Appends a "FILE DEBUG:" header line, creating the file if needed, and closes the writer
     * chain on each call. If storage is not writable, only a warning is logged.
     */
    public void createFileDebugToSdcard() {
        try {
            final File root = Environment.getExternalStorageDirectory();
            if (root.canWrite()) {
                final File myFile = new File(root, nameDebugFile);
                final FileOutputStream fos = new FileOutputStream(myFile, true);
                final OutputStreamWriter myOutWriter = new OutputStreamWriter(fos);
                final BufferedWriter bwriter = new BufferedWriter(myOutWriter);
                bwriter.append("FILE DEBUG:");
                bwriter.newLine();
                bwriter.close();
                myOutWriter.close();
                fos.close();
            } else {
                Log.w("jdoe", "file cant write");
            }
        } catch (IOException e) {
            // Unable to create file, likely because external storage is not currently mounted.
            e.printStackTrace();
            Log.w("jdoe", "exception");
        }
    }

    /**
     * Appends one line, location + " " + msg, to the debug file at the external storage root,
     * opening and closing the file on each call. Unwritable storage only logs a warning.
     */
    public static void writeFileDebugToSDCard(final String location, final String msg) {
        try {
            final File root = Environment.getExternalStorageDirectory();
            String path = root.getPath();
            String tmp = location + " " + msg;
            path += "/";
            if (root.canWrite()) {
                final FileOutputStream fos = new FileOutputStream(path + nameDebugFile, true);
                final OutputStreamWriter myOutWriter = new OutputStreamWriter(fos);
                final BufferedWriter bwriter = new BufferedWriter(myOutWriter);
                bwriter.append(tmp);
                bwriter.newLine();
                bwriter.close();
                myOutWriter.close();
                fos.close();
            } else {
                Log.w("jdoe", "file cant write");
            }
        } catch (IOException e) {
            // Unable to create file, likely because external storage is not currently mounted.
            e.printStackTrace();
            Log.w("jdoe", "exception");
        }
    }
    
    public static void writeLog(final String location, final String msg) {
        // The location string becomes the log tag.
        Log.i(location, msg);
    }

    /****Gamestick: For getting store type in build_settings.xml ***/

    private void LoadBuildSettings(int xmlFileId)
    {
        // Walks the XML with a pull parser until END_DOCUMENT, acting only on start tags named
        // "store". The break after a match leaves only the attribute loop, so parsing continues
        // and a later store tag overrides an earlier one; an unrecognised type keeps the earlier
        // values. Parse or read errors end the walk silently, keeping whatever was set so far, and
        // the parser is closed either way.
        XmlResourceParser productsDataXML;
        productsDataXML = getResources().getXml(xmlFileId);
        try {
            while (true)    {
                int eventType = productsDataXML.next();
                if (eventType == XmlResourceParser.END_DOCUMENT) {
                    break;
                } else if (eventType == XmlResourceParser.START_DOCUMENT) {
                    // just ignoring the head of xml
                } else if (eventType == XmlResourceParser.END_TAG) {
                    // just ignoring the end tag of xml
                } else if (eventType == XmlResourceParser.TEXT) {
                    // just ignoring the text of xml
                } else if (eventType == XmlResourceParser.START_TAG) { //xml start tag
                    if(productsDataXML.getName().equalsIgnoreCase(BUILD_TAG)) {
                        for (int i = 0; i < productsDataXML.getAttributeCount(); ++i) {
                            String attrname = productsDataXML.getAttributeName(i);
                            String attrvalue = productsDataXML.getAttributeValue(i);
                            if (attrname.equals(BUILD_TAG_TYPE_ATT)) {
                                if (attrvalue.toLowerCase().equals(BUILD_GOOGLE_PLAY_TAG)) {
                                    s_StoreType = NMALib.Store.GOOGLE_PLAY;
                                    m_MarketType = MarketType.MARKET_TYPE_GOOGLE;
                                    break;
                                }
                                else if (attrvalue.toLowerCase().equals(BUILD_SAMSUNG_TAG)) {
                                    s_StoreType = NMALib.Store.SAMSUNG;
                                    m_MarketType = MarketType.MARKET_TYPE_SAMSUNG;
                                    break;
                                }
                                else if (attrvalue.toLowerCase().equals(BUILD_AMAZON_TAG)) {
                                    s_StoreType = NMALib.Store.AMAZON;
                                    m_MarketType = MarketType.MARKET_TYPE_AMAZON;
                                    break;
                                }
                                else if (attrvalue.toLowerCase().equals(BUILD_BARNES_NOBLE_TAG)) {
                                    s_StoreType = NMALib.Store.BARNES_NOBLE;
                                    m_MarketType = MarketType.MARKET_TYPE_NOOK;
                                    break;
                                }
                                else if (attrvalue.toLowerCase().equals(BUILD_GAME_STICK_TAG)) {
                                    // A game-stick build turns off store ads by setting NONE and
                                    // turns on controller handling. Nothing in this class resets
                                    // the static flag, so it stays on for the process.
                                    s_StoreType = NMALib.Store.NONE;
                                    m_bEnableController = true;
                                    m_MarketType = MarketType.MARKET_TYPE_GAMESTICK;
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        } catch (XmlPullParserException xppe) {
        } catch (IOException ioe) {}
        productsDataXML.close();
    }

    public static NMALib.Store getStoreType() {
        return s_StoreType;
    }

    //Gamestick: enable or disable Controller!! check build_settings.xml
    public static boolean m_bEnableController = false;
    /**
     * Default until LoadBuildSettings matches a store tag; not read in this class.
     */
    public static MarketType m_MarketType = MarketType.MARKET_TYPE_NONE;

    public void onStateEvent(int controllerType, int state, boolean showPopupImmediately) {

    }

    //Preference key of the last version code reported to Flurry.
    private static final String SP_KEY_VERSION_CODE = "flurry_verison";

    ////////////Check if Network is Available////////////////////////

    //Check to see if there is network error
    public boolean isNetworkAvailable() {
        // Counts the network as available whenever an active NetworkInfo exists, without checking
        // that it is connected.
        final ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    private void flurryReportStoreAndVersion() {

        // Without a network nothing is logged or saved, so the report is tried again on a later
        // onCreate.
        if (isNetworkAvailable()) {
            // Preferences private to this activity hold the last version code reported; 0 means
            // nothing has been saved yet.
            final SharedPreferences sharedPrefs = this.getPreferences(Context.MODE_PRIVATE);

            //Get the saved version code
            final int lastSavedVersionCode = sharedPrefs.getInt(SP_KEY_VERSION_CODE, 0);
            PackageInfo currPackageInfo = null;

            try {
                currPackageInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (null != currPackageInfo) {
                // if this is the first time we are running, or this is a new version (since last saved), report to Flurry.
                if (lastSavedVersionCode == 0 || currPackageInfo.versionCode != lastSavedVersionCode) {

                    // Example: a stored 12 and an installed 13 log a Version event and save 13,
                    // and the next launch finds them equal and logs nothing. Store types without a
                    // name here, such as NONE, report "Other".
                    String storeType = null;
                    if (s_StoreType == NMALib.Store.GOOGLE_PLAY) {
                        storeType = "GooglePlay";
                    } else if (s_StoreType == NMALib.Store.SAMSUNG) {
                        storeType = "Samsung";
                    } else if (s_StoreType == NMALib.Store.BARNES_NOBLE) {
                        storeType = "BarnesAndNoble";
                    } else if (s_StoreType == NMALib.Store.AMAZON) {
                        storeType = "Amazon";
                    }

                    if (null == storeType) {
                        storeType = "Other";
                    }

                    Map<String, String> flurryEventParams = new HashMap<String, String>();
                    // The store name is appended with no separator, giving for example "Version
                    // Code 13Other".
                    flurryEventParams.put("VersionCode", "Version Code " + Integer.toString(currPackageInfo.versionCode) + storeType);
                    flurryEventParams.put("VersionName", "Version Name " + currPackageInfo.versionName + storeType);
                    flurryEventParams.put("Store", storeType);
                    // Logged through logEvent, unlike the onEvent calls in startFlurry.
                    FlurryAgent.logEvent("Version", flurryEventParams);

                    // Save the version code
                    SharedPreferences.Editor sharedEditor = sharedPrefs.edit();
                    sharedEditor.putInt(SP_KEY_VERSION_CODE, currPackageInfo.versionCode);
                    // commit writes synchronously and returns whether it succeeded; that result is
                    // not checked.
                    sharedEditor.commit();
                }
            }
        }
    }

    /**
     * Pairs the i-th name with the i-th value for each i below arraysLength. A repeated name keeps
     * its last value, and arrays shorter than arraysLength throw ArrayIndexOutOfBoundsException.
     */
    public static void logEventWithParameters(String eventName, String [] parameterNamesArray, String [] parameterValuesArray, int arraysLength) {
        HashMap<String, String> flurryParameters = new HashMap<String, String>();
        for (int i = 0; i < arraysLength; i++) {
            flurryParameters.put(parameterNamesArray[i], parameterValuesArray[i]);
        }
        FlurryAgent.logEvent(eventName, flurryParameters);
    }

	public static boolean m_sIsKeyDown = false;
	public static int m_valueKeyPress = FMKKeyCodes.KEYCODE_NONE;
	/**
	 * Only read in this class, by onKeyUp. Until assigned from outside it stays
	 * CONTROLLER_MODE_NONE, which sends B, X and Y releases down their menu branches.
	 */
	public static ControllerMode m_sControllerMode = ControllerMode.CONTROLLER_MODE_NONE;

    
}
