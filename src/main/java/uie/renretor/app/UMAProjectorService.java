/*
 * Runs an Android service that links the phone to a remote head unit (HU). start() brings up a
 * local MQTT broker and a loopback MQTT client (the message pipe), starts the USB and Bluetooth
 * SLIP drivers, and then waits for the HU to send a setup request. JSON-RPC messages that arrive
 * on the pipe are parsed and dispatched: a setup request builds a VideoLink whose virtual display
 * hosts a stack of UMAPresentation dialogs, and HID reports become MotionEvents sent to the active
 * presentation, a dialog or an activity. The shared appMode and modeCapability fields move with
 * channel, screen, Wi-Fi and activity lifecycle events, and they choose between projection,
 * reduced, mirroring and shutdown behavior; setAppMode reports each change to the HU and to the
 * app's listener. Callers must set a PresentationProvider and bind before calling start(), and
 * stop() tears the same pieces down again.
 */
package uie.renretor.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.media.MediaCodec;
import android.media.MediaRouter;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.google.gson.JsonArray;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.InvalidParameterException;
import java.security.KeyStore;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.hawtbuf.UTF8Buffer;
import org.fusesource.mqtt.client.CallbackConnection;
import org.fusesource.mqtt.client.Listener;
import org.fusesource.mqtt.client.MQTT;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.client.Topic;
import org.fusesource.mqtt.client.Tracer;
import org.fusesource.mqtt.codec.MQTTFrame;
import org.json.JSONException;
import org.json.JSONObject;

import uie.renretor.R;
import uie.renretor.app.util.HUKeyboardUtil;
import uie.renretor.channel.message.UMAMessageProcessor;
import app.renretor.channel.mqtt.MQTTClient;
import app.renretor.channel.mqtt.MqttAuthenticator;
import app.renretor.channel.mqtt.MqttBroker;
import app.renretor.channel.mqtt.MqttConnection;
import uie.renretor.channel.slip.SlipDriver;
import uie.renretor.channel.slip.SppDriver;
import uie.renretor.channel.slip.UsbChannel;
import app.renretor.channel.transport.KeyStoreHolder;
import app.renretor.channel.transport.NetconnSocket;
import app.renretor.channel.transport.SecureTcpipServerTransport;
import app.renretor.channel.transport.SslContexts;
import app.renretor.channel.transport.TcpipServerTransport;
import app.renretor.channel.transport.Transport;
import app.renretor.channel.transport.WifiServerTransport;
import app.renretor.channel.transport.WifiSslServerTransport;
import uie.renretor.input.TouchEventConverter;
import uie.renretor.service.UMABeepSoundManager;
import app.renretor.util.AppLog;
import app.renretor.util.FileStorage;
import app.renretor.util.ServiceRegistrar;
import app.renretor.util.SoundPlayer;
import uie.renretor.util.dex.DexTempDir;
import uie.renretor.video.VideoLink;

/**
 * Projector service managing the virtual external display shown on a remote head unit (HU).
 *
 * <p>
 * To use this service, you first must provide the instance of {@link PresentationProvider} using
 * {@link #setPresentationProvider(PresentationProvider)}, because to create the external display, UMA needs a
 * {@link UMAPresentation}.
 * </p>
 *
 * <p>
 * After you set {@link PresentationProvider}, bind to the service and call {@link #start()}.
 * <pre>{@code
 *   Context context = getApplicationContext();
 *   Intent bindIntent = new Intent(context, UMAProjectorService.class);
 *   context.startService(bindIntent);
 *   ServiceConnection connection = new ServiceConnection() {
 *       public void onServiceConnected(ComponentName cn, IBinder binder) {
 *           mService = ((UMAProjectorService.LocalBinder)binder).getService();
 *           mBound = true;
 *           mService.start();
 *       }
 *
 *       public void onServiceDisconnected(ComponentName cn) {
 *           mBound = false;
 *       }
 *   };
 *   if (!context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE)) {
 *       ...unbind if needed and throw exception ...
 *   }
 * }</pre>
 * </p>
 */
public class UMAProjectorService extends Service {
    /**
     * Doubles as the notification ID given to startForeground, notify and cancel in
     * makeServiceForeground, so the same foreground notification is posted and later removed under
     * one ID.
     */
    private static final int notificationStringRes = R.string.uma_projector_service_notification;


    /** Successful return code of {@link #start()} */
    public static final int RC_SUCCESS                          = 0;

    /** Error return code of {@link #start()}; it means the service is in wrong state for starting */
    public static final int RC_INVALID_STATE                    = -1;

    /** Error return code of {@link #start()}; it means out of resource or other failure */
    public static final int RC_FAILURE                          = -2;

    // Error code for TransportErrorListener
    public static final int MESSAGE_PIPE_SERVER_SOCKET_ERROR = -1;
    /**
     * Like the other transport error codes this is negative: the transport handler thread forwards
     * only messages whose what field is below zero to the TransportErrorListener.
     */
    public static final int RTSP_SERVER_SOCKET_ERROR = -2;
    public static final int ZEROCONF_ADVERTISE_ERROR = -3;

    /**
     * Request code used in start() when the touch activity launches the screen-capture intent in
     * mirroring mode; the matching result code and data are meant to be passed on to
     * startMirroring.
     */
    public static final int MIRRORING_REQUEST_CODE              = 100;

    /**
     * These extras are read from the Intent given to onStartCommand, onBind and onRebind by
     * ensureNotificationChannel and buildNotification; when an extra is absent, those methods fall
     * back to a string resource or a built-in default.
     */
    public static final String EXTRA_NOTIFICATION_CHANNEL_ID    = "uie.renretor.extra.NOTIFICATION_CHANNEL_ID";
    public static final String EXTRA_NOTIFICATION_IMPORTANCE    = "uie.renretor.extra.NOTIFICATION_IMPORTANCE";
    public static final String EXTRA_NOTIFICATION_BADGE         = "uie.renretor.extra.NOTIFICATION_BADGE";
    public static final String EXTRA_NOTIFICATION_TITLE         = "uie.renretor.extra.NOTIFICATION_TITLE";
    public static final String EXTRA_NOTIFICATION_DESCRIPTION   = "uie.renretor.extra.NOTIFICATION_DESCRIPTION";
    public static final String EXTRA_NOTIFICATION_ACTIVITY      = "uie.renretor.extra.NOTIFICATION_ACTIVITY";
    public static final String EXTRA_NOTIFICATION_SMALL_ICON    = "uie.renretor.extra.NOTIFICATION_SMALL_ICON";
    public static final String EXTRA_NOTIFICATION_LARGE_ICON    = "uie.renretor.extra.NOTIFICATION_LARGE_ICON";
    public static final String EXTRA_NOTIFICATION_COLOR         = "uie.renretor.extra.NOTIFICATION_COLOR";

    /** The {@link Intent} action to notify the primary message pipe is disconnected */
    public static final String ACTION_PRIMARY_MESSAGE_PIPE_DISCONNECTED = "uie.renretor.PRIMARY_MESSAGE_PIPE_DISCONNECTED";

    /** The {@link Intent} action broadcast when the HU app notifies that it is closing */
    public static final String ACTION_HUAPP_CLOSING                     = "uie.renretor.ACTION_HUAPP_CLOSING";
    /**
     * ExternalDisplayReceiver, registered in start(), listens for these two actions to track
     * whether an external screen is attached.
     */
    public static final String ACTION_EXTERNAL_DISPLAY_CONNECTED        = "uie.renretor.ACTION_EXTERNAL_DISPLAY_CONNECTED";
    public static final String ACTION_EXTERNAL_DISPLAY_DISCONNECTED     = "uie.renretor.ACTION_EXTERNAL_DISPLAY_DISCONNECTED";
    public static final String ACTION_MESSAGE_PIPE_ERROR                = "uie.renretor.ACTION_MESSAGE_PIPE_ERROR";

    /**
     * SPP service information key for the enabled state
     * @see #getSppServiceRecords()
     */
    public static final String SPP_SERVICE_ENABLED_KEY          = "enabled";

    /**
     * SPP service information key for the service name
     * @see #getSppServiceRecords()
     */
    public static final String SPP_SERVICE_NAME_KEY             = "name";

    /**
     * SPP service information key for the UUID
     * @see #getSppServiceRecords()
     */
    public static final String SPP_SERVICE_UUID_KEY             = "uuid";


    /** Application mode */
    public static enum AppMode {
        /** Idle mode (initial state); receiving messages are discarded */
        APP_MODE_IDLE                                   ,

        /** Waiting-connection mode (waiting for setup request) */
        APP_MODE_LISTEN                                 ,

        /** Video output mode */
        APP_MODE_VIDEO_OUT                              ,

        /** Virtual external display mode */
        APP_MODE_PROJECTION                             ,

        /** Reduced functionality mode */
        APP_MODE_REDUCED                                ,

        /** Mirroring mode */
        APP_MODE_MIRRORING                              ,

        /** Shutdown mode */
        APP_MODE_SHUTDOWN
    }

    /**
     * Interaction type.
     */
    public static enum InteractionType {
        INTERACTION_UNKNOWN,

        INTERACTION_SHORT_BEEP,

        INTERACTION_LONG_BEEP
    }

    /**
     * Beep type.
     * The value is set by {@link #setBeepSound(BeepSound)}.
     */
    public static enum BeepSound {
        /** Beep on touch */
        BEEP_SOUND_DEFAULT,

        /** No beep sound */
        BEEP_SOUND_NONE
    };

    /**
     * Transports reported through ChannelStateListener and returned by ChannelSelector.
     * startMqttBroker acts only on the first USB or Bluetooth entry, and startVideoLink acts only
     * on USB.
     */
    public static enum Channel {
        CHANNEL_WIFI,
        CHANNEL_BLUETOOTH,
        CHANNEL_USB
    }
    /**
     * Internal decision about what a setup request should produce: projection starts a video link,
     * while reduce mode answers with success and switches to APP_MODE_REDUCED without video.
     */
    private enum ModeCapability {
        MODE_CAP_REDUCE_MODE,
        MODE_CAP_PROJECTION
    }
    /**
     * Passed to ChannelSelector so it can return different channel sets for the message broker
     * (MQTT) and for the video stream (RTSP).
     */
    public static enum Protocol {
        PROTOCOL_MQTT,
        PROTOCOL_RTSP
    }

    /**
     * Interface provider of {@link UMAPresentation}.
     * UMA calls this when it needs to start the default presentation for the virtual external
     * display.
     */
    public static interface PresentationProvider {
        /**
         * Called when UMA sets up virtual external display.
         *
         * @param display A {@link Display} of the virtual external display which UMA created.
         * @return The instance of {@link UMAPresentation}
         */
        UMAPresentation onPresentationRequested(Display display);
    }

    /**
     * Provider of an external display
     */
    public static interface ExternalDisplayProvider {
        /**
         * When a provider is set, start() uses the Display it returns directly as the presentation
         * display and enters video-out mode, skipping the MediaRouter lookup.
         */
        Display onExternalDisplayRequested();
    }

    /**
     * State of the application as notified to the HU.
     */
    public static enum AppState {
        /**
         * Application is active.
         */
        APP_STATE_ACTIVE,

        /**
         * Application is inactive.
         */
        APP_STATE_INACTIVE,

        /**
         * Application is background.
         */
        APP_STATE_BACKGROUND
    }

    /**
     * Listener of the screen lock state.
     */
    public static interface ScreenLockStateListener {
        /**
         * @param locked State of screen lock
         */
        void onScreenLockStateChanged(boolean locked);
    }

    /**
     * Requests flow through DialogRequestManager, which keeps at most one of these message types
     * shown at a time and replays it to a listener that is set later.
     */
    public static interface NotificationDialogListener {
        public enum MessageType {
            ERROR_NEED_USB_RECONNECT,
            ERROR_OUT_OF_SPP_RESOURCE,
            ERROR_VIDEO_ENCODER_SETUP,
            ERROR_NO_BLUETOOTH_PERMISSION,
        };

        /**
         * To request to show the dialog
         * @param type Requested message type
         */
        void onRequestShowDialog(MessageType type);
        /**
         * To request to dismiss the dialog
         * @param type Requested to dismiss the message dialog
         */
        void onRequestDismissDialog(MessageType type);
    }

    /**
     * Driving Restriction state
     */
    public static enum DrivingRestrictionLevel {
        /**
         * Driving restriction is disabled
         */
        DRIVING_RESTRICTION_CANCEL,

        /**
         * Driving restriction default
         */
        DRIVING_RESTRICTION_DEFAULT,

        /**
         * Driving restriction strict
         */
        DRIVING_RESTRICTION_STRICT
    }

    /**
     * To notify driving restriction state.
     */
    public static interface DrivingRestrictionStateListener {
        /**
         * @param level driving restriction state
         */
        void onDrivingRestrictionStateChanged(DrivingRestrictionLevel level);
    }

    /**
     * Called directly from the SLIP driver state listeners and the Wi-Fi receivers, not posted to
     * the main thread, so it runs on whichever thread delivered the state change.
     */
    public static interface ChannelStateListener {
        /**
         * To notify transmission channel in up state.
         * @param ch
         */
        void onChannelUp(Channel ch);
        /**
         * To notify transmission channel down.
         * @param ch
         */
        void onChannelDown(Channel ch);
    }

    /**
     * The HU sends gear codes 1 to 5, which handleJsonRpcMessage maps onto these values in
     * declaration order.
     */
    public static enum PRNDL {
        PRNDL_PARKING,
        PRNDL_REVERSE,
        PRNDL_NEUTRAL,
        PRNDL_DRIVE,
        PRNDL_LOW
    };
    /**
     * Called on the main thread; code 0 and codes above 5 produce no call.
     */
    public static interface PRNDLListener {
        void onPRNDLChanged(PRNDL state);
    }

    /**
     * Called when the app mode changes.
     */
    public static interface AppModeListener {
        /**
         * The posted callback passes the value of appMode when the runnable runs, so after two
         * quick changes both calls can report the later mode.
         */
        void onAppModeChanged(AppMode mode);
    }

    /**
     * Media source selector for multiple channels.
     */
    public static interface ChannelSelector {
        /**
         * @param protocol  Protocol in which message passing happens.
         * @return set of valid {@code Channel} for given protocol.
         */
        Set<Channel> onSelectChannelsForProtocol(Protocol protocol);
    }

    /**
     * Called on the main thread each time the HU sends a night-mode notification, even if the
     * value did not change.
     */
    public static interface NightModeListener {
        void onNightModeChanged(boolean on);
    }

    /**
     * Called on the main thread only after both tags have passed parseLocale; the new values are
     * already stored when it runs.
     */
    public static interface LocaleListener {
        void onLocaleChanged(Locale locale, Locale displayLocale);
    }

    /**
     * Result listener of a show error request
     */
    public static interface ShowErrorResponseListener {
        /**
         * Receives the code from a ShowErrorResponse, delivered on the main thread by
         * notifyShowErrorResult after the listener is removed from errorListeners.
         */
        public void onResult(int ret);
    }

    /**
     * Listener for Message Pipe error cases such as port occupied ...
     */
    public static interface TransportErrorListener {
        /**
         * Receives one of the negative error codes posted to the transport handler; the call is
         * re-posted to the main thread.
         */
        void onError(int errorCode);
    }

    /**
     * Screen size change listener
     */
    public static interface ScreenSizeChangeListener {
        /**
         * Called when the screen size changes, so that the presentations in the stack can be recreated.
         *
         * @param prevStackClasses Class definition of previous presentation stack.
         * @param newDisplay New {@link Display} for the presentation
         * @return New {@link UMAPresentation} objects for each presentation
         */
        List<UMAPresentation> onScreenSizeChanged(List<Class<? extends UMAPresentation>> prevStackClasses, Display newDisplay);
    }

    /**
     * If no listener is set, the USB permission callback runs the runnable at once, so the
     * permission flow continues without any dialog.
     */
    public static interface UsbPermissionDialogListener {
        /**
         * Called when a USB permission dialog should be shown.
         * The implementation MUST run the callback.
         * @param callback A callback to confirm the permission
         */
        void requestShowDialog(Runnable callback);

        /**
         * Mapped from the USB driver's permission result; any other result value is dropped
         * without calling onDialogResult.
         */
        public enum DialogResult {
            PERMISSION_GRANTED,

            PERMISSION_DENIED_OR_DIALOG_DISMISSED
        }
        /**
         * Issued with the permission result
         * @param result Permission result
         */
        void onDialogResult(DialogResult result);
    }

    /**
     * Results are matched to requests by JSON-RPC id through duckingListeners and delivered on the
     * main thread.
     */
    public static interface AudioDuckingResponseListener {
        public enum DuckingResult {
            SUCCESS,
            FAILURE
        }
        /**
         * Ducking request result.
         * @param result ducking request result.
         */
        public void duckingResult(DuckingResult result);
        /**
         * Unducking request result.
         * @param result unducking request result.
         */
        public void unduckingResult(DuckingResult result);
    }

    private final int pollIntervalMs = 500;
    private final String vehicleName = "vendor_b";
    /**
     * Central state, written by setAppMode and read from the MQTT callback thread, receivers and
     * the main thread. It starts idle, and onPublish discards every incoming message while it is
     * idle.
     */
    private AppMode appMode = AppMode.APP_MODE_IDLE;

    /**
     * Guards mediaEncoder and transportRunning, which the encoder thread started in start(),
     * startVideoLink on the main thread and stopInternal all touch.
     */
    private final Object stateLock = new Object();

    // Transport thread with its own looper
    private static class TransportHandlerThread extends Thread {
        /**
         * Held weakly so the long-lived looper thread does not keep the service object alive.
         */
        private WeakReference<UMAProjectorService> serviceRef;
        private Handler handler;
        /**
         * Opened only after handler is assigned, so when onCreate's block() returns,
         * getTransportHandler() already yields a usable Handler.
         */
        private ConditionVariable readyCondition;

        public TransportHandlerThread (UMAProjectorService service, ConditionVariable readyCondition) {
            this.serviceRef = new WeakReference<UMAProjectorService>(service);
            this.readyCondition = readyCondition;
        }

