/*
 * Plays a list of audio clips as one job on the thread that calls run(). It takes transient audio
 * focus, flattens the nested audio data into byte arrays, and merges each run of consecutive
 * non-RIFF clips into one mp3 while keeping RIFF clips separate. It then prepares a chain of
 * NativeMediaPlayer instances and starts the first one. The running thread waits on a shared mutex
 * until onCompletion(), onError() or cancel() wakes it, or until an estimated play time passes.
 * The response status is shared with cancel() and is checked between steps, and the finally block
 * reports it, stops the players and abandons focus.
 */
package com.fenvovel.core.media;

import android.content.Context;
import android.media.AudioManager;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class TnAudioPlayerJob implements Runnable {
    /**
     * Monitor the run() thread waits on. onCompletion(), cancel() and stop() notify it.
     */
    private final Object mutex = new Object();
    /**
     * Set only by onError(). Because onError() also goes through cancel(), this flag is what turns
     * the final status into failed rather than cancel.
     */
    private boolean isFailed;
    private boolean isCompleted;

    private TnAudioPlayer audioPlayer;
    private NativeMediaPlayer nativeMediaPlayer;

    String jobId;
    private Context context;
    private List<TnAudioData> audioDatas;
    TnAudioPlayerCallback audioPlayerCallback;

    /**
     * One response object per job. Its status doubles as the cancel flag that run() polls and
     * cancel() sets.
     */
    private TnAudioPlayerCallback.TnAudioPlayerResponse response;

    public TnAudioPlayerJob(TnAudioPlayer audioPlayer, String jobId, Context context, List<TnAudioData> audioDatas, TnAudioPlayerCallback audioPlayerCallback) {
        this.audioPlayer = audioPlayer;
        this.jobId = jobId;
        this.context = context;
        this.audioDatas = audioDatas;
        this.audioPlayerCallback = audioPlayerCallback;
        this.response = new TnAudioPlayerCallback.TnAudioPlayerResponse();
    }

    public void run() {
        // Cleared again in the finally block, so it is reset on every exit path, including the
        // early returns.
        audioPlayer.runningJob = this;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        try {
            TnAudioFocusChangeListener.getInstance().initAudioManager(audioManager);
            audioManager.requestAudioFocus(TnAudioFocusChangeListener.getInstance(), AudioManager.STREAM_MUSIC,
                                           AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);

            // Returning here still runs the finally block, so the callback is invoked and focus is
            // abandoned even with nothing to play.
            if (audioDatas == null || audioDatas.isEmpty()) {
                return;
            }

            if (response.status == TnAudioPlayerCallback.TnAudioPlayerResponseStatus.cancel) {
                return;
            }

            if (needFakeDataForBluetooth()) {
                //insert a silence mp3 audio data so that the bluetooth headphone can play the user's audio.
                TnAudioData audioData = new TnAudioData();
                audioData.setData(TnSynthesizerMp3.silenceData);
                // The caller's list is modified in place, so running again over the same list adds
                // another silence clip.
                audioDatas.add(0, audioData);
            }

            List<byte[]> bytesAudios = new ArrayList<byte[]>();
            // Flattening is depth-first, with a parent's own data placed before its children's
            // data.
            unwrapAudioBinaryData(audioDatas, bytesAudios);
            ArrayList<byte[]> audioBytesList = new ArrayList<byte[]>();
            //if the pcm datas are interspersed with mp3 audios, synthesizeBinaryData() will merge every mp3 part of the audios.
            synthesizeBinaryData(bytesAudios, audioBytesList);
            bytesAudios.clear();
            //generate the media players
            NativeMediaPlayer prev = null;
            Iterator<byte[]> iterator = audioBytesList.iterator();
            while (iterator.hasNext()) {
                byte[] data = iterator.next();
                // Cancel is checked before and after each prepare(), so a cancel arriving while
                // players are being built stops the loop.
                if (response.status == TnAudioPlayerCallback.TnAudioPlayerResponseStatus.cancel) {
                    return;
                }
                NativeMediaPlayer current = new NativeMediaPlayer(this, context, data);
                current.prepare();
                if (prev != null) {
                    // Each player is linked to the next one, so starting the head plays the whole
                    // sequence.
                    prev.setNextPlayer(current);
                }
                if (nativeMediaPlayer == null) {
                    // The head is kept in a field so that cancel() and stop() can reach the chain.
                    nativeMediaPlayer = current;
                }
                prev = current;
                if (response.status == TnAudioPlayerCallback.TnAudioPlayerResponseStatus.cancel) {
                    return;
                }
            }

            //all the audio data belong to this job is cancelled
            if (response.status == TnAudioPlayerCallback.TnAudioPlayerResponseStatus.cancel) {
                return;
            }

            //start the first player, the following players are chained to it.
            if (nativeMediaPlayer != null) {
                nativeMediaPlayer.play();
            }
            long timeout = calcPlayTimeout(audioBytesList);
            synchronized (mutex) {
                // Returns when cancel(), onError() or onCompletion() notifies, or once the estimated
                // playing time has passed.
                if (response.status != TnAudioPlayerCallback.TnAudioPlayerResponseStatus.cancel && !isCompleted) {
                    mutex.wait(timeout);
                }
            }
            // isFailed wins; otherwise a job woken by cancel() keeps its cancel status.
            response.status = isFailed ? TnAudioPlayerCallback.TnAudioPlayerResponseStatus.failed
                    : (response.status == TnAudioPlayerCallback.TnAudioPlayerResponseStatus.cancel
                        ? TnAudioPlayerCallback.TnAudioPlayerResponseStatus.cancel
                        : TnAudioPlayerCallback.TnAudioPlayerResponseStatus.successful);
        } catch (Throwable e) {
            // Any throwable, including an InterruptedException from wait(), ends the job as
            // failed.
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "play audio failed.", e);
            response.status = TnAudioPlayerCallback.TnAudioPlayerResponseStatus.failed;
        } finally {
            try {
                if (audioPlayerCallback != null) {
                    // The callback is invoked before stop(), on every path that reaches the
                    // finally block.
                    audioPlayerCallback.audioPlayerResponse(jobId, response);
                }
                stop();
                audioManager.abandonAudioFocus(TnAudioFocusChangeListener.getInstance());
            } catch (Throwable e) {
                TnLog.log(LogEnum.LogPriority.warn, getClass(), "stop audio failed.", e);
            }
            audioPlayer.runningJob = null;
        }
    }

    /**
     * Marks failure first, so when run() wakes from cancel() it reports failed. Always returns
     * true.
     */
    boolean onError() {
        isFailed = true;
        cancel();
        return true;
    }

    void onCompletion() {
        synchronized (mutex) {
            isCompleted = true;
            mutex.notify();
        }
    }

    /**
     * Returns true when A2DP or SCO routing is reported as on. It sets each flag that is already
     * on back to true, and never turns either one off.
     */
    boolean needFakeDataForBluetooth() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        boolean isChanged = false;
        if (audioManager.isBluetoothA2dpOn()) {
            audioManager.setBluetoothA2dpOn(true);
            isChanged = true;
        }
        if (audioManager.isBluetoothScoOn()) {
            audioManager.setBluetoothScoOn(true);
            isChanged = true;
        }
        return isChanged;
    }

    void cancel() {
        // Written without the mutex. run() also reads it outside the lock between its steps.
        this.response.status = TnAudioPlayerCallback.TnAudioPlayerResponseStatus.cancel;
        if (nativeMediaPlayer != null) {
            nativeMediaPlayer.cancel();
        }

        synchronized (mutex) {
            try {
                mutex.notify();
            } catch (Throwable e) {
                TnLog.log(LogEnum.LogPriority.warn, getClass(), "cancel media player failed.", e);
            }
        }
    }

    /**
     * Same as cancel() except that it leaves the status alone. It also drops the head player, so a
     * later cancel() has no chain to reach.
     */
    private void stop() {
        if (nativeMediaPlayer != null) {
            nativeMediaPlayer.cancel();
        }

        synchronized (mutex) {
            try {
                mutex.notify();
            } catch (Throwable e) {
                TnLog.log(LogEnum.LogPriority.warn, getClass(), "stop media player failed.", e);
            } finally {
                nativeMediaPlayer = null;
            }
        }
    }

    /**
     * Entries with null data are skipped, but their children are still visited.
     */
    private void unwrapAudioBinaryData(List<TnAudioData> audioDatas, List<byte[]> binaryDatas) {
        if (audioDatas == null) {
            return;
        }

        Iterator<TnAudioData> iterator = audioDatas.iterator();
        while (iterator.hasNext()) {
            TnAudioData audioData = iterator.next();
            if (audioData.getData() != null) {
                byte[] binaryData = audioData.getData();
                if (binaryData != null) {
                    binaryDatas.add(binaryData);
                }
            }

            List<TnAudioData> children = audioData.getChildren();
            if (children != null) {
                unwrapAudioBinaryData(audioData.getChildren(), binaryDatas);
            }
        }
    }

    /**
     * Example: [mp3 A, mp3 B, wav C, mp3 D] becomes [synthesize(A,B), C, synthesize(D)]. Order is
     * kept, and each RIFF clip flushes the pending mp3 run before it is added.
     */
    private void synthesizeBinaryData(List<byte[]> sourceAudioBytes, List<byte[]> targetAudioBytes) {
        List<byte[]> mp3AudioBytes = new ArrayList<byte[]>();
        Iterator<byte[]> iterator = sourceAudioBytes.iterator();
        while (iterator.hasNext()) {
            byte[] data = iterator.next();
            if (isPcmFormat(data)) {//the data is pcm format.
                if (!mp3AudioBytes.isEmpty()) {
                    byte[] mp3Data = TnSynthesizerMp3.synthesize(mp3AudioBytes);
                    targetAudioBytes.add(mp3Data);
                    mp3AudioBytes.clear();
                }
                targetAudioBytes.add(data);
            } else {
                mp3AudioBytes.add(data);
            }
        }

        // Flushes a trailing mp3 run that no RIFF clip followed.
        if (!mp3AudioBytes.isEmpty()) {
            byte[] mp3Data = TnSynthesizerMp3.synthesize(mp3AudioBytes);
            targetAudioBytes.add(mp3Data);
            mp3AudioBytes.clear();
        }
    }

    /**
     * Example: a 32044-byte RIFF clip gives (32044-44)*1000/32000 = 1000 ms, and a 4000-byte mp3
     * gives 4000/4.0 = 1000 ms. Adding the 500 ms margin yields 2500 ms.
     */
    private long calcPlayTimeout(ArrayList<byte[]> list) {
        if (list == null) {
            return 0;
        }
        long timeout = 0;
        for (byte[] bytes : list) {
            if (bytes == null) {
                continue;
            }
            if (isPcmFormat(bytes)) {
                // skip the 44 byte wav header; 32000 bytes per second
                timeout += (bytes.length - 44) * 1000 / 32000;
            } else {
                // Treats non-RIFF data as about 4 bytes per millisecond.
                timeout = (long) (timeout + bytes.length / 4.0);
            }
        }
        // Margin added once per job, not per clip.
        timeout += 500;
        return timeout;
    }

    /**
     * Only the four-byte "RIFF" magic is checked. Null or shorter arrays count as non-RIFF, so
     * they fall into the mp3 merge and the mp3 timeout estimate.
     */
    private boolean isPcmFormat(byte[] bytes) {
        if (bytes == null || bytes.length < 4) {
            return false;
        }
        if (bytes[0] == 'R' && bytes[1] == 'I' && bytes[2] == 'F'
            && bytes[3] == 'F') {
            return true;
        }
        return false;
    }
}
