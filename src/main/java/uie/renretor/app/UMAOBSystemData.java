/*
 * Holds the latest vehicle and head-unit values in one process-wide instance and tells registered
 * listeners which kind of value changed. Most package-private setters store a value and call
 * notifyListeners with the matching SystemDataType, and public getters read it back. Listeners are
 * held through weak references, so one that is no longer reachable elsewhere is dropped on a later
 * notification. GPS arrives either as a latitude and longitude string or as a JSON array ordered
 * as in GpsField. readLastMileData separately loads a password-encrypted file from the public
 * Downloads folder and returns its JSON content.
 */
package uie.renretor.app;

import android.os.Environment;

import com.google.gson.JsonArray;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import app.renretor.util.AppLog;

public class UMAOBSystemData {
    private static final byte[] AES_IV = new byte[] {-114, -70, 4, -125, -4, 126, 29, 108, -106, -43, -84, 102, 112, -32, 67, 95};
    /**
     * Created when the class loads; getOBSystemDataInstance and getInstance both return it.
     */
    private static UMAOBSystemData INSTANCE = new UMAOBSystemData();

    public static UMAOBSystemData getOBSystemDataInstance() {
        return INSTANCE;
    }

    public static UMAOBSystemData getInstance() {
        return INSTANCE;
    }

    // GPS
    private Double gpsLatitude;

    private Double gpsLongitude;

    private Double gpsDirection;

    private Double gpsSpeed;

    private Double gpsAccuracy;

    private Number gpsUpdatedTime;

    /**
     * Replaced on each GPS update with the input as strings: one element for the string form, one
     * per element for the array form.
     */
    private String[] rawGpsData;

    // E-Code
    private String eCode;

    // Mileage
    private String totalMileage;

    // Vehicle Speed
    private Number vehicleSpeed;

    private UMAOBSystemData() {}

    /**
     * Ordinals give the array positions read by setGpsData: 0 latitude, 1 longitude, 2 direction,
     * 3 speed, 4 accuracy, 5 updated time.
     */
    private enum GpsField {
        GPS_LATITUDE,
        GPS_LONGITUDE,
        GPS_DIRECTION,
        GPS_SPEED,
        GPS_ACCURACY,
        GPS_UPDATEDTIME
    }

    private String deviceType;

    private String remoteDevice;

    private UMAProjectorService.DrivingRestrictionLevel drivingRestriction;

    private UMAProjectorService.PRNDL prndl;

    private Boolean nightMode;

    private String bluetoothAddress;

    private String huAppVersion;

    private String appMessageVersion;

    /**
     * fromCode maps a code back to its type and returns null for any other code, including 4104,
     * which has no type here.
     */
    public enum SystemDataType {
        GPS(4097),
        E_CODE(4098),
        TOTAL_MILEAGE(4099),
        VEHICLE_SPEED(4100),
        DRIVING_RESTRICTION(4101),
        PRNDL(4102),
        NIGHT_MODE(4103),
        BLUETOOTH_DEVICE_ADDRESS(4105),
        HU_APP_VERSION(4106),
        APP_MESSAGE_VERSION(4107);

        private int code;

        SystemDataType(int code) {
            this.code = code;
        }

        int getCode() {
            return code;
        }

        static SystemDataType fromCode(int code) {
            switch (code) {
                case 4097: return GPS;
                case 4098: return E_CODE;
                case 4099: return TOTAL_MILEAGE;
                case 4100: return VEHICLE_SPEED;
                case 4101: return DRIVING_RESTRICTION;
                case 4102: return PRNDL;
                case 4103: return NIGHT_MODE;
                case 4105: return BLUETOOTH_DEVICE_ADDRESS;
                case 4106: return HU_APP_VERSION;
                case 4107: return APP_MESSAGE_VERSION;
                default: return null;
            }
        }
    }

    /**
     * equals and hashCode follow the referent, so contains and indexOf find an entry by its
     * listener; once the referent is collected, both fall back to the identity of the reference
     * object.
     */
    private static class ListenerRef extends WeakReference<PropertyChangeListener> {
        public ListenerRef(PropertyChangeListener r) {
            super(r);
        }

        @Override
        public boolean equals(Object obj) {
            // Matches both the bare listener and another ListenerRef that wraps an equal listener,
            // which is the case when the list compares two refs.
            if (get() != null && obj instanceof PropertyChangeListener)
                return get().equals(obj);

            if (get() != null && obj instanceof ListenerRef && ((ListenerRef)obj).get() != null)
                return get().equals(((ListenerRef)obj).get());

            return super.equals(obj);
        }

        @Override
        public int hashCode() {
            if (get() != null)
                return get().hashCode();

            return super.hashCode();
        }
    }

    /**
     * Registration order is the order in which listeners are notified.
     */
    private ArrayList<ListenerRef> listeners = new ArrayList<>();
    public interface PropertyChangeListener {
        void onPropertyChanged(SystemDataType type);
    }

