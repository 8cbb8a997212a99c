/*
 * Shows place search results for a category as a list, keeping the activity's own Intent as the
 * shared store for the category, request id, result container and result list. The static
 * launchers fill that Intent. Later, onNewIntent, onActivityResult and the search callbacks
 * overwrite its extras and refresh the adapter. Searches go through CommonSearchActivityHelper:
 * one on create when no results were passed in, and further pages when the user scrolls to the
 * end. Scrolling and clicks log impressions and ad events. Clicks open the map, and a context menu
 * offers route, call, map, favorites and share. The connectivity listener and the ads broadcast
 * receiver are attached in onResume and detached in onPause.
 */
package com.fenvovel.scout.module.place.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Html;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvovel.HSPOIDetailsInfo;
import com.fenvovel.ad.vo.AdEventType;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.logevent.EntityLogEventType;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.common.CommonSearchActivityHelper;
import com.fenvovel.scout.module.common.CommonSearchBroadcastHandler;
import com.fenvovel.scout.module.common.CommonSearchModelHelper;
import com.fenvovel.scout.module.common.CommonSearchParam;
import com.fenvovel.scout.module.common.CommonSearchResultsListener;
import com.fenvovel.scout.module.common.CommonSearchUtils;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.common.vo.EntityResultWithOrganicAds;
import com.fenvovel.scout.module.map.MapActivity;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.scout.module.reportissue.FeedbackType;
import com.fenvovel.scout.module.reportissue.ReportIssueActivity;
import com.fenvovel.scout.module.share.ShareMainListActivity;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.widget.toast.TnToastHelper;
import com.fenvovel.user.vo.SystemMarker;

import com.fenvovel.foundation.vo.Facet;

import java.util.ArrayList;

public class PlaceListActivity extends BaseFragmentActivity implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, TnConnectivityListener, CommonSearchResultsListener {
    /**
     * Constant names serve as Intent extra keys, so renaming a constant changes the key that
     * launchers and onCreate must agree on.
     */
    enum Keys {
        showNoResult,
    }

    /**
     * Shortcut that launches with showNoResult false, an empty result container and no anchor.
     */
    public static boolean execute(Activity activity, CategoryNode category, String requestId) {
        return execute(activity, category, requestId, false);
    }

    /**
     * Passes a freshly built empty container and request code -1, so the list starts empty and is
     * started without expecting a result.
     */
    public static boolean execute(Activity activity, CategoryNode category, String requestId, boolean showNoResult) {
        return executeForResult(activity, category, requestId, new CommonSearchResultContainer.Builder().build(), showNoResult, -1, null);
    }

    /**
     * Launches with results already in hand; when the container is non-empty, onCreate will not
     * request a search.
     */
    public static boolean execute(Activity activity, CategoryNode category, String requestId, CommonSearchResultContainer resultContainer) {
        return executeForResult(activity, category, requestId, resultContainer, false, -1, null);
    }

    /**
     * Same as the container variant but also records an anchor entity, which
     * updateCommonTitleAndOneBox shows as an address line.
     */
    public static boolean execute(Activity activity, CategoryNode category, String requestId, CommonSearchResultContainer resultContainer, Entity searchAnchors) {
        return executeForResult(activity, category, requestId, resultContainer, false, -1, searchAnchors);
    }

    /**
     * Common launcher for every execute overload; always returns true.
     */
    public static boolean executeForResult(Activity activity, CategoryNode category, String requestId, CommonSearchResultContainer resultContainer, boolean showNoResult, int requestCode, Entity searchAnchors) {
        Intent intent = BaseFragmentActivity.getBaseIntent(activity, PlaceListActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing instance on the back stack, so new extras
        // arrive through onNewIntent instead of onCreate.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(CommonKeys.searchCategory.name(), category);
        intent.putExtra(Keys.showNoResult.name(), showNoResult);

        // A null container is replaced with an empty one, so the extra is never missing; many
        // methods read it back and call it without a null check.
        if (resultContainer == null) {
            resultContainer = new CommonSearchResultContainer.Builder().build();
        }
        intent.putExtra(CommonKeys.searchResultContainer.name(), resultContainer);

        // The anchor and request id are added only when given, so readers get null for them when
        // absent.
        if (searchAnchors != null) {
            intent.putExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name(), searchAnchors);
        }

        if (requestId != null) {
            intent.putExtra(CommonKeys.searchRequestId.name(), requestId);
        }

        // A negative request code means a plain start; zero or more starts for a result, and the
        // activity then returns picks via setResult.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }

        return true;
    }

