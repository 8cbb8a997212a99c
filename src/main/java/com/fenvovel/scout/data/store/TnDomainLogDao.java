/*
 * Remembers which entity and ad impressions have already been reported, as a set of string keys
 * held in a serializable store so the record outlives the process. Lookups reload the set from the
 * store, while additions update the in-memory set, hand it to the store and write to disk only on
 * every fifth addition through a shared cyclic counter. Event types other than impressions are
 * neither recorded nor reported as seen.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.ad.vo.AdEventType;
import com.fenvovel.ad.vo.RichAdvertisement;
import com.fenvovel.core.storage.TNSerializableStorage;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.scout.data.vo.logevent.EntityLogEventType;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class TnDomainLogDao extends AbstractSerializableDao {

    /**
     * Working copy of the reported keys; isEventReported replaces it with the store's object, and
     * it is null if the store held none.
     */
    private Set<String> reportedEvents = new HashSet<String>();

    /**
     * Counts additions modulo 5, so the store is written on the 5th, 10th, 15th addition and so
     * on, across entity and ad events alike; up to four additions can exist only in memory.
     */
    private CyclicCounter counter = new CyclicCounter(5);

    private TnDomainLogDao() {

    }

    @Override
    protected TNSerializableStorage getStore() {
        return StoreManager.getInstance().getTnDomainLogStore();
    }

    public static TnDomainLogDao getInstance() {
        return TNDomainLogMonitorHolder.instance;
    }


    public boolean isEventReported(EntityLogEventType entityLogEventType, Entity entity) {
        // Reading the store also refreshes the field, so a later add builds on the stored set;
        // with nothing stored, every query returns false.
        if((reportedEvents = (Set<String>)getStore().getSerializableObj()) == null)
            return false;

        String key = null;
        if(EntityLogEventType.Impression == entityLogEventType) {
            // A key such as entity-impression-42 for entity id 42 must match the one built by
            // addEventReported.
            key = "entity-impression-" + entity.getEntityId();
            return reportedEvents.contains(key);
        }

        return false;
    }

    public void addEventReported(EntityLogEventType entityLogEventType, Entity entity) {
        String key = null;
        if(EntityLogEventType.Impression == entityLogEventType) {
            key = "entity-impression-" + entity.getEntityId();

            if(reportedEvents == null)
                reportedEvents = new HashSet<String>();

            reportedEvents.add(key);
            // The store's object is set before the counter check, so the write on every fifth call
            // saves the whole set, not just the newest key.
            getStore().setSerializableObj(reportedEvents);

            if(counter.cyclicIncrementAndGet() == 0)
                getStore().store();
        }
    }

    public boolean isEventReported(AdEventType adEventType, RichAdvertisement advertisement) {
        if((reportedEvents = (Set<String>)getStore().getSerializableObj()) == null)
            return false;

        String key = null;
        if(AdEventType.impression == adEventType) {
            key = "ad-impression-" + advertisement.getAdvertisementID();
            return reportedEvents.contains(key);
        }

        return false;
    }

    public void addEventReported(AdEventType adEventType, RichAdvertisement advertisement) {
        String key = null;
        if(AdEventType.impression == adEventType) {
            key = "ad-impression-" + advertisement.getAdvertisementID();
            if(reportedEvents == null)
                reportedEvents = new HashSet<String>();

            reportedEvents.add(key);
            getStore().setSerializableObj(reportedEvents);

            if(counter.cyclicIncrementAndGet() == 0)
                getStore().store();
        }
    }

    /**
     * The counter keeps its position, so after a clear the next write can come after fewer than
     * five additions.
     */
    public void clearEventReported() {
        if(reportedEvents!=null)
            reportedEvents.clear();
        getStore().clear();
    }

    private static class TNDomainLogMonitorHolder {
        public static final TnDomainLogDao instance = new TnDomainLogDao();
    }

    class CyclicCounter {
        private final AtomicInteger counter = new AtomicInteger(0);
        private final int modulo;

        public CyclicCounter(int modulo) {
            this.modulo = modulo;
        }

        /**
         * The compare-and-set loop retries when another thread moved the counter, so each caller
         * advances exactly one step; with modulo 5, successive calls return 1, 2, 3, 4, 0, 1 and
         * so on.
         */
        public int cyclicIncrementAndGet() {
            int current;
            int next;
            do {
                current = counter.get();
                next = (current + 1) % modulo;
            } while (!counter.compareAndSet(current, next));
            return next;
        }
    }
}
