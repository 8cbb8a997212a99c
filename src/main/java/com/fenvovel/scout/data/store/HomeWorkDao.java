/*
 * Keeps the user's home and work locations as user items tagged HOME or WORK through UserItemDao,
 * and mirrors the current one in ETAService. Setting an address deletes the old entity from
 * ETAService, removes every item with that marker, adds the new one and registers it with
 * ETAService; removing does the same without the add. The getters take the first item of the list
 * ordered by time, and after a set the list holds just the one new item.
 */
package com.fenvovel.scout.data.store;

import com.fenvovel.core.storage.TnSortableMapStorage;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.services.ETAService;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;

public class HomeWorkDao extends AbstractSortableMapDao {

    private static HomeWorkDao dao = new HomeWorkDao();

    private HomeWorkDao() {
    }

    public static HomeWorkDao getInstance() {
        return dao;
    }

    @Override
    protected TnSortableMapStorage<String, byte[]> getStore() {
        return StoreManager.getInstance().getHomeWorkStore();
    }

    public void setHomeAddress(Entity home, String alias) {
        // getHomeAddress must run before the loop below, because once the HOME items are removed
        // it returns null and the old entity could no longer be passed to ETAService.
        ETAService.getInstance().deleteEntity(this.getHomeAddress());
        ArrayList<UserItem> items = UserItemDao.getInstance().listUserItem(SystemMarker.HOME, UserItem.OrderBy.time, false);
        // Removes every HOME item, not just the first, so entries left from earlier writes are
        // dropped and the add below leaves a single home.
        for (UserItem item:items) {
            UserItemDao.getInstance().removeUserItem(item, SystemMarker.HOME);
        }
        UserItemDao.getInstance().addUserItem(home, SystemMarker.HOME, alias);
        ETAService.getInstance().addEntity(home, null);
    }

    public void removeHomeAddress() {
        ETAService.getInstance().deleteEntity(this.getHomeAddress());
        ArrayList<UserItem> items = UserItemDao.getInstance().listUserItem(SystemMarker.HOME, UserItem.OrderBy.time, false);
        for (UserItem item:items) {
            UserItemDao.getInstance().removeUserItem(item, SystemMarker.HOME);
        }
    }

    public void setWorkAddress(Entity work, String alias) {
        // Same order as setHomeAddress: read the old work entity first, then clear all WORK items,
        // then add and register the new one.
        ETAService.getInstance().deleteEntity(this.getWorkAddress());
        ArrayList<UserItem> items = UserItemDao.getInstance().listUserItem(SystemMarker.WORK, UserItem.OrderBy.time, false);
        for (UserItem item:items) {
            UserItemDao.getInstance().removeUserItem(item, SystemMarker.WORK);
        }
        UserItemDao.getInstance().addUserItem(work, SystemMarker.WORK, alias);
        ETAService.getInstance().addEntity(work, null);
    }

    public void removeWorkAddress() {
        ETAService.getInstance().deleteEntity(this.getWorkAddress());
        ArrayList<UserItem> items = UserItemDao.getInstance().listUserItem(SystemMarker.WORK, UserItem.OrderBy.time, false);
        for (UserItem item:items) {
            UserItemDao.getInstance().removeUserItem(item, SystemMarker.WORK);
        }
    }

    /**
     * A null or empty list gives null; otherwise the entity of the first element of the
     * time-ordered list.
     */
    public Entity getHomeAddress() {
        ArrayList<UserItem> homes = UserItemDao.getInstance().listUserItem(SystemMarker.HOME, UserItem.OrderBy.time, false);
        if (homes != null && homes.size() > (0))
            return homes.get(0).getEntity();
        else return null;
    }

    public Entity getWorkAddress() {
        ArrayList<UserItem> works = UserItemDao.getInstance().listUserItem(SystemMarker.WORK, UserItem.OrderBy.time, false);
        if (works != null && works.size() > 0)
            return works.get(0).getEntity();
        else return null;
    }

}
