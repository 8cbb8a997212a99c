package com.fenvovel.lahaina;

import com.google.gson.Gson;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.reduce.FrenchAssetsEnum;
import com.fenvovel.lahaina.reduce.MQTTNotification;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.UJBCVersionManager;
import com.fenvovel.receipts.UserReceiptManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.renretor.channel.mqtt.MQTTClient;

public class MqttMessenger implements InvocationHandler {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    public static final String SERVICE_NAME = MqttMessenger.class.getName();

    /**
     * Set only by doConnect; until then connect creates the client but never opens a connection,
     * so queued messages wait.
     */
    private boolean serviceConnected = false;

    /**
     * One queued outgoing message; bytes holds the JSON text, which is turned into bytes only when
     * published.
     */
    private class Msg{
        public final String topic;
        public final String bytes;

        public Msg(String topic_, String bytes_) {
            topic = topic_;
            bytes = bytes_;
        }
    }

    private SendListener sendListener;

    private MQTTClient mClient = null;

    /**
     * Updated from the connection callbacks; it decides whether a new message is published now or
     * a connection is requested first.
     */
    private boolean mIsConnected = false;

    public interface MessageListener {
        public void handleNotification(String method, Map<String, Object> params);
    }

    public interface DataMashupListener {
        void onDataMashup(Map<String, Object> params);
    }

    public interface VRListener {
        void vrStart();

        void vrTransition(Map<String, Object> params);

        void vrAction(Map<String, Object> params);

        void vrComplete(Map<String, Object> params);

        void vrCancel(Map<String, Object> params);

        void vrDriverRequest(String id, Map<String, Object> params);
    }

    public interface MiscButtonListener{
        void onTitleBarClicked();

        void onBackButtonClicked();
    }

    public interface ExtraListener{
        void onExtra(String method, Map<String, Object> params);
    }

    public interface SessionChangedListener{
        void onSessionChanged();
    }

    public interface DialogListener{
        void onDialogButtonClick(Map<String, Object> params);
    }

    /**
     * Guards only the listener field; the other listener fields are set without it.
     */
    private Object sync = new Object();
    private MessageListener listener = null;

    public interface ReceivedMessageListener {
        public void onMethod(String occur_time, String method, String name, String content);
        public void onSend(String occur_time, String method, String name, String content);
    }

    private DataMashupListener dataMashupListener = null;
    private VRListener vrlistener = null;
    private MiscButtonListener miscButtonListener = null;
    private ExtraListener extraListener = null;
    private SessionChangedListener sessionChangedListener = null;

    private ReceivedMessageListener receivedMessageListener = null;

    private DialogListener dialogListener = null;
    /**
     * Guards the messages queue, both when appending and when draining.
     */
    private Object msgLock = new Object();

    private List<Msg> messages = new LinkedList<Msg>();

    public static String localAssets(String path){
        String base = "@APP/scout/assets/";
        String str = base + path;
        if ( TnApplication.application.getResources().getConfiguration().locale.getLanguage().equals("fr")){
            String fileNames[] = path.split("/");
            String file = fileNames[fileNames.length -1 ];
            // Drops the last four characters, which assumes an extension such as .png; a final
            // segment shorter than four characters throws StringIndexOutOfBoundsException.
            file = file.substring(0, file.length() - 4);
            if (fileNames.length > 1){
                for (int i=0; i<fileNames.length - 1; ++i){
                    base = base + fileNames[i] + "/";
                }
            }
            // The French name always ends in _fr.png, whatever extension the original had.
            base += file +"_fr.png";
            if (FrenchAssetsEnum.existsInFrench(file)){
                return base;
            }
        }
        return str;
    }

    public void doConnect(){
        serviceConnected = true;
        connect();
    }
    /**
     * The client is created once and reused. A connection is attempted only while not connected
     * and after doConnect, and incoming publishes go to onReceivedMessage.
     */
    public void connect(){
        if(mClient == null){
            mClient = new MQTTClient(new MQTTClient.MessageListener() {
                @Override
                public void onPublish(String topic, byte[] bytes) {
                    onReceivedMessage(topic, bytes);
                }
            });
        }

        if(!mIsConnected && serviceConnected){
            logger.debug("connect mqtt client");
            mClient.connect("127.0.0.1", 7050, new MQTTClient.ConnectionListener() {
                @Override
                public void onConnected() {
                    clientConnected(true);
                }

                @Override
                public void onDisconnected() {
                   clientConnected(false);
                }

                // A failure leaves mIsConnected false, so a later connect call attempts the
                // connection again.
                @Override
                public void onFailure(Throwable throwable) {

                }
            });
        }
    }

