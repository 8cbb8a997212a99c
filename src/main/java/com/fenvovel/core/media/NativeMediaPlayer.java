/*
 * Plays one in-memory audio buffer through an Android MediaPlayer and links instances into a
 * chain: when a link finishes it releases itself and starts its next link, or at the chain's end
 * tells the owning job it completed. prepare must run before play, because play does nothing while
 * no MediaPlayer exists. An error on a link cancels that link and every later one, then reports to
 * the job. Every instance writes its bytes to the same private file name, which each prepare
 * deletes and rewrites.
 */
package com.fenvovel.core.media;

import android.content.Context;
import android.media.MediaPlayer;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * contains method to init,pre-load, play, stop&release a audio resource buffer.
 * use it as a simple chain.
 */
class NativeMediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private MediaPlayer mediaPlayer;
    private TnAudioPlayerJob audioPlayerJob;
    private NativeMediaPlayer nextPlayer;
    private Context context;
    private byte[] audioData;

    public NativeMediaPlayer(TnAudioPlayerJob audioPlayerJob, Context context, byte[] audioData) {
        this.audioPlayerJob = audioPlayerJob;
        this.context = context;
        this.audioData = audioData;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // This link's MediaPlayer is released before the next link starts.
        stop();
        if (nextPlayer != null) {
            nextPlayer.play();
        } else {
            audioPlayerJob.onCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        cancel();
        if (audioPlayerJob != null) {
            audioPlayerJob.onError();
        }
        // Returning true tells MediaPlayer the error was handled, so it does not also call
        // onCompletion.
        return true;
    }

    void setNextPlayer(NativeMediaPlayer nextPlayer) {
        this.nextPlayer = nextPlayer;
    }

    void prepare() throws IOException {
        mediaPlayer = new MediaPlayer();
        String path = writeAudioToFile(audioData);
        // A null path means the write failed; it is reported as an IOException like other prepare
        // failures.
        if (path == null) {
            throw new IOException("can't write the audio file");
        }
        mediaPlayer.setDataSource(path);
        mediaPlayer.prepare();
    }

    /**
     * Listeners are attached only here, so a prepared but unplayed link never reports completion
     * or errors.
     */
    void play() {
        if (mediaPlayer != null) {
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.start();
        }
    }

    void cancel() {
        stop();
        // Cancel recurses down the chain, and the link is then dropped so no later completion can
        // start it.
        if (nextPlayer != null) {
            nextPlayer.cancel();
            nextPlayer = null;
        }
    }

    /**
     * The finally block clears the reference even when stop, reset or release throws, so later
     * play calls do nothing and the released instance is not touched again.
     */
    private void stop() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        } catch (Throwable e) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "stop media player failed.", e);
        } finally {
            mediaPlayer = null;
        }
    }
    /**
     * Returns the absolute path in the app's files directory, or null if deleting, opening or
     * writing throws; a failed close is only logged and does not change the result.
     */
    private String writeAudioToFile(byte[] byteData){
        String audioFilePath;
        FileOutputStream fos = null;
        try {
            context.deleteFile("temp_media.audio");
            fos = context.openFileOutput("temp_media.audio", Context.MODE_PRIVATE);
            if (fos != null) {
                fos.write(byteData);
            }
            audioFilePath = context.getFilesDir().getAbsolutePath() + "/temp_media.audio";
        }catch (Exception e){
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "can't write the audio file", e);
            audioFilePath = null;
        }
        finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    TnLog.log(LogEnum.LogPriority.warn, getClass(), "close file output stream failed.", e);
                }
            }
        }
        return audioFilePath;
    }



}
