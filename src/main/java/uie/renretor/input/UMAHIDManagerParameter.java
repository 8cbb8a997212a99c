/*
 * Carries the settings for a HID manager (a connection mode, an auto-connection timeout, discovery
 * interval and time, a device address and a device name) as a Parcelable, so Android can pass it
 * across Intents and process boundaries. writeToParcel and the private Parcel constructor must
 * handle the same fields in the same order with the same types; reordering one without the other
 * silently assigns values to the wrong fields.
 */
package uie.renretor.input;

import android.os.Parcel;
import android.os.Parcelable;

public class UMAHIDManagerParameter implements Parcelable {

    /**
     * Stored as given; no range or allowed values are checked here.
     */
    private int leConnectionMode;
    private long autoConnectionTimeout;
    private long discoveryInterval;
    private long discoveryTime;
    /**
     * Both strings may be null, since Parcel's writeString and readString carry null values
     * through.
     */
    private String hidDeviceMacAddress;
    private String discoveringDeviceName;

    public int getLeConnectionMode() {
        return leConnectionMode;
    }

    public void setLeConnectionMode(int state) {
        leConnectionMode = state;
    }

    public long getAutoConnectionTimeout() {
        return autoConnectionTimeout;
    }

    public void setAutoConnectionTimeout(long autoConnectionTimeout) {
        this.autoConnectionTimeout = autoConnectionTimeout;
    }

    public long getDiscoveryInterval() {
        return discoveryInterval;
    }

    public void setDiscoveryInterval(long discoveryInterval) {
        this.discoveryInterval = discoveryInterval;
    }

    public long getDiscoveryTime() {
        return discoveryTime;
    }

    public void setDiscoveryTime(long discoveryTime) {
        this.discoveryTime = discoveryTime;
    }

    public String getHIDDeviceMACAddress() {
        return hidDeviceMacAddress;
    }

    public void setHIDDeviceMACAddress(String address) {
        hidDeviceMacAddress = address;
    }

    public String getDiscoveringDeviceName() {
        return discoveringDeviceName;
    }

    public void setDiscoveringDeviceName(String deviceName) {
        discoveringDeviceName = deviceName;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors needing special handling.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order here is the wire format: one int, three longs, then two strings.
        dest.writeInt(leConnectionMode);
        dest.writeLong(autoConnectionTimeout);
        dest.writeLong(discoveryInterval);
        dest.writeLong(discoveryTime);
        dest.writeString(hidDeviceMacAddress);
        dest.writeString(discoveringDeviceName);
    }

    /**
     * The Parcelable framework looks up a static field with exactly the name CREATOR to rebuild
     * instances.
     */
    public static final Parcelable.Creator<UMAHIDManagerParameter> CREATOR
            = new Parcelable.Creator<UMAHIDManagerParameter>() {

        @Override
        public UMAHIDManagerParameter createFromParcel(Parcel in) {
            return new UMAHIDManagerParameter(in);
        }

        @Override
        public UMAHIDManagerParameter[] newArray(int size) {
            return new UMAHIDManagerParameter[size];
        }
    };

    /**
     * Leaves every number at 0 and both strings null until set.
     */
    public UMAHIDManagerParameter() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, which is what makes the round trip
     * work.
     */
    private UMAHIDManagerParameter(Parcel in) {
        leConnectionMode = in.readInt();
        autoConnectionTimeout = in.readLong();
        discoveryInterval = in.readLong();
        discoveryTime = in.readLong();
        hidDeviceMacAddress = in.readString();
        discoveringDeviceName = in.readString();
    }
}
