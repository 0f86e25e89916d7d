package com.zenlelor.iap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.playjam.gamestick.databaseinterfaceservice.DatabaseInterfaceService;
import com.vellafen.galagase.main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Example of GameStick store purchases, which nothing in the program starts: the game's part
 * (initialize, load product infos, buy the declared product, restore) against the stand-in store.
 * IAPManager logs each answer as "PurchaseResponse <product> <code>".
 * Run it with: mvn -q test -Dtest=IapExample
 */
@RunWith(RobolectricTestRunner.class)
public class IapExample
{
	static final String PRODUCT = "extra_ships.id1";

	/** The store answers on the main thread: let it run. */
	private static void answers()
	{
		shadowOf(Looper.getMainLooper()).idle();
	}

	static GamestickIAPActivity open(Activity activity)
	{
		GamestickIAPActivity iap = new GamestickIAPActivity();
		iap.Initialize(activity);
		iap.InitProductInfos();
		answers();
		return iap;
	}

	static void buy(GamestickIAPActivity iap)
	{
		iap.MakeRequestPurchase(PRODUCT);
		answers();
	}

	static void restore(GamestickIAPActivity iap)
	{
		iap.restoreDatabase();
		answers();
	}

	static void offline(Activity activity)
	{
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	@Test
	public void run()
	{
		ShadowLog.stream = System.out;
		main activity = Robolectric.buildActivity(main.class).setup().get();
		System.out.println("-- the store offers nothing: buy, restore");
		GamestickIAPActivity iap = open(activity);
		buy(iap);
		restore(iap);
		System.out.println("-- the store offers product 1, unpaid: buy, restore");
		DatabaseInterfaceService.offer("1", "Extra ships", "0.99");
		iap = open(activity);
		buy(iap);
		restore(iap);
		System.out.println("-- paid for: buy, restore");
		DatabaseInterfaceService.grant("1");
		buy(iap);
		restore(iap);
		System.out.println("-- offline: restore");
		offline(activity);
		restore(open(activity));
	}
}
