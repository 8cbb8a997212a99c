package app.renretor.channel.mqtt;

import android.content.Context;

import app.renretor.channel.transport.KeyStoreHolder;

/**
 * Authenticator of the secure broker: a remote client must give a user name and, as password,
 * the password of the key store that the TLS transports present (KeyStoreHolder).
 */
public class MqttAuthenticator implements Authenticator {

    public MqttAuthenticator(Context context) {
    }

    @Override
    public boolean authenticate(String user, String password) {
        if (user == null || user.isEmpty() || password == null) {
            return false;
        }
        String expected = KeyStoreHolder.getInstance().getPassword();
        return expected != null && expected.equals(password);
    }
}
