package uie.renretor.input;

/**
 * One sensor reading from a HID input device: the sensor id (1 = accelerometer), the time in
 * nanoseconds and the three axis values.
 */
public class UMASensorEvent {
    public long timestamp;
    public int sensor;
    public double x;
    public double y;
    public double z;
}
