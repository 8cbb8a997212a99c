package app.renretor.channel.mqtt;

import java.util.List;
import java.util.Set;

import org.fusesource.mqtt.codec.PUBLISH;

/**
 * Session state of the MQTT broker: subscriptions, retained messages, in-flight and QoS 2
 * publishes, and publishes kept for clients that are not connected.
 */
public interface MessageStore {

    void storeSubscription(String clientID, Subscription subscription);

    void removeSubscriptions(String clientID);

    void updateSubscriptions(String clientID, Set<Subscription> topics);

    void storeInFlightPublish(String clientID, PUBLISH message);

    void removeInFlightPublish(String clientID, short packetID);

    void removeInFlightPublishes(String clientID);

    List<PUBLISH> retrieveInFlightPublishes(String clientID);

    void storePublishForFuture(String clientID, PUBLISH publish);

    void removePersistedPublish(String clientID, short packetID);

    void removePersistedPublishes(String clientId);

    List<PUBLISH> retrievePersistedPublishes(String clientID);

    void storeRetainedPublish(PUBLISH publish);

    PUBLISH retrieveRetainedPublish(String topic);

    void removeRetainedPublish(String topic);

    void storeQoS2Publish(String clientID, PUBLISH publish);

    PUBLISH findQoS2Publish(String clientID, short packetID);

    void removeQoS2Publish(String clientID, short packetID);

    void close();
}
