/*
 * Holds the app-rating settings that AppRatingFeatureFactory builds from JSON and
 * AppRatingFeatureManager reads to decide when a finished navigation counts as successful and when
 * the rating dialog may appear. Values are set only through the constructors, and there are no
 * setters.
 */
package com.fenvovel.scout.module.rating;

public class AppRatingFeature {

    private boolean featureON;
    /**
     * Uses the factory's 0/1/2 coding, in which 2 covers both units; the manager counts a
     * navigation only if its source is covered by this value.
     */
    private int huType;
    /**
     * Counter threshold the manager checks while the rate state is 0 or 1, and the counting cap in
     * state 0.
     */
    private int successfulNavigationsForEnjoySGL;
    /**
     * Counter threshold for rate state 3, and the counting cap in states 1 and 3.
     */
    private int successfulNavigationsForFirstRating;
    private int successfulNavigationsForRatingAgain;
    /**
     * When true, a trip that had a reroute is never counted.
     */
    private boolean shouldTakeInAccountRerouting;
    private boolean shouldDisplayAtStartup;
    private boolean shouldDisplayAtDisconnect;
    /**
     * Remaining distance at which an unfinished trip may still count; with 500, quitting 400 m
     * short qualifies and quitting 600 m short does not.
     */
    private int successfulNavigationQuitDistanceInMeters;
    /**
     * Remaining share of the original distance, in percent; with 10, quitting 900 m short of a
     * 10000 m trip gives 9 and qualifies, while 0 turns this check off.
     */
    private int successfulNavigationQuitDistanceInPercentage;
    /**
     * Only when true can the two quit thresholds make a trip without arrival count.
     */
    private boolean successfulNavigationWithoutArrival;

    /**
     * Every other field keeps its Java default of 0 or false, so all thresholds are zero and the
     * feature reports off.
     */
    public AppRatingFeature() {
        featureON = false;
    }

    public AppRatingFeature(boolean featureON, int huType, int successfulNavigationsForEnjoySGL,
                            int successfulNavigationsForFirstRating, int successfulNavigationsForRatingAgain,
                            boolean shouldTakeInAccountRerouting, boolean shouldDisplayAtStartup, boolean shouldDisplayAtDisconnect,
                            int successfulNavigationQuitDistanceInMeters, int successfulNavigationQuitDistanceInPercentage,
                            boolean successfulNavigationWithoutArrival) {
        this.featureON = featureON;
        this.huType = huType;
        this.successfulNavigationsForEnjoySGL = successfulNavigationsForEnjoySGL;
        this.successfulNavigationsForFirstRating = successfulNavigationsForFirstRating;
        this.successfulNavigationsForRatingAgain = successfulNavigationsForRatingAgain;
        this.shouldTakeInAccountRerouting = shouldTakeInAccountRerouting;
        this.shouldDisplayAtStartup = shouldDisplayAtStartup;
        this.shouldDisplayAtDisconnect = shouldDisplayAtDisconnect;
        this.successfulNavigationQuitDistanceInMeters = successfulNavigationQuitDistanceInMeters;
        this.successfulNavigationQuitDistanceInPercentage = successfulNavigationQuitDistanceInPercentage;
        this.successfulNavigationWithoutArrival = successfulNavigationWithoutArrival;
    }

    public boolean isFeatureON() {
        return featureON;
    }

    public int getHuType() {
        return huType;
    }

    public int getSuccessfulNavigationsForEnjoySGL() {
        return successfulNavigationsForEnjoySGL;
    }

    public int getSuccessfulNavigationsForFirstRating() {
        return successfulNavigationsForFirstRating;
    }

    public int getSuccessfulNavigationsForRatingAgain() {
        return successfulNavigationsForRatingAgain;
    }


    public int getSuccessfulNavigationQuitDistanceInMeters() {
        return successfulNavigationQuitDistanceInMeters;
    }

    public int getSuccessfulNavigationQuitDistanceInPercentage() {
        return successfulNavigationQuitDistanceInPercentage;
    }

    public boolean isSuccessfulNavigationWithoutArrival() {
        return successfulNavigationWithoutArrival;
    }

    public boolean shouldTakeInAccountRerouting() {
        return shouldTakeInAccountRerouting;
    }


    public boolean isShouldDisplayAtStartup() {
        return shouldDisplayAtStartup;
    }

    public boolean isShouldDisplayAtDisconnect() {
        return shouldDisplayAtDisconnect;
    }

}
