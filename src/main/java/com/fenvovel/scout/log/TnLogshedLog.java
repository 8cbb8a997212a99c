/*
 * Builds analytics events for user actions and navigation, and forwards them as JSON with event
 * and schema names to LogshedManager. Most process methods read per-flow settings held by
 * LogshedManager, fill a log object, convert it with toJsonPacket, and pass it to one of the log
 * overloads, which all end in doLog. Events are linked by IDs stored in LogIDDao after logging and
 * read by later calls. Speech, category and auto-suggest IDs feed the search log; the search ID
 * feeds place-details, favorite and route events; the nav-start ID feeds nav-end and reroute
 * events. Route IDs are generated per route index when a route is logged, read back at navigation
 * start, and the last navigated one is kept in a static field.
 */
package com.fenvovel.scout.log;

import android.text.TextUtils;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntitySuggestionsResult;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.model.SuggestionItem;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.LogIDDao;
import com.fenvovel.scout.data.store.LogIDDao.LogIDKeys;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.log.LogshedConstants.EventName;
import com.fenvovel.scout.log.LogshedConstants.ExploreCategoryActionType;
import com.fenvovel.scout.log.LogshedConstants.ExploreCategoryDisplay;
import com.fenvovel.scout.log.LogshedConstants.ExploreCategoryDisplayScreen;
import com.fenvovel.scout.log.LogshedConstants.RouteDestinationType;
import com.fenvovel.scout.log.LogshedConstants.RouteTriggerType;
import com.fenvovel.scout.log.LogshedConstants.SchemaDefinition;
import com.fenvovel.scout.log.LogshedConstants.UserFeedbackType;
import com.fenvovel.scout.log.analytics.AddFavoriteLog;
import com.fenvovel.scout.log.analytics.AppActivatedLog;
import com.fenvovel.scout.log.analytics.AppActivatedLog.DisplayScreen;
import com.fenvovel.scout.log.analytics.AppActivatedLog.LaunchTypeName;
import com.fenvovel.scout.log.analytics.AppActivatedLog.TriggerName;
import com.fenvovel.scout.log.analytics.AppDeactivatedLog;
import com.fenvovel.scout.log.analytics.AppDeactivatedLog.DeactivatedTriggerType;
import com.fenvovel.scout.log.analytics.AutoSuggestLog;
import com.fenvovel.scout.log.analytics.DeletePersonalDataLog;
import com.fenvovel.scout.log.analytics.ExploreCategoryLog;
import com.fenvovel.scout.log.analytics.FTUEDisplayLog;
import com.fenvovel.scout.log.analytics.FavoritesLog;
import com.fenvovel.scout.log.analytics.FavoritesLog.FavoritesTrigger;
import com.fenvovel.scout.log.analytics.HMIConnectedLog;
import com.fenvovel.scout.log.analytics.HMIConnectedLog.eHMIConnectedTrigger;
import com.fenvovel.scout.log.analytics.HMISystemErrorLog;
import com.fenvovel.scout.log.analytics.HMISystemErrorLog.eHMISystemErrorTrigger;
import com.fenvovel.scout.log.analytics.NavEndLog;
import com.fenvovel.scout.log.analytics.NavEndLog.CausedByType;
import com.fenvovel.scout.log.analytics.NavStartLog;
import com.fenvovel.scout.log.analytics.OpenVoiceLog;
import com.fenvovel.scout.log.analytics.PlaceDetailsLog;
import com.fenvovel.scout.log.analytics.PlaceDetailsLog.PlaceDetailsTrigger;
import com.fenvovel.scout.log.analytics.ResumeRouteLog;
import com.fenvovel.scout.log.analytics.ResumeRouteLog.ResumeRouteAction;
import com.fenvovel.scout.log.analytics.RouteLog;
import com.fenvovel.scout.log.analytics.SearchListLogItem;
import com.fenvovel.scout.log.analytics.SearchLog;
import com.fenvovel.scout.log.analytics.SpeechLog;
import com.fenvovel.scout.log.analytics.SpeechLog.SpeechTriggerType;
import com.fenvovel.scout.log.analytics.TrialStartLog;
import com.fenvovel.scout.log.analytics.UserFeedbackLog;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;
import com.fenvovel.scout.module.spi.SPIHUStatusManager;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.EntityUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A static-only helper with no instance state; its single mutable field links route events across
 * calls.
 */
public class TnLogshedLog {

    /**
     * Route log ID of the most recent navigation start, "0" until processNavStartLog first runs.
     * Resume, nav-end, and DEVIATION or RESUME_ROUTE route events read it as their own or parent
     * route ID.
     */
    private static String lastNavigatedRouteID = "0";

