/*
 * No-op implementation of the HID input listener: every void method does nothing and every boolean
 * method returns false, so a subclass need only override the events it cares about.
 */
package uie.renretor.input;

public class UMASimpleHIDInputCallback implements UMAHIDInputEventListener {

    @Override
    public boolean onPressUpButton(int footId) {
        return false;
    }

    @Override
    public boolean onPressDownButton(int footId) {
        return false;
    }

    @Override
    public void onDoubleClickButton(int footId) {
    }

    @Override
    public void onLongPressButton(int footId) {
    }

    @Override
    public void onLongPressButton(int footId, int stateId) {
    }

    @Override
    public boolean onRotate(int detents, int directionId) {
        return false;
    }

    @Override
    public boolean onTranslate(int transX, int transY) {
        return false;
    }

    @Override
    public void onAccelerometerUpdate(UMASensorEvent e) {
    }
}
