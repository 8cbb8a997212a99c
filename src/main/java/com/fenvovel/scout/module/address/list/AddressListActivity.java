/*
 * Shows the user's favorite or recent places in a pull-to-refresh list and lets the user filter,
 * open, route to, call, favorite or delete them; in favorite mode, folder rows come before item
 * rows. The intent's extras double as the screen's state: the mode, the userItemList and
 * folderItemList, the search keyword, the item awaiting delete confirmation and an isDataChanged
 * flag are kept there. Loads run as named Actions through postAsync and come back in
 * onPostExecuteSuccessful or onPostExecuteFailed, which refresh the adapter. Connectivity and
 * external POI cache callbacks are registered in onResume and dropped in onPause, and they drive
 * an offline banner whose tap opens the system settings.
 */
package com.fenvovel.scout.module.address.list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.lahaina.ExternalPOICachingManager;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.FolderUserItem;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.data.vo.logevent.EntityLogEventType;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.login.ftue.FtuePopupActivity;
import com.fenvovel.scout.module.map.MapActivity;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.widget.PullToRefreshListView;
import com.fenvovel.scout.widget.toast.TnToastHelper;
import com.fenvovel.user.vo.CredentialType;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.Marker;
import com.fenvovel.user.vo.SystemMarker;

import java.util.Date;
import java.util.List;

public class AddressListActivity extends BaseFragmentActivity implements TextWatcher, TnConnectivityListener, ExternalPOICachingManager.ItemsRefreshListener, PullToRefreshListView.IPullToRefreshListViewListener {

    /**
     * Full-screen layer whose touch listener consumes every touch, so views beneath it never
     * receive them.
     */
    private View coverLayout;
    /**
     * Offline banner; its visibility is also read as the "was offline" flag in
     * handleNetworkConnetivity.
     */
    private View alertContainer;
    /**
     * Tappable banner area; tapping it opens the system settings screen.
     */
    private View bottomToastLayout;
    private TextView alertMessage;

    /**
     * Screen mode, carried in the intent as the name under Keys.type and parsed back by getType.
     */
    public static enum Types {
        favorite,
        recent
    }

    /**
     * Names of the intent extras that act as this activity's state store; every
     * getIntent().put/get/removeExtra call here uses one of these names.
     */
    public static enum Keys {
        type,
        userItemList,
        folderItemList,
        systemMarker,
        userMarker,
        listOrder,
        selectedUserItem,
        selectedFolderUserItem,
        isDataChanged,
        keyword,
    }

    /**
     * Context menu entries; each ordinal serves as both the menu item id and its sort order, and
     * onContextItemSelected maps an id back with values()[id].
     */
    enum MenuKeys {
        drive,
        call,
        map,
        addFavorite,
        removeFavorite,
        delete
    }

    /**
     * View tags that tell onItemClick whether a tapped row belongs to the folder list or the user
     * item list.
     */
    enum Tags {
        folderItem,
        userItem
    }

    /**
     * Async action names passed to postAsync and parsed back with Actions.valueOf in the
     * post-execute callbacks, so each name must match a constant exactly.
     */
    enum Actions {
        requestDefaultData,
        requestSync,
        requestSyncEntity,
        requestSearchData,
        requestSyncProfile
    }

    /**
     * Opens the list in the given mode without expecting a result; always returns true.
     */
    public static boolean execute(Activity from, Types type) {
        Intent intent = getBaseIntent(from, AddressListActivity.class);
        intent.putExtra(Keys.type.name(), type.name());
        from.startActivity(intent);

        return true;
    }

    /**
     * Opens a nested favorite list for one folder marker using request code 6, which onBackPressed
     * and onItemClick recognise as this folder drill-down.
     */
    private static boolean executeWithFolderMarker(Activity from,
                                                   Types type, Marker marker) {
        Intent intent = getBaseIntent(from, AddressListActivity.class);
        intent.putExtra(Keys.type.name(), type.name());
        intent.putExtra(Keys.userMarker.name(), marker);
        from.startActivityForResult(intent, 6);

        return true;
    }