    public Double getGpsLatitude() {
        return gpsLatitude;
    }

    public Double getGpsLongitude() {
        return gpsLongitude;
    }

    public Double getGpsDirection() {
        return gpsDirection;
    }

    public Double getGpsSpeed() {
        return gpsSpeed;
    }

    public Double getGpsAccuracy() {
        return gpsAccuracy;
    }

    public Number getGpsUpdatedTime() {
        return gpsUpdatedTime;
    }

    public String [] getRawGpsData() {
        return rawGpsData;
    }

    public String getECode() {
        return eCode;
    }

    public String getTotalMileage() {
        return totalMileage;
    }

    /**
     * Stored as any Number and handed out as a Double; null stays null.
     */
    public Double getVehicleSpeed() {
        return vehicleSpeed != null ? vehicleSpeed.doubleValue() : null;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public String getmRemoteDevice() {
        return remoteDevice;
    }

    public UMAProjectorService.DrivingRestrictionLevel getDrivingRestriction() {
        return drivingRestriction;
    }

    public Boolean getNightMode() {
        return nightMode;
    }

    public UMAProjectorService.PRNDL getPrndl() {
        return prndl;
    }

    public String getBluetoothAddress() { return bluetoothAddress; }

    public String getHUAppVersion() { return huAppVersion; }

    public String getAppMessageVersion() { return appMessageVersion; }

    /**
     * Registering the same listener twice is ignored because ListenerRef compares by the listener.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        ListenerRef ref = new ListenerRef(listener);

        if (!listeners.contains(ref))
            listeners.add(ref);
    }

    /**
     * Removes at most one entry; a listener that was never registered changes nothing.
     */
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        ListenerRef ref = new ListenerRef(listener);
        int idx = listeners.indexOf(ref);

        if (idx >= 0) {
            listeners.remove(idx);
        }
    }

    /**
     * Reads the whole file, then treats the first byte as a format version. Returns null for a
     * missing or unreadable file, an empty file, an unknown version, data too short, or any
     * failure in key derivation, decryption or JSON parsing.
     */
    public JSONObject readLastMileData(String password) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        FileInputStream in = null;

        try {
            File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "com.toyota.capp");
            File lastmile = new File(dir, "lastmile.bin");

            in = new FileInputStream(lastmile);

            // Read in 2 KB chunks, each appended to out until end of file.
            byte[] buf = new byte[2048];

            int read;

            while ((read = in.read(buf)) != -1)
                out.write(buf, 0, read);

