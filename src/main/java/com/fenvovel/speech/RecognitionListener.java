/*
 * Callback contract for recognition: lifecycle events, recognized results and volume levels
 * reported during a recognition session.
 */
package com.fenvovel.speech;

import com.fenvovel.speech.vo.SpeechResponse;

public interface RecognitionListener {

    void onSpeechEvent(SpeechEvent event);

    void onSpeechResult(SpeechResponse response);

    void onSpeechVolume(int volume);

    public enum SpeechEvent {
        onStart, onEnd, onError, onNetworkError, onCancel, onSilence
    }
}
