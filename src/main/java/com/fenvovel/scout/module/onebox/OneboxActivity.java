/*
 * Runs a one-box search screen with a free-text search fragment shown while the network is
 * available and a street/city address fragment shown otherwise, above a list of suggestions.
 * Typing and editor actions post async actions, and this activity's own intent extras are the
 * shared state: inputs are written there before a request, and results are read back from there in
 * onPostExecuteSuccessful. Actions whose names start with "common" are handed to
 * CommonSearchActivityHelper, and the rest are this class's suggestion actions. Every chosen
 * suggestion, contact or search result ends in one of the two goToNextFlow overloads. These either
 * return the choice to a caller that started the screen for a result, or open the map, a place
 * list or route planning.
 */
package com.fenvovel.scout.module.onebox;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.entity.search.AddressSearchQuery;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.QuerySuggestion;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.scout.data.store.PermissionDao;
import com.fenvovel.scout.data.store.SearchSessionDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.Contact;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.data.vo.logevent.EntityLogEventType;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.address.ac.AddressCaptureActivity;
import com.fenvovel.scout.module.address.ac.AddressCaptureListActivity;
import com.fenvovel.scout.module.address.contact.ContactDialogFragment;
import com.fenvovel.scout.module.address.contact.ContactProvider;
import com.fenvovel.scout.module.common.CommonSearchActivityHelper;
import com.fenvovel.scout.module.common.CommonSearchModelHelper;
import com.fenvovel.scout.module.common.CommonSearchOriginator;
import com.fenvovel.scout.module.common.CommonSearchUtils;
import com.fenvovel.scout.module.common.vo.CommonSearchResponseType;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.map.MapActivity;
import com.fenvovel.scout.module.nav.routeplanning.RoutePlanningActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;
import com.fenvovel.scout.util.SuggestionQueueExecutor;
import com.fenvovel.scout.util.permission.PermissionManager;
import com.fenvovel.scout.util.permission.PermissionResponseListener;
import com.fenvovel.scout.util.permission.PermissionUtil;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens for taps on the suggestion list and receives the suggestion-queue callback in
 * prepareSuggestion, which feeds typed text into the async suggestion request.
 */
public class OneboxActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener, SuggestionQueueExecutor.SuggestionQueueCallback {

    /**
     * Created in onCreate, so it is null before that. All "common" actions, such as category
     * search, address validation and ads, are delegated to it.
     */
    private CommonSearchActivityHelper commonSearchActivityHelper;
    /**
     * Wall-clock millis of the last editor action that was accepted. OneboxOnEditorActionListener
     * compares against it, and the starting value of 0 lets the first action through.
     */
    private long lastKeyboardTimeStamp = 0;

    /**
     * Each name is used as an intent extra key on this activity's own intent, which holds the
     * screen's state between the UI and the async requests.
     */
    enum Keys {
        isRequestForResult,
        searchTerm,
        suggestionItems,
        localSuggestionItems,
        backendSuggestionItems,
        editingTextField,
        requestForWhat,
        isDismissSetupHomeWork,
        street,
        city,
    }

    /**
     * Async action names for this class. Any action not starting with "common" must be one of
     * these, because Actions.valueOf throws IllegalArgumentException for an unknown name.
     */
    enum Actions {
        requestSearchTermSuggestion,
        requestBackendSearchTermSuggestion,
    }

    /**
     * Stored in the intent by name and read back with valueOf in the category flow. When started
     * for a result, address and addressWithCurrent open a place list for result and the others
     * just finish. Otherwise list opens a place list, listForMap opens the map, and the address
     * modes do nothing.
     */
    public enum RequestForWhat {
        list, listForMap, address, addressWithCurrent;
    }

    /**
     * Plain launch in list mode. The request code of -1 makes executeForResult use startActivity,
     * so goToNextFlow later opens map, list or routing screens instead of returning a result.
     */
    public static boolean execute(Activity host, Entity placeAnchorLocation) {
        return executeForResult(host, placeAnchorLocation, -1, RequestForWhat.list);
    }

