package com.fenvovel.scout.module;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.InternetConnectionType;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.foundation.vo.ServiceStatus;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.vo.logevent.ServiceLogEvent;
import com.fenvovel.scout.log.TnDomainLog;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.user.UserServiceException;
import com.fenvovel.user.vo.CredentialType;
import com.fenvovel.user.vo.LoginRequest;
import com.fenvovel.user.vo.LoginResponse;
import com.fenvovel.user.vo.RefreshTokenRequest;
import com.fenvovel.user.vo.RefreshTokenResponse;
import com.fenvovel.user.vo.TokenSet;
import com.fenvovel.user.vo.UserCredentials;
import com.fenvovel.user.vo.UserServiceStatus;

import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks if token is valid and trigger refresh flow when necessary.
 */
public class RefreshTokenService {

    /**
     * Eager singleton. The constructor clears the FTUE flags once per process and binds the
     * handler to the main looper from any thread.
     */
    private static final RefreshTokenService instance = new RefreshTokenService();

    private static ScheduledExecutorService executorService = Executors.newScheduledThreadPool(1);

    private static ScheduledFuture futureHandler = null;

    /**
     * Written only inside the synchronized start, stop and scheduleTokenRefreshTask; the getters
     * read them without the lock.
     */
    private static boolean isStarted, isPaused;

    private static AtomicBoolean refreshingToken = new AtomicBoolean(false);

    //used to handle ui thread operations
    private static Handler uiThreadHandler;

    public static RefreshTokenService getInstance() {
        return instance;
    }

