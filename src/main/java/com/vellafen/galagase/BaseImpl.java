package com.vellafen.galagase;

/**
 * State of the online high scores shared by ADC and mainRenderer, and the Runnable that
 * ADC.startFacebook starts on its own thread to do one online process.
 */
public class BaseImpl implements Runnable
{
	/** Values of base_process_type, set by the engine through mainRenderer.setProcessType. */
	public static final int PROCESS_TYPE_SEND_SCORES = 0;
	public static final int PROCESS_TYPE_RECEIVE_SCORES = 1;

	/** Values of facebookStatus, read by the engine through mainRenderer.getFacebookStatus. */
	public static final int STATUS_IDLE = 0;
	public static final int STATUS_RUNNING = 1;
	public static final int STATUS_DONE = 2;
	public static final int STATUS_FAILED = 3;

	/** The number of entries that ADC asks the server for. */
	public static final int MAX_USERS = 100;

	public static String[] usernames = new String[MAX_USERS];
	public static int[] userscores = new int[MAX_USERS];
	public static int listusers = 0;
	public static int userpos = 0;
	public static int userscore = 0;

	public static int[] HiScores = new int[6];
	public static byte[] Achievements = new byte[12];
	public static long current_time = 0;

	public static boolean nickchange = false;
	public static int facebookStatus = STATUS_IDLE;
	public static int base_process_type = PROCESS_TYPE_SEND_SCORES;
	public static int scoremode = 0;
	public static int scoretype = 0;
	public static boolean scorefacebook = false;

	public static int submitStatus = -1;
	public static boolean base_process = false;
	public static Thread submitThread = null;
	public static BaseImpl base = null;

	public BaseImpl()
	{
		base = this;
	}

	public static void SetSubmitStatus(int status)
	{
		submitStatus = status;
	}

	public void startFacebook()
	{
		ADC.startFacebook();
	}

	public void run()
	{
		ADC.init();
		if (ADC.firstLaunch() == 1) {
			ADC.register(main.s_main.m_view.m_renderer.getDisplayedText(0));
		}
		ADC.login(ADC.uid);
		if (nickchange) {
			ADC.name = main.s_main.m_view.m_renderer.getDisplayedText(0);
			ADC.rename();
		}
		if (base_process_type == PROCESS_TYPE_SEND_SCORES) {
			current_time = System.currentTimeMillis() / 1000;
			ADC.sendScores();
		} else if (base_process_type == PROCESS_TYPE_RECEIVE_SCORES) {
			ADC.recvScores(scoremode, scoretype, scorefacebook);
		}
		base_process = true;
		facebookStatus = (submitStatus == 1 || ADC.xStatus != 200) ? STATUS_FAILED : STATUS_DONE;
	}
}