    /**
     * Log place details log.
     * 
     * @param poiId
     * @param iId
     * @param distance in meters
     * @param isSponsored
     */
    public static void processPlaceDetailsLog(String poiId,String iId,  double distance, boolean isSponsored) {
        // With no trigger in the place-details settings, no event is sent. The settings are still
        // reset below, so a later call without a fresh trigger also logs nothing.
        PlaceDetailsLog.PlaceDetailsTrigger trigger = LogshedManager.getInstance().getLogshedPlaceDetailsSettings()
                .getTrigger();

        if (trigger != null) {
            PlaceDetailsLog log = new PlaceDetailsLog();
            log.setTrigger(trigger);
            log.setEntityID(poiId);
            log.setiID(iId);

            // Distance arrives in meters and is stored in miles through DistanceUtil.
            log.setDistance(DistanceUtil.convertMeter2Mile(distance));
            log.setCategory(LogshedManager.getInstance().getLogshedPlaceDetailsSettings().getCategory());
            log.setCategoryId(LogshedManager.getInstance().getLogshedPlaceDetailsSettings().getCategoryID());
            log.setSponsored(isSponsored);

            // Places opened from favorites or recents did not come from a search, so only other
            // triggers carry the SearchID saved by processSearchLog.
            if (PlaceDetailsTrigger.FAVORITE != trigger && PlaceDetailsTrigger.RECENT != trigger) {
                log.setSearchID(LogIDDao.getInstance().getLogIDValue(LogIDKeys.SearchID));
            }

            log(log);
        }

        // Reset runs on both paths, so the trigger and category from this view do not leak into
        // the next place-details event.
        LogshedManager.getInstance().getLogshedPlaceDetailsSettings().reset();
    }

    public static void processResumeRouteLog(ResumeRouteAction action) {
        ResumeRouteLog log = new ResumeRouteLog();

        log.setAction(action);
        // Links the resume action to the last navigation started; before any nav start this is
        // "0".
        log.setRouteId(lastNavigatedRouteID);
        log(log);
    }

    public static void processFavoritesLog() {
        // The trigger is copied as it is, so a null trigger is logged without a check.
        FavoritesTrigger trigger = LogshedManager.getInstance().getLogshedFavoritesSettings().getTrigger();

        FavoritesLog log = new FavoritesLog();
        log.setTrigger(trigger);
        log(log);
    }

    /**
     * Log an add to favorite action.
     */
    public static void processAddFavoriteLog(AddFavoriteLog.AddFavoriteAction action, String entityID) {
        // Trigger, display screen and distance come from settings that callers fill before this
        // call; only the action and entity ID are passed in.
        AddFavoriteLog log = new AddFavoriteLog();

        LogshedAddFavoriteSettings logshedAddFavoriteSettings = LogshedManager.getInstance()
                .getLogshedAddFavoriteSettings();
        log.setTrigger(logshedAddFavoriteSettings.getTrigger());
        log.setDisplayScreen(logshedAddFavoriteSettings.getDisplayScreen());
        log.setDistance(logshedAddFavoriteSettings.getDistance());

        log.setAction(action);
        log.setEntityId(entityID);
        // Ties the entity to the latest search through the SearchID saved by processSearchLog;
        // after a search page other than the first, that value is empty.
        log.setSearchId(LogIDDao.getInstance().getLogIDValue(LogIDKeys.SearchID));

        log(log);
    }

    public static void processDeleteFavorite() {
        // All fields come from the delete-favorite settings held by LogshedManager.
        DeletePersonalDataLog log = new DeletePersonalDataLog(true);

        LogshedDeleteFavoriteSettings logshedDeleteFavoriteSettings = LogshedManager.getInstance()
                .getLogshedDeleteFavoriteSettings();
        log.setAction(logshedDeleteFavoriteSettings.getAction());
        log.setNumberOfList(logshedDeleteFavoriteSettings.getNumberOfList());
        log.setStatus(logshedDeleteFavoriteSettings.getStatus());
        log(log);
    }

    public static void processAppActivatedLog(TriggerName trigger, LaunchTypeName launchType) {
        AppActivatedLog appActivatedLog = new AppActivatedLog();
        
        // trigger must be non-null because name() is called on it, while launchType is optional.
        // The display screen is always DASHBOARD.
        appActivatedLog.setTrigger(trigger.name());
        if (launchType != null) {
            appActivatedLog.setLaunchType(launchType.name());
        }
        appActivatedLog.setDisplayScreen(DisplayScreen.DASHBOARD.name());

        log(appActivatedLog.toJsonPacket(), EventName.APP_ACTIVATED.name(), SchemaDefinition.AppActivated.name());
    }
    
