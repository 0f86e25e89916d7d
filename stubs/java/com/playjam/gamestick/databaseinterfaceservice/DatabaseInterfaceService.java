// Stand-in for the GameStick store service (a billing service, not rebuilt). It answers unpaid:
// a purchase is answered as not bought and the purchased list is empty, unless a test's own call
// to grant() gave the item. The items offered are those a test or run puts in its catalogue with
// offer() (the store's side). Answers come through the response interface on the main thread.
package com.playjam.gamestick.databaseinterfaceservice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class DatabaseInterfaceService {
    public enum Request { InAppPurchase_GetPurchasedItems }

    public interface IJavaDatabaseInterfaceResponse {
        void InAppPurchase_PurchaseItem_Response(boolean success, int productId);

        void InAppPurchase_GetItemsForPurchase_Response(AppItems items, int requestId);

        void InAppPurchase_GetPurchasedItems_Response(AppItems items, int requestId);
    }

    private static final Map<String, AppItems.AppItem> s_catalogue = new LinkedHashMap<String, AppItems.AppItem>();
    private static final Set<String> s_granted = new LinkedHashSet<String>();

    private final IJavaDatabaseInterfaceResponse m_response;
    private final Handler m_handler = new Handler(Looper.getMainLooper());

    public DatabaseInterfaceService(Context context, IJavaDatabaseInterfaceResponse response) {
        m_response = response;
    }

    /** The store's side: offers an item for sale. */
    public static void offer(String id, String name, String cost) {
        s_catalogue.put(id, new AppItems.AppItem(id, name, cost));
    }

    /** A test's own call: the item counts as paid for. */
    public static void grant(String id) {
        s_granted.add(id);
    }

    /** Empties the catalogue and the grants. */
    public static void reset() {
        s_catalogue.clear();
        s_granted.clear();
    }

    public void InAppPurchase_GetItemsForPurchase(final int requestId) {
        final AppItems items = new AppItems(new Vector<AppItems.AppItem>(s_catalogue.values()));
        m_handler.post(new Runnable() {
            public void run() { m_response.InAppPurchase_GetItemsForPurchase_Response(items, requestId); }
        });
    }

    public void InAppPurchase_PurchaseItem(String id, final int productId) {
        final boolean bought = s_catalogue.containsKey(id) && s_granted.contains(id);
        m_handler.post(new Runnable() {
            public void run() { m_response.InAppPurchase_PurchaseItem_Response(bought, productId); }
        });
    }

    public void InAppPurchase_GetPurchasedItems(final int requestId) {
        Vector<AppItems.AppItem> purchased = new Vector<AppItems.AppItem>();
        for (String id : s_granted) {
            if (s_catalogue.containsKey(id))
                purchased.add(s_catalogue.get(id));
        }
        final AppItems items = new AppItems(purchased);
        m_handler.post(new Runnable() {
            public void run() { m_response.InAppPurchase_GetPurchasedItems_Response(items, requestId); }
        });
    }
}
