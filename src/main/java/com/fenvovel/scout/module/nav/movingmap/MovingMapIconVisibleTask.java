/*
 * Shows the current-location and map-summary icons and, in nav mode, hides them again after the
 * map has stayed still for five seconds. showIcon keeps one static instance: it cancels the old
 * one, builds a new one whose constructor fades the icons in, and starts the background wait only
 * in nav mode. setMoveTime updates that instance's last move time. doInBackground polls it under a
 * private lock, and onPostExecute fades both icons out.
 */
package com.fenvovel.scout.module.nav.movingmap;

import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

/**
 * Shows the moving map icons and hides them again once the map has not been
 * moved for a while.
 * 
 **/
class MovingMapIconVisibleTask extends AsyncTask<Void, Void, Integer> {
    /**
     * Only the latest task; setMoveTime writes to this one, and showIcon cancels it before
     * replacing it.
     */
    private static MovingMapIconVisibleTask instance;
    private final Object mutex = new Object();
    /**
     * Written through setMoveTime and read by the polling loop on the worker thread, hence
     * volatile.
     */
    private volatile long moveTime;

    private View mapCurrentView;
    private View mapSummaryView;

    private MovingMapActivity ownerActivity;
    private Animation faceInAnimation;
    private Animation faceOutAnimation;
    private Animation pushLeftInAnimation;
    private Animation pushRightOutAnimation;

    private MovingMapIconVisibleTask(MovingMapActivity ownerActivity) {
        mapCurrentView = ownerActivity.findViewById(R.id.movingMap0IconMapCurrent);
        mapSummaryView = ownerActivity.findViewById(R.id.movingMap0IconMapSummary);
        this.ownerActivity = ownerActivity;
        faceInAnimation = AnimationUtils.loadAnimation(ownerActivity, R.anim.buttons_face_in);
        faceOutAnimation = AnimationUtils.loadAnimation(ownerActivity, R.anim.buttons_face_out);
        pushLeftInAnimation = AnimationUtils.loadAnimation(ownerActivity, R.anim.inside_push_left_in);
        pushRightOutAnimation = AnimationUtils.loadAnimation(ownerActivity,
                R.anim.inside_push_right_out);
        // If the summary icon is hidden, both icons fade in; otherwise only the current icon does.
        if (mapSummaryView.getVisibility() != View.VISIBLE) {
            showCurrentIcon();
            showMapSummaryIcon();
        }else{
            showCurrentIcon();
        }
    }

    public static void setMoveTime(long moveTime) {
        if (instance != null)
            instance.moveTime = moveTime;
    }

    public static void showIcon(MovingMapActivity activity) {
        // Returns while the current icon is still shown. Moves made then only update moveTime and
        // do not build a new task.
        if (activity.findViewById(R.id.movingMap0IconMapCurrent).getVisibility() != View.GONE) {
            return;
        }

        if (instance != null) {
            instance.cancel(true);
        }
        instance = new MovingMapIconVisibleTask(activity);
        // Outside nav mode the icons are shown by the constructor but the hide task never runs, so
        // they stay visible.
        if (activity.isMapInNavMode()) {
            instance.execute();
        }
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            synchronized (mutex) {
                // wait until the map has not been moved for 5 seconds
                while ((System.currentTimeMillis() - moveTime < 5000) && (!isCancelled())) {
                    // Rechecks twice a second. Example: with the last move at time t, a check at
                    // t+4.8 s waits again and one at t+5.3 s leaves. If setMoveTime was never
                    // called, moveTime is 0 and the loop ends at once.
                    mutex.wait(500);
                }
            }
        } catch (InterruptedException ex) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(),
                    "thread sleep failed during hidden view task.", ex);
        }
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Checks cancellation, nav mode and the summary icon again on the UI thread, since they
        // may have changed during the wait.
        if ((!isCancelled()) && ownerActivity.isMapInNavMode()
                && mapSummaryView.getVisibility() == View.VISIBLE) {
            hideCurrentIcon();
            hideMapSummaryIcon();
        }
    }

    private void showCurrentIcon() {
        mapCurrentView.startAnimation(faceInAnimation);
        mapCurrentView.setVisibility(View.VISIBLE);
    }

    private void hideCurrentIcon() {
        mapCurrentView.startAnimation(faceOutAnimation);
        mapCurrentView.setVisibility(View.GONE);
    }

    private void showMapSummaryIcon() {
        mapSummaryView.startAnimation(faceInAnimation);
        mapSummaryView.setVisibility(View.VISIBLE);
    }

    private void hideMapSummaryIcon() {
        mapSummaryView.startAnimation(faceOutAnimation);
        mapSummaryView.setVisibility(View.GONE);
    }

}