    private RefreshTokenService() {
        UserContextDao.getInstance().clearShowFTUEFlag();
        UserContextDao.getInstance().clearFTUEInDisplay();
        uiThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Starts token refresh management task.
     */
    public synchronized void start() {
        if (isStarted) {
            return;
        }

        // stop() nulls the executor, so start() must create a fresh one.
        if (executorService == null || executorService.isShutdown()) {
            executorService = Executors.newScheduledThreadPool(1);
        }

        // Set first: scheduleTokenRefreshTask schedules nothing while the service is not started.
        isStarted = true;

        scheduleTokenRefreshTask();
    }

    /**
     * Stops token refresh management task.
     */
    public synchronized void stop() {
        if (!isStarted) {
            return;
        }

        if (executorService != null && !executorService.isShutdown()) {
            if (futureHandler != null) {
                // Unlike rescheduling, stopping interrupts a task that is already running.
                futureHandler.cancel(true);
                futureHandler = null;
            }

            executorService.shutdown();
            executorService = null;
        }

        isStarted = false;
    }

    public boolean isStarted() {
        return isStarted;
    }

    public boolean isPaused() {
        return isPaused;
    }

    private Runnable newTask() {
        return new Runnable() {
            @Override
            public void run() {
                // A paused run does nothing and does not reschedule itself.
                if (isPaused) {
                    return;
                }

                try {
                    refreshTokenIfExpired();
                } catch (Throwable e) {
                    // Catching here lets a failure be logged rather than only captured in the
                    // future.
                    TnLog.log(LogEnum.LogPriority.debug, getClass(), "RefreshTokenService#TimerTask failed.", e);
                }
            }
        };
    }

    /**
     * Refreshes token if it is expired.
     *
     * @return true if no need to refresh token or refresh successfully.
     * false otherwise.
     */
    public boolean refreshTokenIfExpired() {
        boolean isTokenRefreshed = false;

        // Offline returns false and reschedules at the stored refresh time, but no sooner than
        // 30 s, without checking expiry.
        if (!isOnline()) {
            scheduleTokenRefreshTask(30000);
            return isTokenRefreshed;
        }

        UserContextDao userContextDao = UserContextDao.getInstance();

        if (userContextDao.isTokenSetAvailable() && userContextDao.isTokenExpired()) {
            // prevent multiple calls at same time
            if (!refreshingToken.compareAndSet(false, true)) {
                return isTokenRefreshed;
            }

            RefreshTokenRequest request = new RefreshTokenRequest();
            request.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
            request.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
            request.setContext(ScoutContextHelper.getInstance().getServiceContext("refreshToken"));
            ServiceContext context = request.getContext();
            request.setRefreshToken(userContextDao.getRefreshToken());
            request.setSecureToken(context.getUserContext().getSecureToken());
            // call service
            try {
                RefreshTokenResponse response = ServiceManager.getInstance().getUserService().refreshToken(request);
                ServiceStatus status = response.getStatus();
                int statusCode = status.getStatusCode();
                // Only this status stores a new token set and counts as refreshed. Every other
                // status returns false.
                if (statusCode == 13200) {
                    // persist
                    TokenSet refreshTokenSet = response.getTokenSet();
                    userContextDao.setTokenSet(refreshTokenSet.getSecureToken(), refreshTokenSet.getRefreshToken(), refreshTokenSet.getExpiresInSeconds());
                    isTokenRefreshed = true;
                } else if (statusCode == 13401) {
                    showFTUEFlow();
                } else if (statusCode == 13805) {
                    // The task runs on the executor thread, so the Toast is posted to the main
                    // looper.
                    final Application application = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext();
                    if (uiThreadHandler != null) {
                        uiThreadHandler.post(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(application, R.string.invalid_request_error_message, Toast.LENGTH_SHORT).show();
                                    }
                                }
                        );
                    }
                } else if (statusCode == 139000) {
                    TnLog.log(LogEnum.LogPriority.debug, RefreshTokenService.class, "Network error when refresh token");
                }
                // Every returned status reschedules. After a 13200 this uses the refresh time just
                // stored by setTokenSet; after any other it may still be past, so the retry waits
                // at least 30 s, as after an exception.
                scheduleTokenRefreshTask(isTokenRefreshed ? 0 : 30000);
            } catch (UserServiceException e) {
                TnLog.log(LogEnum.LogPriority.warn, RefreshTokenService.class, "refreshToken failed", e);
                // The stored refresh time has passed, so the retry waits 30 s rather than failing
                // again at once in a loop.
                scheduleTokenRefreshTask(30000);
            } finally {
                // The flag is cleared even when the service call throws. After a
                // UserServiceException, the task is rescheduled 30 s later.
                refreshingToken.compareAndSet(true, false);
            }
        } else {
            // No token set, or a token that has not expired, counts as success.
            isTokenRefreshed = true;
        }
        return isTokenRefreshed;
    }

    /**
     * Signs in again for anonymous users, otherwise clears the token set and
     * flags the first time use experience flow to be shown.
     */
    public void showFTUEFlow() {
        // Anonymous users sign in again synchronously on the calling thread. Others lose their
        // token set and get the FTUE flag.
        UserCredentials credentials = UserContextDao.getInstance().getUserCrendentials();
        if (CredentialType.ANONYMOUS == credentials.getType()) {
            buildSignInRequest(new ResponseStatus());
            return;
        }
        UserContextDao.getInstance().clearTokenSet();
        UserContextDao.getInstance().setShowFTUEFlag();
    }

    public synchronized void scheduleTokenRefreshTask() {
        scheduleTokenRefreshTask(0);
    }

    /**
     * Schedules the task at the stored refresh time, but no sooner than minDelay ms from now.
     */
    private synchronized void scheduleTokenRefreshTask(long minDelay) {
        if (!isStarted() || isPaused()) {
            return;
        }

        // A running task reaches here through refreshTokenIfExpired, so futureHandler may be the
        // task now executing. Passing false avoids interrupting it.
        if (futureHandler != null) {
            // cancel the existing task
            futureHandler.cancel(false);
        }

        long tokenRefreshTime = UserContextDao.getInstance().getTokenRefreshTime();

        if (executorService == null) {
            executorService = Executors.newScheduledThreadPool(1);
        }

        try {
            // Delay is the stored refresh time minus now, or minDelay if that is longer. A time
            // 5000 ms ahead runs in 5 s. A time 2000 ms past gives -2000, which with a minDelay of
            // 0 gives 0, so the task runs at once.
            futureHandler = executorService.schedule(newTask(), Math.max(minDelay, tokenRefreshTime - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            if (!executorService.isShutdown()) {
                TnLog.log(LogEnum.LogPriority.debug, getClass(), "Unexpected task schedule failure!", e);
            }
        }
    }

    private boolean isOnline() {
        Application application = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext();
        return ScoutContextHelper.getInstance().getNetworkContext(application).getConnectionType()
                != InternetConnectionType.Offline;
    }

    /**
     * Check if need to show the sign in.
     *
     * @param responseStatus the network response status
     */
    public void checkNeedShowFTUEFlow(ResponseStatus responseStatus) {
        // On this header the stored expiry time is cleared, then the refresh check runs
        // synchronously on this thread.
        if ("18401".equals(responseStatus.serviceStatus.getHeaders().get("X-TN-Service-StatusCode"))) {
            UserContextDao.getInstance().clearTokenExpiredTime();
            RefreshTokenService.getInstance().refreshTokenIfExpired();
            return;
        }
        int errorCode = -1;
        String errorData = responseStatus.serviceStatus.getErrorData();
        // When error data is present, its "status" field wins over the plain status code.
        if (errorData != null) {
            try {
                JSONObject json = new JSONObject(errorData);
                // "status" must be a number or a numeric JSON string. A missing key or bad JSON leaves
                // errorCode at -1, so no FTUE flow starts.
                errorCode = json.getInt("status");
            } catch (JSONException e) {
                TnLog.log(LogEnum.LogPriority.debug, getClass(), "Error when converting network error data to Json!", e);
            }
        } else {
            errorCode = responseStatus.serviceStatus.getStatusCode();
        }
        if (13401 == errorCode) {
            RefreshTokenService.getInstance().showFTUEFlow();
        }
    }

    private void buildSignInRequest(final ResponseStatus responseStatus) {
        final Application appContext = ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext();

        LoginRequest signInRequest = new LoginRequest();
        ServiceContext context = ScoutContextHelper.getInstance().getServiceContext("Authentication");
        signInRequest.setContext(context);
        signInRequest.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
        signInRequest.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
        signInRequest.setCredentials(UserContextDao.getInstance().getUserCrendentials());
        signInRequest.setDeviceInfo(ScoutContextHelper.getInstance().getDeviceInfo());

        try {
            LoginResponse response = ServiceManager.getInstance().getUserService().login(signInRequest);
            ServiceStatus serviceStatus = response.getStatus();
            int statusCode = serviceStatus.getStatusCode();
            // Only an OK login stores tokens. Other statuses just set a message for the Toast
            // below.
            if (statusCode == UserServiceStatus.OK.value()) {
                parseSignInResponse(response);
            } else if (statusCode == UserServiceStatus.InvalidRequest.value()) {
                String message = appContext.getString(R.string.token_expired_message);
                responseStatus.setMessage(message);
            } else if (statusCode == UserServiceStatus.Forbidden.value()) {
                String message = appContext.getString(R.string.credential_invalid);
                responseStatus.setMessage(message);
            } else {
                responseStatus.setServiceStatus(ResponseStatus.ServiceType.user, response.getStatus());
                if (response.getStatus().getMessage() != null) {
                    responseStatus.setMessage(response.getStatus().getMessage());
                }
            }

            // Logged for every returned status, but not when login throws.
            TnDomainLog.processServiceEvent(new ServiceLogEvent.Builder()
                    .serviceContext(context)
                    .domain(LogEnum.FunctionalDomain.users)
                    .statusCode(statusCode)
                    .serviceAttributes(new JSONObject())
                    .eventSource("SessionManagement")
                    .build());
        } catch (UserServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildSignInRequest", e);
            responseStatus.setMessage(appContext.getString(R.string.server_network_error));
        }

        if (uiThreadHandler == null) {
            return;
        }

        uiThreadHandler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        // A null message shows no Toast.
                        if (responseStatus.getMessage() != null) {
                            Toast.makeText(appContext, responseStatus.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    private void parseSignInResponse(LoginResponse response) {
        ServiceStatus status = response.getStatus();
        TnLog.log(LogEnum.LogPriority.debug, getClass(), "sign in response status: %1$s, message: %2$s, full: %3$s",
                status.getStatusCode(), status.getMessage(), status);

        // save user token
        TokenSet tokenSet = response.getTokenSet();
        UserContextDao.getInstance().setTokenSet(tokenSet.getSecureToken(), tokenSet.getRefreshToken(), tokenSet.getExpiresInSeconds());
        // Reschedule after setTokenSet so the next run uses the new refresh time.
        RefreshTokenService.getInstance().scheduleTokenRefreshTask();
        UserContextDao.getInstance().setUserId(response.getUserId());

        //CSR
        if (response.getCsrId() != null) {
            UserContextDao.getInstance().setCsrId(response.getCsrId());
        }
    }
}
