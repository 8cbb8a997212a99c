/*
 * Turns entity-search results and ad events into service log events.
 * processEntitySearchServiceEvent labels the search outcome, gathers query, location and paging
 * attributes, resolves the originating source, and passes a built ServiceLogEvent to
 * processServiceEvent. processAdEvent collects ad events in a shared static list. Once more than
 * five are held, it hands a copy to reportAdEvents, which reports them to the ad service on an
 * AsyncTask and then logs the result as another service event.
 */
package com.fenvovel.scout.log;

import android.os.AsyncTask;

import com.fenvovel.ad.AdServiceException;
import com.fenvovel.ad.vo.AdEvent;
import com.fenvovel.ad.vo.AdEventRequest;
import com.fenvovel.ad.vo.AdEventResponse;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.vo.logevent.ApplicationLogEvent;
import com.fenvovel.scout.data.vo.logevent.EntityLogEvent;
import com.fenvovel.scout.data.vo.logevent.EntityRefreshLogEvent;
import com.fenvovel.scout.data.vo.logevent.ServiceLogEvent;
import com.fenvovel.scout.module.common.CommonSearchOriginator;
import com.fenvovel.scout.module.common.vo.CommonSearchResponseType;
import com.fenvovel.scout.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for processing domain log events.
 */
public class TnDomainLog
{
    /**
     * Shared across threads and guarded by its own monitor. It holds at most five events between
     * flushes, since the sixth triggers a send and a clear.
     */
    private static final List<AdEvent> adEvents = new ArrayList<AdEvent>();

    public static void processEntitySearchServiceEvent(EntitySearchRequest request, EntitySearchResponse response,
                                                       int searchTerms, int offset, String eventSource)
            throws JSONException
    {
        // The outcome is resolved from the search term count and the response. Any outcome not
        // listed below keeps the label None.
        CommonSearchResponseType searchType = CommonSearchResponseType.resolveResponseType(searchTerms, response);
        String type = "None";
        switch (searchType)
        {
            case no_results:
                type = "NoResults";
                break;
            case suggestion:
                type = "Suggestion";
                break;
            case poi:
                type = "POI";
                break;
            case suggestion_address:
                type = "Suggestion_Address";
                break;
            case address:
                type = "Address";
                break;
            case results_exhausted:
                type = "ResultsExhausted";
                break;
        }

        JSONObject serviceAttributes = new JSONObject();
        serviceAttributes.put("query", request.getQuery());
        LatLon currentLocation = request.getCurrentLocation();
        // Without a current location, both coordinates are logged as 0.
        serviceAttributes.put("lat", currentLocation == null ? 0 : currentLocation.getLat());
        serviceAttributes.put("lon", currentLocation == null ? 0 : currentLocation.getLon());
        serviceAttributes.put("offset", request.getOffset());
        // count holds the offset argument, while offset holds the request's own offset, so the two
        // come from different sources.
        serviceAttributes.put("count", offset);
        serviceAttributes.put("search_type", type);

        //Actual class name to get the exact CommonSearchOriginator
        CommonSearchOriginator source = CommonSearchOriginator.searchOriginatorFromClass(
                request.getContext(), eventSource, searchTerms);

        // Status code, metadata and elapsed time come from the response, so the response and its
        // status must be non-null here.
        ServiceLogEvent event = new ServiceLogEvent.Builder()
                .serviceContext(request.getContext())
                .domain(LogEnum.FunctionalDomain.places)
                .statusCode(response.getStatus().getStatusCode())
                .serviceAttributes(serviceAttributes)
                .eventSource(source.name())
                .metaData(response.getMetaData())
                .duration(response.getElapsedTime())
                .build();
        processServiceEvent(event);
    }

    public static void processServiceEvent(ServiceLogEvent event)
    {

    }

    public static void processEntityEvent(EntityLogEvent event)
    {

    }

    public static void processRefreshEntityEvent(EntityRefreshLogEvent event)
    {
    }

    public static void processApplicationEvent(ApplicationLogEvent event)
    {

    }

    public static void processAdEvent(AdEvent event)
    {
        List<AdEvent> sendList = null;
        // A null event is ignored and does not count toward the batch.
        if (event != null)
        {
            synchronized (adEvents)
            {
                adEvents.add(event);
                // The test is strictly greater than 5. Events one to five only accumulate; the
                // sixth makes the size 6, so all six are copied out and the list is cleared.
                if (adEvents.size() > 5)
                {
                    // The copy and the clear happen under the lock, so no event is handed to two
                    // reports. The report itself starts after the lock is released.
                    sendList = new ArrayList<AdEvent>(adEvents);
                    adEvents.clear();

                }
            }
            // This runs only once a batch is ready. Below the threshold sendList is null, and
            // nothing is sent.
            if (sendList != null)
            {
                reportAdEvents(sendList);
            }
        }
    }

    public static void reportAdEvents(final List<AdEvent> events)
    {
        // A null or empty list is rejected with an error log, and nothing is sent.
        if (events == null || events.size() == 0)
        {
            TnLog.log(LogEnum.LogPriority.error, TnDomainLog.class, "Invalid list of ads events");
            return;
        }

        // The report and the follow-up log run on an AsyncTask background thread, so this method
        // returns before the ad service is called.
        new AsyncTask<Void, Void, Void>()
        {
            @Override
            protected Void doInBackground(Void... params)
            {
                try
                {
                    AdEventRequest request = new AdEventRequest();
                    // The service context comes from the current search session, tagged
                    // ReportAdEvents, and is reused for the follow-up log event.
                    ServiceContext context = ScoutContextHelper.getInstance().getServiceContextFromSearchSession("ReportAdEvents");
                    request.setContext(context);
                    request.setEvents(events);
                    JSONObject jsonObject = new JSONObject();
                    AdEventResponse response = ServiceManager.getInstance().getAdService().reportEvents(request);
                    // event-count records the batch size, for example 6 for a batch flushed by
                    // processAdEvent.
                    jsonObject.put("event-count", events.size());
                    ServiceLogEvent ale = new ServiceLogEvent.Builder()
                            .serviceContext(context)
                            .domain(LogEnum.FunctionalDomain.ads)
                            .statusCode(response.getStatus().getStatusCode())
                            .serviceAttributes(jsonObject)
                            .eventSource("Scout")
                            .build();
                    processServiceEvent(ale);
                }
                catch (AdServiceException e)
                {
                    // If the report throws, the follow-up log event is skipped. Only
                    // AdServiceException and JSONException are caught here.
                    TnLog.log(LogEnum.LogPriority.error, TnDomainLog.class, "Report Ads Event", e);
                }
                catch (JSONException e)
                {
                    TnLog.log(LogEnum.LogPriority.error, TnDomainLog.class, "Report Ads Event", e);
                }
                return null;
            }
        }.execute();
    }
}
