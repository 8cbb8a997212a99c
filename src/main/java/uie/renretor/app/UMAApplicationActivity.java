/*
 * Provides a base Activity that binds to UMAProjectorService, shows UMAPresentation windows on an
 * external display, and routes input-device events both to the active presentation and to the
 * topmost activity. Process-wide managers for window, focus, beep, device input, speech and a
 * shared gesture detector live in static fields. The first activity's onCreate builds them, and
 * onDestroy tears them down once the static activity stack is empty. Settings made before the
 * asynchronous service binding completes are held in pending fields and replayed in
 * onServiceConnected, which also installs default channel, driving-restriction, presentation and
 * screen-lock listeners where none were given. Device callbacks arrive in HidCallback, are posted
 * to the main looper and offered first to the presentation, then to getCurrentActivity().
 * Unconsumed rotate and translate events move focus, and unconsumed center presses become
 * synthetic touches for the gesture detectors.
 */
package uie.renretor.app;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.Presentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaRouter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.GestureDetectorCompat;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.fusesource.mqtt.client.MQTT;

import uie.renretor.R;
import app.renretor.util.AppLog;
import app.renretor.util.FileStorage;
import uie.renretor.app.ui.settings.SettingsFragment;
import uie.renretor.app.util.HUKeyboardUtil;
import uie.renretor.input.UMAHIDInputEventListener;
import uie.renretor.input.UMAHIDManager;
import uie.renretor.input.UMAHIDManagerCallback;
import uie.renretor.input.UMAHIDManagerParameter;
import uie.renretor.input.UMAInputDevice;
import uie.renretor.input.UMASensorEvent;
import uie.renretor.service.UMABeepSoundManager;
import uie.renretor.service.UMATTSManager;
import uie.renretor.service.UMAWindowManager;
import uie.renretor.view.UMAFocusManager;

/**
 * Declares no abstract methods; subclasses supply presentations through onPresentationRequested
 * and override the empty input hooks. The class is also its own UMAHIDInputEventListener: those
 * interface methods fan each event out to the listeners in hidListeners.
 */
