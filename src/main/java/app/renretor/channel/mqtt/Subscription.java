package app.renretor.channel.mqtt;

import org.fusesource.mqtt.client.QoS;

/**
 * One client's subscription to a topic filter. Two subscriptions are equal when client and filter
 * are, so subscribing again replaces the earlier one.
 */
public class Subscription {

    private final String topic;
    private final String clientId;
    private final QoS qos;

    public Subscription(String topic, String clientId, QoS qos) {
        this.topic = topic;
        this.clientId = clientId;
        this.qos = qos;
    }

    public String getTopic() {
        return topic;
    }

    public String getClientId() {
        return clientId;
    }

    public QoS getQos() {
        return qos;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Subscription)) {
            return false;
        }
        Subscription other = (Subscription) o;
        return topic.equals(other.topic) && clientId.equals(other.clientId);
    }

    @Override
    public int hashCode() {
        return topic.hashCode() * 31 + clientId.hashCode();
    }

    @Override
    public String toString() {
        return "Subscription{" + clientId + ", " + topic + ", " + qos + "}";
    }
}
