/*
 * Keeps last-trip data for the moving map in a sortable byte-array store: origin and destination
 * entities, trip distance, the on-board mode string and whether the route-list detour animation
 * was shown. Each setter saves the store right after writing. The arrival flag is the exception:
 * it is a plain field on the singleton and is lost when the process ends.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.storage.TnSortableMapStorage;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;

public class MovingMapDao extends AbstractSortableMapDao {

    enum Keys {
        lastTripOriginal, lastTripDestination, lastTripDistance, onBoardMode, routeListAnimation
    }

    private static MovingMapDao instance = new MovingMapDao();
    /**
     * In memory only and false until setIsArrived is called; it is never written to the store.
     */
    private boolean isArrived;


    private MovingMapDao() {
    }

    public static MovingMapDao getInstance() {
        return instance;
    }

    public void setIsArrived(boolean isArrived){
        this.isArrived = isArrived;
    }

    public boolean isArrived(){
        return isArrived;
    }

    public void setOnBoardMode(String avcsMode) {
        putString(Keys.onBoardMode.name(), avcsMode);
        getStore().store();
    }

    public String getOnBoardMode() {
        return getString(Keys.onBoardMode.name());
    }


    @Override
    protected TnSortableMapStorage<String, byte[]> getStore() {
        return StoreManager.getInstance().getMovingMapDao();
    }

    public Entity getLastTripOriginal() {
        return getEntity(Keys.lastTripOriginal.name());
    }

    /**
     * Null clears the saved origin instead of storing it, and either branch is persisted by the
     * store() call below.
     */
    public void setLastTripOriginal(Entity original) {
        if (original == null) {
            this.remove(Keys.lastTripOriginal.name());
        } else {
            this.putEntity(Keys.lastTripOriginal.name(), original);
        }
        getStore().store();
    }

    public Entity getLastTripDestination() {
        return getEntity(Keys.lastTripDestination.name());
    }

    public void setLastTripDestination(Entity destination) {
        if (destination == null) {
            this.remove(Keys.lastTripDestination.name());
        } else {
            this.putEntity(Keys.lastTripDestination.name(), destination);
        }
        getStore().store();
    }

    /**
     * The distance is stored as decimal text bytes: 1500 is saved as "1500" and parsed back to
     * 1500. A missing key and text that does not parse both return -1.
     */
    public int getLastTripDistance() {
        byte[] values = getStore().get(Keys.lastTripDistance.name());

        if (values == null) {
            return -1;
        }

        String val = new String(values);
        try {
            return Integer.parseInt(val);
        } catch (NumberFormatException e) {
            TnLog.log(LogEnum.LogPriority.debug, getClass(), "failed", e);
        }
        return -1;
    }

    public void setLastTripDistance(int distance) {

        try {
            // -1 is the "no distance" value, so it removes the key instead of storing "-1"; the
            // getter returns -1 for the missing key anyway.
            if (distance == -1) {
                getStore().remove(Keys.lastTripDistance.name());
            } else {
                getStore().put(Keys.lastTripDistance.name(), ("" + distance).getBytes());
            }
        } catch (Exception e) {
            TnLog.log(LogEnum.LogPriority.debug, getClass(), "failed", e);
        }

        getStore().store();
    }

    public void setRouteListDetourAnimationDisplayed(boolean isDislayed) {
        putBoolean(Keys.routeListAnimation.name(), isDislayed);
        getStore().store();
    }

    public boolean isRouteListDetourAnimationDisplayed() {
        return getBoolean(Keys.routeListAnimation.name());
    }
}
