package app.renretor.channel.mqtt;

/**
 * Checks the user name and password of an MQTT CONNECT from a remote client.
 */
public interface Authenticator {

    boolean authenticate(String user, String password);
}
