package com.zenlelor.iap;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The game's side of in-app purchases: the product table declared in
 * res/values/strings_iap_products.xml and the answers given to the game.
 */
public class IAPManager
{
	private static final String DEBUG_TAG = "IAPManager";

	/** Answers of PurchaseResponse. */
	public static final int PURCHASE_FAILED = 1;
	public static final int PURCHASE_OWNED = 2;
	public static final int PURCHASE_NOT_OWNED = 3;
	public static final int PURCHASE_NOT_OFFERED = 5;

	public static class IAPProductData
	{
		public String id;
		public String reduced_id;
		public String title;
		public String description;
		public String price;
		/** Owned once bought, so its owned state is restored and reported. */
		public boolean isMaintained = true;
	}

	private static Activity s_activity = null;
	private static final List<IAPProductData> s_products = new ArrayList<IAPProductData>();

	/** The latest answer per product, where the game reads it. */
	public static final Map<String, Integer> s_purchaseResponses = new HashMap<String, Integer>();

	public static void init(Activity activity)
	{
		s_activity = activity;
	}

	/** The product ids declared in the app's data, or null when there are none. */
	public static String[] getIAPList()
	{
		String[] ids = s_activity.getResources().getStringArray(getIdentifier("iap_products", "array"));
		s_products.clear();
		for (String id : ids) {
			IAPProductData product = new IAPProductData();
			product.id = id;
			product.reduced_id = id.substring(0, id.indexOf(".id"));
			s_products.add(product);
		}
		return ids.length > 0 ? ids : null;
	}

	public static List<IAPProductData> getProducts()
	{
		return s_products;
	}

	public static IAPProductData getProductById(String id)
	{
		for (IAPProductData product : s_products) {
			if (product.id.equals(id))
				return product;
		}
		return null;
	}

	public static int getIdentifier(String name, String type)
	{
		return s_activity.getResources().getIdentifier(name, type, s_activity.getPackageName());
	}

	public static void setAllIAPProductDetails(String[] ids, String[] reducedIds, String[] prices, String[] titles,
			String[] descriptions, String appTitle, String appDescription)
	{
		for (int i = 0; i < ids.length; i++) {
			IAPProductData product = getProductById(ids[i]);
			if (product != null) {
				product.reduced_id = reducedIds[i];
				product.price = prices[i];
				product.title = titles[i];
				product.description = descriptions[i];
			}
		}
	}

	/** Prices in the order of the product table. */
	public static void setIAPPricesAndApplicationDesc(String[] prices, String appDescription)
	{
		for (int i = 0; i < prices.length && i < s_products.size(); i++) {
			s_products.get(i).price = prices[i];
		}
	}

	public static void PurchaseResponse(String productName, int code)
	{
		Log.i(DEBUG_TAG, "PurchaseResponse " + productName + " " + code);
		s_purchaseResponses.put(productName, code);
	}

	public static boolean isConnected()
	{
		ConnectivityManager cm = (ConnectivityManager) s_activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
