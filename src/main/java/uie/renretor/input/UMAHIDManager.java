package uie.renretor.input;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.util.SparseArray;
import android.view.MotionEvent;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.Channels;
import java.nio.channels.ClosedByInterruptException;
import java.nio.channels.ReadableByteChannel;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import uie.renretor.app.UMAApplicationActivity;
import app.renretor.util.AppLog;
import app.renretor.util.DeviceQuirks;

public class UMAHIDManager {
    /**
     * connectionState holds one of these three values: connectGatt sets CONNECTING, a GATT connect
     * or a bond completion sets FLAG_CONNECTED, and a disconnect, a failed connectGatt or the
     * connection timeout set it back to IDLE.
     */
    final static private int CONNECTION_IDLE = 0;
    final static private int CONNECTION_CONNECTING = 1;
    final static private int FLAG_CONNECTED = 2;

    /**
     * leConnectionMode decides whether scan results are only reported (manual) or are filtered by
     * name and connected to at once (auto), and which timer startDiscoverDevice arms.
     */
    final static private int LE_CONNECTION_MODE_MANUAL = 1;
    final static private int LE_CONNECTION_MODE_AUTO = 2;
    
    /**
     * RFCOMM service UUID that connectTouchDigitizer looks for among the bonded devices and then
     * uses to open the socket.
     */
    static private String touchDigitizerUuid = "671fb1de-ebeb-4a15-bd9d-80a42108c727";
    
    final static private String[] samsungModels = new String[] {
            "SC-02E",
            "SC-03E",
            "SC-04E",
            "SC-01F",
            "SC-02F",
            "SC-04F",
            "SCL21",
            "SCL22",
            "SCL23",
            "SM-G900F",
            "SM-N9008",
    };
    	
    /**
     * Intent actions broadcast through context.sendBroadcast; the connected one is sent only when
     * the service discovery request is accepted, the disconnected one on every disconnect from the
     * connecting or connected state.
     */
    public static final String ACTION_INPUT_DEVICE_CONNECTED = "viperlib.input.device.INPUT_DEVICE_CONNECTED";
    public static final String ACTION_INPUT_DEVICE_DISCONNECTED = "viperlib.input.device.INPUT_DEVICE_DISCONNECTED";
    
    /**
     * Codes whose trackers are finalised when a report has no button bits set; the gesture codes 5
     * to 8 used by handleButtonEvent are not in this list and are cleaned up by their own
     * scheduled runnables.
     */
    final static int[] buttonCodes = new int[]{ 1, 2, 3, 4 };
    private List<UMAHIDManagerCallback> callbacks;
    private Context context;
    private Handler handler;
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Addresses already reported in the current scan window, so that repeated advertisements from
     * one device are handled once; it is cleared whenever a scan starts, stops or restarts.
     */
    private List<String> discoveredAddresses;
    private boolean scanning;
    private boolean shuttingDown;
    /**
     * Service UUID of the current device, set by containsHidService on a scan match or loaded from
     * preferences by the address-based connect methods; onServicesDiscovered, onCharacteristicRead
     * and the connect handlers call toString on it, so it must be set before a connection
     * completes.
     */
    private UUID hidServiceUuid;
    /**
     * Candidate service UUIDs compared in order against each advertisement; the constructor seeds
     * one entry and addHIDServiceUUID appends more, duplicates included.
     */
    private ArrayList<UUID> hidServiceUuids;
    /**
     * Names accepted for auto-connect in leScanCallback; the list only grows, through the
     * constructor default and addDeviceName.
     */
    private ArrayList targetDeviceNames;
    /**
     * The device being connected or connected; connectGatt sets it, and the disconnect handler and
     * the connection timeout close it and set it back to null.
     */
    private UMAInputDevice inputDevice;
    private int connectionState;
    /**
     * Report characteristic used to subscribe to notifications, to recognise incoming reports in
     * onCharacteristicChanged and as the write target for the accelerometer commands; the
     * constructor picks one of two UUIDs by API level.
     */
    private String hidReportCharacteristicUuid;
    /**
     * Milliseconds that an auto-mode connection attempt may stay in the connecting state before
     * the timeout runnable in connectGatt gives up; defaults to 30000.
     */
    private long autoConnectionTimeout;
    /**
     * Milliseconds that a scan runs: in manual mode before it stops for good (0 or less means no
     * limit), in auto mode before each pause.
     */
    private long discoveryTime;
    /**
     * Auto mode only: milliseconds that the scan stays off between two scan windows in
     * IntermittentScanTask.
     */
    private long discoveryInterval;
    /**
     * While true, HID report notifications are dropped before they reach the handler; battery
     * notifications are still applied.
     */
    private boolean paused;
    /**
     * Gates the bond-state receiver: it acts only while this is true, and stopDiscoverDevice
     * unregisters the receiver only when it is set.
     */
    private boolean bondPending;
    private SharedPreferences preferences;
    /**
     * A single editor reused for every write; each put is followed by its own commit, so the
     * address and the UUID are written synchronously one after the other.
     */
    private SharedPreferences.Editor preferencesEditor;
    private UMAHIDReportHostEmulator hidEmulator;
    /**
     * Name used by getBondedDialMouseDevices and reported by getConnectionParameter; scan
     * filtering uses targetDeviceNames instead, so changing this name does not change which
     * advertisers are auto-connected.
     */
    private String discoveringDeviceName;
    private int leConnectionMode;
    /**
     * Token attached to every discovery timer, so
     * handler.removeCallbacksAndMessages(discoveryToken) cancels those timers without touching
     * other posts such as the connection timeout or the button trackers.
     */
    private final Object discoveryToken = new Object();

