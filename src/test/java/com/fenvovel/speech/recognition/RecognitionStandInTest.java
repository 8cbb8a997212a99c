package com.fenvovel.speech.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.speech.RecognitionListener;
import com.fenvovel.speech.SpeechServiceConfig;
import com.fenvovel.speech.SpeechServiceManager;
import com.fenvovel.speech.speex.SpeexEncoder;
import com.fenvovel.speech.vo.SpeechResponse;
import com.fenvovel.standin.StandInBackend;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A voice search session: the microphone is recorded until stopped, the audio goes to the
 * recognition URL, and the listener hears the events and the server's answer (the stand-in
 * recognises nothing).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecognitionStandInTest {

    @Test
    public void recordingIsSentAndTheAnswerReachesTheListener() throws Exception {
        StandInBackend backend = StandInBackend.start(0);
        try {
            SpeechServiceConfig config = new SpeechServiceConfig();
            config.put("SPEECH", backend.baseUrl());
            SpeechServiceManager.getInstance().init(config);
            final List<RecognitionListener.SpeechEvent> events = new CopyOnWriteArrayList<RecognitionListener.SpeechEvent>();
            final SpeechResponse[] result = new SpeechResponse[1];
            final CountDownLatch done = new CountDownLatch(1);
            RecognitionListener listener = new RecognitionListener() {
                @Override
                public void onSpeechEvent(SpeechEvent event) {
                    events.add(event);
                    if (event == SpeechEvent.onError || event == SpeechEvent.onNetworkError) {
                        done.countDown();
                    }
                }

                @Override
                public void onSpeechResult(SpeechResponse response) {
                    result[0] = response;
                    done.countDown();
                }

                @Override
                public void onSpeechVolume(int volume) {
                }
            };
            LatLon center = new LatLon();
            center.setLat(37.79);
            center.setLon(-122.40);

            Recognition.INSTANCE.start((Application) RuntimeEnvironment.getApplication(), null, center, new SpeexEncoder(), 3, listener);
            Thread.sleep(200);
            Recognition.INSTANCE.stop();

            assertTrue(done.await(5, TimeUnit.SECONDS));
            assertEquals(RecognitionListener.SpeechEvent.onStart, events.get(0));
            assertEquals(RecognitionListener.SpeechEvent.onEnd, events.get(1));
            assertEquals(12204, result[0].getStatus().getStatusCode());
            assertNull(result[0].getCommand());
        } finally {
            backend.stop();
        }
    }
}