public abstract class UMAApplicationActivity extends Activity implements
		DialogInterface.OnDismissListener, UMAHIDInputEventListener
{
	/** Broadcast Intent action indicating driver distraction is on */
	public static final String ACTION_DRIVER_DISTRACTION_ON = "uie.multiaccess.ACTION_DRIVER_DITRACTION_ON";

	/** Broadcast Intent action indicating driver distraction is off */
	public static final String ACTION_DRIVER_DISTRACTION_OFF = "uie.multiaccess.ACTION_DRIVER_DISTRACTION_OFF";

	/** Broadcast Intent action indicating Remote Display is connected */
	public static final String ACTION_REMOTE_DISPLAY_CONNECTED = "uie.multiaccess.ACTION_REMOTE_DISPLAY_CONNECTED";

	/** Broadcast Intent action indicating Remote Display is disconnectd */
	public static final String ACTION_REMOTE_DISPLAY_DISCONNECTED = "uie.multiaccess.ACTION_REMOTE_DISPLAY_DISCONNECTED";

	/** Broadcast Intent action indicating screen is locked */
	public static final String ACTION_SCREEN_LOCK = "uie.multiaccess.ACTION_SCREEN_LOCK";

	/** Broadcast Intent action indicating screen is unlocked */
	public static final String ACTION_SCREEN_UNLOCK = "uie.multiaccess.ACTION_SCREEN_UNLOCK";

	/** Broadcast Intent action representing launching UMA */
	public static final String ACTION_LAUNCH = "uie.multiaccess.intent.LAUNCH";

	/** intent extra key name of {@link UMAHIDManagerParameter} */
	public static final String HID_DEVICE_PARAMETER = "uie.multiaccess.hid.device.parameter";

	/** UMA SystemService name of focus manager */
	public static final String UMA_FOCUS_MANAGER = "focus-manager";

	/** UMA SystemService name of beep sound */
	public static final String UMA_BEEP_SOUND_SERVICE = "beep-sound";

	/** UMA SystemService name of presentation window manager */
	public static final String UMA_PRESENTATION_WINDOW_SERVICE = "window-manager";

	/** UMA SystemService name of Human Interface Device manager */
	public static final String UMA_HID_SERVICE = "hid-manager";

	/** UMA SystemService name of Text-to-Speech manager */
	public static final String UMA_TTS_SERVICE = "tts-manager";

	/**
	 * getUMAService has no branch for this name, so asking for it returns null.
	 */
	public static final String UMA_TRANSPORT_SERVICE = "transport-manager";

	/**
	 * Read outside the lock by initManagers for double-checked creation; volatile makes a true
	 * written under the lock visible to other threads. onDestroy resets it to false when the last
	 * activity leaves, so the next onCreate rebuilds every shared manager.
	 */
	private static volatile boolean initialized;
	/**
	 * The static managers below are shared by every instance. initManagers creates them,
	 * rebindDisplayManagers replaces the window and focus managers when a display exists, and
	 * onDestroy of the last activity sets them to null.
	 */
	private static UMAWindowManager windowManager;
	private static UMAFocusManager globalFocusManager;
	private static GestureDetectorCompat sharedGestureDetector;
	private static UMABeepSoundManager beepSoundManager;
	private static UMAHIDManager hidManager;
	private static UMATTSManager ttsManager;
	/**
	 * Monitor guarding manager creation in initManagers and replacement in rebindDisplayManagers;
	 * Java monitors are reentrant, so the nested acquisition from initManagers does not block.
	 */
	private static final Object lock = new Object();

	/**
	 * onCreate pushes each instance and onDestroy removes it. The top element is what
	 * getCurrentActivity returns and what HidCallback sends per-activity events to. Removal uses
	 * remove(Object), so an instance below the top can leave without disturbing the others.
	 */
	private static Stack<UMAApplicationActivity> activityStack = new Stack<UMAApplicationActivity>();

	/**
	 * Per-activity detector whose FocusTapListener is bound to this activity, so a confirmed tap
	 * clicks this activity's focused view. HidCallback feeds it synthetic down and up events for
	 * key code 1.
	 */
	private GestureDetectorCompat gestureDetector;
	/**
	 * Separate from the static globalFocusManager. This one tracks focus inside this activity's
	 * own views, while the global one tracks focus in the presentation on the external display.
	 */
	private UMAFocusManager focusManager;
	/**
	 * Filled by addHIDInputEventListener. The onRotate, onTranslate and button methods walk it in
	 * insertion order.
	 */
	private List<UMAHIDInputEventListener> hidListeners = new ArrayList<UMAHIDInputEventListener>();
	/**
	 * False while the settings fragment is on screen; onPrepareOptionsMenu returns it, so the menu
	 * is hidden until the back-stack listener sets it true again.
	 */
	private boolean optionsMenuEnabled = true;
	/**
	 * Non-null only while a settings fragment added by showSettingsFragment is still on the back
	 * stack.
	 */
	private FragmentManager.OnBackStackChangedListener backStackListener;

	/**
	 * flag for the states of presentation <br>
	 * 0 : not started <br>
	 * 1 : started <br>
	 * 2 : paused <br>
	 */
	private int presentationState = 0;
	/**
	 * Set in onCreate to true when no caller waits for a result. HidCallback's key-code-3 release
	 * calls onBackPressed only for activities where this is false.
	 */
	private boolean isTopLevel = true;

	public static final int SCAN_FAILED_BLUETOOTH_DISABLED = -1;
	public static final int SCAN_CANCELLED = 0;
	/**
	 * Filled by setAPIKey and checked only when getUMAService is asked for the device-input
	 * manager. Duplicates are kept and the list is never cleared.
	 */
	private ArrayList<String> apiKeys = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The base directory is set before the first AppLog call, so the logger already has its
		// storage location.
		File externalDirectory = getApplicationContext().getExternalFilesDir(null);
		FileStorage.setBaseDirectory(externalDirectory.getAbsolutePath());
		AppLog.warn("UMA Version: %s", "2.2.66");
		super.onCreate(savedInstanceState);

		// Pushed before the managers exist, so once HID events start arriving, getCurrentActivity
		// already returns this new activity.
		activityStack.push(this);
		AppMetadata.init(this);

		// Binding completes asynchronously on the main thread. Until onServiceConnected runs,
		// projectorService is null, setters store pending values, and service-backed calls either
		// do nothing or return null/false.
		bindService(createServiceIntent(), serviceConnection, BIND_AUTO_CREATE);

		// Only the first activity in the process actually builds the managers; later activities
		// reuse them. HidCallback.activity therefore stays set to that first instance.
		initManagers();

		focusManager = new UMAFocusManager(this);

		// One listener serves as both gesture and double-tap listener, so onSingleTapConfirmed is
		// delivered to it.
		FocusTapListener fl = new FocusTapListener(this);
		gestureDetector = new GestureDetectorCompat(this, fl);
		gestureDetector.setOnDoubleTapListener(fl);

		// getCallingActivity is non-null only for activities started for a result, for example
		// through startUMALauncheeApplicationActivityForResult.
		isTopLevel = getCallingActivity() == null;

		Intent intent = getIntent();
		// The service is not bound yet at this point, so showPresentation stores the presentation
		// in pendingPresentation if a display exists. onServiceConnected then shows it.
		if (intent.getBooleanExtra(ACTION_LAUNCH, false))
		{
			startPresentation();
		}

		// if HID device info are in intent, connect to the device
		UMAHIDManagerParameter param =
		        intent.getParcelableExtra(UMAApplicationActivity.HID_DEVICE_PARAMETER);
		// A parent activity puts this parameter into the intent in
		// startUMALauncheeApplicationActivityForResult, so the launched activity can reconnect to
		// the same device with the same settings.
		if (param != null)
		{
			// Mode value 2 selects auto connection with a timeout, discovery time and interval.
			// Any other value selects manual connection with only a discovery time and name
			// filter.
			if (param.getLeConnectionMode() == 2)
			{
				hidManager.enableAutoConnection(param.getAutoConnectionTimeout(),
				        param.getDiscoveryTime(), param.getDiscoveryInterval(),
				        param.getDiscoveringDeviceName());
			}
			else
			{
				hidManager.enableManualConnection(param.getDiscoveryTime(),
				        param.getDiscoveringDeviceName());
			}
			// Both branches then connect to the MAC address carried in the parameter, using its
			// auto-connection timeout.
			hidManager.connectDevice(param.getHIDDeviceMACAddress(),
			        param.getAutoConnectionTimeout());
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Undoes the pause(true) applied when this activity launched another one, so device events
		// resume on returning here.
		hidManager.pause(false);
		if (projectorService != null)
		{
			projectorService.restorePresentations();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Only the started state 1 moves to paused state 2; an activity in state 0 stays at 0.
		if (presentationState == 1)
		{
			presentationState = 2;
		}
		if (projectorService != null)
		{
			// Audio ducking is stopped whenever the activity goes to the background while the
			// service is bound.
			stopAudioDucking();
		}
	}

	@Override
	protected void onDestroy()
	{
		activityStack.remove(this);
		// Shared managers are torn down only when the last instance leaves. Any other activity
		// still on the stack keeps using them.
		if (activityStack.size() == 0)
		{
			if (projectorService != null)
			{
				projectorService.clearPresentationStack();
			}
			beepSoundManager = null;

			windowManager.shutdown();
			windowManager = null;
			hidManager.shutdown();
			hidManager = null;
			globalFocusManager = null;
			ttsManager.shutdown();
			ttsManager = null;
			sharedGestureDetector = null;
			// Cleared last, so a following onCreate in the same process runs initManagers'
			// creation block again.
			initialized = false;
		}
		// Unbinds only if the connection callback has already delivered the service.
		if (projectorService != null)
		{
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.handset_activity_actions, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		super.onPrepareOptionsMenu(menu);
		// Returning false keeps the menu from being shown while the settings fragment is open.
		return optionsMenuEnabled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// handle item selection
		switch (item.getItemId())
		{
		case R.id.uma_action_settings:
			// Returns true so the framework does not pass the selection on to anything else.
			showSettingsFragment();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	private void showSettingsFragment()
	{
		// The listener is created only once per settings session. A second call while settings are
		// open reuses it and keeps the first recorded back-stack count.
		if (backStackListener == null)
		{
			// Count taken before the transaction is added. Example: with 0 entries, showing
			// settings makes 1, and pressing back returns to 0 ≤ 0, so the listener removes itself
			// and re-enables the menu.
			final int backStackCount = getFragmentManager().getBackStackEntryCount();
			backStackListener = new FragmentManager.OnBackStackChangedListener()
			{
				@Override
				public void onBackStackChanged()
				{
					if (getFragmentManager().getBackStackEntryCount() <= backStackCount)
					{
						getFragmentManager().removeOnBackStackChangedListener(backStackListener);
						backStackListener = null;
						optionsMenuEnabled = true;
						invalidateOptionsMenu();
					}

				}
			};
			getFragmentManager().addOnBackStackChangedListener(backStackListener);
		}
		// Replaces the window content with the fragment and records the change on the back stack,
		// so back restores the previous content and fires the listener.
		getFragmentManager().beginTransaction()
		        .replace(android.R.id.content, new SettingsFragment()).addToBackStack(null)
		        .commit();
		optionsMenuEnabled = false;
		invalidateOptionsMenu();
	}

	public UMAFocusManager getFocusManager()
	{
		// HidCallback uses this manager to move or highlight focus in the current activity.
		return focusManager;
	}

	public Object getUMAService(String name)
	{
		// Returns the static shared managers, so every activity gets the same instances. These are
		// null after the last activity has been destroyed.
		if (UMA_FOCUS_MANAGER.equals(name))
		{
			return globalFocusManager;
		}
		if (UMA_BEEP_SOUND_SERVICE.equals(name))
		{
			return beepSoundManager;
		}
		if (UMA_PRESENTATION_WINDOW_SERVICE.equals(name))
		{
			return windowManager;
		}
		// The device-input manager is returned only if the SHA-256 hex of at least one key
		// registered through setAPIKey equals the fixed digest. With no keys, or no matching key,
		// the call throws UnsupportedOperationException instead of returning null.
		if (UMA_HID_SERVICE.equals(name))
		{
			for (String key : apiKeys)
			{
				if (sha256Hex(key).equals("aa93f3c2bac87e3103e2678b154581a25b287bd39a49780c838476531893260e"))
				{
					return hidManager;
				}
			}
			throw new UnsupportedOperationException("Need to set API Key of UMAHIDManager.");
		}
		if (UMA_TTS_SERVICE.equals(name))
		{
			return ttsManager;
		}
		// Names not handled above, including UMA_TRANSPORT_SERVICE, give null.
		return null;
	}

	public void setAPIKey(String key)
	{
		// Keys accumulate per activity instance, so each activity that asks for the device manager
		// must register its own key.
		apiKeys.add(key);
	}

	public void setAPIKey(String[] key)
	{
		// Adds each element in order through the single-key overload.
		for (String k : key)
			setAPIKey(k);
	}

	/**
	 * Hashes the string's bytes in the platform default charset and returns 64 lowercase hex
	 * characters, two per digest byte.
	 */
	private String sha256Hex(String plain)
	{
		StringBuffer sb = new StringBuffer();
		MessageDigest digest = null;
		try
		{
			digest = MessageDigest.getInstance("SHA-256");
		}
		catch (NoSuchAlgorithmException e)
		{
		}
		digest.update(plain.getBytes());
		byte[] byteData = digest.digest();

		for (byte b : byteData)
		{
			// Masking with 0xff removes sign extension. Example: byte -1 becomes 255, which gives
			// "ff" rather than "ffffffff".
			String res = Integer.toHexString(b & 0xff);
			// Pads single-digit values. Example: byte 0x0a gives "a", which is written as "0a", so
			// every byte contributes exactly two characters.
			if (res.length() == 1)
			{
				sb.append('0').append(res);
			}
			else
			{
				sb.append(res);
			}
		}
		return sb.toString();
	}

	/**
	 * @return true if display is available
	 */
	public boolean isDisplayConnected()
	{
		// When the service is bound, getDisplay also consults the service's display before falling
		// back to the media router.
		if (projectorService != null)
		{
			return getDisplay() != null ? true : false;
		}
		// Without the service, only the display of the selected live-video MediaRouter route
		// counts.
		MediaRouter router = (MediaRouter) getSystemService(MEDIA_ROUTER_SERVICE);
		MediaRouter.RouteInfo activity = router.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);

		return activity.getPresentationDisplay() == null ? false : true;
	}

	@Override
	public Display getDisplay()
	{
		// Overrides Activity.getDisplay to return the external target. The service's presentation
		// display is preferred, then the live-video route's presentation display. The result may
		// be null.
		Display display = null;
		if (projectorService != null)
		{
			display = projectorService.getPresentationDisplay();
		}
		return (display == null) ? ((MediaRouter) getSystemService(MEDIA_ROUTER_SERVICE))
		        .getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO).getPresentationDisplay() : display;
	}

	public boolean isPresentationStarted()
	{
		// False whenever the service is unbound, because getPresentation then returns null.
		return getPresentation() != null;
	}

	/**
	 * Present {@link UMAPresentation} to external display. This method brings up the
	 * {@link UMAPresentation} by calling {@link #onPresentationRequested(Display)} and show it on
	 * external display.
	 * 
	 * @return true if {@link UMAPresentation} is shown successfully. <br>
	 *         false if could not get {@link UMAPresentation} object by
	 *         {@link #onPresentationRequested(Display)}.
	 */
	public boolean startPresentation()
	{
		// The display handed to the subclass may be null. If the subclass returns null, nothing is
		// shown and the result is false.
		UMAPresentation presentation = onPresentationRequested(getDisplay());
		return (presentation != null) ? showPresentation(presentation, true) : false;
	}

	/**
	 * Video projection at 240dpi. Not available on API Level 18 and below.
	 * 
	 * @return false on API Level 18 and below, true otherwise.
	 * @see #startVideoProjection(int)
	 */
	public boolean startVideoProjection()
	{
		// 240 is the default density passed to the overload.
		return startVideoProjection(240);
	}

	/**
	 * Video projection at specified density. Not available on API Level 18 and below.
	 * 
	 * @param density
	 *            display density
	 * @return false on API Level 18 and below, true otherwise.
	 */
	public boolean startVideoProjection(int density)
	{
		AppLog.debug("Start projection");
		// Only the API level decides the result: levels below 19 (KITKAT) log a warning and give
		// false.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
		{
			AppLog.warn("Video projection is only available on API Level 19 and above");
			return false;
		}
		return true;
	}

	/**
	 * stop projection.
	 * 
	 * @return true if projection is running before calling this.
	 */
	public boolean stopVideoProjection()
	{
		AppLog.debug("Stop projection");
		boolean result = false;
		if (projectorService != null)
		{
			Presentation p = null;
			// popPresentation() returns null when there is no more in the stack
			while ((p = projectorService.popPresentation()) != null)
			{
				p.dismiss();
			}
			projectorService.stop();
			result = true;
		}
		return result;
	}

	/**
	 * start service advertising.
	 */
	public void startServiceAdvertising()
	{
		// Without a bound service this does nothing.
		if (projectorService != null)
		{
			projectorService.startServiceAdvertising();
		}
	}

	/**
	 * stop service advertising.
	 */
	public void stopServiceAdvertising()
	{
		if (projectorService != null)
		{
			projectorService.stopServiceAdvertising();
		}
	}

	/**
	 * Present specified {@link UMAPresentation} to external display. This method show the
	 * presentation specified as an argument on external display. If presentation is null
	 * returns false.
	 * 
	 * @param presentation
	 *            {@link UMAPresentation} to show.
	 * @return false if presentation is null, true otherwise.
	 */
	public boolean startPresentation(UMAPresentation presentation)
	{
		// Always pushes onto the service's presentation queue, unlike the internal call with
		// pushToQueue false.
		return showPresentation(presentation, true);
	}

	private boolean showPresentation(UMAPresentation presentation, boolean pushToQueue)
	{
		// The only false result; every other path returns true.
		if (presentation == null)
		{
			AppLog.error("presentation must not be null");
			return false;
		}
		Display display = getDisplay();
		// With no display, nothing is shown or stored and the method still returns true.
		if (display == null)
		{
			AppLog.debug("display is not available");
			return true;
		}
		// Marks the presentation as started; onPause later turns this into the paused state 2.
		presentationState = 1;
		// Owner set before the service or window manager sees the presentation.
		presentation.setOwnerActivity(this);
		if (projectorService != null)
		{
			// pushToQueue is passed through, and the static window manager attaches the
			// presentation only while it exists.
			projectorService.showPresentationInternal(presentation, pushToQueue);
			if (windowManager != null)
			{
				windowManager.attach(presentation);
			}
		}
		else
		{
			// Only one presentation can wait for the binding; a second call before
			// onServiceConnected replaces the first.
			pendingPresentation = presentation;
		}
		return true;
	}

	/**
	 * stops the presentation on external display if there is running {@link UMAPresentation}.
	 * 
	 * @return true if there is running presentation.
	 */
	public boolean stopPresentation()
	{
		// Dismisses only the topmost presentation; stopVideoProjection is the one that empties the
		// whole stack.
		UMAPresentation ret = getPresentation();
		if (ret != null)
		{
			ret.dismiss();
			return true;
		}
		return false;
	}

	/**
	 * Back on network presentation.
	 * @return the result of the projector service, false if the service is not connected.
	 */
	public boolean finishPresentation()
	{
		boolean r = false;
		if (projectorService != null)
		{
			// The service's own result is returned; false when unbound.
			r = projectorService.finishPresentation();
		}
		return r;
	}

	/**
	 * Gets the current presentation.
	 * 
	 * @return the current presentation, null if the service is not connected.
	 */
	public UMAPresentation getPresentation()
	{
		return projectorService != null ? projectorService.getPresentation() : null;
	}

	/**
	 * start launchee activity.
	 * 
	 * @param intent
	 *            to indicate launchee activity.
	 * @param requestCode
	 *            use activity callback.
	 * @see #startActivityForResult(Intent, int)
	 */
	public void startUMALauncheeApplicationActivityForResult(Intent intent, int requestCode)
	{
        // Pauses device input while the launched activity runs; onResume of this activity calls
        // pause(false).
        hidManager.pause(true);
		// add HID connection parameter to intent
		intent.putExtra(HID_DEVICE_PARAMETER, hidManager.getConnectionParameter());
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Implement this method to get notified when HID is rotated. This method always called from Main
	 * thread.
	 * 
	 * @param step
	 *            number of steps rotated.
	 * @param speed
	 *            rate of rotation degree.
	 * @see UMAHIDInputEventListener#onRotate(int, int)
	 * @return true if the listener has consumed the event, false otherwise.
	 * @see UMAHIDManager
	 */
	@Override
	public boolean onRotate(int step, int speed)
	{
	    // Listeners are asked in insertion order, and the first to return true ends the loop. A
	    // false result lets HidCallback move focus by itself.
	    if (this.hidListeners != null)
        {
            for (UMAHIDInputEventListener l : hidListeners)
            {
                if (l.onRotate(step, speed))
                {
                    return true;
                }
            }
        }
	    return false;
	}

	/**
	 * Implement this method to get notified when HID is gone to rolling motion. This method always
	 * called from Main thread.
	 * 
	 * @param x
	 *            position of x axis.
	 * @param y
	 *            position of y axis.
	 * @see UMAHIDInputEventListener#onTranslate(int, int)
	 * @return true if the listener has consumed the event, false otherwise.
	 * @see UMAHIDManager
	 */
	@Override
	public boolean onTranslate(int x, int y)
	{
	    // Same first-consumer rule as onRotate; false makes HidCallback move focus horizontally
	    // and vertically.
	    if (this.hidListeners != null)
        {
            for (UMAHIDInputEventListener l : hidListeners)
            {
                if (l.onTranslate(x, y))
                {
                    return true;
                }
            }
        }
        return false;
	}

	@Override
	public boolean onPressUpButton(int keyCode)
	{
	    // HidCallback uses a false result for key codes 1 and 2 to decide on a synthetic tap or
	    // back action.
	    if (this.hidListeners != null)
	    {
	        for (UMAHIDInputEventListener l : hidListeners)
	        {
	            if (l.onPressUpButton(keyCode))
	            {
	                return true;
	            }
	        }
	    }
	    return false;
	}

	@Override
	public boolean onPressDownButton(int keyCode)
	{
	    // For key code 1, false lets HidCallback feed a synthetic ACTION_DOWN to this activity's
	    // gesture detector.
	    if (this.hidListeners != null)
        {
            for (UMAHIDInputEventListener l : hidListeners)
            {
                if (l.onPressDownButton(keyCode))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDoubleClickButton(int keyCode)
    {
        // Unlike the other events, every listener is called and no result can stop the loop.
        if (this.hidListeners != null)
        {
            for (UMAHIDInputEventListener l : hidListeners)
            {
                l.onDoubleClickButton(keyCode);
            }
        }
    }

    public void addHIDInputEventListener(UMAHIDInputEventListener l)
    {
        // Duplicates are allowed, and a listener added twice is asked twice.
        this.hidListeners.add(l);
    }

    public void removeHIDInputEventListener(UMAHIDInputEventListener l)
    {
        if (this.hidListeners!= null)
        {
            this.hidListeners.remove(l);
        }
    }

	private Intent createServiceIntent()
	{
		// Explicit intent for UMAProjectorService in this package.
		return new Intent(this, UMAProjectorService.class);
	}

	/**
	 * Assigned in onServiceConnected and cleared in onServiceDisconnected. Every method that talks
	 * to the service checks it for null first.
	 */
	private UMAProjectorService projectorService;
	private ServiceConnection serviceConnection = new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{
			AppLog.trace("Service connected: %s", name);
			// The cast only works when the service runs in this process and returns its
			// LocalBinder.
			UMAProjectorService.LocalBinder binder = (UMAProjectorService.LocalBinder) service;
			projectorService = binder.getService();

			// The default channel listener holds the service only through this weak reference and
			// returns early once it has been collected.
			final WeakReference<UMAProjectorService> serviceRef =
			        new WeakReference<UMAProjectorService>(projectorService);
            
            // Each pending setting is replayed here and then cleared, so a later reconnection does
            // not apply it again.
            if (pendingAppModeListener != null)
            {
                projectorService.setAppModeListener(pendingAppModeListener);
                pendingAppModeListener = null;
            }
            
            if (pendingBeepSound != null)
            {
                projectorService.setBeepSound(pendingBeepSound);
                pendingBeepSound = null;
            }
            
            if (pendingChannelSelector != null)
            {
                projectorService.setChannelSelector(pendingChannelSelector);
                pendingChannelSelector = null;
            }
            
            // When no listener was given, a default one switches the app mode to projection on a
            // USB or Wi-Fi channel-up, unless that mode is already active. A negative return from
            // setAppMode is only logged.
            if (pendingChannelStateListener != null)
            {
                projectorService.setChannelStateListener(pendingChannelStateListener);
                pendingChannelStateListener = null;
            }
            else
            {
                projectorService.setChannelStateListener(new UMAProjectorService.ChannelStateListener()
                {
                    
                    @Override
                    public void onChannelUp(UMAProjectorService.Channel channel)
                    {
                        UMAProjectorService service = serviceRef.get();
                        if (service == null)
                        {
                            return;
                        }
                        switch (channel)
                        {
                        case CHANNEL_USB:
                            if (service.getAppMode() != UMAProjectorService.AppMode.APP_MODE_PROJECTION)
                            {
                                if (projectorService.setAppMode(UMAProjectorService.AppMode.APP_MODE_PROJECTION) < 0)
                                {
                                    AppLog.debug("failed to switch projection appMode");
                                }
                            }
                            break;
                            
                        case CHANNEL_WIFI:
                            if (service.getAppMode() != UMAProjectorService.AppMode.APP_MODE_PROJECTION)
                            {
                                if (service.setAppMode(UMAProjectorService.AppMode.APP_MODE_PROJECTION) < 0)
                                {
                                    AppLog.debug("failed to switch projection appMode");
                                }
                            }
                            break;

                        default:
                            break;
                        }
                    }
                    
                    @Override
                    public void onChannelDown(UMAProjectorService.Channel channel)
                    {
                    }
                });
            }
            
            // When no listener was given, DEFAULT and STRICT levels broadcast
            // ACTION_DRIVER_DISTRACTION_ON, and CANCEL broadcasts ACTION_DRIVER_DISTRACTION_OFF.
            if (pendingDrivingRestrictionListener != null)
            {
                projectorService.setDrivingRestrictionListener(pendingDrivingRestrictionListener);
                pendingDrivingRestrictionListener = null;
            }
            else
            {
                projectorService.setDrivingRestrictionListener(new UMAProjectorService.DrivingRestrictionStateListener()
                {
                    
                    @Override
                    public void onDrivingRestrictionStateChanged(UMAProjectorService.DrivingRestrictionLevel level)
                    {
                        switch (level)
                        {
                        case DRIVING_RESTRICTION_DEFAULT :
                        case DRIVING_RESTRICTION_STRICT:
                            Intent intent = new Intent(ACTION_DRIVER_DISTRACTION_ON);
                            sendBroadcast(intent);
                            break;

                        case DRIVING_RESTRICTION_CANCEL:
                            intent = new Intent(ACTION_DRIVER_DISTRACTION_OFF);
                            sendBroadcast(intent);
                            break;

                        default:
                            break;
                        }
                    }
                });
            }
            
            if (pendingExternalDisplayProvider != null)
            {
                projectorService.setExternalDisplayProvider(pendingExternalDisplayProvider);
                pendingExternalDisplayProvider = null;
            }
            
            if (pendingFrontActivity != null)
            {
                projectorService.setFrontActivity(pendingFrontActivity);
                pendingFrontActivity = null;
            }
            
            if (pendingNightModeListener != null)
            {
                projectorService.setNightModeListener(pendingNightModeListener);
                pendingNightModeListener = null;
            }
            
            // When no provider was given, the service's requests go to this activity's
            // onPresentationRequested, so subclasses supply presentations in one place.
            if (pendingPresentationProvider != null)
            {
                projectorService.setPresentationProvider(pendingPresentationProvider);
                pendingPresentationProvider = null;
            }
            else
            {
                projectorService.setPresentationProvider(new UMAProjectorService.PresentationProvider()
                {
                    
                    @Override
                    public UMAPresentation onPresentationRequested(Display display)
                    {
                        return UMAApplicationActivity.this.onPresentationRequested(display);
                    }
                });
            }
            
            if (pendingPRNDLListener != null)
            {
                projectorService.setPRNDLListener(pendingPRNDLListener);
                pendingPRNDLListener = null;
            }
            
            // When no listener was given, lock changes are rebroadcast as ACTION_SCREEN_LOCK or
            // ACTION_SCREEN_UNLOCK for other activities.
            if (pendingScreenLockStateListener != null)
            {
                projectorService.setScreenLockStateListener(pendingScreenLockStateListener);
                pendingScreenLockStateListener = null;
            }
            else
            {
                projectorService.setScreenLockStateListener(new UMAProjectorService.ScreenLockStateListener()
                {
                    
                    @Override
                    public void onScreenLockStateChanged(boolean screenLock)
                    {
                        // notify screen lock state change to other activities.
                        if (screenLock)
                        {
                            Intent intent = new Intent(ACTION_SCREEN_LOCK);
                            sendBroadcast(intent);
                        }
                        else
                        {
                            Intent intent = new Intent(ACTION_SCREEN_UNLOCK);
                            sendBroadcast(intent);
                        }
                    }
                });
            }
            
            if (pendingTouchEventHandler != null)
            {
                projectorService.setTouchEventHandler(pendingTouchEventHandler);
                pendingTouchEventHandler = null;
            } 
            
            if (pendingDialog != null)
            {
                projectorService.setDialog(pendingDialog);
                pendingDialog = null;
            }
            
            if (pendingScreenSizeChangeListener != null)
            {
                projectorService.setScreenSizeChangeListener(pendingScreenSizeChangeListener);
                pendingScreenSizeChangeListener = null;
            }
            
            // pendingAppMode starts as APP_MODE_PROJECTION, so the first connection applies
            // projection mode unless setAppMode chose another mode. A stored activity selects the
            // two-argument overload.
            if (pendingAppMode != null)
            {
                if (pendingAppModeActivity != null)
                {
                    projectorService.setAppMode(pendingAppMode, pendingAppModeActivity);
                }
                else
                {
                    projectorService.setAppMode(pendingAppMode);
                }
                pendingAppMode = null;
                pendingAppModeActivity = null;
            }

            // Integer, so null means no density was requested.
            if (pendingDisplayDensity != null)
            {
                projectorService.setDisplayDensity(pendingDisplayDensity);
                pendingDisplayDensity = null;
            } 

            // Started only after every listener and provider above is set, so the service starts
            // with them in place.
            projectorService.start();
			projectorService.setOwnerActivity(UMAApplicationActivity.this);
			// notifyServiceStarted runs on a new worker thread, not on the main thread.
			new Thread(new Runnable()
			{

				@Override
				public void run()
				{

					notifyServiceStarted();
				}
			}).start();
			// A presentation queued by showPresentation before the binding is shown now. If the
			// display is invalid, the exception is printed and the window manager still attaches
			// the presentation.
			if (pendingPresentation != null)
			{
				try
				{
					projectorService.startPresentation(pendingPresentation);
				}
				catch (WindowManager.InvalidDisplayException e)
				{
					e.printStackTrace();
				}
				if (windowManager != null)
				{
					windowManager.attach(pendingPresentation);
				}
				pendingPresentation = null;
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{
			AppLog.trace("Service disconnected: %s", name);
			// Pending fields are not refilled here, so values applied earlier are not replayed on
			// a later reconnection; setters called while disconnected store pending values again.
			projectorService = null;
		}
	};
	private UMAPresentation getActivePresentation()
	{
		// Same lookup as getPresentation, used by HidCallback through its stored activity.
		return projectorService != null ? projectorService.getPresentation() : null;
	}

	private int getPresentationCount()
	{
		// Zero while unbound, so HidCallback's count checks skip the presentation path.
		return projectorService != null ? projectorService.getPresentationCount() : 0;
	}

	/** default implementation do nothing. */
	protected void notifyServiceStarted()
	{
	}

	public void startAudioDucking()
	{
		if (projectorService != null)
		{
			// The default ducking duration is 600000 ms, which is ten minutes.
			projectorService.startAudioDucking(600000);
		}
	}

	/**
	 * Starts to audio ducking in specified duration.
	 * 
	 * @param durationInMillis
	 *            duration in milli seconds.
	 */
	public void startAudioDucking(int durationInMillis)
	{
		if (projectorService != null)
		{
			projectorService.startAudioDucking(durationInMillis);
		}
	}

	/**
	 * Starts to audio ducking and set listener to process request from
	 * Launchee application.
	 * 
	 * @param listener
	 *            for start audio ducking session.
	 */
	public void startAudioDucking(UMAProjectorService.AudioDuckingResponseListener listener)
	{
		if (projectorService != null)
		{
			projectorService.startAudioDucking(listener);
		}
	}

	public void stopAudioDucking()
	{
		if (projectorService != null)
		{
			projectorService.stopAudioDucking();
		}
	}

	/**
	 * Stops to audio ducking and set listener to process request from Launchee
	 * application.
	 * 
	 * @param listener
	 */
	public void stopAudioDucking(UMAProjectorService.AudioDuckingResponseListener listener)
	{
		if (projectorService != null)
		{
			projectorService.stopAudioDucking(listener);
		}
	}

	public void requestHUKeyboard(HUKeyboardUtil.EditResponseListener listener, String title,
	        String init, HUKeyboardUtil.KeyboardType type, HUKeyboardUtil.KeyboardFlag[] flag)
	{
		if (projectorService != null)
		{
			projectorService.requestHUKeyboard(listener, title, init, type, flag);
		}
	}

	public void requestSystemData(UMAOBSystemData.SystemDataType type)
	{
		if (projectorService != null)
		{
			projectorService.requestSystemData(type);
		}
	}

	/**
	 * Obtains an instance of MQTT.
	 * 
	 * @return An instance of MQTT shared by all applications. <br>
	 *         null if MQTT Broker is not running.
	 */
	public MQTT obtainMQTT()
	{
		// Null is returned, and a warning logged, while the service is unbound.
		MQTT mqtt = null;
		if (projectorService != null)
		{
			mqtt = projectorService.obtainMQTT();
		}
		else
		{
			AppLog.warn("MQTT broker is not running.");
		}
		return mqtt;
	}

    /** @see UMAProjectorService#setAppMode(UMAProjectorService.AppMode) */
    protected void setAppMode(UMAProjectorService.AppMode appMode)
    {
        // A null activity reaches the service unchanged when connected. When pending, it makes
        // onServiceConnected use the one-argument overload.
        setAppMode(appMode, null);
    }
    
    /** @see UMAProjectorService#getAppMode() */
    protected UMAProjectorService.AppMode getAppMode()
    {
        // Before binding this reports the pending value, which starts as APP_MODE_PROJECTION and
        // may differ from what the service later reports.
        if (projectorService != null)
        {
            return projectorService.getAppMode();
        }
        else
        {
            return pendingAppMode;
        }
    }
    
    /** @see UMAProjectorService#setAppMode(UMAProjectorService.AppMode, Activity) */
    protected void setAppMode(UMAProjectorService.AppMode appMode, Activity activity)
    {
        // The setters from here on share one pattern: when bound they apply at once and clear any
        // pending value; otherwise they store the value for onServiceConnected, and the latest
        // call wins.
        if (projectorService != null)
        {
            projectorService.setAppMode(appMode, activity);
            pendingAppMode = null;
            pendingAppModeActivity = null;
        }
        else
        {
            pendingAppMode = appMode;
            pendingAppModeActivity = activity;
        }
    }

    /** @see UMAProjectorService#setAppModeListener(uie.multiaccess.app.UMAProjectorService.AppModeListener) */
    protected void setAppModeListener(UMAProjectorService.AppModeListener listener)
    {
        if (projectorService != null)
        {
            projectorService.setAppModeListener(listener);
            pendingAppModeListener = null;
        }
        else
        {
            pendingAppModeListener = listener;
        }
    }
    
    /** @see UMAProjectorService#setBeepSound(uie.multiaccess.app.UMAProjectorService.BeepSound) */
    protected void setBeepSound(UMAProjectorService.BeepSound beepSound)
    {
        if (projectorService != null)
        {
            projectorService.setBeepSound(beepSound);
            pendingBeepSound = null;
        }
        else
        {
            pendingBeepSound = beepSound;
        }
    }
    
    /** @see UMAProjectorService#setChannelSelector(uie.multiaccess.app.UMAProjectorService.ChannelSelector) */
    protected void setChannelSelector(UMAProjectorService.ChannelSelector channelSelector)
    {
        if (projectorService != null)
        {
            projectorService.setChannelSelector(channelSelector);
            pendingChannelSelector = null;
        }
        else
        {
            pendingChannelSelector = channelSelector;
        }
    }
    
    /** @see UMAProjectorService#setChannelStateListener(uie.multiaccess.app.UMAProjectorService.ChannelStateListener) */
    protected void setChannelStateListener(UMAProjectorService.ChannelStateListener listener)
    {
        if (projectorService != null)
        {
            projectorService.setChannelStateListener(listener);
            pendingChannelStateListener = null;
        }
        else
        {
            pendingChannelStateListener = listener;
        }
    }
    
    /** @see UMAProjectorService#setDisplayDensity(int) */
    protected void setDisplayDensity(int displayDensityDPI)
    {
        // Boxed into pendingDisplayDensity, whose null value means that no density is pending.
        if (projectorService != null)
        {
            projectorService.setDisplayDensity(displayDensityDPI);
            pendingDisplayDensity = null;
        }
        else
        {
            pendingDisplayDensity = displayDensityDPI;
        }
    }
    
    /** @see UMAProjectorService#setDrivingRestrictionListener(uie.multiaccess.app.UMAProjectorService.DrivingRestrictionStateListener) */
    protected void setDrivingRestrictionStateListener(UMAProjectorService.DrivingRestrictionStateListener listener)
    {
        // Setting this before binding prevents the default broadcasting listener from being
        // installed; setting it afterwards replaces whatever the service holds.
        if (projectorService != null)
        {
            projectorService.setDrivingRestrictionListener(listener);
            pendingDrivingRestrictionListener = null;
        }
        else
        {
            pendingDrivingRestrictionListener = listener;
        }
    }

    /** @see UMAProjectorService#setExternalDisplayProvider(uie.multiaccess.app.UMAProjectorService.ExternalDisplayProvider) */
    protected void setExternalDisplayProvider(UMAProjectorService.ExternalDisplayProvider provider)
    {
        if (projectorService != null)
        {
            projectorService.setExternalDisplayProvider(provider);
            pendingExternalDisplayProvider = null;
        }
        else
        {
            pendingExternalDisplayProvider = provider;
        }
    }
    
    /** @see UMAProjectorService#setFrontActivity(Activity) */
    protected void setFrontActivity(Activity activity)
    {
        if (projectorService != null)
        {
            projectorService.setFrontActivity(activity);
            pendingFrontActivity = null;
        }
        else
        {
            pendingFrontActivity = activity;
        }
    }
    
    /** @see UMAProjectorService#setNightModeListener(uie.multiaccess.app.UMAProjectorService.NightModeListener) */
    protected void setNightModeListener(UMAProjectorService.NightModeListener listener)
    {
        if (projectorService != null)
        {
            projectorService.setNightModeListener(listener);
            pendingNightModeListener = null;
        }
        else
        {
            pendingNightModeListener = listener;
        }
    }
    
    /** @see UMAProjectorService#setPresentationProvider(uie.multiaccess.app.UMAProjectorService.PresentationProvider) */
    protected void setPresentationProvider(UMAProjectorService.PresentationProvider provider)
    {
        if (projectorService != null)
        {
            // A provider set here stops the service from consulting onPresentationRequested.
            projectorService.setPresentationProvider(provider);
            pendingPresentationProvider = null;
        }
        else
        {
            pendingPresentationProvider = provider;
        }
    }
    
    /** @see UMAProjectorService#setPRNDLListener(uie.multiaccess.app.UMAProjectorService.PRNDLListener) */
    protected void setPRNDLListener(UMAProjectorService.PRNDLListener listener)
    {
        if (projectorService != null)
        {
            projectorService.setPRNDLListener(listener);
            pendingPRNDLListener = null;
        }
        else
        {
            pendingPRNDLListener = listener;
        }
    }
    
    /** @see UMAProjectorService#setScreenLockStateListener(uie.multiaccess.app.UMAProjectorService.ScreenLockStateListener) */
    protected void setScreenLockStateListener(UMAProjectorService.ScreenLockStateListener listener)
    {
        if (projectorService != null)
        {
            projectorService.setScreenLockStateListener(listener);
            pendingScreenLockStateListener = null;
        } 
        else
        {
            pendingScreenLockStateListener = listener;
        }
    }
    
    /** @see UMAProjectorService#setTouchEventHandler(Activity) */
    protected void setTouchEventHandler(Activity activity)
    {
        if (projectorService != null)
        {
            projectorService.setTouchEventHandler(activity);
            pendingTouchEventHandler = null;
        }
        else
        {
            pendingTouchEventHandler = activity;
        }
    }
    
    protected void setDialog(android.app.Dialog dialog)
    {
        if (projectorService != null)
        {
            projectorService.setDialog(dialog);
            pendingDialog = null;
        }
        else
        {
            pendingDialog = dialog;
        }
    }
    
    protected void setScreenSizeChangeListener(UMAProjectorService.ScreenSizeChangeListener listener)
    {
        if (projectorService != null)
        {
            projectorService.setScreenSizeChangeListener(listener);
            pendingScreenSizeChangeListener = null;
        }
        else
        {
            pendingScreenSizeChangeListener = listener;
        }
    }
	
    public UMALayoutManager getLayoutManager()
    {
        if (projectorService != null)
        {
            // Null while the service is unbound.
            return projectorService.getLayoutManager();
        }
        return null;
    }
    
    public UMAKeyboardInputManager getKeyboardInputManager(Context context)
    {
        if (projectorService != null)
        {
            // A null context falls back to this activity.
            return projectorService.getKeyboardInputManager(context != null ? context : this);
        }
        else
        {
            return null;
        }
    }
	/**
     * called when a {@link UMAPresentation} is requested for the display.
     * Implementor should create a {@link UMAPresentation} instance and return it.
     * @param display
     *            external display, may be null.
     * @return Presentation {@link UMAPresentation} object to be shown.</br>null
     *         if unnecessary.
     */
    protected UMAPresentation onPresentationRequested(Display display)
    {
        // With this default, startPresentation() returns false and the default provider gives the
        // service no presentation.
        return null;
    }

	/**
	 * Created once in initManagers, with activity set to that first instance. Presentation lookups
	 * go through that instance's service binding, while per-activity dispatch uses
	 * getCurrentActivity. Input events are reposted to the main looper, and the device lifecycle
	 * callbacks below run on the calling thread.
	 */
	private static class HidCallback extends UMAHIDManagerCallback
	{
		public UMAApplicationActivity activity;
		/**
		 * Bound to the main looper, so the posted runnables run on the UI thread whatever thread
		 * the device manager calls from.
		 */
		private Handler mainHandler = new Handler(Looper.getMainLooper());

		@Override
		public void onRotateEvent(final int step, final int speed)
		{
			mainHandler.post(new Runnable()
			{

				@Override
				public void run()
				{

					// A beep is played for every rotation before any handler sees it.
					beepSoundManager.play();
					UMAPresentation presentation = activity.getActivePresentation();
					if (presentation != null && globalFocusManager != null)
					{
						// Focus moves only if the presentation did not consume the event. speed is
						// used as the direction: 1 moves forward and any other value backward.
						// Example: step 3, speed 1 gives moveFocus(3, FOCUS_FORWARD).
						if (!presentation.onRotate(step, speed))
						{ // do not move focus if application has
						  // consumed the event.
							globalFocusManager.moveFocus(step, speed == 1 ?
							        View.FOCUS_FORWARD : View.FOCUS_BACKWARD);
						}
						// The newly focused view's content description, if any, is spoken.
						View focused = globalFocusManager.getCurrentFocus();
						if (focused != null && focused.getContentDescription() != null)
						{
							ttsManager.speak(focused.getContentDescription().toString());
						}
					}
					// This local shadows the activity field. The current activity receives the
					// rotation even when the presentation consumed it.
					UMAApplicationActivity activity = UMAApplicationActivity.getCurrentActivity();

					if (activity != null)
					{
					    if (!activity.onRotate(step, speed))
					    {
                            UMAFocusManager focusMgr = activity.getFocusManager(); 
    						// Without a focus root there is nothing in the activity to move
    						// through.
    						if (focusMgr.getFocusRoot() != null)
    						{
    							focusMgr.moveFocus(step, speed == 1 ?
    							        View.FOCUS_FORWARD : View.FOCUS_BACKWARD);
    						}
					    }
						// Activity focus is spoken only when no presentation is active, so the two
						// do not speak over each other.
						if (presentation == null)
						{
							View focused = activity.getFocusManager().getCurrentFocus();
							if (focused != null && focused.getContentDescription() != null)
							{
								ttsManager.speak(focused.getContentDescription().toString());
							}
						}
					}
				}
			});
		}

		@Override
		public void onTranslateEvent(final int x, final int y)
		{
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{

					AppLog.debug("move x=%d, y=%d", x, y);
					beepSoundManager.play();
					UMAPresentation presentation = activity.getActivePresentation();
					if (presentation != null && globalFocusManager != null)
					{
						// Each axis moves focus separately, with the absolute value as step count.
						// Example: x=-2, y=0 gives moveFocus(2, FOCUS_LEFT), and the y axis is
						// skipped.
						if (!presentation.onTranslate(x, y))
						{ // do not move focus if application has consumed the
						  // event.
							if (x != 0)
							{
								globalFocusManager.moveFocus(Math.abs(x), x > 0 ?
								        View.FOCUS_RIGHT : View.FOCUS_LEFT);
							}
							if (y != 0)
							{
								globalFocusManager.moveFocus(Math.abs(y), y > 0 ?
								        View.FOCUS_DOWN : View.FOCUS_UP);
							}
						}
					}
					UMAApplicationActivity activity = UMAApplicationActivity.getCurrentActivity();

					// This branch also requires globalFocusManager, unlike the rotation path.
					if (activity != null && globalFocusManager != null)
					{
                            if (!activity.onTranslate(x, y))
                            {
    						UMAFocusManager focusMgr = activity.getFocusManager();
    						if (focusMgr.getFocusRoot() != null)
    						{
    							if (x != 0)
    							{
    								focusMgr.moveFocus(Math.abs(x), x > 0 ?
    								        View.FOCUS_RIGHT : View.FOCUS_LEFT);
    							}
    							if (y != 0)
    							{
    								focusMgr.moveFocus(Math.abs(y), y > 0 ?
    								        View.FOCUS_DOWN : View.FOCUS_UP);
    							}
    						}
                            }
					}
				}
			});
		}

		@Override
		public void onPressUpButtonEvent(final int keyCode)
		{
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					switch (keyCode)
					{
					// Key code 1 builds a synthetic ACTION_UP at (0,0) with pressure 1. Together
					// with the ACTION_DOWN from the press-down handler, it forms a tap for the
					// gesture detectors, whose FocusTapListener clicks the focused view.
					case 1:
						MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
						        SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0.0f, 0, 1,
						        0, 0, 0.0f, 0.0f, 0, 0);
						if (event == null)
						{
							return;
						}

						UMAPresentation presentation = activity.getActivePresentation();
						if (presentation != null)
						{
							// Highlighting set on press-down is cleared on release.
							if (globalFocusManager.getCurrentFocus() != null)
							{
							    globalFocusManager.setHighlight(false);
							}
							if (!presentation.onPressUpButton(keyCode))
							{
								sharedGestureDetector.onTouchEvent(event);
							}
						}
						UMAApplicationActivity activityObj = UMAApplicationActivity.getCurrentActivity();
						if (activityObj != null)
						{
							if (activityObj.getFocusManager().getCurrentFocus() != null)
							{
			                    activityObj.getFocusManager().setHighlight(false);
							}
							if (!activityObj.onPressUpButton(keyCode))
							{
								activityObj.gestureDetector.onTouchEvent(event);
							}
						}
						// One event object is fed to both detectors and then recycled once.
						event.recycle();
						break;
					case 2:
						// Only with more than one presentation stacked does the top one receive
						// code 2; if it does not consume it, that presentation is finished. A
						// single remaining presentation is never finished here.
						if (activity.getPresentationCount() > 1)
						{
							UMAPresentation p = activity.getActivePresentation();
							if (!p.onPressUpButton(keyCode))
							{
								p.finish();
							}
						}
						activityObj = UMAApplicationActivity.getCurrentActivity();
						if (activityObj != null)
						{
							// An activity that does not consume code 2 gets onBackPressed.
							if (!activityObj.onPressUpButton(keyCode))
							{
								activityObj.onBackPressed();
							}
						}
						break;
					// Code 4 is delivered to the activity and then to the presentation, and both
					// results are ignored.
					case 4:
					    activityObj = UMAApplicationActivity.getCurrentActivity();
						if (activityObj != null)
						{
                            activityObj.onPressUpButton(keyCode);
						}
	                    if (activity.getPresentationCount() > 0)
	                    {
	                        presentation = activity.getActivePresentation();
	                        presentation.onPressUpButton(keyCode);
	                    }
						break;
					// Code 3 is delivered to the presentation and then to the activity. An
					// activity that is not top level is backed out whether or not it consumed the
					// code.
					case 3:
                        if (activity.getPresentationCount() > 0)
                        {
                            presentation = activity.getActivePresentation();
                            presentation.onPressUpButton(keyCode);
                        }

                        activityObj = UMAApplicationActivity.getCurrentActivity();
                        if (activityObj != null)
                        {
                            activityObj.onPressUpButton(keyCode);
                            if (!activityObj.isTopLevel)
                            {
                                activityObj.onBackPressed();
                            }
                        }
						break;
					} // switch

				}
			});
		}

		@Override
		public void onPressDownButtonEvent(final int keyCode)
		{
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{
					// Every press-down beeps, whereas release beeps nowhere.
					beepSoundManager.play();
					switch (keyCode)
					{
					// Mirrors the release path: a synthetic ACTION_DOWN, with highlighting
					// switched on instead of off.
					case 1:
						MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(),
						        SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0.0f, 0, 1,
						        0, 0, 0.0f, 0.0f, 0, 0);
						if (event == null)
						{
							return;
						}

						UMAPresentation p = activity.getActivePresentation();
						if (p != null)
						{
							if (globalFocusManager.getCurrentFocus() != null)
							{
							    globalFocusManager.setHighlight(true);
							}
							if (!p.onPressDownButton(keyCode))
							{
								sharedGestureDetector.onTouchEvent(event);
							}
						}
						UMAApplicationActivity activityObj = UMAApplicationActivity.getCurrentActivity();
						if (activityObj != null)
						{
                            if (activityObj.getFocusManager().getCurrentFocus() != null)
                            {
                                activityObj.getFocusManager().setHighlight(true);
                            }
							if (!activityObj.onPressDownButton(keyCode))
							{
								activityObj.gestureDetector.onTouchEvent(event);
							}
						}
						event.recycle();
						break;
					// Other codes are delivered to both targets and the results are ignored.
					default:
						p = activity.getActivePresentation();
						if (p != null)
						{
							p.onPressDownButton(keyCode);
						}
						activityObj = UMAApplicationActivity.getCurrentActivity();
						if (activityObj != null)
						{
							activityObj.onPressDownButton(keyCode);
						}
						break;
					}
				}
			});
		}

		@Override
		public void onDoubleClickEvent(final int keyCode)
		{
			// Unlike rotation, the beep plays on the calling thread before the event is posted.
			beepSoundManager.play();
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{

					UMAPresentation p = activity.getActivePresentation();
					if (p != null)
					{
						p.onDoubleClickButton(keyCode);
					}
					UMAApplicationActivity activityObj = UMAApplicationActivity.getCurrentActivity();
					if (activityObj != null)
					{
						activityObj.onDoubleClickButton(keyCode);
					}
				}
			});
		}

		@Override
		public void onLongPressButtonEvent(final int keyCode, final int extra)
		{
			beepSoundManager.play();
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{

					UMAPresentation p = activity.getActivePresentation();
					if (p != null)
					{
                        // The two-argument form is called only when the runtime class itself
                        // declares it. Otherwise only extra 0 reaches the deprecated one-argument
                        // form. Example: a presentation that overrides only onLongPressButton(int)
                        // gets calls with extra 0, and calls with extra 1 are dropped.
                        if (declaresMethod(p, "onLongPressButton", int.class, int.class))
                        {
                            p.onLongPressButton(keyCode, extra);
                        }
                        else if (extra == 0)
                        {
                            p.onLongPressButton(keyCode);
                        }
					}
					UMAApplicationActivity activityObj = UMAApplicationActivity.getCurrentActivity();
					if (activityObj != null)
					{
                        if (declaresMethod(activityObj, "onLongPressButton", int.class, int.class))
                        {
                            activityObj.onLongPressButton(keyCode, extra);
                        }
                        else if (extra == 0)
                        {
                            activityObj.onLongPressButton(keyCode);
                        }
					}
				} // run()

			});
		}
		
		@Override
        public void onAccelerometerUpdateEvent(final UMASensorEvent sensorEvent)
		{
			// Delivered to the presentation first, then to the current activity, on the main
			// thread.
			mainHandler.post(new Runnable()
			{
				@Override
				public void run()
				{

					UMAPresentation p = activity.getActivePresentation();
					if (p != null)
					{
					    p.onAccelerometerUpdate(sensorEvent);
					}
					UMAApplicationActivity activityObj = UMAApplicationActivity.getCurrentActivity();
					if (activityObj != null)
					{
					    activityObj.onAccelerometerUpdate(sensorEvent);
					}
				}
			});
		}

		@Override
		public void onTouchEvent(final MotionEvent e)
		{
            // The beep plays only when a finger goes down, not for moves or releases.
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN
                    || e.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN)
            {
                beepSoundManager.play();
            }
			mainHandler.post(new Runnable()
			{

				@Override
				public void run()
				{
					UMAPresentation p = activity.getActivePresentation();
					if (p != null)
					{
						View display = p.findViewById(android.R.id.content);
						// The event is dispatched to the presentation's content view. The runnable
						// recycles it afterwards, so this callback takes ownership of the event
						// object.
						display.dispatchTouchEvent(e);
					}
					e.recycle();
				}
			});
		}

		@Override
		public void onInputDeviceDiscovered(UMAInputDevice device)
		{
			// The lifecycle callbacks below run on the calling thread without posting, and only
			// the current activity receives them.
			AppLog.debug("HID device is discovered: %s", device.getDevice().getName());
			UMAApplicationActivity activityObj = UMAApplicationActivity.getCurrentActivity();
			if (activityObj != null)
			{
			    activityObj.onInputDeviceDiscovered(device);
			}
		}

		@Override
		public void onInputDeviceDiscoveryStopped(int reason)
		{
			AppLog.debug("HID device discovery stopped reason=%d", reason);
            UMAApplicationActivity activityObj = UMAApplicationActivity.getCurrentActivity();
            if (activityObj != null)
            {
                activityObj.onInputDeviceDiscoveryStopped(reason);
            }
		}

		@Override
		public void onInputDeviceConnected(UMAInputDevice device)
		{
			// A device without an underlying device is logged as the emulator client.
			AppLog.debug("HID Device has connected: %s", device.getDevice() != null ?
			        device.getDevice().getName() : "emulator client");
            UMAApplicationActivity activityObj = UMAApplicationActivity.getCurrentActivity();
            if (activityObj != null)
            {
                activityObj.onInputDeviceConnected(device);
            }
		}

		@Override
		public void onInputDeviceFailToConnect(int error)
		{
			AppLog.debug("failed error=%d", error);
            UMAApplicationActivity activityObj = UMAApplicationActivity.getCurrentActivity();
            if (activityObj != null)
            {
                activityObj.onInputDeviceFailToConnect(error);
            }
		}

		@Override
		public void onInputDeviceDisconnected(UMAInputDevice device)
		{
			AppLog.debug("HID Device has disconnected: %s", device.getDevice() != null ?
			        device.getDevice().getName() : "emulator client");
            UMAApplicationActivity activityObj = UMAApplicationActivity.getCurrentActivity();
            if (activityObj != null)
            {
                activityObj.onInputDeviceDisconnected(device);
            }
		}
		
        /**
         * getMethod finds public methods, inherited ones included. The equality check is true only
         * if the exact runtime class declares the method, so an override in an intermediate
         * superclass is not detected.
         */
        private static boolean declaresMethod(Object o, String methodName, Class<?>... parameterTypes)
        {
            final Class<?> c = o.getClass();
            Method m;
            try
            {
                m = c.getMethod(methodName, parameterTypes);
                return m.getDeclaringClass().equals(c);
            }
            catch (NoSuchMethodException e)
            {
                return false;
            }
        }
	}
	
	private UMAProjectorService.AppMode pendingAppMode = UMAProjectorService.AppMode.APP_MODE_PROJECTION;
	private Activity pendingAppModeActivity = null;
	private UMAProjectorService.AppModeListener pendingAppModeListener;
	private UMAProjectorService.BeepSound pendingBeepSound;
	private UMAProjectorService.ChannelSelector pendingChannelSelector;
	private UMAProjectorService.ChannelStateListener pendingChannelStateListener;
	private Integer pendingDisplayDensity;
	private UMAProjectorService.DrivingRestrictionStateListener pendingDrivingRestrictionListener;
	private UMAProjectorService.ExternalDisplayProvider pendingExternalDisplayProvider;
	private Activity pendingFrontActivity;
	private UMAProjectorService.NightModeListener pendingNightModeListener;
	private UMAProjectorService.PresentationProvider pendingPresentationProvider;
	private UMAProjectorService.PRNDLListener pendingPRNDLListener;
	private UMAProjectorService.ScreenLockStateListener pendingScreenLockStateListener;
	private Activity pendingTouchEventHandler;
	private Dialog pendingDialog;
	private UMAProjectorService.ScreenSizeChangeListener pendingScreenSizeChangeListener;
	private UMAPresentation pendingPresentation;

	/**
	 * Required by DialogInterface.OnDismissListener; the default does nothing.
	 */
	public void onDismiss(DialogInterface dialog)
	{
	}

	
	protected void onInputDeviceDiscoveryStarted()
	{
	}

    /**
     * Called when HID device has been detected.
     * 
     * @param device
     *            a {@link UMAInputDevice} instance that has been detected.
     */
	protected void onInputDeviceDiscovered(UMAInputDevice device)
    {
		
	}

	
	/**
	 * Receives the reason passed to HidCallback.onInputDeviceDiscoveryStopped; the default ignores
	 * it.
	 */
	protected void onInputDeviceDiscoveryStopped(int reason)
    {
	}


    /**
     * Called when external HID device has been connected.
     * 
     * @param device
     *        a {@link UMAInputDevice} instance that has been connected. 
     */
    protected void onInputDeviceConnected(UMAInputDevice device)
    {
		
	}

    /**
     * Called when external HID device has been disconnected.
     * 
     * @param device
     *        a {@link UMAInputDevice} instance that has been disconnected.
     */
    protected void onInputDeviceDisconnected(UMAInputDevice device)
    {
	}
	
	/**
	 * Receives the error code passed to HidCallback.onInputDeviceFailToConnect; the default
	 * ignores it.
	 */
	protected void onInputDeviceFailToConnect(int status)
	{
	}
	
    /** use {@link #onLongPressButton(int, int)} instead. */
	@Deprecated
	@Override
	 public void onLongPressButton(int keyCode)
	{
	    
	}
	
	/**
     * Implement this method to get notified when the user has been long pressed HID button.
     * This method always called from Main thread.
     * 
     * @param keyCode
     *        a constant value of {@link HUKeyboardUtil}.
     * @param extra
     *        a flag data that may be interpreted depending on keyCode.
     * @see UMAHIDManager
     * @see HUKeyboardUtil
     */
	@Override
	public void onLongPressButton(int keyCode, int extra)
	{
	    
	}
	
	/**
	 * Called on the main thread after the presentation has received the same sensor event.
	 */
	public void onAccelerometerUpdate(UMASensorEvent event)
	{
	    
	}

	/**
	 * Returning true from onDown keeps the detector tracking the synthetic gesture, so that a down
	 * followed by an up is confirmed as a single tap. The tap clicks the focused view, and double
	 * taps are not handled.
	 */
	private static class FocusTapListener implements GestureDetector.OnDoubleTapListener,
	        GestureDetector.OnGestureListener
	{
		private UMAApplicationActivity activity;

		/**
		 * Leaves activity null, which makes onSingleTapConfirmed click the global focus manager's
		 * view; sharedGestureDetector uses this form.
		 */
		public FocusTapListener()
		{
		}

		public FocusTapListener(UMAApplicationActivity activity)
		{
			this.activity = activity;
		}

		@Override
		public boolean onDown(MotionEvent e)
		{
			return true;
		}

		@Override
		public void onShowPress(MotionEvent e)
		{

		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{

		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent event)
		{
			// A null activity means the shared presentation detector; otherwise this activity's
			// own focus manager decides which view is clicked.
			if (activity == null)
			{
				if (globalFocusManager != null && globalFocusManager.getCurrentFocus() != null)
				{
					// callOnClick runs the view's click listener directly, without press state or
					// sound.
					globalFocusManager.getCurrentFocus().callOnClick();
				}
			}
			else
			{
				UMAFocusManager mgr = activity.getFocusManager();
				if (mgr.getCurrentFocus() != null)
				{
					mgr.getCurrentFocus().callOnClick();
				}
			}
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e)
		{
			return false;
		}

		@Override
		public boolean onDoubleTapEvent(MotionEvent e)
		{
			return false;
		}
	}

	private void initManagers()
	{
		// Double-checked locking: the unlocked check avoids the monitor once setup is done, and
		// the locked check stops two callers from both building the managers.
		if (!initialized)
		{
			synchronized (lock)
			{
				if (!initialized)
				{

					beepSoundManager = new UMABeepSoundManager(this);
					windowManager = new UMAWindowManager(this);
					// Starts with status-bar style 0; rebindDisplayManagers copies the current
					// style into its replacement.
					windowManager.setStatusBarStyle(0);
					HidCallback callback = new HidCallback();
					callback.activity = this;
					// The callback is tied to this first activity for presentation lookups.
					hidManager = new UMAHIDManager(UMAApplicationActivity.this, callback);
					globalFocusManager = new UMAFocusManager(this);
					globalFocusManager.attach(windowManager);
					// Runs after the window and focus managers exist, so that with a display
					// present it can shut the first window manager down, keep its style and
					// replace both managers.
					rebindDisplayManagers(getDisplay());
					ttsManager = new UMATTSManager(this);

					// The no-argument listener makes taps on the shared detector click the global
					// focus.
					FocusTapListener fl = new FocusTapListener();
					sharedGestureDetector = new GestureDetectorCompat(this, fl);
					sharedGestureDetector.setOnDoubleTapListener(fl);

					initialized = true;
				}
			}
		}
	}

	/**
	 * Does nothing without a display. The Presentation is built only for its context, whose
	 * resources match the external display, and it is never shown. It uses getDisplay() rather
	 * than the argument.
	 */
	private void rebindDisplayManagers(Display display)
	{
		synchronized (lock)
		{
			if (display != null)
			{
				Presentation presentation = new Presentation(this, getDisplay());

				int statusBarStyle = 0;

				if (windowManager != null)
				{
					windowManager.shutdown();
					// The style is read right after shutdown and carried into the new window
					// manager.
					statusBarStyle = windowManager.getStatusBarStyle();
				}

				windowManager = new UMAWindowManager(presentation.getContext());
				windowManager.setStatusBarStyle(statusBarStyle);

				// A fresh global focus manager on the presentation context, attached to the new
				// window manager; the previous one is dropped.
				globalFocusManager = new UMAFocusManager(presentation.getContext());

				globalFocusManager.attach(windowManager);
			}
		}
	}

	public static UMAApplicationActivity getCurrentActivity()
	{
		// Returns the most recently pushed activity still alive, or null when none remain.
		return activityStack.size() > 0 ? activityStack.lastElement() : null;
	}
}