    /**
     * GATT callbacks for the one active connection. connectGatt passes this object to the device,
     * and the stack calls it for state changes, discovery results, reads, descriptor writes and
     * notifications.
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // Operations are queued rather than issued directly; onCharacteristicRead and
            // onDescriptorWrite report each completion back to the same GattOperationQueue
            // instance. A failed discovery only logs, leaving the link connected with nothing
            // queued.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                GattOperationQueue queue = GattOperationQueue.getInstance();
                // queue the operations for the services of interest
                for (BluetoothGattService service : gatt.getServices()) {
                    String serviceUuid = service.getUuid().toString();
                    AppLog.trace("service %s", serviceUuid);
                    // A service matches if it has the fixed UUID or the one recorded in
                    // hidServiceUuid, so a device exposing its HID characteristics under its own
                    // service UUID is handled the same way.
                    if (serviceUuid.equals("00001812-0000-1000-8000-00805f9b34fb") 
                            || serviceUuid.equals(hidServiceUuid.toString())) {
                        // HID Service
                    	BluetoothGattCharacteristic characteristic;

                    	// Protocol Mode
                        characteristic = service.getCharacteristic(UUID.fromString("00002a4e-0000-1000-8000-00805f9b34fb"));
                        if (characteristic != null) {
                        	queue.enqueue(gatt, characteristic);
                        }
                        
                    	// Report
                    	characteristic = service.getCharacteristic(UUID.fromString(hidReportCharacteristicUuid));
                    	if (characteristic != null) {
                            gatt.setCharacteristicNotification(characteristic, true);
                            BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                            if (descriptor != null) {
                                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                queue.enqueue(gatt, descriptor);
                            }
                    	}
                        
                    	// Report Map
                        characteristic = service.getCharacteristic(UUID.fromString("00002a4b-0000-1000-8000-00805f9b34fb"));
                        if (characteristic != null) {
                        	queue.enqueue(gatt, characteristic);
                        }

                    	// HID Information
                        characteristic = service.getCharacteristic(UUID.fromString("00002a4a-0000-1000-8000-00805f9b34fb"));
                        if (characteristic != null) {
                        	queue.enqueue(gatt, characteristic);
                        }
                    } else if (serviceUuid.equals("0000180a-0000-1000-8000-00805f9b34fb")) {
                        // Device Information Service
                        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                            queue.enqueue(gatt, characteristic);
                        }
                    } else if (serviceUuid.equals("0000180f-0000-1000-8000-00805f9b34fb")) {
                        // Battery Service
                        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString("00002a19-0000-1000-8000-00805f9b34fb"));
                        if (characteristic != null) {
                        	// Battery level is subscribed to only if the characteristic can notify
                        	// and read only if it is readable, so a characteristic with both gets
                        	// both a descriptor write and a read.
                        	int properties = characteristic.getProperties();
                        	if ((properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                        		gatt.setCharacteristicNotification(characteristic, true);
                                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
                                if (descriptor != null) {
                            		descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                                	queue.enqueue(gatt, descriptor);
                                }
                        	}
                        	if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            	queue.enqueue(gatt, characteristic);
                        	}
                        }
                    } else if (serviceUuid.equals("00001803-0000-1000-8000-00805f9b34fb")) {
                        // Link Loss Service
                    }
                }
            } else {
                AppLog.warn("Service discovery failed with error %d", status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Completion is reported before the status is checked, so a failed read still lets the
            // queue move on to the next operation.
            GattOperationQueue.getInstance().complete();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                String serviceUuid = characteristic.getService().getUuid().toString();
                String characteristicUuid = characteristic.getUuid().toString();

            	if (serviceUuid.equals("00001812-0000-1000-8000-00805f9b34fb") || serviceUuid.equals(hidServiceUuid.toString())) {
                    if (characteristicUuid.equals("00002a4b-0000-1000-8000-00805f9b34fb")) {
                        // Report Map
                    } else if (characteristicUuid.equals("00002a4e-0000-1000-8000-00805f9b34fb")) {
                    	// Protocol Mode
                    }
                } else if (serviceUuid.equals("0000180a-0000-1000-8000-00805f9b34fb")) {
                    // Device Information Service
                	if (characteristicUuid.equals("00002a29-0000-1000-8000-00805f9b34fb")) {
                		// Manufacturer Name
                		String s = characteristic.getStringValue(0);
                		// Property key 11 is also written by the Device Name read below, so
                		// whichever of the two reads completes last decides the stored value.
                		inputDevice.setStringProperty(11, s);
                	} else if (characteristicUuid.equals("00002a24-0000-1000-8000-00805f9b34fb")) {
                		// Model Number
                		String s = characteristic.getStringValue(0);
                		inputDevice.setStringProperty(2, s);
                	} else if (characteristicUuid.equals("00002a28-0000-1000-8000-00805f9b34fb")) {
                		// Software Revision
                		String s = characteristic.getStringValue(0);
                		inputDevice.setStringProperty(5, s);
                	} else if (characteristicUuid.equals("00002a27-0000-1000-8000-00805f9b34fb")) {
                		// Hardware Revision
                		String s = characteristic.getStringValue(0);
                		inputDevice.setStringProperty(4, s);
                	}
                	
                } else if (serviceUuid.equals("0000180f-0000-1000-8000-00805f9b34fb")) {
                    // Battery Service
                	if (characteristicUuid.equals("00002a19-0000-1000-8000-00805f9b34fb")) {
                		// Battery Level
                		if (characteristic.getValue() != null) {
                			// The first byte is widened as a signed Java byte, so values 0 to 127
                			// pass unchanged, whereas the notification path below reads the same
                			// byte as FORMAT_UINT8.
                			int x = characteristic.getValue()[0];
                			inputDevice.setIntProperty(21, x);
                		}
                	}
                } else if (serviceUuid.equals("00001800-0000-1000-8000-00805f9b34fb")) {
                	if (characteristicUuid.equals("00002a00-0000-1000-8000-00805f9b34fb")) {
                		// Device Name
                		String s = characteristic.getStringValue(0);
                		inputDevice.setStringProperty(11, s);
                	} else if (characteristicUuid.equals("00002a01-0000-1000-8000-00805f9b34fb")) {
                		// Appearance
                		int x = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, 0);
                		inputDevice.setIntProperty(12, x);
                	}
                }
            } else {
                AppLog.error("failed with error %d", status);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Only two characteristics are acted on here: the configured report characteristic and
            // battery level; other notifications are ignored.
            String uuid = characteristic.getUuid().toString();

        	// HID Report
            if (uuid.equals(hidReportCharacteristicUuid)) {
                // Reports are decoded on the main-looper handler rather than on the callback
                // thread, so handleHidReport, buttonStates and the trackers are only used from
                // that one thread.
                if (!paused) {
                    final byte[] report = characteristic.getValue();
                    handler.post(new Runnable() {
                        public void run() {
                            handleHidReport(report);
                        }
                    });
                }
            }
            
        	// Battery Level
            else if (uuid.equals("00002a19-0000-1000-8000-00805f9b34fb")) {
        		if (characteristic.getValue() != null) {
        			// FORMAT_UINT8 reads the byte unsigned, e.g. 0x64 gives 100.
        			int x = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
        			inputDevice.setIntProperty(21, x);
        		}
            }
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            GattOperationQueue.getInstance().complete();
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            // Events that arrive after the timeout or a disconnect has cleared inputDevice are
            // ignored, so a late STATE_CONNECTED for an abandoned attempt changes nothing.
            if (inputDevice == null)
                return;
            AppLog.info("Connection status changed: %s (status %d -> %d, Bond state %d)",
                    gatt.getDevice().getName(), status, newState, gatt.getDevice().getBondState());
            if (newState == BluetoothGatt.STATE_CONNECTED) {
            	// FLAG_CONNECTEDでなければ処理をする
            	if (connectionState != FLAG_CONNECTED) {
            		// 接続されたデバイス情報を取得
            		BluetoothDevice device = gatt.getDevice();
            		// The guard above makes this branch run once per connection, even if the stack
            		// reports STATE_CONNECTED again or the bond receiver has already marked the
            		// link connected.
            		connectionState = FLAG_CONNECTED;
            		// 接続したデバイスのアドレスを保存
                    preferencesEditor.putString("LAST_GATTCONNECTED_DEVICE_ADDRESS", device.getAddress()).commit();
                    preferencesEditor.putString("LAST_GATTCONNECTED_DEVICE_HID_UUID", hidServiceUuid.toString()).commit();
                    // 接続通知を出す
            		for (UMAHIDManagerCallback callback : callbacks) {
						callback.onInputDeviceConnected(inputDevice);
            		}
                    // サービスを問い合わせる
					AppLog.debug("gatt.discoverServices()");
					// discoverServices only starts discovery; onServicesDiscovered later queues
					// the reads. The connected broadcast goes out only if the request was
					// accepted, while the callbacks above have already been told of the connection
					// either way.
					if (gatt.discoverServices()) {
						// ブロードキャストを出す
						Intent intent = new Intent(ACTION_INPUT_DEVICE_CONNECTED);
						context.sendBroadcast(intent);
					} else {
						AppLog.error("GATT service discovery failed");
					}
            	}
            } else if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                // A disconnect counts only from the connecting or connected state. The queue is
                // cleared and callbacks see the device before it is closed and dropped, so they
                // can still use it while being notified.
                if (connectionState == FLAG_CONNECTED || connectionState == CONNECTION_CONNECTING) {
                    connectionState = CONNECTION_IDLE;
					Intent intent = new Intent(ACTION_INPUT_DEVICE_DISCONNECTED);
					context.sendBroadcast(intent);
					GattOperationQueue.getInstance().clear();
                    for (UMAHIDManagerCallback callback : callbacks) {
                        callback.onInputDeviceDisconnected(inputDevice);
                    }
                    inputDevice.close();
                    inputDevice = null;
                    
                    // Auto mode resumes scanning after losing the device unless shutdown() has set
                    // shuttingDown; the restart is posted so that startDiscoverDevice and its
                    // timers run on the handler thread.
                    if (leConnectionMode == LE_CONNECTION_MODE_AUTO && !shuttingDown) {
                        // restart discovery from the handler
                        handler.post(new Runnable() {
							public void run() {
								startDiscoverDevice();
							}
                        });
                    }

                }
            }
        }
    };

    /**
     * Runs for every advertisement received while scanning. It filters by service UUID, then by
     * address so each device is handled once per scan window, then acts according to
     * leConnectionMode.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // look for the device with HID service
            if (!containsHidService(scanRecord))
                return;
            // device should not be duplicated.
            if (discoveredAddresses.contains(device.getAddress()))
                return;
            discoveredAddresses.add(device.getAddress());
            AppLog.debug(String.format("Discovered: %s %s", device.getName(), device.getAddress()));
            // In manual mode every new matching device is handed to the callbacks and the scan
            // continues; choosing and connecting is left to the caller.
            if (leConnectionMode == LE_CONNECTION_MODE_MANUAL) {
            	// 接続種別が手動の場合は発見したデバイスをコールバックで通知する
                UMAInputDevice discoveredDevice = new UMAInputDevice(device);
                for (UMAHIDManagerCallback callback : callbacks) {
                    callback.onInputDeviceDiscovered(discoveredDevice);
                }
            } else {
            	// 接続種別が自動の場合は発見したデバイスにデバイス名フィルターを適用する
				if (device.getName() != null && targetDeviceNames.contains(device.getName()) && connectionState == CONNECTION_IDLE) {
					// Auto mode needs a non-null name present in targetDeviceNames and an idle
					// link. The scan is stopped before connecting, and any later advertisement
					// fails the idle check because connectDevice moves the state to connecting.
					UMAInputDevice discoveredDevice = new UMAInputDevice(device);
                    for (UMAHIDManagerCallback callback : callbacks) {
                        callback.onInputDeviceDiscovered(discoveredDevice);
                    }
                    stopDiscoverDevice();
                    connectDevice(discoveredDevice, autoConnectionTimeout);
				}
            }
        }
    };

    /**
     * @param callback the callback to receive the HID manager events.
     */
    public UMAHIDManager(Context context, UMAHIDManagerCallback callback) {
        // The callback given here becomes element 0 of callbacks, the one
        // startHIDReportHostEmulator hands to the emulator.
        if (callback == null)
            throw new IllegalArgumentException("callback should not be null");
        callbacks = new ArrayList<>();
        discoveredAddresses = new ArrayList<>();
        hidServiceUuids = new ArrayList<>();
        targetDeviceNames = new ArrayList<>();
        this.context = context;
        // All posted work (report decoding, button trackers, discovery timers and the connection
        // timeout) runs on the main looper.
        handler = new Handler(Looper.getMainLooper());
        buttonStates = new SparseArray<>();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        connectionState = CONNECTION_IDLE;

        callbacks.add(callback);
        
        // context must be a UMAApplicationActivity, otherwise the cast throws ClassCastException.
        // Saved connection data lives in that activity's private preferences.
        preferences = ((UMAApplicationActivity) context).getPreferences(Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        
        // 接続方式・タイムアウトの既定値
        leConnectionMode = LE_CONNECTION_MODE_AUTO;
        // Defaults: auto mode, 30 s connection timeout, and auto-mode scanning in cycles of 60 s
        // on and 60 s off.
        autoConnectionTimeout = 30000L;
        discoveryInterval = 60000L;
        discoveryTime = 60000L;
        
        // 接続対象のサービスUUID
        hidServiceUuids.add(UUID.fromString("c1d0f554-a142-4b56-b02d-2bc23da2df50"));
        // Dial Mouseにしぼる
        discoveringDeviceName = "DELTA-01DMX79E";
        // The same name seeds both the bonded-device filter and the auto-connect list.
        targetDeviceNames.add("DELTA-01DMX79E");
        // API level 21 (LOLLIPOP) and below use the first report characteristic UUID, and later
        // levels use the second; the choice is made once, in the constructor.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            hidReportCharacteristicUuid = "00002a4d-0000-1000-8000-00805f9b34fb";
        } else {
        	hidReportCharacteristicUuid = "c1d02a4d-a142-4b56-b02d-2bc23da2df50";
        }
    }