    /**
     * Any connectivity change re-evaluates the offline banner; the two flags are ignored.
     */
    @Override
    public void updateConnectivityStatus(boolean pRealtimeDataOn, boolean pMaponModelDataOn) {
        handleNetworkConnetivity();
    }

    /**
     * Online with the banner still showing means the device just came back online, so the banner
     * is hidden and a failed POI cache refresh is retried; offline always shows the banner.
     */
    private void handleNetworkConnetivity() {
        if (TnConnectivityManager.getInstance().isWifiAvailable() || TnConnectivityManager.getInstance().isNetworkAvailable()) {
            if (alertContainer.getVisibility() != View.GONE) {
                showToast(false);

                // Refresh the external POIs if the earlier cache refresh did not succeed.
                if (!ExternalPOICachingManager.getInstance().isRefreshCacheSuccessfully()) {
                    ExternalPOICachingManager.getInstance().setItemsRefreshListener(this);
                    ExternalPOICachingManager.getInstance().refreshExternalPOIs();
                }
            }
        } else {
            showToast(true);
        }
    }

    /**
     * Drops the current item list extra and requests default data again, so refreshed external
     * POIs appear.
     */
    @Override
    public void onItemsRefreshed() {
        getIntent().removeExtra(Keys.userItemList.name());
        postAsync(Actions.requestDefaultData.name());
    }

