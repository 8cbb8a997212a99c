package app.renretor.channel.mqtt;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The broker's subscriptions, per client, matched against published topic names with the MQTT
 * wildcards '+' (one level) and '#' (this and all lower levels). Every change is also written to
 * the message store.
 */
public class SubscriptionTree {

    private final MessageStore store;
    private final ConcurrentHashMap<String, Set<Subscription>> byClient = new ConcurrentHashMap<>();

    public SubscriptionTree(MessageStore store) {
        this.store = store;
    }

    public void subscribe(Subscription subscription) {
        Set<Subscription> subs = clientSet(subscription.getClientId());
        synchronized (subs) {
            subs.remove(subscription);
            subs.add(subscription);
        }
        store.storeSubscription(subscription.getClientId(), subscription);
    }

    public void unsubscribe(String clientId, String topic) {
        Set<Subscription> subs = byClient.get(clientId);
        if (subs == null) {
            return;
        }
        Set<Subscription> left = new HashSet<>();
        synchronized (subs) {
            for (Subscription s : new ArrayList<>(subs)) {
                if (s.getTopic().equals(topic)) {
                    subs.remove(s);
                } else {
                    left.add(s);
                }
            }
        }
        store.updateSubscriptions(clientId, left);
    }

    public void removeClient(String clientId) {
        if (clientId == null) {
            return;
        }
        byClient.remove(clientId);
        store.removeSubscriptions(clientId);
    }

    /**
     * The subscriptions whose filter matches the topic name, at most one per client (the first
     * match found).
     */
    public Iterable<Subscription> match(String topic) {
        List<Subscription> result = new ArrayList<>();
        for (Set<Subscription> subs : byClient.values()) {
            synchronized (subs) {
                for (Subscription s : subs) {
                    if (matches(topic, s.getTopic())) {
                        result.add(s);
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * True when the topic name matches the filter, e.g. "uma/jsonrpc/mobile" matches "uma/#",
     * "uma/+/mobile" and itself, but not "uma/+".
     */
    public static boolean matches(String topic, String filter) {
        String[] t = topic.split("/", -1);
        String[] f = filter.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals("#")) {
                return true;
            }
            if (i >= t.length) {
                return false;
            }
            if (!f[i].equals("+") && !f[i].equals(t[i])) {
                return false;
            }
        }
        return t.length == f.length;
    }

    private Set<Subscription> clientSet(String clientId) {
        Set<Subscription> subs = byClient.get(clientId);
        if (subs == null) {
            subs = new HashSet<>();
            Set<Subscription> prev = byClient.putIfAbsent(clientId, subs);
            if (prev != null) {
                subs = prev;
            }
        }
        return subs;
    }
}
