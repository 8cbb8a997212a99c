/*
 * Keeps the handset's client mode and registration status in memory and stores each in a private
 * SharedPreferences file as the enum constant's name. The constructor loads both once, falling
 * back to STANDALONE and NOT_REGISTRATED when nothing is stored, and each setter writes through
 * only when the value changes. Context and preferences are resolved lazily, so an instance built
 * with a null context can still save later using the context from ScoutContextHelper.
 */
package com.fenvovel.scout.service.status;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.scout.context.ScoutContextHelper;

public class HandsetStatusService {
    public static enum ClientMode {
        STANDALONE, CARCONNECT
    }

    public static enum RegistrationStatus {
        NOT_REGISTRATED, FACEBOOK_LOGIN, GOOGLE_LOGIN, ANONYMOUS_LOGIN, EMAIL_LOGIN, EMAIL_SIGHUP
    }

    public static String SERVICE_NAME = "com.fenvovel.scout.service.status.HandsetStatusService";

    /**
     * Returns the object the application gives back from getSystemService for SERVICE_NAME, cast
     * to this type.
     */
    public static HandsetStatusService getInstance() {
        return (HandsetStatusService) TnApplication.application.getSystemService(SERVICE_NAME);
    }

    private ClientMode clientMode;
    private RegistrationStatus registrationStatus;

    private SharedPreferences sp;


    private Context context;


    public HandsetStatusService(Context context) {
        this.context = context;
        // With a null context nothing is loaded here, so both status fields stay null until a
        // setter assigns them.
        if (context != null) {
            sp = this.context.getSharedPreferences("com.fenvovel.scoutgpslink.name.hs.status", Context.MODE_PRIVATE);

            //load client mode
            clientMode = ClientMode
                    .valueOf(loadString("com.fenvovel.scoutgpslink.key.client.mode", ClientMode.STANDALONE.name()));

            // valueOf throws IllegalArgumentException if the stored string is not exactly one of
            // the constant names.
            registrationStatus = RegistrationStatus.valueOf(loadString("com.fenvovel.scoutgpslink.key.registration.status", RegistrationStatus.NOT_REGISTRATED.name()));
        }
    }

    public void setClientMode(ClientMode clientMode) {
        // The enum identity check skips the disk write when the mode is unchanged.
        if (clientMode != this.clientMode) {
            this.clientMode = clientMode;
            saveString("com.fenvovel.scoutgpslink.key.client.mode", clientMode.name());
        }
    }

    public RegistrationStatus getRegistrationStatus() {
        return registrationStatus;
    }

    public void setRegistrationStatus(RegistrationStatus registrationStatus) {
        if (registrationStatus != this.registrationStatus) {
            this.registrationStatus = registrationStatus;
            getContext();
            saveString("com.fenvovel.scoutgpslink.key.registration.status", registrationStatus.name());
        }
    }

    /**
     * Commits synchronously and returns the commit result, or returns false without writing when
     * no preferences can be obtained because no context is available.
     */
    private boolean saveString(String key, String value) {
        SharedPreferences sp = getSharedPreferences();
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putString(key, value);
            return editor.commit();
        } else {
            return false;
        }
    }

    private String loadString(String key, String defaultValue) {
        SharedPreferences sp = getSharedPreferences();
        if (sp == null) {
            return defaultValue;
        } else {
            return sp.getString(key, defaultValue);
        }
    }

    /**
     * Caches the preferences after the first successful lookup; while no context can be found it
     * returns null and tries again on the next call.
     */
    private SharedPreferences getSharedPreferences() {
        if (sp != null) {
            return sp;
        } else {
            Context context = getContext();
            if (context == null) {
                return null;
            } else {
                sp = context.getSharedPreferences("com.fenvovel.scoutgpslink.name.hs.status", Context.MODE_PRIVATE);
                return sp;
            }
        }
    }

    private Context getContext() {
        if (context == null) {
            context = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext();
        }
        return context;
    }
}