    /**
     * On connect, subscribes to the incoming topic and flushes messages queued while disconnected;
     * on disconnect, unsubscribes.
     */
    private void clientConnected(boolean isConnected){
        mIsConnected = isConnected;
        if(isConnected){
            mClient.subscribe("uma/narwhal/hs", MQTTClient.QoS.AT_LEAST_ONCE);
            sendMessage();
        }
        else {
            mClient.unsubscribe(new String[]{"uma/narwhal/hs"});
        }
    }

    public boolean IsConnected(){
        return mIsConnected;
    }

    public void setReceivedMessageListener(ReceivedMessageListener l){
        receivedMessageListener = l;
    }

    public void setMessageListener(MessageListener l) {
        synchronized (sync) {
            listener = l;
        }
    }

    public void setDataMashupListener(DataMashupListener l){
        logger.debug("JW MqttMessenger setDataMashupListener {}", l);
        dataMashupListener = l;
        // Registering this listener, or the VR listener, also starts a connection if none is up,
        // though that still depends on doConnect having run.
        if(!IsConnected()) {
            connect();
        }
    }

    public void setVRListener(VRListener l){
        vrlistener = l;
        if(!IsConnected()) {
            connect();
        }
    }

    public void setSessionChangedListener(SessionChangedListener l){
        sessionChangedListener = l;
    }

    public void setExtraListener(ExtraListener l){
        extraListener = l;
    }

    public void setMiscButtonListener(MiscButtonListener l){
        miscButtonListener = l;
    }

    public void setDialogListener(DialogListener l){
        dialogListener = l;
    }

    /**
     * Runs a string through the same parsing and dispatch as MQTT traffic; the /hu topic is only
     * logged.
     */
    public void receiveMessage(String content){
        onReceivedMessage("/hu",content.getBytes());
    }