    public static void processAppDeactivatedLog(DeactivatedTriggerType trigger, String duration) {
        AppDeactivatedLog appActivatedLog = new AppDeactivatedLog();
        
        if (trigger != null) {
            appActivatedLog.setTrigger(trigger.name());
        }
        if (duration != null) {
            appActivatedLog.setCausedBy(duration);
        }
        
        // Starting from an empty object means a conversion failure still sends an event, with an
        // empty packet rather than null.
        JSONObject packet = new JSONObject();
        try {
            packet = appActivatedLog.toJsonPacket();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        log(packet, EventName.APP_DEACTIVATED.name(), SchemaDefinition.AppDeactivated.name());
    }

    public static void processSpeechLog(String comand, boolean success) {
        SpeechLog speechLog = new SpeechLog();

        speechLog.setTrigger(SpeechTriggerType.BUTTON.name());
        speechLog.setRecognizedCommand(comand);
        speechLog.setVendor("VBT");
        // A true flag maps to the SUCCESS status name and a false flag to FAIL.
        speechLog.setStatus(success ? LogshedConstants.StatusType.SUCCESS.name() : LogshedConstants.StatusType.FAIL.name());
        JSONObject packet = null;
        try {
            packet = speechLog.toJsonPacket();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // If toJsonPacket throws, packet stays null and null is passed on.
        log(packet, EventName.SPEECH.name(), SchemaDefinition.Speech.name());

        // Read after the log call and stored, so a later processSearchLog with a VOICE trigger can
        // use it as the parent log ID.
        LogIDDao.getInstance().saveLogIDValue(LogIDKeys.SpeechID,
                LogshedManager.getInstance().getTransactionId());
    }

    public static void processOpenVoiceLog(LogshedConstants.ClickActionType action, LogshedConstants.OpenOneBoxScreen displayScreen) {
        OpenVoiceLog openVoiceLog = new OpenVoiceLog();

        // Both fields are optional; a null argument leaves that field unset in the packet.
        if (action != null) {
            openVoiceLog.setAction(action.name());
        }
        if (displayScreen != null) {
            openVoiceLog.setDisplayScreen(displayScreen.name());
        }
        
        JSONObject packet = null;
        try {
            packet = openVoiceLog.toJsonPacket();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        log(packet, EventName.OPEN_VOICE.name(), SchemaDefinition.OpenVoice.name());
    }

    /**
     * Public entry for a ready JSONObject. Unlike log(UserLogEvent), it does not catch exceptions
     * thrown while forwarding.
     */
    public static void log(JSONObject data, String eventName, String schemaName) {
        doLog(data, eventName, schemaName);
    }

    /**
     * Every log overload ends here, passing the packet with its event and schema names on to
     * LogshedManager.
     */
    private static void doLog(JSONObject jSon, String serviceEvt, String serviceId) {
        String isTraceOn = Boolean.TRUE.toString();

        ScoutContextHelper.getInstance().getServiceContext("Logshed");
        if (isTraceOn.equals(Boolean.TRUE.toString())) {
            LogshedManager.getInstance().log(jSon, serviceEvt, serviceId);
        }
    }

    /**
     * Log a JSON packet as a user log event.
     * 
     * @param event user log event.
     */
    public static void log(JsonPacket event, EventName eventName, SchemaDefinition schemaName) {
        // A conversion failure is logged as a warning and the event is dropped, so this overload
        // never forwards a null packet.
        JSONObject jSon = null;
        try {
            jSon = event.toJsonPacket();
        } catch (JSONException e) {
            TnLog.log(LogPriority.warn, TnLogshedLog.class, "JsonPacket to JSONObject failed", e);
        }

        if (jSon != null) {
            log(jSon, eventName.name(), schemaName.name());
        }
    }

    /**
     * Log a user log event.
     * 
     * @param event user log event.
     */
    public static void log(UserLogEvent event) {
        // A null event is ignored and a failed conversion is warned and dropped. Any exception
        // thrown while forwarding is caught and warned, so callers of this overload never see a
        // failure.
        if (event != null) {
            JSONObject jSon = null;
            try {
                jSon = event.toJsonPacket();
            } catch (JSONException e) {
                TnLog.log(LogPriority.warn, TnLogshedLog.class, "JsonPacket to JSONObject failed", e);
            }

            if (jSon != null) {
                try {
                    // Event and schema names come from the event object itself rather than from
                    // arguments.
                    doLog(jSon, event.getEventName(), event.getSchemaName());
                } catch (Exception e) {
                    TnLog.log(LogPriority.warn, TnLogshedLog.class, "log failed", e);
                }
            }
        }
    }

    public static void processNavStartLog(Entity originEntity, Entity destEntity, int distanceMeters,
            int durationSeconds, int routeIndex) {
        // The origin uses the rooftop geocode, while the destination uses the navigation location
        // chosen by EntityUtil. Either side becomes null when its entity is null.
        LatLon originLatLon = originEntity != null ? originEntity.getRooftopGeocode() : null;
        LatLon destLatLon = destEntity != null ? EntityUtil.getNavLocationForEntity(destEntity).getLatLon() : null;
        processNavStartLog(originLatLon, destLatLon, distanceMeters, durationSeconds, routeIndex);
    }

    public static void processNavStartLog(LatLon originLatLon, LatLon destLatLon, int distanceMeters,
            int durationSeconds, int routeIndex) {

        NavStartLog log = new NavStartLog();
        // The route index itself, not a log ID, is saved as ParentRouteID.
        LogIDDao.getInstance().saveLogIDValue(LogIDKeys.ParentRouteID, Integer.toString(routeIndex));

        if (destLatLon != null) {
            log.setDestLat(destLatLon.getLat());
            log.setDestLon(destLatLon.getLon());
        }

        log.setDistance(DistanceUtil.convertMeter2Mile(distanceMeters));
        // Truncates toward zero: 179 seconds gives 2 minutes.
        long minutes = TimeUnit.SECONDS.toMinutes(durationSeconds);
        log.setDuration(minutes);
        // Reads the ID that processRouteCreationLog stored for this route index, so the nav start
        // names the same route as that earlier route event.
        log.setRouteID(ScoutContextHelper.getInstance().getRouteLogId(routeIndex));
        LogshedRouteSettings logshedRouteSettings = LogshedManager.getInstance().getLogshedRouteSettings();

        log.setParentRouteID(ScoutContextHelper.getInstance().getRouteLogId(routeIndex));

        /*
         * If the trigger is a route request, the parent route ID is its own route log ID; otherwise it is the last
         * navigated route ID.
         */
        RouteTriggerType trigger = logshedRouteSettings.getTrigger();
        // A null trigger keeps the route's own ID as parent, just as ROUTE_REQUEST does.
        if (trigger != null && !trigger.equals(RouteTriggerType.ROUTE_REQUEST)) {
            log.setParentRouteID(lastNavigatedRouteID);
        }

        // Updated only after the parent is chosen, because the parent needs the previous value.
        // From here on, resume, nav-end and reroute events refer to this route.
        lastNavigatedRouteID = ScoutContextHelper.getInstance().getRouteLogId(routeIndex);

        if (originLatLon != null) {
            log.setOriginLat(originLatLon.getLat());
            log.setOriginLon(originLatLon.getLon());
        }

        JSONObject packet = null;
        try {
            packet = log.toJsonPacket();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        log(packet, EventName.NAV_START.name(), SchemaDefinition.NavStart.name());

        // Saved after the log call; processNavEndLog and deviation or resume route logs read it as
        // the nav ID.
        LogIDDao.getInstance().saveLogIDValue(LogIDKeys.NavStartLogId,
                LogshedManager.getInstance().getTransactionId());
    }

    public static void logNavEnd(CausedByType causedByType) {
        // Distance and duration stay zero when no route is selected or the route has no route
        // info.
        int distanceMeters = 0;
        double duration = 0;

        int distanceToDestinationInMeters = NavGuidanceService.getDistanceToDestinationInMeters();

        Route route = NavGuidanceService.getSelectedRote();
        if (route != null && route.getRouteInfo() != null) {
            long startTime = NavGuidanceService.getStartTime();
            long currentTime = System.currentTimeMillis();
            long durationMillis = currentTime - startTime;
            // Time elapsed since the navigation start time held by NavGuidanceService, truncated
            // to whole seconds.
            duration = TimeUnit.MILLISECONDS.toSeconds(durationMillis);

            // Distance traveled is route length minus what remains: a 10000 m route with 3000 m
            // left gives 7000. A negative result is flipped, so 12000 m left gives -2000 and then
            // 2000.
            distanceMeters = route.getRouteInfo().getTravelDistanceInMeters() - distanceToDestinationInMeters;
            if (distanceMeters <= 0) {
                distanceMeters = -distanceMeters;
            }
        }

        // Reaching the destination overrides whatever cause the caller passed with ARRIVAL.
        causedByType = (NavGuidanceService.isArrivedDest()) ? NavEndLog.CausedByType.ARRIVAL : causedByType;
        processNavEndLog(causedByType, distanceMeters, distanceToDestinationInMeters, duration);
    }

    public static void logTrialStartDate() {
        // Three statuses are possible. A stored start date gives the available status. Otherwise
        // one of two unavailable statuses is chosen by whether a date status string is stored.
        String timestampStr = DashboardDao.getInstance().getTrialStartDate();
        String trialStartDateStatus = DashboardDao.getInstance().getTrialStartDateStatus();
        if (TextUtils.isEmpty(timestampStr)) {
            if (TextUtils.isEmpty(trialStartDateStatus)) {
                processTrialStartLog(timestampStr, "UNAVAILABLE_XEVO");
            } else {
                processTrialStartLog(timestampStr, "UNAVAILABLE_FENVOVEL");
            }
        } else {
            processTrialStartLog(timestampStr, "AVAILABLE");
        }

        // Marked as logged on every path, including both unavailable cases.
        DashboardDao.getInstance().setTrialStartDateLogged(true);
    }

    public static void processNavEndLog(CausedByType causedBy, int distanceMeters, int distanceToDestInMeters,
            double durationSeconds) {
        NavEndLog log = new NavEndLog();

        if (causedBy != null) {
            log.setCausedBy(causedBy.name());
        }
        // Both distances are converted from meters to miles.
        log.setDistance(DistanceUtil.convertMeter2Mile(distanceMeters));
        log.setDistanceRemaining(DistanceUtil.convertMeter2Mile(distanceToDestInMeters));
        // The double is cast to long first, so fractions of a second are dropped before truncating
        // to minutes: 119.9 seconds gives 119 and then 1 minute.
        long minutes = TimeUnit.SECONDS.toMinutes((long)durationSeconds);
        log.setDuration(minutes);

        // Route and parent both use the last navigated route, so this refers to the trip most
        // recently passed to processNavStartLog.
        log.setRouteID(lastNavigatedRouteID);
        log.setParentRouteID(lastNavigatedRouteID);
        // The nav-start transaction ID saved by processNavStartLog ties this end event to its
        // start.
        log.setNavId(LogIDDao.getInstance().getLogIDValue(LogIDKeys.NavStartLogId));

        JSONObject packet = null;
        try {
            packet = log.toJsonPacket();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        log(packet, EventName.NAV_END.name(), SchemaDefinition.NavEnd.name());
    }

    /**
     * Builds the trial event from the timestamp and status picked by logTrialStartDate; the
     * timestamp may be empty.
     */
    private static void processTrialStartLog(String timestamp, String status) {
        TrialStartLog log = new TrialStartLog();

        log.setTimestamp(timestamp);
        log.setStatus(status);

        log(log, LogshedConstants.EventName.TRIAL_START, LogshedConstants.SchemaDefinition.TrialStart);
    }

    /**
     * Type labels written to search result items: POI or ADDRESS from the entity type, and AD for
     * sponsored results.
     */
    private static enum searchItemType {
        POI, ADDRESS, AD
    }

    public static void processSearchLog(LogshedSearchSettings logshedSearchItem) {
        // Nothing is logged without settings, a result list and a trigger, and the settings are
        // not reset on that path.
        if (logshedSearchItem == null || logshedSearchItem.getList() == null
                || logshedSearchItem.getTrigger() == null) {
            return;
        }

        String logId = "";
        String transeId = "";
        // Only the first page (start position 0) gets a fresh log ID and a millisecond timestamp
        // as transaction stamp. Later pages keep both empty, which also shapes the item IDs built
        // by makeSrpList.
        if (logshedSearchItem.getStartPosition() == 0) {
            logId = ScoutContextHelper.getInstance().generateLogID();
            transeId = String.valueOf(Calendar.getInstance(new SimpleTimeZone(0, "GMT")).getTimeInMillis());
        }

        SearchLog log = new SearchLog();

        log.setTrigger(logshedSearchItem.getTrigger());
        log.setTransactionId(logshedSearchItem.getTransactionId());
        log.setGecodingSource(EntityServiceAsset.getInstance().getEntityServiceConfig()
                .getProperty("service.entity.geo.source"));

        // Set even when empty. The suggestion's item ID is added only when the stored suggestion
        // list is longer than the chosen item position and an auto-suggest ID exists.
        String lastAutoSuggestID = LogIDDao.getInstance().getLogIDValue(LogIDKeys.AutoSuggestionID);
        log.setAutoSuggestId(lastAutoSuggestID);
        if (LogshedManager.getInstance().getLogshedAutoSuggestSettings().getSuggestionList().size() > logshedSearchItem
                .getItemPosition()) {
            if (lastAutoSuggestID != null && !"".equals(lastAutoSuggestID)) {
                log.setAutoSuggestionIid(((SearchListLogItem) LogshedManager.getInstance().getLogshedAutoSuggestSettings()
                        .getSuggestionList().get(logshedSearchItem.getItemPosition())).getIId());
            }
        }
        log.setTerm(logshedSearchItem.getTerm());
        log.setSrpList(makeSrpList(logshedSearchItem.getList(), logshedSearchItem.getStartPosition(), logId, transeId));

        // CATEGORY searches are parented to the CategoryId saved by processExploreCategoryLog and
        // carry the category's ID and label. VOICE searches are parented to the SpeechID saved by
        // processSpeechLog, and other triggers get no parent.
        switch (logshedSearchItem.getTrigger()) {
            case CATEGORY:
                log.setParentLogId(LogIDDao.getInstance().getLogIDValue(LogIDKeys.CategoryId));

                if (logshedSearchItem.getCategory() != null) {
                    log.setCategoryId(logshedSearchItem.getCategory().getId());
                    log.setCategory(logshedSearchItem.getCategory().getLabel());
                }
                break;
            case VOICE:
                String lastSpeechID = LogIDDao.getInstance().getLogIDValue(LogIDKeys.SpeechID);
                log.setParentLogId(lastSpeechID);
                break;
            default:
                break;
        }

        // Display is MAP when the page manager is in VIDEO_MODE and LIST otherwise.
        log.setDisplay(PageManager.getPageManager().getMode().equals("VIDEO_MODE") ? LogshedConstants.DisplayType.MAP
                .name() : LogshedConstants.DisplayType.LIST.name());
        log.setLimit(logshedSearchItem.getLimit());
        log.setSearchId(logId);
        // Only the first page sets its log ID. The search ID field is set on every page and is
        // empty after the first.
        if (logshedSearchItem.getStartPosition() == 0) {
            log.setLogId(logId);
        }
        log(log);

        // Overwrites SearchID on every page. After a later page it holds an empty string, which
        // place-details, favorite and route events then carry.
        LogIDDao.getInstance().saveLogIDValue(LogIDKeys.SearchID, logId);

        // clear the settings
        LogshedManager.getInstance().getLogshedSearchSettings().reset();
        // Clearing the auto-suggest ID stops the next search from linking to suggestions already
        // used.
        LogIDDao.getInstance().saveLogIDValue(LogIDKeys.AutoSuggestionID, "");

    }

    /**
     * Log the auto suggestions.
     * 
     * @param ssList
     */
    public static void processAutoSuggestLog(List<EntitySuggestionsResult> ssList) {
        // Transaction ID and term come from the auto-suggest settings, and the suggestion type
        // here is always OTHER.
        AutoSuggestLog log = new AutoSuggestLog();

        log.setTransactionID(LogshedManager.getInstance().getLogshedAutoSuggestSettings().getTransactionId());
        log.setTerm(LogshedManager.getInstance().getLogshedAutoSuggestSettings().getTerm());
        log.setSuggestionType(AutoSuggestLog.SuggestionType.OTHER);

        // New items are appended to the shared suggestion list without clearing it, and each takes
        // the list size as its position. With 3 entries already stored, two new results get
        // positions 3 and 4.
        for (EntitySuggestionsResult item : ssList) {
            LogshedManager.getInstance().getLogshedAutoSuggestSettings().getSuggestionList().add(generateSuggestionLogItem(item));
        }

        // The whole accumulated list, older entries included, goes into the event.
        log.setSuggestionList(LogshedManager.getInstance().getLogshedAutoSuggestSettings().getSuggestionList());
        log(log);

        // store the auto suggestion id
        LogIDDao.getInstance().saveLogIDValue(LogIDKeys.AutoSuggestionID,
                LogshedManager.getInstance().getLogshedAutoSuggestSettings().getTransactionId());
    }

    public static void processHMIConnectedLog(eHMIConnectedTrigger trigger) {
        // The event carries the vendor that SPIHUStatusManager reports as connected at this
        // moment.
        HMIConnectedLog hmiLog = new HMIConnectedLog(trigger, SPIHUStatusManager.getInstance()
                .getConnectedHUVendor());
        log(hmiLog, LogshedConstants.EventName.HMI_CONNECTED, SchemaDefinition.HMIConnected);
    }

    public static void processHMISystemErrorLog(eHMISystemErrorTrigger trigger) {
        HMISystemErrorLog eLog = new HMISystemErrorLog(trigger);
        // Like the HMI and FTUE events, this goes through the JsonPacket overload, which drops the
        // event if conversion fails.
        log(eLog, LogshedConstants.EventName.SYSTEM_ERROR, SchemaDefinition.SystemError);
    }

    public static void processFTUEDisplay(String currentStep, String previousStep) {
        FTUEDisplayLog log = new FTUEDisplayLog(currentStep, previousStep);
        log(log, EventName.FTUE_DISPLAY, SchemaDefinition.FTUEDisplay);
    }

    public static void processRouteCreationLog(Route route, Entity originEntity, Entity destEntity, int routeIndex,
            long timeElapsed) {
        // Without a trigger in the route settings no event is built. route must be non-null with
        // route info and segments, since they are read below without checks.
        LogshedRouteSettings logshedRouteSettings = LogshedManager.getInstance().getLogshedRouteSettings();
        if (logshedRouteSettings.getTrigger() == null) {
            return;
        }

        RouteLog log = new RouteLog();

        RouteTriggerType trigger = logshedRouteSettings.getTrigger();
        log.setTrigger(trigger.name());

        // Flow vendor and incident vendor both take the traffic source for the current vendor.
        log.setTrafficFlowVendor(SPIHUStatusManager.getInstance().getTrafficSourceForCurrentVendor());
        log.setTrafficIncidentVendor(SPIHUStatusManager.getInstance().getTrafficSourceForCurrentVendor());

        // The origin is null when the entity or its rooftop geocode is missing, and its
        // coordinates are then left unset.
        LatLon originLatLon = originEntity == null || originEntity.getRooftopGeocode() == null ? null : originEntity
                .getRooftopGeocode();
        LatLon destLatLon;
        // The latest search ID; it drives both the composed item ID and the search ID fields
        // below.
        String iIdValue = LogIDDao.getInstance().getLogIDValue(LogIDKeys.SearchID);
        RouteDestinationType routeDestinationType = logshedRouteSettings.getRouteDestinationType();

        if (destEntity != null) {
            destLatLon = EntityUtil.getNavLocationForEntity(destEntity).getLatLon();

            if (destLatLon != null) {
                log.setDestLat(destLatLon.getLat());
                log.setDestLon(destLatLon.getLon());
            }

            boolean needSetIID = false;

            // An item ID is composed only for POI or ADDRESS destinations with a stored search ID
            // and a trigger other than RESUME_ROUTE; otherwise it is empty. For name Cafe, entity
            // 42, phone p1 and search ID s1 it reads Cafe_42_p1_s1.
            needSetIID = (iIdValue != null
                    && trigger != LogshedConstants.RouteTriggerType.RESUME_ROUTE
                    && (routeDestinationType == LogshedConstants.RouteDestinationType.POI || routeDestinationType == LogshedConstants.RouteDestinationType.ADDRESS)) ? true
                    : false;

            String StrIID = (needSetIID) ? destEntity.getName() + "_" + destEntity.getEntityId() + "_"
                    + destEntity.getPhoneNumber() + "_" + iIdValue : "";
            log.setIid(StrIID);
            log.setEntityID(destEntity.getEntityId());
        }

        if (originLatLon != null) {
            log.setOriginLat(originLatLon.getLat());
            log.setOriginLon(originLatLon.getLon());
        }

        log.setRouteStyle(UserProfileDao.getInstance().getRouteStyle());

        // Source is fixed as CLOUD, and the caller's elapsed time is passed through unchanged as
        // response time.
        log.setSource("CLOUD");
        log.setResponseTime(timeElapsed);
        // Distance in miles and ETA in whole minutes, truncated as in processNavStartLog.
        log.setDistance(DistanceUtil.convertMeter2Mile(route.getRouteInfo().getTravelDistanceInMeters()));
        long minutes = TimeUnit.SECONDS.toMinutes(route.getRouteInfo().getTravelTimeInSeconds());
        log.setEta(minutes);

        log.setShareETA(logshedRouteSettings.isEtaShared() ? "ON" : "OFF");
        // Sums incident counts over every edge of every segment; edges with no incidents add zero.
        int numberOfIncidents = 0;
        for (GuidanceSegment segment : route.getSegments()) {
            for (Edge edge : segment.getEdges()) {
                numberOfIncidents += edge.getTrafficIncidents().size();
            }
        }
        log.setNumberOfIncidents(numberOfIncidents);
        // Stored one-based: route index 0 is position 1.
        log.setRoutePosition(routeIndex + 1);

        // set searchId
        if (routeDestinationType != null) {
            log.setDestType(logshedRouteSettings.getRouteDestinationType().name());

            if (iIdValue != null && trigger != LogshedConstants.RouteTriggerType.RESUME_ROUTE) {
                if (routeDestinationType == LogshedConstants.RouteDestinationType.POI
                        || routeDestinationType == LogshedConstants.RouteDestinationType.ADDRESS) {
                    log.setSearchID(iIdValue);
                    log.setParentSearchID(iIdValue);
                }
            }
        }
        /**
         * set RouteID
         */
        final String routeId = ScoutContextHelper.getInstance().generateLogID();
        ScoutContextHelper.getInstance().setRouteLogId(routeId, routeIndex);
        final String storedRouteId = ScoutContextHelper.getInstance().getRouteLogId(routeIndex);
        log.setRouteId(storedRouteId);

        /**
         * set parent route ID, and the deviation cause if it is present
         */
        if (logshedRouteSettings.getTrigger() != null
                && (logshedRouteSettings.getTrigger().equals(RouteTriggerType.DEVIATION) || logshedRouteSettings
                        .getTrigger().equals(RouteTriggerType.RESUME_ROUTE))) {
            log.setParentRouteID(lastNavigatedRouteID);
            log.setNavId(LogIDDao.getInstance().getLogIDValue(LogIDKeys.NavStartLogId));
            if (logshedRouteSettings.getDeviationCause() != null) {
                log.setCausedBy(logshedRouteSettings.getDeviationCause().name());
            }
        } else {
            log.setParentRouteID(storedRouteId);
        }
        log(log);
    }

    public static void processUserFeedbackLog(UserFeedbackType type, String content) {
        UserFeedbackLog feedbackLog = new UserFeedbackLog();
        // type must be non-null; the auto make and car ID come from the user profile.
        feedbackLog.setFeedbackType(type.name());
        feedbackLog.setFeedbackContent(content);
        feedbackLog.setAutoMake(UserProfileDao.getInstance().getAutoMaker());
        feedbackLog.setCarId(UserProfileDao.getInstance().getCarId());

        log(feedbackLog);
    }

    public static void processExploreCategoryLog(ExploreCategoryActionType action,
            ExploreCategoryDisplay exploreCategoryDisplay, ExploreCategoryDisplayScreen screen) {
        ExploreCategoryLog log = new ExploreCategoryLog();

        // action, display and screen must all be non-null, since name() or equals is called on
        // them.
        log.setAction(action.name());

        // Category fields are read from the place-details settings, which this flow shares with
        // processPlaceDetailsLog.
        log.setCategory(LogshedManager.getInstance().getLogshedPlaceDetailsSettings().getCategory());
        log.setCategoryId(LogshedManager.getInstance().getLogshedPlaceDetailsSettings().getCategoryID());
        log.setDisplay(exploreCategoryDisplay.name());
        log.setDisplayScreen(screen.name());

        // On CANCEL those settings are cleared after their values were copied, so the next
        // place-details or category event starts empty.
        if (action.equals(ExploreCategoryActionType.CANCEL)) {
            LogshedManager.getInstance().getLogshedPlaceDetailsSettings().reset();
        }

        log(log);
        // Saved after logging, so a following CATEGORY search uses it as the parent log ID.
        LogIDDao.getInstance()
                .saveLogIDValue(LogIDKeys.CategoryId, LogshedManager.getInstance().getTransactionId());
    }

    /**
     * Converts search results into log items. It returns null, not an empty list, when the input
     * is null or empty.
     */
    private static List<SearchListLogItem> makeSrpList(List<CommonSearchResult> list, int pos, String logId,
            String transId) {
        List<SearchListLogItem> result = null;
        if (null != list && !list.isEmpty()) {
            result = new ArrayList<SearchListLogItem>();

            final int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                CommonSearchResult commSRItem = list.get(i);
                Entity entity = null;
                // Falls back to the user item's entity when the result has none directly; results
                // with no entity either way are skipped.
                if (commSRItem.getEntity() != null) {
                    entity = commSRItem.getEntity();
                } else {
                    entity = commSRItem.getUserItem().getEntity();
                }

                SearchListLogItem item = new SearchListLogItem();
                if (entity != null) {
                    if (commSRItem.isSponsorAdsType()) {
                        // Sponsored item IDs join log ID, index and transaction stamp; other items
                        // join entity ID and stamp. On a later page both stamps are empty, so a
                        // sponsored item at index 2 gets just "2".
                        item.setIId(logId + i + transId);
                        item.setType(searchItemType.AD.name());
                    } else {
                        item.setIId(entity.getEntityId() + transId);
                        item.setType(buildItemTypeWithEntity(entity));
                    }
                    // Position continues from the page start: start 20 and index 2 give 22.
                    // Skipped results still use up an index.
                    item.setPosition(pos + i);
                    item.setEntityId(entity.getEntityId());

                    item.setCategoryId(makeCategoryString(entity.getCategories()));
                    result.add(item);
                }
            }
        }
        return result;
    }

    // add for autosuggest
    public static SearchListLogItem generateSuggestionLogItem(EntitySuggestionsResult suggestion) {
        SearchListLogItem item = new SearchListLogItem();
        // Each suggestion item gets a newly generated log ID as its item ID, with entity and
        // category IDs fixed at "0".
        String logId = ScoutContextHelper.getInstance().generateLogID();

        item.setType(SuggestionItem.SuggestionType.autosuggest.name());
        item.setIId(logId);
        item.setTerm(LogshedManager.getInstance().getLogshedAutoSuggestSettings().getTerm());

        // Position is the list size before the caller appends this item, which keeps positions
        // sequential.
        item.setPosition(LogshedManager.getInstance().getLogshedAutoSuggestSettings().getSuggestionList().size());

        item.setEntityId("0");
        item.setCategoryId("0");

        return item;
    }

    public static SearchListLogItem generateSuggestionLogItem(SuggestionItem suggestion) {
        // The suggestion and its entity must be non-null, since entity fields are read without
        // checks.
        Entity entity = suggestion.getEntity();
        int pos = LogshedManager.getInstance().getLogshedAutoSuggestSettings().getSuggestionList().size();
        String logId = ScoutContextHelper.getInstance().generateLogID();

        String categoryId = makeCategoryString(entity.getCategories());

        SearchListLogItem item = new SearchListLogItem();
        item.setType(suggestion.getType().name());
        item.setIId(logId);
        item.setPosition(pos);
        item.setTerm(LogshedManager.getInstance().getLogshedAutoSuggestSettings().getTerm());

        // Both IDs default to "0", and a non-empty entity ID or category string replaces its
        // default and clears the term. For an empty entity ID and categories a and b, the item
        // keeps entity "0", gets category "a b" and an empty term.
        item.setEntityId("0");
        item.setCategoryId("0");

        if (!entity.getEntityId().isEmpty()) {
            item.setEntityId(entity.getEntityId());
            item.setTerm("");
        }
        if (!categoryId.isEmpty()) {
            item.setCategoryId(categoryId);
            item.setTerm("");
        }

        return item;
    }

    private static String buildItemTypeWithEntity(Entity entity) {
        // Anything other than an Address entity type, including a null entity or type, is labeled
        // POI.
        String poi = searchItemType.POI.name();
        if (entity != null && entity.getEntityType() != null) {
            if (entity.getEntityType() == EntityType.Address) {
                poi = searchItemType.ADDRESS.name();
            }
        }
        return poi;
    }

    /**
     * Joins categories with single spaces: [food, cafe] builds " food cafe", and trim gives "food
     * cafe". A null or empty list gives "".
     */
    private static String makeCategoryString(ArrayList<String> categoryList) {
        StringBuilder str = new StringBuilder();
        if (categoryList != null && !categoryList.isEmpty()) {
            for (String category : categoryList) {
                str.append(" ").append(category);
            }
        }

        return str.toString().trim();
    }

    /**
     * trigger must be non-null. Only BLUETOOTH_ERROR sets a type, so other triggers log without
     * one.
     */
    public static void processSystemError(LogshedConstants.SystemErrorTrigger trigger) {
        SystemErrorLog log = new SystemErrorLog();
        log.setTrigger(trigger);
        
        if (trigger.equals(LogshedConstants.SystemErrorTrigger.BLUETOOTH_ERROR)) {
            log.setType(LogshedConstants.SystemErrorType.TOO_MANY_BT_CONN);
        }
        
        log(log);
    }
}