    /**
     * Walks the advertisement as a sequence of length, type and data fields. It returns true when
     * a type 0x07 field starts with a UUID from hidServiceUuids, and records that UUID in
     * hidServiceUuid as a side effect.
     */
    private boolean containsHidService(byte[] scanRecord) {
        ByteBuffer buffer = ByteBuffer.wrap(scanRecord);
        int length;
        int type;
        // Fields are examined only while more than 16 bytes remain, so a field starting in the
        // last 17 bytes is never parsed.
        while (buffer.remaining() > 16) {
            length = buffer.get() & 0xFF;
            if (length == 0) {
                return false;
            }
            // A length running past the end of the record ends the parse with false instead of
            // throwing on the reads below.
            if (length > buffer.remaining()) {
                return false;
            }
            type = buffer.get();
            switch (type) {
                // length counts the type byte, which has already been read; e.g. a length byte of
                // 0x11 (17) leaves 16 data bytes, exactly one UUID. Shorter fields are skipped.
                case 0x07:
                    --length;
                    if (length < 16) {
                        buffer.position(buffer.position() + length);
                        break;
                    }
                    byte[] uuidBytes = new byte[length];
                    buffer.get(uuidBytes);
                    // Only the first 16 data bytes are compared. They are read little-endian: the
                    // first 8 bytes give the low 64 bits and the next 8 the high 64 bits of the
                    // UUID.
                    ByteBuffer buffer2 = ByteBuffer.wrap(uuidBytes).order(ByteOrder.LITTLE_ENDIAN);
                    long lsb = buffer2.getLong();
                    long msb = buffer2.getLong();
                    UUID uuid = new UUID(msb, lsb);
                    // The first candidate in list order that equals the advertised UUID wins.
                    for (UUID candidate : hidServiceUuids) {
                        if (uuid.equals(candidate)) {
                            hidServiceUuid = candidate;
                            return true;
                        }
                    }
                    break;
                default:
                    // Skips the data bytes only; the type byte was consumed above, hence length -
                    // 1.
                    buffer.position(buffer.position() + length - 1);
                    break;
            }
        }
        return false;
    }

    /**
     * Returns the bonded devices whose name matches the discovering device name.
     */
    public Set<BluetoothDevice> getBondedDialMouseDevices() {
    	// Returns an empty set when there is no adapter or the bonded list is null. Names are
    	// compared exactly, and devices whose name is null never match.
    	Set<BluetoothDevice> bondedDialMouseDevices = new HashSet<>();
    	if (bluetoothAdapter != null) {
    		Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
    		if (bondedDevices != null) {
            	for (BluetoothDevice device : bondedDevices) {
            		// デバイス名でフィルターをかける
            		if (discoveringDeviceName.equals(device.getName())) {
                		bondedDialMouseDevices.add(device);
            		}
            	}
    		}
    	}
    	return bondedDialMouseDevices;
    }

