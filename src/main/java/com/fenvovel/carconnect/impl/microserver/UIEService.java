/*
 * Android service that hosts the MicroServer singleton and relays its SPP connection events to
 * bound clients. onCreate initializes the server when Config runs it as a service or when the
 * server has no context yet. It then applies a packet-capture config and runs the server.
 * onStartCommand and onBind start the server again only if it is stopped. onDestroy and
 * onTaskRemoved stop it and mark the heartbeat disconnected. Clients get LocalBinder from onBind
 * and register listeners, and the relay installed in initMicroserver passes each event to them.
 */
package com.fenvovel.carconnect.impl.microserver;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;
import android.webkit.CookieSyncManager;

import com.fenvovel.carconnect.impl.Config;
import com.fenvovel.carconnect.impl.GlobalContext;
import com.fenvovel.carconnect.impl.service.HeartbeatService;
import com.dalvavan.microserver.ErrorListener;
import com.dalvavan.microserver.MSConfig;
import com.dalvavan.microserver.MicroServer;
import com.dalvavan.microserver.MicroServerSPPConnectionListener;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class UIEService extends Service
{
    /** Shared string for Connectivity related purpose */
    private static final String TAG_CONNECTIVITY = "TNCarConnectSDK-Connectivity";
    /** Shared string for UIEAdapter TAG. */
    private static final String TAG = "TNCarConnectSDK-UIEAdapter";

    /**
     * Created in onCreate and returned to every binder client; it only exposes listener
     * registration.
     */
    private IBinder mBinder;

    /** listeners of client app. */
    private Set<MicroServerSPPConnectionListener> mListeners;
    
   
    @Override
    public void onCreate()
    {
        Log.d(TAG_CONNECTIVITY, "uieservice onCreate ");
        Log.d(TAG_CONNECTIVITY, new Throwable().getStackTrace()[0].getMethodName());
        super.onCreate();

        mBinder = new LocalBinder();
        // A synchronized set lets LocalBinder add listeners from other threads. Iterating such a
        // set still needs its lock, which the relay in initMicroserver takes.
        mListeners = Collections.synchronizedSet(new HashSet<MicroServerSPPConnectionListener>());

        // Without service mode, init is skipped when the MicroServer singleton already has a
        // context.
        if (Config.getInstance().isRunAsService() || MicroServer.getInstance().getContext() == null) {
            Log.d(TAG_CONNECTIVITY, "uieservice onCreate -> init microserve context = " + this);
            initMicroserver(this);
        }

        GlobalContext.setContext(getApplicationContext());

        Log.d(TAG_CONNECTIVITY, "uie service onCreate this = " + this + " app context = " + getApplicationContext());

        MSConfig config = new MSConfig();
        
        // A fresh config with packet capture is applied before every run in onCreate; this run
        // call checks neither isRunning nor the context.
        config.enablePacketCapture();
        
        MicroServer microServer = MicroServer.getInstance();
        microServer.setConfig(config);
        microServer.run(); 
    }
    
    private synchronized void initMicroserver(Context context)
    {
        // createInstance must precede CookieSyncManager.getInstance, which otherwise throws
        // IllegalStateException.
        CookieSyncManager.createInstance(context);
        CookieSyncManager.getInstance().startSync();
        Log.d(TAG_CONNECTIVITY, "uieservice initMicroserver ");
        MicroServer.getInstance().init(context.getApplicationContext());
        // The relay is registered once and forwards each connection state value to every listener
        // in mListeners. Listeners added later receive the events that follow.
        MicroServer.getInstance().registerSPPConnectionNotify(new MicroServerSPPConnectionListener()
        {
            @Override
            public void onConnectionEvent(int connected)
            {
                Log.d(TAG_CONNECTIVITY, "uieservice receive spp connection state : " + connected);
                // Holding the set's lock blocks new registrations while the callbacks run.
                synchronized (mListeners) {
                    for (Iterator<MicroServerSPPConnectionListener> itr = mListeners.iterator(); itr.hasNext();) {
                        MicroServerSPPConnectionListener listener = itr.next();
                        listener.onConnectionEvent(connected);
                    }
                }
            }
        });

        MicroServer.getInstance().addErrorListener(new ErrorListener() {
            @Override
            public int error(int target, String msg) {
                Log.e(TAG_CONNECTIVITY, msg);
                // -4: error in the LWIP driver, restart it.
                if (target == -4) {
                    Log.d(TAG_CONNECTIVITY, "starting over");
                    // Each -4 error gets its own one-shot Timer that fires after 500 ms. The task
                    // cancels the timer after running so its thread ends.
                    final Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The heartbeat is marked disconnected before the restart; an
                            // IOException from the restart is only printed.
                            HeartbeatService.getDefaultInstance().setConnectionState(false);
                            try {
                                MicroServer.getInstance().restartLWIPDriver();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            timer.cancel();

                        }
                    } , 500);
                }
                return 0;
            }
        });
}

    @Override
    public void onDestroy()
    {
        Log.d(TAG_CONNECTIVITY, "uieservice onDestroy ");
        stopConnection();
    
        super.onDestroy();
    }
    
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.d(TAG, new Throwable().getStackTrace()[0].getMethodName());
        Log.d(TAG_CONNECTIVITY, "uieservice onStartCommand ");
        super.onStartCommand(intent, flags, startId);

        // A null intent starts nothing. Otherwise the extras carry the notification, its id (-1
        // when absent) and an optional action.
        if (intent != null) {
            Notification notif = intent.getParcelableExtra("uieservicenotif");
            int notificationId = intent.getIntExtra("uieservicenotifid", -1);
            
            Log.d(TAG_CONNECTIVITY, "uieservice onStartCommand notificationId= "+notificationId);
            String serviceAction = intent.getStringExtra("uieserviceaction");
            
            // UIE_STOP_SERVICE drops the foreground notification and stops the service; once the
            // service is destroyed, onDestroy stops the server.
            if("UIE_STOP_SERVICE".equals(serviceAction)){
                Log.d(TAG_CONNECTIVITY, " STOP FOREGROUND UIEService service!!");
                stopForeground(true);
                stopSelf();
            } else {
                // Foreground mode is entered only when a notification id was given; the connection
                // starts either way.
                if(notificationId != -1){
                    Log.d(TAG_CONNECTIVITY, " START FOREGROUND UIEService service!!");
                    startForeground(notificationId, notif);
                }
          
                startConnection();
            }
        }

        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed until the service is started again explicitly.
        return Service.START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.d(TAG_CONNECTIVITY, "uieservice onBind");
        // Binding alone also starts the server, so a client can rely on it without calling
        // startService.
        startConnection();
        return mBinder;
    }
    
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(TAG_CONNECTIVITY, "uieservice onTaskRemoved");
        super.onTaskRemoved(rootIntent);
        stopSelf();
        Log.d(TAG_CONNECTIVITY, "uieservice onTaskRemoved 1");
        stopConnection();
        Log.d(TAG_CONNECTIVITY, "uieservice onTaskRemoved 2");
    }

    private synchronized void startConnection()
    {
        Log.d(TAG_CONNECTIVITY, "uieservice startConnection isMicroserverRunning = {}" + MicroServer.getInstance().isRunning());
        // Runs only when the server is stopped and has a context from init; otherwise it returns
        // without reporting anything.
        if (!MicroServer.getInstance().isRunning()) {
            Log.d(TAG_CONNECTIVITY, "uieservice startConnection run microserver");
            if (MicroServer.getInstance().getContext() != null) {
                Log.d(TAG_CONNECTIVITY, "uieservice startConnection context not null -> run microserver");
                MicroServer.getInstance().run();
            }
        } else {
            Log.d(TAG_CONNECTIVITY, "uieservice microserver is running");
        }

    }

    private synchronized void stopConnection()
    {
        Log.d(TAG_CONNECTIVITY, "uieservice stopConnection isMicroserverRunning = " + MicroServer.getInstance().isRunning());
        if (MicroServer.getInstance().isRunning()) {
            // The heartbeat state is cleared before the server is stopped.
            HeartbeatService.getDefaultInstance().setConnectionState(false);
            MicroServer.getInstance().stop();
        } else {
            Log.d(TAG_CONNECTIVITY, "uieservice no need to stop not running microserver");
        }

    
    }

    /**
     * Clients in the same process cast the IBinder from onBind to this class to register their
     * listeners.
     */
    public class LocalBinder extends Binder
    {
        public void registerSPPConnectionNotify(MicroServerSPPConnectionListener listener)
        {
            mListeners.add(listener);
        }
    }
}
