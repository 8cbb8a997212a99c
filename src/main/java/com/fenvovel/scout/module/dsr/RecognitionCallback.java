/*
 * Receives speech recognizer callbacks for DsrActivity and turns them into activity actions.
 * Results are stored as intent extras, and then either a fixed command is dispatched directly or
 * requestAudio is posted, whose background step reads those extras back. Recognizer events mute or
 * re-enable audio and post retry or error actions. Volume readings are smoothed and drawn on the
 * microphone button. Each callback does nothing once the activity is finished.
 */
package com.fenvovel.scout.module.dsr;

import android.content.Context;
import android.os.Vibrator;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioPlayer;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.widget.VoiceSearchView;
import com.fenvovel.speech.RecognitionListener;
import com.fenvovel.speech.vo.SpeechCommand;
import com.fenvovel.speech.vo.SpeechResponse;

import org.json.JSONException;
import org.json.JSONObject;

class RecognitionCallback implements RecognitionListener {
    public RecognitionCallback(DsrActivity dsrActivity) {
        this.dsrActivity = dsrActivity;
    }

    public void onSpeechResult(SpeechResponse response) {
        if (dsrActivity.isFinished()) {
            return;
        }

        // A null result is handled like a recognizer error.
        if (response == null) {
            dsrActivity.postAsync(DsrActivity.Actions.doError.name());

        } else {
            // start to seek audio.
            Entity entity = null;
            if (response.getEntity() != null) {
                entity = new Entity();
                // If the entity JSON fails to parse, the warning is logged and the new Entity
                // object is still stored as it is.
                try {
                    entity.fromJSonPacket(new JSONObject(response.getEntity()));
                } catch (JSONException e) {
                    TnLog.log(LogEnum.LogPriority.warn, getClass(), "onSpeechResult failed", e);
                }
            }
            // These extras must be in place before requestAudio is posted, because the model
            // builds its audio request from them. A missing command is stored as an empty string.
            dsrActivity.getIntent().putExtra(DsrActivity.Keys.recognitionCommand.name(), response.getCommand() == null ? "" : response.getCommand().toString());
            dsrActivity.getIntent().putExtra(DsrActivity.Keys.recognitionEntity.name(), entity);
            dsrActivity.getIntent().putExtra(DsrActivity.Keys.recognitionText.name(), response.getEntityName());

            // The home, work and resume commands skip the audio lookup and go straight to
            // dispatch.
            if (response.getCommand() == SpeechCommand.DRIVE_HOME || response.getCommand() == SpeechCommand.DRIVE_WORK || response.getCommand() == SpeechCommand.MAP_HOME || response.getCommand() == SpeechCommand.MAP_WORK || response.getCommand() == SpeechCommand.RESUME) {
                // Dispatch the command directly.
                dsrActivity.dispatchDsrCommand();

            } else {
                dsrActivity.postAsync(DsrActivity.Actions.requestAudio.name());
            }
        }
    }

    public void onSpeechEvent(SpeechEvent event) {
        if (dsrActivity.isFinished()) {
            return;
        }

        // Pending playback is cancelled and audio muted when recognition starts. Any other event
        // turns audio back on.
        if (event == SpeechEvent.onStart) {
            TnAudioPlayer.getInstance().cancelAll();
            TnAudioPlayer.getInstance().enableAudio(false);

        } else {
            TnAudioPlayer.getInstance().enableAudio(true);
        }
        switch (event) {
            case onStart:
                ((Vibrator) dsrActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
                break;
            case onSilence:
                dsrActivity.postAsync(DsrActivity.Actions.doSilence.name());
                break;
            case onNetworkError:
                dsrActivity.postAsync(DsrActivity.Actions.doNetworkError.name());
                break;
            case onError:
                dsrActivity.postAsync(DsrActivity.Actions.doError.name());
                break;
            case onEnd:
                dsrActivity.showRecognition();
                break;
            default:
                break;
        }
    }

    public void onSpeechVolume(int volume) {

        if (dsrActivity.isFinished()) {
            return;
        }

        final float currentVolume = getAmplitudeEMA(volume);
        // runOnUiThread runs the view update on the UI thread, whatever thread delivered the
        // reading.
        dsrActivity.runOnUiThread(new Runnable() {
            public void run() {
                ((VoiceSearchView) dsrActivity.findViewById(R.id.dsrMicButton)).setCurrentVolume(currentVolume);
            }
        });
    }

    private float getAmplitudeEMA(final float amplitude) {
        // Exponential moving average with weight 0.6 on the new reading. Starting from mEMA 0, two
        // readings of 10 give 6 and then 8.4. The state persists across calls.
        return mEMA = 0.6f * amplitude + (1 - 0.6f) * mEMA;
    }

    private DsrActivity dsrActivity;
    private float mEMA;
}