    /**
     * Null and empty names are ignored and a name already present is not added twice, so repeated
     * calls are harmless.
     */
    public void	addDeviceName(String deviceName) {
    	if (deviceName == null || deviceName.length() == 0) return;
    	if (!targetDeviceNames.contains(deviceName)) {
    		AppLog.debug("Add device name:%s", deviceName);
    		targetDeviceNames.add(deviceName);
    	} else {
    		AppLog.debug("Already added:%s", deviceName);
    	}
    	for (int i = 0; i < targetDeviceNames.size(); i++) {
    		AppLog.debug("target device list(%d):%s", i, targetDeviceNames.get(i).toString());
    	}
    }
    
    /**
     * Adds the name to the auto-connect list before scanning; the name stays in the list even if
     * the scan fails to start.
     */
    public boolean startDiscoverDevice(String deviceName) {
    	addDeviceName(deviceName);
    	return startDiscoverDevice();
    }
    
    /**
     * Starts to discover HID device.
     * Bluetooth must be turned on before calling this method.
     *
     * @return false if discovery already started.
     */
    public boolean startDiscoverDevice() {
        // isBLESupported also requires the adapter to be enabled, so an adapter that is switched
        // off makes this return false before anything is posted.
        if (!isBLESupported()) {
            AppLog.warn("BLE support is not available");
            return false;
        }
        if (scanning) {
            AppLog.warn("BLE device scanning is already running");
            return false;
        }
        discoveredAddresses.clear();
        // Drops timers left by an earlier scan, so a stale stop or restart timer cannot cut into
        // the new scan window.
        handler.removeCallbacksAndMessages(discoveryToken);
        // Manual mode arms a one-shot stop after discoveryTime that reports reason 1. Auto mode
        // arms IntermittentScanTask, which keeps alternating discoveryTime on and
        // discoveryInterval off while scanning stays true.
        if (leConnectionMode == LE_CONNECTION_MODE_MANUAL) {
            if (discoveryTime > 0) {
            	// 接続に時間をかける設定の場合だけ設定時間後に検索をやめる
                handler.postAtTime(new Runnable() {
					public void run() {
						if (scanning) {
							// 指定時間が経過してもデバイスが発見されなかった場合
							scanning = false;
							discoveredAddresses.clear();
							bluetoothAdapter.stopLeScan(leScanCallback);
							for (UMAHIDManagerCallback callback : callbacks) {
								callback.onInputDeviceDiscoveryStopped(1);
							}
						}
					}
				}, discoveryToken, SystemClock.uptimeMillis() + discoveryTime);
            }
        } else {
        	// 断続的な検索
            handler.postAtTime(new IntermittentScanTask(), discoveryToken, SystemClock.uptimeMillis() + discoveryTime);
        }
        // The timer is posted before the scan starts; if startLeScan fails, scanning stays false,
        // so that timer does nothing when it fires.
        if (!bluetoothAdapter.startLeScan(leScanCallback)) {
            AppLog.error("startLeScan failed");
            return false;
        }
        AppLog.info("start scanning");
        // scanning also stays true during auto mode's off periods, so isDiscovering reports true
        // and a second startDiscoverDevice returns false until stopDiscoverDevice is called.
        scanning = true;
        for (UMAHIDManagerCallback callback : callbacks) {
            callback.onInputDeviceDiscoveryStarted();
        }
        return true;
    }

    /**
     * Add the callback to receive HIDManager events.
     *
     * @param callback the callback to receive the HID manager events.
     */
    public void addHIDManagerCallback(UMAHIDManagerCallback callback) {
        callbacks.add(callback);
    }

    /**
     * Remove the callback previously added.
     *
     * @param callback the callback to receive the HID manager events.
     */
    public void removeHIDManagerCallback(UMAHIDManagerCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * @param buffer the buffer where the read data is populated
     */
    private void dispatchTouchEvents(ByteBuffer buffer, int length) {
        // Reads records straight from the backing array, starting at index 0, so it relies on each
        // read filling the buffer from position 0; clearing at the end keeps that true for the
        // next read.
        byte[] a = buffer.array();
        for (int i = 0; i < length / 6; i++) {
            // The arithmetic shift of the signed first byte gives -1 when its top bit is set and 0
            // otherwise: 0x80 or above becomes ACTION_DOWN, lower values ACTION_UP.
            int down = (a[6 * i] >> 7);
            // Coordinates are little-endian 16-bit values: bytes 0x34 and 0x12 give 0x1234 = 4660.
            // The second byte of each 6-byte record is not used.
            int touchX = (a[6 * i + 2] & 0x00FF) | ((a[6 * i + 3] << 8) & 0xFF00);
            int touchY = (a[6 * i + 4] & 0x00FF) | ((a[6 * i + 5] << 8) & 0xFF00);
            final MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
                   SystemClock.uptimeMillis(), down == 0 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_DOWN, touchX, touchY, 1);
            if (event != null) {
                for (UMAHIDManagerCallback callback : callbacks) {
                   callback.onTouchEvent(event);
                }
            }
        }
        // Bytes past the last whole record are discarded: a 14-byte read gives two events and its
        // last 2 bytes are lost.
        buffer.clear();
    }