            in.close();
        }
        catch (FileNotFoundException e) {
            AppLog.info("Last mile data not found");
            return null;
        }
        catch (IOException e) {
            AppLog.warnThrowable(e);
            return null;
        }
        finally {
            if (in != null)
                try {
                    in.close();
                }
                catch (IOException e) {
                    // ignore
                }
        }

        byte[] payload = out.toByteArray();

        if (payload.length == 0) {
            AppLog.warn("stored last mile date is corrupted");
            return null;
        }

        try {
            // Format 0x10: byte 0 is the version, bytes 1 to 64 the salt, and everything after
            // that the AES ciphertext.
            switch (payload[0]) {
                case 0x10:
                    if (payload.length < 65) {
                        AppLog.warn("stored data is malformed");
                        return null;
                    }

                    byte[] salt = Arrays.copyOfRange(payload, 1, 65);

                    SecretKeyFactory factory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
                    // The 256-bit key comes from PBKDF2 with HMAC-SHA1 and 1000 iterations over
                    // the password and the stored salt; a null password throws here and ends in
                    // the catch below.
                    SecretKey tmp = factory.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 1000, 256));

                    IvParameterSpec iv = new IvParameterSpec(AES_IV);
                    Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

                    cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(tmp.getEncoded(), "AES"), iv);
                    // The ciphertext starts at offset 65 and runs length minus 65 bytes; a 97-byte
                    // file yields 32 ciphertext bytes.
                    byte [] decrypted = cipher.doFinal(payload, 65, payload.length - 1 - 64);

                    // A wrong password usually fails the padding check in doFinal instead, and the
                    // method returns null.
                    return new JSONObject(new String(decrypted, "UTF-8"));

                default:
                    AppLog.warn("unknown last mile data version: 0x%x", (int) payload[0]);
                    return null;
            }
        } catch (Exception e) {
            AppLog.warnThrowable(e);
            return null;
        }
    }

    void setTotalMileage(String totalMileage) {
        this.totalMileage = totalMileage;
        notifyListeners(SystemDataType.TOTAL_MILEAGE);
    }

    void setVehicleSpeed(Number vehicleSpeed) {
        this.vehicleSpeed = vehicleSpeed;
        notifyListeners(SystemDataType.VEHICLE_SPEED);
    }

    void setECode(String eCode) {
        this.eCode = eCode;
        notifyListeners(SystemDataType.E_CODE);
    }

    void setBluetoothAddress(String bluetoothAddress) {
        this.bluetoothAddress = bluetoothAddress;
        notifyListeners(SystemDataType.BLUETOOTH_DEVICE_ADDRESS);
    }

    /**
     * Only the first comma splits, so "35.1,139.2" sets both values and notifies, while
     * "35.1,139.2,5" fails on "139.2,5" and clears both without notifying. With no comma, or a
     * comma at the start, the coordinates stay as they were, but rawGpsData is still replaced.
     */
    void setGpsFromString(String data) {
        rawGpsData = new String[1];

        rawGpsData[0] = data;

        if (data.indexOf(',') > 0) {
            String parts[] = data.split(",", 2);

            try {
                gpsLatitude = Double.parseDouble(parts[0]);
                gpsLongitude = Double.parseDouble(parts[1]);

                notifyListeners(SystemDataType.GPS);
            } catch (NumberFormatException e) {
                gpsLatitude = null;
                gpsLongitude = null;
            }
        }
    }

    /**
     * Positions 0 to 5 are parsed as in GpsField; extra elements stay in rawGpsData only, and
     * missing ones leave their fields unchanged. toString on a Gson string element keeps its
     * quotes, so values must arrive as JSON numbers. Any parse failure clears all six fields and
     * skips the notification.
     */
    public void setGpsData(JsonArray jArray){
        rawGpsData = new String[jArray.size()];
        try{
            for (int i = 0; i < jArray.size(); i++) {
                rawGpsData[i] = jArray.get(i).toString();
            }
            for (int i = 0; i < rawGpsData.length; i++) {
                if(GpsField.GPS_LATITUDE.ordinal() == i) {
                    gpsLatitude = Double.parseDouble(rawGpsData[i]);
                }else if(GpsField.GPS_LONGITUDE.ordinal() == i) {
                    gpsLongitude = Double.parseDouble(rawGpsData[i]);
                }else if(GpsField.GPS_DIRECTION.ordinal() == i) {
                    gpsDirection = Double.parseDouble(rawGpsData[i]);
                }else if(GpsField.GPS_SPEED.ordinal() == i) {
                    gpsSpeed = Double.parseDouble(rawGpsData[i]);
                }else if(GpsField.GPS_ACCURACY.ordinal() == i) {
                    gpsAccuracy = Double.parseDouble(rawGpsData[i]);
                }else if(GpsField.GPS_UPDATEDTIME.ordinal() == i) {
                    // Parsed as a long, so a value with a decimal point fails and clears every GPS
                    // field.
                    gpsUpdatedTime = Long.parseLong(rawGpsData[i]);
                }
            }
            notifyListeners(SystemDataType.GPS);
        }
        catch (NumberFormatException e) {
            gpsLatitude = null;
            gpsLongitude = null;
            gpsSpeed = null;
            gpsDirection = null;
            gpsAccuracy = null;
            gpsUpdatedTime = null;
        }
    }

    /**
     * Unlike the other setters, device type and remote device change without notifying listeners.
     */
    void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    void setRemoteDevice(String remoteDevice) {
        this.remoteDevice = remoteDevice;
    }

    void setDrivingRestriction(UMAProjectorService.DrivingRestrictionLevel drivingRestriction) {
        this.drivingRestriction = drivingRestriction;
        notifyListeners(SystemDataType.DRIVING_RESTRICTION);
    }

    void setPrndl(UMAProjectorService.PRNDL prndl) {
        this.prndl = prndl;
        notifyListeners(SystemDataType.PRNDL);
    }

    void setNightMode(Boolean nightMode) {
        this.nightMode = nightMode;
        notifyListeners(SystemDataType.NIGHT_MODE);
    }

    void setHuAppVersion(String huAppVersion) {
        this.huAppVersion = huAppVersion;
        notifyListeners(SystemDataType.HU_APP_VERSION);
    }

    void setAppMessageVersion(String appMessageVersion) {
        this.appMessageVersion = appMessageVersion;
        notifyListeners(SystemDataType.APP_MESSAGE_VERSION);
    }

    /**
     * Calls each live listener in registration order on the caller's thread and records the
     * indices of cleared references; the int cast below picks removal by index rather than by
     * object.
     */
    private void notifyListeners(SystemDataType type) {
        ArrayList<Integer> removedListeners = new ArrayList<Integer>();
        for (int i = 0; i < listeners.size(); i++) {
            PropertyChangeListener listener = listeners.get(i).get();

            if (listener != null)
                listener.onPropertyChanged(type);
            else
                removedListeners.add(i);
        }
        // remove from the back so the remaining indices stay valid
        for (int i = removedListeners.size() - 1; i >= 0; i--)
            listeners.remove((int) removedListeners.get(i));
    }
}
