// Stand-in for the controller library (a device's library, not rebuilt): what a controller reports.
package com.zenlelor.input;

public interface NwInputControllerDelegate {
    void controllerConnected();

    void controllerDisconnected();

    void controllerLowPower();

    void buttonChanged(ElementState state);

    void axisChanged(ElementState state);

    void togglePauseResume(ElementState state);
}
