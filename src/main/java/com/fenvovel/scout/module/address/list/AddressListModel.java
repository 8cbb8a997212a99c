/*
 * Loads and shapes the data for the address-list screen on a background action. doInBackground
 * turns an action name into one of four builders, each reading its settings (type, system marker,
 * user marker, list order, keyword) from the Intent returned by getIntent and writing results back
 * to it as extras. That Intent is the shared state between calls: buildLoadDataRequest stores the
 * chosen system marker and order, and the sync, sync-entity and search builders later read them
 * back with valueOf, so they expect those extras to exist. Lists flow from UserItemDao through
 * filtering (home/work cleanup, folder extraction for favorites) into addGroupItem, which inserts
 * header rows before the result is stored under the userItemList key.
 */
package com.fenvovel.scout.module.address.list;

import android.text.TextUtils;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.FolderUserItem;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.SortUtil;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.ItemMarker;
import com.fenvovel.user.vo.ItemType;
import com.fenvovel.user.vo.Marker;
import com.fenvovel.user.vo.MarkerType;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The model of address list activity.
 */
class AddressListModel extends BaseModel {

    private ArrayList<UserItem> userItemList = new ArrayList<UserItem>();

    public AddressListModel(BaseFragmentActivity owner) {
        super(owner);
    }

    @Override
    protected ResponseStatus doInBackground(String action) {
        ResponseStatus responseStatus = new ResponseStatus();
        // An action name that is not an Actions constant makes valueOf throw
        // IllegalArgumentException. Only the sync branch passes the returned status on to be
        // filled in.
        AddressListActivity.Actions actionEnum = AddressListActivity.Actions.valueOf(action);
        switch (actionEnum) {
            case requestDefaultData:
                buildLoadDataRequest();
                break;
            case requestSync:
                buildSyncRequest(responseStatus);
                break;
            case requestSyncEntity:
                buildSyncEntity();
                break;
            case requestSearchData:
                buildSearchDataRequest();
                break;
        }
        return responseStatus;
    }
    
    /**
     * Adds the correlation id of every ENTITY-type item under the given marker whose entity is not
     * in the DAO cache. An id already in the list is skipped, so several calls can share one list
     * without duplicates.
     */
    private void addNewEntityIdToListForMarker(SystemMarker systemMarker, ArrayList<String> list) {
        ArrayList<UserItem> itemList = UserItemDao.getInstance().listUserItem(systemMarker, UserItem.OrderBy.alphabet, false);
        for (UserItem item : itemList) {
            ItemType type = item.getItem().getType();
            if (type == ItemType.ENTITY) {
                String entityId = item.getItem().getCorrelationId();
                Entity entity = UserItemDao.getInstance().getEntityFromCache(entityId);
                if (!list.contains(entityId) && entity == null ) {
                    list.add(entityId);
                }
            }
        }
        
    }
    
    /**
     * Gathers uncached entity ids across the recent, favorite, home and work markers and refreshes
     * them. The visible list is rebuilt only when refreshEntities returns true, using the order
     * and markers stored in the Intent.
     */
    private void buildSyncEntity() {
        ArrayList<String> list = new ArrayList<String>(40);
        addNewEntityIdToListForMarker(SystemMarker.RECENT_STOP, list);
        addNewEntityIdToListForMarker(SystemMarker.FAVORITE, list);
        addNewEntityIdToListForMarker(SystemMarker.HOME, list);
        addNewEntityIdToListForMarker(SystemMarker.WORK, list);
        
        // When there is nothing to fetch, it returns early and leaves the stored list untouched.
        if ( list.size() == 0 ) {
            return;
        }
        
        boolean isRefreshEntityFinish = EntityUtil.refreshEntities(
                                EntityUtil.retreiveEntities(list),
                                -1L,
                                list,
                                false);
        
        if ( isRefreshEntityFinish ) {
            // Get OrderBy property
            UserItem.OrderBy order = UserItem.OrderBy.valueOf(getIntent().getStringExtra(AddressListActivity.Keys.listOrder.name()));
            Marker userMarker = getIntent().getParcelableExtra(AddressListActivity.Keys.userMarker.name());
            // This relies on buildLoadDataRequest having stored systemMarker and listOrder
            // earlier. If either extra is missing, valueOf receives null and throws
            // NullPointerException.
            SystemMarker systemMarker = SystemMarker.valueOf(getIntent().getStringExtra(AddressListActivity.Keys.systemMarker.name()));
            buildUserItemList(systemMarker, userMarker, order);
        }
    }
    
