/*
 * Keeps MQTT session state in concurrent maps held in memory. These maps hold subscriptions per
 * client, retained messages per topic, publishes queued per client, QoS 2 publishes keyed by
 * client and packet id, and in-flight publishes per client and packet id. Each method reads or
 * changes one of these maps, and nothing ties the entries of one map to another. Nothing is
 * written outside the process, so close has nothing to release and the state lasts as long as this
 * object.
 */
package app.renretor.channel.mqtt.store;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.fusesource.hawtbuf.Buffer;
import org.fusesource.mqtt.codec.PUBLISH;

import app.renretor.channel.mqtt.MessageStore;
import app.renretor.channel.mqtt.RetainedMessage;
import app.renretor.channel.mqtt.Subscription;
import app.renretor.channel.mqtt.SubscriptionTree;

public class InMemoryMessageStore implements MessageStore {

    /**
     * Maps a client id to its subscriptions; the inner set is a HashSet, so a subscription equal
     * to one already stored does not add a second entry.
     */
    private ConcurrentMap<String, Set<Subscription>> subscriptions = new ConcurrentHashMap<>();
    /**
     * Keyed by the topic string of the retained publish, so a later retained publish on the same
     * topic replaces the earlier one.
     */
    private ConcurrentMap<String, RetainedMessage> retainedPublishes = new ConcurrentHashMap<>();
    /**
     * Per-client list of publishes kept in the order they were stored, for later delivery.
     */
    private ConcurrentMap<String, List<PUBLISH>> persistedPublishes = new ConcurrentHashMap<>();
    /**
     * Keyed by qos2Key, so one client's packet ids sit side by side and storing a reused packet id
     * overwrites the earlier entry.
     */
    private ConcurrentMap<String, PUBLISH> qos2Publishes = new ConcurrentHashMap<>();
    /**
     * Per client, the publishes awaiting acknowledgement, keyed by packet id.
     */
    private ConcurrentMap<String, ConcurrentMap<Short, PUBLISH>> inFlightPublishes = new ConcurrentHashMap<>();

    @Override
    public void storeSubscription(String clientID, Subscription subscription) {
        // Creates the client's set on first use; the add below goes to whichever set the map then
        // holds.
        if (!subscriptions.containsKey(clientID))
            subscriptions.put(clientID, new HashSet<Subscription>());

        subscriptions.get(clientID).add(subscription);
    }

    @Override
    public void removeSubscriptions(String clientID) {
        // Drops every subscription of the client at once; an unknown id is ignored.
        subscriptions.remove(clientID);
    }

    @Override
    public void updateSubscriptions(String clientID, Set<Subscription> topics) {
        // Replaces the whole set with the caller's set; later storeSubscription calls add into
        // that same set.
        subscriptions.put(clientID, topics);
    }

    @Override
    public void storeInFlightPublish(String clientID, PUBLISH message) {
        // putIfAbsent keeps an existing inner map, so earlier in-flight entries survive; a second
        // publish with the same packet id replaces the first.
        inFlightPublishes.putIfAbsent(clientID, new ConcurrentHashMap<Short, PUBLISH>());

        inFlightPublishes.get(clientID).put(message.messageId(), message);
    }

    @Override
    public void removeInFlightPublish(String clientID, short packetID) {
        // A client with no in-flight map is ignored.
        if (inFlightPublishes.containsKey(clientID))
            inFlightPublishes.get(clientID).remove(packetID);
    }

    @Override
    public void removeInFlightPublishes(String clientID) {
        // Empties the client's inner map but leaves it in place, so a later store reuses it.
        if (inFlightPublishes.containsKey(clientID))
            inFlightPublishes.get(clientID).clear();
    }

    @Override
    public List<PUBLISH> retrieveInFlightPublishes(String clientID) {
        // Returns a new list of the values, so changing it does not touch the store; the order
        // follows the map, not the order of storing, and an unknown client gives an empty list.
        return inFlightPublishes.containsKey(clientID) ?
                new ArrayList<>(inFlightPublishes.get(clientID).values()) : new ArrayList<PUBLISH>();
    }

