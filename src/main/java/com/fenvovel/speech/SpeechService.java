/*
 * Common contract for the cloud, embedded and hybrid speech services: start and stop recognition
 * with results sent to a RecognitionListener, and fetch audio for an entity request, with failures
 * raised as SpeechServiceException.
 */
package com.fenvovel.speech;

import android.app.Application;

import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.speech.vo.AudioRequest;
import com.fenvovel.speech.vo.AudioResponse;

public interface SpeechService {

    void startRecognition(Application application, ServiceContext context, LatLon centerLocation, int maxResultNum, RecognitionListener listener)
        throws SpeechServiceException;

    void stopRecognition() throws SpeechServiceException;

    AudioResponse getAudioWithEntityName(AudioRequest audioRequest) throws SpeechServiceException;
}