    /**
     * Blocks the calling thread until the stream ends, an I/O error occurs or the thread is
     * interrupted, so it must not be called on the main thread. Every event goes to every
     * registered callback's onTouchEvent.
     */
    public void connectTouchDigitizer() {
        final BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        if (blueAdapter == null || !blueAdapter.isEnabled()) {
           AppLog.warn("BluetoothAdapter is not available");
           return;
        }

        Set<BluetoothDevice> pairedDevices = blueAdapter.getBondedDevices();
        if (pairedDevices != null) {
            BluetoothDevice digitizer = null;
            // Scans the bonded devices for one whose cached UUID list contains touchDigitizerUuid;
            // devices with no cached UUIDs are skipped.
            for (BluetoothDevice dev : pairedDevices) {
                ParcelUuid[] itemList = dev.getUuids();
                if (itemList != null) {
                    for (int j = 0; j < itemList.length; j++) {
                        String uuid = itemList[j].getUuid().toString();
                        if (uuid.equals(touchDigitizerUuid)) {
                            digitizer = dev;
                            break;
                        } else if (digitizer != null) {
                            break;
                        }
                    }
                }
            }
            if (digitizer != null) {
                ReadableByteChannel channel = null;
                BluetoothSocket socket = null;
                try {
                    AppLog.debug("Connect to " + digitizer);
                    UUID uuid = UUID.fromString(touchDigitizerUuid);
                    // socket.connect() blocks until the RFCOMM link is up or fails with
                    // IOException, which the handler below logs.
                    socket = digitizer.createRfcommSocketToServiceRecord(uuid);
                    socket.connect();
                    // ReadableByteChannel.read is interruptible
                    ByteBuffer buffer = ByteBuffer.allocate(1024);
                    channel = Channels.newChannel(socket.getInputStream());
                    // Reading through a channel makes the wait interruptible: interrupting the
                    // thread closes the channel and raises ClosedByInterruptException, which ends
                    // the loop.
                    while (true) {
                        int len = channel.read(buffer);
                        if (len < 0) {
                            // end of stream
                            channel.close();
                            break;
                        }
                        if (len > 0) {
                            dispatchTouchEvents(buffer, len);
                        }
                    }
                } catch (ClosedByInterruptException e) {
                    AppLog.debug("closed by interrupt");
                } catch (IOException e) {
                    // Closing the channel is tried first; the socket is closed directly only when
                    // no channel was created yet.
                    AppLog.errorThrowable(e);
                    if (channel != null) {
                        try {
                            channel.close();
                        } catch (IOException ee) {
                        }
                    } else if (socket != null) {
                        try {
                            socket.close();
                        } catch (IOException ee) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Stops to discover HID device.
     *
     * @return false if BLE not supported or discovery not started.
     */
    public boolean stopDiscoverDevice() {
        // Returns false when the adapter is missing or off, even if the scanning flag is still
        // set. Discovery timers are left posted; each checks scanning and exits, and the next
        // start cancels them.
        AppLog.info("stop BLE scanning: scanning %s", scanning);
        if ((bluetoothAdapter == null) || !bluetoothAdapter.isEnabled()) {
            AppLog.warn("BLE is not available");
            return false;
        }

        // ペアリング待ちであればボンド状態のブロードキャストの受信をやめる
        if (bondPending) {
        	// Unregistering here does not clear bondPending.
        	context.unregisterReceiver(bondStateReceiver);
        }

        // Reason 0 marks an explicit stop, as opposed to 1 from the manual-mode timeout.
        if (scanning) {
            scanning = false;
            discoveredAddresses.clear();
            bluetoothAdapter.stopLeScan(leScanCallback);
            for (UMAHIDManagerCallback callback : callbacks) {
                callback.onInputDeviceDiscoveryStopped(0);
            }
            return true;
        }
        return false;
    }

    /**
     * Needs a connected device whose services have been discovered. The service is looked up by
     * the fixed UUID only, not by hidServiceUuid, and the characteristic must be writable. Returns
     * true once the writes are issued; their results are not checked.
     */
    public boolean startAccelerometerUpdates() {
        if (!isConnected()) {
            AppLog.warn("input device is not connected");
            return false;
        }

        BluetoothGattService dialMouseService = inputDevice.getGatt().getService(UUID.fromString("00001812-0000-1000-8000-00805f9b34fb"));
        if (dialMouseService == null) {
            AppLog.warn("input device is connected, but service and characteristic has not been discovered");
            return false;
        }

        final BluetoothGattCharacteristic characteristic = dialMouseService.getCharacteristic(UUID.fromString(hidReportCharacteristicUuid));
        if (characteristic == null) {
            return false;
        }

        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) <= 0) {
            AppLog.warn("Report characteristic is read only");
            return false;
        }

        final BluetoothGatt gatt = inputDevice.getGatt();
        // Sent as is; the stop command below differs from this one only in its final byte.
        final byte[] payload = new byte[] { (byte) 0x21, 0x09, 0x02, 0x00, 0x01, 0x00, 0x01, 0x00, 0x11 };
        characteristic.setValue(payload);
        gatt.writeCharacteristic(characteristic);
        // write the value once more after a short delay
        handler.postDelayed(new Runnable() {
            public void run() {
                characteristic.setValue(payload);
                gatt.writeCharacteristic(characteristic);
            }
        }, 10);
        return true;
    }
    
    /**
     * Mirrors startAccelerometerUpdates, with the same checks, the same double write 10 ms apart
     * and a payload that differs only in its last byte.
     */
    public boolean stopAccelerometerUpdates() {
        if (!isConnected()) {
            AppLog.warn("input device is not connected");
            return false;
        }

        BluetoothGattService dialMouseService = inputDevice.getGatt().getService(UUID.fromString("00001812-0000-1000-8000-00805f9b34fb"));
        if (dialMouseService == null) {
            AppLog.warn("input device is connected, but service and characteristic has not been discovered");
            return false;
        }

        final BluetoothGattCharacteristic characteristic = dialMouseService.getCharacteristic(UUID.fromString(hidReportCharacteristicUuid));
        if (characteristic == null) {
            return false;
        }

        if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) <= 0) {
            AppLog.warn("Report characteristic is read only");
            return false;
        }

        final BluetoothGatt gatt = inputDevice.getGatt();
        final byte[] payload = new byte[] { (byte) 0x21, 0x09, 0x02, 0x00, 0x01, 0x00, 0x01, 0x00, 0x10 };
        characteristic.setValue(payload);
        gatt.writeCharacteristic(characteristic);
        // write the value once more after a short delay
        handler.postDelayed(new Runnable() {
            public void run() {
                characteristic.setValue(payload);
                gatt.writeCharacteristic(characteristic);
            }
        }, 10);
        return true;
    }
    
    /**
     * Connects to the device with the specific address.
     * 
     * @param address the MAC address.
     *
     * @return true if the connection request was successfully issued
     */
    public boolean connectDevice(String address, long timeout) {
        // Only the address format is checked here; the device does not have to be in range or
        // bonded.
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            AppLog.error("MAC address:%s does not found", address);
            return false;
        }
        
        // The service UUID is restored from the last connection, or set to the default when none
        // is saved, so the GATT callbacks have a non-null hidServiceUuid.
        hidServiceUuid = UUID.fromString(preferences.getString("LAST_GATTCONNECTED_DEVICE_HID_UUID", "c1d0f554-a142-4b56-b02d-2bc23da2df50"));
        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        // Returns true even when the overload below declines because a connection is in progress
        // or already up.
        connectDevice(new UMAInputDevice(device), timeout);
        return true;
    }

    /**
     * @param device the target device to connect.
     */
    public void connectDevice(final UMAInputDevice device, final long timeout) {
        // Device quirk flags decide whether connectGatt runs now or is posted to the main looper,
        // and which autoConnect value is passed to BluetoothDevice.connectGatt.
        if (isConnecting() || isConnected()) {
            AppLog.warn("connect failed: in progress or already connected");
            return;
        }
        AppLog.debug("Connect to GATT server: %s, bondState=%d", device.getDevice().getAddress(), device.getDevice().getBondState());
        
        // When the connect is posted, connectionState stays idle until the runnable runs.
        final boolean connectOnUiThread = DeviceQuirks.supportsFlag(1L);
        final boolean autoConnect = DeviceQuirks.supportsFlag(2L);
        AppLog.debug("connectOnUiThread = " + connectOnUiThread + ", autoConnect = " + autoConnect);
        if (connectOnUiThread) {
            handler.post(new Runnable() {
                public void run() {
                    connectGatt(device, autoConnect, timeout);
                }
            });
        } else {
            connectGatt(device, autoConnect, timeout);
        }
    }

    /**
     * Same as connectDevice(String) but takes the address from preferences and returns false
     * rather than warning-and-returning when busy.
     */
    public boolean connectLastConnectedDevice(final long timeout) {
		if (isConnecting() || isConnected()) {
			AppLog.warn("connect failed: in progress or already connected");
			return false;
		}
		
		// The stored address must pass checkBluetoothAddress; otherwise the method returns false
		// before any device object is created.
		String address = preferences.getString("LAST_GATTCONNECTED_DEVICE_ADDRESS", "");
        if (!BluetoothAdapter.checkBluetoothAddress(address)) {
            AppLog.warn("connect failed: an address stored in the preference is invalid or none.");
            return false;
        }
    	
        hidServiceUuid = UUID.fromString(preferences.getString("LAST_GATTCONNECTED_DEVICE_HID_UUID", "c1d0f554-a142-4b56-b02d-2bc23da2df50"));
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        AppLog.debug("Connect to GATT server: %s, bondState=%d", device.getAddress(), device.getBondState());
        
        final boolean connectOnUiThread = DeviceQuirks.supportsFlag(1L);
        final boolean autoConnect = DeviceQuirks.supportsFlag(2L);
        AppLog.debug("connectOnUiThread = " + connectOnUiThread + ", autoConnect = " + autoConnect);
        if (connectOnUiThread) {
            handler.post(new Runnable() {
                public void run() {
                    connectGatt(new UMAInputDevice(device), autoConnect, timeout);
                }
            });
        } else {
            connectGatt(new UMAInputDevice(device), autoConnect, timeout);
        }
        return true;
    }


