/*
 * Builds the onebox's suggestion lists and runs its common searches as background work, handing
 * results back through the activity's intent extras. doInBackground dispatches on a flag: flags
 * starting with "common" go to the shared search helper, while requestSearchTermSuggestion gathers
 * local matches (current location, contacts, favorites, recents, home and work) and queues a
 * second task, requestBackendSearchTermSuggestion, that asks the entity service for suggestions.
 * Local items are stored under localSuggestionItems and backend items under
 * backendSuggestionItems, both in the same intent. parseCategoryResponseDelegate numbers the
 * ad-bearing results before appending them to the result container.
 */
package com.fenvovel.scout.module.onebox;

import android.app.Application;
import android.location.Location;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.entity.vo.EntitySuggestionsRequest;
import com.fenvovel.entity.vo.EntitySuggestionsResponse;
import com.fenvovel.entity.vo.EntitySuggestionsResult;
import com.fenvovel.entity.vo.SuggestionType;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.InternetConnectionType;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.Contact;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.data.vo.logevent.ServiceLogEvent;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.TnDomainLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.address.contact.ContactProvider;
import com.fenvovel.scout.module.common.CommonSearchActivityHelper;
import com.fenvovel.scout.module.common.CommonSearchModelHelper;
import com.fenvovel.scout.module.common.CommonSearchOriginator;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.common.vo.EntityResultWithOrganicAds;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.util.EnumUtil;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

class OneboxModel extends BaseModel implements CommonSearchModelHelper.CategoryRequestDelegate {

    /**
     * Handles every flag that starts with "common"; built once in the constructor from the same
     * activity.
     */
    private CommonSearchModelHelper commonSearchModelHelper;
    /**
     * Taken only in parseTermSuggestionResponse, around the write of backendSuggestionItems into
     * the intent.
     */
    private ReentrantLock reentrantLock = new ReentrantLock();

    public OneboxModel(BaseFragmentActivity fActivity) {
        super(fActivity);
        commonSearchModelHelper = new CommonSearchModelHelper(fActivity);
    }

    @Override
    protected ResponseStatus doInBackground(String flag) {
        // Flags with the "common" prefix belong to the shared helper; any other flag must be an
        // Actions constant name, or valueOf below throws IllegalArgumentException.
        if (flag.startsWith("common")){
            commonSearchModelHelper.setSearchEventTrigger(LogshedConstants.SearchTriggerType.ONEBOX);
            ResponseStatus responseStatus = commonSearchModelHelper.doInBackground(flag);

            // Only when offline and the service reported UnknownError is the helper's message
            // replaced by a connectivity message naming street and city from the intent, e.g.
            // "Main St, Springfield"; a missing extra is concatenated as the text "null".
            if (!isOnline() && responseStatus != null && responseStatus.getServiceStatus() != null &&
                    EnumUtil.getEnumType(EntityServiceStatus.class,
                            responseStatus.getServiceStatus().getStatusCode()) ==
                            EntityServiceStatus.UnknownError) {

                responseStatus.setMessage(getString(R.string.SS_CONNECTIVITY_ISSUES_MESSAGE,
                        getIntent().getStringExtra(OneboxActivity.Keys.street.name()) + ", " +
                                getIntent().getStringExtra(OneboxActivity.Keys.city.name())));
            }
            return responseStatus;
        }else {
            ResponseStatus responseStatus = new ResponseStatus();
            OneboxActivity.Actions action = OneboxActivity.Actions.valueOf(flag);
            switch (action) {
                case requestSearchTermSuggestion:
                    // This path only builds local items and queues the backend task, so the
                    // returned status stays as newly constructed.
                    buildSearchTermSuggestionRequest();
                    break;
                case requestBackendSearchTermSuggestion:
                    // Service failures are written into responseStatus, which this method then
                    // returns to the caller.
                    sendSearchTermSuggestionRequest(responseStatus);
                    break;
            }
            return responseStatus;
        }
    }