    /**
     * With true, builds the banner text with an underline from the last space up to one before the
     * end and shows the banner; for "ab cd" that is start 2 and end 4. With false, it only hides
     * the banner.
     */
    private void showToast(boolean isShow) {
        if (isShow) {

            alertMessage = (TextView) bottomToastLayout.findViewById(R.id.toast_message);

            String text = getResources().getString(2131821344);
            int start = text.lastIndexOf(" ");
            int end = text.length() - 1;
            String modifiedText = getResources().getString(2131821344);
            SPIUtil.setTextViewWithUnderlinedText(alertMessage, modifiedText, start, end);
            alertContainer.setVisibility(View.VISIBLE);

        } else {
            alertContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Registers this activity for connectivity and POI refresh callbacks; onPause removes both, so
     * callbacks arrive only while the activity is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();

        TnConnectivityManager.getInstance().addListener(this);
        ExternalPOICachingManager.getInstance().setItemsRefreshListener(this);

        // Runs once on resume, because a connectivity change while paused produced no callback.
        handleNetworkConnetivity();

        // Refresh the external POIs if the earlier cache refresh did not succeed.
        if (!ExternalPOICachingManager.getInstance().isRefreshCacheSuccessfully()) {
            ExternalPOICachingManager.getInstance().refreshExternalPOIs();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        TnConnectivityManager.getInstance().removeListener(this);
        ExternalPOICachingManager.getInstance().setItemsRefreshListener(null);
    }

    /**
     * Builds the header per mode, attaches the filter text watcher and the pull-to-refresh list,
     * then requests the default data.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492903);

        TextView titleTextView = (TextView) findViewById(R.id.commonTitleTextView);
        TextView oneBoxEditText = (TextView) findViewById(R.id.commonFilterBoxTextView);
        bottomToastLayout = findViewById(R.id.bottom_toast);

        coverLayout = findViewById(R.id.cover_layout);
        alertContainer = findViewById(R.id.alert_container);

        coverLayout.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return true;
            }
        });

        bottomToastLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });

        switch (getType()) {
            case recent:
                titleTextView.setText(2131821554);
                oneBoxEditText.setHint(2131821630);
                ImageView titleIconButton = (ImageView) findViewById(R.id.commonTitleIconButton);
                titleIconButton.setImageResource(2131232233);
                titleIconButton.setVisibility(View.VISIBLE);
                break;
            case favorite:
                titleTextView.setText(2131821606);
                // For a folder drill-down from executeWithFolderMarker, the folder's label
                // replaces the generic favorites title.
                Marker entityMarker = (Marker) getIntent().getParcelableExtra(
                        Keys.userMarker.name());
                if (entityMarker != null) {
                    titleTextView.setText(entityMarker.getLabel());
                }
                oneBoxEditText.setHint(2131821631);
                break;
            default:
        }
        oneBoxEditText.addTextChangedListener(this);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.addressListView);
        // The pull-to-refresh header shows the DAO's last update time; onPostExecuteSuccessful
        // updates it again after a sync.
        listView.setRefreshTime(new Date(UserItemDao.getInstance().getLastUpdateTime()));
        listView.setOnRefreshListener(this);
        registerForContextMenu(listView);
        AddressListMergeAdapter adapter = new AddressListMergeAdapter(this);

        // Folder rows are added first, so in the merged list folders precede user items; the
        // context menu offset arithmetic relies on this order.
        if (getType() == Types.favorite) {
            adapter.addAdapter(new MyPlacesFolderListAdapter(this));
        }
        adapter.addAdapter(new AddressListAdapter(this));
        listView.setAdapter(adapter);

        // Items are ordered by time; the extra is set before the first postAsync so the load can
        // see it.
        getIntent().putExtra(Keys.listOrder.name(),
                UserItem.OrderBy.time.name());

        postAsync(Actions.requestDefaultData.name());
    }

    /**
     * Handles the header buttons: the icon asks to clear recents, the text button closes the
     * screen (reporting RESULT_OK when data changed), and the clear button empties the filter,
     * which makes onTextChanged reload the defaults.
     */
    @Override
    protected void onClickDelegate(View v) {
        switch (v.getId()) {
            case R.id.commonTitleIconButton:
                // The dialog tag is a plain string that onDialogClick matches exactly to recognise
                // the clear-recents confirmation.
                showMessageDialog("2131296633", getString(2131820835), new int[]{
                        2131820834, 2131820716}, true);
                break;
            case R.id.commonTitleTextButton:
                if (getIntent().getBooleanExtra(Keys.isDataChanged.name(),
                        false))
                    setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.oneboxClearButton:
                EditText oneboxEditText = (EditText) findViewById(R.id.commonFilterBoxTextView);
                oneboxEditText.setText("");
                break;
        }
    }

    /**
     * Dispatches dialog answers by tag; only the positive button acts, and unknown tags fall
     * through to the superclass.
     */
    @Override
    public void onDialogClick(String tag, int button) {
        if (tag.equals("2131296633")) {
            if (button == AlertDialog.BUTTON_POSITIVE) {
                // Clears every item under the recent-stop system marker, then drops the cached
                // list and reloads.
                UserItemDao.getInstance().clear(SystemMarker.RECENT_STOP);
                getIntent().removeExtra(Keys.userItemList.name());
                postAsync(Actions.requestDefaultData.name());
            }
        } else if (tag.equalsIgnoreCase(String.valueOf(MenuKeys.delete))) {
            if (button == AlertDialog.BUTTON_POSITIVE) {
                // The item was parked in the selectedUserItem extra by onContextItemSelected; it
                // is removed after use so a later dialog cannot act on it again.
                handleUserItemDelete((UserItem) getIntent().getParcelableExtra(Keys.selectedUserItem.name()));
                getIntent().removeExtra(Keys.selectedUserItem.name());
                getIntent().removeExtra(Keys.userItemList.name());
                if (getType() == Types.favorite) {
                    TnToastHelper helper = new TnToastHelper();
                    helper.showToast(AddressListActivity.this, getString(2131821562));
                }
                notifyDataSetChanged();
                postAsync(Actions.requestDefaultData.name());
            }
        } else {
            super.onDialogClick(tag, button);
        }
    }

    /**
     * Reports RESULT_OK either when this is a folder drill-down (request code 6) or when
     * isDataChanged was set, so the caller can reload.
     */
    @Override
    public void onBackPressed() {
        if (6 == getRequestCode()) {
            setResult(Activity.RESULT_OK);
        }

        if (getIntent().getBooleanExtra(Keys.isDataChanged.name(), false))
            setResult(Activity.RESULT_OK);

        super.onBackPressed();
    }

    /**
     * Header rows containing addressList0TitleItem are ignored. The position indexes whichever
     * list the row's tag selects, so it must already be relative to that list; out-of-range
     * positions do nothing.
     */
    public void onItemClick(View v, int position) {
        if (v.findViewById(R.id.addressList0TitleItem) != null)
            return;
        String tag = (String) v.getTag();
        if (Tags.folderItem.name().equals(tag)) {
            List<FolderUserItem> folderItemList = getIntent()
                    .getParcelableArrayListExtra(Keys.folderItemList.name());
            if (folderItemList != null && position < folderItemList.size()) {
                FolderUserItem item = folderItemList.get(position);

                // A folder tap opens a nested favorite list for that folder's marker, not the
                // folder's contents in place.
                executeWithFolderMarker(this, Types.favorite, item.getMarker());

                return;
            }
        }

        if (Tags.userItem.name().equals(tag)) {
            List<UserItem> userItemList = getIntent().getParcelableArrayListExtra(
                    Keys.userItemList.name());
            if (userItemList != null && position < userItemList.size()) {
                UserItem item = userItemList.get(position);
                EntityType entityType = item.getEntity().getEntityType();
                Types type = getType();

                // Route log settings are marked before the entity type is inspected, so the
                // trigger is set even for types that no case below handles.
                LogshedManager.getInstance().getLogshedRouteSettings()
                        .setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);

                // Picks the route destination type and analytics event by entity type and screen
                // mode; Event rows set no destination type, and POI falls back to POI only when
                // the mode is neither favorite nor recent.
                switch (entityType) {
                    case POI:
                        if (type == Types.favorite) {
                            LogshedManager.getInstance()
                                    .getLogshedRouteSettings()
                                    .setRouteDestinationType(
                                            LogshedConstants.RouteDestinationType.FAVORITE);
                            KontagentLogger.INSTANCE.addCustomEvent("MyPlaces", "POI_Clicked");
                        } else if (type == Types.recent) {
                            LogshedManager.getInstance()
                                    .getLogshedRouteSettings()
                                    .setRouteDestinationType(
                                            LogshedConstants.RouteDestinationType.RECENT);
                            KontagentLogger.INSTANCE.addCustomEvent("Recents", "POI_Clicked");
                        } else {
                            LogshedManager.getInstance()
                                    .getLogshedRouteSettings()
                                    .setRouteDestinationType(
                                            LogshedConstants.RouteDestinationType.POI);
                        }
                        break;
                    case Address:
                        LogshedManager.getInstance().getLogshedRouteSettings()
                                .setRouteDestinationType(LogshedConstants.RouteDestinationType.ADDRESS);
                        if (type == Types.favorite) {
                            KontagentLogger.INSTANCE.addCustomEvent("MyPlaces", "Address_Clicked");
                        } else if (type == Types.recent) {
                            KontagentLogger.INSTANCE.addCustomEvent("Recents", "Address_Clicked");
                        }
                        break;
                    case Event:
                        if (type == Types.favorite) {
                            KontagentLogger.INSTANCE.addCustomEvent("MyPlaces", "Event_Clicked");
                        } else if (type == Types.recent) {
                            KontagentLogger.INSTANCE.addCustomEvent("Recents", "Event_Clicked");
                        }
                        break;
                }

                // A non-negative request code other than 6 means another screen asked for a pick,
                // so the entity goes back as the result and the list closes; otherwise the item is
                // shown on the map with request code 8.
                if (getRequestCode() >= 0
                        && getRequestCode() != 6) {
                    Intent intent = new Intent();
                    Entity entity = item.getEntity();
                    intent.putExtra(CommonKeys.entity.name(), entity);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } else {
                    TnDomainLogHelper.logEntityEvent(
                            item.getEntity(),
                            EntityLogEventType.MapView,
                            -1,
                            "",
                            getLogType(getType()));
                    MapActivity.executeForResult(
                            AddressListActivity.this,
                            item,
                            8);
                }
            }
        }
    }

    /**
     * Builds the long-press menu only for user item rows; folder rows and non-adapter menu info
     * get no entries.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = null;
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }
        List<FolderUserItem> folderItemList = getIntent()
                .getParcelableArrayListExtra(Keys.folderItemList.name());
        // Subtracting one skips the list's first row; with 3 folders, info.position 5 gives 4,
        // which is not a folder, so it becomes 4 - 3 = 1, the second user item.
        int position = (info.position - 1);
        if (folderItemList != null && position < folderItemList.size()) {
            return;
        }
        if (folderItemList != null && position >= folderItemList.size()) {
            position = position - folderItemList.size();
        }

        List<UserItem> userItemList = getIntent()
                .getParcelableArrayListExtra(Keys.userItemList.name());
        if (userItemList != null && position < userItemList.size()) {
            UserItem item = userItemList.get(position);
            Entity entity = item.getEntity();
            menu.setHeaderTitle(AddressUtil.displayPoiNameWithLabel(entity));

            menu.add(0, MenuKeys.drive.ordinal(), MenuKeys.drive.ordinal(),
                    2131820885);
            String phone = entity.getPhoneNumber();
            // Call is offered only when the phone number has non-whitespace text; the number is
            // also formatted into the label.
            if (phone != null && phone.trim().length() > 0)
                menu.add(0, MenuKeys.call.ordinal(), MenuKeys.call.ordinal(),
                        getString(2131820712, phone));
            menu.add(0, MenuKeys.map.ordinal(), MenuKeys.map.ordinal(),
                    2131821206);
            // The favorite toggle appears only in recent mode and only when the entity has an
            // address; the DAO's existence check decides between add and remove.
            if (getType() == Types.recent && entity.getAddress() != null) {
                if (UserItemDao.getInstance().isExist(entity,
                        SystemMarker.FAVORITE))
                    menu.add(0, MenuKeys.removeFavorite.ordinal(),
                            MenuKeys.removeFavorite.ordinal(),
                            2131821561);
                else
                    menu.add(0, MenuKeys.addFavorite.ordinal(),
                            MenuKeys.addFavorite.ordinal(),
                            2131820612);
            }
            menu.add(0, MenuKeys.delete.ordinal(), MenuKeys.delete.ordinal(),
                    2131820834);
        }
    }

    /**
     * Repeats the position arithmetic of onCreateContextMenu to find the same user item, then acts
     * on the chosen menu key; it returns false for folder rows or out-of-range positions so the
     * event can be handled elsewhere.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = null;
        try {
            info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            return false;
        }
        List<FolderUserItem> folderItemList = getIntent()
                .getParcelableArrayListExtra(Keys.folderItemList.name());
        int position = (info.position - 1);
        if (folderItemList != null && position < folderItemList.size()) {
            return false;
        }
        if (folderItemList != null && position >= folderItemList.size()) {
            position = position - folderItemList.size();
        }
        List<UserItem> userItemList = getIntent()
                .getParcelableArrayListExtra(Keys.userItemList.name());
        if (userItemList == null || position < 0 || position >= userItemList.size()) {
            return false;
        }
        UserItem userItem = userItemList.get(position);
        // The item id was set to the enum ordinal when the menu was built, so it indexes back into
        // values().
        final MenuKeys menuKey = MenuKeys.values()[item.getItemId()];
        switch (menuKey) {
            case addFavorite:
                // Adds the entity under the favorite marker with the item's facets, then logs it
                // as added to favorites for the current mode.
                UserItemDao.getInstance()
                        .addUserItem(userItem.getEntity(),
                                SystemMarker.FAVORITE,
                                userItem.getFacets());
                TnDomainLogHelper.logEntityEvent(
                        userItem.getEntity(),
                        EntityLogEventType.AddToMyPlaces,
                        -1,
                        "",
                        getLogType(getType()));
                TnToastHelper.showToast(AddressListActivity.this, getString(2131820613));
                return true;
            case removeFavorite:
                UserItemDao.getInstance().removeUserItem(
                        userItem,
                        SystemMarker.FAVORITE);
                TnToastHelper.showToast(AddressListActivity.this, getString(2131821562));
                return true;
            case call:
                TnDomainLogHelper.logEntityEvent(
                        userItem.getEntity(),
                        EntityLogEventType.Call,
                        -1, "",
                        getLogType(getType()));
                LahainaUtils.callNumber(this, userItem.getEntity()
                        .getPhoneNumber());
                return true;
            case delete:
                // Delete only asks for confirmation here; the item is stored in the intent so
                // onDialogClick can remove it once confirmed.
                String message = getString(
                        2131820837,
                        userItem.getItem().getName());
                showMessageDialog(
                        menuKey + "",
                        message,
                        new int[]{2131820834, 2131820716},
                        true);
                getIntent().putExtra(Keys.selectedUserItem.name(), userItem);
                return true;
            case drive:
                Entity entity = userItem.getEntity();
                TnDomainLogHelper.logEntityEvent(entity, EntityLogEventType.Drive, -1, "", getLogType(getType()));
                RoutePlanningActivity.execute(this, entity);
                return true;
            case map:
                TnDomainLogHelper.logEntityEvent(
                        userItem.getEntity(),
                        EntityLogEventType.MapView,
                        -1,
                        "",
                        getLogType(getType()));
                MapActivity.executeForResult(
                        AddressListActivity.this,
                        userItem,
                        8);
                return true;
            default:
                return false;
        }
    }

    /**
     * Request code 1 is the sign-in popup started by onRefresh; success there starts a sync. Any
     * other OK result may carry an entity to store, after which all cached lists are dropped and
     * defaults reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (1 == requestCode) {
            if (resultCode == Activity.RESULT_OK)
                postAsync(Actions.requestSync.name());
        } else {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra(CommonKeys.entity.name())) {
                    Entity entity = data.getParcelableExtra(CommonKeys.entity
                            .name());
                    String facets = null;
                    if (data.hasExtra(CommonKeys.itemId.name()))
                        facets = data.getStringExtra(CommonKeys.itemId.name());
                    // Stores the returned entity as a favorite with the optional facets from the
                    // itemId extra; the returned item's id is reused below when filing it under a
                    // marker.
                    Item item = UserItemDao.getInstance().addUserItem(
                            entity,
                            facets,
                            SystemMarker.FAVORITE);
                    // After the favorite entry is created, the item itself is removed, and the
                    // entity is then re-added under the returned marker with the same item id if
                    // one came back.
                    UserItemDao.getInstance().removeUserItem(item);
                    Marker marker = null;
                    if (data.hasExtra(CommonKeys.marker.name()))
                        marker = data.getParcelableExtra(CommonKeys.marker
                                .name());
                    if (marker != null)
                        UserItemDao.getInstance().addUserItem(
                                entity,
                                item.getItemId(),
                                marker);
                    // Remembered so that closing or backing out reports RESULT_OK to the caller.
                    getIntent().putExtra(Keys.isDataChanged.name(), true);
                }
                getIntent().removeExtra(Keys.userItemList.name());
                getIntent().removeExtra(Keys.folderItemList.name());
                notifyDataSetChanged();
                postAsync(Actions.requestDefaultData.name());
            }
        }
    }

    /**
     * The model is kept in a field as well as returned, so this class can reach it as an
     * AddressListModel.
     */
    @Override
    protected BaseModel createModel() {
        addressListModel = new AddressListModel(this);
        return addressListModel;
    }

    AddressListModel addressListModel;

    /**
     * Every action is allowed to run.
     */
    @Override
    public boolean onPreExecute(String action) {
        return true;
    }

    /**
     * requestSync chains straight into requestSyncEntity and updates the refresh time; only
     * requestSyncEntity stops the pull spinner and shows the completion toast. Actions.valueOf
     * throws for a name that is not an Actions constant.
     */
    @Override
    public void onPostExecuteSuccessful(String action) {
        switch (Actions.valueOf(action)) {
            case requestSync:
                postAsync(Actions.requestSyncEntity.name());
                PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.addressListView);
                listView.setRefreshTime(new Date(UserItemDao.getInstance().getLastUpdateTime()));
                break;
            case requestSyncEntity:
                notifyDataSetChanged();
                listView = (PullToRefreshListView) findViewById(R.id.addressListView);
                listView.stopRefresh();
                Toast
                        .makeText(
                                this,
                                2131821768,
                                Toast.LENGTH_SHORT).show();
                break;
            case requestSearchData:
                notifyDataSetChanged();

                break;
            case requestDefaultData:
                notifyDataSetChanged();
                break;
        }
    }

