/*
 * Runs an entity search and logs it. It builds a request under the "EntitySearch" service context,
 * sends a null query as an empty string, and sets the ranking only when one is given. It then
 * passes the paging and location through to the entity service. After a successful call it fills
 * the shared LogshedManager search settings with the trigger, transaction id, query type,
 * converted results and a fixed limit and start position, then hands them to processSearchLog. The
 * service's result list is returned unchanged.
 */
package com.fenvovel.data.local;

import com.fenvovel.entity.EntityServiceException;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.common.CommonSearchUtils;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

public class Search {
    /**
     * An EntityServiceException from the service propagates before any logging state is touched.
     */
    public static List<SearchResult> search(String query, String rankBy, int offset, int limit, LatLon location) throws EntityServiceException {
        EntitySearchRequest entitySearchRequest = new EntitySearchRequest();

        ServiceContext context = ScoutContextHelper.getInstance().getServiceContext("EntitySearch");
        entitySearchRequest.setContext(context);
        final String queryStr;
        if (query == null) {
            queryStr = "";
        } else {
            queryStr = query;
        }
        entitySearchRequest.setQuery(queryStr);

        // A null rankBy leaves the request's own default ranking in place.
        if (rankBy != null) {
            entitySearchRequest.setRankBy(rankBy);
        }

        // offset and limit are passed through without checks.
        entitySearchRequest.setOffset(offset);
        entitySearchRequest.setLimit(limit);
        entitySearchRequest.setCurrentLocation(location);

        EntitySearchResponse searchResponse = ServiceManager.getInstance().getEntityService().search(entitySearchRequest);

        // The settings object belongs to the LogshedManager singleton, so each call overwrites
        // what the previous search stored. The trigger is CATEGORY whatever the query.
        LogshedManager.getInstance().getLogshedSearchSettings().setTrigger(LogshedConstants.SearchTriggerType.CATEGORY);
        ArrayList <CommonSearchResult> list = new ArrayList<CommonSearchResult>();
        // Wraps the service results as CommonSearchResult entries, used only for the log.
        CommonSearchUtils.addSearchResult(list, searchResponse.getResults());
        // Uses the transaction id from the context attached to the request above.
        LogshedManager.getInstance().getLogshedSearchSettings().setTransactionId(entitySearchRequest.getContext().getTransactionContext().getTransactionId());
        LogshedManager.getInstance().getLogshedSearchSettings().setQueryType(searchResponse.getQueryResolution().getQueryType());
        LogshedManager.getInstance().getLogshedSearchSettings().setList(list);
        // The logged limit of 1 and start of 0 are fixed and do not follow the request's offset
        // and limit.
        LogshedManager.getInstance().getLogshedSearchSettings().setLimit(1);
        LogshedManager.getInstance().getLogshedSearchSettings().setStartPosition(0);
        TnLogshedLog.processSearchLog(LogshedManager.getInstance().getLogshedSearchSettings());

        // The same list that was converted for logging is returned to the caller.
        return searchResponse.getResults();
    }
}