    /**
     * Collects local suggestions for the field being edited and, where the field needs it, queues
     * the backend request as its own async task so the service call does not run inside this one.
     */
    private void buildSearchTermSuggestionRequest() {
        final ArrayList<OneboxSuggestion> localItems = new ArrayList<>();
        String term = getIntent().getStringExtra(OneboxActivity.Keys.searchTerm.name());
        final String requestForWhat = getIntent().getStringExtra(OneboxActivity.Keys.requestForWhat.name());
        // The current location is offered only when the caller asked for addressWithCurrent, and
        // it is added first, ahead of every other local item.
        if (OneboxActivity.RequestForWhat.addressWithCurrent.name().equals(requestForWhat)) {
            addCurrentLocation(localItems, term);
        }
        // The default 0 matches none of the three field ids, so then only the current location
        // entry, if any, is stored.
        int editingTextField = getIntent().getIntExtra(OneboxActivity.Keys.editingTextField.name(), 0);
        // City field: backend suggestions only, with no local sources and no check on the term.
        if(editingTextField == R.id.oneboxCityTextView) { //city input
            postAsync(OneboxActivity.Actions.requestBackendSearchTermSuggestion.name());
        }else if(editingTextField == R.id.oneboxStreetTextView){ //street input
            // Street field: an empty or null term queues nothing and adds no local items.
            if (term != null && term.length() > 0) {
                postAsync(OneboxActivity.Actions.requestBackendSearchTermSuggestion.name());
                addContacts(localItems, term);
                addFavorites(localItems, term);
                addRecents(localItems, term);
                addHomeWork(localItems, term);
            }
        }else if(editingTextField == R.id.commonFilterBoxTextView){
            if (term != null && term.length() > 0) {
                postAsync(OneboxActivity.Actions.requestBackendSearchTermSuggestion.name());
                addContacts(localItems, term);
                addFavorites(localItems, term);
                addRecents(localItems, term);
                addHomeWork(localItems, term);
            }else { //no search term: show home and work first, then the recents
                addHomeWork(localItems, term);
                addRecents(localItems, term);
            }
        }
        // Stored even when empty, replacing any list left under this key by an earlier pass.
        getIntent().putParcelableArrayListExtra(OneboxActivity.Keys.localSuggestionItems.name(),
                localItems);
    }

    /**
     * Wraps each service suggestion as a backendSuggestion item whose CategoryNode carries the
     * query, display label and a fixed recommendations title; an empty result list still stores an
     * empty list.
     */
    private void parseTermSuggestionResponse(EntitySuggestionsResponse termSuggestionResponse){
        List<EntitySuggestionsResult> results = termSuggestionResponse.getResults();
        ArrayList<OneboxSuggestion> searchResultItems = new ArrayList<>();
        if(!results.isEmpty()){
            for (EntitySuggestionsResult result : results){
                CategoryNode categoryNode = new CategoryNode();
                categoryNode.setQuery(result.getSuggestion().getQuery());
                categoryNode.setLabel(result.getSuggestion().getDisplayLabel());
                categoryNode.setTitle(getString(R.string.OB_SSC_RECOMENDATIONS_BFI));
                OneboxSuggestion item =
                        new OneboxSuggestion(OneboxSuggestion.LocalSearchItemType.backendSuggestion, categoryNode);
                searchResultItems.add(item);
            }
        }
        try {
            // Within this class this is the only place the lock is taken, so it serializes
            // concurrent calls of this write.
            reentrantLock.lock();
            getIntent().putParcelableArrayListExtra(
                    OneboxActivity.Keys.backendSuggestionItems.name(), searchResultItems);
        }finally {
            reentrantLock.unlock();
        }

    }

