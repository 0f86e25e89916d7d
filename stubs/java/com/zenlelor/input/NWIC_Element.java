// Stand-in for the controller library (a device's library, not rebuilt): the controller's elements.
package com.zenlelor.input;

public enum NWIC_Element {
    NWIC_DPAD_UP, NWIC_DPAD_DOWN, NWIC_DPAD_LEFT, NWIC_DPAD_RIGHT,
    NWIC_BUTTON_0, NWIC_BUTTON_1, NWIC_LEFT_THUMBSTICK_AXIS
}
