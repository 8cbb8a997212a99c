/*
 * Cloud-backed speech service singleton. Recognition is delegated to the Recognition singleton
 * with a freshly created SpeexEncoder, kept in a field so stopRecognition can release it. Audio
 * lookup builds a GET URL from the configured audio endpoint plus query parameters taken from the
 * request, fetches it through HttpNetwork, and turns the JSON body into an AudioResponse. An empty
 * body instead fills only the status from the network response, and every failure is rethrown as
 * SpeechServiceException.
 */
package com.fenvovel.speech;

import android.app.Application;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkResponse;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.foundation.vo.ServiceStatus;
import com.fenvovel.speech.recognition.Recognition;
import com.fenvovel.speech.speex.SpeexEncoder;
import com.fenvovel.speech.vo.AudioRequest;
import com.fenvovel.speech.vo.AudioResponse;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * the cloud speech service.
 *
 */
class CloudSpeechService extends AbstractSpeechService {

    /**
     * Eager singleton; the private constructor keeps this the only instance.
     */
    private static CloudSpeechService instance = new CloudSpeechService();
    private SpeexEncoder encoder;

    private CloudSpeechService() {

    }

    public static CloudSpeechService getInstance() {
        return instance;
    }

    @Override
    public void startRecognition(Application application, ServiceContext context, LatLon centerLocation, int maxResultNum, RecognitionListener listener) {
        // Destroys an encoder left from an earlier start that was never stopped, so its resources
        // are released before the field is replaced.
        if (encoder != null) {
            encoder.destroy();
        }
        encoder = new SpeexEncoder();
        Recognition.INSTANCE.start(application, context, centerLocation, encoder, maxResultNum, listener);
    }

    @Override
    public void stopRecognition() {
        // Recognition is stopped before its encoder is destroyed; clearing the field keeps a
        // second stop or the next start from destroying it again.
        Recognition.INSTANCE.stop();
        if (encoder != null) {
            encoder.destroy();
            encoder = null;
        }
    }

    @Override
    public AudioResponse getAudioWithEntityName(AudioRequest audioRequest) throws SpeechServiceException {
        long beginTime = System.currentTimeMillis();
        try {
            log(getClass(), LogEnum.LogPriority.debug, "start getAudioWithEntityName request to cloud.");
            // SpeechServiceConfig.getProperty resolves this key to the SPEECH base property
            // followed by the audio path.
            StringBuilder builder = new StringBuilder(getConfig().getProperty("service.speech.cloud.audio.url"));
            //Add query string to url
            builder.append("?format=")
                .append(audioRequest.getFormat())
                .append("&locale=")
                .append(audioRequest.getLocale().toString());
            // Each optional parameter is added only when non-null and non-empty, with its value
            // URL-encoded as UTF-8, while format and locale go in unencoded; for example a name of
            // Cafe Ole and no address gives ?format=F&locale=L&entity=Cafe+Ole.
            if (audioRequest.getName() != null && audioRequest.getName().length() > 0) {
                builder.append("&entity=")
                    .append(URLEncoder.encode(audioRequest.getName(), "UTF-8"));
            }
            if (audioRequest.getAddress() != null) {
                if (audioRequest.getAddress().getHouseNumber() != null && audioRequest.getAddress().getHouseNumber().length() > 0) {
                    builder.append("&houseNumber=")
                        .append(URLEncoder.encode(audioRequest.getAddress().getHouseNumber(), "UTF-8"));
                }
                if (audioRequest.getAddress().getStreet() != null && audioRequest.getAddress().getStreet().getFormattedName() != null &&
                    audioRequest.getAddress().getStreet().getFormattedName().length() > 0) {
                    builder.append("&street=")
                        .append(URLEncoder.encode(audioRequest.getAddress().getStreet().getFormattedName(), "UTF-8"));
                }
                if (audioRequest.getAddress().getCity() != null && audioRequest.getAddress().getCity().length() > 0) {
                    builder.append("&city=")
                        .append(URLEncoder.encode(audioRequest.getAddress().getCity(), "UTF-8"));
                }
                if (audioRequest.getAddress().getState() != null && audioRequest.getAddress().getState().length() > 0) {
                    builder.append("&state=")
                        .append(URLEncoder.encode(audioRequest.getAddress().getState(), "UTF-8"));
                }
            }
            //handle the retrieve url
            String url = builder.toString();
            log(getClass(), LogEnum.LogPriority.debug, "search url: " + url);
            // The request's service context is passed through to the network layer with the URL.
            NetworkResponse networkResponse = HttpNetwork.getInstance().get(url, audioRequest.getContext());
            byte[] responseData = networkResponse.data;
            AudioResponse audioResponse = new AudioResponse();
            audioResponse.setStatus(new ServiceStatus());
            if (responseData != null && responseData.length > 0) {
                // A non-empty body is parsed as JSON, and the request's name, address and locale
                // are copied onto the response.
                audioResponse.fromJSonPacket(new JSONObject(new String(responseData)));
                audioResponse.setName(audioRequest.getName());
                audioResponse.setAddress(audioRequest.getAddress());
                audioResponse.setLocale(audioRequest.getLocale());
            } else {
                // With a missing or empty body only the status is filled from the network
                // response, so no parsed audio data is present.
                audioResponse.getStatus().fromNetworkResponse(networkResponse);
            }
            return audioResponse;
        } catch (Throwable thr) {
            // Catching Throwable also wraps encoding, network and JSON parsing errors in the
            // single checked exception type.
            throw new SpeechServiceException(thr);
        } finally {
            // Runs on success and failure alike, logging elapsed milliseconds.
            log(getClass(), LogEnum.LogPriority.debug, "finish getAudioWithEntityName request to cloud, and cost time is " +
                (System.currentTimeMillis() - beginTime));
        }
    }

}
