/*
 * Groups constant sets used by log records: screens, display modes, statuses, action kinds, search
 * and route triggers, route destinations, deviation causes and system errors. SchemaDefinition and
 * EventName are two parallel catalogues of event kinds, one written in CamelCase and one in upper
 * case with underscores. The class holds no state and no methods.
 */
package com.fenvovel.scout.log;

public class LogshedConstants {

    /**
     * Has the same constants as ExploreCategoryDisplay, but the types differ, so a value of one
     * cannot be passed where the other is expected.
     */
    public enum DisplayType {
        MAP, LIST
    }

    public enum StatusType {
        SUCCESS, FAIL
    }

    /**
     * Shares the names CLICK, DELETE and CANCEL with ClickActionType, but the constants belong to
     * distinct types and cannot be used in each other's place.
     */
    public enum PersonalDataActionType {
        CLICK, LEFT, RIGHT, DELETE, CANCEL, LONGPRESS
    }

    public enum OpenOneBoxScreen {
        DASHBOARD, SRP, NAVIGATION, PLACE_DETAILS
    }

    public enum SearchTriggerType {
        VOICE, ONEBOX, CATEGORY, WAYPOINT, RECENT, FAVORITE, RGC, DATAMASHUP
    }

    public enum ClickActionType {
        CLICK, SELECT, SAVE, SUBMIT, DELETE, SCROLL, BACK, CANCEL, CLOSE
    }

    /**
     * The trailing comma after StopEngine is legal Java, so new constants can follow it. Because
     * name() and ordinal() come from the declaration, renaming or reordering constants changes
     * both for any code that stores or sends them.
     */
    public enum SchemaDefinition {
        AppActivated, AppDeactivated, UserLogin, ExploreCategory, Coupon, CouponDetails, Redeem, ClickRedeem,
        FilterCoupon, MileageSummary, TripReclassify, SelectTrips, MoveNewTrip, AddTripNotes, AddTripExpense,
        ExportTrips, MileageSetting, PanMap, ClickButtonZoom, DoubleTapZoom, PinchZoom, FocusCurrLocation,
        PersistentLocation, MapStyleDimension, MapListToggle, PinDetails, TrafficDetails, Favorites, DashboardDisplayed,
        SetPersistentLocation, EditPersistentLocation, SavePersistentLocation, MapAttributesShortcut,
        ResumeRoute, TabBar, Route, NavStart, NavEnd, Traffic, ReportTraffic, ReportNavIssue, OpenDTS,
        UserLogout, AddFavorite, DeleteRecent, DeleteFavorite, SwipeRecent, SwipeFavorite,
        OpenOnebox, Autosuggest, Waypoint, NavDirectionList, AlterRoute, MuteVoice,
        SoftwareUpdate, Speech, OpenVoice, ShareETA, Share, AppSettings, DownloadMap,
        CustomNavIcon, OpenLanguage, CommuteAlertSetup, CommuteAlertTime, MapAndNav, RouteOption,
        AlertsWarnings, AudioGuidance, AboutNavigator, RateApp, PlanCancel, SharePlace,
        PlaceDetails, OpenUpgrade, PlanUpgrade, AppFeedback, EntityFeedback, GasGrade, Search,
        EntityCall, ResizeDetail, SwipeDetail, ReleaseNotes, CommuteAlertReceived,
        CommuteAlert, ViewSuggestion, OpenExternalLink, MileageRate, TermsAndConditions, StaticNavDirection,
        OpenProfile, DealSavingsTracker, SystemError, FtueSplashScreen, MoreFromCarrier, ViewCommuteReport, ViewCouponInfo,
        HMIConnected, UserFeedback, TrialStart, FTUEDisplay, TNAndroidThread, StartEngine, StopEngine, 
    }

    public enum UserFeedbackType {
        POSITIVE, NEGATIVE, RATE_APP, CANCEL
    }

    /**
     * The static modifier adds nothing, since nested enums are implicitly static.
     */
    public static enum RouteDestinationType {


        LABELLED_DEST,
        POI,
        ADDRESS,
        FAVORITE,
        RECENT,
        COMMUTE_REPORT;
    }

    public enum RouteTriggerType {
        ROUTE_REQUEST, DEVIATION, WAYPOINT, RESUME_ROUTE, RESUME_FROM_WP, DETOUR, WAYPOINT_DELETED;
    }

    public enum RouteDeviationCause {

