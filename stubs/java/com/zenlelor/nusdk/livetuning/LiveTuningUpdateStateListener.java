// Stand-in for the NuSDK live tuning listener: see LiveTuningUpdateManager.
package com.zenlelor.nusdk.livetuning;

public interface LiveTuningUpdateStateListener {
    void onUpdateChecked(boolean updateChecked);

    void onAllCommandsExecuted(boolean allExecuted);
}
