/*
 * Wraps a click listener so that each click first asks for a beep and then runs the wrapped
 * listener. The beep is sent through a dynamic proxy of a private interface whose invocation
 * handler is the MQTT messenger, so a call to InteractionEvent reaches that messenger together
 * with its method and argument. Nothing is sent unless the screen configuration has beep sounds
 * enabled.
 */
package com.fenvovel.lahaina.view;

import android.view.View;

import com.fenvovel.lahaina.JsonKey;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.ScreenConfigManager;

import java.lang.reflect.Proxy;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClickBeepGenerator implements View.OnClickListener {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private static BeepSoundInterface beepGenerator = null;
    private View.OnClickListener listener = null;

    public ClickBeepGenerator(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        logger.debug("Widget clicked {}", v);
        sendBeep(1);
        // The beep request comes before the wrapped listener runs, and the wrapped listener must
        // not be null.
        listener.onClick(v);
    }

    private static BeepSoundInterface getBeepGenerator() {
        // The proxy is created on first use and cached in the static field, so every instance
        // shares it.
        if (beepGenerator == null) {
            MqttMessenger mqtt = MqttMessenger.getMqttMessenger();
            beepGenerator = (BeepSoundInterface) Proxy.newProxyInstance(mqtt.getClass().getClassLoader(), new Class[]{BeepSoundInterface.class}, mqtt);
        }
        return beepGenerator;
    }


    public static void sendBeepForTapGesture() {
        sendBeep(1);
    }


    public static void sendBeep(
            int type) {
        if (ScreenConfigManager.getInstance().isBeepSoundEnabled()) {
            logger.debug("onClickListener tap:  send beep sound "
    );
            // For taps and clicks the type passed here is 1.
            getBeepGenerator().InteractionEvent(type);
        }
    }

    private interface BeepSoundInterface {
        /**
         * The JsonKey annotation names the argument "type" for the messenger handling the call.
         */
        void InteractionEvent(
                @JsonKey(name = "type") int type);
    }
}