        TRAFFIC,
        USER,
        ACCIDENT,
        DETOUR,
        CONGESTION,
        HAZARD,
        POLICE,
        CONSTRUCTION,
        ROAD_CLOSED,
        DISABLED_VEHICLE,
        EVENT,
        PLANNED_EVENT,
        MISCELLANEOUS,
        OTHER;
    }

    public enum ExploreCategoryDisplayScreen {
        DASHBOARD, TAB_BAR
    }

    public enum ExploreCategoryDisplay {
        MAP, LIST
    }

    public enum ExploreCategoryActionType {
        CLICK, SELECT, CANCEL
    }

    /**
     * Both error enums list the Bluetooth, USB and video-encoder cases in the same order, so their
     * ordinals line up, though nothing here links one type to the other.
     */
    public enum SystemErrorType {
        TOO_MANY_BT_CONN, USB_COMMUNICATION, VIDEO_ENCODER_FAILURE
    }

    public enum SystemErrorTrigger {
        BLUETOOTH_ERROR, USB_ERROR, VIDEO_ENCODER_ERROR
    }

    /**
     * Mostly parallels SchemaDefinition in upper case, but not one for one: it has SHARE_APP,
     * DELETE_RECENTS beside DELETE_RECENT, and USER_BETA_FEEDBACK where SchemaDefinition has
     * UserFeedback.
     */
    public enum EventName {
        APP_ACTIVATED, APP_DEACTIVATED, ROUTE, NAV_START, NAV_END, SPEECH, SHARE, SOFTWARE_UPDATE, USER_LOGIN,
        TRAFFIC, SEARCH, PLACE_DETAILS, COUPON, COUPON_DETAILS, REDEEM, PLAN_UPGRADE, MILEAGE_SUMMARY,
        TRIP_RECLASSIFY, ADD_FAVORITE, REPORT_TRAFFIC, REPORT_NAV_ISSUE,
        PAN_MAP, PINCH_ZOOM, FOCUS_CURR_LOCATION, PERSISTENT_LOCATION, TAB_BAR, SET_PERSISTENT_LOCATION,
        EDIT_PERSISTENT_LOCATION, SAVE_PERSISTENT_LOCATION, DASHBOARD_DISPLAYED, OPEN_ONEBOX, OPEN_VOICE,
        EXPLORE_CATEGORY, ENTITY_CALL, ENTITY_FEEDBACK, RESIZE_DETAIL, SWIPE_DETAIL, FILTER_COUPON,
        CLICK_REDEEM, OPEN_DTS, WAYPOINT, NAV_DIRECTION_LIST, RESUME_ROUTE, ALTER_ROUTE, DOUBLE_TAP_ZOOM, MAP_STYLE_DIMENSION,
        MUTE_VOICE, DELETE_RECENTS, SWIPE_RECENT, SHARE_PLACE, SHARE_ETA, SHARE_APP, SELECT_TRIPS,
        MOVE_NEW_TRIP, ADD_TRIP_NOTES, ADD_TRIP_EXPENSE, MAP_ATTRIBUTES_SHORTCUT, OPEN_UPGRADE, DOWNLOAD_MAP,
        CUSTOM_NAV_ICON, OPEN_LANGUAGE, COMMUTE_ALERT_SETUP, COMMUTE_ALERT_TIME, MAP_AND_NAV, ROUTE_OPTION,
        GAS_GRADE, FAVORITES, ALERTS_WARNINGS, AUDIO_GUIDANCE, ABOUT_NAVIGATOR, RELEASE_NOTES,
        EXPORT_TRIPS, MILEAGE_SETTING, MILEAGE_RATE, RATE_APP, APP_FEEDBACK, COMMUTE_ALERT_RECEIVED, COMMUTE_ALERT, TRAFFIC_DETAILS,
        AUTOSUGGEST, VIEW_SUGGESTION, USER_LOGOUT, APP_SETTINGS, CLICK_BUTTON_ZOOM, MAP_LIST_TOGGLE, PIN_DETAILS,
        DELETE_FAVORITE, DELETE_RECENT, SWIPE_FAVORITE, PLAN_CANCEL, OPEN_EXTERNAL_LINK, TERMS_AND_CONDITIONS, STATIC_NAV_DIRECTION, OPEN_PROFILE,
        DEAL_SAVINGS_TRACKER, FTUE_SPLASH_SCREEN, MORE_FROM_CARRIER, VIEW_COMMUTE_REPORT, VIEW_COUPON_INFO,
        HMI_CONNECTED, SYSTEM_ERROR, USER_BETA_FEEDBACK, TRIAL_START, FTUE_DISPLAY, TN_ANDROID_THREAD, START_ENGINE, STOP_ENGINE
    }
}