    public static boolean executeForResult(Activity host, Entity placeAnchorLocation, int requestCode, RequestForWhat requestFor) {
        return executeForResult(host, placeAnchorLocation, requestCode, requestFor, false);
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an instance already on top of the stack receives onNewIntent
     * instead of a new one being created. A request code of 0 or more starts it for a result, and
     * any negative code starts it plainly. This method always returns true.
     */
    public static boolean executeForResult(Activity host, Entity placeAnchorLocation, int requestCode, RequestForWhat requestFor, boolean isDismissSetupHomeWork) {
        Intent intent = getBaseIntent(host, OneboxActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name(), placeAnchorLocation);
        intent.putExtra(Keys.requestForWhat.name(), requestFor.name());
        intent.putExtra(Keys.isDismissSetupHomeWork.name(), isDismissSetupHomeWork);
        // An empty result container is put in, so this extra is present from the first launch.
        intent.putExtra(CommonKeys.searchResultContainer.name(), new CommonSearchResultContainer.Builder().build());
        if (requestCode >= 0) {
            host.startActivityForResult(intent, requestCode);
        } else {
            host.startActivity(intent);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commonSearchActivityHelper = new CommonSearchActivityHelper(this);
        // The layout is set by raw resource id. Fragment setup below runs only if that layout
        // contains the search container.
        setContentView(2131493136);
        if (findViewById(R.id.oneboxSearchContainer) != null) {
            OneboxSearchFragment searchFragment;
            OneboxAddressFragment addressFragment;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // On first creation both fragments are added to the same container under fixed tags.
            // After recreation the fragment manager has already restored them, so they are looked
            // up by tag to avoid adding duplicates.
            if (savedInstanceState == null) {
                searchFragment = new OneboxSearchFragment();
                addressFragment = new OneboxAddressFragment();
                ft.add(R.id.oneboxSearchContainer, searchFragment, "search_fragment");
                ft.add(R.id.oneboxSearchContainer, addressFragment, "address_fragment");
            } else {
                searchFragment = (OneboxSearchFragment) getSupportFragmentManager().findFragmentByTag("search_fragment");
                addressFragment = (OneboxAddressFragment) getSupportFragmentManager().findFragmentByTag("address_fragment");
            }
            // Connectivity at creation time decides which fragment is visible. editingTextField
            // records the id of the text field the user will type in: the filter box when online,
            // the street box when offline.
            if (TnConnectivityManager.getInstance().isNetworkAvailable()) {
                ft.hide(addressFragment).show(searchFragment);
                getIntent().putExtra(Keys.editingTextField.name(), R.id.commonFilterBoxTextView);
            } else {
                ft.show(addressFragment).hide(searchFragment);
                getIntent().putExtra(Keys.editingTextField.name(), R.id.oneboxStreetTextView);
            }
            ft.commit();
        }
        // The adapter is attached once here. notifyDataSetChanged later refreshes it after storing
        // new suggestions in the intent.
        ListView listView = (ListView) findViewById(R.id.oneboxListView);
        listView.setOnItemClickListener(this);
        OneboxListAdapter adapter = new OneboxListAdapter(this);
        listView.setAdapter(adapter);
        // clear search session for new one
        SearchSessionDao.getInstance().removeSearchSession();
        // preload local suggestion by default
        postAsync(Actions.requestSearchTermSuggestion.name());
    }

    /**
     * Because of SINGLE_TOP, getIntent() still returns the first intent, so only these three
     * extras are copied onto it for later reads. Other extras of the new intent, such as
     * isDismissSetupHomeWork, are not copied. The filter text and search session are then reset
     * for a fresh search.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // update the intent extra
        if (intent.hasExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name())) {
            getIntent().putExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name(),
                    (Parcelable) intent.getParcelableExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name()));
        }
        if (intent.hasExtra(Keys.requestForWhat.name())) {
            getIntent().putExtra(Keys.requestForWhat.name(), intent.getStringExtra(Keys.requestForWhat.name()));
        }
        if (intent.hasExtra(CommonKeys.searchResultContainer.name())) {
            getIntent().putExtra(CommonKeys.searchResultContainer.name(),
                    (Parcelable) intent.getParcelableExtra(CommonKeys.searchResultContainer.name()));
        }

        TextView filterBox = (TextView) findViewById(R.id.commonFilterBoxTextView);
        if (filterBox != null) {
            filterBox.setText("");
        }
        SearchSessionDao.getInstance().removeSearchSession();
    }

    @Override
    protected void onClickDelegate(View view) {
        // Each clear button empties its own field, then updateSearchUI re-checks connectivity and
        // may swap the visible fragment. The contact button starts the permission and
        // contact-picking flow.
        switch (view.getId()) {
            case R.id.oneboxClearButton:
                EditText filterBox = (EditText) findViewById(R.id.commonFilterBoxTextView);
                filterBox.setText("");
                // reconfig the search ui
                updateSearchUI();
                break;
            case R.id.oneboxCityClearButton:
                EditText cityBox = (EditText) findViewById(R.id.oneboxCityTextView);
                cityBox.setText("");
                // reconfig the search ui
                updateSearchUI();
                break;
            case R.id.oneboxStreetClearButton:
                EditText streetBox = (EditText) findViewById(R.id.oneboxStreetTextView);
                streetBox.setText("");
                // reconfig the search ui
                updateSearchUI();
                break;
            case R.id.oneboxContactButton:
                handleClickOnOneboxContactButton();
                break;
            default:
                break;
        }
    }

    @Override
    public void prepareSuggestion(int firedSearchRequestCode, String prepareForSuggestion) {
        getIntent().putExtra(Keys.searchTerm.name(), prepareForSuggestion);
        postAsync(Actions.requestSearchTermSuggestion.name());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Relies on each row view carrying its OneboxSuggestion as the view tag.
        final OneboxSuggestion suggestion = (OneboxSuggestion) view.getTag();
        switch (suggestion.getType()) {
            // currentLocation has no break. After logging its custom event it runs the
            // airport/favorite branch, so it is routed as a favorite-type destination.
            case currentLocation:
                KontagentLogger.INSTANCE.addCustomEvent("DWF", "Current_Location_Clicked");

            case airport:
            case favorite:
                // set the general settings
                LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.FAVORITE);
                // alwaysRoute is false here. If not started for a result and online, this opens
                // the map with the entity rather than routing straight away.
                goToNextFlow((Entity) suggestion.getData(), "LocalSuggestion", "", false);
                break;
            case recent:
                // set the general settings
                LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.RECENT);
                goToNextFlow((Entity) suggestion.getData(), "LocalSuggestion", "", false);
                break;
            case home:
                // set the general settings
                LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.LABELLED_DEST);
                // Home and work pass alwaysRoute true. When not started for a result they go to
                // route planning even while online.
                goToNextFlow((Entity) suggestion.getData(), "LocalSuggestion", "", true);
                break;
            case work:
                // set the general settings
                LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.LABELLED_DEST);
                goToNextFlow((Entity) suggestion.getData(), "LocalSuggestion", "", true);
                break;
            case contact:
                Contact contact = (Contact) suggestion.getData();
                // Contacts are not navigated to directly. Their address is validated first, and
                // the outcome arrives as commonRequestAddressValidation in
                // onPostExecuteSuccessful.
                commonSearchActivityHelper.requestValidateAddress(contact);
                break;
            case setupHome:
                // Request codes 6 and 7 come back through onActivityResult. When not started for a
                // result, that clears the filter box and reloads suggestions so the new home or
                // work entry shows up.
                AddressCaptureActivity.executeForResult(this, AddressCaptureActivity.Types.home, 6);
                break;
            case setupWork:
                AddressCaptureActivity.executeForResult(this, AddressCaptureActivity.Types.work, 7);
                break;
            // Online, all three types run a backend search with the suggestion's CategoryNode. The
            // search originator is set only for keyword and backendSuggestion, so a category tap
            // keeps whatever originator the session already has. Offline, only backendSuggestion
            // does anything; category and keyword taps are ignored.
            case category:
            case keyword:
            case backendSuggestion:
                // set the general settings
                LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.POI);
                // backend search
                if (TnConnectivityManager.getInstance().isNetworkAvailable()) {
                    // set search originator
                    if (suggestion.getType() == OneboxSuggestion.LocalSearchItemType.keyword) {
                        SearchSessionDao.getInstance().setSearchOriginator(CommonSearchOriginator.SearchHistory.name());
                    } else if (suggestion.getType() == OneboxSuggestion.LocalSearchItemType.backendSuggestion) {
                        SearchSessionDao.getInstance().setSearchOriginator(CommonSearchOriginator.CloudSuggestion.name());
                    }
                    CategoryNode data = (CategoryNode) suggestion.getData();
                    Entity anchorLocation =
                            (Entity) getIntent().getParcelableExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name());
                    commonSearchActivityHelper.requestSearch(data, null, anchorLocation, 0, true, null);
                } else {
                    // for backend suggestion, do automatic address search
                    if (suggestion.getType() == OneboxSuggestion.LocalSearchItemType.backendSuggestion) {
                        // Offline, the backend suggestion's label is used as the city.
                        // updateSearchUI makes sure the address fragment is the one shown, and the
                        // search pairs the label with the current street text.
                        EditText cityTextView = (EditText) findViewById(R.id.oneboxCityTextView);
                        CategoryNode data = (CategoryNode) suggestion.getData();
                        cityTextView.setText(data.getLabel());
                        updateSearchUI();
                        EditText streetView = (EditText) findViewById(R.id.oneboxStreetTextView);
                        doAddressSearch(streetView.getText().toString(), data.getLabel());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected BaseModel createModel() {
        return new OneboxModel(this);
    }

    @Override
    public boolean onPreExecute(String action) {
        if (action.startsWith("common")) {
            return commonSearchActivityHelper.onPreExecute(action);
        } else {
            switch (Actions.valueOf(action)) {
                case requestSearchTermSuggestion:
                    updateProgressBars(true);
                    //clear old suggestions
                    notifyDataSetChanged(null, null);
                    break;
                case requestBackendSearchTermSuggestion:
                    updateProgressBars(true);
                    break;
            }
        }
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String action) {
        if (action.startsWith("common")) {
            switch (CommonSearchActivityHelper.CommonSearchActions.valueOf(action)) {
                case commonRequestCategory:
                    Intent data = getIntent();
                    CategoryNode category = data.getParcelableExtra(CommonKeys.searchCategory.name());
                    CommonSearchResultContainer resultContainer =
                            data.getParcelableExtra(CommonKeys.searchResultContainer.name());
                    String requestId = data.getStringExtra(CommonKeys.searchRequestId.name());
                    EntitySearchResponse response = data.getParcelableExtra(CommonSearchModelHelper.Keys.entitySearchResponse.name());
                    if (response == null) {
                        return;
                    }
                    // The response type chooses the branch. no_results and poi both go to the
                    // category flow, which may jump straight to a single result.
                    CommonSearchResponseType responseType = CommonSearchResponseType.resolveResponseType(0, response);
                    switch (responseType) {
                        case no_results:
                        case poi:
                            goToNextFlow(category, requestId, resultContainer);
                            break;
                        case address:
                            // address search result
                            LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.ADDRESS);
                            // Zero or one result takes the first result directly. The source label
                            // is "AddressDidYouMean" when the session originator is DidYouMean
                            // (case-insensitive) and "AutoSelectView" otherwise. For example,
                            // three address results instead open the address list with request
                            // code 5, and the selection returns through onActivityResult.
                            if (response.getResults().size() <= 1) {
                                Entity selectedEntity = response.getResults().get(0).getEntity();
                                if (!SearchSessionDao.getInstance().getSearchOriginator().equalsIgnoreCase(
                                        CommonSearchOriginator.DidYouMean.name())) {
                                    goToNextFlow(selectedEntity, "AutoSelectView", requestId, false);
                                } else {
                                    goToNextFlow(selectedEntity, "AddressDidYouMean", requestId, false);
                                }
                            } else {
                                AddressCaptureListActivity.executeForResult(this,
                                        5,
                                        response.getResults());
                            }
                            break;
                        case suggestion:
                            // cloud suggestion
                            AddressCaptureListActivity.executeForResultWithSuggestions(this,
                                    4,
                                    response.getSuggestions());
                            break;
                        case suggestion_address:
                            AddressCaptureListActivity.executeForResult(this,
                                    5,
                                    response.getResults());
                            break;
                    }
                    break;
                case commonRequestAddressValidation:
                    // The same local variables are reused for the validation response of a
                    // contact's address.
                    response = getIntent().getParcelableExtra(CommonSearchModelHelper.Keys.entitySearchResponse.name());
                    if (response == null) {
                        return;
                    }
                    responseType = CommonSearchResponseType.resolveResponseType(0, response);
                    switch (responseType) {
                        case no_results:
                        case poi:
                            // If a searchResultList extra is present, its results are listed with
                            // request code 3. Otherwise the validated entity extra is passed on
                            // unchanged, with empty source and request id.
                            ArrayList<SearchResult> results =
                                    getIntent().getParcelableArrayListExtra(CommonKeys.searchResultList.name());
                            if (results != null) {
                                AddressCaptureListActivity.executeForResult(this,
                                        3,
                                        results);
                            } else {
                                Entity entity =
                                        (Entity) getIntent().getParcelableExtra(CommonKeys.entity.name());
                                goToNextFlow(entity,
                                        "",
                                        "",
                                        false);
                            }
                            break;
                        case address:
                            // A single address match is taken as the "did you mean" choice. More
                            // than one opens the list with request code 5, the same as in the
                            // category branch.
                            if (response.getResults().size() <= 1) {
                                Entity selectedEntity = response.getResults().get(0).getEntity();
                                goToNextFlow(selectedEntity,
                                        "AddressDidYouMean",
                                        "",
                                        false);
                            } else {
                                AddressCaptureListActivity.executeForResult(
                                        this,
                                        5,
                                        response.getResults());
                            }
                            break;
                        case suggestion:
                            // cloud suggestion
                            AddressCaptureListActivity.executeForResultWithSuggestions(this,
                                    4,
                                    response.getSuggestions());
                            break;
                        case suggestion_address:
                            AddressCaptureListActivity.executeForResult(this,
                                    5,
                                    response.getResults());
                            break;
                    }
                    break;
                case commonRequestOrganicAds:
                case commonRequestSponsorAds:
                    // Ad responses do not navigate. They only tell listeners that the search
                    // results changed.
                    commonSearchActivityHelper.broadCastSearchResultsChange();
                    break;
            }
        } else {
            switch (Actions.valueOf(action)) {
                // The model's local and backend suggestion lists are read from the intent and
                // merged. Either list may be null, and the merge receives them as they are.
                case requestSearchTermSuggestion:
                    updateProgressBars(false);
                    ArrayList<OneboxSuggestion> localItems =
                            getIntent().getParcelableArrayListExtra(Keys.localSuggestionItems.name());
                    ArrayList<OneboxSuggestion> backendItems =
                            getIntent().getParcelableArrayListExtra(Keys.backendSuggestionItems.name());
                    notifyDataSetChanged(localItems, backendItems);
                    break;
                case requestBackendSearchTermSuggestion:
                    updateProgressBars(false);
                    localItems =
                            getIntent().getParcelableArrayListExtra(Keys.localSuggestionItems.name());
                    backendItems =
                            getIntent().getParcelableArrayListExtra(Keys.backendSuggestionItems.name());
                    notifyDataSetChanged(localItems, backendItems);
                    break;
            }
        }
    }

    @Override
    public void onPostExecuteFailed(String action) {
        if (action.startsWith("common")) {
            switch (CommonSearchActivityHelper.CommonSearchActions.valueOf(action)) {
                case commonRequestCategory:
                    // backend search
                    if (getRequestCode() == 5000) {
                        Toast.makeText(this, 2131821355, Toast.LENGTH_SHORT).show();
                    } else {
                        // launch place list activity and show error
                        String searchTerm = getIntent().getStringExtra(Keys.searchTerm.name());
                        CategoryNode node = new CategoryNode();
                        node.setLabel(searchTerm);
                        node.setTitle(getString(2131821624));
                        node.setQuery(searchTerm);
                        PlaceListActivity.execute(this, node, null, true);
                        finish();
                    }
                    break;
                case commonRequestOrganicAds:
                case commonRequestSponsorAds:
                    break;
            }
        } else {
            switch (Actions.valueOf(action)) {
                case requestSearchTermSuggestion:
                    updateProgressBars(false);
                    break;
                case requestBackendSearchTermSuggestion:
                    updateProgressBars(false);
                    break;
            }
        }
    }

    @Override
    public void onDialogClick(String tag, int which) {
        if ("CONTACTS_PERMISSION_SETTINGS_DIALOG_ID".equals(tag) && which == DialogInterface.BUTTON_NEGATIVE) {
            PermissionUtil.startPhoneAppSettings();
        }
    }

    /**
     * Only the currently visible fragment's controls are touched. While active, the spinner shows
     * and the clear button hides. When inactive, the spinner hides and the clear button shows only
     * if its field has text: for example, "cafe" in the box gives a visible clear button, an empty
     * box keeps it GONE.
     */
    void updateProgressBars(boolean active) {
        int clearBtnVisibility = View.GONE;
        int progressBarVisibility = View.GONE;
        if (active) {
            progressBarVisibility = View.VISIBLE;
            clearBtnVisibility = View.GONE;
        } else {
            clearBtnVisibility = View.VISIBLE;
        }
        OneboxSearchFragment searchFragment = (OneboxSearchFragment) getSupportFragmentManager().findFragmentByTag("search_fragment");
        if (searchFragment != null && searchFragment.isVisible()) {
            TextView filterBox = (TextView) findViewById(R.id.commonFilterBoxTextView);
            // clear button can only show when there is some text there
            if (filterBox.getText() != null && filterBox.getText().length() != 0) {
                findViewById(R.id.oneboxClearButton).setVisibility(clearBtnVisibility);
            } else {
                findViewById(R.id.oneboxClearButton).setVisibility(View.GONE);
            }
            ((ProgressBar) findViewById(R.id.commonFilterBoxProgress)).setVisibility(progressBarVisibility);
        }

        OneboxAddressFragment addressFragment = (OneboxAddressFragment) getSupportFragmentManager().findFragmentByTag("address_fragment");
        if (addressFragment != null && addressFragment.isVisible()) {
            TextView filterBox = (TextView) findViewById(R.id.oneboxStreetTextView);
            // clear button can only show when there is some text there
            if (filterBox.getText() != null && filterBox.getText().length() != 0) {
                findViewById(R.id.oneboxStreetClearButton).setVisibility(clearBtnVisibility);
            } else {
                findViewById(R.id.oneboxStreetClearButton).setVisibility(View.GONE);
            }
            ((ProgressBar) findViewById(R.id.oneboxStreetFilterBoxProgress)).setVisibility(progressBarVisibility);
        }
    }

    /**
     * Inner (non-static) listener because it updates lastKeyboardTimeStamp and this activity's
     * intent. For example, accepted actions at 1000 ms and then 1400 ms: the second is 400 ms
     * later, so it is swallowed. Swallowed actions do not move the timestamp, so the 500 ms window
     * counts from the last accepted action.
     */
    class OneboxOnEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView textView, int id, KeyEvent event) {
            long currentTime = System.currentTimeMillis();
            // ignore repeated editor actions within 500 ms
            if (currentTime - lastKeyboardTimeStamp <= 500) {
                return true;
            }
            lastKeyboardTimeStamp = currentTime;
            // The field id is recorded before dispatch so the search flow knows which box started
            // it.
            getIntent().putExtra(Keys.editingTextField.name(), textView.getId());
            switch (textView.getId()) {
                case R.id.commonFilterBoxTextView:
                    CharSequence searchText = textView.getText();
                    String query = searchText == null ? "" : searchText.toString();
                    doOneboxSearch(query);
                    return true;
                case R.id.oneboxCityTextView:
                    // Pressing the action key in the city box runs the address search with the
                    // street box text as the first line and the city text as the second.
                    searchText = ((EditText) findViewById(R.id.oneboxStreetTextView)).getText();
                    String street = searchText == null ? "" : searchText.toString();
                    searchText = textView.getText();
                    String city = searchText == null ? "" : searchText.toString();
                    doAddressSearch(street, city);
                    return true;
                case R.id.oneboxStreetTextView:
                    // Returning false leaves the street box's editor action unconsumed, so the
                    // platform's default handling runs, such as moving focus on to the city box.
                    return false;
                default:
                    break;
            }
            return true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (getRequestCode() >= 0) {
                if (requestCode == 2) {
                    fetchContactAddress(data);
                } else if (requestCode == 4) {
                    searchOnSuggestion(data);
                } else {
                    setResult(Activity.RESULT_OK, data);
                    finish();
                }
            } else {
                Entity selectedEntity;
                switch (requestCode) {
                    case 1:
                        selectedEntity = data.getParcelableExtra(CommonKeys.entity.name());
                        // Code 1 replaces the search anchor location with the returned entity, so
                        // later searches use it.
                        getIntent().putExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name(), selectedEntity);
                        break;
                    case 2:
                        fetchContactAddress(data);
                        break;
                    case 6:
                    case 7:
                        ((EditText) findViewById(R.id.commonFilterBoxTextView)).setText("");
                        // Any pending local suggestion request is cancelled before a new one is
                        // posted, so the list is rebuilt from the cleared box.
                        cancelAsync(Actions.requestSearchTermSuggestion.name());
                        postAsync(Actions.requestSearchTermSuggestion.name());
                        break;
                    case 3:
                    case 5:
                        // Codes 3 and 5 return the entity chosen from an address list and continue
                        // as a "did you mean" selection.
                        selectedEntity =
                                data.getParcelableExtra(CommonKeys.entity.name());
                        goToNextFlow(selectedEntity,
                                "AddressDidYouMean",
                                "",
                                false);
                        break;
                    case 4:
                        searchOnSuggestion(data);
                        break;
                }
            }
        }
    }

    /**
     * The chosen QuerySuggestion arrives under the entity key. If it is null, nothing is searched.
     * Otherwise its display label and query form a new category search around the current anchor
     * location.
     */
    private void searchOnSuggestion(Intent data) {
        QuerySuggestion query = data.getParcelableExtra(CommonKeys.entity.name());
        if (query == null) {
            return;
        }
        CategoryNode node = new CategoryNode();
        node.setLabel(query.getDisplayLabel());
        node.setQuery(query.getQuery());
        node.setTitle(getString(2131821624));
        Entity anchorLocation =
                (Entity) getIntent().getParcelableExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name());
        commonSearchActivityHelper.requestSearch(node, null, anchorLocation, 0, true, null);
    }

    /**
     * Returns silently without contacts permission. The provider client is released right after
     * reading the picked contact URI. Several address entries open a picker dialog whose taps
     * validate the chosen one, a single entry is validated at once, and none shows a toast.
     */
    private void fetchContactAddress(Intent data) {
        if (PermissionManager.isContactsPermissionNotGranted()) {
            return;
        }
        ContentResolver contentResolver = getContentResolver();
        ContentProviderClient providerClient =
                contentResolver.acquireContentProviderClient(ContactsContract.Contacts.CONTENT_URI);
        ArrayList<Contact> resultContacts = ContactProvider.getContactWithAddressByUri(providerClient, data.getData());
        if (providerClient != null) {
            providerClient.release();
        }
        if (resultContacts != null && !resultContacts.isEmpty()) {
            //start self-defined Contact Dialog
            if (resultContacts.size() > 1) {
                ContactDialogFragment contactDialog = new ContactDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("ContactDialogFragment", resultContacts);
                contactDialog.setArguments(bundle);
                contactDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Contact obj = (Contact) parent.getItemAtPosition(position);
                        commonSearchActivityHelper.requestValidateAddress(obj);
                    }
                });
                contactDialog.show(getSupportFragmentManager(), "ContactDialogFragment");
            } else {
                Contact obj = resultContacts.get(0);
                commonSearchActivityHelper.requestValidateAddress(obj);
            }
        } else {
            // show no address
            Toast.makeText(OneboxActivity.this, 2131820796, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Three outcomes. When started for a result, the entity is returned, the keyboard is hidden
     * and the screen finishes. When online and alwaysRoute is false, a Detail event is logged and
     * the map opens. Otherwise, which means offline or a home/work tap, a Drive event is logged
     * and route planning opens.
     */
    private void goToNextFlow(final Entity data, String sourceType, String requestId, boolean alwaysRoute) {
        if (getRequestCode() >= 0) {
            Intent intent = new Intent();
            intent.putExtra(CommonKeys.entity.name(), data);
            setResult(Activity.RESULT_OK, intent);

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            finish();
        } else if (TnConnectivityManager.getInstance().isNetworkAvailable() && !alwaysRoute) {
            // log the entity event
            TnDomainLogHelper.logEntityEvent(data, EntityLogEventType.Detail, -1, requestId, sourceType);

            ArrayList<CommonSearchResult> results = null;
            // For a non-null entity, its recent-stop facet is looked up by entity id and, if
            // found, attached as the only facet. The map result therefore carries it. A null
            // entity is converted as is.
            if (data != null) {
                Facet facet = UserItemDao.getInstance().getEntityEventFacetForEntity(
                        data.getEntityId(), UserItemDao.getInstance().getMarker(SystemMarker.RECENT_STOP));

                UserItem userItem = new UserItem();
                userItem.setEntity(data);
                if (facet != null) {
                    List<Facet> facets = new ArrayList<Facet>(1);
                    facets.add(facet);
                    userItem.setFacets(facets);
                }
                results = CommonSearchUtils.convertToCommonSearchResultsArrayList(userItem);
            } else {
                results = CommonSearchUtils.convertToCommonSearchResultsArrayList(data);
            }
            CommonSearchResultContainer searchResultContainer =
                    CommonSearchResultContainer.newInstanceFromSearchResults(results);
            MapActivity.execute(this, null, requestId, searchResultContainer);
        } else {
            // log the entity event
            TnDomainLogHelper.logEntityEvent(data, EntityLogEventType.Drive, -1, requestId, sourceType);

            RoutePlanningActivity.execute(this, data);
        }
    }

    /**
     * The entity flow is used only when mixedSearchResults holds exactly one result. An empty or
     * null list still falls through to the list and map handling below.
     */
    private void goToNextFlow(final CategoryNode cat, String requestId, CommonSearchResultContainer resultContainer) {
        // a single search result goes straight to the entity flow
        if (resultContainer.getMixedSearchResults() != null && resultContainer.getMixedSearchResults().size() == 1) {
            goToNextFlow(resultContainer.getMixedSearchResults().get(0).getEntity(), "Search", requestId, false);
        } else {
            RequestForWhat requestForWhat =
                    RequestForWhat.valueOf(getIntent().getStringExtra(Keys.requestForWhat.name()));
            // When started for a result, the container, category and request id are returned. In
            // the address modes this screen stays open and starts a place list for result with its
            // own request code, whose RESULT_OK reply onActivityResult relays to the caller. The
            // other modes finish at once.
            if (getRequestCode() >= 0) {
                OneboxActivity.this.setResult(Activity.RESULT_OK, new Intent().
                        putExtra(CommonKeys.searchResultContainer.name(), resultContainer).
                        putExtra(CommonKeys.searchCategory.name(), cat).
                        putExtra(CommonKeys.searchRequestId.name(), requestId));
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (getCurrentFocus() != null) {
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
                if (requestForWhat == RequestForWhat.address || requestForWhat == RequestForWhat.addressWithCurrent) {
                    Entity anchorLocation =
                            (Entity) getIntent().getParcelableExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name());
                    PlaceListActivity.executeForResult(this, cat, requestId, resultContainer, false, getRequestCode(), anchorLocation);
                } else {
                    finish();
                }
            } else {
                // When not started for a result, only list and listForMap navigate. The address
                // modes do nothing here.
                if (requestForWhat == RequestForWhat.list) {
                    PlaceListActivity.execute(this,
                            cat,
                            requestId,
                            resultContainer,
                            (Entity) getIntent().getParcelableExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name()));
                } else if (requestForWhat == RequestForWhat.listForMap) {
                    MapActivity.execute(this, cat, requestId, resultContainer);
                }
            }
        }
    }

    /**
     * The merged list is stored under suggestionItems in the intent before the adapter is
     * notified. HeaderViewListAdapter is not a BaseAdapter, so when header views wrap the list,
     * the inner adapter is the one that gets notified.
     */
    private void notifyDataSetChanged(ArrayList<OneboxSuggestion> localItems,
                                      ArrayList<OneboxSuggestion> backendItems) {
        // combine items
        ArrayList<OneboxSuggestion> items = OneBoxUtil.combine(localItems, backendItems);

        getIntent().putParcelableArrayListExtra(Keys.suggestionItems.name(), items);
        ListView listView = (ListView) findViewById(R.id.oneboxListView);
        if (listView.getAdapter() instanceof BaseAdapter) {
            ((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
        } else if (listView.getAdapter() instanceof HeaderViewListAdapter) {
            HeaderViewListAdapter adapter = (HeaderViewListAdapter) listView.getAdapter();
            ((BaseAdapter) adapter.getWrappedAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * For any other action the decision is left to the superclass. Category failures are reported
     * by onPostExecuteFailed instead, with a toast or a place list.
     */
    @Override
    public boolean needShowErrorToast(String action) {
        // no error toast for common search, ads and backend suggestion requests
        return !(CommonSearchActivityHelper.CommonSearchActions.commonRequestCategory.name().equals(action)
                || CommonSearchActivityHelper.CommonSearchActions.commonRequestOrganicAds.name().equals(action)
                || CommonSearchActivityHelper.CommonSearchActions.commonRequestSponsorAds.name().equals(action)
                || Actions.requestBackendSearchTermSuggestion.name().equals(action))
                && super.needShowErrorToast(action);
    }

    /**
     * Checks connectivity again at call time and swaps the fragments to match. Both tagged
     * fragments must exist, which onCreate ensures when the layout has the container.
     */
    private void updateSearchUI() {
        boolean isOnline = TnConnectivityManager.getInstance().isNetworkAvailable();
        OneboxSearchFragment searchFragment = (OneboxSearchFragment) getSupportFragmentManager().findFragmentByTag("search_fragment");
        OneboxAddressFragment addressFragment = (OneboxAddressFragment) getSupportFragmentManager().findFragmentByTag("address_fragment");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (isOnline) {
            ft.hide(addressFragment).show(searchFragment);
        } else {
            ft.hide(searchFragment).show(addressFragment);
        }
        ft.commit();
    }


    /**
     * An empty term does nothing. Otherwise the term is used as label and query, the keyboard is
     * hidden, and a category search runs around the anchor location.
     */
    protected void doOneboxSearch(String searchTerm) {
        CategoryNode node = new CategoryNode();
        if (!searchTerm.isEmpty()) {
            node.setLabel(searchTerm);
            node.setQuery(searchTerm);
            node.setTitle(getString(2131821624));
            InputMethodManager inputMethodManager = (InputMethodManager)
                    getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            Entity anchorLocation =
                    (Entity) getIntent().getParcelableExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name());
            commonSearchActivityHelper.requestSearch(node, null, anchorLocation, 0, true, null);
        }
    }

    /**
     * The raw street and city are saved before normalizing. Spacing is normalized only around the
     * first "@" and only when at least two characters follow it. For example, "Main@5th" becomes
     * "Main @ 5th", while "A@B" is left as it is. The query string comes from
     * AddressSearchQuery.toQuery, with null mapped to "", and no label or title is set on the
     * node.
     */
    protected void doAddressSearch(String street, String city) {
        // save the value
        getIntent().putExtra(Keys.street.name(), street);
        getIntent().putExtra(Keys.city.name(), city);
        // normalize spacing around an intersection separator
        int sepIndex = street.indexOf("@");
        if (sepIndex != -1 && sepIndex < street.length() - 2) {
            street = street.substring(0, sepIndex).trim()
                    + " @ "
                    + street.substring(sepIndex + 1).trim();
        }
        AddressSearchQuery query = new AddressSearchQuery();
        query.setFirstLine(street);
        query.setSecondLine(city);

        CategoryNode node = new CategoryNode();
        CharSequence queryStr = query.toQuery();
        node.setQuery(queryStr == null ? "" : queryStr.toString());
        InputMethodManager inputMethodManager = (InputMethodManager)
                getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        Entity anchorLocation =
                (Entity) getIntent().getParcelableExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name());
        commonSearchActivityHelper.requestSearch(node, null, anchorLocation, 0, true, null);
    }

    /**
     * Without contacts permission the request goes through the permission manager, passing whether
     * a first denial was already recorded. A plain denial records the first denial once. A
     * permanent denial shows the settings dialog handled in onDialogClick. With permission
     * granted, the contact picker opens directly.
     */
    private void handleClickOnOneboxContactButton() {
        if (PermissionManager.isContactsPermissionNotGranted()) {
            PermissionManager.requestContactsPermission(this,
                    PermissionDao.getInstance().isContactsPermissionFirstDenied(),
                    new PermissionResponseListener() {
                        @Override
                        public void onPermissionGranted() {
                            startContactsAppForResult();
                        }

                        @Override
                        public void onPermissionDenied() {
                            if (!PermissionDao.getInstance().isContactsPermissionFirstDenied()) {
                                PermissionDao.getInstance().setContactsPermissionFirstDenied();
                            }
                        }

                        @Override
                        public void onPermissionPermanentDenied() {
                            showMessageDialog("CONTACTS_PERMISSION_SETTINGS_DIALOG_ID",
                                    null,
                                    2131821428,
                                    null,
                                    2131821425,
                                    new int[]{2131821426, 2131821427},
                                    false);
                        }
                    });
        } else {
            startContactsAppForResult();
        }
    }

    /**
     * Opens the system contact picker. Its RESULT_OK reply arrives in onActivityResult with
     * request code 2 and is read by fetchContactAddress.
     */
    private void startContactsAppForResult() {
        Intent result = new Intent(Intent.ACTION_PICK);
        result.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(result, 2);
    }

}