    @Override
    public void storePublishForFuture(String clientID, PUBLISH publish) {
        // Looks up first and falls back to putIfAbsent, so when two callers create a list at once
        // both add to the one that got into the map.
        List<PUBLISH> publishes = persistedPublishes.get(clientID);
        if (publishes == null) {
            List<PUBLISH> created = new ArrayList<PUBLISH>();
            publishes = persistedPublishes.putIfAbsent(clientID, created);
            if (publishes == null)
                publishes = created;
        }
        // Adds are synchronized on the list itself.
        synchronized (publishes) {
            publishes.add(publish);
        }
    }

    @Override
    public void removePersistedPublish(String clientID, short packetID) {
        // Scans the whole list and keeps the last match, so with duplicate packet ids only the
        // last one stored is removed.
        if (persistedPublishes.containsKey(clientID)) {
            PUBLISH toBeRemoved = null;
            List<PUBLISH> clientPublishes = persistedPublishes.get(clientID);
            for (PUBLISH publish : clientPublishes) {
                if (publish.messageId() == packetID)
                    toBeRemoved = publish;
            }
            if (toBeRemoved != null)
                clientPublishes.remove(toBeRemoved);
        }
    }

    @Override
    public void removePersistedPublishes(String clientId) {
        // Drops the client's queue; a later store starts a new list.
        persistedPublishes.remove(clientId);
    }

    @Override
    public List<PUBLISH> retrievePersistedPublishes(String clientID) {
        // Returns the stored list itself, not a copy, so the caller sees and can change the queue;
        // an unknown client gives a new empty list that is not kept.
        List<PUBLISH> storedPublishes = persistedPublishes.get(clientID);
        if (storedPublishes == null) {
            return new ArrayList<>();
        } else {
            return storedPublishes;
        }
    }

    @Override
    public void storeRetainedPublish(PUBLISH publish) {
        // The topic Buffer is turned into a String key, so a retained publish replaces any earlier
        // one for the same topic.
        retainedPublishes.put(publish.topicName().toString(), new RetainedMessage(publish));
    }

    @Override
    public PUBLISH retrieveRetainedPublish(String topic) {
        // Tests every retained entry against the given topic with SubscriptionTree.matches; when
        // several match, the last one the iteration reaches wins, and null means none matched.
        Iterator<Map.Entry<String, RetainedMessage>> iterator = retainedPublishes.entrySet().iterator();
        PUBLISH result = null;
        while (iterator.hasNext()) {
            Map.Entry<String, RetainedMessage> entry = iterator.next();
            RetainedMessage storedMessage = entry.getValue();
            String retainedTopic = entry.getKey();
            if (SubscriptionTree.matches(retainedTopic, topic)) {
                // Builds a new PUBLISH from the stored topic, qos and payload rather than handing
                // out a stored packet.
                result = new PUBLISH();
                result.topicName(Buffer.utf8(storedMessage.topic))
                        .qos(storedMessage.qos)
                        .payload(storedMessage.payload);
            }
        }
        return result;
    }

    @Override
    public void removeRetainedPublish(String topic) {
        // The key must equal the stored topic string exactly; no wildcard matching is done here,
        // and an unknown topic is ignored.
        if (retainedPublishes.containsKey(topic))
            retainedPublishes.remove(topic);
    }

    @Override
    public void storeQoS2Publish(String clientID, PUBLISH publish) {
        // Both nulls are rejected before the key is built.
        if (clientID == null || publish == null)
            throw new InvalidParameterException("clientId or message cannot be null");

        qos2Publishes.put(qos2Key(clientID, publish.messageId()), publish);
    }

    @Override
    public PUBLISH findQoS2Publish(String clientID, short packetID) {
        // A null client id is not rejected here; string concatenation turns it into a key starting
        // with "null:".
        return qos2Publishes.get(qos2Key(clientID, packetID));
    }

    @Override
    public void removeQoS2Publish(String clientID, short packedID) {
        if (clientID == null)
            throw new InvalidParameterException("clientId cannot be null");
        String key = qos2Key(clientID, packedID);
        // Removing an absent key is a no-op.
        if (qos2Publishes.containsKey(key))
            qos2Publishes.remove(key);
    }

    /**
     * Joins the client id and the packet id as text with a ':' between them, e.g. "c1" and 7 give
     * "c1:7", and "c1" and -5 give "c1:-5".
     */
    public String qos2Key(String clientID, short packetID) {
        return clientID + ":" + String.valueOf(packetID);
    }

    @Override
    public void close() {

    }
}