    /**
     * Disconnects the current connection.
     */
    public void disconnectDevice() {
        // Only asks the stack to disconnect; connectionState, inputDevice and the callbacks are
        // updated later, when onConnectionStateChange reports STATE_DISCONNECTED.
        if ((!isConnected() && !isConnecting()) || inputDevice == null) {
            AppLog.warn("disconnect failed: in progress or already disconnected");
            return;
        }
        AppLog.debug("HID device disconnect");
        inputDevice.getGatt().disconnect();
    }

    public void clearLastConnectedDeviceAddress() {
    	// After this, connectLastConnectedDevice fails its address check and connectDevice(String)
    	// falls back to the default service UUID until a new connection saves both keys again.
    	preferencesEditor.remove("LAST_GATTCONNECTED_DEVICE_ADDRESS").commit();
    	preferencesEditor.remove("LAST_GATTCONNECTED_DEVICE_HID_UUID").commit();
    }
    
    public String getLastConnectedDeviceAddress(String defaultValue) {
    	return preferences.getString("LAST_GATTCONNECTED_DEVICE_ADDRESS", defaultValue);
    }
    
    public UMAInputDevice getConnectedInputDevice() {
    	// inputDevice is already set while connecting, so this returns null until FLAG_CONNECTED
    	// is reached.
    	return isConnected() ? inputDevice : null;
    }

    public boolean isConnected() {
        // Both conditions are needed: the timeout and the disconnect handler null inputDevice, and
        // the bond receiver can set FLAG_CONNECTED.
        return (inputDevice != null) && (connectionState == FLAG_CONNECTED); 
    }

    public boolean isConnecting() {
        return (connectionState == CONNECTION_CONNECTING); 
    }

    /**
     * Returns whether the HID device discovery is going on or not.
     *
     * @return true if scanning
     */
    public boolean isDiscovering() {
        return scanning;
    }

    /**
     * Starts the HID report host emulator, creating it if needed.
     *
     * @return the result of starting the emulator
     */
    public boolean startHIDReportHostEmulator(int port) {
        // The emulator is created once and reused, so the port and callback given on later calls
        // are ignored until stopHIDReportHostEmulator clears it. Only the callback at index 0
        // receives its events, which is the constructor's callback unless it has been removed.
        if (hidEmulator == null) {
        	hidEmulator = new UMAHIDReportHostEmulator(context, port, callbacks.get(0));
        }
        return hidEmulator.start();
    }

    /**
     * Stops the HID report host emulator.
     *
     * @return true if an emulator was running
     */
    public boolean stopHIDReportHostEmulator() {
        if (hidEmulator != null) {
            hidEmulator.stop();
            hidEmulator = null;
            return true;
        }
        return false;
    }

    /**
     * Returns whether the emulation is going on or not.
     *
     * @return true if running
     */
    public boolean isHIDReportHostEmulatorRunning() {
		// True from the first start call until stop, whatever start() returned.
		return hidEmulator != null;
    }

    /**
     * @return true when BLE supported.
     *         false when BLE not supported or adapter was never initialized.
     */
    public boolean isBLESupported() {
        // Requires an enabled adapter, not merely a present one; a SecurityException from
        // isEnabled() is reported as unsupported.
        try {
            return (bluetoothAdapter != null) && bluetoothAdapter.isEnabled();
        } catch (SecurityException e) {
            return false;
        }
    }

    /**
     * Trackers keyed by event code: buttons 1 to 4 from handleHidReport and gestures 5 to 8 from
     * handleButtonEvent. Each is created on the first event and deleted once its outcome has been
     * delivered.
     */
    private SparseArray<ButtonPressTracker> buttonStates;

