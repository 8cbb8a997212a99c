/*
 * Offline speech service singleton that synthesizes audio locally through TtsManager, while both
 * recognition methods always throw. getAudioWithEntityName passes the request's name, address
 * parts and chat message, each with its own dictionary type, through one helper that writes
 * synthesized bytes into a shared ByteArrayOutputStream. The collected bytes are then wrapped as a
 * single Audio in an AudioResponse that echoes the request fields.
 */
package com.fenvovel.speech;

import android.app.Application;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.speech.tts.DictionaryType;
import com.fenvovel.speech.tts.TtsManager;
import com.fenvovel.speech.vo.Audio;
import com.fenvovel.speech.vo.AudioRequest;
import com.fenvovel.speech.vo.AudioResponse;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * The embedded speech service.
 */
public class EmbeddedSpeechService extends AbstractSpeechService {

    private static EmbeddedSpeechService instance = new EmbeddedSpeechService();

    private EmbeddedSpeechService() {
    }

    public static EmbeddedSpeechService getInstance() {
        return instance;
    }

    /**
     * Null or empty text is skipped; when appendToOutputStream is false, everything already in the
     * stream is discarded first, so this text's audio replaces it.
     */
    private void getAndAppendAudioToStream(String text, DictionaryType audioDictionaryType, ByteArrayOutputStream outputStream, boolean appendToOutputStream) {
        if (text != null && text.length() > 0) {
            log(getClass(), LogEnum.LogPriority.debug, "Text for Audio Generation=" + text + ", Type=" + audioDictionaryType.toString());
            byte[] byteArray = TtsManager.getInstance().toSpeech(text, audioDictionaryType);
            log(getClass(), LogEnum.LogPriority.debug, "Audio length = " + byteArray.length);

            // Discard previously generated audio unless appending
            if (!appendToOutputStream) outputStream.reset();

            outputStream.write(byteArray, 0, byteArray.length);
        }
    }

    @Override
    public void startRecognition(Application application, ServiceContext context, LatLon centerLocation, int maxResultNum, RecognitionListener listener)
        throws SpeechServiceException {
        throw new SpeechServiceException("Embedded speech service version doesn't support startRecognition");
    }

    @Override
    public void stopRecognition() throws SpeechServiceException {
        throw new SpeechServiceException("Embedded speech service version doesn't support stopRecognition");
    }

    @Override
    public AudioResponse getAudioWithEntityName(AudioRequest audioRequest) throws SpeechServiceException {
        long beginTime = System.currentTimeMillis();
        try {
            log(getClass(), LogEnum.LogPriority.debug, "start getAudioWithEntityName embedded request.");
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // The call order fixes the order of audio in the stream: name, house number, street,
            // city, state.
            getAndAppendAudioToStream(audioRequest.getName(), DictionaryType.ENTITY, outputStream, true);

            if (audioRequest.getAddress() != null) {
                getAndAppendAudioToStream(audioRequest.getAddress().getHouseNumber(), DictionaryType.BASE, outputStream, true);
                // A missing street becomes null text, which the helper skips.
                getAndAppendAudioToStream(audioRequest.getAddress().getStreet() != null ? audioRequest.getAddress().getStreet().getFormattedName() : null,
                    DictionaryType.STREET, outputStream, true);
                getAndAppendAudioToStream(audioRequest.getAddress().getCity(), DictionaryType.CITY, outputStream, true);
                getAndAppendAudioToStream(audioRequest.getAddress().getState(), DictionaryType.STATE, outputStream, true);
            }
            // The chat message is not appended: when non-empty it resets the stream, so the result
            // holds only chat audio; when null or empty, the name and address audio is kept, so a
            // name plus a chat message yields chat audio alone.
            getAndAppendAudioToStream(audioRequest.getChatMessage(), DictionaryType.CHAT, outputStream, false);

            AudioResponse audioResponse = new AudioResponse();
            audioResponse.setAddress(audioRequest.getAddress());
            audioResponse.setLocale(audioRequest.getLocale());
            audioResponse.setName(audioRequest.getName());
            audioResponse.setChatMessage(audioRequest.getChatMessage());

            byte[] audioByteArray = outputStream.toByteArray();
            outputStream.close();
            ArrayList<Audio> audios = new ArrayList<>(1);
            // toByteArray never returns null, so the list always holds one Audio, with zero bytes
            // when no text was given.
            if (audioByteArray != null) {
                Audio audio = new Audio();
                audio.setData(audioByteArray);
                audios.add(audio);
            }
            audioResponse.setAudios(audios);
            return audioResponse;
        } catch (Throwable thr) {
            // TTS and stream failures surface as SpeechServiceException.
            throw new SpeechServiceException(thr);
        } finally {
            log(getClass(), LogEnum.LogPriority.debug, "finish getAudioWithEntityName embedded request, and cost time is " +
                (System.currentTimeMillis() - beginTime));
        }
    }

}
