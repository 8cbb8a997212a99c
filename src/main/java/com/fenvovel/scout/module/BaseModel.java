/*
 * Base for screen models that run background actions for a BaseFragmentActivity and wrap context
 * calls on it. The helper's loader calls baseDoInBackground off the main thread; it refreshes the
 * token, handles the shared sync-user-info and logout actions itself and hands other actions to
 * the subclass's doInBackground. It then turns any service or network status that has no message
 * into a localized message. A static timestamp shared by all models allows at most one user info
 * sync per ten minutes, and logout syncs, tells the user service, and wipes local user data and
 * its database.
 */
package com.fenvovel.scout.module;

import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;

import com.fenvovel.ad.vo.AdServiceStatus;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.lahaina.ExternalPOICachingManager;
import com.fenvovel.map.vo.MapServiceStatus;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.data.store.StoreManager;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.util.EnumUtil;
import com.fenvovel.user.UserServiceException;
import com.fenvovel.user.UserServiceManager;
import com.fenvovel.user.vo.LogoutRequest;
import com.fenvovel.user.vo.UserServiceStatus;

/**
 * It's a basic data model provide some interface for data operation.
 *
 */
public abstract class BaseModel {
    /**
     * Shared by all model instances; -1 means no sync has happened yet, so the first eligible call
     * always syncs.
     */
    private static long lastSyncUserInfoTime = -1;
    private BaseFragmentActivity activity;

