package uie.renretor.input;

/**
 * Receives the input events of a HID knob or steering switch. The boolean handlers return true
 * when they consumed the event.
 */
public interface UMAHIDInputEventListener {

    boolean onPressUpButton(int footId);

    boolean onPressDownButton(int footId);

    void onDoubleClickButton(int footId);

    void onLongPressButton(int footId);

    void onLongPressButton(int footId, int stateId);

    boolean onRotate(int detents, int directionId);

    boolean onTranslate(int transX, int transY);

    void onAccelerometerUpdate(UMASensorEvent e);
}