    /**
     * Created in onCreate before any search is requested; onPreExecute and both paging paths use
     * it.
     */
    private CommonSearchActivityHelper commonSearchActivityHelper;

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);

        // Must exist before requestSearch below and before any model action reaches onPreExecute.
        commonSearchActivityHelper = new CommonSearchActivityHelper(this);

        setContentView(2131493156);

        // Sets the title, one-box text, anchor line and map-button clickability from the launch
        // extras.
        this.updateCommonTitleAndOneBox();

        TextView feedbackView = (TextView) findViewById(R.id.placeList0FeedbackView);
        // The string resource takes the opening and closing anchor tags as arguments, so part of
        // the text renders as a link inside the feedback view.
        feedbackView.setText(Html.fromHtml(getString(2131821365, "<a href=\"#\">", "</a>")));
        feedbackView.setLinkTextColor(getResources().getColor(2131100125));

        ImageView iconButton = (ImageView) findViewById(R.id.commonTitleIconButton);
        iconButton.setImageResource(2131232235);
        iconButton.setVisibility(View.VISIBLE);

        // Calling this before setAdapter adds the header view to the ListView before an adapter is
        // set, which older ListView versions require.
        this.showHeaderView(false);
        this.showFooterView(false);

        // Connectivity is sampled once here; later changes arrive through updateConnectivityStatus
        // while resumed.
        boolean isOnline = TnConnectivityManager.getInstance().isNetworkAvailable();
        updateOneBoxDisplay(isOnline);

        boolean showNoResult = getIntent().getBooleanExtra(Keys.showNoResult.name(), false);

        //Check whether: No need search when press back and forth
        CommonSearchResultContainer resultContainer = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        // A search is started only when online, the container is empty and showNoResult is false.
        // Passed-in results, such as those from going back and forth, are shown without a new
        // request.
        if (isOnline && null != resultContainer && resultContainer.isEmpty()) {
            //We always add loading UI if there is no search results.
            if (!showNoResult) {
                // Requests the first page, offset 0, for the launch category and then shows the
                // loading header.
                CategoryNode category = getIntent().getParcelableExtra(CommonKeys.searchCategory.name());
                commonSearchActivityHelper.requestSearch(category, 0, false);
                this.showHeaderView(true);
            }
        } else if (!showNoResult && !isOnline && null != resultContainer && resultContainer.isEmpty()) {
            // Offline with nothing to show and showNoResult false: only a short toast appears, and
            // no request is made.
            Toast.makeText(this, 2131821901, Toast.LENGTH_SHORT).show();
        }

        ListView listView = (ListView) findViewById(R.id.placeListListView);

        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);

        PlaceListAdapter placeListAdapter = new PlaceListAdapter(this);
        // Carries the launch flag into the adapter; notifyDataSetChanged resets it to false once
        // data changes.
        placeListAdapter.setShowNoResult(showNoResult);
        listView.setAdapter(placeListAdapter);

        // Long presses on rows then reach onCreateContextMenu and onContextItemSelected.
        registerForContextMenu(listView);

        // Kontagent
        KontagentLogger.INSTANCE.addCustomEvent("SearchResults", "Searchresults_Page_Displayed");

    }

    /**
     * Registration here is paired with removal in onPause, so callbacks arrive only while the
     * activity is in the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();

        TnConnectivityManager.getInstance().addListener(this);

        // A new handler is made on every resume because onPause discards the previous one.
        receiver = new CommonSearchBroadcastHandler(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.fenvovel.commonsearch.ads");
        this.registerReceiver(receiver, intentFilter);
    }

    /**
     * Undoes exactly what onResume added.
     */
    @Override
    public void onPause() {
        super.onPause();

        TnConnectivityManager.getInstance().removeListener(this);

        // Nulling the field after unregistering keeps a second pause from unregistering the same
        // receiver twice.
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Non-null only between onResume and onPause.
     */
    private BroadcastReceiver receiver;

    /**
     * Reads the container from the Intent and merges the new results into it with
     * updateSearchResults. It then refreshes the list and returns that container to the caller.
     */
    @Override
    public CommonSearchResultContainer updateSearchResultContainer(CommonSearchResultContainer newResultContainer) {
        CommonSearchResultContainer resultContainer = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        resultContainer.updateSearchResults(newResultContainer);
        notifyDataSetChanged();

        return resultContainer;
    }

    /**
     * Wrapped in runOnUiThread so the one-box update runs on the UI thread, whichever thread
     * delivers the callback.
     */
    @Override
    public void updateConnectivityStatus(final boolean isOnline, final boolean isMobile) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateOneBoxDisplay(isOnline);
            }
        });

    }

    /**
     * Handles results from activities started from this list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When this activity was itself started for a result, any child's result is forwarded
        // unchanged to the caller and the list closes, whatever the request code.
        if (this.getRequestCode() >= 0) {
            setResult(resultCode, data);
            finish();
        } else {
            // Otherwise only request codes 1, 3000 or 4000 with RESULT_OK are handled; all other
            // results are ignored.
            if ((1 == requestCode || 3000 == requestCode || 4000 == requestCode)
                    && resultCode == Activity.RESULT_OK) {
                if (data.hasExtra(CommonKeys.entity.name())) {
                    final Entity entity = data.getParcelableExtra(CommonKeys.entity.name());
                    // Offline, a returned entity goes straight to route planning. Online, it is
                    // wrapped as a one-item container and shown on the map.
                    if (!TnConnectivityManager.getInstance().isNetworkAvailable()) {
                        RoutePlanningActivity.execute(this, entity);
                    } else {
                        CommonSearchResultContainer resultContainer = CommonSearchResultContainer.newInstanceFromSearchResults(CommonSearchUtils.convertToCommonSearchResultsArrayList(entity));
                        String requestId = data.getStringExtra(CommonKeys.searchRequestId.name());
                        MapActivity.execute(this, null, requestId, resultContainer);
                    }
                } else if (data.hasExtra(CommonKeys.searchResultContainer.name())) {
                    // A returned container replaces the displayed search. Category and request id
                    // are copied only when present, so missing extras keep the current values.
                    CommonSearchResultContainer resultContainer = data.getParcelableExtra(CommonKeys.searchResultContainer.name());
                    if (data.hasExtra(CommonKeys.searchCategory.name())) {
                        getIntent().putExtra(CommonKeys.searchCategory.name(), (Parcelable) data.getParcelableExtra(CommonKeys.searchCategory.name()));
                    }
                    if (data.hasExtra(CommonKeys.searchRequestId.name())) {
                        getIntent().putExtra(CommonKeys.searchRequestId.name(), data.getStringExtra(CommonKeys.searchRequestId.name()));
                    }
                    // A null container leaves the current one in place.
                    if (null != resultContainer) {
                        getIntent().putExtra(CommonKeys.searchResultContainer.name(), resultContainer);
                    }

                    // Title and list are refreshed from the updated Intent extras.
                    updateCommonTitleAndOneBox();
                    notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Routes clicks on the feedback link and on the title icon button.
     */
    @Override
    protected void onClickDelegate(View view) {
        final int viewId = view.getId();
        switch (viewId) {
            case R.id.placeList0FeedbackView:
                this.sendFeedback();
                break;
            // The icon button switches to the map with the same category, request id and results.
            case R.id.commonTitleIconButton:
                KontagentLogger.INSTANCE.addCustomEvent("SearchResults", "Display_Changed", 1);
                CategoryNode category = getIntent().getParcelableExtra(CommonKeys.searchCategory.name());
                CommonSearchResultContainer resultContainer = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
                String requestId = getIntent().getStringExtra(CommonKeys.searchRequestId.name());
                // In for-result mode the map is started with this activity's own request code, so
                // the pick can flow back through onActivityResult.
                if (this.getRequestCode() >= 0) {
                    MapActivity.executeForResult(this, category, requestId, resultContainer, getRequestCode());
                } else {
                    MapActivity.execute(this, category, requestId, resultContainer);
                }
                break;
        }
    }

    /**
     * Runs when a launch reuses this instance because of CLEAR_TOP and SINGLE_TOP; each extra
     * present in the new Intent overwrites the stored one.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String key = CommonKeys.searchCategory.name();
        if (intent.hasExtra(key)) {
            // A new category updates the title right away.
            getIntent().putExtra(key, (Parcelable) intent.getParcelableExtra(key));
            updateCommonTitleAndOneBox();
        }
        key = CommonKeys.searchResultContainer.name();
        if (intent.hasExtra(key)) {
            getIntent().putExtra(key, (Parcelable) intent.getParcelableExtra(key));
            // Merges the container held by CommonSearchBroadcastHandler into the newly stored
            // container and refreshes the list.
            updateSearchResultContainer(CommonSearchBroadcastHandler.getCurrentCommonSearchResultContainer());
        }
        key = CommonKeys.searchRequestId.name();
        if (intent.hasExtra(key)) {
            getIntent().putExtra(key, intent.getStringExtra(key));
        }


        // A result list extra is stored as is and triggers an adapter refresh.
        key = CommonKeys.searchResultList.name();
        if (intent.hasExtra(key)) {
            ArrayList<CommonSearchResult> results = intent.getParcelableArrayListExtra(key);
            getIntent().putExtra(key, results);
            notifyDataSetChanged();
        }
    }

    /**
     * Hands the current category, container and result list back to whoever started this activity.
     */
    @SuppressWarnings({"unchecked"})
    @Override
    public void onBackPressed() {

        // A fresh Intent, so only these three extras are returned.
        Intent intent = new Intent();
        intent.putExtra(CommonKeys.searchCategory.name(), (Parcelable) getIntent().getParcelableExtra(CommonKeys.searchCategory.name()));

        CommonSearchResultContainer resultContainer = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        intent.putExtra(CommonKeys.searchResultContainer.name(), resultContainer);
        ArrayList<CommonSearchResult> results = getIntent().getParcelableArrayListExtra(CommonKeys.searchResultList.name());
        intent.putExtra(CommonKeys.searchResultList.name(), results);

        // Must run before super.onBackPressed, which finishes the activity; the result is taken
        // when it finishes.
        this.setResult(RESULT_OK, intent);


        super.onBackPressed();
    }

    /**
     * Each ordinal is both the menu item id and its sort order. onContextItemSelected maps ids
     * back through values(), so reordering constants changes ids and order together.
     */
    enum MenuKeys {
        drive,
        call,
        map,
        addFavorite,
        removeFavorite,
        share,
    }

    /**
     * Builds a per-row menu for the long-pressed result.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        // Only adapter-view menu info carries a row id; any other info type gets no menu.
        AdapterView.AdapterContextMenuInfo info;
        try {
            info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }

        // A negative row id gets no menu.
        if (info.id < 0) {
            return;
        }

        // The row id is used directly as an index into the mixed results, so list rows and mixed
        // results must stay in the same order.
        CommonSearchResultContainer container = this.getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        ArrayList<CommonSearchResult> results = container.getMixedSearchResults();

        // The entity's name becomes the menu header.
        final com.fenvovel.entity.vo.Entity entity = results.get((int) info.id).getEntity();
        menu.setHeaderTitle(entity.getName());

        menu.add(0, MenuKeys.drive.ordinal(), MenuKeys.drive.ordinal(), 2131820885);

        // Call appears only when the phone number has non-blank text; the number is also shown in
        // the item's label.
        if (null != entity.getPhoneNumber() && entity.getPhoneNumber().trim().length() > 0) {
            menu.add(0, MenuKeys.call.ordinal(), MenuKeys.call.ordinal(), this.getString(2131820712, entity.getPhoneNumber()));
        }

        menu.add(0, MenuKeys.map.ordinal(), MenuKeys.map.ordinal(), 2131821206);

        // Favorite options are left out for sponsored ads and for entities without an address.
        // Otherwise add or remove is chosen by whether UserItemDao already holds the entity as a
        // favorite.
        if (!CommonSearchUtils.isSponsorAdsInSearchResultList(results, (int) info.id) && entity.getAddress() != null) {
            if (UserItemDao.getInstance().isExist(entity, SystemMarker.FAVORITE)) {
                menu.add(0, MenuKeys.removeFavorite.ordinal(), MenuKeys.removeFavorite.ordinal(), 2131821561);
            } else {
                menu.add(0, MenuKeys.addFavorite.ordinal(), MenuKeys.addFavorite.ordinal(), 2131820612);
            }
        }

        menu.add(0, MenuKeys.share.ordinal(), MenuKeys.share.ordinal(), 2131821686);
    }

    /**
     * Acts on the chosen context item; returns true when handled, false otherwise.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info;
        try {
            info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        } catch (ClassCastException e) {
            return false;
        }

        // Resolves the entity the same way as onCreateContextMenu, from the row id into the mixed
        // results.
        CommonSearchResultContainer resultContainer = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        ArrayList<CommonSearchResult> results = resultContainer.getMixedSearchResults();
        com.fenvovel.entity.vo.Entity entity = results.get((int) info.id).getEntity();

        // Item ids are MenuKeys ordinals; for example, id 1 maps to call.
        switch (MenuKeys.values()[item.getItemId()]) {
            case drive:
                CommonSearchModelHelper.logEntityAndAdEvent(getIntent(), (int) info.id, EntityLogEventType.Drive, AdEventType.navigation, "SERP", results);
                RoutePlanningActivity.execute(this, entity);
                return true;
            case call:
                CommonSearchModelHelper.logEntityAndAdEvent(getIntent(), (int) info.id, EntityLogEventType.Call, AdEventType.call, "SERP", results);
                LahainaUtils.callNumber(this, entity.getPhoneNumber());

                return true;
            case addFavorite:
                CommonSearchModelHelper.logEntityAndAdEvent(getIntent(), (int) info.id, EntityLogEventType.AddToMyPlaces, AdEventType.details, "SERP", results);
                // Adding a favorite casts the row data to EntityResultWithOrganicAds, so this
                // branch needs an organic row. It stores the result's facets with the item, or an
                // empty list when the row has no search result.
                EntityResultWithOrganicAds entityResultWithOrganicAds = (EntityResultWithOrganicAds) results.get((int) info.id).getData();
                SearchResult searchResult = entityResultWithOrganicAds.getSearchResult();
                ArrayList<Facet> facets = new ArrayList<Facet>();
                if (searchResult != null) {
                    facets = searchResult.getFacets();
                }
                UserItemDao.getInstance().addUserItem(entity, SystemMarker.FAVORITE, facets);
                TnToastHelper.showToast(this, this.getString(2131820613));
                return true;
            case removeFavorite:
                // Removal is not logged, unlike the other actions.
                UserItemDao.getInstance().removeUserItem(entity);
                TnToastHelper.showToast(this, this.getString(2131821562));
                return true;
            case map:
                CommonSearchModelHelper.logEntityAndAdEvent(getIntent(), (int) info.id, EntityLogEventType.MapView, AdEventType.map, "SERP", results);
                CategoryNode category = getIntent().getParcelableExtra(CommonKeys.searchCategory.name());
                String requestId = getIntent().getStringExtra(CommonKeys.searchRequestId.name());
                // The map opens on the whole result set focused on this row's index.
                MapActivity.execute(this, category, requestId, (int) info.id, resultContainer);
                return true;
            case share:
                CommonSearchModelHelper.logEntityAndAdEvent(getIntent(), (int) info.id, EntityLogEventType.Shared, AdEventType.share, "SERP", results);
                ShareMainListActivity.execute(this, entity);
                return true;
        }
        return false;
    }


    /**
     * Handles a tap on a list row.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Route logging is set to a POI route request before the row is checked, so this runs even
        // for loading or "more" rows.
        LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
        LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.POI);

        // Rows holding the loading or "more" views are status rows, not results, and do nothing.
        if (null != view.findViewById(R.id.placeList0Loading) || null != view.findViewById(R.id.placeList0MoreItem)) {
            //ignore it;
        } else {
            // Items come from the ListView's adapter, so header offsets are already handled; a
            // null item ends the tap.
            CommonSearchResult commonSearchResult = (CommonSearchResult) parent.getAdapter().getItem(position);
            if (null == commonSearchResult) {
                return;
            }
            //Search Ad Features: Ad Click Event Log
            CommonSearchModelHelper.logEntityAndAdEvent(getIntent(), (int) id, EntityLogEventType.Detail, AdEventType.click, "SERP", commonSearchResult);
            //Kontagent: SERP Ad Related Click Event Log.
            if (commonSearchResult.isSponsorAdsType()) {
                // Sponsored and organic results both store HSPOIDetailsInfo on the application;
                // organic ones also pass their facets. The Kontagent event differs for sponsored
                // ads, organic rows with a rich ad, and plain organic rows.
                TnApplication.application.setHSPoiDetailsInfo(new HSPOIDetailsInfo(commonSearchResult.getEntity()));
                KontagentLogger.INSTANCE.addCustomEvent("SearchResults", "POI_Sponsored_Clicked");
            } else if (commonSearchResult.isEntityResultWithOrganicAdsType()) {
                EntityResultWithOrganicAds orgData = (EntityResultWithOrganicAds) commonSearchResult.getData();
                TnApplication.application.setHSPoiDetailsInfo(new HSPOIDetailsInfo(orgData.getSearchResult().getEntity(), orgData.getSearchResult().getFacets()));

                if (null != orgData.getRichAdvertisement()) {
                    KontagentLogger.INSTANCE.addCustomEvent("SearchResults", "POI_OrganicAd_Clicked");
                } else {
                    KontagentLogger.INSTANCE.addCustomEvent("SearchResults", "POI_Organic_Clicked");
                }
            }

            // In for-result mode the tapped entity is returned and the list closes; otherwise the
            // map opens on this row.
            if (this.getRequestCode() >= 0) {
                Intent intent = new Intent();
                Entity entity = commonSearchResult.getEntity();
                intent.putExtra(CommonKeys.entity.name(), entity);

                this.setResult(RESULT_OK, intent);
                finish();
            } else {
                CategoryNode category = this.getIntent().getParcelableExtra(CommonKeys.searchCategory.name());
                String requestId = getIntent().getStringExtra(CommonKeys.searchRequestId.name());
                CommonSearchResultContainer searchResultContainer = (CommonSearchResultContainer) getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
                MapActivity.execute(this, category, requestId, (int) id, searchResultContainer);
            }
        }
    }

    /**
     * Scroll state changes need no action; all work happens in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * First visible position at the previous onScroll call, starting at 0; used to detect upward
     * scrolling.
     */
    private int lastFirstVisibleItem;

    /**
     * Logs impressions for visible results, triggers paging at the end of the list, and hides the
     * feedback area when scrolling up.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Log the position of search result reach in visible area.
        ListView listView = (ListView) view;
        // Header rows are subtracted and negatives clamped to 0. With one header and first visible
        // 0, index becomes 0.
        int index = firstVisibleItem - listView.getHeaderViewsCount();
        if (index < 0) {
            index = 0;
        }
        CommonSearchResultContainer resultContainer = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());

        if (null != resultContainer) {
            // Last index to log, clamped to size - 1. With one header, first visible 0, 6 visible
            // rows and 10 results: index 0, last 0 + 6 - 1 = 5, so results 0 to 5 are logged. With
            // 3 results, last clamps to 2; with none, last is -1 and nothing is logged.
            int last = index + visibleItemCount - listView.getHeaderViewsCount();
            if (last >= resultContainer.getMixedSearchResults().size()) {
                last = resultContainer.getMixedSearchResults().size() - 1;
            }

            // Runs on every scroll callback, so the same visible results are passed to the logger
            // again each time.
            for (int i = index; i < last + 1; i++) {
                CommonSearchModelHelper.logEntityAndAdEvent(getIntent(), i, EntityLogEventType.Impression, AdEventType.impression, "SERP", resultContainer.getMixedSearchResults());
            }
        }

        // Reaching the last adapter row asks for the footer, which may request the next page.
        if (totalItemCount > 0 && (visibleItemCount + firstVisibleItem) >= totalItemCount) {
            this.showFooterView(true);
        }

        // A smaller first visible position than last time means the user scrolled up.
        if (lastFirstVisibleItem > firstVisibleItem) {
            this.hideFeedbackContainer();
        }
        lastFirstVisibleItem = firstVisibleItem;
    }

    /**
     * Supplies PlaceListModel, bound to this activity, as the model the base class asks for.
     */
    @Override
    protected BaseModel createModel() {
        return new PlaceListModel(this);
    }

    /**
     * Actions without the "common" prefix are always allowed; prefixed ones are decided by the
     * search helper.
     */
    @Override
    public boolean onPreExecute(String action) {
        if (!action.startsWith("common")) {
            return true;
        }
        return commonSearchActivityHelper.onPreExecute(action);
    }

    /**
     * Prefixed action names must match a CommonSearchActions constant, since valueOf throws for
     * any other name.
     */
    @Override
    public void onPostExecuteSuccessful(String action) {
        if (action.startsWith("common")) {
            switch (CommonSearchActivityHelper.CommonSearchActions.valueOf(action)) {
                // A category page arrived. The loading header is hidden, the list and title are
                // refreshed, and showFooterView(false) either hides the footer or, when every
                // result is loaded, shows the feedback area. Then the change is broadcast.
                case commonRequestCategory:
                    this.showHeaderView(false);
                    this.notifyDataSetChanged();
                    this.updateCommonTitleAndOneBox();
                    this.showFooterView(false);
                    commonSearchActivityHelper.broadCastSearchResultsChange();
                    break;
                // Ad results only refresh the list and broadcast the change.
                case commonRequestOrganicAds:
                case commonRequestSponsorAds:
                    commonSearchActivityHelper.broadCastSearchResultsChange();
                    notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * On a failed category request the loading header and footer are hidden; other failures change
     * nothing.
     */
    @Override
    public void onPostExecuteFailed(String action) {
        if (action.startsWith("common")) {
            switch (CommonSearchActivityHelper.CommonSearchActions.valueOf(action)) {
                case commonRequestCategory:
                    this.showHeaderView(false);
                    this.hideFooterView();
                    break;
            }
        }
    }

    /**
     * Once a header or footer is added, ListView wraps the adapter in HeaderViewListAdapter, so
     * both cases unwrap to the PlaceListAdapter. Clearing showNoResult here lets real data replace
     * the no-result state.
     */
    private void notifyDataSetChanged() {
        ListView listView = (ListView) findViewById(R.id.placeListListView);
        if (listView.getAdapter() instanceof BaseAdapter) {
            ((PlaceListAdapter) listView.getAdapter()).setShowNoResult(false);
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        } else if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            ((PlaceListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).setShowNoResult(false);
            ((BaseAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Opens the issue report screen for a category search.
     */
    private void sendFeedback() {
        Intent intent = new Intent(this, ReportIssueActivity.class);
        intent.putExtra("feedbackType", FeedbackType.CATEGORY_SEARCH.getType());

        CategoryNode category = this.getIntent().getParcelableExtra(CommonKeys.searchCategory.name());
        // A category whose id is null or empty counts as no category, so no category name is sent.
        if (category.getId() == null || category.getId().length() == 0) {
            category = null;
        }

        if (null != category) {
            intent.putExtra("categoryName", category.getLabel());
        }

        this.startActivity(intent);
    }

    private void showFeedbackContainer() {
        this.updateFeedbackContainer(true);
    }

    private void hideFeedbackContainer() {
        this.updateFeedbackContainer(false);
    }

    /**
     * Shows or hides the feedback container, skipping the change when the visibility already
     * matches.
     */
    private void updateFeedbackContainer(boolean show) {
        int visibility = (show) ? View.VISIBLE : View.GONE;
        View container = findViewById(R.id.placeList0FeedbackContainer);
        if (container.getVisibility() == visibility) {
            return;
        }

        container.setVisibility(visibility);
    }

    /**
     * Null until first inflated; once added it stays attached and is only shown or hidden.
     */
    private View headerView;

    /**
     * Lazily adds the loading header, then shows it only when no results are loaded yet; show
     * false always hides it.
     */
    private void showHeaderView(boolean show) {
        ListView listView = (ListView) findViewById(R.id.placeListListView);
        // Inflated and added only once, even on a call that hides it, so the first call also fixes
        // its place in the list.
        if (null == headerView) {
            headerView = getLayoutInflater().inflate(2131493159, null);

            listView.setHeaderDividersEnabled(true);
            listView.addHeaderView(headerView);
        }

        if (null != headerView) {
            CommonSearchResultContainer resultContainer = this.getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
            int searchResultSize = resultContainer.getCountOfSearchResults();
            if (show) {
                // With results already present, show true leaves the header as it was.
                if (searchResultSize == 0) {
                    listView.setHeaderDividersEnabled(true);
                    headerView.findViewById(R.id.placeList0Loading).setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);
                }
            } else {
                // Dividers are turned off with the header so a hidden header leaves no divider
                // line.
                listView.setHeaderDividersEnabled(false);
                headerView.findViewById(R.id.placeList0Loading).setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * -1 means no page has been requested yet, so the first 1.5 s check always passes.
     */
    private long lastRequestTime = -1;

    /**
     * Manages the paging footer and, with show true, fetches the next page.
     */
    public void showFooterView(boolean show) {
        ListView listView = (ListView) findViewById(R.id.placeListListView);

        CommonSearchResultContainer resultContainer = this.getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        int searchResultSize = resultContainer.getCountOfSearchResults();

        // The footer matters only while fewer results are loaded than the server total; otherwise
        // it is hidden.
        if (searchResultSize < resultContainer.getSearchResultTotalCount()) {
            // Added lazily the first time more results exist, and never removed afterwards.
            if (null == footerView) {
                footerView = getLayoutInflater().inflate(2131493160, null);

                listView.setFooterDividersEnabled(true);
                listView.addFooterView(footerView);
            }

            if (null != footerView) {
                if (show) {
                    CategoryNode category = this.getIntent().getParcelableExtra(CommonKeys.searchCategory.name());

                    // Request the next page while below the total and the configured maximum, at most once every 1.5 s
                    if (searchResultSize < resultContainer.getSearchResultTotalCount() && searchResultSize < CommonSearchParam.getInstance().getMaxNumberOfResults() && System.currentTimeMillis() - this.lastRequestTime > 1500) {
                        // kontagent
                        KontagentLogger.INSTANCE.addCustomEvent("SearchResults", "Scrolled_To_Bottom");

                        // The footer appears only when a request actually goes out.
                        listView.setFooterDividersEnabled(true);
                        footerView.setVisibility(View.VISIBLE);
                        // The next page starts at the loaded count and reuses the rewritten query.
                        // For example, with 20 loaded, a total of 45, a maximum above 20 and the
                        // last request 2 s ago, the request starts at offset 20.
                        commonSearchActivityHelper.requestSearch(category, resultContainer.getRewrittenQuery(), searchResultSize, false);
                        // Stamping the time after the request enforces the 1.5 s gap between page
                        // requests.
                        this.lastRequestTime = System.currentTimeMillis();
                    }


                    // The feedback area is shown on every call that reaches the end, whether or
                    // not a request was sent.
                    this.showFeedbackContainer();
                } else {
                    listView.setFooterDividersEnabled(false);
                    footerView.setVisibility(View.GONE);
                }
            }
        } else {
            // All results are loaded, so the footer is hidden when present, and feedback is
            // offered if anything was found.
            if (null != footerView) {
                listView.setFooterDividersEnabled(false);
                footerView.setVisibility(View.GONE);
            }

            if (searchResultSize != 0) {
                this.showFeedbackContainer();
            }
        }
    }

    /**
     * Hides the footer without checking counts, unlike showFooterView(false); used when a category
     * request fails.
     */
    private void hideFooterView() {
        ListView listView = (ListView) findViewById(R.id.placeListListView);
        if (null != listView) {
            listView.setFooterDividersEnabled(false);
            if (null != footerView) {
                footerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Null until more results than loaded first exist; see showFooterView.
     */
    private View footerView;

    /**
     * Rebuilds title, one-box text, anchor line and map-button state from the Intent extras.
     */
    private void updateCommonTitleAndOneBox() {
        CategoryNode category = getIntent().getParcelableExtra(CommonKeys.searchCategory.name());

        String title = getString(2131821624);
        String categoryName = "";

        if (null != category) {
            // A category lacking an id or a title shows its label in the one-box under the default
            // title. Otherwise its title becomes the screen title and the one-box stays empty.
            if (null == category.getId() || null == category.getTitle()) {
                //from category menu
                categoryName = category.getLabel();
            } else {
                title = category.getTitle();
            }
        }
        TextView titleTextView = (TextView) findViewById(R.id.commonTitleTextView);
        titleTextView.setText(title);

        TextView oneboxTextView = (TextView) findViewById(R.id.commonOneboxTextView);
        oneboxTextView.setText(categoryName);

        //Update Anchor points
        Entity searchAnchorsEntity = getIntent().getParcelableExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name());
        // The anchor line appears only for an anchor entity with an address; in every other case
        // it is hidden.
        if (null != searchAnchorsEntity) {
            TextView anchorTextView = (TextView) findViewById(R.id.anchorTextView);
            if (searchAnchorsEntity.getAddress() != null) {
                String anchorString = AddressUtil.formulateAddress(searchAnchorsEntity.getAddress());
                anchorTextView.setVisibility(View.VISIBLE);
                anchorTextView.setText(getString(2131821326, anchorString));
            } else {
                (findViewById(R.id.anchorTextView)).setVisibility(View.GONE);
            }

        } else {
            (findViewById(R.id.anchorTextView)).setVisibility(View.GONE);
        }


        //Update MAP Button
        CommonSearchResultContainer searchResultContainer = (CommonSearchResultContainer) getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
        // The map button is clickable only when a non-empty container exists.
        ImageView iconButton = (ImageView) findViewById(R.id.commonTitleIconButton);
        if (null == searchResultContainer || searchResultContainer.isEmpty()) {
            iconButton.setClickable(false);
        } else {
            iconButton.setClickable(true);
        }
    }

}
