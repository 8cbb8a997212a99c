/*
 * Fills the status_bar layout and keeps it current: the time as HH:mm, refreshed every 2 seconds
 * by a Handler loop; a battery icon from battery and power broadcasts; and a Bluetooth icon from
 * two input-device broadcasts. It also subscribes to signal-strength changes, whose handler shows
 * nothing. start and stop switch all four sources together behind the attached flag, so a repeated
 * call does nothing. The constructor already calls start, so the owner must call stop to
 * unregister the receivers and the phone listener.
 */
package uie.renretor.widget.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import uie.renretor.R;

public class StatusBar extends FrameLayout {

	/**
	 * True while all four sources are registered, so start cannot register twice and stop cannot
	 * unregister what is not registered.
	 */
	private boolean attached;
	private TelephonyManager telephony;
	private Handler handler;
	private Runnable clockTicker;
	private BroadcastReceiver batteryReceiver;
	private BroadcastReceiver bluetoothReceiver;
	
	public StatusBar(Context context, int screenWidth) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.status_bar, this, true);
		
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		
		updateTime();
		start();
	}

	public void start() {
		if(!attached) {
			startSignalListening();
			startClock();
			registerBatteryReceiver();
			registerBluetoothReceiver();
			attached = true;
		}
	}

	public void stop() {
		if(attached) {
			stopSignalListening();
			stopClock();
			unregisterBatteryReceiver();
			unregisterBluetoothReceiver();
			attached = false;
		}
	}
	
	private void updateTime() {
		TextView text = (TextView) findViewById(R.id.sbarCurrentTime);
		// HH:mm is 24-hour time, formatted in the default locale and time zone.
		SimpleDateFormat dateTimeFormatter = new SimpleDateFormat("HH:mm");
		text.setText(dateTimeFormatter.format(new Date()));
	}
	
	private void startClock() {
		if(clockTicker == null) {
			// new Handler() binds to the calling thread's Looper, so start must run on a thread
			// that has one.
			handler = new Handler();
			clockTicker = new Runnable() {
				public void run() {
					// stopClock removes any queued tick and nulls handler under the same lock, so
					// no tick reposts after it, which ends the loop.
					synchronized (StatusBar.this) {
						if(handler != null) {
							updateTime();
							handler.postDelayed(clockTicker, 2000);
						}
					}
				}
			};
			
			// The first tick runs synchronously, and each tick then reposts itself 2000 ms later.
			clockTicker.run();
		}
	}
	
	private void stopClock() {
		synchronized (this) {
			if(handler != null)
				handler.removeCallbacks(clockTicker);
			handler = null;
			clockTicker = null;
		}
	}
	
	private void startSignalListening() {
		telephony.listen(signalListener,
				PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_DATA_CONNECTION_STATE);
	}
	
	private void stopSignalListening() {
		// LISTEN_NONE unsubscribes signalListener from all events.
		telephony.listen(signalListener, PhoneStateListener.LISTEN_NONE);
	}
	
	private void registerBatteryReceiver() {
		if(batteryReceiver == null) {
			IntentFilter iFilter = new IntentFilter();
			iFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			iFilter.addAction(Intent.ACTION_POWER_CONNECTED);
			iFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
			batteryReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction();
					if(action.equals(Intent.ACTION_BATTERY_CHANGED) ||
							action.equals(Intent.ACTION_POWER_CONNECTED) ||
							action.equals(Intent.ACTION_POWER_DISCONNECTED))
						updateBattery(intent);
				}
			};
			// Registered on the view's context, the same one unregisterBatteryReceiver uses.
			getContext().registerReceiver(batteryReceiver, iFilter);
		}
	}
	
	private void unregisterBatteryReceiver() {
		if(batteryReceiver != null) {
			getContext().unregisterReceiver(batteryReceiver);
			batteryReceiver = null;
		}
	}
	
	private void updateBattery(Intent intent) {
		ImageView battery = (ImageView) findViewById(R.id.sbar_battery);
		
		int status       = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// Full counts as charging, so a full battery on power shows the charge icon.
		boolean charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
		if(charging)
			battery.setImageResource(R.drawable.sbar_battery_charge);
		else {
			// An extra that is missing reads as -1 and leaves the icon unchanged. Example: level
			// 45 of scale 100 is 0.45, which is above 0.2 but not above 0.5, so the l1 icon shows;
			// exactly 0.5 also gives l1.
			int level        = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int scale        = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			if(level != -1 && scale != -1) {
				float perc = (float)level / (float) scale;
				if(perc > 0.9f) {
					battery.setImageResource(R.drawable.sbar_battery_full);
				} else if(perc > 0.5f) {
					battery.setImageResource(R.drawable.sbar_battery_l2);
				} else if(perc > 0.2f) {
					battery.setImageResource(R.drawable.sbar_battery_l1);
				} else {
					battery.setImageResource(R.drawable.sbar_battery_l0);
				}
			}
		}
	}
	
	private void registerBluetoothReceiver() {
		if(bluetoothReceiver == null) {
			IntentFilter iFilter = new IntentFilter();
			// These two custom actions set the connected or disabled icon, and onReceive ignores
			// any other action.
			iFilter.addAction("viperlib.input.device.INPUT_DEVICE_CONNECTED");
			iFilter.addAction("viperlib.input.device.INPUT_DEVICE_DISCONNECTED");
			bluetoothReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					ImageView battery = (ImageView) findViewById(R.id.sbar_bluetooth);
					String action = intent.getAction();
					if(action.equals("viperlib.input.device.INPUT_DEVICE_CONNECTED")) {
						battery.setImageResource(R.drawable.sbar_bluetooth);
					} else if(action.equals("viperlib.input.device.INPUT_DEVICE_DISCONNECTED")) {
						battery.setImageResource(R.drawable.sbar_bluetooth_disable);
					}
				}
			};
			getContext().registerReceiver(bluetoothReceiver, iFilter);
		}
	}
	
	private void unregisterBluetoothReceiver() {
		if(bluetoothReceiver != null) {
			getContext().unregisterReceiver(bluetoothReceiver);
			bluetoothReceiver = null;
		}
	}

	/**
	 * Field initializers run before the constructor body, so this listener exists when the
	 * constructor's start() passes it to listen. Data-connection changes are received and dropped.
	 */
	private PhoneStateListener signalListener = new PhoneStateListener() {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			updateSignal(signalStrength);
		}
		@Override
		public void onDataConnectionStateChanged(int state) {}
	};
	private void updateSignal(SignalStrength signalStrength) {
		// signal strength is not shown
	}
}