    /**
     * Asks the entity service for up to 10 suggestions for the current term, stores an OK result
     * through parseTermSuggestionResponse, then logs a service event with the query, location and
     * result count.
     */
    private void sendSearchTermSuggestionRequest(ResponseStatus responseStatus){
        String term = getIntent().getStringExtra(OneboxActivity.Keys.searchTerm.name());
        boolean isOnline = isOnline();
        // Online, a null, empty or whitespace-only term sends nothing; offline, the request is
        // still sent, limited to CITYSTATE suggestions, even for an empty term.
        if(isOnline && (term == null || term.trim().length() == 0 || term.length() < 1)) {
            return;
        }

        EntitySuggestionsRequest request = new EntitySuggestionsRequest();
        request.setKeyword(term);
        if(!isOnline) {
            request.setSuggestionType(SuggestionType.CITYSTATE);
        }
        // Location is optional: without a last known fix, neither the request nor the log carries
        // lat and lon.
        Location location = TnLocationManager.getInstance().getLastKnownLocation();
        if(location != null) {
            LatLon latLon = new LatLon();
            latLon.setLat(location.getLatitude());
            latLon.setLon(location.getLongitude());
            request.setCurrentLocation(latLon);
        }
        request.setLimit(10);

        try {
            ServiceContext serviceContext;
            CommonSearchOriginator commonSearchOriginator;
            int size = 0;
            // The search-session context and the originator built from it are read together under
            // this model's monitor.
            synchronized (this) {
                serviceContext = ScoutContextHelper.getInstance().getServiceContextFromSearchSession("EntitySuggestions");
                // need to insert the search originator to be the activity name
                commonSearchOriginator = CommonSearchOriginator.searchOriginatorFromClass(serviceContext, getActivityClassName(), 0);
            }
            request.setContext(serviceContext);

            // Blocking service call; it runs on the background path started by doInBackground.
            EntitySuggestionsResponse response = ServiceManager.getInstance().getEntityService().suggestion(request);


            // A non-OK status is copied into responseStatus for the caller, and size stays 0 in
            // the log.
            int status = response.getStatus().getStatusCode();
            if(EntityServiceStatus.OK.value() == status) {
                parseTermSuggestionResponse(response);
                size = response.getResults().size();
            }else {
                responseStatus.setServiceStatus(ResponseStatus.ServiceType.entity,
                        response.getStatus());
            }

            // Built after the call, so both OK and non-OK statuses are logged; a thrown
            // EntityServiceException skips logging.
            JSONObject attrs = new JSONObject();
            attrs.put("query", term);
            if (request.getCurrentLocation() != null) {
                attrs.put("lat", request.getCurrentLocation().getLat());
                attrs.put("lon", request.getCurrentLocation().getLon());
            }
            attrs.put("type", "ALL");
            attrs.put("count", size);
            ServiceLogEvent serviceLogEvent = new ServiceLogEvent.Builder()
                    .serviceContext(serviceContext)
                    .domain(LogEnum.FunctionalDomain.places).statusCode(status)
                    .serviceAttributes(attrs).eventSource(commonSearchOriginator.name()).build();
            TnDomainLog.processServiceEvent(serviceLogEvent);
        } catch (EntityServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "sendSearchTermSuggestionRequest", e);
            responseStatus.setMessage(getString(R.string.generalErrorMessage));
        } catch (JSONException e2) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "sendSearchTermSuggestionRequest", e2);
        }
    }

    /**
     * Adds the last verified location when the term is null or empty, or appears case-sensitively
     * in its name or formatted address; e.g. "Main" matches "12 Main St" but "main" does not.
     */
    private void addCurrentLocation(ArrayList<OneboxSuggestion> localItems, String term) {
        Entity lastVerifiedLocation = DashboardDao.getInstance().getLastVerifiedLocation();
        if (null == lastVerifiedLocation) {
            return;
        }
        String address = AddressUtil.formulateAddress(lastVerifiedLocation.getAddress());

        if (term == null || term.isEmpty()
                || lastVerifiedLocation.getName() != null && lastVerifiedLocation.getName().contains(term)
                || address.contains(term)) {
            localItems.add(new OneboxSuggestion(OneboxSuggestion.LocalSearchItemType.currentLocation, lastVerifiedLocation));
        }
    }

    /**
     * Matches case-insensitively: a saved home or work is added when its formatted address
     * contains the term or its OB_FT label starts with it, so an empty term adds both; with no
     * saved address a setup entry appears instead unless isDismissSetupHomeWork is true. E.g. term
     * "oak" matches a home at "1 Oak Ave".
     */
    private void addHomeWork(ArrayList<OneboxSuggestion> localItems, String term) {
        if (null == term) {
            term = "";
        }
        // Lowercasing with Locale.US keeps matching independent of the device locale; both sides
        // are lowered the same way.
        term = term.toLowerCase(Locale.US);
        boolean isDismissSetupHomeWork = getIntent().getBooleanExtra(OneboxActivity.Keys.isDismissSetupHomeWork.name(), false);
        Entity homeAddress = HomeWorkDao.getInstance().getHomeAddress();
        if (homeAddress != null) {
            if ((homeAddress.getAddress() != null && homeAddress.getAddress().getFormattedAddress() != null &&
                    homeAddress.getAddress().getFormattedAddress().toLowerCase(Locale.US).contains(term)) ||
                    getApplication().getString(R.string.OB_FT_HOME).toLowerCase(Locale.US)
                            .startsWith(term)) {
                OneboxSuggestion item =
                        new OneboxSuggestion(OneboxSuggestion.LocalSearchItemType.home, homeAddress);
                localItems.add(item);
            }
        } else if (!isDismissSetupHomeWork && (term.length() == 0 ||
                getApplication().getString(R.string.OB_FT_HOME).toLowerCase(Locale.US).startsWith(term)))  {
            localItems.add(new OneboxSuggestion(OneboxSuggestion.LocalSearchItemType.setupHome, null));
        }
        // Work is checked on its own, so home and work entries can appear together in either
        // combination.
        Entity workAddress = HomeWorkDao.getInstance().getWorkAddress();
        if (workAddress != null) {
            if ((workAddress.getAddress() != null && workAddress.getAddress().getFormattedAddress() != null &&
                    workAddress.getAddress().getFormattedAddress().toLowerCase(Locale.US).contains(term)) ||
                    getApplication().getString(R.string.OB_FT_WORK).toLowerCase(Locale.US).startsWith(term)) {
                OneboxSuggestion item =
                        new OneboxSuggestion(OneboxSuggestion.LocalSearchItemType.work, workAddress);
                localItems.add(item);
            }
        } else if (!isDismissSetupHomeWork && (term.length() == 0 ||
                getApplication().getString(R.string.OB_FT_WORK).toLowerCase(Locale.US).startsWith(term))) {
            localItems.add(new OneboxSuggestion(OneboxSuggestion.LocalSearchItemType.setupWork, null));
        }
    }

    /**
     * Takes favorites matching the term from UserItemDao, ordered by time, skips those with no
     * entity or an expired external POI, and stops after 10 are added; skipped items do not count
     * toward the 10.
     */
    private void addFavorites(ArrayList<OneboxSuggestion> localItems, String term) {
        ArrayList<UserItem> list = UserItemDao.getInstance().searchUserItem(term,
                SystemMarker.FAVORITE, UserItem.OrderBy.time, false, true);
        if (null == list || list.size() == 0) {
            return;
        }
        int count = 0;
        for (UserItem item : list) {
            if (item.getEntity() != null && !EntityUtil.isExternalPOIExpired(item.getEntity())) {
                OneboxSuggestion suggestion = new OneboxSuggestion(OneboxSuggestion.LocalSearchItemType.favorite, item.getEntity());
                localItems.add(suggestion);
                count++;
                if (count >= 10) {
                    break;
                }
            }
        }
    }

    /**
     * Same rules as addFavorites but for RECENT_STOP items: entity required, expired external POIs
     * skipped, at most 10 added.
     */
    private void addRecents(ArrayList<OneboxSuggestion> localItems, String term) {
        ArrayList<UserItem> list = UserItemDao.getInstance().searchUserItem(term,
                SystemMarker.RECENT_STOP, UserItem.OrderBy.time, false, true);
        if (null == list || list.size() == 0) {
            return;
        }
        int count = 0;
        for (UserItem item : list) {
            if (item.getEntity() != null && !EntityUtil.isExternalPOIExpired(item.getEntity())) {
                localItems.add(new OneboxSuggestion(OneboxSuggestion.LocalSearchItemType.recent, item.getEntity()));
                count++;
                if (count >= 10) {
                    break;
                }
            }
        }
    }

    /**
     * Adds up to 10 contacts returned by the search, in the order returned, with no further
     * filtering.
     */
    private void addContacts(ArrayList<OneboxSuggestion> localItems, String term) {
        ArrayList<Contact> contacts = ContactProvider.searchContact(getContentResolver(), term);
        if (null == contacts) {
            return;
        }
        int size = 0;
        for (Contact c : contacts) {
            localItems.add(new OneboxSuggestion(OneboxSuggestion.LocalSearchItemType.contact, c));
            size++;
            if (size >= 10) {
                break;
            }
        }

    }

    /**
     * Called from parseCategoryResponseDelegate when results and a search category exist; the body
     * is empty, so that call changes nothing.
     */
    public void buildCategoryRequestDelegate(CategoryNode cn) {}

    /**
     * Replaces the container's results with commonSearchResultList, giving each
     * EntityResultWithOrganicAds result a consecutive originalIndex from
     * getLastIndexOfSearchResults(); e.g. a start of 5 and three such results among others yields
     * 5, 6, 7, and other kinds do not advance it.
     */
    @Override
    public void parseCategoryResponseDelegate() {
        CommonSearchResultContainer commonSearchResultContainer = getIntent()
                .getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
        // Precondition: the searchResultContainer extra must be present, or this dereference
        // throws NullPointerException.
        commonSearchResultContainer.clearSearchResults();
        int originalIndex = commonSearchResultContainer.getLastIndexOfSearchResults();

        ArrayList<CommonSearchResult> results = getIntent().getParcelableArrayListExtra(CommonSearchActivityHelper.Keys.commonSearchResultList.name());
        if (results != null && results.size() > 0) {
            CategoryNode categoryNode = getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.searchCategory.name());
            if (categoryNode != null) {
                buildCategoryRequestDelegate(categoryNode);
            }
        }

        if (results != null) {
            for (CommonSearchResult searchResult : results) {
                if (searchResult.isEntityResultWithOrganicAdsType()) {
                    ((EntityResultWithOrganicAds) searchResult.getData()).setOriginalIndex(originalIndex);
                    originalIndex++;
                }
            }
        }

        commonSearchResultContainer.addSearchResults(results);
    }

    /**
     * Any connection type other than Offline counts as online.
     */
    private boolean isOnline() {
        Application application = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext();

        return ScoutContextHelper.getInstance().getNetworkContext(application).getConnectionType()
                != InternetConnectionType.Offline;
    }
}