    /**
     * Gesture codes use a trimmed version of the button logic. An existing tracker has its pending
     * runnable cancelled, so a gesture repeated within 250 ms sends only one translation, after
     * the last repeat, unless 600 ms have passed since lastPressTime, which turns it into a long
     * press.
     */
    private void handleButtonEvent(final int keyCode, final int value) {
        ButtonPressTracker tracker = buttonStates.get(keyCode);
        if (tracker == null) {
            tracker = new ButtonPressTracker(handler);
            tracker.pressState = 1; // pressed
            buttonStates.put(keyCode, tracker);
        } else {
            tracker.cancel();
        }
        // The long-press branch reports start (0) once and moves to state 2; a later gesture in
        // state 2 schedules the end (1) 200 ms out, and each further repeat cancels and replaces
        // it, so the end fires only after gestures stop.
        if ((System.currentTimeMillis() - tracker.lastPressTime) >= 600) {
            if (tracker.pressState == 1) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (UMAHIDManagerCallback callback : callbacks) {
                            callback.onLongPressButtonEvent(keyCode, 0);
                        }
                    }
                });
                tracker.pressState = 2; // long press notified
            } else if (tracker.pressState == 2) {
                tracker.schedule(new Runnable() {
                    @Override
                    public void run() {
                        for (UMAHIDManagerCallback callback : callbacks) {
                            callback.onLongPressButtonEvent(keyCode, 1);
                        }
                        buttonStates.delete(keyCode);
                    }
                }, 200);
            }
        } else {
            // The translation is sent 250 ms after the last repeat. For example, report[4] = 0x90
            // gives code 5 and value -1, and after 250 ms the callbacks get onTranslateEvent(0,
            // -1).
            tracker.schedule(new Runnable() {
                @Override
                public void run() {
                    // Codes 5 and 6 pass value as the second argument, 7 and 8 as the first.
                    if (keyCode == 5 || keyCode == 6) {
                        for (UMAHIDManagerCallback callback : callbacks) {
                            callback.onTranslateEvent(0, value);
                        }
                    } else if (keyCode == 7 || keyCode == 8) {
                        for (UMAHIDManagerCallback callback : callbacks) {
                            callback.onTranslateEvent(value, 0);
                        }
                    }
                    buttonStates.remove(keyCode);
                }
            }, 250);
        }
    }

    /**
     * @param report the HID report
     */
    private void handleHidReport(byte[] report) {
        // Reports shorter than 6 bytes are ignored; byte 6 is optional and is only read after a
        // length check.
        if (report.length < 6)
            return;

        // Only reports whose first byte is 0x01 carry acceleration. Bytes are signed, so each axis
        // lies between -1.28 and 1.27: byte 0xCE (-50) gives -0.5. The gesture, rotation and
        // button fields below are parsed for every report.
        if (report[0] == 0x01) {
        	// Acceleration
            UMASensorEvent event = new UMASensorEvent();
            event.timestamp = System.nanoTime();
            event.sensor = 1;
            event.x = report[1] / 100.0;
            event.y = report[2] / 100.0;
            event.z = report[3] / 100.0;
            for (UMAHIDManagerCallback callback : callbacks) {
                callback.onAccelerometerUpdateEvent(event);
            }
        }

        // Recognized Gesture
        int gestureCode;
        int value;
        // Bits 4 to 6 of byte 4 flag one gesture and bit 7 gives its sign: 0x90 gives value -1 and
        // code 5, 0x10 gives +1 and code 6.
        if (((report[4] & 0x70) >> 4) > 0) {
            if ((report[4] & 0x80) > 0)
                value = -1;
            else 
                value = 1;
            gestureCode = (value < 0) ? 5 : 6;
            handleButtonEvent(gestureCode, value);
		}
        // Bits 0 to 2 flag a second gesture and bit 3 its sign: 0x03 gives value +1 and code 8,
        // 0x0B gives -1 and code 7. Both gestures can occur in one report.
        if ((report[4] & 0x07) > 0) {
            if ((report[4] & 0x8) > 0) {
                value = -1;
            } else {
                value = 1;
            }
            gestureCode = (value > 0) ? 8 : 7;
            handleButtonEvent(gestureCode, value);
        }

        // Rotation
        final int rotateAmount;
        final int mode;
        // Any of the low six bits of byte 5 means rotation; bit 5 picks the mode and the low five
        // bits give the amount. For 0x25, mode is 2 and the amount is 0x25 & 0x1F = 5.
        if ((report[5] & 0x3F) > 0) {
            if ((report[5] & 0x20) > 0) {
                mode = 2;
            } else {
                mode = 1;
            }
            
            // 回転検出値のサインビットを外す
            rotateAmount = report[5] & 0x1F;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (UMAHIDManagerCallback callback : callbacks) {
                        callback.onRotateEvent(rotateAmount, mode);
                    }
                }
            });
        }

        // At most one button code is handled per report, in priority order: byte 5 bit 7 gives
        // code 2, bit 6 code 1, byte 6 bit 0 code 3, byte 6 bit 1 code 4. A report with none of
        // these bits counts as a release of every tracked button.
        if ((report[5] & 0x80) > 0
                || (report[5] & 0x40) > 0
                || (report.length > 6 && (report[6] & 0x01) > 0)
                || (report.length > 6 && (report[6] & 0x02) > 0)
           ) {
            final int code;
            if ((report[5] & 0x80) > 0) {
                code = 2;
            } else if ((report[5] & 0x40) > 0) {
                code = 1;
            } else if (report.length > 6 && (report[6] & 0x01) > 0) {
                code = 3;
            } else {
                code = 4;
            }
            // A new tracker starts in state 1. An existing one has its pending runnable cancelled,
            // so a press-down or press-up scheduled by an earlier report for the same code is
            // dropped.
            ButtonPressTracker tracker = buttonStates.get(code);
            if (tracker == null) {
                tracker = new ButtonPressTracker(handler);
                tracker.pressState = 1; // pressed
                buttonStates.put(code, tracker);
            } else {
                tracker.cancel();
            }
            // diff is measured from the tracker's lastPressTime: 600 ms or more starts a long
            // press, otherwise the press is checked for a double click or scheduled as a plain
            // press.
            long diff = System.currentTimeMillis() - tracker.lastPressTime;
            if (diff >= 600) { // long-pressed?
                if (tracker.pressState == 1) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (UMAHIDManagerCallback callback : callbacks) {
                                callback.onLongPressButtonEvent(code, 0);
                            }
                        }
                    });
                    tracker.pressState = 2; // long press notified
                }
            } else {
                // A press within 200 ms of a released tracker (state 0) marks a double click. Its
                // release is then reported as onDoubleClickEvent, and the press-up scheduled at
                // the first release has already been cancelled above.
                if (tracker.pressState == 0 && diff <= 200) {
                    tracker.pressState = 3; // double-clicked

                } else if (tracker.pressState == 1) {
                    // Press-down is delayed 250 ms and is replaced by each further report for the
                    // same code.
                    tracker.schedule(new Runnable() {
                        @Override
                        public void run() {
                            for (UMAHIDManagerCallback callback : callbacks) {
                                callback.onPressDownButtonEvent(code);
                            }
                        }
                    }, 250);
                }
            }
        } else {
            // no button pressed: finish the pending state of every button
            for (final int code : buttonCodes) {
                // Each tracked button's outcome is settled by its state: a pending press becomes a
                // delayed press-up, a double click or long press is delivered now, and any other
                // state just drops the tracker.
                final ButtonPressTracker tracker = buttonStates.get(code);
                if (tracker != null) {
                    if (tracker.pressState == 1) {
                        tracker.schedule(new Runnable() {
                            @Override
                            public void run() {
                                for (UMAHIDManagerCallback callback : callbacks) {
                                    callback.onPressUpButtonEvent(code);
                                }
                                buttonStates.delete(code);
                            }
                        }, 250);
                        // State 0 with the tracker still stored lets a new press within the 250 ms
                        // window be recognised as a double click before the press-up fires.
                        tracker.pressState = 0; // released

                    } else if (tracker.pressState == 3) {
                        // cancel() drops any press runnable still pending, so a double click is
                        // not also reported as a press.
                        tracker.cancel();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (UMAHIDManagerCallback callback : callbacks) {
                                    callback.onDoubleClickEvent(code);
                                }
                                buttonStates.delete(code);
                            }
                        });
                    } else if (tracker.pressState == 2) {
                        // Sends the long-press end (1) that pairs with the start (0) delivered
                        // when the 600 ms threshold was crossed.
                        tracker.cancel();
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (UMAHIDManagerCallback callback : callbacks) {
                                    callback.onLongPressButtonEvent(code, 1);
                                }
                                buttonStates.delete(code);
                            }
                        });
                    } else {
                        buttonStates.delete(code);
                    }
                }
            }
        }
    }

    /**
     * @param pause the pause to set
     */
    public void pause(boolean pause) {
        // Only report notifications are affected; scanning, the connection state and battery
        // updates carry on.
        paused = pause;
    }

	/**
	 * shuttingDown is set first so the disconnect callback does not restart discovery.
	 * stopAccelerometerUpdates comes before disconnectDevice because it writes only while
	 * isConnected() is true. disconnectDevice only requests the disconnect, so the callbacks still
	 * get onInputDeviceDisconnected later.
	 */
	public void shutdown() {
		shuttingDown = true;
		stopHIDReportHostEmulator();
		stopDiscoverDevice();
		stopAccelerometerUpdates();
		disconnectDevice();
	}

	/**
	 * Switches to manual connection mode.
	 */
	public void enableManualConnection() {
		// leScanCallback reads the mode for every result, so a switch during a scan takes effect
		// at once, while the timer chosen by startDiscoverDevice stays until the next start.
		leConnectionMode = LE_CONNECTION_MODE_MANUAL;
	}
	
	public void enableManualConnection(long discoveryTime) {
		leConnectionMode = LE_CONNECTION_MODE_MANUAL;
		this.discoveryTime = discoveryTime;
	}
	
	/**
	 * The name replaces discoveringDeviceName, which only the bonded-device filter and
	 * getConnectionParameter use; it is not added to targetDeviceNames.
	 */
	public void enableManualConnection(long discoveryTime, String deviceName) {
		leConnectionMode = LE_CONNECTION_MODE_MANUAL;
		this.discoveryTime = discoveryTime;
		discoveringDeviceName = deviceName;
	}

	/**
	 * Keeps the current timing values. The auto-mode restart after a disconnect or a timeout uses
	 * the mode in force at that moment.
	 */
	public void enableAutoConnection() {
		leConnectionMode = LE_CONNECTION_MODE_AUTO;
	}
	
    /**
     * IntermittentScanTask rereads discoveryTime and discoveryInterval at each cycle, so new
     * values apply from the next window of a running scan; a new autoConnectionTimeout applies
     * from the next connection.
     */
    public void enableAutoConnection(long autoConnectionTimeout, long discoveryTime, long discoveryInterval) {
		leConnectionMode = LE_CONNECTION_MODE_AUTO;
        this.autoConnectionTimeout = autoConnectionTimeout;
        this.discoveryTime = discoveryTime;
        this.discoveryInterval = discoveryInterval;
    }

    public void enableAutoConnection(long autoConnectionTimeout, long discoveryTime, long discoveryInterval, String deviceName) {
		leConnectionMode = LE_CONNECTION_MODE_AUTO;
        this.autoConnectionTimeout = autoConnectionTimeout;
        this.discoveryTime = discoveryTime;
        this.discoveryInterval = discoveryInterval;
		discoveringDeviceName = deviceName;
    }

    /**
     * Appended after existing entries; since containsHidService returns the first match, earlier
     * entries take precedence when a device advertises several.
     */
    public void addHIDServiceUUID(UUID serviceUuid) {
        hidServiceUuids.add(serviceUuid);
    }

    public void addHIDServiceUUID(UUID[] serviceUuids) {
    	for (UUID uuid : serviceUuids)
    		addHIDServiceUUID(uuid);
    }

    /**
     * The address is set whenever inputDevice exists, which includes the connecting state.
     */
    public UMAHIDManagerParameter getConnectionParameter() {
    	UMAHIDManagerParameter parameter = new UMAHIDManagerParameter();
    	parameter.setAutoConnectionTimeout(autoConnectionTimeout);
    	parameter.setDiscoveryInterval(discoveryInterval);
    	parameter.setDiscoveryTime(discoveryTime);
    	parameter.setHIDDeviceMACAddress(inputDevice != null ? inputDevice.getDevice().getAddress() : null);
    	parameter.setLeConnectionMode(leConnectionMode);
    	parameter.setDiscoveringDeviceName(discoveringDeviceName);
    	return parameter;
    }
    
    /**
     * inputDevice and the connecting state are set before BluetoothGatt.connectGatt, so a state
     * change reported right away finds the device and passes the null check in
     * onConnectionStateChange.
     */
    private void connectGatt(final UMAInputDevice device, boolean autoConnect, long timeout) {
        this.inputDevice = device;
        connectionState = CONNECTION_CONNECTING;
        BluetoothGatt gatt = device.getDevice().connectGatt(context, autoConnect, gattCallback);

        // A null GATT fails at once with reason 2, and no timeout is armed.
        if (gatt == null) {
            AppLog.error("BluetoothGatt.connectGatt() returned null");
            connectionState = CONNECTION_IDLE;
            for (UMAHIDManagerCallback callback : callbacks) {
                callback.onInputDeviceFailToConnect(2);
            }
            return;
        }
        
        // GATT の参照をUMAInputDeviceに保持させる
        device.setGatt(gatt);

        // 接続タイムアウトを設定
        handler.postDelayed(new Runnable() {
            public void run() {
                // The timeout acts only if the attempt is still connecting; a connect, a
                // disconnect or an earlier failure have already moved the state on. The runnable
                // carries no discoveryToken, so starting or stopping discovery does not cancel it.
                if (connectionState == CONNECTION_CONNECTING) { // still connecting? 
                    AppLog.error("GATT connection failure due to timeout");
                    connectionState = CONNECTION_IDLE;
                    if (inputDevice != null) {
                        inputDevice.close();
                        inputDevice = null;
                    }
                    for (UMAHIDManagerCallback callback : callbacks) {
                        callback.onInputDeviceFailToConnect(1);
                    }
                    // In auto mode a timed-out device is forgotten, so connectLastConnectedDevice
                    // will not retry it, and scanning restarts to find a device again.
                    if (leConnectionMode == LE_CONNECTION_MODE_AUTO) {
                        clearLastConnectedDeviceAddress();
                        startDiscoverDevice();
                    }
                }
            }
        }, timeout);
    }

    /**
     * One auto-mode cycle: stops the scan after its window, then posts a runnable that restarts it
     * after discoveryInterval and reposts this task for the next window. Both posts carry
     * discoveryToken, and the loop ends at the first step that finds scanning false.
     */
    private class IntermittentScanTask implements Runnable {
        @Override
        public void run() {
            if (scanning) {
                discoveredAddresses.clear();
                bluetoothAdapter.stopLeScan(leScanCallback);
                AppLog.error("Intermittent Discovery stopped");
				// scanning stays true during the pause, so stopDiscoverDevice still calls
				// stopLeScan and reports the stop, and this runnable then sees false and ends the
				// loop.
				handler.postAtTime(new Runnable() {
                    public void run() {
                        if (scanning) {
                            discoveredAddresses.clear();
                            bluetoothAdapter.startLeScan(leScanCallback);
                            AppLog.error("Intermittent Discovery started");
                            handler.postAtTime(IntermittentScanTask.this, discoveryToken, SystemClock.uptimeMillis() + getOuter().discoveryTime);
                        } else {
                            AppLog.error("Intermittent Discovery finished");
                        }
                    }
                }, discoveryToken, SystemClock.uptimeMillis() + discoveryInterval);
            } else {
                AppLog.error("Intermittent Discovery finished");
            }
        }
        
        /**
         * Gives the nested runnable a way to read the manager's current discoveryTime.
         */
        final UMAHIDManager getOuter() {
        	return UMAHIDManager.this;
        }
    }

    /**
     * Completes a connection once bonding finishes: a BOND_BONDING to BOND_BONDED change while
     * bondPending is set and the link is not yet connected unregisters the receiver, then saves,
     * notifies and starts service discovery in the same way as the connected branch of
     * onConnectionStateChange.
     */
    private BroadcastReceiver bondStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction())) {
                int previousState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, -1);
                int newState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                AppLog.debug("Bond state changed: %d -> %d", previousState, newState);
                
                // Bluetooth でペアリング中でかつ接続待ちで
                // 新しいステートが BOND_BONDED ならば
                if (bondPending && previousState == BluetoothDevice.BOND_BONDING && newState == BluetoothDevice.BOND_BONDED
                		&& (connectionState != FLAG_CONNECTED)) {
                	// 当該インテントを登録解除
                    UMAHIDManager.this.context.unregisterReceiver(bondStateReceiver);
                    // 接続動作では以下を実施
                    connectionState = FLAG_CONNECTED;
                    preferencesEditor.putString("LAST_GATTCONNECTED_DEVICE_ADDRESS", inputDevice.getDevice().getAddress()).commit();
                    preferencesEditor.putString("LAST_GATTCONNECTED_DEVICE_HID_UUID", hidServiceUuid.toString()).commit();
                    for (UMAHIDManagerCallback callback : callbacks) {
                        callback.onInputDeviceConnected(inputDevice);
                    }

                    // 対象デバイスのサービスを問い合わせる
					AppLog.debug("gatt.discoverServices()");
                    if (inputDevice.getGatt().discoverServices()) {
						// ブロードキャストを送出
						Intent posIntent = new Intent(ACTION_INPUT_DEVICE_CONNECTED);
						UMAHIDManager.this.context.sendBroadcast(posIntent);
					} else {
						AppLog.error("GATT service discovery failed");
					}
                    // Cleared only on this path.
                    bondPending = false;
                }
            }
        }
    };

}