    private void onReceivedMessage(String topic, byte[] content){
        Gson gson = new Gson();
        MQTTNotification notification = null;

        String orgStr = "" + topic;
        String str = "" + new String(content);
        logger.debug("JW RECV: topic = {} , content = {} " ,orgStr, str);

        try {
            // Malformed JSON is logged and dropped, and so is a null result or a notification
            // without a method.
            notification = gson.fromJson(new String(content), MQTTNotification.class);
        } catch (Exception e) {
            logger.error("MqttMessager Json format errorMessage =  {} ,  error = {} " , e.getMessage(),e);
            return;
        }

        if (notification == null || notification.getMethod() == null) {
            return;
        }else {
            logger.debug("JW RECV: method {}",notification.getMethod());
        }

        if(receivedMessageListener != null){
            // Timestamps use hour.minute.second in the default time zone, for example 14.05.09.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("HH.mm.ss");
            Date date = new Date();
            String sDate = sDateFormat.format(date);

            String name = (String)notification.getParams().get("name");
            receivedMessageListener.onMethod(sDate, notification.getMethod(), name, str);
        }

        // Dispatch order matters. SessionChange, SendVersion and a titlebar or hardbackbutton
        // ButtonTouch return here and reach no other listener. A ButtonTouch with any other name,
        // and DialogTouch, fall through to the checks below and then to the general
        // MessageListener.
        if ("SessionChange".equals(notification.getMethod())) {
            if(sessionChangedListener != null) {
                sessionChangedListener.onSessionChanged();
            }
            return;
        }
        else if ("SendVersion".equals(notification.getMethod())) {
            String version  = (String)notification.getParams().get("version");
            logger.debug("{} MqttMesenger: SendVersion - version = {} ", "UJBCVersionManagerTag", version );
            UJBCVersionManager.getUJBCVersionManager().setUjbcVersion(version);
            return;
        } else if ("ButtonTouch".equals(notification.getMethod())) {
            String name_ = (String)notification.getParams().get("name");
            // Button names match case-insensitively.
            if(name_ != null && "titlebar".equalsIgnoreCase(name_) ) {
                if(miscButtonListener != null) {
                    miscButtonListener.onTitleBarClicked();
                }
                return;
            } else if(name_ != null && "hardbackbutton".equalsIgnoreCase(name_)) {
                if(miscButtonListener != null) {
                    miscButtonListener.onBackButtonClicked();
                }
                return;
            }
        } else if ("DialogTouch".equals(notification.getMethod())) {
            if(dialogListener != null) {
                dialogListener.onDialogButtonClick(notification.getParams());
            }
        }

        // DataMashup and VerifyTimestamp are handled whatever the VR state. Every other method
        // enters the VR branch only when a VR listener is set, SPIService.isTouchPadHU() is false
        // and PageManager does not report an ended subscription.
        if("DataMashup".equals(notification.getMethod())){
            logger.debug("JW onReceivedMessage DataMashup {}", dataMashupListener);
            if(dataMashupListener != null) {
                dataMashupListener.onDataMashup(notification.getParams());
            }
        } else if (notification.getMethod().equals("VerifyTimestamp")) {
            // String.valueOf accepts any parameter type and gives the text "null" when the key is
            // missing.
            final String timestamp = String.valueOf(notification.getParams().get("timestamp")) ;
            UserReceiptManager.getInstance().checkTrialStartTimestamp(timestamp);
            UJBCVersionManager.getUJBCVersionManager().requestVersion();
            ErrorManager.getErrorManager().handleVerifyTimestamp(timestamp);
        } else if (vrlistener != null && !SPIService.isTouchPadHU() && !PageManager.getPageManager().isEndSubscription()) {
            if ("VRStart".equals(notification.getMethod())) {
                vrlistener.vrStart();
            } else if ("VRTransition".equals(notification.getMethod())) {
                vrlistener.vrTransition(notification.getParams());
            } else if ("VRAction".equals(notification.getMethod())) {
                vrlistener.vrAction(notification.getParams());
            } else if ("VRComplete".equals(notification.getMethod())) {
                vrlistener.vrComplete(notification.getParams());
            } else if ("VRCancel".equals(notification.getMethod())) {
                vrlistener.vrCancel(notification.getParams());
            } else if ("VRDriverRequest".equals(notification.getMethod())) {
                vrlistener.vrDriverRequest(notification.getId(), notification.getParams());
            } else if ("RequestExtraInfo".equals(notification.getMethod())) {
                if(extraListener != null) {
                    extraListener.onExtra(notification.getId(),notification.getParams());
                }
            }
        }

        // Every notification that did not return early reaches this point, including DataMashup,
        // VerifyTimestamp and VR methods already handled above, so the general listener sees them
        // too.
        MessageListener l = null;
        synchronized (sync) {
            logger.debug("JW Mqtt {}, {}, {}", listener, notification.getMethod(), (String)notification.getParams().get("name"));
            l = listener;
        }

        // Without a registered listener, reduce mode routes the notification to the top page
        if(l == null){
            PageManager pageManager = PageManager.getPageManager();
            if(pageManager.isInReduceMode() && pageManager.getDispatchedPage() != null){
                // The page object for the history's top model is cast to ReducePage, so in reduce
                // mode that page must be one.
                PageModel pageModel = (PageModel) pageManager.getHistory().top();
                if(pageModel != null) {
                    ReducePage reducePage = (ReducePage) (pageManager.getPageObject(pageModel));
                    l = reducePage;
                }
            }
        }

        if(l != null) {
            l.handleNotification(notification.getMethod(), notification.getParams());
        }
    }

    /**
     * Drains the queue in insertion order while holding msgLock and publishes each message at
     * least once; it is only called once the client exists and is connected.
     */
    private void sendMessage(){
        Msg msg = null;
        synchronized (msgLock) {
            while(!messages.isEmpty()){
                msg = messages.remove(0);
                logger.debug("JW send Msg {}, {}", msg.topic, msg.bytes);
                mClient.publish(msg.topic, msg.bytes.getBytes(), MQTTClient.QoS.AT_LEAST_ONCE);
            }
        }
    }

