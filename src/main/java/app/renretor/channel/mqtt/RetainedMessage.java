package app.renretor.channel.mqtt;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.mqtt.client.QoS;
import org.fusesource.mqtt.codec.PUBLISH;

/**
 * The part of a retained PUBLISH that is handed to later subscribers: topic, QoS and payload.
 */
public class RetainedMessage {

    public final String topic;
    public final Buffer payload;
    public final QoS qos;

    public RetainedMessage(PUBLISH publish) {
        this.topic = publish.topicName().toString();
        this.payload = publish.payload();
        this.qos = publish.qos();
    }
}
