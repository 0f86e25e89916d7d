package com.zenlelor.iap;

public class AppConfig
{
	/** Set when there is nothing to buy: no product ids are declared. */
	public static boolean s_bDisableMarket = false;

	private static final boolean DEBUG = false;

	public static boolean isDebugEnabled()
	{
		return DEBUG;
	}
}
