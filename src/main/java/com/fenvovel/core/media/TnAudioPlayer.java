/*
 * Singleton front end that queues audio playback jobs on a single-thread executor, so jobs run one
 * at a time in submission order. play drops a request when audio is disabled, or when suspension
 * during calls is on and the phone is busy; otherwise it wraps the buffers and callback in a
 * TnAudioPlayerJob. isBusy and both cancel methods read the package-visible runningJob field. A
 * phone state listener registered in the constructor tracks call state and cancels everything when
 * a call starts while suspension is on.
 */
package com.fenvovel.core.media;

import android.app.Application;

import com.fenvovel.core.telephony.TnPhoneStateListener;
import com.fenvovel.core.telephony.TnTelephonyManager;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.util.permission.PermissionManager;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Play one audio simply.
 */
public class TnAudioPlayer {

    private static TnAudioPlayer instance;

    private ThreadPoolExecutor audioMainExecutor;
    private boolean isPhoneBusy = false;
    private boolean isAudioSuspendDuringCall;
    private boolean isAudioEnabled = true;
    TnAudioPlayerJob runningJob;

    private TnAudioPlayer() {
        // One thread with an unbounded queue: jobs wait in FIFO order, and getQueue holds only
        // waiting jobs, never the one already taken by the thread.
        audioMainExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        TnTelephonyManager.getInstance().addListener(new TnPhoneStateListener() {
            @Override
            public void onPhoneBusy() {
                isPhoneBusy = true;
                if (isAudioSuspendDuringCall) {
                    cancelAll();
                }
            }

            @Override
            public void onPhoneIdle() {
                isPhoneBusy = false;
            }
        });
    }

    public static TnAudioPlayer getInstance() {
        if (instance == null) {
            instance = new TnAudioPlayer();
        }
        return instance;
    }

    public void enableAudio(boolean isAudioEnabled) {
        this.isAudioEnabled = isAudioEnabled;
    }
    public void setAudioSuspendDuringCall(boolean isAudioSuspendDuringCall) {
        // Suspension needs the phone state permission; without it the stored profile value is
        // reset to play and the flag is turned off, so the stored setting and the flag agree.
        if (isAudioSuspendDuringCall && !PermissionManager.isReadPhoneStatePermissionGranted()) {
            // reset default value
            UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.scout_navigation_audioDuringCall, "play");
            this.isAudioSuspendDuringCall = false;
        } else {
            this.isAudioSuspendDuringCall = isAudioSuspendDuringCall;
        }
        // Call state listening is registered only while suspension is on.
        if (this.isAudioSuspendDuringCall) {
            TnTelephonyManager.getInstance().registerListenerForCallState();
        } else {
            TnTelephonyManager.getInstance().unregisterListenerForCallState();
        }
    }
    public void play(Application application, String jobId, List<TnAudioData> list, TnAudioPlayerCallback callback) {
        // A request dropped here or below gets no callback at all.
        if (isAudioSuspendDuringCall && isPhoneBusy){
            return;
        }

        if (!isAudioEnabled) {
            return;
        }
        TnAudioPlayerJob job = new TnAudioPlayerJob(this, jobId, application, list, callback);
        audioMainExecutor.execute(job);
    }

    public boolean isBusy() {
        return runningJob != null;
    }

    public void cancel(String jobId) {
        // The field is read once into a local so the check and the cancel act on the same job even
        // if the field changes between them.
        TnAudioPlayerJob current = runningJob;
        if (current != null && current.jobId.equals(jobId)) {
            current.cancel();
        }
        // Queued jobs with the matching id get a cancel response at once and are removed from the
        // queue; the running job is only cancelled, with no response sent from here.
        for (Runnable r : audioMainExecutor.getQueue()) {
            TnAudioPlayerJob j = (TnAudioPlayerJob) r;
            if (jobId.equals(j.jobId)) {
                TnAudioPlayerCallback.TnAudioPlayerResponse response = new TnAudioPlayerCallback.TnAudioPlayerResponse();
                response.status = TnAudioPlayerCallback.TnAudioPlayerResponseStatus.cancel;
                if (j.audioPlayerCallback != null) {
                    j.audioPlayerCallback.audioPlayerResponse(jobId, response);
                }
                audioMainExecutor.remove(j);
                j.cancel();
            }
        }
    }

    /**
     * Works like cancel, but for the running job and every queued job regardless of id.
     */
    public void cancelAll() {
        TnAudioPlayerJob current = runningJob;
        if (current != null) {
            current.cancel();
        }
        for (Runnable r : audioMainExecutor.getQueue()) {
            TnAudioPlayerJob j = (TnAudioPlayerJob) r;
            TnAudioPlayerCallback.TnAudioPlayerResponse response = new TnAudioPlayerCallback.TnAudioPlayerResponse();
            response.status = TnAudioPlayerCallback.TnAudioPlayerResponseStatus.cancel;
            if (j.audioPlayerCallback != null) {
                j.audioPlayerCallback.audioPlayerResponse(j.jobId, response);
            }
            audioMainExecutor.remove(j);
            j.cancel();
        }
    }
}
