// Stand-in for the controller library (a device's library, not rebuilt): the controller types.
package com.zenlelor.input;

public enum NWIC_Type { NWIC_TYPE_MOGA, NWIC_TYPE_HID }
