package com.zenlelor.iap;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.playjam.gamestick.databaseinterfaceservice.DatabaseInterfaceService;
import com.vellafen.galagase.main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IapTest
{
	private main activity;
	private SharedPreferences saved;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(main.class).setup().get();
		saved = activity.getSharedPreferences("IAP_GAMESTICK", Context.MODE_PRIVATE);
		// The store's catalogue and grants and the recorded answers are static and outlive a test,
		// so they are emptied before each one.
		DatabaseInterfaceService.reset();
		IAPManager.s_purchaseResponses.clear();
	}

	private static int answer()
	{
		// Removing the answer means the next check can only see an answer given after it.
		return IAPManager.s_purchaseResponses.remove(IapExample.PRODUCT);
	}

	@Test
	public void buyingFromTheStoreAndRestoringOffline()
	{
		DatabaseInterfaceService.offer("1", "Extra ships", "0.99");
		GamestickIAPActivity iap = IapExample.open(activity);
		assertEquals("Extra ships", IAPManager.getProductById(IapExample.PRODUCT).title);

		IapExample.buy(iap);
		// The product is offered but not granted, so the store answers not bought and no count is
		// saved.
		assertEquals(IAPManager.PURCHASE_FAILED, answer());
		assertEquals(0, saved.getInt(IapExample.PRODUCT, 0));

		DatabaseInterfaceService.grant("1");
		IapExample.buy(iap);
		// After grant(), the same purchase answers owned and the saved count becomes 1.
		assertEquals(IAPManager.PURCHASE_OWNED, answer());
		assertEquals(1, saved.getInt(IapExample.PRODUCT, 0));

		// With no active network, restoring on a fresh open still answers owned, from the count
		// saved above.
		IapExample.offline(activity);
		IapExample.restore(IapExample.open(activity));
		assertEquals(IAPManager.PURCHASE_OWNED, answer());
	}

	@Test
	public void aProductTheStoreDoesNotOfferIsAnswered5()
	{
		IapExample.buy(IapExample.open(activity));

		assertEquals(IAPManager.PURCHASE_NOT_OFFERED, answer());
	}

	@Test
	public void productIdsParse()
	{
		GamestickIAPActivity iap = IapExample.open(activity);

		assertEquals("1", iap.GetProductID(IapExample.PRODUCT));
		// An id with nothing after ".id" gives an empty string, as does an unknown number below.
		assertEquals("", iap.GetProductID("extra_ships.id"));
		assertEquals(IapExample.PRODUCT, iap.GetProductName("1"));
		assertEquals("", iap.GetProductName("2"));

		IAPManager.IAPProductData longer = new IAPManager.IAPProductData();
		longer.id = "extra_ships.id12";
		// "extra_ships.id12" also begins with "extra_ships.id1"; put first in the list, it must
		// not be taken as product 1.
		IAPManager.getProducts().add(0, longer);
		assertEquals(IapExample.PRODUCT, iap.GetProductName("1"));
	}

	@Test
	public void onlineTheStoresPurchasedListReplacesLocalCounts()
	{
		saved.edit().putInt(IapExample.PRODUCT, 2).commit();
		DatabaseInterfaceService.offer("1", "Extra ships", "0.99");

		// Online, the store's purchased list is empty, so the local count of 2 drops to 0 and the
		// answer is not owned.
		IapExample.restore(IapExample.open(activity));

		assertEquals(0, saved.getInt(IapExample.PRODUCT, 0));
		assertEquals(IAPManager.PURCHASE_NOT_OWNED, answer());
	}
}
