package com.fenvovel.speech.recognition;

import android.app.Application;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkResponse;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.speech.RecognitionListener;
import com.fenvovel.speech.RecognitionListener.SpeechEvent;
import com.fenvovel.speech.SpeechServiceManager;
import com.fenvovel.speech.speex.SpeexEncoder;
import com.fenvovel.speech.vo.SpeechResponse;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import org.apache.http.entity.ByteArrayEntity;
import org.json.JSONObject;

/**
 * Cloud speech recognition session: records the microphone (16 kHz, 16-bit mono) on its own
 * thread until {@link #stop()} or at most {@link #MAX_RECORD_MS}, then posts the audio to the
 * recognition URL of the speech config with the map centre and the number of results wanted, and
 * hands the server's answer to the listener. The listener hears onStart when recording begins,
 * the volume of each buffer, onEnd when recording ends, then either the result, onNetworkError,
 * or onError. The
 * audio goes as plain PCM; the encoder handed in is the caller's to release.
 */
public enum Recognition {
    INSTANCE;

    static final int SAMPLE_RATE = 16000;
    static final long MAX_RECORD_MS = 10 * 1000;

    private volatile boolean recording;
    private volatile Thread worker;

    public synchronized void start(final Application application, final ServiceContext context, final LatLon centerLocation,
            SpeexEncoder encoder, final int maxResultNum, final RecognitionListener listener) {
        recording = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                recognize(context, centerLocation, maxResultNum, listener);
            }
        }, "SpeechRecognition");
        worker.start();
    }

    private synchronized void endRecording() {
        if (worker == Thread.currentThread()) {
            recording = false;
        }
    }

    /**
     * Ends the recording; the audio taken so far is still sent.
     */
    public synchronized void stop() {
        recording = false;
    }

    private void recognize(ServiceContext context, LatLon centerLocation, int maxResultNum, RecognitionListener listener) {
        byte[] audio;
        try {
            audio = record(listener);
        } catch (Throwable t) {
            log(LogEnum.LogPriority.warn, "recording failed.", t);
            endRecording();
            listener.onSpeechEvent(SpeechEvent.onError);
            return;
        }
        listener.onSpeechEvent(SpeechEvent.onEnd);
        try {
            StringBuilder url = new StringBuilder(SpeechServiceManager.getInstance().getConfig()
                    .getProperty("service.speech.cloud.recognition.url"));
            url.append("?format=pcm&sample_rate=").append(SAMPLE_RATE).append("&max_results=").append(maxResultNum);
            if (centerLocation != null) {
                url.append("&lat=").append(centerLocation.getLat()).append("&lon=").append(centerLocation.getLon());
            }
            HashMap<String, String> headers = new HashMap<String, String>();
            headers.put("content-type", "audio/L16; rate=" + SAMPLE_RATE);
            NetworkResponse response = HttpNetwork.getInstance().post(url.toString(), headers, context, new ByteArrayEntity(audio));
            if (response.data == null || response.data.length == 0) {
                listener.onSpeechEvent(SpeechEvent.onNetworkError);
                return;
            }
            SpeechResponse speechResponse = new SpeechResponse();
            speechResponse.fromJSonPacket(new JSONObject(new String(response.data, "UTF-8")));
            listener.onSpeechResult(speechResponse);
        } catch (Throwable t) {
            log(LogEnum.LogPriority.warn, "recognition request failed.", t);
            listener.onSpeechEvent(SpeechEvent.onNetworkError);
        }
    }

    private byte[] record(RecognitionListener listener) {
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT),
                SAMPLE_RATE / 5 * 2);
        AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        ByteArrayOutputStream audio = new ByteArrayOutputStream();
        try {
            recorder.startRecording();
            listener.onSpeechEvent(SpeechEvent.onStart);
            byte[] buffer = new byte[bufferSize];
            long started = System.currentTimeMillis();
            while (recording && worker == Thread.currentThread() && System.currentTimeMillis() - started < MAX_RECORD_MS) {
                int read = recorder.read(buffer, 0, buffer.length);
                if (read < 0) {
                    throw new IllegalStateException("AudioRecord.read returned " + read);
                }
                audio.write(buffer, 0, read);
                listener.onSpeechVolume(volumeOf(buffer, read));
            }
        } finally {
            endRecording();
            recorder.release();
        }
        return audio.toByteArray();
    }

    /**
     * Peak level of a buffer of little-endian 16-bit samples, 0 to 100.
     */
    static int volumeOf(byte[] buffer, int length) {
        int peak = 0;
        for (int i = 0; i + 1 < length; i += 2) {
            peak = Math.max(peak, Math.abs((short) ((buffer[i] & 0xff) | (buffer[i + 1] << 8))));
        }
        return peak * 100 / 32768;
    }

    private static void log(LogEnum.LogPriority priority, String message, Throwable t) {
        LogManager.getInstance().log(LogEnum.FunctionalDomain.speech, LogEnum.LogType.trace, priority, null,
                Recognition.class.getName(), message, t);
    }
}
