/*
 * Sends text-to-speech requests through a dynamic proxy whose handler is the MqttMessenger.
 * playTts sends only while enabled, which starts false until enablePlayer is called. It prefixes
 * any text not starting with an escape character with a language tag, and passes prio as the
 * "expires" field. cancelTTS is sent whether or not the player is enabled.
 */
package com.fenvovel;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.JsonKey;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.TTSTopics;

import java.lang.reflect.Proxy;

public class TTSPlayer {
    public static final String SERVICE_NAME = TTSPlayer.class.getName();
    protected TTSProxy ttsProxy = null;
    private boolean isEnabled;

    public static TTSPlayer getPlayer() {
        return (TTSPlayer) TnApplication.application.getApplicationContext().getSystemService(SERVICE_NAME);
    }

    public void enablePlayer() {
        isEnabled = true;
    }

    public void disablePlayer() {
        isEnabled = false;
    }

    public TTSPlayer(MqttMessenger messenger) {
        ttsProxy = (TTSProxy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{TTSProxy.class}, messenger);
    }

    public void playTts(String text, int prio) {
        if (isEnabled) {
            // Text that already starts with an escape character is sent unchanged; null text
            // throws here.
            if (!text.startsWith("\u001B")) {
                text = "\u001B\\lang=enu\\" + text;
            }

            ttsProxy.TTS(text, prio);
        }
    }

    public void cancelTTS() {
        ttsProxy.TTSCancel();
    }

    public interface TTSProxy {
        @TTSTopics
        void TTS(@JsonKey(name = "text") String text, @JsonKey(name = "expires") int expires);

        @TTSTopics
        void TTSCancel();
    }
}
