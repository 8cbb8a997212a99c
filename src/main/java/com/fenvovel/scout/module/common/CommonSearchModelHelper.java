/*
 * Runs the search-related background actions of one activity, chosen by action name, and passes
 * every input and result between them through that activity's Intent extras. A category search
 * writes the raw entity response, the page's result list, a request id and a result container into
 * the intent. It then posts the ads actions, which read those same extras back, so the ads actions
 * depend on a category search having run first. Address validation searches for a contact's
 * address and leaves one matching entity or a list of matches in the intent. Service failures are
 * recorded on the returned ResponseStatus and are not thrown.
 */
package com.fenvovel.scout.module.common;

import android.content.Intent;
import android.location.Location;
import android.text.TextUtils;

import com.fenvovel.ad.AdServiceException;
import com.fenvovel.ad.vo.AdEventType;
import com.fenvovel.ad.vo.AdServiceStatus;
import com.fenvovel.ad.vo.OrganicAdsRequest;
import com.fenvovel.ad.vo.OrganicAdsResponse;
import com.fenvovel.ad.vo.SearchAdsRequest;
import com.fenvovel.ad.vo.SearchAdsResponse;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.search.AddressSearchQuery;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.entity.vo.QueryResolution;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.util.StringUtil;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.receipts.TnOffer;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.Contact;
import com.fenvovel.scout.data.vo.logevent.EntityLogEventType;
import com.fenvovel.scout.data.vo.logevent.ServiceLogEvent;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnDomainLog;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseFragmentActivity.CommonKeys;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.common.vo.CommonSearchResponseType;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.common.vo.EntityResultWithOrganicAds;
import com.fenvovel.scout.service.ServiceManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonSearchModelHelper {

    /**
     * Source of the Intent that carries all shared state, of string resources, of the model
     * checked for a delegate, and of async posting for the follow-up ads actions.
     */
    private BaseFragmentActivity          activity;
    /**
     * Copied into the logshed search settings only when a category search logs its results; it
     * stays null unless the setter is called first.
     */
    private                  LogshedConstants.SearchTriggerType searchEventTrigger;

    public void setSearchEventTrigger(LogshedConstants.SearchTriggerType searchEventTrigger) {
        this.searchEventTrigger = searchEventTrigger;
    }

    public CommonSearchModelHelper(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Extra name under which the raw EntitySearchResponse is stored; both ads builders read the
     * response back under this name.
     */
    public enum Keys {
        entitySearchResponse
    }

    /**
     * Maps the name to an action with Enum.valueOf, which throws IllegalArgumentException for an
     * unknown name and NullPointerException for null. An action not listed in the switch returns
     * the fresh status unchanged.
     */
    public final ResponseStatus doInBackground(String actionName) {
        ResponseStatus status = new ResponseStatus();
        CommonSearchActivityHelper.CommonSearchActions action = CommonSearchActivityHelper.CommonSearchActions
                .valueOf(actionName);

        switch (action) {
            case commonRequestCategory:
                buildCategoryRequest(status);
                break;
            case commonRequestSponsorAds:
                buildSponsorAdsRequest(status);
                break;
            case commonRequestOrganicAds:
                buildOrganicAdsRequest(status);
                break;
            case commonRequestAddressValidation:
                buildAddressValidationRequest(status);
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * Searches for the contact passed in the intent. Without a contact or an address it sends no
     * request and leaves the status untouched.
     */
    private void buildAddressValidationRequest(ResponseStatus status) {

        EntitySearchRequest request = new EntitySearchRequest();
        request.setContext(ScoutContextHelper.getInstance().getServiceContext("AddressSearch"));

        Intent intent = activity.getIntent();

        Contact contact = intent.getParcelableExtra(CommonSearchActivityHelper.Keys.contact.name());

        if (contact != null && contact.getAddress() != null) {
            // Online, the whole address string is the query; offline, it is rebuilt as a
            // structured two-line query.
            if (TnConnectivityManager.getInstance().isNetworkAvailable()) {
                request.setQuery(contact.getAddress());
            } else {
                // offline: split the address into two lines at the first comma
                AddressSearchQuery addressSearchQuery = new AddressSearchQuery();
                // For "1 Main St, Springfield" the first line is "1 Main St" and the second is "
                // Springfield", keeping the leading space. With no comma, the whole address
                // becomes the first line and no second line is set.
                int index = contact.getAddress().indexOf(',');
                if (index != -1) {
                    addressSearchQuery.setFirstLine(contact.getAddress().substring(0, index));
                    addressSearchQuery.setSecondLine(contact.getAddress().substring(index + 1));
                } else {
                    addressSearchQuery.setFirstLine(contact.getAddress());
                }
                request.setQuery(addressSearchQuery.toQuery());
            }

            // Address validation always asks for the first page only, with the configured page
            // size.
            request.setOffset(0);

            int pageSize = CommonSearchParam.getInstance().getPageSize();
            request.setLimit(pageSize);

            // The device's last known position is sent as the current location so the service can
            // rank matches near the user.
            Location loc = TnLocationManager.getInstance().getLastKnownLocation();
            LatLon currLatLon = new LatLon();
            currLatLon.setLat(loc.getLatitude());
            currLatLon.setLon(loc.getLongitude());
            request.setCurrentLocation(currLatLon);

            try {
                EntitySearchResponse response = ServiceManager.getInstance().getEntityService().search(request);
                // Only an OK status fills the intent; any other status is copied onto the
                // ResponseStatus for the caller.
                if (response.getStatus().getStatusCode() == EntityServiceStatus.OK.value()) {
                   parseAddressValidationResponse(intent, response);
                } else {
                    status.setServiceStatus(ResponseStatus.ServiceType.entity, response.getStatus());
                }
                // The search is logged for OK and non-OK responses alike, with offset 0 and a
                // count of 0 when the result list is null.
                TnDomainLog.processEntitySearchServiceEvent(request, response, 0, response.getResults() == null ? 0 :
                        response.getResults().size(),  activity.getClass().getName());
            } catch (EntityServiceException e) {
                // A service exception puts a message from a string resource on the status. The
                // JSON failure below is only logged and leaves the status as it was.
                TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "requestAddressValidation", e);
                status.setMessage(activity.getString(2131821901));
            } catch (JSONException e) {
                TnLog.log(LogEnum.LogPriority.error, this.getClass(), "requestAddressValidation", e);
            }
        }
    }

    /**
     * Always stores the full response. With exactly one result it also stores that result's
     * entity, with more than one it stores the list, and with zero results nothing else is added.
     */
    private void parseAddressValidationResponse(Intent intent, EntitySearchResponse response) throws JSONException{
        ArrayList<SearchResult> searchResultList = response.getResults();

        intent.putExtra(Keys.entitySearchResponse.name(), response);
        if (searchResultList.size() == 1) {
            SearchResult result = searchResultList.get(0);
            intent.putExtra(CommonKeys.entity.name(), result.getEntity());
        } else if (searchResultList.size() > 1) {
            intent.putParcelableArrayListExtra(CommonKeys.searchResultList.name(), searchResultList);
        }
    }

    /**
     * Runs one page of a category search. Without a category in the intent it returns without a
     * request and without a status change.
     */
    private void buildCategoryRequest(ResponseStatus status) {
        Intent intent = this.activity.getIntent();

        CategoryNode category = intent.getParcelableExtra(CommonKeys.searchCategory.name());
        if (category == null) {
            return;
        }

        EntitySearchRequest request = new EntitySearchRequest();

        LatLon currentLocation = new LatLon();

        // An anchor entity's rooftop geocode takes precedence over the device location, so
        // searches can be centred on a chosen place.
        Entity anchorEntity = intent.getParcelableExtra(CommonSearchActivityHelper.Keys.searchAnchorLocation.name());
        if (anchorEntity != null) {
            currentLocation.setLat(anchorEntity.getRooftopGeocode().getLat());
            currentLocation.setLon(anchorEntity.getRooftopGeocode().getLon());
        } else {
            Location loc = TnLocationManager.getInstance().getLastKnownLocation();
            currentLocation.setLat(loc.getLatitude());
            currentLocation.setLon(loc.getLongitude());
        }
        request.setCurrentLocation(currentLocation);

        ServiceContext context = ScoutContextHelper.getInstance().getServiceContextFromSearchSession("EntitySearch");
        request.setContext(context);

        String key = CommonSearchActivityHelper.Keys.commonSearchOffset.name();
        // The offset defaults to 0, meaning the first page; a positive value means a later page is
        // being loaded.
        int searchOffset = intent.getIntExtra(key, 0);

        // use the rewritten query if we are loading the next page of search results
        String query = null;
        if (searchOffset > 0) {
            query = intent.getStringExtra(CommonSearchActivityHelper.Keys.commonRewrittenQuery.name());
        }

        // if we are fetching search results for the first search page or no rewritten query is available
        // for subsequent pagination, then use the category's query
        if (query == null) {
            query = category.getQuery();
        }

        request.setQuery(query);
        request.setOffset(searchOffset);

        int pageSize = CommonSearchParam.getInstance().getPageSize();
        request.setLimit(pageSize);

        String rankBy = intent.getStringExtra(CommonSearchActivityHelper.Keys.searchRankBy.name());
        // Rank order is sent only when it is non-empty, so the service default applies otherwise.
        if (rankBy != null && rankBy.length() > 0) {
            request.setRankBy(rankBy);
        }

        ArrayList<LatLon> routePoints = intent.getParcelableArrayListExtra(CommonSearchActivityHelper.Keys.searchRoutePoints.name());
        // Route points are passed through as read and may be null when no route was given.
        request.setRoutePoints(routePoints);

        try {
            EntitySearchResponse response = ServiceManager.getInstance().getEntityService().search(request);
            if (response.getStatus().getStatusCode() == EntityServiceStatus.OK.value()) {
                parseCategoryResponse(activity, intent, request, response);
            } else {
                status.setServiceStatus(ResponseStatus.ServiceType.entity, response.getStatus());
            }
            // A null result list counts as 0, so the log call also works for error responses.
            int resultCount = response.getResults() == null ? 0 : response.getResults().size();
            TnDomainLog.processEntitySearchServiceEvent(request, response, searchOffset, resultCount,
                    this.activity.getClass().getName());

            String transactionId = request.getContext().getTransactionContext().getTransactionId();
            // The logshed search log is written only with a non-empty transaction id, a non-null
            // result list and at least one converted result.
            if (!TextUtils.isEmpty(transactionId) && response != null && response.getResults() != null) {

                ArrayList<CommonSearchResult> searchList = new ArrayList<CommonSearchResult>();
                CommonSearchUtils.addSearchResult(searchList, response.getResults());
                if (!searchList.isEmpty()) {
                    LogshedManager.getInstance().getLogshedSearchSettings().setTrigger(searchEventTrigger);
                    LogshedManager.getInstance().getLogshedSearchSettings().setTransactionId(transactionId);
                    LogshedManager.getInstance().getLogshedSearchSettings().setCategory(category);
                    LogshedManager.getInstance().getLogshedSearchSettings().setQueryType("");
                    LogshedManager.getInstance().getLogshedSearchSettings().setList(searchList);
                    LogshedManager.getInstance().getLogshedSearchSettings().setTerm(query);
                    // Limit records how many results this page returned, not the requested page
                    // size; the start position is fixed at 1.
                    LogshedManager.getInstance().getLogshedSearchSettings().setLimit(resultCount);
                    LogshedManager.getInstance().getLogshedSearchSettings().setStartPosition(1);
                    TnLogshedLog.processSearchLog(LogshedManager.getInstance().getLogshedSearchSettings());
                }
            }
        } catch (EntityServiceException e) {
            // Both exceptions are logged at warn level here, but only the service exception sets a
            // user message on the status.
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "buildCategoryRequest", e);
            status.setMessage(activity.getString(2131821901));
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "buildCategoryRequest", e);
        }
    }

    /**
     * Adds the {@code CommonSearchResult}s to the given activity bundle. Also, this method triggers the loading of
     * ads.
     *
     * @throws JSONException
     */
    private void parseCategoryResponse(final BaseFragmentActivity activity, Intent intent, final EntitySearchRequest request, EntitySearchResponse response) throws JSONException {

        ArrayList<CommonSearchResult> searchResultList = new ArrayList<CommonSearchResult>();
        CommonSearchUtils.addSearchResult(searchResultList, response);

        // The container is reused across pages when already present; otherwise a new one is built
        // and stored. Its total count and rewritten query are then set from this response.
        CommonSearchResultContainer container = intent.getParcelableExtra(CommonKeys.searchResultContainer.name());
        if (container == null) {
            container = new CommonSearchResultContainer.Builder().build();
            intent.putExtra(CommonKeys.searchResultContainer.name(), container);
        }
        container.setSearchResultTotalCount(response.getTotalResults());
        intent.putExtra(Keys.entitySearchResponse.name(), response);
        // The list extra holds only this page's results and replaces any earlier page's list.
        intent.putParcelableArrayListExtra(CommonSearchActivityHelper.Keys.commonSearchResultList.name(), searchResultList);
        if(response.getQueryResolution()!=null){
            // The rewritten query kept here is what a later page may reuse, through the
            // commonRewrittenQuery extra, instead of the category query.
            container.setRewrittenQuery(response.getQueryResolution().getRewrittenQuery());
        }
        // Stores the request id that logEntityAndAdEvent later attaches to entity and ad events.
        intent.putExtra(CommonKeys.searchRequestId.name(), request.getContext().getRequestContext().getRequestId());



        // Runs after the list and container extras are written, because the default path reads
        // both back from the intent.
        parseCategoryResponseDelegate();

        // The response type is resolved from the current page offset together with the response.
        CommonSearchResponseType type = CommonSearchResponseType.resolveResponseType(
                intent.getIntExtra(CommonSearchActivityHelper.Keys.commonSearchOffset.name(), 0),
                response
        );

        boolean asynCancelled = this.activity.isAsyncCancelled(CommonSearchActivityHelper.CommonSearchActions.commonRequestCategory.name());
        // Ads are requested only for a poi response and only while the category action has not
        // been cancelled.
        if (type == CommonSearchResponseType.poi && !asynCancelled) {
                boolean isHybridUser = UserContextDao.getInstance().getPremiumFeatureStatus(TnOffer.TnPremiumFeature.HYBRID);
                int searchOffset = intent.getIntExtra(CommonSearchActivityHelper.Keys.commonSearchOffset.name(), 0);
                // Sponsored ads are posted only on the first page and only for users without the
                // hybrid premium feature, while organic ads are posted for every poi page.
                if (!isHybridUser && searchOffset == 0) {
                    activity.postAsync(CommonSearchActivityHelper.CommonSearchActions.commonRequestSponsorAds.name());
                }
            activity.postAsync(CommonSearchActivityHelper.CommonSearchActions.commonRequestOrganicAds.name());
            }
    }
    /**
     * If the activity's model implements CategoryRequestDelegate, the model handles the results
     * instead. Otherwise each organic-ads entry is numbered from the container's last index: with
     * a last index of 20 and three such entries, they get 20, 21 and 22. Entries of other types
     * are skipped and do not advance the index, and the page is then appended to the container.
     */
    protected void parseCategoryResponseDelegate(){
        if(activity.getModel() instanceof CategoryRequestDelegate){
            ((CategoryRequestDelegate)activity.getModel()).parseCategoryResponseDelegate();
        }else {
            Intent intent = this.activity.getIntent();
            CommonSearchResultContainer container = (CommonSearchResultContainer)intent
                    .getParcelableExtra(CommonKeys.searchResultContainer.name());
            int index = container.getLastIndexOfSearchResults();
            ArrayList<CommonSearchResult> searchResultList = intent
                    .getParcelableArrayListExtra(CommonSearchActivityHelper.Keys.commonSearchResultList.name());
            for(CommonSearchResult result : searchResultList){
                if(result.getType() == CommonSearchResult.SearchResultType.entityResultWithOrganicAds){
                    ((EntityResultWithOrganicAds)result.getData()).setOriginalIndex(index);
                    index++;
                }
            }
            container.addSearchResults(searchResultList);
        }
    }

    /**
     * Attaches the search request id stored by the category parse, or null if none was stored, and
     * hands the whole result list to the domain log helper.
     */
    public static void logEntityAndAdEvent(final Intent intent, int position, EntityLogEventType entityEvent,
                                           AdEventType adEvent, String source, ArrayList<CommonSearchResult> searchResultList) {
        String searchRequestId = intent.getStringExtra(CommonKeys.searchRequestId.name());
        TnDomainLogHelper.logEntityAndAdEvent(searchResultList, position, entityEvent, adEvent, source, searchRequestId);
    }


    /**
     * Same as the list overload, but for a single result.
     */
    public static void logEntityAndAdEvent(final Intent intent, int position, EntityLogEventType entityEvent,
            AdEventType adEvent, String source, CommonSearchResult event) {
        String searchRequestId = intent.getStringExtra(CommonKeys.searchRequestId.name());
        TnDomainLogHelper.logEntityAndAdEvent(event, position, entityEvent, adEvent, source, searchRequestId);
    }

    /**
     * Requests organic ads for the entities of the stored search response. If the response has no
     * results it returns without a request and without a status change.
     */
    protected void buildOrganicAdsRequest(ResponseStatus status) {
        Intent intent = activity.getIntent();

        EntitySearchResponse response = intent.getParcelableExtra(CommonSearchModelHelper.Keys.entitySearchResponse.name());
        ArrayList<SearchResult> entityList = response.getResults();
        if (entityList == null || entityList.size() == 0) {
            return;
        }

        // populate entity ids, ordered by search relevance
        ArrayList<String> entityIds = new ArrayList<String>();
        for (SearchResult entity : entityList) {
            entityIds.add(entity.getEntity().getEntityId());
        }

        OrganicAdsRequest request = new OrganicAdsRequest();
        try {
            ServiceContext context = ScoutContextHelper.getInstance().getServiceContextFromSearchSession("OrganicAds");
            request.setContext(context);

            request.setEntityIDs(entityIds);

            OrganicAdsResponse adsResponse = ServiceManager.getInstance().getAdService().organicAds(request);
            TnLog.log(LogEnum.LogPriority.debug, this.getClass(), "Organic Ads search for entities: service response status " + adsResponse.getStatus());

            JSONObject serviceAttributes = new JSONObject();

            // The ads count logged is the number of returned ads on OK and 0 on any other status.
            int status_code = adsResponse.getStatus().getStatusCode();
            if (status_code == AdServiceStatus.OK.value()) {
                serviceAttributes.put("ads-count", adsResponse.getAdvertisements().size());
                parseOrganicAdsResponse(intent, adsResponse);
            } else {
                status.setServiceStatus(ResponseStatus.ServiceType.ads, adsResponse.getStatus());
                serviceAttributes.put("ads-count", 0);
            }

            // The entity ids are logged as one comma-joined string.
            serviceAttributes.put("entity_ids", StringUtil.join(entityIds, ","));
            // One service event is logged for OK and non-OK responses alike. An exception thrown
            // before this point skips it.
            ServiceLogEvent event = new ServiceLogEvent.Builder()
                    .serviceContext(context)
                    .domain(LogEnum.FunctionalDomain.ads)
                    .statusCode(status_code)
                    .serviceAttributes(serviceAttributes)
                    .eventSource("Scout")
                    .duration(adsResponse.getElapsedTime())
                    .build();
            TnDomainLog.processServiceEvent(event);
        } catch (AdServiceException e1) {
            // An ad service exception sets a user message from a string resource; a JSON failure
            // is only logged.
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "buildOrganicAdsRequest", e1);
            status.setMessage(activity.getString(2131821901));
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, this.getClass(), "buildOrganicAdsRequest", e);
        }
    }

    /**
     * Decorates the search results in the activity bundle with the organic ads.
     */
    private void parseOrganicAdsResponse(Intent intent,
                                         OrganicAdsResponse response) {
        // decorate search results with organic ads (if available)
        ArrayList<CommonSearchResult> searchResultList = intent.getParcelableArrayListExtra(CommonSearchActivityHelper.Keys.commonSearchResultList.name());
        // Reads this page's result list from the intent and decorates its entries with the
        // returned organic ads.
        CommonSearchUtils.decorateSearchResultWithOrganicAds(searchResultList, response);

    }

    /**
     * Requests sponsored ads for the stored search and category, and does nothing without a
     * category. The query is chosen in this order: the resolution's "what", then a non-empty
     * rewritten query, then the category query. For example, with an empty "what" and a rewritten
     * query of "coffee shops", "coffee shops" is sent.
     */
    protected void buildSponsorAdsRequest(ResponseStatus status) {
        Intent intent = activity.getIntent();

        EntitySearchResponse response = intent.getParcelableExtra(CommonSearchModelHelper.Keys.entitySearchResponse.name());
        CategoryNode category = intent.getParcelableExtra(CommonKeys.searchCategory.name());
        if (category == null) {
            return;
        }

        String query = null;
        LatLon searchLatLon = null;

        QueryResolution queryResolution = response.getQueryResolution();

        query = queryResolution == null ? null : queryResolution.getWhat();
        // The location is the resolution's centre geocode and is null when there is no resolution;
        // it is sent as is.
        searchLatLon = queryResolution == null ? null : queryResolution.getCenterGencode();

        String subQuery = null;
        if (queryResolution != null && queryResolution.getRewrittenQuery() != null && queryResolution.getRewrittenQuery().length() > 0) {
            subQuery = queryResolution.getRewrittenQuery();
        } else {
            subQuery = category.getQuery();
        }

        query = (query != null && query.length() > 0) ? query : subQuery;

        SearchAdsRequest request = new SearchAdsRequest();
        try {
            ServiceContext context = ScoutContextHelper.getInstance().getServiceContextFromSearchSession("SearchAds");
            request.setContext(context);

            request.setCurrentLocation(searchLatLon);
            request.setQuery(query);
            // Sponsored ads always start at offset 0, with the limit taken from the configured
            // count.
            request.setOffset(0);
            int numOfSponsorAds = CommonSearchParam.getInstance().getNumOfSponsorAds();
            request.setLimit(numOfSponsorAds);
            ArrayList<LatLon> routePoints = intent.getParcelableArrayListExtra(CommonSearchActivityHelper.Keys.searchRoutePoints.name());
            request.setRoutePoints(routePoints);

            // A null query is logged as an empty string and a null location as 0 for both
            // coordinates, so the log attributes always have values.
            JSONObject serviceAttributes = new JSONObject();
            serviceAttributes.put("query", query==null?"":query);
            serviceAttributes.put("lat", searchLatLon==null?0:searchLatLon.getLat());
            serviceAttributes.put("lon", searchLatLon==null?0:searchLatLon.getLon());

            SearchAdsResponse adsResponse = ServiceManager.getInstance().getAdService().searchAds(request);
            TnLog.log(LogEnum.LogPriority.debug, this.getClass(), "Sponsor ads service status " + adsResponse.getStatus().getStatusCode());

            int status_code = adsResponse.getStatus().getStatusCode();
            if (status_code == AdServiceStatus.OK.value()) {
                serviceAttributes.put("ads-count", adsResponse.getAdvertisements().size());
                parseSponsorAdsResponse(intent, adsResponse);
            } else {
                serviceAttributes.put("ads-count", 0);
                // A non-OK status is copied onto the ResponseStatus for the caller, and the ads
                // count is logged as 0.
                status.setServiceStatus(ResponseStatus.ServiceType.ads, adsResponse.getStatus());
            }

            ServiceLogEvent event = new ServiceLogEvent.Builder()
                    .serviceContext(context)
                    .domain(LogEnum.FunctionalDomain.ads)
                    .statusCode(status_code)
                    .serviceAttributes(serviceAttributes)
                    .eventSource("Scout")
                    .duration(adsResponse.getElapsedTime())
                    .build();
            TnDomainLog.processServiceEvent(event);
        } catch (AdServiceException e1) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "buildSponsorAdsRequest", e1);
            status.setMessage(activity.getString(2131821901));
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, this.getClass(), "buildSponsorAdsRequest", e);
        }
    }

    /**
     * Stores the ads from the given {@code SearchAdsResponse} in the search result container of the activity bundle.
     */
    private void parseSponsorAdsResponse(Intent intent, SearchAdsResponse response) {

        CommonSearchResultContainer container = intent.getParcelableExtra(CommonKeys.searchResultContainer.name());
        // Without a container in the intent, the returned ads are dropped without an error.
        if (container == null) {
            return;
        }
        container.setSearchAdsResults(response.getAdvertisements());
    }
    /**
     * A model that implements this replaces the default numbering and appending of category
     * results into the container.
     */
    public interface CategoryRequestDelegate{
        void parseCategoryResponseDelegate();
    }
}