    public BaseModel(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    public Intent getIntent() {
        return activity.getIntent();
    }

    public String getString(int id) {
        return activity.getString(id);
    }

    public String getString(int id, Object... args) {
        return activity.getString(id, args);
    }

    public ContentResolver getContentResolver() {
        return activity.getContentResolver();
    }

    public Application getApplication() {
        return activity.getApplication();
    }

    public final void postAsync(String action) {
        activity.postAsync(action);
    }

    protected String getActivityClassName() {
        return activity.getClass().getName();
    }

    public final boolean isAsyncCancelled(String action) {
        return activity.isAsyncCancelled(action);
    }

    ResponseStatus syncUserInfo() {
        ResponseStatus result = new ResponseStatus();
        // Syncs only with a secure token and when more than 600000 ms (ten minutes) have passed
        // since the last sync. For example, a call five minutes after the previous one returns an
        // empty ResponseStatus and makes no service calls.
        if (UserContextDao.getInstance().getSecureToken() != null
                && System.currentTimeMillis() - lastSyncUserInfoTime > 600_000) {
            if (UserItemDao.getInstance().syncItem(result)) {
                // Missed entity data is fetched only after a successful item sync.
                UserItemDao.getInstance().retrieveEntityDataMissed();
            } else {
                result.setMessage(getString(R.string.api_status_unknown_error));
            }
            // Runs even if the item sync failed; either failure sets the same generic error
            // message.
            if (!UserProfileDao.getInstance().syncProfile(result)) {
                result.setMessage(getString(R.string.api_status_unknown_error));
            }
            // Stamped whether or not the syncs succeeded, so after a failure the next try also
            // waits ten minutes.
            lastSyncUserInfoTime = System.currentTimeMillis();
        }
        return result;
    }

    /**
     * Returns true only when the logout call's status code equals UserServiceStatus.OK; a
     * UserServiceException is logged and yields false.
     */
    private boolean logOutUserService() {
        LogoutRequest request = new LogoutRequest();
        request.setContext(ScoutContextHelper.getInstance().getServiceContext("Authentication"));
        request.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
        request.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
        request.setSecureToken(ScoutContextHelper.getInstance().getSecureToken());
        request.setRefreshToken(ScoutContextHelper.getInstance().getRefreshToken());
        boolean r = false;
        try {
            if (ServiceManager.getInstance().getUserService().logout(request).getStatus().getStatusCode()
                    == UserServiceStatus.OK.value()) {
                r = true;
            }
        } catch (UserServiceException e) {
            TnLog.log(LogEnum.LogPriority.info, getClass(), "Logout failed.", e);
        }
        return r;
    }

    final ResponseStatus baseDoInBackground(String action) {
        // The token refresh runs before every action, including the built-in ones.
        RefreshTokenService.getInstance().refreshTokenIfExpired();
        ResponseStatus result;
        if (BaseFragmentActivity.Actions.requestSyncUserInfo.name().equals(action)) {
            result = syncUserInfo();
            ExternalPOICachingManager.getInstance().refreshExternalPOIs();
        } else if (BaseFragmentActivity.Actions.requestLogout.name().equals(action)) {
            result = doLogout();
        } else {
            result = doInBackground(action);
        }
        // Mapping runs only when a service status is attached and no message has been set, so a
        // message already set by doInBackground or syncUserInfo is kept. For that reason
        // doInBackground must never return null.
        if (null != result.serviceStatus && (null == result.getMessage() || result.getMessage().isEmpty())) {
            int networkStatus = result.serviceStatus.getNetworkStatus();
            // A positive network status means the request failed at the network level and takes
            // precedence over the service-specific code; for example, 502 yields the
            // cannot-connect message whatever the service status code is.
            if (networkStatus > 0) {
                handleNetworkError(networkStatus, result);
            } else {
                // Service types with no case here leave the message empty.
                switch (result.serviceType) {
                    case ads:
                        handleAdsServiceError(result);
                        break;
                    case entity:
                        handleEntityServiceError(result);
                        break;
                    case map:
                        handleMapServiceError(result);
                        break;
                    case speech:
                        result.setMessage(getString(R.string.api_status_unknown_error));
                        break;
                    case user:
                        handleUserServiceError(result);
                        break;
                }
            }
        }

        return result;
    }

    public ResponseStatus doLogout() {
        // Syncs user info first, subject to the ten-minute limit, then logs out and clears local
        // data. The returned status is always empty, whether or not the logout call succeeded.
        syncUserInfo();
        logOutUserService();
        clearUserItem();
        return new ResponseStatus();
    }

    private void clearUserItem() {
        HomeWorkDao.getInstance().clear();
        DashboardDao.getInstance().clear();
        UserItemDao.getInstance().clear();
        UserProfileDao.getInstance().clear();
        UserContextDao.getInstance().clearItemsLogout();
        UserContextDao.getInstance().clearUserCredentialsAndTokenSet();
        // clear UserItemDao's lastUpdateTime value
        UserItemDao.getInstance().removeLastUpdateTime();
        // clear all the entity item
        StoreManager.getInstance().clearCache();

        // A failed database deletion is only logged, and the rest of the cleanup continues.
        if (activity.deleteDatabase(ScoutContextHelper.DatabaseName.scoutUserServiceDatabase.name())) {
            TnLog.log(LogEnum.LogPriority.info, getClass(), "Remove scoutUserServiceDatabase successfully");
        } else {
            TnLog.log(LogEnum.LogPriority.info, getClass(), "Fail to removed scoutUserServiceDatabase");
        }

        // init user service
        try {
            // Any Throwable from re-initialising the cloud user service is logged, so the cleanup
            // never fails on it.
            UserServiceManager.getInstance().getService(UserServiceManager.ServiceKind.cloud).init();
        } catch (Throwable e){
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "init map service failed.");
        }
    }

    private void handleNetworkError(int networkStatus, ResponseStatus result) {
        switch (networkStatus) {
            // A 401 is passed to the token service, which decides what to do; no message is set
            // here.
            case 401:
                RefreshTokenService.getInstance().checkNeedShowFTUEFlow(result);
                break;
            case 404:
                result.setMessage(getString(R.string.network_status_404));
                break;
            case 502:
                result.setMessage(getString(R.string.user_center_cant_connect_service_error_msg));
                break;
            // Every other positive status, such as 500 or 503, gets the generic network error
            // message.
            default:
                result.setMessage(getString(R.string.api_status_network_error));
                break;
        }
    }