    /**
     * If the Intent already carries a userItemList, nothing is rebuilt. The defaults are recent
     * stops ordered by time, and the favorite type switches to FAVORITE ordered alphabetically. An
     * explicit listOrder extra overrides the order in both cases. For example, a favorite type
     * with listOrder "time" gives FAVORITE items sorted by time.
     */
    private void buildLoadDataRequest() {
        if (getIntent().hasExtra(AddressListActivity.Keys.userItemList.name())) {
            return;
        }
        SystemMarker systemMarker = SystemMarker.RECENT_STOP;
        UserItem.OrderBy orderBy = UserItem.OrderBy.time;

        // Set systemMarker and OrderBy property
        if (getType() == AddressListActivity.Types.favorite) {
            systemMarker = SystemMarker.FAVORITE;
            orderBy = UserItem.OrderBy.alphabet;
        }
        if (getIntent().hasExtra(AddressListActivity.Keys.listOrder.name())) {
            orderBy = UserItem.OrderBy.valueOf(getIntent().getStringExtra(AddressListActivity.Keys.listOrder.name()));
        }

        // Writing both values back is what lets later sync, sync-entity and search requests read
        // them with valueOf.
        getIntent().putExtra(AddressListActivity.Keys.systemMarker.name(), systemMarker.name());
        getIntent().putExtra(AddressListActivity.Keys.listOrder.name(), orderBy.name());
        buildUserItemList(systemMarker, (Marker) getIntent().getParcelableExtra(AddressListActivity.Keys.userMarker.name()), orderBy);
    }

    
    /**
     * Searches under the user marker when one is set, and otherwise under the system marker. In
     * favorite mode the system-marker search also appends results from every user marker, so items
     * inside folders are found too. The combined list is then sorted, cleaned of earlier home/work
     * items, grouped and stored.
     */
    private void buildSearchDataRequest() {
        // Get keyword property
        String keyword = getIntent().getStringExtra(AddressListActivity.Keys.keyword.name());
        // A missing keyword becomes an empty string, so the DAO calls and the TextUtils check
        // below always receive a non-null value.
        if (keyword == null) {
            keyword = "";
        }
        // Get systemMarker property
        SystemMarker systemMarker = SystemMarker.valueOf(getIntent().getStringExtra(AddressListActivity.Keys.systemMarker.name()));
        // Get userMarker property
        Marker userMarker = getIntent().getParcelableExtra(AddressListActivity.Keys.userMarker.name());
        // Get OrderBy property
        UserItem.OrderBy order = UserItem.OrderBy.valueOf(getIntent().getStringExtra(AddressListActivity.Keys.listOrder.name()));
        // Get search item
        ArrayList<UserItem> searchItemList = null;
        if (userMarker != null) {
            searchItemList = UserItemDao.getInstance()
                    .searchUserItem(keyword, userMarker, order, getType() == AddressListActivity.Types.favorite);
        } else {
            searchItemList = UserItemDao.getInstance().searchUserItem(keyword, systemMarker, order, getType() == AddressListActivity.Types.favorite);
            if(getType() == AddressListActivity.Types.favorite) {
                ArrayList<Marker> usersMarks = UserItemDao.getInstance().getUserMarks();
                // getUserMarks may return null; in that case only the system-marker results are
                // used.
                if(usersMarks != null) {
                    for(Marker marker : usersMarks) {
                        // All folder results are appended before the single sort below, so the
                        // combined list is ordered as one list rather than per folder.
                        searchItemList.addAll(UserItemDao.getInstance()
                                .searchUserItem(keyword, marker, order, getType() == AddressListActivity.Types.favorite));
                    }
                }
            }
        }
        // Sort item list
        SortUtil.sort(searchItemList, order, getType() == AddressListActivity.Types.favorite, systemMarker);
        // Remove previous home and work item
        UserItem.removePreviousHomeWork(searchItemList);
        // Group
        searchItemList = addGroupItem(searchItemList);
        // This replaces whatever list the screen was showing with the search result, headers
        // included.
        getIntent().putParcelableArrayListExtra(AddressListActivity.Keys.userItemList.name(), searchItemList);
        
        //clear folder list
        if(!TextUtils.isEmpty(keyword)) {
            // With a non-empty keyword the folder list is removed, and MyPlacesFolderListAdapter
            // then shows no folder rows. With an empty keyword, the folder list from the last load
            // stays.
            getIntent().removeExtra(AddressListActivity.Keys.folderItemList.name());
        }
    }

