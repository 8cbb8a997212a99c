package com.fenvovel.scout.module.rating;

import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.scout.configurablefeatures.ConfigurableFeaturesManager;
import com.fenvovel.scout.data.store.GooglePlayRateDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Decides when a finished trip counts toward the rating counter and when the rating dialog may
 * appear. It uses the rate state and counter persisted through GooglePlayRateDao.
 */
public class AppRatingFeatureManager {

    protected boolean hasNetWork;

    private AppRatingFeature appRatingFeature;
    private int storeAppVersion;

    /**
     * Static, so one disconnect flag is shared by all manager instances; it selects between the
     * startup rule and the disconnect rule in canShowAppRating.
     */
    private static boolean appDisconnect = false;

    public AppRatingFeatureManager(AppRatingFeature appRatingFeature, int storeAppVersion) {
        this.appRatingFeature = appRatingFeature;
        this.storeAppVersion = storeAppVersion;
        // Connectivity is sampled once here, and canShowAppRating also requires it to still be
        // available at call time.
        this.hasNetWork = TnConnectivityManager.getInstance().isInternetAvailable();
    }

    /**
     * This method is called when an episode of navigation finishes.
     * The increment will be done depending on the conditions and feature description.
     *
     * @param isLahaina                True if the destination was sent from Lahaina.
     * @param hasRerouteDuringTrip     True if the trip had reroute.
     * @param hasArrivedToDestination  True if the navigation reached the destination.
     * @param originalDistanceInMeters Original distance to destination in meters.
     * @param quitDistanceInMeters     Distance to destination in meters when the navigation was cancelled or ended.
     */
    public void handleIncreaseCounter(boolean isLahaina,
                                      boolean hasRerouteDuringTrip,
                                      boolean hasArrivedToDestination,
                                      int originalDistanceInMeters,
                                      int quitDistanceInMeters) {

        boolean shouldIncreaseForHU = shouldIncreaseForHU(isLahaina);

        // Invalid only when rerouting is taken into account and the trip rerouted; otherwise
        // rerouting never blocks counting.
        boolean rerouteValid = appRatingFeature.shouldTakeInAccountRerouting() && hasRerouteDuringTrip ? false : true;

        boolean reachedDistanceQuitValid = quitDistanceInMeters <= appRatingFeature.getSuccessfulNavigationQuitDistanceInMeters();

        boolean reachedParcentageQuitValid = isRemainingPercentageValid(originalDistanceInMeters, quitDistanceInMeters);

        // A trip without arrival counts only if the feature allows it and either the meter limit
        // or the percentage limit is met.
        boolean maxPercentageRemaining = appRatingFeature.isSuccessfulNavigationWithoutArrival() && (reachedDistanceQuitValid || reachedParcentageQuitValid);

        boolean shouldIncreaseEndedNavigation = hasArrivedToDestination || maxPercentageRemaining;

        if (shouldIncreaseForHU && rerouteValid && shouldIncreaseEndedNavigation) {
            increaseSuccessfulNavigationCounterBasedOnRateState();
        }
    }

    /**
     * Example: an original distance of 10000 m and a quit distance of 500 m give 5%, valid for a
     * limit of 10. A zero original distance or a zero limit always fails, which also avoids
     * dividing by zero.
     */
    protected boolean isRemainingPercentageValid(int originalDistanceInMeters, int quitDistanceInMeters) {
        int maxPercentageRemaining = appRatingFeature.getSuccessfulNavigationQuitDistanceInPercentage();
        return originalDistanceInMeters > 0 && maxPercentageRemaining > 0 && ((float) (quitDistanceInMeters * 100)) / originalDistanceInMeters <= maxPercentageRemaining;
    }

    protected boolean shouldIncreaseForHU(boolean isLahaina) {
        return isLahaina ? shouldIncreaseForLahaina() : shouldIncreaseForWaikiki();
    }

    private static final Logger logger = LoggerFactory.getLogger(AppRatingFeatureManager.class);

    public boolean canShowAppRating() {
        boolean result = hasNetWork
                && TnConnectivityManager.getInstance().isInternetAvailable() //the device has connectivity
                && appRatingFeature.isFeatureON() //the feature is ON
                && enoughSuccessfulNavigation() //we already reached the # of navigations needed for the current rating state
                && appIsUpToDate() //the app is up to date
                && ((appRatingFeature.isShouldDisplayAtStartup() && !appDisconnect) //the rating dialog can be displayed while the app is not disconnected
                || (appRatingFeature.isShouldDisplayAtDisconnect() && appDisconnect)); //the rating dialog can be displayed after the app has disconnected
        logger.debug("Can show app rating: {}", result);
        return result;
    }

