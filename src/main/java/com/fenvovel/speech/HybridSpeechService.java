/*
 * Speech service singleton that routes each call. Recognition always goes to the cloud service,
 * while audio requests go to the embedded service when the request's network context reports an
 * Offline connection and to the cloud service otherwise.
 */
package com.fenvovel.speech;

import android.app.Application;

import com.fenvovel.foundation.vo.InternetConnectionType;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.speech.vo.AudioRequest;
import com.fenvovel.speech.vo.AudioResponse;

/**
 * Hybrid speech service.
 *
 */
public class HybridSpeechService extends AbstractSpeechService {

    private static HybridSpeechService instance = new HybridSpeechService();

    public static HybridSpeechService getInstance() {
        return instance;
    }

    @Override
    public void startRecognition(Application application, ServiceContext context, LatLon centerLocation, int maxResultNum, RecognitionListener listener)
        throws SpeechServiceException {
        CloudSpeechService.getInstance().startRecognition(application, context, centerLocation, maxResultNum, listener);
    }

    @Override
    public void stopRecognition() throws SpeechServiceException {
        CloudSpeechService.getInstance().stopRecognition();
    }

    @Override
    public AudioResponse getAudioWithEntityName(AudioRequest audioRequest) throws SpeechServiceException {
        // The request must carry a context with a network context; the connection type is read on
        // every call, so the route can change between requests.
        if (audioRequest.getContext().getNetworkContext().getConnectionType() == InternetConnectionType.Offline) {
            return EmbeddedSpeechService.getInstance().getAudioWithEntityName(audioRequest);
        } else {
            return CloudSpeechService.getInstance().getAudioWithEntityName(audioRequest);
        }
    }

}