        @Override
        public void run() {
            // The looper must be prepared on this thread before a Handler can be bound to it.
            Looper.prepare();
            handler = new Handler(Looper.myLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    AppLog.debug("getTransportHandler : #handleMessage");

                    if (serviceRef == null) {
                        return;
                    }

                    // A negative what is one of the error codes above; any other message is
                    // ignored apart from the debug log.
                    if (msg.what < 0) {
                        if (serviceRef.get().getMessagePipeErrorListener() != null) {
                            final int errorCode = msg.what;
                            // A BindException in obj only has its stack trace printed; the
                            // listener still receives just the numeric code.
                            if (msg.obj instanceof BindException) {
                                BindException bindEx = (BindException)msg.obj;
                                bindEx.printStackTrace();
                            }
                            // The listener call is moved to the main thread so application code
                            // never runs on the transport looper.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    serviceRef.get().getMessagePipeErrorListener().onError(errorCode);
                                }
                            });
                        }
                    }
                }
            };
            // Signals the creating thread before loop() blocks; after this point getHandler() no
            // longer returns null.
            readyCondition.open();
            Looper.loop();
        }

        public Handler getHandler() {
            return handler;
        }
    }
    /**
     * Static so the static getTransportHandler() can reach it; onCreate replaces it and onDestroy
     * quits and clears it.
     */
    private static TransportHandlerThread transportThread;

    /**
     * Non-null only between a successful startVideoLink and the next stopVideoLink; also used by
     * setFrontActivity and updateTransportAddress.
     */
    private VideoLink videoLink;
    private PresentationProvider presentationProvider;

    /**
     * The presentation currently shown. It may also be in presentationStack (startPresentation) or
     * outside it (showPresentation), which decides whether it is disposed when replaced.
     */
    private UMAPresentation activePresentation;
    /**
     * History of presentations added by startPresentation; finishPresentation pops the top one and
     * reshows the new top, and startVideoLink can rebuild the stack on a new display.
     */
    private final Stack<UMAPresentation> presentationStack = new Stack<UMAPresentation>();

    /**
     * One-shot handoff used by openMessagePipe: MQTT callbacks call send, and the starting thread
     * calls await and then reads value.
     */
    private static class WaitForResponse<T> {
        public T value;
        public boolean done = false;

        /**
         * With a timeout of 0 it loops until send sets done. With a positive timeout it waits at
         * most once, for up to timeoutMs, and returns whether or not send has run, leaving value
         * null if it has not.
         */
        public void await(int timeoutMs) throws InterruptedException {
            synchronized (this) {
                while (!done) {
                    wait(timeoutMs);
                    if (timeoutMs > 0) {
                        AppLog.debug("Signal timeout after %d msec", timeoutMs);
                        break;
                    }

                }
            }
        }

        /**
         * Sets value before done and notifies under the same monitor, so a waiter that wakes sees
         * both.
         */
        public void send(T value) {
            synchronized (this) {
                this.value = value;
                done = true;
                notify();
            }
        }
    }

    /**
     * Starts at reduce mode; start(), the channel listeners, the receivers and updateCapability
     * raise or lower it before each setup request is answered.
     */
    private ModeCapability modeCapability = ModeCapability.MODE_CAP_REDUCE_MODE;
    /**
     * Loopback client connection subscribed to uma/# and hid/report. It is null when closed;
     * publishMessage and publishSetupAck then skip sending, and the ducking requests return false.
     */
    private CallbackConnection messagePipe;
    /**
     * Parses incoming JSON-RPC text; requests register the response type they expect under their
     * id with registerResponse, so replies parse into the right class.
     */
    private UMAMessageProcessor messageProcessor = new UMAMessageProcessor();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Turns HID report bytes into MotionEvents using scaleX, scaleY and contentOffset;
     * stopVideoLink resets it.
     */
    private TouchEventConverter touchConverter = new TouchEventConverter();
    /**
     * Density passed to startVideoLink at the next setup request; setDisplayDensity changes it.
     */
    private int displayDensity = 240;
    private Display presentationDisplay;
    /**
     * Factors from HU pixels to phone pixels in mirroring mode; setAppMode(PROJECTION) resets both
     * to 1.0.
     */
    private double scaleX = 1.0;
    private double scaleY = 1.0;
    /**
     * Letterbox offset applied to touches in mirroring; the setup handler writes only the axis
     * with the spare space and never clears the other one.
     */
    private Point contentOffset = new Point(0, 0);
    /**
     * Built ahead of time by the thread started in start(); startVideoLink takes it and nulls the
     * field, and stopInternal releases it if it was never taken.
     */
    private MediaCodec mediaEncoder;
    /**
     * Prevents start() from creating a second encoder thread while one encoder is already pending;
     * cleared by stopInternal.
     */
    private boolean transportRunning = false;
    /**
     * Set from the setup request's model string; 1 enables the cursor control patterns in
     * handleHidReport and the layout resend in startVideoLink.
     */
    private int hmiVariant;
    private int headunitType;
    /**
     * Tracks whether the HID button was already down on the previous report, so a press is acted
     * on only at its first report.
     */
    private boolean touchDown;
    private long touchDownTime;
    /**
     * Given to every presentation that is shown; cleared once the activity has been collected.
     */
    private WeakReference<Activity> ownerActivity;
    /**
     * Single-pointer event held back by cursor pattern C and dispatched when the next
     * multi-pointer report arrives.
     */
    private MotionEvent pendingTouch;
    /**
     * Last started activity, cleared when it stops; this lets onActivityStopped report background
     * only for the front activity.
     */
    private WeakReference<Activity> frontActivity;
    /**
     * When set, a dialog takes precedence over the active presentation as the touch target.
     */
    private WeakReference<Dialog> touchDialog;
    private WeakReference<Activity> touchActivity;
    /**
     * Obtained only on API 21 and later; it stays null on older versions, where setAppMode already
     * rejects mirroring.
     */
    private MediaProjectionManager projectionManager;
    private MediaProjection mediaProjection;
    /**
     * Registered by startSlipDrivers and unregistered and cleared by stopInternal.
     */
    private BroadcastReceiver wifiStateReceiver;
    private BroadcastReceiver wifiApReceiver;
    /**
     * Last lock state delivered to the listener; notifyScreenLock compares against it to drop
     * repeated states.
     */
    private boolean screenLocked;
    /**
     * Set when a lock arrives while USB waits for permission; the USB connect and disconnect
     * handlers replay it as notifyScreenLock(true).
     */
    private boolean screenLockDeferred;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * Started-but-not-stopped activity count, kept by the lifecycle callbacks or set through
     * setForceReducedmodeInBackground; never below zero.
     */
    private int runningActivities;
    private boolean forceReducedMode;
    /**
     * Time of the last foreground request; makeServiceForeground skips startForeground if the
     * previous request was 4000 ms ago or less.
     */
    private long lastForegroundMs;

    /**
     * The active presentation may also sit in the stack, in which case it receives setPaused twice
     * with the same value.
     */
    private void setPresentationsPaused(boolean paused) {
        if (activePresentation != null) {
            activePresentation.setPaused(paused);
        }
        synchronized (presentationStack) {
            for (UMAPresentation presentation : presentationStack) {
                presentation.setPaused(paused);
            }
        }
    }

    /**
     * Keeps the single dialog that is currently requested. The request is remembered even without
     * a listener, so setListener can replay it.
     */
    private class DialogRequestManager {
        private boolean dialogShown;
        private NotificationDialogListener listener;
        private NotificationDialogListener.MessageType currentDialog;

        /**
         * currentDialog starts at an arbitrary type, but dialogShown is false, so no dismiss or
         * replay fires until showDialog runs.
         */
        public DialogRequestManager() {
            dialogShown = false;
            currentDialog = NotificationDialogListener.MessageType.ERROR_NEED_USB_RECONNECT;
        }

        public void setListener(NotificationDialogListener listener) {
            this.listener = listener;

            // Replays the pending dialog to a newly attached listener; setting null leaves the
            // pending state untouched.
            if (listener != null && dialogShown) {
                listener.onRequestShowDialog(currentDialog);
            }
        }

        public void showDialog(NotificationDialogListener.MessageType messageType) {
            // The previous dialog is dismissed first, so the listener sees a dismiss for the old
            // type before the show for the new one.
            if (dialogShown) {
                dismissDialog(currentDialog);
            }

            if (listener != null) {
                listener.onRequestShowDialog(messageType);
            }
            // Recorded even without a listener, so a later setListener shows it.
            currentDialog = messageType;
            dialogShown = true;
        }

        public void dismissDialog(NotificationDialogListener.MessageType messageType) {
            // A dismiss for a type other than the current one is ignored: with
            // ERROR_NEED_USB_RECONNECT shown, dismissing ERROR_OUT_OF_SPP_RESOURCE does nothing.
            if (dialogShown && currentDialog == messageType) {
                if (listener != null) {
                    listener.onRequestDismissDialog(messageType);
                }
                dialogShown = false;
            }
        }

        public void dismissCurrentDialog() {
            dismissDialog(currentDialog);
        }
    }

    private DialogRequestManager dialogRequestManager = new DialogRequestManager();
    /**
     * Recorded only when no front activity is known, so onActivityStopped can still report
     * background when that same activity stops.
     */
    private WeakReference<Activity> pausedActivity;
    private PRNDLListener prndlListener;
    private ScreenLockStateListener screenLockStateListener;
    private NightModeListener nightModeListener;
    private LocaleListener localeListener;
    /**
     * Left null when the sound resource cannot be loaded; touches then play no beep.
     */
    private SoundPlayer beepPlayer;
    /**
     * Set only at the end of a successful start(); stopInternal returns at once while it is false,
     * which makes repeated stop() calls harmless.
     */
    private boolean serviceStarted;
    /**
     * Never null after onCreate, because setChannelSelector replaces null with the default
     * selector.
     */
    private ChannelSelector channelSelector;
    private BeepSound beepSound = BeepSound.BEEP_SOUND_NONE;
    private ExternalDisplayProvider externalDisplayProvider;
    private ChannelStateListener channelStateListener;
    private DrivingRestrictionStateListener drivingRestrictionListener;
    private AppModeListener appModeListener;

    private ExternalDisplayReceiver externalDisplayReceiver;
    private ScreenOnOffReceiver screenReceiver;
    private ServiceAdvertiser serviceAdvertiser;
    /**
     * Registrar shared by successive ServiceAdvertiser rounds; created lazily by registerService
     * and nulled after each shutdown.
     */
    private ServiceRegistrar zeroconfAdvertiser;
    private ScreenSizeChangeListener screenSizeListener;
    private UsbPermissionDialogListener usbPermissionListener;
    private boolean encoderErrorReported;
    /**
     * Keyed by JSON-RPC request id; the entry is removed when the matching keyboard response or
     * JSON-RPC error arrives.
     */
    private SparseArray<HUKeyboardUtil.EditResponseListener> keyboardListeners = new SparseArray<HUKeyboardUtil.EditResponseListener>();
    /**
     * Keyed by request id for both ducking and unducking; which callback runs depends on the
     * parsed response class.
     */
    private SparseArray<AudioDuckingResponseListener> duckingListeners = new SparseArray<AudioDuckingResponseListener>();
    /**
     * Both locales default to English until the HU sends a setup request or a locale notification
     * that applyLocale accepts.
     */
    private Locale headunitLocale = Locale.ENGLISH;
    private Locale headunitDisplayLocale = Locale.ENGLISH;
    private SparseArray<ShowErrorResponseListener> errorListeners = new SparseArray<ShowErrorResponseListener>();
    private TransportErrorListener transportErrorListener;
    /**
     * Set from each setup request; its height decides projection versus reduced capability, with
     * 178 pixels or less meaning reduced.
     */
    private Point remoteScreenSize;
    private MediaRouter.Callback mediaRouterCallback;
    /**
     * When set, losing the primary pipe launches this package and stops the whole service; when
     * null, only the video link is stopped.
     */
    private String companionAppPackage;
    /**
     * Loaded from metadata in onCreate and overridable by setSecure; read by startMqttBroker and
     * getSslContext.
     */
    private boolean secure;
    /**
     * Built from the bind or start Intent; while it is null, makeServiceForeground(true) does
     * nothing.
     */
    private Notification notification;
    private String notificationChannelId;
    /**
     * Non-null from a successful startMqttBroker until stopMqttBroker; obtainMQTT and
     * publishSetupAck check it.
     */
    private MqttBroker mqttBroker;

    private final IBinder binder = new LocalBinder();

    /**
     * Binder for same-process clients; getService hands out the service instance itself.
     */
    public class LocalBinder extends Binder {
        public UMAProjectorService getService() {
            return UMAProjectorService.this;
        }
    }


    /**
     * Sets the log directory, metadata and drivers, then blocks until the transport looper's
     * handler exists.
     */
    @Override
    public void onCreate() {
        // Set log output destination
        File externalStorageDir = getApplicationContext().getExternalFilesDir(null);
        if (externalStorageDir != null) {
            FileStorage.setBaseDirectory(externalStorageDir.getAbsolutePath());
        }

        AppLog.warn("UMA Version: %s", "2.2.66");

        // Metadata must be loaded before anything reads it, such as the secure flag below and the
        // ports in start().
        AppMetadata.init(this);
        UsbChannel.initialize(this);
        SppDriver.initialize(this);
        this.channelSelector = new ProtocolChannelSelector();
        try {
            // A failure leaves beepPlayer null, which every play site checks.
            beepPlayer = new SoundPlayer(UMAProjectorService.this, R.raw.beep);
        } catch (IOException e) {
            // Nothing
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        }

        // Default transport security; setSecure can change it before start().
        secure = AppMetadata.getInstance().getMetaBoolean("uie.renretor.mqtt.USESSL", false);

        ConditionVariable readyCondition = new ConditionVariable();
        transportThread = new TransportHandlerThread(UMAProjectorService.this, readyCondition);
        transportThread.start();
        // Blocks until the transport thread has created its handler, so getTransportHandler() is
        // usable as soon as onCreate returns.
        readyCondition.block();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug("UMAProjectorService onStartCommand");

        // Only while started in an active mode: an SPP driver that fell back to IDLE (for example
        // after failing to get a server socket) is restarted and its stale error dialogs are
        // cleared.
        if (appMode != AppMode.APP_MODE_IDLE && appMode != AppMode.APP_MODE_SHUTDOWN) {
            // Attempt to re-initiate SPP connection in case the service failed to
            // obtain an SPP RFCOMM server socket.
            SppDriver spp = SppDriver.getInstance();
            if (spp.getState() == SlipDriver.ChannelState.IDLE) {
                AppLog.info("Re-initiating SPP connection");
                dialogRequestManager.dismissDialog(NotificationDialogListener.MessageType.ERROR_OUT_OF_SPP_RESOURCE);
                dialogRequestManager.dismissDialog(NotificationDialogListener.MessageType.ERROR_NO_BLUETOOTH_PERMISSION);
                spp.start();
            }
        }

        // The notification is rebuilt and the service made foreground only when the start Intent
        // carries a title extra; otherwise the existing notification stays.
        if (intent.hasExtra(EXTRA_NOTIFICATION_TITLE)) {
            ensureNotificationChannel(intent);
            notification = buildNotification(intent);
            makeServiceForeground(true);
        }

        // The system does not recreate the service after killing it; the app has to start and bind
        // it again.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Removing the app's task stops projection so no broker or video link outlives the task.
        AppLog.debug("UMAProjectorService onTaskRemoved");
        stop();
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onDestroy() {
        AppLog.debug("UMAProjectorService onDestroy");

        // stop() runs first so presentations, pipe, broker and drivers are released before the
        // transport looper quits.
        stop();

        if (transportThread != null) {
            // Quitting the looper makes run() return, so join() below does not hang.
            transportThread.getHandler().getLooper().quit();
            try {
                transportThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            transportThread = null;
        }
        if (beepPlayer != null) {
            beepPlayer.release();
        }

        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.debug("UMAProjectorService is bound");

        if (intent != null) {
            // The channel is prepared before the notification because buildNotification attaches
            // notificationChannelId on API 26 and later.
            ensureNotificationChannel(intent);
            notification = buildNotification(intent);
        }

        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        AppLog.debug("UMAProjectorService is re-bound");
        if (intent != null) {
            ensureNotificationChannel(intent);
            notification = buildNotification(intent);
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        AppLog.debug("UMAProjectorService is unbound");
        // Stops everything when the last client unbinds; returning true asks the system to call
        // onRebind for the next client.
        stop();

        // Returns true if you would like to have the service's onRebind(Intent)
        // method later called when new clients bind to it.
        return true;
    }

    /**
     * Set {@link PresentationProvider}
     *
     * You must call this method before calling {@link #start()}
     *
     * @param provider PresentationProvider
     * @return self
     */
    public UMAProjectorService setPresentationProvider(PresentationProvider provider) {
        // Must be set before a setup request needs a first presentation; start() itself fails on a
        // null provider only in projection or video-out mode.
        this.presentationProvider = provider;
        return this;
    }


    public UMAProjectorService setDrivingRestrictionListener(DrivingRestrictionStateListener listener) {
        this.drivingRestrictionListener = listener;
        return this;
    }

    /**
     * Set {@link ChannelStateListener}
     *
     * @param listener ChannelStateListener
     * @return self
     */
    public UMAProjectorService setChannelStateListener(ChannelStateListener listener) {
        this.channelStateListener = listener;
        return this;
    }

    public UMAProjectorService setPRNDLListener(PRNDLListener listener) {
        this.prndlListener = listener;
        return this;
    }

    public UMAProjectorService setScreenLockStateListener(ScreenLockStateListener listener) {
        this.screenLockStateListener = listener;
        return this;
    }

    public UMAProjectorService setNightModeListener(NightModeListener listener) {
        this.nightModeListener = listener;
        return this;
    }

    public UMAProjectorService setLocaleListener(LocaleListener listener) {
        this.localeListener = listener;
        return this;
    }

    /**
     * Set {@link ChannelSelector} for the protocols (MQTT, RTSP) that UMA supports.
     * If null is given, the default selector is used.
     *
     * @param channelSelector     {@link ChannelSelector} instance.
     * @return self
     */
    public UMAProjectorService setChannelSelector(ChannelSelector channelSelector) {
        // Null restores the default selector, so channelSelector is never null when the broker or
        // video link queries it.
        if (channelSelector == null) {
            this.channelSelector = new ProtocolChannelSelector();
        } else {
            this.channelSelector = channelSelector;
        }
        return this;
    }

    /**
     * Set {@link ExternalDisplayProvider} to connect a external display
     * @param provider
     * @return self
     */
    public UMAProjectorService setExternalDisplayProvider(ExternalDisplayProvider provider) {
        this.externalDisplayProvider = provider;
        return this;
    }

    /**
     * Set {@link AppModeListener} for callback when the app mode changes
     * @param l {@link AppModeListener}
     * @return self
     */
    public UMAProjectorService setAppModeListener(AppModeListener l) {
        this.appModeListener = l;
        return this;
    }

    public UMAProjectorService setScreenSizeChangeListener(ScreenSizeChangeListener l) {
        this.screenSizeListener = l;
        return this;
    }

    public UMAProjectorService setUsbPermissionDialogListener(UsbPermissionDialogListener l) {
        this.usbPermissionListener = l;
        return this;
    }

    /**
     * Set display density
     *
     * @param dpi Display density
     * @return self
     */
    public UMAProjectorService setDisplayDensity(int dpi) {
        // Read when the next setup request starts a video link; it does not change a running
        // virtual display.
        this.displayDensity = dpi;
        return this;
    }

    /**
     * Set beep sound setting.
     *
     * @param s beep sound
     * @return self
     */
    public UMAProjectorService setBeepSound(BeepSound s) {
        this.beepSound = s;
        return this;
    }

    /**
     * Set {@link TransportErrorListener}
     *
     * @param l callback
     * @return self
     */
    public UMAProjectorService setTransportErrorListener(TransportErrorListener l) {
        this.transportErrorListener = l;
        return this;
    }

    public UMAProjectorService setDialogRequestListener(NotificationDialogListener l) {
        // If a dialog request is pending, the new listener is told to show it immediately.
        dialogRequestManager.setListener(l);
        return this;
    }

    /**
     * Returns the {@link Display} used for presentations.
     *
     * @return the current {@link Display}; null if none is available.
     */
    public Display getPresentationDisplay() {
        return presentationDisplay;
    }


    /**
     * Set whether to use the MQTT transport connection with keystore authentication or not.
     *
     * @param secure secure MQTT connection or not.
     */
    public UMAProjectorService setSecure(boolean secure) {
        // Read by startMqttBroker when choosing TLS transports and by getSslContext for the
        // loopback client, so it must be set before start().
        this.secure = secure;
        return this;
    }

    public boolean isSecure() {
        return this.secure;
    }

    /**
     * Set Package ID of the companion app which is launched when the primary message pipe gets disconnected.
     * @param packageName Package ID of the companion app
     */
    public void setCompanionAppPackage(String packageName) {
        this.companionAppPackage = packageName;
    }

    /**
     * Get current Locale of the Headunit
     * Returns English by default
     * @return locale
     */
    public Locale getHeadunitLocale() {
        return headunitLocale;
    }

    /**
     * Get current Display Locale of the Headunit
     * Returns English by default
     * @return display locale
     */
    public Locale getHeadunitDisplayLocale() {
        return headunitDisplayLocale;
    }

    /**
     * Get SPP service record information. Use constants as a key.
     *
     * @return Map of SPP service record information.
     */
    public List<Map<String, Object>> getSppServiceRecords() {
        return SppDriver.getInstance().getServices();
    }

    /**
     * Set/reset the enabled state of an SPP service record.
     *
     * @param serviceHandle handle/identifier to the SPP service record.
     * @param enabled new enabled state for the named SPP service.
     */
    public void setSppServiceRecordEnabled(int serviceHandle, boolean enabled) {
        // Passes the handle and flag straight to SppDriver.
        SppDriver.getInstance().setServiceEnabled(serviceHandle, enabled);
    }

    /**
     * Set PKCS12 Keystore.
     *
     * @param context {@link android.content.Context} of the application
     * @param resourceId
     *            Raw resource ID of PKCS#12 file in binary form
     * @param password
     *            password of the PKCS#12 keystore file
     */
    public void setPKCS12Certificate(Context context, int resourceId, String password) {
        try {
            // Errors while loading the key store are logged, not thrown, so callers cannot tell
            // success from failure.
            KeyStoreHolder.initOnce(context, resourceId, password, true);
        } catch (IOException | GeneralSecurityException e) {
            AppLog.errorThrowable(e);
        }
    }

    /**
     * Set PKCS12 Keystore.
     *
     * @param byteBuff Encoded PKCS#12 keystore
     * @param password Password of the PKCS#12 keystore file.
     */
    public void setPKCS12Certificate(ByteBuffer byteBuff, String password) {
        try {
            KeyStoreHolder.initOnce(byteBuff, password, true);
        } catch (IOException | GeneralSecurityException e) {
            AppLog.errorThrowable(e);
        }
    }

    /**
     * {@code prepare()} should be called by applications that plan to use the UMA library.
     * It must be called before {@link #bindService(android.content.Intent, android.content.ServiceConnection, int)}.
     *
     * @param context
     *            Android {@link android.content.Context}. Context.getApplicationContext() is recommended.
     *
     * @return integer indicating success or error code.
     */
    public static int prepare(Context context) {
        // Static setup that prepares the log directory and loads the bundled certificate;
        // RC_INVALID_STATE means the key store could not be loaded.
        AppLog.debug("prepare");
        // Set log output destination
        File externalStorageDir = context.getExternalFilesDir(null);
        if (externalStorageDir != null) {
            FileStorage.setBaseDirectory(externalStorageDir.getAbsolutePath());
        }

        try {
            KeyStoreHolder.initOnce(context, R.raw.cert, null, true);
            return UMAProjectorService.RC_SUCCESS;
        } catch (IOException | GeneralSecurityException e) {
            AppLog.errorThrowable(e);
        }

        return UMAProjectorService.RC_INVALID_STATE;
    }

    /**
     * Start the projection service.
     * It's not a blocking call; the Video Link Service will only start when the
     * remote device (e.g., HU) initiates a connection.
     *
     * @return integer indicating success or error code.
     */
    public int start() {
        // Not blocking: it prepares display, broker, pipe, drivers and receivers, and the video
        // link waits for the HU's setup request. Returns RC_SUCCESS, RC_INVALID_STATE or
        // RC_FAILURE, and leaves foreground on every failure path.
        AppLog.info("Start projection service");

        // Make service foreground
        makeServiceForeground(true);

        try {
            // Loads the bundled certificate again; a failure is only logged and start continues.
            KeyStoreHolder.initOnce(getBaseContext(), R.raw.cert, null, true);
        } catch (IOException | GeneralSecurityException e) {
            AppLog.errorThrowable(e);
        }

        // Provider for a Presentation is required
        if (presentationProvider == null) {
            // A missing PresentationProvider fails start() only when the service is already in
            // projection or video output mode; otherwise it is required later by startVideoLink.
            if (appMode.equals(AppMode.APP_MODE_PROJECTION) || appMode.equals(AppMode.APP_MODE_VIDEO_OUT)) {
                AppLog.warn("Must set PresentationProvider before calling start");
                makeServiceForeground(false);
                return RC_INVALID_STATE;
            }
        }

        // An app-supplied external display takes priority over MediaRouter and puts the service
        // straight into video-out mode.
        if (externalDisplayProvider != null) {
            presentationDisplay = externalDisplayProvider.onExternalDisplayRequested();
            setAppMode(AppMode.APP_MODE_VIDEO_OUT);
        } else {
            MediaRouter router = (MediaRouter)getSystemService(Context.MEDIA_ROUTER_SERVICE);
            MediaRouter.RouteInfo routeInfo = router.getSelectedRoute(MediaRouter.ROUTE_TYPE_LIVE_VIDEO);
            // A live-video route that exposes a presentation display is used directly; without
            // one, capability depends on the API level, with projection on 19 and later.
            if (routeInfo.getPresentationDisplay() != null) {
                presentationDisplay = routeInfo.getPresentationDisplay();
                mediaRouterCallback = new MediaRouter.SimpleCallback() {
                    @Override
                    public void onRouteSelected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
                    }

                    @Override
                    public void onRouteUnselected(MediaRouter router, int type, MediaRouter.RouteInfo info) {
                    }

                    @Override
                    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {
                    }

                    @Override
                    public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info) {
                    }
                };
                // The callback methods are empty; registering keeps the live-video route observed
                // until stopInternal removes the callback.
                router.addCallback(MediaRouter.ROUTE_TYPE_LIVE_VIDEO, mediaRouterCallback);
                final Display display = presentationDisplay;

                // A route display with ID 1 is handled like a missing one: it is dropped and
                // projection capability is chosen, so a virtual display is made at setup.
                if (display == null || display.getDisplayId() == 1) {
                    presentationDisplay = null;
                    modeCapability = ModeCapability.MODE_CAP_PROJECTION;
                }
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    modeCapability = ModeCapability.MODE_CAP_PROJECTION;
                } else {
                    modeCapability = ModeCapability.MODE_CAP_REDUCE_MODE;
                }
            }
        }

        // Both ports come from manifest metadata and default to 0 when it is absent; the SSL port
        // is used only in secure mode.
        final int messagePortNumber = AppMetadata.getInstance().getMetaInt("uie.renretor.mqtt.PORT", 0);
        final int messageSslPortNumber = AppMetadata.getInstance().getMetaInt("uie.renretor.mqtt.SSLPORT", 0);

        DexTempDir.setTempDir(UMAProjectorService.this);

        // The broker must be listening before openMessagePipe connects to it over loopback; its
        // failure aborts start with RC_FAILURE.
        if (!startMqttBroker(messagePortNumber, messageSslPortNumber, secure)) {
            AppLog.error("cannot start MQTT broker");
            makeServiceForeground(false);
            return RC_FAILURE;
        }

        if (!openMessagePipe(messagePortNumber)) {
            // A pipe that never connected keeps retrying the connect. disconnect() ends that;
            // kill(), as in closeMessagePipe(), needs a connected pipe.
            if (messagePipe != null) {
                final CallbackConnection connection = messagePipe;
                connection.getDispatchQueue().execute(new Runnable() {
                    @Override
                    public void run() {
                        connection.disconnect(null);
                    }
                });
                messagePipe = null;
            }
            // The broker started above is torn down, so a later start() can create a new one
            // instead of failing with "already running".
            mqttBroker.stop();
            mqttBroker = null;
            makeServiceForeground(false);
            return RC_FAILURE;
        }

        // Needed for the app-state notifications and the forced reduced mode, which both rely on
        // activity lifecycle events.
        registerActivityCallbacks();

        // In mirroring mode the touch activity is asked for screen-capture permission; its result
        // goes to startMirroring.
        if (appMode.equals(AppMode.APP_MODE_MIRRORING) && touchActivity.get() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                touchActivity.get().startActivityForResult(projectionManager.createScreenCaptureIntent(), MIRRORING_REQUEST_CODE);
            }
        }

        // Only the broker session with client ID uma_primary counts as the primary pipe; its loss
        // runs onPrimaryPipeDisconnected with companion launch allowed.
        mqttBroker.addListener(new MqttConnection.MqttConnectionListener() {
            @Override
            public void onDisconnect(MqttConnection<?> connection) {
                if ("uma_primary".contentEquals(connection.getClientId())) {
                    AppLog.info("Primary MQTT session gets disconnected");
                    onPrimaryPipeDisconnected(true);
                }
            }

            @Override
            public void onMQTTMessageReceived(MqttConnection<?> connection, MQTTFrame frame) {
                // Currently not used.
            }
        });

        // Publishes a loopback client configuration matching the broker for other components, and
        // marks the client side as running.
        MQTTClient.setMqtt(obtainMQTT());
        MQTTClient.setRunning(true);
        // Enters LISTEN before the drivers start, so their state listeners compare against a
        // started mode.
        setAppMode(AppMode.APP_MODE_LISTEN);
        startSlipDrivers();

        // The encoder is built on a separate thread to take that work off the first setup request;
        // transportRunning stops a second start from building another.
        if (!transportRunning) {
            (new Thread(new Runnable() {
                @Override
                public void run() {
                    // Create media encoder ahead of the setup message.
                    synchronized (stateLock) {
                        mediaEncoder = VideoLink.createEncoder();
                        transportRunning = true;
                    }
                }
            })).start();
        }

        IntentFilter externalScreenFilter = new IntentFilter();
        externalScreenFilter.addAction(UMAProjectorService.ACTION_EXTERNAL_DISPLAY_CONNECTED);
        externalScreenFilter.addAction(UMAProjectorService.ACTION_EXTERNAL_DISPLAY_DISCONNECTED);
        externalDisplayReceiver = new ExternalDisplayReceiver();
        registerReceiver(externalDisplayReceiver, externalScreenFilter);
        // Set only on the success path; a failed start leaves it false, so a later stop() returns
        // immediately.
        serviceStarted = true;

        // Register screen on/off Intent
        IntentFilter screenFilter = new IntentFilter();
        screenFilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenFilter.addAction(Intent.ACTION_SCREEN_ON);
        screenReceiver = new ScreenOnOffReceiver();
        // The screen receiver also feeds updateCapability through isScreenOn().
        registerReceiver(screenReceiver, screenFilter);

        return RC_SUCCESS;
    }


    /**
     * Stop the UMA Projector service.
     */
    public int stop() {
        // Full teardown: lifecycle callbacks are removed and service advertising is stopped as
        // well.
        return stopInternal(true, true);
    }

    /**
     * Only stop() calls it in this class, always with both flags true. Teardown order: UI and
     * projection first, then pipe, broker and video link, then drivers, receivers, encoder and the
     * foreground state.
     */
    private int stopInternal(boolean unregisterActivityCallbacks, boolean stopActiveAdvertisement) {
        if (!serviceStarted) {
            AppLog.info("service is already stopped");
            return RC_SUCCESS;
        }

        AppLog.debug("Stop projection service");

        // Remove remaining dialog
        dialogRequestManager.dismissCurrentDialog();

        encoderErrorReported = false;
        if (stopActiveAdvertisement) {
            stopServiceAdvertising();
        }

        // Every stacked presentation is dismissed and disposed; activePresentation is not reset
        // here.
        for (UMAPresentation presentation : presentationStack) {
            AppLog.debug("calling presentation.dismiss() in stop()");
            presentation.dismiss();
            AppLog.debug("presentation.dismiss() finished");
            presentation.dispose();
        }
        presentationStack.clear();

        if (mediaRouterCallback != null) {
            MediaRouter router = (MediaRouter)getSystemService(Context.MEDIA_ROUTER_SERVICE);
            router.removeCallback(mediaRouterCallback);
            mediaRouterCallback = null;
        }

        // Stopping the projection ends mirroring capture; the callback registered in
        // startMirroring also calls stop().
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }

        if (unregisterActivityCallbacks) {
            unregisterActivityCallbacks();
        }

        // The pipe is closed before the broker stops, so the client is killed instead of retrying
        // a connection to a broker that is going away.
        closeMessagePipe();

        MQTTClient.setRunning(false);
        stopMqttBroker();
        stopVideoLink();

        {
            // Clearing the listeners first means state changes raised while the driver stops reach
            // no service handler.
            UsbChannel usb = UsbChannel.getInstance();
            usb.setStateListener(null);
            usb.setDetachListener(null);
            usb.setPermissionCallback(null);

            usb.setActive(false);
            if (usb.getState() != SlipDriver.ChannelState.IDLE) {
                // Only a driver that is not idle is reset and stopped.
                usb.reset();
                usb.stop();
            }
        }
        {
            SppDriver spp = SppDriver.getInstance();
            spp.setStateListener(null);
            if (spp.getState() != SlipDriver.ChannelState.IDLE) {
                spp.stop();
            }
        }
        if (wifiStateReceiver != null) {
            unregisterReceiver(wifiStateReceiver);
            wifiStateReceiver = null;
        }
        if (wifiApReceiver != null) {
            unregisterReceiver(wifiApReceiver);
            wifiApReceiver = null;
        }
        if (externalDisplayReceiver != null) {
            unregisterReceiver(externalDisplayReceiver);
            externalDisplayReceiver = null;
        }
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
            screenReceiver = null;
        }

        synchronized (stateLock) {
            // The encoder is released only if startVideoLink never took it; transportRunning is
            // cleared so the next start() builds a new one.
            if (mediaEncoder != null) {
                mediaEncoder.release();
                mediaEncoder = null;
            }
            transportRunning = false;
        }

        makeServiceForeground(false);

        NetconnSocket.closeAll();

        // setAppMode(IDLE) sends no capability notification, but it still informs the app mode
        // listener.
        if (appMode != AppMode.APP_MODE_IDLE) {
            setAppMode(AppMode.APP_MODE_IDLE);
        }

        serviceStarted = false;
        AppLog.debug("UMAProjectorService stopped");
        return RC_SUCCESS;
    }

    /**
     * Runs the same USB teardown as stopInternal and leaves everything else running;
     * startSlipDrivers installs the USB listeners again only while the driver is idle.
     */
    public int tempStopUsb() {
        UsbChannel usb = UsbChannel.getInstance();
        usb.setStateListener(null);
        usb.setDetachListener(null);
        usb.setPermissionCallback(null);

        usb.setActive(false);
        if (usb.getState() != SlipDriver.ChannelState.IDLE) {
            usb.reset();
            usb.stop();
        }
        return RC_SUCCESS;
    }

    public int startMirroring(int resultCode, Intent data) {
        // Valid only in mirroring mode; the projection's onStop callback stops the whole service.
        if (appMode.equals(AppMode.APP_MODE_MIRRORING)) {
            mediaProjection = projectionManager.getMediaProjection(resultCode, data);
            mediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    stop();
                }
            }, null);
            return RC_SUCCESS;
        }
        return RC_INVALID_STATE;
    }

    /**
     * Show error request; not supported, always returns false.
     */
    public boolean showErrorRequest(String message, ShowErrorResponseListener listener) {
        // The message and listener are ignored and nothing is sent to the HU.
        return false;
    }

    /**
     * Registers the Wi-Fi receivers, then configures and starts each SLIP driver that is idle; a
     * running driver keeps its existing listeners.
     */
    private void startSlipDrivers() {
        AppLog.debug("Start SLIP drivers");

        // Register WiFi Intent
        IntentFilter wifiFilter = new IntentFilter();
        wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        wifiStateReceiver = new WifiStateReceiver();
        registerReceiver(wifiStateReceiver, wifiFilter);

        // Register WiFi AP Intent
        IntentFilter wifiApFilter = new IntentFilter();
        // The AP state broadcast is given as a literal action string instead of a WifiManager
        // constant.
        wifiApFilter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");
        wifiApReceiver = new WifiApStateReceiver();
        registerReceiver(wifiApReceiver, wifiApFilter);

        {
            UsbChannel usb = UsbChannel.getInstance();
            // Listeners and timeouts are installed only on an idle driver, right before
            // usb.start().
            if (usb.getState() == SlipDriver.ChannelState.IDLE) {
                usb.setStateListener(new SlipDriver.SlipDriverStateListener() {
                    @Override
                    public void onStateChanged(SlipDriver.ChannelState newState) {
                        if (newState == SlipDriver.ChannelState.CONNECTED) {
                            // remoteScreenSize is null before the first setup request, which takes
                            // the projection branch. With a 800x480 HU the height 480 is above 178
                            // and gives projection; 800x178 gives reduced.
                            if (remoteScreenSize != null && remoteScreenSize.y <= 178) {
                                // Small HU resolution; use REDUCED mode
                                modeCapability = ModeCapability.MODE_CAP_REDUCE_MODE;
                                // Deliver a deferred lock notification.
                                if (screenLockDeferred) {
                                    notifyScreenLock(true);
                                }
                                setAppMode(AppMode.APP_MODE_REDUCED);
                            } else {
                                modeCapability = ModeCapability.MODE_CAP_PROJECTION;
                                // Connecting over USB promotes only from reduced to projection;
                                // other modes are left as they are.
                                if (appMode == AppMode.APP_MODE_REDUCED) {
                                    if (screenLockDeferred) {
                                        notifyScreenLock(true);
                                    }
                                    setAppMode(AppMode.APP_MODE_PROJECTION);
                                }
                            }

                            notifyChannelState(Channel.CHANNEL_USB, true);
                        } else if (newState == SlipDriver.ChannelState.DISCONNECTED) {
                            // USB loss first drops to reduce capability, then Wi-Fi transition
                            // metadata decides whether to switch over instead.
                            modeCapability = ModeCapability.MODE_CAP_REDUCE_MODE;

                            boolean transitionMode = AppMetadata.getInstance().getMetaBoolean("uie.renretor.rtsp.SUPPORT_WIFI_TRANSITION", false);
                            // With transition enabled, projection capability is kept, the service
                            // returns to LISTEN and restarts advertising so the HU can reconnect
                            // over Wi-Fi.
                            if (transitionMode) {
                                modeCapability = ModeCapability.MODE_CAP_PROJECTION;

                                AppLog.debug("USB disconnected; start Zeroconf");
                                setAppMode(UMAProjectorService.AppMode.APP_MODE_LISTEN);
                                if (serviceAdvertiser != null) {
                                    serviceAdvertiser.start();
                                }

                                // A Wi-Fi MQTT connection that already exists means the lock tied
                                // to the USB session is lifted.
                                if (isWifiTransportConnected()) {
                                    notifyScreenLock(false);
                                }
                            }

                            // Without transition, a projecting session falls back to reduced mode.
                            if (appMode == AppMode.APP_MODE_PROJECTION && !transitionMode) {
                                modeCapability = ModeCapability.MODE_CAP_REDUCE_MODE;
                                setAppMode(AppMode.APP_MODE_REDUCED);
                            }

                            if (screenLockDeferred) {
                                notifyScreenLock(true);
                            }
                            notifyChannelState(Channel.CHANNEL_USB, false);

                            // Broker and video connections from the USB-side address are closed,
                            // using the metadata address or null if none is configured.
                            String newTransportAddress = AppMetadata.getInstance().getMetaString("uie.renretor.usb.IP_ADDRESS", null);
                            updateTransportAddress(newTransportAddress);
                        }
                    }
                });

                usb.setDetachListener(new UsbChannel.UsbDetachListener() {
                    @Override
                    public void onDetached() {
                        showReconnectError();
                    }

                    @Override
                    public void onDisconnected() {
                        showReconnectError();
                    }

                    // Only dismisses dialogs: always the reconnect prompt, and also the encoder
                    // error unless Wi-Fi transition is enabled.
                    private void showReconnectError() {
                        // Remove the remaining dialog
                        dialogRequestManager.dismissDialog(NotificationDialogListener.MessageType.ERROR_NEED_USB_RECONNECT);

                        if (!AppMetadata.getInstance().getMetaBoolean("uie.renretor.rtsp.SUPPORT_WIFI_TRANSITION", false)) {
                            dialogRequestManager.dismissDialog(NotificationDialogListener.MessageType.ERROR_VIDEO_ENCODER_SETUP);
                        }
                    }
                });

                usb.setPermissionCallback(new UsbChannel.UsbPermissionCallback() {
                    @Override
                    public void requestShowDialog(Runnable runnable) {
                        // The app's listener must eventually run the runnable; without a listener
                        // it runs here at once.
                        if (usbPermissionListener != null) {
                            usbPermissionListener.requestShowDialog(runnable);
                        } else {
                            runnable.run();
                        }
                    }

                    @Override
                    public void onDialogResult(UsbPermissionResult result) {
                        if (usbPermissionListener != null) {
                            UsbPermissionDialogListener.DialogResult dialogResult;
                            // Maps the driver's result onto the public enum; any other value
                            // returns without calling the listener.
                            switch (result) {
                                case PERMISSION_GRANTED:
                                    dialogResult = UsbPermissionDialogListener.DialogResult.PERMISSION_GRANTED;
                                    break;
                                case PERMISSION_DENIED_OR_DIALOG_DISMISSED:
                                    dialogResult = UsbPermissionDialogListener.DialogResult.PERMISSION_DENIED_OR_DIALOG_DISMISSED;
                                    break;
                                default:
                                    return;
                            }
                            usbPermissionListener.onDialogResult(dialogResult);
                        }
                    }
                });

                // If the accessory (AOA) connection makes no progress within 10 000 ms, the
                // reconnect dialog is shown.
                usb.setAoaTimeout(10 * 1000 /* 10 seconds */, new Runnable() {
                    @Override
                    public void run() {
                        AppLog.warn("USB AOA connection seems not working.");
                        dialogRequestManager.showDialog(NotificationDialogListener.MessageType.ERROR_NEED_USB_RECONNECT);
                    }
                });

                // Register write timeout event
                usb.setWriteTimeout(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.warn("USB write timeout detected");
                        dialogRequestManager.showDialog(NotificationDialogListener.MessageType.ERROR_NEED_USB_RECONNECT);
                    }
                });

                usb.start();
            }
        }

        {
            SppDriver spp = SppDriver.getInstance();
            if (spp.getState() == SlipDriver.ChannelState.IDLE) {
                // Bluetooth connect clears resource and permission errors; disconnect reports
                // channel down and closes connections from the SPP-side address.
                spp.setStateListener(new SlipDriver.SlipDriverStateListener() {
                    @Override
                    public void onStateChanged(SlipDriver.ChannelState newState) {
                        if (newState == SlipDriver.ChannelState.CONNECTED) {
                            AppLog.info("SPP channel connected");
                            dialogRequestManager.dismissDialog(NotificationDialogListener.MessageType.ERROR_OUT_OF_SPP_RESOURCE);
                            dialogRequestManager.dismissDialog(NotificationDialogListener.MessageType.ERROR_NO_BLUETOOTH_PERMISSION);

                            // An SPP connection alone supports only reduced mode; projection
                            // capability is kept only while USB is connected.
                            if (UsbChannel.getInstance().getState() != SlipDriver.ChannelState.CONNECTED) {
                                modeCapability = ModeCapability.MODE_CAP_REDUCE_MODE;
                            }

                            notifyChannelState(Channel.CHANNEL_BLUETOOTH, true);
                        } else if (newState == SlipDriver.ChannelState.DISCONNECTED) {
                            AppLog.info("SPP channel disconnected");
                            notifyChannelState(Channel.CHANNEL_BLUETOOTH, false);

                            String newTransportAddress = AppMetadata.getInstance().getMetaString("uie.renretor.spp.IP_ADDRESS", null);
                            updateTransportAddress(newTransportAddress);
                        }
                    }
                });
                spp.setErrorListener(new SppDriver.ErrorListener() {
                    @Override
                    public void onError(ErrorCode code) {
                        // Only these two error codes open a dialog; any other code is ignored.
                        if (code == ErrorCode.ERROR_START_OUT_OF_RESOURCE) {
                            AppLog.error("Resource for SPP service is exhausted.");
                            dialogRequestManager.showDialog(NotificationDialogListener.MessageType.ERROR_OUT_OF_SPP_RESOURCE);
                        } else if (code == ErrorCode.ERROR_NO_BLUETOOTH_PERMISSION) {
                            dialogRequestManager.showDialog(NotificationDialogListener.MessageType.ERROR_NO_BLUETOOTH_PERMISSION);
                        }
                    }
                });

                // Clears dialogs left from an earlier attempt before the driver starts again.
                dialogRequestManager.dismissDialog(NotificationDialogListener.MessageType.ERROR_OUT_OF_SPP_RESOURCE);
                dialogRequestManager.dismissDialog(NotificationDialogListener.MessageType.ERROR_NO_BLUETOOTH_PERMISSION);

                spp.start();
            }
        }
    }

    /**
     * Reached from the broker's disconnect listener and from HU state 3. It must not run on the
     * main thread, because it blocks on a runnable posted there.
     */
    private void onPrimaryPipeDisconnected(boolean needLaunchApp) {
        // The lock is lifted before anything stops, so the app is not left locked after the HU
        // goes away.
        notifyScreenLock(false);

        if (companionAppPackage != null) {
            if (needLaunchApp) {
                // The companion app is launched only when its package has a launch intent and
                // needLaunchApp is true.
                Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(companionAppPackage);
                if (intent != null) {
                    AppLog.debug("Launch companion app %s", companionAppPackage);
                    startActivity(intent);
                }
            }

            // Stop the service on the main thread and wait for it
            final ConditionVariable done = new ConditionVariable();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stop();
                    done.open();
                }
            });
            // Waits for stop() to finish on the main thread before the broadcast below is sent.
            done.block();
        } else {
            // Without a companion package only the video link stops; the mode, broker and drivers
            // stay up for a new session.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    stopVideoLink();
                }
            });
        }

        // The broadcast is sent in both branches, after the stop or the posted video link stop.
        Intent intent = new Intent();
        intent.setAction(UMAProjectorService.ACTION_PRIMARY_MESSAGE_PIPE_DISCONNECTED);
        getApplicationContext().sendBroadcast(intent);
    }

    /**
     * Does nothing without a listener; the call is made on the caller's thread.
     */
    private void notifyChannelState(Channel channel, boolean connected) {
        if (this.channelStateListener != null) {
            if (connected) {
                this.channelStateListener.onChannelUp(channel);
            } else {
                this.channelStateListener.onChannelDown(channel);
            }
        }
    }

    /**
     * Main-thread only. It reuses a matching display or rebuilds the VideoLink at the requested
     * size, optionally carrying the presentation history over, and calls readyCallback once the
     * display is usable. Returns false on any failure, with the reason logged.
     */
    private boolean startVideoLink(final int hsvrWidth, final int hsvrHeight, final int densityDpi, final Runnable readyCallback, final int bitrate) {
        AppLog.info("StartVideoLink (%dx%d)", hsvrWidth, hsvrHeight);

        if (presentationProvider == null) {
            AppLog.error("Presentation Provider must be set before starting Video Link service");
            return false;
        }

        // Presentations are dialogs and must be created and dismissed on the main thread.
        if (Looper.getMainLooper() != Looper.myLooper()) {
            AppLog.error("must be called on main thread");
            return false;
        }

        try {
            Point projectionDisplaySize = new Point();

            if (presentationDisplay != null) {
                presentationDisplay.getSize(projectionDisplaySize);
                // Same-size reuse: with an existing 1280x720 display and a 1280x720 request,
                // presentations are paused, readyCallback runs immediately and no new VideoLink is
                // made.
                if (projectionDisplaySize.equals(hsvrWidth, hsvrHeight)) {
                    // Existing display can be reused.
                    setPresentationsPaused(true);
                    readyCallback.run();

                    // HMI variant 1 needs its layout resent when the display is reused.
                    if (hmiVariant == 1) {
                        getLayoutManager().resendLayout();
                    }
                    return true;
                }
            }

            // History is kept across a resize only when a ScreenSizeChangeListener exists to build
            // new presentations.
            boolean restorePresentation = (screenSizeListener != null);

            List<Bundle> savedStateList = null;
            List<Class<? extends UMAPresentation>> presentationClassList = null;
            if (restorePresentation) {
                presentationClassList = new Stack<>();
                savedStateList = new Stack<>();
            }


            // The old link stops before the presentations on its display are dismissed.
            stopVideoLink();

            // Classes and saved states are collected in stack order, bottom first, so index i of
            // both lists refers to the same presentation.
            for (UMAPresentation presentation : presentationStack) {
                if (restorePresentation) {
                    presentationClassList.add(presentation.getClass());
                    savedStateList.add(presentation.onSaveInstanceState());
                }

                AppLog.debug("calling presentation.dismiss() in startVideoLink()");
                presentation.dismiss();
                AppLog.debug("presentation.dismiss() finished");
                presentation.dispose();
            }
            // An active presentation outside the stack is not covered by the loop above and is
            // dismissed here.
            if (activePresentation != null && !presentationStack.contains(activePresentation)) {
                activePresentation.dismiss();
                activePresentation.dispose();
            }
            presentationStack.clear();
            activePresentation = null;

            MediaCodec tmpMediaEncoder;
            synchronized (stateLock) {
                // The prebuilt encoder is handed over exactly once; it may be null if the prebuild
                // thread has not finished or the encoder was already taken.
                tmpMediaEncoder = mediaEncoder;
                mediaEncoder = null;
            }

            videoLink = new VideoLink(UMAProjectorService.this, hsvrWidth, hsvrHeight,
                    2, densityDpi, tmpMediaEncoder,
                    new VideoLink.ReadyListener() {
                        @Override
                        public void onReady() {
                            if (readyCallback != null) {
                                readyCallback.run();
                            }
                        }
                    }, null,
                    appMode.equals(AppMode.APP_MODE_MIRRORING) ? mediaProjection : null, bitrate,
                    new Runnable() {
                        @Override
                        public void run() {
                            AppLog.error("Encountered video encoder error while running VPM.");
                            dialogRequestManager.showDialog(NotificationDialogListener.MessageType.ERROR_VIDEO_ENCODER_SETUP);
                        }
                    });

            if (appMode.equals(AppMode.APP_MODE_MIRRORING)) {
                // Mirroring needs the touch activity on the link; setFrontActivity updates it
                // later.
                videoLink.setActivity(touchActivity.get());
            }

            final int videoServerPort = AppMetadata.getInstance().getMetaInt("uie.renretor.rtsp.PORT", 0);
            // The RTSP server binds on all interfaces, on the metadata port or 0 when none is
            // configured.
            final InetSocketAddress videoAddress = new InetSocketAddress("0.0.0.0", videoServerPort);

            // Only a USB channel attaches a TCP server transport; other channels the selector
            // returns add none here.
            for (Channel channel : this.channelSelector.onSelectChannelsForProtocol(Protocol.PROTOCOL_RTSP)) {
                switch (channel) {
                    case CHANNEL_USB:
                        videoLink.attachTransport(new TcpipServerTransport(videoAddress));
                        break;

                    default:
                        break;
                }
            }

            final int ret = videoLink.start();
            if (ret < 0) {
                // -2 marks an encoder failure; its dialog is shown once until stopInternal clears
                // encoderErrorReported.
                if (ret == -2) { // video encoder error
                    AppLog.error("cannot start Video Link service (video encoder init failed)");
                    if (!encoderErrorReported) {
                        dialogRequestManager.showDialog(NotificationDialogListener.MessageType.ERROR_VIDEO_ENCODER_SETUP);
                        encoderErrorReported = true;
                    }
                } else {
                    AppLog.error("cannot start Video Link service, ret=" + ret);
                }
                videoLink.release();
                videoLink = null;
                return false;
            }
            // A successful start clears any encoder error dialog left from before.
            dialogRequestManager.dismissDialog(NotificationDialogListener.MessageType.ERROR_VIDEO_ENCODER_SETUP);

            // Every new presentation is created on the virtual display that the link owns.
            presentationDisplay = videoLink.getVirtualDisplay().getDisplay();

            if (restorePresentation && presentationClassList.size() != 0) {
                List<UMAPresentation> presentations
                        = this.screenSizeListener.onScreenSizeChanged(presentationClassList, presentationDisplay);

                // The listener must return one entry per saved class; a count mismatch abandons
                // the restore, leaving no presentation shown.
                if (presentations.size() != savedStateList.size()) {
                    AppLog.error("cannot recreate presentation history");
                    return false;
                }

                for (int i = 0; i < presentations.size(); ++i) {
                    UMAPresentation presentation = presentations.get(i);
                    if (presentation != null) {
                        Bundle state = savedStateList.get(i);
                        presentation.setSavedInstanceState(state);
                        // startPresentation pushes each restored presentation, so the stack is
                        // rebuilt in its former order and the last one ends up active.
                        boolean ret2 = startPresentation(presentation);
                        if (ret2) {
                            Bundle currentState = presentation.getSavedInstanceState();
                            if (currentState != null) {
                                presentation.onRestoreInstanceState(currentState);
                            }
                        } else {
                            AppLog.error("cannot show presentation");
                            return false;
                        }
                    }
                }
            } else {
                // Without history, the provider builds the first presentation for the new display.
                UMAPresentation firstPresentation = presentationProvider.onPresentationRequested(presentationDisplay);
                if (firstPresentation == null) {
                    AppLog.error("Presentation Provider must not return null");
                    return false;
                }

                boolean ret2 = startPresentation(firstPresentation);
                if (!ret2) {
                    AppLog.error("cannot show presentation");
                    return false;
                }
            }

            return true;
        } catch(Exception e) {
            AppLog.errorThrowable(e);
        }

        return false;
    }

    private boolean stopVideoLink() {
        AppLog.info("StopVideoLink");
        // The link is stopped before release, and presentationDisplay is cleared so the next setup
        // cannot reuse the stale display.
        if (videoLink != null) {
            videoLink.stop();
            videoLink.release();
            videoLink = null;
            presentationDisplay = null;
        }

        // Resets touch state even when no link was running.
        touchConverter.reset();

        return true;
    }


    /**
     * Returns false if a broker already exists or fails to start. It adds one primary TCP or TLS
     * transport for the first USB or Bluetooth channel and always a loopback transport for the
     * local message pipe.
     */
    private boolean startMqttBroker(final int port, final int sslPort, final boolean secure) {
        if (mqttBroker != null) {
            AppLog.warn("MQTT Broker is already running.");
            return false;
        }
        AppLog.info("Start MQTT broker");

        mqttBroker = new MqttBroker();
        InetSocketAddress address = new InetSocketAddress("0.0.0.0", port);
        InetSocketAddress sslAddress = new InetSocketAddress("0.0.0.0", sslPort);

        boolean primary = false;
        for (Channel channel: channelSelector.onSelectChannelsForProtocol(Protocol.PROTOCOL_MQTT)) {
            // Only the first USB or Bluetooth entry creates a transport, since both share one
            // server socket; Wi-Fi entries add nothing.
            if (!primary && (channel == Channel.CHANNEL_USB || channel == Channel.CHANNEL_BLUETOOTH)) {
                // Primary transport channel.
                if (secure) {
                    // If TLS setup fails the error is logged, no primary transport is added, and
                    // primary still turns true.
                    try {
                        SecureTcpipServerTransport secure_transport = new SecureTcpipServerTransport(sslAddress);
                        secure_transport.setKeyStoreHolder(KeyStoreHolder.getInstance());
                        mqttBroker.addTransport(secure_transport);
                    } catch (GeneralSecurityException e) {
                        AppLog.errorThrowable(e);
                    }
                } else {
                    Transport transport = new TcpipServerTransport(address);
                    mqttBroker.addTransport(transport);
                }
                primary = true;
            } else if (channel == Channel.CHANNEL_WIFI) {
                // Skip
            }
        }

        Transport dev = null;
        // Loopback address
        address = new InetSocketAddress("127.0.0.1", 0);
        // Port 0 on the loopback address lets the system choose a free port, which is read back
        // after the broker starts.
        if (secure) {
            // API 21 gets a plain loopback transport even in secure mode, matching openMessagePipe
            // and obtainMQTT, which connect without TLS there.
            if (android.os.Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.LOLLIPOP) {
                // No SSL on the loopback transport on Android 5.0
                dev = new WifiServerTransport(address);
                mqttBroker.addTransport(dev);
            } else {
                try {
                    dev = new WifiSslServerTransport(address);
                    ((WifiSslServerTransport)dev).loadKeyStore(KeyStoreHolder.getInstance());
                    mqttBroker.addTransport(dev);
                } catch (GeneralSecurityException e) {
                    e.printStackTrace();
                }
            }
            // Client authentication is installed only in secure mode.
            mqttBroker.setAuthenticator(new MqttAuthenticator(getApplicationContext()));
        } else {
            dev = new WifiServerTransport(address);
            mqttBroker.addTransport(dev);
        }

        boolean rc = mqttBroker.start();
        if (!rc) {
            AppLog.error("Cannot start Message Broker");
            mqttBroker = null;
            return false;
        }
        // dev stays null only if the TLS loopback transport failed to build; then no active port
        // is recorded.
        if (dev != null) {
            InetSocketAddress activeAddress = (InetSocketAddress) dev.getLocalSocketAddress();
            // Records the bound loopback port, which getActivePort() hands to openMessagePipe and
            // obtainMQTT.
            MqttBroker.setActivePort(activeAddress.getPort());
        }

        return true;
    }

    private void stopMqttBroker () {
        AppLog.info("Stop MQTT broker");
        if (mqttBroker != null) {
            // Listeners are cleared first, so the disconnects caused by stopping do not run
            // onPrimaryPipeDisconnected.
            mqttBroker.clearListeners();
            mqttBroker.stop();
            mqttBroker = null;
        }
    }

    /**
     * Connects a local MQTT client to the broker, subscribes to uma/# and hid/report, and waits up
     * to 2000 ms for that to finish. Returns true only if subscribing succeeded in time; the
     * connection stays in messagePipe either way.
     */
    private boolean openMessagePipe(int port) {
        try {
            boolean rc = false;

            MQTT mqtt = new MQTT();
            mqtt.setVersion("3.1.1");

            mqtt.setCleanSession(true);
            // Keep-alive is 30 s; up to three reconnect tries 1500 ms apart, with a back-off
            // multiplier of 1 so the delay never grows.
            mqtt.setKeepAlive((short)30);
            mqtt.setReconnectAttemptsMax(3);
            mqtt.setReconnectDelay(1500);
            mqtt.setReconnectBackOffMultiplier(1);
            mqtt.setTracer(new Tracer() {
                @Override
                public void debug(String message, Object... args) {
                    AppLog.info("(MessagePipe) " + message, args);
                }

                @Override
                public void onReceive(MQTTFrame frame) {
                }

                @Override
                public void onSend(MQTTFrame frame) {
                }
            });
            SSLContext context = getSslContext();
            if (context != null) {
                int localConnectionPort = MqttBroker.getActivePort();
                if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                    // No SSL connection on Android 5.0
                    mqtt.setHost("tcp://127.0.0.1:" + localConnectionPort);
                } else {
                    mqtt.setSslContext(context);
                    mqtt.setHost("tls://127.0.0.1:" + localConnectionPort);
                }
            } else {
                mqtt.setHost("tcp://127.0.0.1:" + port);
            }
            final WaitForResponse<Boolean> result = new WaitForResponse<Boolean>();
            messagePipe = mqtt.callbackConnection();
            final CallbackConnection connection = messagePipe;
            messagePipe.listener(new Listener() {
                @Override
                public void onConnected() {
                    AppLog.info("Message Pipe has connected");
                }

                @Override
                public void onDisconnected() {
                    AppLog.info("Message Pipe has disconnected");
                }

                @Override
                public void onPublish(UTF8Buffer topic, Buffer body, Runnable ack) {
                    // Messages are dropped while idle and their ack runnable is not called.
                    if (appMode == AppMode.APP_MODE_IDLE) {
                        return;
                    }

                    String topicStr = topic.toString();
                    // The report body is copied before posting, because dispatching MotionEvents
                    // must happen on the main thread.
                    if (topicStr.contains("hid/report")) {
                        final byte[] finalBody = body.toByteArray();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                handleHidReport(finalBody);
                            }
                        });
                    } else if (topicStr.contentEquals("uma/jsonrpc/mobile")) {
                        // JSON-RPC is parsed on the MQTT callback thread; handleJsonRpcMessage
                        // posts UI work itself.
                        handleJsonRpcMessage(new String(body.toByteArray()));
                    } else if (topicStr.equals("uma/disconnect")) {
                        notifyScreenLock(false);

                    } else if (topicStr.startsWith("uma/app/")) {
                        // substring(8) drops the eight characters of "uma/app/", so
                        // "uma/app/setup" yields "setup".
                        String uma_app = topic.toString().substring(8);
                        if (uma_app.contentEquals("setup")) {
                            // The legacy setup request is honored only in reduced or projection
                            // mode.
                            if (appMode == AppMode.APP_MODE_REDUCED
                                    || appMode == AppMode.APP_MODE_PROJECTION) {
                                handleResolutionSetup(body.toByteArray());
                            }
                        } else if (uma_app.contentEquals("lock")) {
                            notifyScreenLock(true);
                        } else if (uma_app.contentEquals("unlock")) {
                            notifyScreenLock(false);
                        }
                    }

                    // Acknowledges the delivery after the message has been handled or posted.
                    ack.run();
                }

                @Override
                public void onFailure(Throwable value) {
                    AppLog.error("Something error has occurred in Message Pipe");
                    AppLog.errorThrowable(value);
                    // Any pipe failure closes the connection and clears messagePipe.
                    closeMessagePipe();
                }
            });

            AppLog.info("Local MQTT client subscribes MQTT topics");

            // Connect and subscribe both run on the client's dispatch queue; subscribing is queued
            // only after the connect succeeds.
            connection.getDispatchQueue().execute(new Runnable() {
                @Override
                public void run() {
                    connection.connect(new org.fusesource.mqtt.client.Callback<Void>() {
                        @Override
                        public void onSuccess(Void value) {
                            final Topic[] topics = {
                                    new Topic("uma/#", QoS.AT_LEAST_ONCE),
                                    new Topic("hid/report", QoS.AT_MOST_ONCE),
                            };
                            connection.getDispatchQueue().execute(new Runnable() {
                                @Override
                                public void run() {
                                    connection.subscribe(topics, new org.fusesource.mqtt.client.Callback<byte[]>() {
                                        @Override
                                        public void onSuccess(byte[] value) {
                                            AppLog.info("Local MQTT client has successfully subscribed topics");
                                            result.send(true);
                                        }

                                        @Override
                                        public void onFailure(Throwable value) {
                                            AppLog.error("MQTT connect failed");
                                            AppLog.errorThrowable(value);
                                            result.send(false);
                                        }
                                    });
                                }
                            });
                        }

                        @Override
                        public void onFailure(Throwable value) {
                            AppLog.errorThrowable(value);
                            result.send(false);
                        }
                    });
                }
            });


            // Waits at most 2000 ms for the connect and subscribe callbacks.
            result.await(2000);
            // If no callback ran in time, value is still null and the result stays false.
            rc = (result.value != null) ? result.value : rc;
            return rc;

        } catch (URISyntaxException e) {
            AppLog.errorThrowable(e);
        } catch (InterruptedException e) {
            AppLog.error("Current thread has been interrupted while waiting for openMessagePipe completed");
        }

        return false;
    }

    /**
     * Returns null when not secure, when no key store is loaded, or when building the trust
     * context fails; null makes callers use plain TCP.
     */
    private SSLContext getSslContext() {
        SSLContext context = null;
        if (secure) {
            KeyStore keyStore = KeyStoreHolder.getInstance().getKeyStore();
            if (keyStore != null) {
                try {
                    context = SslContexts.createTrustContext(keyStore);
                    return context;
                } catch (GeneralSecurityException e) {
                    AppLog.errorThrowable(e);
                    return null;
                }
            } else {
                AppLog.error("KeyStore file is not loaded");
            }
        }

        return null;
    }

    private void closeMessagePipe() {
        if (messagePipe != null) {
            final CallbackConnection connection = messagePipe;
            // kill runs on the dispatch queue, and the field is cleared at once so later publishes
            // skip this connection.
            connection.getDispatchQueue().execute(new Runnable() {
                @Override
                public void run() {
                    connection.kill(null);
                }
            });
            messagePipe = null;
        }
    }

    /**
     * Accepts only codes 1 to 3; setAppMode sends 1 for reduced, 2 for projection or mirroring,
     * and 3 for shutdown. Returns false, sending nothing, for any other code.
     */
    private boolean notifyAppModeCap(int mode) {
        boolean validRet = true;
        switch (mode) {
            case 1:
                break;

            case 2:
                break;

            case 3:
                break;

            default:
                validRet = false;
                break;
        }

        if (validRet) {
            AppLog.debug("Notify AppMode cap=%d", mode);

            UMAMessageProcessor.AppModeNotification notification = new UMAMessageProcessor.AppModeNotification().cap(mode);
            sendJsonRpc(notification.toJson());
        }

        return validRet;
    }

    private void notifyDrivingRestriction(final DrivingRestrictionLevel level) {
        if (drivingRestrictionListener != null) {
            // The level is forwarded unchanged on the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (level == DrivingRestrictionLevel.DRIVING_RESTRICTION_CANCEL) {
                        drivingRestrictionListener.onDrivingRestrictionStateChanged(DrivingRestrictionLevel.DRIVING_RESTRICTION_CANCEL);
                    } else if (level == DrivingRestrictionLevel.DRIVING_RESTRICTION_DEFAULT) {
                        drivingRestrictionListener.onDrivingRestrictionStateChanged(DrivingRestrictionLevel.DRIVING_RESTRICTION_DEFAULT);
                    } else if (level == DrivingRestrictionLevel.DRIVING_RESTRICTION_STRICT) {
                        drivingRestrictionListener.onDrivingRestrictionStateChanged(DrivingRestrictionLevel.DRIVING_RESTRICTION_STRICT);
                    }
                }
            });
        }
    }

    /**
     * Synchronized because it is called from the MQTT thread, the driver listeners and the main
     * thread; it changes screenLocked and screenLockDeferred together.
     */
    private synchronized void notifyScreenLock(final boolean locked) {
        // While USB waits for permission, a lock that would change the state to locked is
        // deferred, unless Wi-Fi transition is enabled and no Wi-Fi transport is connected.
        if (UsbChannel.getInstance().getState() == SlipDriver.ChannelState.WAITING_PERMISSION) {
            if (AppMetadata.getInstance().getMetaBoolean("uie.renretor.rtsp.SUPPORT_WIFI_TRANSITION", false) && !isWifiTransportConnected()) {
                AppLog.debug("notifyScreenLock: USB is connecting, but we connected to WiFiTransport.");
            } else {
                if (!screenLocked && locked) {
                    AppLog.debug("Deferring lock screen because of USB permission dialog");
                    screenLockDeferred = true;

                    return;
                }
            }
        }

        // Any unlock cancels a lock that is still deferred.
        if (!locked) {
            screenLockDeferred = false;
        }

        // Only a real change is delivered; a repeated lock or unlock is ignored.
        if (screenLocked != locked) {
            screenLockDeferred = false;
            screenLocked = locked;

            if (screenLockStateListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.debug("Notifying screen lock state=" + (locked ? "locked" : "unlocked"));
                        screenLockStateListener.onScreenLockStateChanged(locked);
                    }
                });
            }
        }
    }

    /*
     * Notify the state of the application to the HU.
     */
    private void notifyAppState(final AppState state) {
        // States map to codes 1 (active), 2 (inactive) and 3 (background) in the notification sent
        // to the HU.
        switch (state) {
            case APP_STATE_ACTIVE:
                UMAMessageProcessor.HSAppStateNotification active = new UMAMessageProcessor.HSAppStateNotification().state(1);
                sendJsonRpc(active.toJson());
                break;
            case APP_STATE_INACTIVE:
                UMAMessageProcessor.HSAppStateNotification inactive = new UMAMessageProcessor.HSAppStateNotification().state(2);
                sendJsonRpc(inactive.toJson());
                break;
            case APP_STATE_BACKGROUND:
                UMAMessageProcessor.HSAppStateNotification background = new UMAMessageProcessor.HSAppStateNotification().state(3);
                sendJsonRpc(background.toJson());
                break;
        }
    }

    /**
     * HU-bound JSON-RPC goes on uma/jsonrpc/accessory with at-least-once delivery and no retained
     * flag.
     */
    private void sendJsonRpc(String message) {
        sendJsonRpc(message, QoS.AT_LEAST_ONCE, false);
    }

    private void sendJsonRpc(final String message, final QoS qos, final boolean retained) {
        publishMessage("uma/jsonrpc/accessory", message, qos, retained);
    }

    /**
     * Silently drops the message when the pipe is closed; failures in the publish callback are
     * only logged.
     */
    private void publishMessage(final String topic, final String message, final QoS qos, final boolean retained) {
        if (messagePipe != null) {
            // Unify all publish event handling to one thread.
            final CallbackConnection connection = messagePipe;
            connection.getDispatchQueue().execute(new Runnable() {
                @Override
                public void run() {
                    connection.publish(topic, message.getBytes(), qos, retained, new org.fusesource.mqtt.client.Callback<Void>() {
                        @Override
                        public void onSuccess(Void value) {
                        }

                        @Override
                        public void onFailure(Throwable value) {
                            AppLog.error("%s", value);
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs on the MQTT callback thread. It dispatches on the parsed class; anything that touches
     * the UI, the video link or app listeners is posted to the main thread.
     */
    private void handleJsonRpcMessage(String message) {
        AppLog.info(">>> %s", message);

        Object parsedMessage = messageProcessor.parseMessage(message);
        if (parsedMessage instanceof UMAMessageProcessor.SetupRequest) {
            final UMAMessageProcessor.SetupRequest request = (UMAMessageProcessor.SetupRequest)parsedMessage;
            // Stored before mode decisions, because updateCapability and the USB listener compare
            // its height with 178.
            remoteScreenSize = new Point(request.widthPixels(), request.heightPixels());

            UMAOBSystemData obSystemData = UMAOBSystemData.getInstance();
            String model = request.model();
            String remoteDeviceType = "";
            String remoteDevice = "";

            // Reads one letter right after the last dot and one letter eleven places past it.
            // "a.bc" gives type "B" and no device letter; a device letter needs at least twelve
            // characters after the dot.
            if (model != null) {
                int pos = model.lastIndexOf('.');
                if (pos >= 0 && pos < model.length() - 2) {
                    remoteDeviceType = model.substring(pos + 1, pos + 2).toUpperCase();
                    if (pos < model.length() - 12) {
                        remoteDevice = model.substring(pos + 11, pos + 12);
                    }
                }
            }

            // The whole model string is stored, not only the extracted letter.
            obSystemData.setDeviceType(model);
            obSystemData.setRemoteDevice(remoteDevice);

            {
                String bdaddr = request.bdaddr();
                if (bdaddr != null) {
                    obSystemData.setBluetoothAddress(bdaddr);
                }

                String appVersion = request.appVersion();
                if (appVersion != null) {
                    obSystemData.setHuAppVersion(appVersion);
                }

                String messageVersion = request.appMessageVersion();
                if (messageVersion != null) {
                    obSystemData.setAppMessageVersion(messageVersion);
                }
            }
            // Maps the letter to headunitType: L gives 2, T gives 1, and anything else, including
            // empty, gives 0.
            if (remoteDeviceType.contentEquals("L")) {
                headunitType = 2;
            } else if (remoteDeviceType.contentEquals("T")) {
                headunitType = 1;
            } else {
                headunitType = 0;
            }

            // Maps the device character to hmiVariant: "1" gives 1, "0" gives 0, and anything
            // else, including empty, gives 2. Variant 1 enables the layout resend in
            // startVideoLink and the cursor control patterns in handleHidReport.
            if (remoteDevice.contentEquals("1")) {
                hmiVariant = 1;
            } else if (remoteDevice.contentEquals("0")) {
                hmiVariant = 0;
            } else {
                hmiVariant = 2;
            }
            // Locales from the setup request replace the stored ones only if both parse.
            applyLocale(request.locale(), request.displayLocale());

            if (appMode.equals(AppMode.APP_MODE_MIRRORING)) {
                WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);

                // Example: phone 1920x1080 and HU 800x480 give scaleX 2.4 and scaleY 2.25; the
                // larger, 2.4, becomes the common scale.
                scaleX = (double)metrics.widthPixels / request.widthPixels();
                scaleY = (double)metrics.heightPixels / request.heightPixels();
                double scale = Math.max(scaleX, scaleY);

                // Center the content when aspect ratios differ
                if (scaleX < scaleY) {
                    // Here the HU is relatively wider: its width beyond the height-matched target
                    // is split into a horizontal offset scaled to phone pixels.
                    double targetWidth = (double) request.heightPixels() * metrics.widthPixels / metrics.heightPixels;
                    contentOffset.x = (int)((request.widthPixels() - targetWidth) / 2.0 * scale);
                } else if (scaleX > scaleY) {
                    // With the example numbers the target height is 800*1080/1920 = 450, so the y
                    // offset is (480-450)/2*2.4 = 36.
                    double targetHeight = (double) request.widthPixels() * metrics.heightPixels / metrics.widthPixels;
                    contentOffset.y = (int)((request.heightPixels() - targetHeight) / 2.0 * scale);
                }
                scaleX = scaleY = scale;
            }

            // The HU's average bitrate wins if positive; otherwise 6 000 000 over a connected USB
            // link or 3 000 000 otherwise.
            final int bitrate = request.avgBps() > 0 ? request.avgBps() :
                    (UsbChannel.getInstance().getState() == SlipDriver.ChannelState.CONNECTED) ? 6000000 : 3000000;

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The service may have stopped between parsing and this runnable.
                    if (appMode == AppMode.APP_MODE_IDLE) {
                        AppLog.info("service already stopped, not processing Setup request");
                        return;
                    }
                    AppLog.info("processing Setup request on main thread");
                    // Runs when the display is ready: it sends a success response with the video
                    // port and enters projection mode if the capability still allows it.
                    final Runnable readyCallback = new Runnable() {
                        @Override
                        public void run() {
                            final int videoServerPort = AppMetadata.getInstance().getMetaInt("uie.renretor.rtsp.PORT", 0);
                            UMAMessageProcessor.SetupResponse response = new UMAMessageProcessor.SetupResponse()
                                    .code(UMAMessageProcessor.SetupResponse.CODE_SUCCESS)
                                    .videoPort(videoServerPort)
                                    .id(request.id());

                            // With Bluetooth connected, the USB address is added to the response
                            // only when it differs from the SPP address.
                            if (SppDriver.getInstance().getState() == SlipDriver.ChannelState.CONNECTED) {
                                // USB vs Bluetooth
                                AppMetadata metadata = AppMetadata.getInstance();
                                String sppAddr = metadata.getMetaString("uie.renretor.spp.IP_ADDRESS", null);
                                String usbAddr = metadata.getMetaString("uie.renretor.usb.IP_ADDRESS", null);
                                if (!sppAddr.contentEquals(usbAddr)) {
                                    response.videoAddress(usbAddr);
                                }
                            }
                            sendJsonRpc(response.toJson());

                            if (modeCapability.equals(ModeCapability.MODE_CAP_PROJECTION)) {
                                setAppMode(UMAProjectorService.AppMode.APP_MODE_PROJECTION);
                            }
                        }
                    };

                    // Refreshes the capability from screen size, USB, Wi-Fi and screen-on state
                    // before choosing a reply.
                    updateCapability();
                    if (modeCapability == ModeCapability.MODE_CAP_PROJECTION) {
                        boolean transferMode = AppMetadata.getInstance().getMetaBoolean("uie.renretor.rtsp.SUPPORT_WIFI_TRANSITION", false);
                        boolean mustStop = false;
                        // In Wi-Fi transition mode, a USB link without any Wi-Fi MQTT connection
                        // is refused and the service enters shutdown mode.
                        if (appMode != UMAProjectorService.AppMode.APP_MODE_SHUTDOWN
                                && transferMode
                                && UsbChannel.getInstance().getState() == SlipDriver.ChannelState.CONNECTED
                                && !isWifiTransportConnected()) {
                            AppLog.debug("USB permission was granted, but we are on WiFi connection. setAppMode to SHUTDOWN.");

                            UMAMessageProcessor.SetupResponse response = new UMAMessageProcessor.SetupResponse()
                                    .code(UMAMessageProcessor.SetupResponse.CODE_CANNOT_START_VIDEO_LINK)
                                    .id(request.id());
                            sendJsonRpc(response.toJson());

                            mustStop = true;
                            setAppMode(UMAProjectorService.AppMode.APP_MODE_SHUTDOWN);
                        }

                        // A failed video link start still sends a failure code and switches to
                        // projection mode.
                        if (!mustStop && !startVideoLink(request.widthPixels(), request.heightPixels(), displayDensity, readyCallback, bitrate)) {
                            UMAMessageProcessor.SetupResponse response = new UMAMessageProcessor.SetupResponse()
                                    .code(UMAMessageProcessor.SetupResponse.CODE_CANNOT_START_VIDEO_LINK)
                                    .id(request.id());
                            sendJsonRpc(response.toJson());
                            setAppMode(UMAProjectorService.AppMode.APP_MODE_PROJECTION);
                        }
                    } else if (modeCapability == ModeCapability.MODE_CAP_REDUCE_MODE) {
                        // Reduced mode answers with success without a video port and starts no
                        // video.
                        UMAMessageProcessor.SetupResponse response = new UMAMessageProcessor.SetupResponse()
                                .code(UMAMessageProcessor.SetupResponse.CODE_SUCCESS)
                                .id(request.id());
                        sendJsonRpc(response.toJson());
                        setAppMode(UMAProjectorService.AppMode.APP_MODE_REDUCED);
                    }
                }
            });
        } else if (parsedMessage instanceof UMAMessageProcessor.HistoryBackRequest) {
            final UMAMessageProcessor.HistoryBackRequest request = (UMAMessageProcessor.HistoryBackRequest)parsedMessage;
            final UMAMessageProcessor.HistoryBackResponse response = new UMAMessageProcessor.HistoryBackResponse(request.id);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Code 1 reports nothing to go back to; the active presentation handles back
                    // only when there is somewhere to go.
                    synchronized (UMAProjectorService.this) {
                        UMAPresentation presentation = UMAProjectorService.this.getPresentation();
                        // Code 1 reports nothing to go back to: no active presentation, or at
                        // most one stacked presentation and the active one cancelable. Otherwise
                        // the active presentation handles back and code 0 is sent.
                        if (presentation == null || (presentationStack.size() <= 1 && presentation.isCancelable()))  {
                            response.code(1);
                        } else {
                            presentation.onBackPressed();
                            response.code(0);// success
                        }
                    }
                    // A touch activity also receives back, and the code is then forced to 0.
                    if (touchActivity != null && touchActivity.get() != null) {
                        touchActivity.get().onBackPressed();
                        response.code(0);// success
                    }

                    sendJsonRpc(response.toJson());
                }
            });
        } else if (parsedMessage instanceof UMAMessageProcessor.DrivingRestrictionNotification) {
            int level = ((UMAMessageProcessor.DrivingRestrictionNotification)parsedMessage).level();

            // Levels 0 to 2 map to cancel, default and strict; any other level is ignored.
            if (level == 0) {
                notifyDrivingRestriction(DrivingRestrictionLevel.DRIVING_RESTRICTION_CANCEL);
                updateSystemData(UMAOBSystemData.SystemDataType.DRIVING_RESTRICTION, DrivingRestrictionLevel.DRIVING_RESTRICTION_CANCEL);
            } else if (level == 1) {
                notifyDrivingRestriction(DrivingRestrictionLevel.DRIVING_RESTRICTION_DEFAULT);
                updateSystemData(UMAOBSystemData.SystemDataType.DRIVING_RESTRICTION, DrivingRestrictionLevel.DRIVING_RESTRICTION_DEFAULT);
            } else if (level == 2) {
                notifyDrivingRestriction(DrivingRestrictionLevel.DRIVING_RESTRICTION_STRICT);
                updateSystemData(UMAOBSystemData.SystemDataType.DRIVING_RESTRICTION, DrivingRestrictionLevel.DRIVING_RESTRICTION_STRICT);
            }
        } else if (parsedMessage instanceof UMAMessageProcessor.ScreenLockoutNotification) {
            boolean lock = ((UMAMessageProcessor.ScreenLockoutNotification)parsedMessage).lock();
            notifyScreenLock(lock);
        } else if (parsedMessage instanceof UMAMessageProcessor.HUAppStateNotification) {
            int state = ((UMAMessageProcessor.HUAppStateNotification)parsedMessage).state();
            // State 1 broadcasts that the HU app is closing; state 3 handles the loss without
            // launching the companion app. Other states are ignored.
            switch (state) {
                case 1:
                    Intent intent = new Intent();
                    intent.setAction(UMAProjectorService.ACTION_HUAPP_CLOSING);
                    getApplicationContext().sendBroadcast(intent);
                    break;
                case 3:
                    onPrimaryPipeDisconnected(false);
                    break;
            }
        } else if (parsedMessage instanceof UMAMessageProcessor.ChangeModesNotification) {

        } else if (parsedMessage instanceof UMAMessageProcessor.PRNDLNotification) {
            UMAMessageProcessor.PRNDLNotification notification = (UMAMessageProcessor.PRNDLNotification)parsedMessage;
            // The lever value wins; status is used only when the lever reads 0, and a final 0
            // updates nothing.
            int gear = notification.lever();
            if (gear == 0) {
                gear = notification.status(); // fall back
            }

            AppLog.info("PRNDL state change: %d", gear);
            if (gear != 0 && prndlListener != null) {
                final int finalGear = gear;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        switch (finalGear) {
                            case 1:
                                prndlListener.onPRNDLChanged(PRNDL.PRNDL_PARKING);
                                break;
                            case 2:
                                prndlListener.onPRNDLChanged(PRNDL.PRNDL_REVERSE);
                                break;
                            case 3:
                                prndlListener.onPRNDLChanged(PRNDL.PRNDL_NEUTRAL);
                                break;
                            case 4:
                                prndlListener.onPRNDLChanged(PRNDL.PRNDL_DRIVE);
                                break;
                            case 5:
                                prndlListener.onPRNDLChanged(PRNDL.PRNDL_LOW);
                                break;
                        }
                    }
                });
            }
            // System data is updated even without a PRNDL listener.
            if (gear != 0) {
                PRNDL state = null;
                switch (gear) {
                    case 1:
                        state = PRNDL.PRNDL_PARKING;
                        break;
                    case 2:
                        state = PRNDL.PRNDL_REVERSE;
                        break;
                    case 3:
                        state = PRNDL.PRNDL_NEUTRAL;
                        break;
                    case 4:
                        state = PRNDL.PRNDL_DRIVE;
                        break;
                    case 5:
                        state = PRNDL.PRNDL_LOW;
                        break;
                }
                updateSystemData(UMAOBSystemData.SystemDataType.PRNDL, state);
            }
        } else if (parsedMessage instanceof UMAMessageProcessor.HUKeyboardResponse) {
            final UMAMessageProcessor.HUKeyboardResponse response = (UMAMessageProcessor.HUKeyboardResponse)parsedMessage;

            // The listener is removed before it is called, so a duplicate response finds nothing.
            // The call runs on the MQTT thread.
            final HUKeyboardUtil.EditResponseListener listener = keyboardListeners.get(response.id());
            if (listener != null) {
                keyboardListeners.remove(response.id());

                listener.editingComplete(response.getResult());
            }
        } else if (parsedMessage instanceof UMAMessageProcessor.JsonRpcError) {
            final UMAMessageProcessor.JsonRpcError response = (UMAMessageProcessor.JsonRpcError)parsedMessage;
            // JSON-RPC errors are matched only against keyboard requests; other error ids are
            // dropped.
            final HUKeyboardUtil.EditResponseListener listener = keyboardListeners.get(response.getId());
            if (listener != null) {
                keyboardListeners.delete(response.getId());

                listener.editingCanceled(response.getCode(), response.getMessage(), (String) response.getData());
            }
        } else if (parsedMessage instanceof UMAMessageProcessor.NightModeNotification) {
            final UMAMessageProcessor.NightModeNotification notification = (UMAMessageProcessor.NightModeNotification)parsedMessage;

            AppLog.debug("Night mode changed: " + notification.on());
            if (nightModeListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        nightModeListener.onNightModeChanged(notification.on());
                    }
                });
            }

            updateSystemData(UMAOBSystemData.SystemDataType.NIGHT_MODE, new Boolean(notification.on()));
        } else if (parsedMessage instanceof UMAMessageProcessor.SystemDataNotification) {
            UMAMessageProcessor.SystemDataNotification notification = (UMAMessageProcessor.SystemDataNotification)parsedMessage;
            handleSystemDataNotification(notification);
        } else if (parsedMessage instanceof UMAMessageProcessor.ReadSystemDataResponse) {
            UMAMessageProcessor.ReadSystemDataResponse response = (UMAMessageProcessor.ReadSystemDataResponse)parsedMessage;
            handleReadSystemDataResponse(response);
        } else if (parsedMessage instanceof UMAMessageProcessor.ParsedResponseAlt) {
            UMAMessageProcessor.ParsedResponseAlt response = (UMAMessageProcessor.ParsedResponseAlt)parsedMessage;
            final int id = response.getId();
            final AudioDuckingResponseListener listener = duckingListeners.get(id);
            if (listener != null) {
                duckingListeners.remove(id);

                final AudioDuckingResponseListener.DuckingResult result = response.getResult() == 0 ?
                        AudioDuckingResponseListener.DuckingResult.SUCCESS :
                        AudioDuckingResponseListener.DuckingResult.FAILURE;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.duckingResult(result);
                    }
                });
            }
        } else if (parsedMessage instanceof UMAMessageProcessor.ParsedResponse) {
            UMAMessageProcessor.ParsedResponse response = (UMAMessageProcessor.ParsedResponse)parsedMessage;
            final int id = response.getId();
            final AudioDuckingResponseListener listener = duckingListeners.get(id);
            if (listener != null) {
                duckingListeners.remove(id);

                final AudioDuckingResponseListener.DuckingResult result = response.getResult() == 0 ?
                        AudioDuckingResponseListener.DuckingResult.SUCCESS :
                        AudioDuckingResponseListener.DuckingResult.FAILURE;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.unduckingResult(result);
                    }
                });
            }
        } else if (parsedMessage instanceof UMAMessageProcessor.RTIClearLayoutResponse) {
            UMAMessageProcessor.RTIClearLayoutResponse response = (UMAMessageProcessor.RTIClearLayoutResponse)parsedMessage;
            // The response id completes the pending clear that clearRtiLayout started.
            UMALayoutManager.getInstance(this).dispatchSuccess(response.id());

        } else if (parsedMessage instanceof UMAMessageProcessor.LocaleIdentifier) {
            UMAMessageProcessor.LocaleIdentifier response = (UMAMessageProcessor.LocaleIdentifier)parsedMessage;
            applyLocale(response.locale(), response.displayLocale());
        } else if (parsedMessage instanceof UMAMessageProcessor.ShowErrorResponse) {
            UMAMessageProcessor.ShowErrorResponse response = (UMAMessageProcessor.ShowErrorResponse)parsedMessage;
            notifyShowErrorResult(response.id(), response.code());
        } else if (parsedMessage instanceof UMAMessageProcessor.HUUSBStateNotification) {
            // Only state value 2 counts as host connected; every other value means disconnected.
            final boolean connected = ((UMAMessageProcessor.HUUSBStateNotification)parsedMessage).state() == 2;

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    UsbChannel.getInstance().setHostConnected(connected);
                }
            });
        }
    }

    /**
     * Runs on the main thread. Each converted MotionEvent goes to the touch dialog if set, else
     * the active presentation, else in mirroring mode to the touch activity; every event is
     * recycled afterwards.
     */
    private void handleHidReport(byte[] body) {
        try {
            for (MotionEvent event : touchConverter.toMotionEvents(body, scaleX, scaleY, contentOffset)) {
                Dialog dialog = null;
                if (touchDialog != null && touchDialog.get() != null) {
                    dialog = touchDialog.get();
                } else {
                    dialog = activePresentation;
                }

                // Events reach a plain dialog in its window coordinates, so its on-screen position
                // is subtracted; presentations fill the virtual display and need no shift.
                if (dialog != null) {
                    if (!(dialog instanceof UMAPresentation)) {
                        int[] locs = new int[2];
                        dialog.getWindow().getDecorView().getLocationOnScreen(locs);
                        event.offsetLocation(-locs[0], -locs[1]);
                    }

                    // HMI variant 1 sends cursor reports where the tertiary button state means
                    // pressed; the layout manager's pattern decides how they become touches.
                    if (hmiVariant == 1) {
                        UMALayoutManager.UMARTILayoutCursorControlPattern pattern = UMALayoutManager.getCursorControlPattern();
                        switch (pattern) {
                            case PATTERN_A:
                            case PATTERN_B:
                                // Patterns A and B pass a cancel through and reset the pressed
                                // state.
                                if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                                    dialog.dispatchTouchEvent(event);
                                    touchDown = false;
                                    break;
                                }

                                boolean pressNow = (event.getButtonState() == MotionEvent.BUTTON_TERTIARY);
                                if (pressNow) {// Button down
                                    // Acts only on the first report of a press: beeps if enabled
                                    // and synthesizes a tap, DOWN at the press time and UP 50 ms
                                    // later at the same point.
                                    if (!touchDown) {
                                        touchDown = true;
                                        touchDownTime = event.getEventTime();

                                        if (beepSound == BeepSound.BEEP_SOUND_DEFAULT) {
                                            if (beepPlayer != null) {
                                                beepPlayer.play();
                                            }
                                        }

                                        // Synthesize a tap
                                        MotionEvent downCopyEvent, upCopyEvent;
                                        downCopyEvent = MotionEvent.obtain(touchDownTime,
                                                touchDownTime, MotionEvent.ACTION_DOWN, event.getX(),
                                                event.getY(), 1, 1, 0, 0, 0, 0, 0);

                                        upCopyEvent = MotionEvent.obtain(touchDownTime,
                                                touchDownTime + 50, MotionEvent.ACTION_UP, event.getX(),
                                                event.getY(), 1, 1, 0, 0, 0, 0, 0);

                                        event.setAction(MotionEvent.ACTION_DOWN);
                                        // The original event is not dispatched in patterns A and
                                        // B; only the synthesized tap is.
                                        dialog.dispatchTouchEvent(downCopyEvent);

                                        dialog.dispatchTouchEvent(upCopyEvent);
                                        upCopyEvent.recycle();
                                    }
                                } else { // Button up
                                    // Any report without the tertiary button ends the press, so
                                    // the next press taps again.
                                    touchDown = false;
                                }

                                break;
                            case PATTERN_C:
                                // Pattern C records the press time when a new press starts, then
                                // rebuilds each event with that down time so gestures keep one
                                // consistent start.
                                if (!touchDown) {
                                    if (event.getButtonState() == MotionEvent.BUTTON_TERTIARY) {
                                        touchDownTime = event.getEventTime();
                                    }
                                }
                                // create copy event with the recorded down time
                                MotionEvent motionEventCopy;
                                {
                                    long downTime = touchDownTime;
                                    long eventTime = event.getEventTime();
                                    int action = event.getAction();

                                    final int pointerCount = event.getPointerCount();
                                    MotionEvent.PointerProperties[] pointerProps = null;
                                    MotionEvent.PointerCoords[] pointerCoords = null;
                                    if (pointerCount > 0) {
                                        pointerProps = new MotionEvent.PointerProperties[pointerCount];
                                        pointerCoords = new MotionEvent.PointerCoords[pointerCount];

                                        for (int i = 0; i < pointerCount; ++i) {
                                            pointerProps[i] = new MotionEvent.PointerProperties();
                                            event.getPointerProperties(i, pointerProps[i]);

                                            pointerCoords[i] = new MotionEvent.PointerCoords();
                                            event.getPointerCoords(i, pointerCoords[i]);
                                        }
                                    }

                                    int metaState = event.getMetaState();
                                    int buttonState = event.getButtonState();
                                    float xPrecision = event.getXPrecision();
                                    float yPrecision = event.getYPrecision();
                                    int deviceId = event.getDeviceId();
                                    int edgeFlags = event.getEdgeFlags();
                                    int source = event.getSource();
                                    int flags = event.getFlags();

                                    // Copies every pointer, state and device field, changing only
                                    // the down time.
                                    motionEventCopy = MotionEvent.obtain(downTime, eventTime, action, pointerCount,
                                            pointerProps, pointerCoords, metaState, buttonState, xPrecision, yPrecision,
                                            deviceId, edgeFlags, source, flags);
                                }
                                event = motionEventCopy;

                                // Single-pointer reports are also kept in pendingTouch, and their
                                // action is rewritten by button state: first press DOWN, held
                                // press MOVE, release UP.
                                if (motionEventCopy.getPointerCount() == 1) {
                                    pendingTouch = MotionEvent.obtain(motionEventCopy);

                                    if (motionEventCopy.getAction() == MotionEvent.ACTION_CANCEL) {
                                        touchDown = false;
                                    } else if (motionEventCopy.getButtonState() == MotionEvent.BUTTON_TERTIARY) {// Button down
                                        if (!touchDown) {
                                            touchDown = true;
                                            motionEventCopy.setAction(MotionEvent.ACTION_DOWN);
                                        } else {
                                            motionEventCopy.setAction(MotionEvent.ACTION_MOVE);
                                        }
                                    } else {
                                        touchDown = false;
                                        motionEventCopy.setAction(MotionEvent.ACTION_UP);
                                    }
                                } else {
                                    // A multi-pointer cancel resets the press, becomes
                                    // pendingTouch and is dispatched at once.
                                    if (motionEventCopy.getAction() == MotionEvent.ACTION_CANCEL) {
                                        touchDown = false;
                                        pendingTouch = MotionEvent.obtain(motionEventCopy);
                                        dialog.dispatchTouchEvent(motionEventCopy);

                                        break;
                                    } else {
                                        // Otherwise the pending single-pointer event is sent
                                        // first, a MOVE turned into DOWN, and the current event
                                        // becomes the new pendingTouch without being dispatched
                                        // now.
                                        if (pendingTouch != null) {
                                            if (pendingTouch.getPointerCount() == 1 && pendingTouch.getAction() == MotionEvent.ACTION_MOVE) {
                                                pendingTouch.setAction(MotionEvent.ACTION_DOWN);
                                            }

                                            dialog.dispatchTouchEvent(pendingTouch);
                                            pendingTouch.recycle();

                                            pendingTouch = MotionEvent.obtain(motionEventCopy);
                                            break;
                                        }
                                    }
                                }

                                dialog.dispatchTouchEvent(motionEventCopy);
                                break;
                            default:
                                break;
                        }
                    } else {
                        // Other variants send the event unchanged, beeping on ACTION_DOWN if
                        // enabled.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (beepSound == BeepSound.BEEP_SOUND_DEFAULT) {
                                if (beepPlayer != null) {
                                    beepPlayer.play();
                                }
                            }
                        }
                        dialog.dispatchTouchEvent(event);
                    }
                } else if (appMode.equals(AppMode.APP_MODE_MIRRORING)) {
                    // Mirroring without a presentation: a touch dialog gets the event in its own
                    // window coordinates, else the touch activity gets it as is.
                    if ((touchDialog != null) && (touchDialog.get() != null)) {
                        int[] locs = new int[2];
                        touchDialog.get().getWindow().getDecorView().getLocationOnScreen(locs);
                        event.offsetLocation(-locs[0], -locs[1]);
                        touchDialog.get().dispatchTouchEvent(event);
                    } else if (touchActivity != null && touchActivity.get() != null) {
                        touchActivity.get().dispatchTouchEvent(event);
                    }
                }
                event.recycle();
            }
        } catch(Exception e) {
            AppLog.errorThrowable(e);
        }
    }

    /**
     * Handles the legacy setup message, a JSON object whose "ss" holds "WIDTHxHEIGHT", for example
     * "800x480". Malformed or non-positive sizes answer status -1.
     */
    private void handleResolutionSetup(byte[] body) {
        try {
            JSONObject rcv_msg = new JSONObject(new String(body));
            String resolution = rcv_msg.getString("ss");
            String[] hsvr_screen_size = resolution.split("x");
            if (hsvr_screen_size.length != 2) {
                AppLog.warn("Invalid set up message received");
                publishSetupAck(-1);
                return;
            }

            final int hsvrWidth = Integer.valueOf(hsvr_screen_size[0]);
            final int hsvrHeight = Integer.valueOf(hsvr_screen_size[1]);

            if (hsvrWidth <= 0 || hsvrHeight <= 0) {
                AppLog.warn("Invalid set up message received");
                publishSetupAck(-1);
                return;
            }
            // The legacy path sets separate axis scales from the default display's metrics and
            // adds no centering offset.
            if (appMode.equals(AppMode.APP_MODE_MIRRORING)) {
                WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getMetrics(metrics);

                scaleX = (double) metrics.widthPixels / hsvrWidth;
                scaleY = (double) metrics.heightPixels / hsvrHeight;
            }

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    final Runnable readyCallback = new Runnable() {
                        @Override
                        public void run() {
                            publishSetupAck(0);
                        }
                    };

                    // The legacy path always asks for 6 000 000 bps; the ack is sent from
                    // readyCallback or as -1 on failure.
                    if (!startVideoLink(hsvrWidth, hsvrHeight, displayDensity, readyCallback, 6000000)) {
                        AppLog.error("Cannot start Video Link service");
                        publishSetupAck(-1);
                    }
                }
            });
        } catch (JSONException | NumberFormatException e) {
            AppLog.warn("Invalid set up message received");
            publishSetupAck(-1);
        }
    }

    /**
     * Skips silently when the pipe or broker is gone. For status 0 and video port 5000 the body is
     * {"status": "0", "video_port": 5000}: the status is quoted and the port is not.
     */
    private void publishSetupAck(int status) {
        if (messagePipe == null || mqttBroker == null) {
            AppLog.warn("Message Pipe is closed");
            return;
        }

        final String topic = "uma/app/setup_ack";
        final int videoServerPort = AppMetadata.getInstance().getMetaInt("uie.renretor.rtsp.PORT", 0);
        final String message = "{\"status\": \"" + status + "\", \"video_port\": " + videoServerPort + "}";
        final QoS qos = QoS.AT_LEAST_ONCE;
        final boolean retained = false;

        final CallbackConnection connection = messagePipe;
        connection.getDispatchQueue().execute(new Runnable() {
            @Override
            public void run() {
                connection.publish(topic, message.getBytes(), qos, retained,
                        new org.fusesource.mqtt.client.Callback<Void>() {
                            @Override
                            public void onSuccess(Void value) {
                                // Do nothing
                            }

                            @Override
                            public void onFailure(Throwable value) {
                                // Do nothing
                            }
                        });
            }
        });
    }

    /**
     * An unknown type code returns without any change.
     */
    private void handleSystemDataNotification(UMAMessageProcessor.SystemDataNotification notification) {
        UMAOBSystemData.SystemDataType type = UMAOBSystemData.SystemDataType.fromCode(notification.type());
        if (type == null) {
            return;
        }

        updateSystemData(type, notification.data());
    }

    /**
     * The cast in each case must match the payload type; GPS also accepts a string form.
     */
    private static void updateSystemData(UMAOBSystemData.SystemDataType type, Object data) {
        UMAOBSystemData obSystemData = UMAOBSystemData.getInstance();

        switch (type) {
            case GPS             :
                // A JsonArray and a String are both stored; any other payload type is ignored.
                if (data instanceof JsonArray) {
                    obSystemData.setGpsData((JsonArray) data);
                    break;
                } else if (data instanceof String) {
                    obSystemData.setGpsFromString((String)data);
                }
                break;

            case E_CODE          :
                obSystemData.setECode((String)data);
                break;

            case TOTAL_MILEAGE   :
                obSystemData.setTotalMileage((String)data);
                break;

            case VEHICLE_SPEED   :
                obSystemData.setVehicleSpeed((Number)data);
                break;

            case DRIVING_RESTRICTION:
                obSystemData.setDrivingRestriction((DrivingRestrictionLevel)data);
                break;
            case PRNDL:
                obSystemData.setPrndl((PRNDL)data);
                break;
            case NIGHT_MODE:
                obSystemData.setNightMode((Boolean)data);
                break;
            default:
                break;
        }
    }

    /**
     * Same unknown-type rule as notifications.
     */
    private void handleReadSystemDataResponse(UMAMessageProcessor.ReadSystemDataResponse response) {
        UMAOBSystemData.SystemDataType type = UMAOBSystemData.SystemDataType.fromCode(response.type());
        if (type == null) {
            return;
        }

        updateSystemData(type, response.data());
    }

    /**
     * Null before onCreate and after onDestroy.
     */
    public static Handler getTransportHandler() {
        if (transportThread != null) {
            return transportThread.getHandler();
        } else {
            return null;
        }
    }

    public TransportErrorListener getMessagePipeErrorListener() {
        return transportErrorListener;
    }

    private void notifyShowErrorResult(final int id, final int result) {
        // The listener is removed before the posted call, so each id is answered at most once.
        final ShowErrorResponseListener listener = errorListeners.get(id);
        if (listener != null) {
            errorListeners.remove(id);

            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(result);
                }
            });
        }
    }

    /**
     * Recomputes modeCapability: USB plus an HU taller than 178 px raises it to projection, and
     * 178 px or less lowers it. Wi-Fi transition with Wi-Fi or AP on also raises it, and a known
     * screen-off lowers it.
     */
    private void updateCapability() {
        if (remoteScreenSize != null) {
            if (modeCapability != ModeCapability.MODE_CAP_PROJECTION
                    && remoteScreenSize.y > 178
                    && UsbChannel.getInstance().getState() == SlipDriver.ChannelState.CONNECTED) {
                modeCapability = ModeCapability.MODE_CAP_PROJECTION;
            }
            if (modeCapability == ModeCapability.MODE_CAP_PROJECTION
                    && remoteScreenSize.y <= 178) {
                modeCapability = ModeCapability.MODE_CAP_REDUCE_MODE;
            }
        }

        // Transition mode lets Wi-Fi or an access point alone justify projection.
        boolean transitionMode = AppMetadata.getInstance().getMetaBoolean("uie.renretor.rtsp.SUPPORT_WIFI_TRANSITION", false);
        if (modeCapability != UMAProjectorService.ModeCapability.MODE_CAP_PROJECTION && transitionMode && UMAProjectorService.isWifiOrApEnabled(getApplicationContext())) {
            modeCapability = ModeCapability.MODE_CAP_PROJECTION;
        }

        if (modeCapability.equals(UMAProjectorService.ModeCapability.MODE_CAP_PROJECTION)) {
            // If the screen is off, reduced mode
            if (screenReceiver != null) {
                // isScreenOn() changes only on API levels below 21; elsewhere it stays true and
                // never forces reduced mode.
                if (!screenReceiver.isScreenOn()) {
                    modeCapability = UMAProjectorService.ModeCapability.MODE_CAP_REDUCE_MODE;
                }
            }
        }
    }

    /**
     * On API levels below 21 the constructor reads the current screen state, and screen on and off
     * events switch between reduced and projection mode.
     */
    private class ScreenOnOffReceiver extends BroadcastReceiver {
        private boolean screenOn = true;
        public ScreenOnOffReceiver() {
            boolean currentVersionLower = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
            if (currentVersionLower) {
                PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
                screenOn = pm.isScreenOn();
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean currentVersionLower = (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP);
            // Forced reduced mode disables this handling, leaving the mode to the activity
            // lifecycle.
            if (currentVersionLower && !forceReducedMode) {
                if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                    AppLog.debug("ScreenOnOffReceiver: SCREEN_OFF (on Android 4.x)");

                    screenOn = false;
                    modeCapability = UMAProjectorService.ModeCapability.MODE_CAP_REDUCE_MODE;

                    if (!appMode.equals(AppMode.APP_MODE_REDUCED)) {
                        setAppMode(AppMode.APP_MODE_REDUCED);
                    }

                } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    AppLog.debug("ScreenOnOffReceiver: SCREEN_ON (on Android 4.x)");

                    screenOn = true;
                    // Screen-on recomputes capability and returns from reduced to projection only
                    // if projection is now allowed.
                    updateCapability();
                    if (appMode.equals(AppMode.APP_MODE_REDUCED)
                            && modeCapability.equals(UMAProjectorService.ModeCapability.MODE_CAP_PROJECTION)) {
                        setAppMode(UMAProjectorService.AppMode.APP_MODE_PROJECTION);
                    }
                }
            }
        }

        public boolean isScreenOn() {
            return screenOn;
        }

    }

    /**
     * Monitor the External Screen
     */
    private class ExternalDisplayReceiver extends BroadcastReceiver {
        /**
         * Starts false, so finishPresentation does not reshow the back stack until a connected
         * broadcast arrives.
         */
        private boolean connected = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // The connected flag gates the advertising loop and the reshow in finishPresentation.
            // A disconnect restarts advertising so the HU can find the service again.
            if (ACTION_EXTERNAL_DISPLAY_CONNECTED.equals(intent.getAction())) {
                connected = true;
                dialogRequestManager.dismissDialog(NotificationDialogListener.MessageType.ERROR_NEED_USB_RECONNECT);
            } else if (ACTION_EXTERNAL_DISPLAY_DISCONNECTED.equals(intent.getAction())) {
                connected = false;

                if (serviceAdvertiser != null) {
                    serviceAdvertiser.start();
                }
            }
        }

        public boolean isConnected() {
            return connected;
        }
    }

    /**
     * Calls the hidden isWifiApEnabled method by reflection; any failure, such as the method being
     * absent, is printed and gives false.
     */
    static private boolean isWifiApEnabled(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            Method method = manager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Enabled Wi-Fi short-circuits before the reflective AP check.
     */
    static private boolean isWifiOrApEnabled(Context context) {
        WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        try {
            if (manager.isWifiEnabled()) {
                return true;
            }
            Method method = manager.getClass().getDeclaredMethod("isWifiApEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(manager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignore Wi-Fi state changes while the AP is enabled.
            if (isWifiApEnabled(context)) {
                return;
            }

            // A missing extra yields -1, which matches neither case, and transitional states are
            // ignored as well.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, -1);
            switch (wifiState) {
                case WifiManager.WIFI_STATE_ENABLED:
                    if (channelStateListener != null) {
                        channelStateListener.onChannelUp(Channel.CHANNEL_WIFI);
                    }

                    if (AppMetadata.getInstance().getMetaBoolean("uie.renretor.rtsp.SUPPORT_WIFI_TRANSITION", false)) {
                        // With transition enabled, enabled Wi-Fi alone allows projection.
                        modeCapability = ModeCapability.MODE_CAP_PROJECTION;
                    }
                    break;

                case WifiManager.WIFI_STATE_DISABLED:
                    if (channelStateListener != null) {
                        channelStateListener.onChannelDown(Channel.CHANNEL_WIFI);
                    }

                    // Disabled Wi-Fi stops advertising the service.
                    stopServiceAdvertising();
                    break;
            }
        }
    }

    private class WifiApStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean transitionMode = AppMetadata.getInstance().getMetaBoolean("uie.renretor.rtsp.SUPPORT_WIFI_TRANSITION", false);

            // AP on reports Wi-Fi up and restarts advertising; AP off counts as down only if plain
            // Wi-Fi is also off.
            if (isWifiApEnabled(context)) {
                if (channelStateListener != null) {
                    channelStateListener.onChannelUp(Channel.CHANNEL_WIFI);
                }

                if (transitionMode) {
                    modeCapability = ModeCapability.MODE_CAP_PROJECTION;
                }

                if (serviceAdvertiser != null) {
                    serviceAdvertiser.start();
                }
            } else {
                // AP is off; report Wi-Fi down if Wi-Fi itself is disabled too.
                WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                if (!manager.isWifiEnabled()) {
                    if (channelStateListener != null) {
                        channelStateListener.onChannelDown(Channel.CHANNEL_WIFI);
                    }

                    if (transitionMode) {
                        modeCapability = ModeCapability.MODE_CAP_REDUCE_MODE;
                    }

                    stopServiceAdvertising();
                }
            }
        }
    }

  // Create an MQTT client configuration for the running broker
  public MQTT obtainMQTT()
  {
     // Returns null when no broker runs or building the configuration fails. It uses the same
     // host, TLS and reconnect settings as openMessagePipe, without the keep-alive or tracer.
     if (mqttBroker != null) {
        try {
           int port = AppMetadata.getInstance().getMetaInt("uie.renretor.mqtt.PORT", 0);
           MQTT mqtt = new MQTT();

            mqtt.setCleanSession(true);
            mqtt.setVersion("3.1.1");
            mqtt.setReconnectDelay(1500);
            mqtt.setReconnectBackOffMultiplier(1);
            mqtt.setReconnectAttemptsMax(3);

            SSLContext context = getSslContext();
            if (context != null) {
               int localConnectionPort = MqttBroker.getActivePort();
               if (android.os.Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
                 mqtt.setHost("tcp://127.0.0.1:" + localConnectionPort);
               } else {
                 mqtt.setSslContext(context);
                 mqtt.setHost("tls://127.0.0.1:" + localConnectionPort);
               }
            } else {
              mqtt.setHost("tcp://127.0.0.1:" + port);
            }
            return mqtt;
        } catch (Exception what) {
            AppLog.errorThrowable(what);
            return null;
        }
     } else {
      AppLog.warn("MQTT broker is not running now.");
     }


      return null;
    }

    /**
     * Show presentation. This method must be called on service client main thread.
     *
     * @param presentation UMAPresentation to show
     * @return true on success.
     */
    public boolean showPresentation(UMAPresentation presentation) {
        // Shows the presentation without adding it to the history stack.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            AppLog.error("showPresentation must be called on the main thread");
            return false;
        }

        return showPresentationInternal(presentation, false);
    }

    public int setAppMode(AppMode newAppMode) {
        // Modes that require an activity, such as mirroring, throw through this overload.
        return setAppMode(newAppMode, null);
    }

    public void setFrontActivity(Activity activity) {
        // Also becomes the touch target in mirroring mode; the running video link gets it too.
        touchActivity = new WeakReference<Activity>(activity);

        if (videoLink != null) {
            videoLink.setActivity(activity);
        }
    }

    public void setTouchEventHandler(Activity mediaProjectionActivity) {
        touchActivity = new WeakReference<Activity>(mediaProjectionActivity);
    }

    /**
     * Null clears the dialog target, so touches go back to the active presentation.
     */
    public void setDialog(Dialog dialog) {
        if (dialog != null) {
            touchDialog = new WeakReference<Dialog>(dialog);
        } else {
            touchDialog = null;
        }
    }

    public void resetTouchEventHandler() {
        touchActivity = null;
        touchDialog = null;
        if (videoLink != null) {
            // The video link also drops its activity reference.
            videoLink.setActivity( (Activity)null);
        }
    }

    // Getter method for retrieving HU screen size.
    public Point getRemoteScreenSize() {
      return this.remoteScreenSize;
    }

    /**
     * Request to the HU to start the HUKeyboard
     *
     * @param listener Listener to be notified on completion
     * @param title title of the editor, null if none
     * @param initialText initial text of the editor, null if none
     * @param type type of character expectation
     * @param flags HUKeyboard flag
     */
    public void requestHUKeyboard(HUKeyboardUtil.EditResponseListener listener, String title, String initialText,
            HUKeyboardUtil.KeyboardType type, HUKeyboardUtil.KeyboardFlag[] flags) {
        // The listener is required because the response is routed back to it by request id.
        if (listener == null) {
            throw new InvalidParameterException("listener must not be null");
        }
        UMAMessageProcessor.HUKeyboardRequest request = new UMAMessageProcessor.HUKeyboardRequest();
        if (title != null) {
            request.title(title);
        }
        if (initialText != null) {
            request.initial(initialText);
        }
        if (type != null) {
            request.type(type);
        }
        if (flags != null && flags.length > 0) {
            request.flags(flags);
        }
        // Registers the listener and the expected response type before sending, so a fast reply
        // cannot arrive unmatched.
        keyboardListeners.put(request.id(), listener);
        messageProcessor.registerResponse(request.id(), new UMAMessageProcessor.HUKeyboardResponse());
        sendJsonRpc(request.toJson(), QoS.AT_LEAST_ONCE, false);
    }

    /**
     * Get the instance of the UMALayoutManager to support remote
     * layout display for <b>RTI devices</b>.
     */
    public UMALayoutManager getLayoutManager() {
        return UMALayoutManager.getInstance(this);
    }

    /**
     * Get the instance of the UMAKeyboardInputManager.
     *
     * @param c {@link android.content.Context}; the application context is used if null.
     * @return instance of the UMAKeyboardInputManager
     */
    public UMAKeyboardInputManager getKeyboardInputManager(Context c) {
        // Null falls back to the application context.
        Context context = (c == null) ? getApplicationContext() : c;
        UMAKeyboardInputManager kim = UMAKeyboardInputManager.obtain(context, this);
        return kim;
    }

    /**
     * Get the instance of the UMABeepSoundManager.
     *
     * @param c {@link android.content.Context}; the application context is used if null.
     * @return instance of the UMABeepSoundManager
     */
    public UMABeepSoundManager getSoundManager(Context c) {
        return UMABeepSoundManager.getInstance(c == null ? getApplicationContext() : c, this);
    }

    /**
     * Request system data from the HU.
     *
     * @param type type of the system data
     */
    public void requestSystemData(UMAOBSystemData.SystemDataType type) {
        // The expected response class is registered under the request id before the request is
        // sent.
        if (type == null) {
            throw new IllegalArgumentException("SystemDataType parameter must be specified");
        }
        UMAMessageProcessor.ReadSystemDataRequest request = new UMAMessageProcessor.ReadSystemDataRequest()
                .type(type.getCode());
        messageProcessor.registerResponse(request.id(), new UMAMessageProcessor.ReadSystemDataResponse());
        sendJsonRpc(request.toJson());
    }

    /**
     * Returns the current application mode.
     *
     * @return current {@link AppMode}
     */
    public AppMode getAppMode() {
        AppMode mode = appMode;
        return mode;
    }

    /**
     * Set application mode.
     */
    public int setAppMode(AppMode newAppMode, Activity activity) {
        // Validation throws before any state changes: projection needs API 19 or later, and
        // mirroring needs API 21 or later and an activity.
        if (newAppMode == AppMode.APP_MODE_PROJECTION) {
            scaleX = scaleY = 1.0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                throw new IllegalArgumentException("Projection mode is only available on 4.4 and over");
            }
        } else if (newAppMode == AppMode.APP_MODE_MIRRORING) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                throw new IllegalArgumentException("Mirroring mode is only available on 5.0 and over");
            }
            if (activity == null) {
                throw new IllegalArgumentException("Owner Activity must be set on mirroring mode");
            }
            touchActivity = new WeakReference<Activity>(activity);
        }

        // The capability notice is sent before appMode changes; idle, listen and video-out send
        // none.
        switch (newAppMode) {
            case APP_MODE_PROJECTION:
            case APP_MODE_MIRRORING:
                notifyAppModeCap(2);
                break;
            case APP_MODE_REDUCED:
                notifyAppModeCap(1);
                break;
            case APP_MODE_SHUTDOWN:
                notifyAppModeCap(3);
                break;
            default:
                break;
        }

        AppLog.info("UMA App mode changed to %s from %s", newAppMode, appMode);
        appMode = newAppMode;
        if (appModeListener != null) {
            final AppMode mode = newAppMode;
            // Presentations are paused for every mode except projection and mirroring, but only
            // while an app mode listener is set, since the pausing runs inside this posted block.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if ((mode != AppMode.APP_MODE_PROJECTION) && (mode != AppMode.APP_MODE_MIRRORING)) {
                        setPresentationsPaused(true);
                    } else {
                        setPresentationsPaused(false);
                    }

                    appModeListener.onAppModeChanged(appMode);
                }
            });
        }

        // Any mode other than idle, listen or shutdown marks the USB channel active.
        if (appMode != AppMode.APP_MODE_IDLE
                && appMode != AppMode.APP_MODE_LISTEN
                && appMode != AppMode.APP_MODE_SHUTDOWN) {
            UsbChannel.getInstance().setActive(true);
        }
        return RC_SUCCESS;
    }

    public void startServiceAdvertising() {
        // Creates the advertiser only once; later calls while one exists do nothing.
        ServiceRegistrar.ensureStarted();
        if (serviceAdvertiser == null) {
            serviceAdvertiser = new ServiceAdvertiser();
            serviceAdvertiser.start();
        }
    }

    public void stopServiceAdvertising() {
        if (serviceAdvertiser != null) {
            // destroy() unregisters and shuts the registrar down; pause() marks the instance
            // cancelled so its pending repeat stops, and the instance is dropped.
            serviceAdvertiser.destroy();

            serviceAdvertiser.pause();
            serviceAdvertiser = null;
        }
    }

    /**
     * Ducking request to HU of this app's audio output.
     * @param requestId ignored
     */
    public boolean startAudioDucking(int requestId) {
        // The id is ignored and no listener is attached.
        return startAudioDucking(null);
    }

    /**
     * Ducking request to HU of this app's audio output.
     * @param listener ducking result callback.
     */
    public boolean startAudioDucking(AudioDuckingResponseListener listener) {
        // Returns false only when the pipe is closed; true means the request was queued, not that
        // ducking succeeded.
        if (messagePipe == null) {
            AppLog.warn("MQTT broker is not running or Message Pipe is not available.");
            return false;
        }

        // The listener is optional; without one the response is parsed but nobody is told.
        UMAMessageProcessor.DuckAudioRequest request = new UMAMessageProcessor.DuckAudioRequest();
        if (listener != null) {
            duckingListeners.put(request.id(), listener);
        }
        messageProcessor.registerResponse(request.id(), new UMAMessageProcessor.ParsedResponseAlt());
        sendJsonRpc(request.toJson());

        return true;
    }

    /**
     * Unducking request to HU of this app's audio output.
     */
    public boolean stopAudioDucking() {
        return stopAudioDucking(null);
    }

    /**
     * Unducking request to HU of this app's audio output.
     * @param listener unducking result callback.
     */
    public boolean stopAudioDucking(AudioDuckingResponseListener listener) {
        // Mirrors startAudioDucking, but registers ParsedResponse so the reply reaches
        // unduckingResult.
        if (messagePipe == null) {
            AppLog.warn("MQTT broker is not running or Message Pipe is not available.");
            return false;
        }

        UMAMessageProcessor.UnDuckAudioRequest request = new UMAMessageProcessor.UnDuckAudioRequest();
        if (listener != null) {
            duckingListeners.put(request.id(), listener);
        }
        messageProcessor.registerResponse(request.id(), new UMAMessageProcessor.ParsedResponse());
        sendJsonRpc(request.toJson());

        return true;
    }

    public boolean requestInteractionEvent(int type) {
        // The type is sent unchecked, and true is returned even when the pipe is closed.
        UMAMessageProcessor.InteractionEventNotification notification = new UMAMessageProcessor.InteractionEventNotification();
        notification.type(type);
        sendJsonRpc(notification.toJson());
        return true;
    }

    void setOwnerActivity(Activity ownerActivity) {
        // Null clears the owner, so later presentations get none.
        if (ownerActivity != null) {
            this.ownerActivity = new WeakReference<Activity>(ownerActivity);
        } else {
            this.ownerActivity = null;
        }
    }

    int getHmiVariant() {
        return hmiVariant;
    }

    /**
     * Replaces the active presentation: the old one is dismissed and disposed unless it stays in
     * the stack for a later reshow. With historyStack true the new one is pushed.
     */
    boolean showPresentationInternal(UMAPresentation presentation, boolean historyStack) {
        if (presentation == null) {
            throw new InvalidParameterException("presentation must not be null");
        }

        presentation.setService(this);

        if (ownerActivity != null) {
            Activity owner = ownerActivity.get();
            if (owner != null) {
                presentation.setOwnerActivity(owner);
            } else {
                // An owner reference that has been collected is dropped, so later calls skip it.
                ownerActivity = null;
            }
        }

        if (activePresentation != null) {
            AppLog.debug("calling active presentation.dismiss() in startPresentation()");
            activePresentation.dismiss();
            AppLog.debug("presentation.dismiss() finished");

            if (!presentationStack.contains(activePresentation)) {
                activePresentation.dispose();
            }
        }
        // The new presentation is shown before it becomes the active one.
        presentation.show();
        activePresentation = presentation;

        if (historyStack) {
            synchronized (this) {
                presentationStack.add(presentation);
            }
        }

        return true;
    }

    /**
     * Start presentation and push it onto the presentation stack.
     * This method must be called on service client main thread.
     *
     * @param presentation UMAPresentation to show.
     * @return true on success.
     */
    public boolean startPresentation(UMAPresentation presentation) {
        return showPresentationInternal(presentation, true);
    }

    /**
     * Pops and disposes the top presentation, then asks the HU to clear the layout. After the
     * clear succeeds the new top is reshown, but only if the external display is connected.
     * Returns false when the stack is empty.
     */
    boolean finishPresentation() {
        boolean ret = false;

        if (presentationStack.size() > 0) {
            UMAPresentation presentation = presentationStack.pop();

            AppLog.debug("calling presentation.dismiss() in finishPresentation()");
            presentation.dismiss();
            presentation.dispose();
            AppLog.debug("presentation.dismiss() finished");
            activePresentation = null;

            getLayoutManager().clearLayout(new UMALayoutManager.LayoutNotificationListener() {
                @Override
                public void onSuccess() {
                    if (externalDisplayReceiver != null && externalDisplayReceiver.isConnected()) {
                        // Show the presentation on top of the back stack
                        if (presentationStack.size() > 0) {
                            UMAPresentation presentation = presentationStack.peek();
                            showPresentationInternal(presentation, false);
                        }
                    } else {
                        AppLog.debug("Screen has been disconnected; we do not start presentation in the back stack");
                    }
                }
            });
            ret = true;
        }

        return ret;
    }

    public UMAPresentation getPresentation() {
        return activePresentation;
    }

    /**
     * Set whether the app is forced into reduced mode while in background.
     */
    public void setForceReducedmodeInBackground(boolean forceReducedMode) {
        // Treats one activity as running, so enabling the flag does not switch modes at once.
        setForceReducedmodeInBackground(forceReducedMode, 1);
    }

    public void setForceReducedmodeInBackground(boolean forceReducedMode, int runningActivities) {
        this.forceReducedMode = forceReducedMode;
        AppLog.debug("setForceReducedModeInBackground: onActivity: runningActivities=" + runningActivities);
        updateRunningActivities(runningActivities);
    }

    /**
     * A count of zero starts the delayed reduced-mode check.
     */
    private void updateRunningActivities(int count) {
        this.runningActivities = count;
        if (count == 0) {
            turnToReducedModeIfNeeded();
        }
    }

    int getPresentationCount() {
        return presentationStack.size();
    }

    /**
     * Removes the top entry without dismissing or disposing it; null when empty.
     */
    UMAPresentation popPresentation() {
        UMAPresentation store = null;
        // Guarded by the presentationStack monitor, like setPresentationsPaused,
        // restorePresentations and clearPresentationStack.
        synchronized (presentationStack) {
            if (!presentationStack.empty()) {
                store = presentationStack.pop();
            }
        }

        return store;
    }

    void restorePresentations() {
        synchronized (presentationStack) {
            // Shows every stacked presentation from bottom to top.
            for (int i = 0; i < presentationStack.size(); ++i) {
                presentationStack.get(i).show();
            }
        }
    }

    void clearPresentationStack() {
        synchronized (presentationStack) {
            // Dismiss all remaining presentations.
            for (UMAPresentation presentation : presentationStack) {
                AppLog.debug("calling presentation.dismiss() in clearPresentationStack()");
                // Each presentation is dismissed and disposed before the stack is emptied.
                presentation.dismiss();
                AppLog.debug("presentation.dismiss() finished");
                presentation.dispose();
            }
            presentationStack.clear();
        }
    }

    // Package method for UMALayoutManager
    int clearRtiLayout() {
        // Send layout.clear to RTI device
        UMAMessageProcessor.RTIClearLayoutRequest request = new UMAMessageProcessor.RTIClearLayoutRequest();
        // The id is returned so the layout manager can match the RTIClearLayoutResponse that
        // dispatchSuccess reports.
        messageProcessor.registerResponse(request.id(), new UMAMessageProcessor.RTIClearLayoutResponse());
        sendJsonRpc(request.toJson(), QoS.AT_LEAST_ONCE, false);

        return request.id();
    }

    private void registerActivityCallbacks() {
        // Registered once; unregisterActivityCallbacks clears the field so a later start can
        // register again.
        if (lifecycleCallbacks == null) {
            lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    AppLog.debug("onActivityStarted: activity=%s, runningActivities=%d", activity.getLocalClassName(), runningActivities);
                    UMAProjectorService.this.frontActivity = new WeakReference<Activity>(activity);
                    UMAProjectorService.this.pausedActivity = null;
                    UsbChannel.getInstance().notifyLifecycle(UsbChannel.UsbLifecycleEvent.STARTED);

                    AppLog.debug("appMode is "  + appMode.toString());
                    // In forced mode, the first activity to start switches back to projection.
                    if (++runningActivities == 1 && forceReducedMode) {
                        if (appMode != AppMode.APP_MODE_PROJECTION) {
                            modeCapability = ModeCapability.MODE_CAP_PROJECTION;
                            setAppMode(AppMode.APP_MODE_PROJECTION);
                        }
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    AppLog.debug("onActivityResumed: activity=%s", activity.getLocalClassName());
                    notifyAppState(UMAProjectorService.AppState.APP_STATE_ACTIVE);

                    pausedActivity = null;
                    UsbChannel.getInstance().notifyLifecycle(UsbChannel.UsbLifecycleEvent.RESUMED);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    AppLog.debug("onActivityPaused: activity=%s", activity.getLocalClassName());
                    notifyAppState(UMAProjectorService.AppState.APP_STATE_INACTIVE);

                    // A paused activity is tracked only when no front activity is known.
                    if (frontActivity == null) {
                        pausedActivity = new WeakReference<Activity>(activity);
                    }
                    UsbChannel.getInstance().notifyLifecycle(UsbChannel.UsbLifecycleEvent.PAUSED);
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    AppLog.debug("onActivityStopped: activity=%s runningActivities=%d", activity.getLocalClassName(), runningActivities);
                    // Background is reported only for the front activity, or for the tracked
                    // paused one when no front activity exists.
                    if (frontActivity != null && activity == frontActivity.get()) {
                        frontActivity = null;
                        notifyAppState(UMAProjectorService.AppState.APP_STATE_BACKGROUND);
                    } else if (frontActivity == null
                            && pausedActivity != null && pausedActivity.get() == activity) {
                        notifyAppState(UMAProjectorService.AppState.APP_STATE_BACKGROUND);
                    }

                    // The count never goes below zero, even if stops outnumber starts.
                    if (--runningActivities < 0) {
                        runningActivities = 0;
                    }

                    turnToReducedModeIfNeeded();

                    UsbChannel.getInstance().notifyLifecycle(UsbChannel.UsbLifecycleEvent.STOPPED);
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            };

            getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    private void turnToReducedModeIfNeeded() {
        // Debounce in milliseconds that lets another activity start before reduced mode is
        // applied.
        final int SCREEN_CONNECTION_DELAY = 500;

        if (forceReducedMode && appMode == AppMode.APP_MODE_PROJECTION) {
            final Runnable changeMode = new Runnable() {
                @Override
                public void run() {
                    // The count is checked again when the runnable runs, so an activity started
                    // within the delay cancels the switch.
                    if (runningActivities == 0) {
                        modeCapability = ModeCapability.MODE_CAP_REDUCE_MODE;
                        setAppMode(AppMode.APP_MODE_REDUCED);

                        AppLog.debug("Turn to RM (in onActivityStopped>turnToReducedModeIfNeeded)");
                    } else {
                        AppLog.debug("Do nothing, because running activity is %d (in onActivityStopped)", runningActivities);
                    }
                }
            };

            // Delay turning to RM for the duration of SCREEN_CONNECTION_DELAY
            mainHandler.postDelayed(changeMode, SCREEN_CONNECTION_DELAY);

        } else if (forceReducedMode) {
            AppLog.debug("(in onActivityStopped>turnToReducedModeIfNeeded) mAppMode=" + appMode + " screenConnetced="
                    + (externalDisplayReceiver != null && externalDisplayReceiver.isConnected()));
        }
    }

    private void unregisterActivityCallbacks() {
        // Safe to call repeatedly because the field is cleared.
        if (lifecycleCallbacks != null) {
            getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }

    /**
     * A request within 4000 ms of the previous one skips startForeground but still moves the
     * timestamp: calls at 0, 3000 and 6000 ms post only at 0, since each gap is 3000 ms.
     */
    private void makeServiceForeground(boolean  foreground) {
        final NotificationManager notifyMgr =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (foreground) {
            if (this.notification == null) {
                AppLog.debug("Notification not available.");
                return;
            }
            long ms = System.currentTimeMillis();
            if (ms - lastForegroundMs > 4000) {
                startForeground(notificationStringRes, this.notification);
                notifyMgr.notify(notificationStringRes, notification);
                AppLog.debug("makeServiceForeground calls startForeground");
            } else {
                AppLog.debug("makeServiceForeground skips startForeground, because it is called %d msec before",
                        ms - lastForegroundMs);
            }
            lastForegroundMs = ms;

        } else {
            // Leaving foreground also removes the notification.
            notifyMgr.cancel(notificationStringRes);
            stopForeground(true);
        }
    }

    /**
     * API 26 and later only: it creates the channel once with the title as its name, or a string
     * resource, and records the ID for buildNotification.
     */
    private void ensureNotificationChannel(Intent argIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String notificationChannelId = argIntent.getStringExtra(EXTRA_NOTIFICATION_CHANNEL_ID);
            if (notificationChannelId == null) {
                notificationChannelId = "com.dalvavan.viper";
            }
            NotificationManager manager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
            if (manager.getNotificationChannel(notificationChannelId) == null) {
                CharSequence channelName = argIntent.getStringExtra(EXTRA_NOTIFICATION_TITLE);
                int importance = argIntent.getIntExtra(EXTRA_NOTIFICATION_IMPORTANCE, NotificationManager.IMPORTANCE_DEFAULT);
                boolean showBadge = argIntent.getBooleanExtra(EXTRA_NOTIFICATION_BADGE, true);
                AppLog.info("Create Notification Channel (%s). importance = %d, badge = %b"
                        , notificationChannelId, importance, showBadge);
                NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId,
                        channelName == null ? getText(R.string.uma_projector_service_title) : channelName, importance);
                AppLog.info("Notification shows icon badge (%b)", showBadge);
                notificationChannel.setShowBadge(showBadge);
                manager.createNotificationChannel(notificationChannel);
            } else {
                AppLog.info("Notification Channel (%s) has been alread registered", notificationChannelId);
            }
            // Recorded even when the channel already existed.
            this.notificationChannelId = notificationChannelId;
        }
    }

    /**
     * Builds from Intent extras with resource defaults; a negative large icon means none, and the
     * content intent opens the named activity class.
     */
    private Notification buildNotification(Intent intent) {
        CharSequence notificationTitle = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE);
        CharSequence notificationDescription = intent.getStringExtra(EXTRA_NOTIFICATION_DESCRIPTION);
        String activityToHandleNotification = intent.getStringExtra(EXTRA_NOTIFICATION_ACTIVITY);
        Integer smallIcon = intent.getIntExtra(EXTRA_NOTIFICATION_SMALL_ICON, R.drawable.notification_small_icon);
        Integer largeIcon = intent.getIntExtra(EXTRA_NOTIFICATION_LARGE_ICON, -1);
        Integer iconColor = intent.getIntExtra(EXTRA_NOTIFICATION_COLOR, 0xFF256BA2);
        Notification.Builder builder = new Notification.Builder(this)
                .setSmallIcon(smallIcon)
                .setContentTitle(notificationTitle == null ? getText(R.string.uma_projector_service_title) : notificationTitle)
                .setContentText(notificationDescription == null ? getText(R.string.uma_projector_service_description) : notificationDescription);
        if (largeIcon >= 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(getApplicationContext().getResources(), largeIcon));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setColor(iconColor);
        }
        if (activityToHandleNotification != null) {
            Class<?> activityToLaunch;
            try {
                activityToLaunch = Class.forName(activityToHandleNotification);
                // The PendingIntent is immutable and always uses request code 0.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, activityToLaunch), PendingIntent.FLAG_IMMUTABLE);
                builder.setContentIntent(contentIntent);
            } catch (ClassNotFoundException e) {
                // An unknown class leaves the notification without a tap action.
                AppLog.error("Specified activity class %s is not loadable", activityToHandleNotification);
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Relies on ensureNotificationChannel having set notificationChannelId.
            builder.setChannelId(notificationChannelId);
        }
        return builder.build();
    }

    /**
     * Closes the broker and video client connections that came from the given address.
     */
    private void updateTransportAddress(String address) {
        if (mqttBroker != null) {
            mqttBroker.closeConnectionsFromHost(address);
        }
        if (videoLink != null) {
            videoLink.closeClientConnections(address);
        }
    }

    /**
     * Returns false and keeps the stored locales if either tag is null or malformed; both are
     * replaced together.
     */
    private boolean applyLocale(String locale, String displayLocale) {
        if (locale == null) {
            AppLog.warn("locale is null");
            return false;
        }
        if (displayLocale == null) {
            AppLog.warn("displayLocale is null");
            return false;
        }

        final Locale newLocale = parseLocale(locale);
        final Locale newDisplayLocale = parseLocale(displayLocale);
        if (newLocale != null && newDisplayLocale != null) {
            headunitLocale = newLocale;
            headunitDisplayLocale = newDisplayLocale;
            if (localeListener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener is checked again because it may be replaced before the
                        // runnable runs.
                        if (localeListener != null) {
                            localeListener.onLocaleChanged(newLocale, newDisplayLocale);
                        }
                    }
                });
            }
            return true;
        }

        AppLog.warn("Invalid format locale (%s, %s)", locale, displayLocale);
        return false;
    }

    // Parses a locale of the form "xx-YY"
    private Locale parseLocale(String tag) {
        // Accepts only two letters, a hyphen and two letters: "en-US" gives Locale("en", "US"),
        // while "en_US" and "eng-US" give null.
        String[] parts = tag.split("-", 2);
        if (parts.length == 2 && parts[0].length() == 2 && parts[1].length() == 2) {
            return new Locale(parts[0], parts[1]);
        }
        return null;
    }

    private boolean isWifiTransportConnected() {
        return MqttBroker.isWifiConnected();
    }

    /**
     * Re-registers the service with zeroconf on the main thread every 20 s while not cancelled and
     * no external display is connected.
     */
    private class ServiceAdvertiser {
        private final int advertiseIntervalMs = 20 * 1000; // 20 seconds
        private boolean advertising = false;
        private boolean cancelled = false;
        private Runnable advertiseRunnable;

        private ServiceAdvertiser() {
            this.advertiseRunnable = new Runnable() {
                @Override
                public void run() {
                    // Each round waits for the old registrar to shut down, then registers with a
                    // fresh one.
                    if (!cancelled && (externalDisplayReceiver == null || !externalDisplayReceiver.isConnected())) {
                        unregisterAndWait();
                        registerService();
                        mainHandler.postDelayed(this, advertiseIntervalMs);
                        return;
                    }
                    // Clearing the flag lets start() post the loop again.
                    advertising = false;
                }
            };
        }

        public void start() {
            // Ignored while the loop is running, so it is never posted twice.
            if (!advertising) {
                mainHandler.post(advertiseRunnable);
                advertising = true;
            }
        }

        public void pause() {
            // start() never clears this flag, so a paused instance stops for good;
            // stopServiceAdvertising then drops it.
            cancelled = true;
        }

        private void registerService() {
            // A registrar is created on demand after destroy or unregisterAndWait nulls it.
            if (zeroconfAdvertiser == null) {
                zeroconfAdvertiser = ServiceRegistrar.getInstance(UMAProjectorService.this);
            }

            AppMetadata metadata = AppMetadata.getInstance();
            String serviceType = metadata.getMetaString("uie.renretor.dns.UMA_SERVICE_TYPE", null);
            String serviceName = metadata.getMetaString("uie.renretor.dns.UMA_SERVICE_NAME", null);
            int port = AppMetadata.getInstance().getMetaInt("uie.renretor.mqtt.PORT", 0);
            // The MQTT port is advertised, so clients find the broker, not the video server.
            zeroconfAdvertiser.register(serviceType, serviceName, port, null);
        }

        public void destroy() {
            // Shutdown runs on its own executor without waiting.
            if (zeroconfAdvertiser != null) {
                unregister();
                final ServiceRegistrar registrar = zeroconfAdvertiser;
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        registrar.shutdown();
                    }
                });
                executor.shutdown();

                zeroconfAdvertiser = null;
            }
        }

        private void unregisterAndWait() {
            if (zeroconfAdvertiser != null) {
                unregister();
                final ServiceRegistrar registrar = zeroconfAdvertiser;
                final ConditionVariable done = new ConditionVariable();
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(new Runnable() {
                    @Override
                    public void run() {
                        registrar.shutdown();
                        done.open();
                    }
                });
                executor.shutdown();

                zeroconfAdvertiser = null;
                // Blocks the calling thread, the main thread in the loop, until the registrar has
                // shut down.
                done.block();
            }
        }

        private void unregister() {
            // Unregisters with the same metadata type, name and port used when registering.
            AppMetadata metadata = AppMetadata.getInstance();
            String serviceType = metadata.getMetaString("uie.renretor.dns.UMA_SERVICE_TYPE", null);
            String serviceName = metadata.getMetaString("uie.renretor.dns.UMA_SERVICE_NAME", null);
            int port = AppMetadata.getInstance().getMetaInt("uie.renretor.mqtt.PORT", 0);
            zeroconfAdvertiser.unregister(serviceType, serviceName, port);
        }
    }
}