    private void handleAdsServiceError(ResponseStatus result) {
        AdServiceStatus adServiceStatus = EnumUtil.getEnumType(AdServiceStatus.class, result.serviceStatus.getStatusCode());
        // A status code that maps to no AdServiceStatus leaves the message empty, so the result
        // carries no text.
        if (null == adServiceStatus) {
            return;
        }
        switch (adServiceStatus) {
            case BadRequest:
                result.setMessage(getString(R.string.partner_ads_status_bad_request));
                break;
            case NotAuthorized:
                result.setMessage(getString(R.string.partner_ads_status_not_authorized));
                break;
            case NotFound:
                result.setMessage(getString(R.string.others_templatized_url_404));
                break;
            case InternalError:
                result.setMessage(getString(R.string.search_general_error));
                break;
            default:
                result.setMessage(getString(R.string.api_status_unknown_error));
                break;
        }
    }

    private void handleEntityServiceError(ResponseStatus result) {
        EntityServiceStatus entityServiceStatus = EnumUtil.getEnumType(EntityServiceStatus.class, result.serviceStatus.getStatusCode());
        if (null == entityServiceStatus) {
            return ;
        }
        // Known entity statuses without a case fall back to the generic unknown error message.
        switch (entityServiceStatus) {
            case ZeroResults:
                result.setMessage(getString(R.string.transaction_status_code_404_msg));
                break;
            case InvalidRequest:
                result.setMessage(getString(R.string.search_req_par_error));
                break;
            case UnknownError:
                result.setMessage(getString(R.string.api_status_unknown_error));
                break;
            case UnknownEntity:
                result.setMessage(getString(R.string.transaction_status_404_msg));
                break;
            default:
                result.setMessage(getString(R.string.api_status_unknown_error));
                break;
        }
    }

    private void handleMapServiceError(ResponseStatus result) {
        MapServiceStatus mapServiceStatus = EnumUtil.getEnumType(MapServiceStatus.class, result.serviceStatus.getStatusCode());
        // Unlike the other service handlers, an unmapped map status still produces text: the
        // service's own message if it is non-empty, otherwise the bad-request message.
        if (null == mapServiceStatus) {
            if (null == result.serviceStatus.getMessage() || result.serviceStatus.getMessage().isEmpty()) {
                result.setMessage(getString(R.string.search_req_par_error));
            } else {
                result.setMessage(result.serviceStatus.getMessage());
            }
            return;
        }

        switch (mapServiceStatus) {
            case NoContent:
                result.setMessage(getString(R.string.search_map_service_no_content_status));
                break;
            case BadRequest:
                result.setMessage(getString(R.string.search_req_par_error));
                break;
            // ServiceNotFound and ServiceUnavailable show the same message.
            case ServiceNotFound:
                result.setMessage(getString(R.string.search_map_service_not_found_status));
                break;
            case UnknownError:
                result.setMessage(getString(R.string.api_status_unknown_error));
                break;
            case ServiceUnavailable:
                result.setMessage(getString(R.string.search_map_service_not_found_status));
                break;
            case RouteNotFound:
                result.setMessage(getString(R.string.route_not_found_status));
                break;
            case RouteOdTooClose:
                result.setMessage(getString(R.string.route_od_too_closed_status));
                break;
            case PedestrianOnHighway:
                result.setMessage(getString(R.string.walk_navigate_on_highway_status));
                break;
            default:
                result.setMessage(getString(R.string.api_status_unknown_error));
        }
    }

    private void handleUserServiceError(ResponseStatus result) {
        UserServiceStatus userServiceStatus = EnumUtil.getEnumType(UserServiceStatus.class, result.serviceStatus.getStatusCode());
        if (null == userServiceStatus) {
            return;
        }
        // Only InvalidRequest has its own message; any other known user status gets the generic
        // unknown error.
        switch (userServiceStatus) {
            case InvalidRequest:
                result.setMessage(getString(R.string.user_status_invalid_request));
                break;
            default:
                result.setMessage(getString(R.string.api_status_unknown_error));
                break;
        }
    }

    /**
     * These lifecycle hooks are empty; subclasses override them as needed.
     */
    protected void onResume() {
    }

    protected void onPause() {
    }

    protected void onDestroy() {
    }

    /**
     * Called from baseDoInBackground, on the loader's background thread, for every action except
     * the two built-in ones. It must return a non-null ResponseStatus and may leave the message
     * empty so that it is derived from serviceStatus.
     */
    protected abstract ResponseStatus doInBackground(String action);
}