    /**
     * Syncs with the cloud through the DAO. On success the list is rebuilt from the stored order
     * and markers. On failure a message is set on the status and the stored list is left as it
     * was.
     */
    private void buildSyncRequest(ResponseStatus responseStatus) {
        // sync to cloud
        boolean success = UserItemDao.getInstance().syncItem(responseStatus);
        if (success) {
            Marker userMarker = getIntent().getParcelableExtra(AddressListActivity.Keys.userMarker.name());
            UserItem.OrderBy order = UserItem.OrderBy.valueOf(getIntent().getStringExtra(
                    AddressListActivity.Keys.listOrder.name()));
            SystemMarker systemMarker = SystemMarker.valueOf(getIntent().getStringExtra(
                    AddressListActivity.Keys.systemMarker.name()));
            buildUserItemList(systemMarker, userMarker, order);
        } else {
            responseStatus.setMessage(getString(R.string.syncing_to_cloud_service_has_problem));
        }

    }

    /**
     * There are two sources. With a user marker (a user-defined list), its items are loaded and
     * any item carrying no SYSTEM-type marker is dropped. Without one, items of the system marker
     * are loaded, and in favorite mode the folder members are moved out. Both paths then share the
     * home/work cleanup, grouping and storage steps.
     */
    private void buildUserItemList(SystemMarker systemMarker, Marker userMarker, UserItem.OrderBy orderBy) {
        ArrayList<UserItem> userItemList = null;
        // get data from DB
        if (userMarker != null) { // load item with user marker,such as user defined list
            userItemList = UserItemDao.getInstance()
                    .listUserItem(userMarker, orderBy, getType() == AddressListActivity.Types.favorite);
            // remove user items without any system marker
            for (Iterator<UserItem> i = userItemList.iterator(); i.hasNext();) {

                UserItem userItem = i.next();
                ArrayList<ItemMarker> itemMarkerList = userItem.getItem().getMarksOfType(MarkerType.SYSTEM);
                // A null list and an empty list both count as having no system marker.
                if (itemMarkerList == null || itemMarkerList.size() == 0) {
                    i.remove();
                }
            }
        } else { // load item with system marker,such as recent/favorite
            userItemList = UserItemDao.getInstance().listUserItem(systemMarker, orderBy,
                    getType() == AddressListActivity.Types.favorite);
            if (getType() == AddressListActivity.Types.favorite) {
                // buildFolderUserItemList changes this list in place by removing items that belong
                // to an active folder, so those items appear only inside their folder.
                buildFolderUserItemList(userItemList);
            }
        }

        // Remove previous home and work item
        UserItem.removePreviousHomeWork(userItemList);

        // put data to Intent
        try {
            // Any exception thrown by grouping or by storing the extra is printed and swallowed.
            // In that case the Intent keeps whatever userItemList it held before.
            ArrayList<UserItem> groupList = null;
            groupList = addGroupItem(userItemList);
            getIntent().putParcelableArrayListExtra(AddressListActivity.Keys.userItemList.name(),
                    groupList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one FolderUserItem per user marker, each holding a count of items, sorts them by
     * label and stores them under folderItemList. Any item tied to a user marker that is not
     * marked removed is taken out of the passed list. Example: an item with marker A active and
     * marker B removed is counted under A only and leaves the main list.
     */
    private void buildFolderUserItemList(ArrayList<UserItem> userItemList) {
        ArrayList<Marker> userMarks = UserItemDao.getInstance().getUserMarks();
        if (userMarks != null) {

            Map<String, FolderUserItem> folderItems = new HashMap<String, FolderUserItem>(
                    userMarks.size());
            for (Marker marker : userMarks) {
                FolderUserItem userItem = new FolderUserItem();
                userItem.setMarker(marker);
                userItem.setCount(0);
                folderItems.put(marker.getMarkerId(), userItem);
            }

            // The loop runs over a copy because the original list is modified by remove inside it.
            ArrayList<UserItem> tmpFList = new ArrayList<UserItem>(userItemList);
            for (UserItem uItem : tmpFList) {
                // An item without an entity is neither counted nor removed.
                if (uItem.getEntity() == null) {
                    continue;
                }

                ArrayList<ItemMarker> list = uItem.getItem().getMarksOfType(MarkerType.USER);
                // An item with no user marker stays in the main list.
                if ( list.size() <= 0 ) {
                    continue;
                }
                boolean needRemoved = false;
                for ( ItemMarker marker : list ) {
                    if( marker.isRemoved() ) {
                        continue;
                    }
                    // The flag is set before the folder lookup. An item whose active marker id is
                    // not among getUserMarks still leaves the main list but is counted in no
                    // folder.
                    needRemoved = true;
                    FolderUserItem folderItem = folderItems.get(marker.getMarkerId());
                    if ( null == folderItem ) {
                        continue;
                    }
                    folderItem.incrementCount();
                    folderItems.put(marker.getMarkerId(), folderItem);
                }
                if ( needRemoved ) {
                    userItemList.remove(uItem);
                }
                
            } // end for tmpFList
            ArrayList<FolderUserItem> folderItemList = new ArrayList<FolderUserItem>(
                    folderItems.values());

            Collections.sort(folderItemList, new Comparator<FolderUserItem>() {

                @Override
                public int compare(FolderUserItem f1, FolderUserItem f2) {
                    // Labels are compared with String.compareTo, which is case-sensitive, so
                    // "Work" sorts before "gym".
                    return f1.getMarker().getLabel().compareTo(f2.getMarker().getLabel());
                }

            });

            // put folder item to Intent
            getIntent().putParcelableArrayListExtra(AddressListActivity.Keys.folderItemList.name(),
                    folderItemList);

        } // end if(userMarks != null)

    }

    /**
     * Add the UserItemGroup object in UserItemList
     * 
     * @param userItemList the items to group
     * @return ArrayList<UserItem> the list item with UserItemGroup that need display group.
     */
    private ArrayList<UserItem> addGroupItem(ArrayList<UserItem> userItemList) {

        // The grouping mode comes from the listOrder extra, so that extra must be present. Items
        // with no entity, or whose external POI has expired, are dropped from the result entirely.
        // Each header is a UserItem flagged as a group, holding a named Item and an empty Entity,
        // and it is inserted before the first item of its group. Any order other than alphabet or
        // time returns the filtered items without headers.
        ArrayList<UserItem> groupList = new ArrayList<UserItem>();

        UserItem.OrderBy order = UserItem.OrderBy.valueOf(getIntent().getStringExtra(
                AddressListActivity.Keys.listOrder.name()));
        boolean isMyPlace = getType() == AddressListActivity.Types.favorite;
        SystemMarker sMarker = SystemMarker.FAVORITE;
        // sMarker is FAVORITE for every type except recent, and it decides which timestamp
        // SortUtil reports for an item.
        if ( getType() == AddressListActivity.Types.recent ) {
            sMarker = SystemMarker.RECENT_STOP;
        }

        // preItem and preGroupName track the last item actually added, so skipped items do not
        // affect header decisions.
        UserItem preItem = null;
        String preGroupName = null;
        for (UserItem u : userItemList) {
            if (u.getEntity() == null) {
                continue;
            }

            // filter expired POI
            if (EntityUtil.isExternalPOIExpired(u.getEntity())) {
                continue;
            }

            switch (order) {
                case alphabet:
                    String name1 = u.getItem().getName();
                    // An item with an empty name falls back to its formatted address, so it is
                    // grouped by the address's first letter.
                    if (name1 == null || name1.length() == 0) {
                        name1 = AddressUtil.formulateAddress((u.getEntity().getAddress()));
                    }
                    String name2 = "";
                    if (preItem != null) {
                        name2 = preItem.getItem().getName();
                        if (name2 == null || name2.length() == 0) {
                            name2 = AddressUtil.formulateAddress((preItem.getEntity().getAddress()));
                        }
                    }
                    // An empty name leaves the character as a space, which is not a letter and so
                    // lands in the "#" group.
                    char c1 = ' ';
                    char c2 = ' ';
                    if (name1 != null && name1.length() != 0) {
                        c1 = Character.toUpperCase(name1.charAt(0));
                    }

                    if (name2 != null && name2.length() != 0) {
                        c2 = Character.toUpperCase(name2.charAt(0));
                    }
                    // A letter header is added when the first letter differs from the previous
                    // item's, ignoring case. Example: previous "Bank" and current "Cafe" gives c2
                    // 'B' and c1 'C', so a "C" header; "Cafe" followed by "cinema" shares that
                    // header.
                    boolean needGroup = Character.isLetter(c1)
                            && (Character.toUpperCase(c2) != Character.toUpperCase(c1));

                    if (needGroup) {
                        groupList.add(getUserItemGroup(Character.toString(c1)));
                    } else if (!Character.isLetter(c1)
                            && (Character.isLetter(c2) || (preItem == null))) {
                        // Items starting with a non-letter share a "#" header, added when the list
                        // starts or the previous item began with a letter. Example: "Zoo" followed
                        // by "42 Oak" gives c1 '4' and c2 'Z', so "#" is added. Non-letter items
                        // separated by letter items each get their own "#" header.
                        groupList.add(getUserItemGroup("#"));
                    }

                    break;
                case time:
                    Calendar cal = Calendar.getInstance();
                    // In my-places mode an Event entity uses its event time instead of this
                    // timestamp, which is what lets future events fall into Upcoming.
                    long eventTime = SortUtil.getUpdateTimeForItem(u, sMarker);
                    cal.setTimeInMillis(eventTime);

                    // if in myplace page, use event time to group
                    if (isMyPlace) {
                        if (u.getEntity() != null) {
                            if (u.getEntity().getEntityType() == EntityType.Event) {
                                eventTime = EntityUtil.getEventTime(u.getEntity());
                                cal.setTimeInMillis(eventTime);
                            }
                        }
                    }

                    int day = cal.get(Calendar.DAY_OF_YEAR);
                    int week = cal.get(Calendar.WEEK_OF_YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int year = cal.get(Calendar.YEAR);
                    Calendar today = Calendar.getInstance();
                    Calendar yesterday = Calendar.getInstance();
                    yesterday.add(Calendar.DAY_OF_YEAR, -1);
                    today.setTimeInMillis(System.currentTimeMillis());

                    // The checks run in order and the first match wins. Upcoming applies only in
                    // my-places mode, to times after now. Then come same day and year, yesterday,
                    // same WEEK_OF_YEAR and year, same month and year, and otherwise Older. The
                    // yesterday check compares against yesterday's own year, so a Dec 31 time is
                    // still labelled Yesterday on Jan 1.
                    String name = "";
                    // group like:Upcoming, Today, Yesterday, This Week, This Month,Older
                    if (isMyPlace && (cal.getTimeInMillis() > today.getTimeInMillis())) {
                        name = getString(R.string.upcoming_date);
                    } else if ((day == today.get(Calendar.DAY_OF_YEAR))
                            && (year == today.get(Calendar.YEAR))) {
                        name = getString(R.string.str_today);
                    } else if ((year == yesterday.get(Calendar.YEAR))
                            && (day == yesterday.get(Calendar.DAY_OF_YEAR))) {
                        name = getString(R.string.str_yesterday);
                    } else if ((week == today.get(Calendar.WEEK_OF_YEAR))
                            && (year == today.get(Calendar.YEAR))) {
                        name = getString(R.string.str_this_week);
                    } else if ((month == today.get(Calendar.MONTH))
                            && (year == today.get(Calendar.YEAR))) {
                        name = getString(R.string.str_this_month);
                    } else {
                        name = getString(R.string.str_older);
                    }

                    if (name != null && !name.isEmpty()) {
                        // A header is added only when the label differs, ignoring case, from the
                        // header just before it. A label seen earlier but not immediately before
                        // gets a second header.
                        if (null == preGroupName || !preGroupName.equalsIgnoreCase(name)) {
                            UserItem group = new UserItem();
                            group.setGroup(true);
                            Item item = new Item();
                            item.setName(name);
                            group.setItem(item);
                            Entity entity = new Entity();
                            group.setEntity(entity);
                            groupList.add(groupList.size(), group);
                            preGroupName = name;
                        }
                    }

                    break;
                default:
                    break; // doesn't support group mode for others
            }

            // Every item that survives the filters is added after any header it triggered.
            groupList.add(u);
            preItem = u;
        }
        return groupList;
    }

    /**
     * Builds a letter or "#" header row with the same shape as the time headers built inline
     * above.
     */
    private UserItem getUserItemGroup(String name) {
        UserItem group = new UserItem();
        group.setGroup(true);
        Item item = new Item();
        item.setName(name);
        group.setItem(item);
        Entity entity = new Entity();
        group.setEntity(entity);
        return group;
    }
    
    private AddressListActivity.Types getType() {
        // The type is read from the Intent on every call. If the extra is missing, valueOf
        // receives null and throws NullPointerException.
        return AddressListActivity.Types.valueOf(getIntent().getStringExtra(AddressListActivity.Keys.type.name()));
    }

}