    /**
     * Queues the message first so nothing is lost while disconnected; in that case it only
     * requests a connection, and clientConnected flushes the queue once it succeeds.
     */
    private void sendMessage(String topic, String content){
        synchronized (msgLock){
            messages.add(new Msg(topic, content));
        }
        if(mIsConnected){
            sendMessage();
        }
        else{
            connect();
        }
    }

    public static MqttMessenger getMqttMessenger() {
        return (MqttMessenger) TnApplication.application.getApplicationContext().getSystemService(SERVICE_NAME);
    }

    /**
     * Returns null to the proxy caller whatever the method, after building and queueing the
     * message.
     */
    @Override
    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {

        String topic = "uma/narwhal/hu";
        if(method.isAnnotationPresent(TTSTopics.class) ) {
            topic = "uma/narwhal/tts";
        }
        // Checked after TTSTopics, so a method carrying both annotations is sent on the accessory
        // topic.
        if(method.isAnnotationPresent(Accessory.class) ){
            topic = "uma/jsonrpc/accessory";
        }
        String methodName = method.getName();

        boolean needComma = false;
        StringBuilder sb = new StringBuilder();
        Annotation[][] annotations = method.getParameterAnnotations();
        String requestId = null;
        String response = null;
        if(objects != null) {
            for (int i = 0; i < objects.length; ++i) {
                Annotation[] paramAnnotation = annotations[i];
                for (int j = 0; j < paramAnnotation.length; ++j) {
                    Annotation a = paramAnnotation[j];
                    // Parameters without a JsonKey or RequestId annotation are ignored, and params
                    // keys follow the parameter order.
                    if(a.annotationType() == JsonKey.class){
                        String key = ((JsonKey)a).name();
                        Gson gson = new Gson();
                        if (key.equals("RequestId")){
                            // Gson serialises the value, so an int 5 gives 5 and a string gives a
                            // quoted JSON string.
                            requestId = gson.toJson(objects[i]);
                        }else {
                            if (!needComma) {
                                needComma = true;
                            } else {
                                sb.append(",");
                            }
                            sb.append("\"" + key + "\":");
                            String val = gson.toJson(objects[i]);
                            sb.append(val);
                        }
                    } else if(a.annotationType() == RequestId.class){
                        // The value is concatenated without JSON encoding, so a string id is sent
                        // unquoted.
                        response = "" + objects[i];
                    }
                }
            }
        }

        String responseHeader = null;
        // A response has no method name, and any JsonKey RequestId is then ignored; an id of 7
        // gives {"jsonrpc":"2.0", "id":7, "result":{...}}.
        if(response != null) {
            responseHeader = "{\n\"jsonrpc\":\"2.0\", \n\"id\":" + response + ",\n\"result\"";
        }
        else {
            // A method Foo with one argument annotated @JsonKey(name="type") and value 3 sends
            // {"jsonrpc":"2.0", "method":"Foo", "params":{"type":3}}, spread over several lines.
            responseHeader = "{\n\"jsonrpc\":\"2.0\", \n\"method\":\"" + methodName + "\",\n";
            if (requestId != null) {
                responseHeader = responseHeader + "\"id\":" + requestId + ",\n";
            }
            responseHeader = responseHeader + "\"params\"";
        }
        String responseBody = sb.toString();
        StringBuilder builder = new StringBuilder();
        builder.append(responseHeader);
        builder.append(":{\n");
        builder.append(responseBody);
        builder.append("\n}\n}");
        String content = "" + builder.toString();

        // Both listeners get the exact text before it is queued, whether or not it is published
        // right away.
        if(sendListener != null){
            sendListener.onSend(content);
        }

        if(receivedMessageListener != null){
            SimpleDateFormat sDateFormat = new SimpleDateFormat("HH.mm.ss");
            Date date = new Date();
            String sDate = sDateFormat.format(date);

            receivedMessageListener.onSend(sDate, methodName, "", content);

        }
        // Never waits on the connection: the text is queued, or published if already connected,
        // and the call returns.
        sendMessage(topic, content);
        return null;
    }

    public interface SendListener{
        void onSend(String content);
    }
}
