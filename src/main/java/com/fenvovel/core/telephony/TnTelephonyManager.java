/*
 * Turns system call-state changes into idle and busy callbacks for registered listeners through
 * one shared instance. registerListenerForCallState must run before any callbacks arrive, since it
 * subscribes the instance to call-state events, and unregisterListenerForCallState stops them.
 * Each event updates the busy flag and then notifies every listener on the calling thread, under
 * the same lock that addListener takes.
 */
package com.fenvovel.core.telephony;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

import java.util.ArrayList;

public class TnTelephonyManager extends PhoneStateListener {
    private static TnTelephonyManager instance;
    private ArrayList<TnPhoneStateListener> listeners = new ArrayList<>();
    private boolean isPhoneBusy = false;

    private TnTelephonyManager() {
    }

    public static TnTelephonyManager getInstance() {
        if(instance == null) {
             instance = new TnTelephonyManager();
        }
        return instance;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        // Ringing notifies busy on every event, but off-hook notifies only when not already busy,
        // so ringing followed by answering gives one busy callback; idle always resets the flag
        // and notifies.
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:
                isPhoneBusy = false;
                notifyPhoneIdle();
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                if (!isPhoneBusy) {
                    isPhoneBusy = true;
                    notifyPhoneBusy();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                isPhoneBusy = true;
                notifyPhoneBusy();
                break;
        }
    }

    public synchronized void addListener(TnPhoneStateListener listener) {
        try {
            // Null and listeners already present (by equals) are ignored, so a listener is called
            // at most once per event.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        } catch (Exception e) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "addListener failed", e);
        }
    }

    public void registerListenerForCallState() {
        TelephonyManager telephonyManager = (TelephonyManager) TnApplication.application.
                getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    public void unregisterListenerForCallState() {
        TelephonyManager telephonyManager = (TelephonyManager) TnApplication.application.
                getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            telephonyManager.listen(this, PhoneStateListener.LISTEN_NONE);
        }
    }

    private void notifyPhoneIdle() {
        // Holding the lock used by addListener keeps the list from changing while it is iterated.
        synchronized (this) {
            for (TnPhoneStateListener listener : listeners) {
                listener.onPhoneIdle();
            }
        }
    }

    private void notifyPhoneBusy() {
        synchronized (this) {
            for (TnPhoneStateListener listener : listeners) {
                listener.onPhoneBusy();
            }
        }
    }
}