    /**
     * Only a failed requestSync stops the spinner; failures of the other actions leave the list as
     * it is.
     */
    @Override
    public void onPostExecuteFailed(String action) {
        switch (Actions.valueOf(action)) {
            case requestSync:
                notifyDataSetChanged();
                PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.addressListView);
                listView.stopRefresh();
                break;
        }

    }

    /**
     * Anonymous users cannot sync: the spinner is stopped and the sign-in popup opens with request
     * code 1, whose OK result triggers requestSync in onActivityResult.
     */
    @Override
    public void onRefresh() {
        Types type = getType();
        switch (type) {
            case favorite:
                KontagentLogger.INSTANCE.addCustomEvent("MyPlaces", "Drag_To_Sync");
                break;
            case recent:
                KontagentLogger.INSTANCE.addCustomEvent("Recents", "Drag_To_Sync");
                break;
        }

        if (UserContextDao.getInstance().getUserCrendentials().getType() == CredentialType.ANONYMOUS) {
            PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.addressListView);
            listView.stopRefresh();
            FtuePopupActivity.executeForResult(this, type, 1);
        } else {
            postAsync(Actions.requestSync.name());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    /**
     * The clear button follows the raw length, while the search uses the trimmed text, so "  "
     * shows the button yet reloads the defaults. Non-blank input stores the trimmed keyword and
     * requests a search.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s == null)
            s = "";

        String text = s.toString();
        View clearButton = findViewById(R.id.oneboxClearButton);
        if (text.length() > 0)
            clearButton.setVisibility(View.VISIBLE);
        else
            clearButton.setVisibility(View.GONE);
        // Blank input clears all search and selection state before reloading, so no stale list or
        // keyword reaches the default load.
        if (TextUtils.isEmpty(s.toString().trim())) {
            getIntent().removeExtra(Keys.selectedUserItem.name());
            getIntent().removeExtra(Keys.selectedFolderUserItem.name());
            getIntent().removeExtra(Keys.userItemList.name());
            getIntent().removeExtra(Keys.folderItemList.name());
            getIntent().removeExtra(Keys.keyword.name());
            postAsync(Actions.requestDefaultData.name());
        } else {
            getIntent().putExtra(Keys.keyword.name(), s.toString().trim());
            postAsync(Actions.requestSearchData.name());
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * ListView wraps the adapter in a HeaderViewListAdapter when header or footer views exist, so
     * the wrapped adapter is the one notified in that case.
     */
    private void notifyDataSetChanged() {
        ListView listView = (ListView) findViewById(R.id.addressListView);
        if (listView.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) listView.getAdapter())
                    .notifyDataSetChanged();
        } else if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            ((BaseAdapter) ((HeaderViewListAdapter) listView
                    .getAdapter()).getWrappedAdapter())
                    .notifyDataSetChanged();
        }
    }

    /**
     * The mode extra is required: Enum.valueOf throws NullPointerException when it is missing and
     * IllegalArgumentException when it is not a Types name.
     */
    Types getType() {
        return Types.valueOf(getIntent().getStringExtra(Keys.type.name()));
    }

    /**
     * Retrieve the log action type string based on activity type
     *
     * @param type using retrieve the info
     * @return log action type string
     */
    String getLogType(Types type) {
        switch (type) {
            case favorite:
                return "MyPlaces";
            case recent:
                return "RecentEntities";
        }

        return "RecentEntities";
    }

    /**
     * In recent mode only the recent-stop marker is removed; in favorite mode the favorite marker
     * and then the underlying item are both removed.
     */
    public void handleUserItemDelete(UserItem userItem) {
        if (getType() == Types.recent) {
            UserItemDao.getInstance()
                    .removeUserItem(userItem, SystemMarker.RECENT_STOP);
        } else {
            UserItemDao.getInstance()
                    .removeUserItem(userItem, SystemMarker.FAVORITE);
            UserItemDao.getInstance()
                    .removeUserItem(userItem.getItem());
        }
    }

    /**
     * Asks the input method to show the keyboard for the given view, as an implicit request.
     */
    public void showVirtualKeyboard(View v) {
        InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        methodManager.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Hides the keyboard using the given view's window token; the view must be attached for the
     * token to be valid.
     */
    public void hideVirtualKeyboard(View v) {
        InputMethodManager methodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        methodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
