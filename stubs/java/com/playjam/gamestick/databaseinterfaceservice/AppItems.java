// Stand-in for the GameStick store service (a billing service, not rebuilt): a list of store items.
package com.playjam.gamestick.databaseinterfaceservice;

import java.util.Vector;

public class AppItems {
    public static class AppItem {
        private final String m_id;
        private final String m_name;
        private final String m_cost;

        public AppItem(String id, String name, String cost) {
            m_id = id;
            m_name = name;
            m_cost = cost;
        }

        public String ID() { return m_id; }

        public String Name() { return m_name; }

        public String Cost() { return m_cost; }
    }

    private final Vector<AppItem> m_items;

    public AppItems(Vector<AppItem> items) { m_items = items; }

    public Vector<AppItem> GetItems() { return m_items; }
}
