/*
 * Declares head-unit display commands whose parameters carry JsonKey names. If MqttMessenger is
 * the proxy handler, each call becomes a JSON-RPC request on uma/narwhal/hu, since no method has a
 * TTSTopics or Accessory annotation.
 */
package com.fenvovel.lahaina;

import java.util.Map;

public interface MqttProxy {
    /**
     * The JSON key comes from the annotation, not the parameter name, so duraton is sent as
     * duration.
     */
    void ShowDialog(@JsonKey(name="itemTag") String itemTag,
                    @JsonKey(name="duration") int duraton,
                    @JsonKey(name="text") String text,
                    @JsonKey(name="buttons") int buttons,
                    @JsonKey(name="buttonTexts") String[] buttonTexts,
                    @JsonKey(name="buttonDismiss") boolean[] buttonDismiss);

    /**
     * Methods without parameters send an empty params object.
     */
    void HideInterstitial();

    void ShowInterstitial();

    void DismissDialog();

    void ChangeTemplate(@JsonKey(name = "type") int type);

    void PopulateTemplate(@JsonKey(name = "fields") Map[] fields);

    void UpdateScroll(@JsonKey(name = "fields") Map[] fields);

    void ChangeVisibility(@JsonKey(name="show") String[] shows,
                          @JsonKey(name="hide") String[] hides);

    void ChangeButtons(@JsonKey(name="enabled") String[] enables,
                       @JsonKey(name="disabled") String[] disables);

    void PopulateList(@JsonKey(name="listname") String listname,
                      @JsonKey(name="data") Map[] data);

    void PopulateSwitch(@JsonKey(name="name") String name,
                        @JsonKey(name="initial") int initial);

    void SetKeyboardText(@JsonKey(name="name") String name,
                         @JsonKey(name="text") String text);

}
