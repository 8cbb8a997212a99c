/*
 * Runs an Android service that hosts navigation guidance in the NavGuidanceDelegate singleton and
 * talks to clients through Messenger messages. start() starts the service with a log flag, then
 * binds to it from a worker thread after a short delay; stop() unbinds and stops it. Clients send
 * a Requests ordinal as the message code, with RequestKeys entries in its bundle; IncomingHandler
 * passes each request to the delegate, to DeviationProcessor and to the listener list. The
 * delegate reports back through broadcastGuidance, which forwards each event to every registered
 * reply messenger. The static getters read delegate state directly rather than sending a message.
 */
package com.fenvovel.scout.module.nav.navguidance;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.scout.module.nav.NavNotificationManager;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceEvent;
import com.fenvovel.scout.util.notification.SystemNotification;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NavGuidanceService extends Service implements NavGuidanceListener {

    static Logger logger = LoggerFactory.getLogger("SCOUT/NAV");
    /**
     * Bound clients get this messenger's binder from onBind. The Handler is built without a Looper
     * argument, so it uses the looper of the thread that constructs the service.
     */
    private final Messenger serviceMessenger = new Messenger(new IncomingHandler());
    /**
     * Reply messengers of clients. startNavigation and registerListener add a messenger only if it
     * is absent, unRegisterListener removes one, and stopNavigation empties the list.
     */
    private ArrayList<Messenger> listeners = new ArrayList<>();

    /**
     * startService can throw IllegalStateException when the platform refuses to start a background
     * service; that case is logged and no bind is attempted.
     */
    public static void start(final Context context, final boolean enableLog) {
        final Intent intent = new Intent(context, NavGuidanceService.class);
        intent.putExtra(InnerKeys.enableNavLog.name(), enableLog);
        try {
            logger.debug("NavGuidanceService start");
            context.startService(intent);
            new TnThread("START_NAV_GUIDANCE_SERVICE", new Runnable() {
                @Override
                public void run() {
                    // Waits 500 ms after startService before binding. An interrupt only shortens
                    // the wait, and doBindService does nothing if a bind is already held.
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException ignore) {
                    }
                    NavGuidanceServiceConnection.getInstance().doBindService(context);
                }
            }, "NavGuidanceService.start").start();
        } catch (IllegalStateException e) {
            logger.error("NavGuidanceService start exception - {}", e);
        }
    }

    public static void stop(final Context context) {
        logger.debug("NavGuidanceService stop");
        // Unbinds before stopping the service, both on a worker thread; the unbind is skipped if
        // nothing is bound.
        new TnThread("STOP_NAV_GUIDANCE_SERVICE", new Runnable() {
            @Override
            public void run() {
                NavGuidanceServiceConnection.getInstance().doUnbindService(context);
                Intent intent = new Intent(context, NavGuidanceService.class);
                context.stopService(intent);
            }
        }).start();
    }

    //stop navigation guidance but not turn off service
    public static void stopNavigation() {
        TnLog.log(LogEnum.LogPriority.debug, NavGuidanceService.class, "start stopNavGuidanceListener()");

        // The messenger exists only once the connection has been established; until then the stop
        // request is dropped without any error.
        Messenger serviceMessenger = NavGuidanceServiceConnection.getInstance().getServiceMessenger();
        if (serviceMessenger != null) {
            TnLog.log(LogEnum.LogPriority.debug, NavGuidanceService.class, "send stopNavGuidanceListener()");
            Message msg;
            // The message code is the Requests ordinal, which the handler maps back through
            // Requests.values(), so both sides depend on the enum's declaration order.
            msg = Message.obtain(null, Requests.stopNavigation.ordinal());
            try {
                serviceMessenger.send(msg);
            } catch (RemoteException e) {
                TnLog.log(LogEnum.LogPriority.warn, NavGuidanceService.class, "stopNavGuidanceListener()", e);
            }
        }
    }


    /**
     * These static accessors bypass the messenger and read the delegate singleton directly.
     */
    public static boolean isInNavigationMode() {
        return NavGuidanceDelegate.getInstance().isInNavigationMode();
    }

    public static int getDistanceToDestinationInMeters() {
        return NavGuidanceDelegate.getInstance().getDistanceToDestinationInMeters();
    }

    public static Location getMapMatchingLocation() {
        return NavGuidanceDelegate.getInstance().getMapMatchLocation();
    }

    public static long getStartTime() {
        return NavGuidanceDelegate.getInstance().getStartTime();
    }

    public static Route getSelectedRote() {
        return NavGuidanceDelegate.getInstance().getRoute();
    }

    public static RouteStyle getRouteStyle() {
        return NavGuidanceDelegate.getInstance().getRouteStyle();
    }

    public static Entity getDestination() {
        return NavGuidanceDelegate.getInstance().getDestination();
    }

    public static boolean isDefaultSelectedRoute() {
        return NavGuidanceDelegate.getInstance().isDefaultSelectedRoute();
    }

    public static ArrayList<TnAudioData> getLastAudio() {
        return NavGuidanceDelegate.getInstance().getLastAudio();
    }

    public static boolean isArrivedDest() {
        return NavGuidanceDelegate.getInstance().isArrivedDestination();
    }

    /**
     * Shutting the service down also stops the delegate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        NavGuidanceDelegate.getInstance().stop();
    }

    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Requests request = Requests.values()[msg.what];
            logger.debug(" NavGuidanceService handleMessage " + msg.what + " " + request.name());
            TnLog.log(LogEnum.LogPriority.debug, getClass(),
                    "start handleMessage: " + request.name());

            switch (request) {
                // Makes sure the delegate is started, with logging off because no intent is
                // passed, and ends any current navigation first. The bundle defaults are: not the
                // default route, Fastest style when no name is given, and zoom level 1.
                case startNavigation:
                    if (!NavGuidanceDelegate.getInstance().isStarted()) {
                        startNavGuidance(null);
                    }

                    NavGuidanceDelegate.getInstance().stopNavigation();
                    boolean isDefaultSelectedRoute = msg.getData().getBoolean(RequestKeys.isDefaultSelectedRoute.name(), false);
                    Route route = (Route) msg.getData().getParcelable(RequestKeys.route.name());
                    RouteStyle routeStyle = RouteStyle.Fastest;
                    if (msg.getData().getString(RequestKeys.routeStyle.name()) != null) {
                        routeStyle = RouteStyle.valueOf(msg.getData().getString(RequestKeys.routeStyle.name()));
                    }
                    Entity destination = (Entity) msg.getData().getParcelable(RequestKeys.destination.name());
                    int zoomLevel = msg.getData().getInt(RequestKeys.zoomLevel.name(), 1);

                    // Registering the service with the delegate is what makes the delegate call
                    // broadcastGuidance with events for this trip.
                    NavGuidanceDelegate.getInstance().addListener(NavGuidanceService.this);
                    NavGuidanceDelegate.getInstance()
                            .startNavigation(isDefaultSelectedRoute, route, destination, zoomLevel, routeStyle);
                    if (msg.replyTo != null && !listeners.contains(msg.replyTo)) {
                        listeners.add(msg.replyTo);
                    }

                    // Clears deviation state for the new route, then promotes the service to the
                    // foreground with the navigation notification.
                    DeviationProcessor.getInstance().reset();
                    NavGuidanceService.this.startInForeground();
                    break;
                case stopNavigation:
                    // Leaves the foreground and removes the notification, stops guidance and
                    // detaches from the delegate. It then drops every client messenger, so clients
                    // must send startNavigation or registerListener again to receive events.
                    NavGuidanceService.this.stopInForeground();

                    NavGuidanceDelegate.getInstance().stopNavigation();
                    NavGuidanceDelegate.getInstance().removeListener(NavGuidanceService.this);
                    if (msg.replyTo != null) {
                        listeners.remove(msg.replyTo);
                    }
                    if (listeners != null) {
                        listeners.clear();
                    }

                    // Deviation requests still pending for the old route are cancelled.
                    DeviationProcessor.getInstance().cancelPendingDeviationRequests();
                    break;
                case replayAudio:
                    NavGuidanceDelegate.getInstance().replayLastAudio();
                    break;
                case registerListener:
                    if (msg.replyTo != null && !listeners.contains(msg.replyTo)) {
                        listeners.add(msg.replyTo);
                    }
                    break;
                case unRegisterListener:
                    if (msg.replyTo != null) {
                        listeners.remove(msg.replyTo);
                    }
                    break;
                case playIncidentAudio:
                    NavGuidanceDelegate.getInstance().playIncidentAudio(
                            (TrafficIncident) msg.getData().getParcelable(RequestKeys.trafficListPlayIncident.name()));
                    break;
                case adaptiveRoute:
                    // Passes the supplied route to the delegate's deviation handling and leaves
                    // the listener list unchanged.
                    route = (Route) msg.getData().getParcelable(RequestKeys.route.name());
                    NavGuidanceDelegate.getInstance().deviation(route);
                    break;
            }
        }

    }

    private void startInForeground() {
        TnLog.log(LogEnum.LogPriority.debug, NavGuidanceService.class, "start NavGuidanceService in foreground");
        // Uses notification id 10000. stopForeground(true) in stopInForeground removes this
        // notification.
        startForeground(10000,
                SystemNotification.getNotification(NavNotificationManager.getNavigationSystemNotificationContent(
                        TnApplication.application.getResources().getString(2131820763), TnApplication.application.getString(2131821324)),
                        NavNotificationManager.getNavigationSystemNotificationProperties(),
                        NavNotificationManager.getNavigationSystemNotificationChannel(),
                        null));

    }

    private void stopInForeground() {
        TnLog.log(LogEnum.LogPriority.debug, NavGuidanceService.class, "stop NavGuidanceService in foreground");
        stopForeground(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command passes its intent's log flag to the delegate. With START_STICKY the
        // system may recreate the service with a null intent, and startNavGuidance treats that as
        // logging off.
        startNavGuidance(intent);
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Every client receives the binder of the same messenger.
        return serviceMessenger.getBinder();
    }

    @Override
    public void broadcastGuidance(NavGuidanceEvent event) {
        if (listeners != null) {
            // A single template message is built and copied with Message.obtain for each send,
            // because one Message instance cannot be queued more than once. An exception thrown by
            // any send ends the loop for the remaining listeners.
            Message msg = new Message();
            msg.what = Responses.updateNavGuidanceResponse.ordinal();
            msg.getData().putParcelable(ResponseKeys.navGuidanceEvent.name(), event);
            try {
                for (Messenger messenger : listeners) {
                    messenger.send(Message.obtain(msg));
                }
            } catch (Throwable throwable) {
                TnLog.log(LogEnum.LogPriority.error, getClass(), "broadcastGuidance onCreate()", throwable);
            }

        }
    }

    private void startNavGuidance(Intent intent) {
        // Logging stays off when there is no intent or the extra is missing.
        boolean enableLog = false;
        if (intent != null) {
            enableLog = intent.getBooleanExtra(InnerKeys.enableNavLog.name(), false);
        }
        NavGuidanceDelegate.getInstance().start(enableLog);
    }

    /**
     * The enum name is used as the intent extra key for the log flag.
     */
    private enum InnerKeys {
        enableNavLog
    }

    /**
     * Message codes are these ordinals, so adding or reordering entries changes the protocol that
     * clients must match.
     */
    public enum Requests {
        startNavigation,
        stopNavigation,
        replayAudio,
        registerListener,
        unRegisterListener,
        playIncidentAudio,
        adaptiveRoute
    }

    /**
     * The constant names serve as bundle keys in request messages.
     */
    public enum RequestKeys {
        isDefaultSelectedRoute,
        route,
        destination,
        zoomLevel,
        trafficListPlayIncident,
        routeStyle
    }

    public enum Responses {
        updateNavGuidanceResponse
    }

    /**
     * Bundle key under which each guidance event is sent to clients.
     */
    public enum ResponseKeys {
        navGuidanceEvent
    }

}
