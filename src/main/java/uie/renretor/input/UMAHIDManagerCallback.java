package uie.renretor.input;

import android.view.MotionEvent;

/**
 * Receives what UMAHIDManager recognises: knob and switch events, touch events and the life
 * cycle of input devices. Every handler does nothing; subclasses override the ones they need.
 */
public abstract class UMAHIDManagerCallback {

    public void onRotateEvent(int amount, int mode) {
    }

    public void onTranslateEvent(int x, int y) {
    }

    public void onPressUpButtonEvent(int code) {
    }

    public void onPressDownButtonEvent(int code) {
    }

    public void onDoubleClickEvent(int code) {
    }

    public void onLongPressButtonEvent(int code, int state) {
    }

    public void onAccelerometerUpdateEvent(UMASensorEvent event) {
    }

    public void onTouchEvent(MotionEvent event) {
    }

    public void onInputDeviceDiscovered(UMAInputDevice device) {
    }

    public void onInputDeviceConnected(UMAInputDevice device) {
    }

    public void onInputDeviceDisconnected(UMAInputDevice device) {
    }

    public void onInputDeviceDiscoveryStarted() {
    }

    public void onInputDeviceDiscoveryStopped(int reason) {
    }

    public void onInputDeviceFailToConnect(int reason) {
    }
}
