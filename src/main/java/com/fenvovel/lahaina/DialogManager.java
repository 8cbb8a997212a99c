/*
 * Shows dialogs through the messenger and routes button clicks back to a callback for each dialog.
 * showDialog stores the callback under its itemTag, then sends ShowDialog through a proxy whose
 * calls go to the messenger. The constructor registers this object with that messenger, which
 * reports clicks to onDialogButtonClick. That method looks up the tag, runs the callback once and
 * removes it.
 */
package com.fenvovel.lahaina;

import com.fenvovel.core.app.TnApplication;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;

public class DialogManager implements MqttMessenger.DialogListener {
    public static final String SERVICE_NAME = DialogManager.class.getCanonicalName();

    public interface DialogManagerCallback {
        public void onDialogButtonClick(String itemTag, String extra);
    }

    /**
     * Hashtable rejects null keys and values, so a null itemTag or callback makes showDialog throw
     * NullPointerException; reusing a tag replaces the older callback.
     */
    private Map<String, DialogManagerCallback> callbackMap = new Hashtable<String, DialogManagerCallback>();

    public interface DialogProxy {
        public void ShowDialog(@JsonKey(name = "itemTag") String itemTag,
                               @JsonKey(name = "duration") int duration,
                               @JsonKey(name = "text") String text,
                               @JsonKey(name = "buttons") int numButtons,
                               @JsonKey(name = "buttonTexts") String[] buttonTexts,
                               @JsonKey(name = "buttonDismiss") boolean[] buttonDismiss
        );
    }

    protected DialogProxy dialogProxy = null;

    public DialogManager(MqttMessenger messenger) {
        messenger.setDialogListener(this);
        dialogProxy = (DialogProxy) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{DialogProxy.class}, messenger);

    }
    public static DialogManager getDialogManager() {
        return (DialogManager)TnApplication.application.getSystemService(SERVICE_NAME);
    }

    public void showDialog(String itemTag, String text, String[] buttonTexts, DialogManagerCallback callback) {
        callbackMap.put(itemTag, callback);

        // buttonTexts must be non-null; duration is 0, and the dismiss flags are {true, false}
        // whatever the button count.
        dialogProxy.ShowDialog(itemTag, 0, text, buttonTexts.length, buttonTexts,
                new boolean[] { true, false });
    }

    @Override
    public void onDialogButtonClick(Map<String, Object> obj) {
        // A message without itemTag throws NullPointerException here; an unknown tag is ignored,
        // and extra is passed as null.
        String itemTag = obj.get("itemTag").toString();
        DialogManagerCallback callback = callbackMap.get(itemTag);

        if (callback != null) {
            callback.onDialogButtonClick(itemTag, null);
            callbackMap.remove(itemTag);
        }
    }
}
