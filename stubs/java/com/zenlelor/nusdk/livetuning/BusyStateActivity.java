// Stand-in for the NuSDK live tuning busy screen: only the ids of its layout, as the game gives them.
package com.zenlelor.nusdk.livetuning;

public final class BusyStateActivity {
    public static final class BusyStateConfigInfo {
        public final int[] ids;

        public BusyStateConfigInfo(int layout, int title, int infoText, int actionText, int progressText, int icon,
                int progress, int horizontalLayout, int buttonInternal, int buttonExternal, int buttonConfirm) {
            ids = new int[] { layout, title, infoText, actionText, progressText, icon, progress, horizontalLayout,
                    buttonInternal, buttonExternal, buttonConfirm };
        }
    }
}
