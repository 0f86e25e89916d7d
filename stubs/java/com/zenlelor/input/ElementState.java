// Stand-in for the controller library (a device's library, not rebuilt): one element's state.
package com.zenlelor.input;

public class ElementState {
    public final NWIC_Element element;
    public final boolean isPressed;
    public final float axisX;
    public final float axisY;

    public ElementState(NWIC_Element element, boolean isPressed, float axisX, float axisY) {
        this.element = element;
        this.isPressed = isPressed;
        this.axisX = axisX;
        this.axisY = axisY;
    }
}