    public int getRateState() {
        return GooglePlayRateDao.getInstance().getRateState();
    }

    /**
     * Will reset the counter for successful navigations and will change the app rating state.
     *
     * @param itLikesTheApp  True if the user chose 'LIKE'.
     * @param hasRatedTheApp True if the user decided to rate now.
     */
    public void handleUserResponse(boolean itLikesTheApp, boolean hasRatedTheApp) {
        // Before features are initialized, the response is dropped and the state stays unchanged.
        if (!ConfigurableFeaturesManager.getInstance().isFeaturesInitialized()) {
            return;
        }
        GooglePlayRateDao dao = GooglePlayRateDao.getInstance();
        // rate states: 0 = not rated yet, 1 = liked app, 2 = disliked app, 3 = decided not to rate,
        // 4 = asked to rate again, 5 = rated app
        switch (getRateState()) {
            // Moving from 0 to 1 or 2 keeps the counter; every later transition resets it to start
            // the next wait.
            case 0:
                if (itLikesTheApp) {
                    dao.setRateState(1);
                } else {
                    dao.setRateState(2);
                }
                break;

            case 1:
            case 2:
                if (hasRatedTheApp) {
                    dao.setRateState(5);
                } else {
                    dao.setRateState(3);
                }
                dao.resetSuccessfulNavigationCounter();
                break;

            case 3:
                if (hasRatedTheApp) {
                    dao.setRateState(5);
                } else {
                    dao.setRateState(4);
                }
                dao.resetSuccessfulNavigationCounter();
                break;

            // 5 is final; states without a case are also left unchanged.
            case 5:
                break;

            case 4:
                dao.setRateState(5);
                dao.resetSuccessfulNavigationCounter();
                break;
        }
    }

    // HU types: 0 = Lahaina only, 1 = Waikiki only, 2 = Lahaina and Waikiki
    private boolean shouldIncreaseForLahaina() {
        return appRatingFeature.getHuType() == 0 || appRatingFeature.getHuType() == 2;
    }

    private boolean shouldIncreaseForWaikiki() {
        return appRatingFeature.getHuType() == 1 || appRatingFeature.getHuType() == 2;
    }

    private boolean enoughSuccessfulNavigation() {
        int successfulNavigationsCounter = GooglePlayRateDao.getInstance().getSuccessfulNavigationCounter();
        // State 2 has no case, so it never allows the dialog, and neither does 5.
        switch (getRateState()) {
            case 0:
                return successfulNavigationsCounter >= appRatingFeature.getSuccessfulNavigationsForEnjoySGL();
            case 1:
                return successfulNavigationsCounter >= appRatingFeature.getSuccessfulNavigationsForEnjoySGL();
            case 3:
                return successfulNavigationsCounter >= appRatingFeature.getSuccessfulNavigationsForFirstRating();
            case 4:
                return successfulNavigationsCounter >= appRatingFeature.getSuccessfulNavigationsForRatingAgain();
            case 5:
                return false;
        }
        return false;
    }

    private boolean appIsUpToDate() {
        // 603000 is the version code of this build
        boolean result = 603000 >= storeAppVersion;
        logger.debug("Application is up to date: {}", result);
        return result;

    }

    /**
     * The counter stops at the threshold of the current state, so it never exceeds what
     * enoughSuccessfulNavigation needs. States 2 and 5 never count.
     */
    protected void increaseSuccessfulNavigationCounterBasedOnRateState() {
        GooglePlayRateDao dao = GooglePlayRateDao.getInstance();
        int state = getRateState();
        int counter = dao.getSuccessfulNavigationCounter();
        switch (state) {
            case 0:
                if (counter < appRatingFeature.getSuccessfulNavigationsForEnjoySGL()) {
                    dao.increaseSuccessfulNavigationCounter();
                }
                break;

            case 4:
                if (counter < appRatingFeature.getSuccessfulNavigationsForRatingAgain()) {
                    dao.increaseSuccessfulNavigationCounter();
                }
                break;

            case 1:
            case 3:
                if (counter < appRatingFeature.getSuccessfulNavigationsForFirstRating()) {
                    dao.increaseSuccessfulNavigationCounter();
                }
                break;

            case 5:
        }
    }

    public static void setAppDisconnect(boolean appDisconnect) {
        AppRatingFeatureManager.appDisconnect = appDisconnect;
    }
}
