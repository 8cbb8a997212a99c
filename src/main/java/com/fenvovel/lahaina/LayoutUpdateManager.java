/*
 * Tells a head-unit layout manager which views can be clicked, and sends layout-clear requests
 * over MQTT. The constructor wraps a MqttMessenger in a dynamic proxy of LayoutProxy, so
 * clearLayout becomes an accessory JSON-RPC message with an increasing RequestId.
 * updateLayout(View) walks the visible, enabled views and collects those with a click listener,
 * wrapping each listener in a ClickBeepGenerator once. It then hands the list to the
 * UMALayoutManager. The view update and the cursor and CD-ratio settings do nothing until
 * setLayoutManager has supplied a manager.
 */
package com.fenvovel.lahaina;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.view.ClickBeepGenerator;
import com.fenvovel.map.engine.GLMapSurfaceView;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uie.renretor.app.UMALayoutManager;

public class LayoutUpdateManager {
    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    public static final String SERVICE_NAME = LayoutUpdateManager.class.getName();
    /**
     * Calls on this proxy go to MqttMessenger.invoke, which builds the JSON-RPC text, queues it
     * and returns null.
     */
    private LayoutProxy layoutProxy;
    private UMALayoutManager layoutManager;
    /**
     * Id for the next ClearLayout request; it is read and then incremented.
     */
    private int curId=0;
    private LayoutUpdater layoutUpdater;

    /**
     * Accessory sends the call on the uma/jsonrpc/accessory topic, and the RequestId key goes into
     * the message's id field rather than into its params.
     */
    public interface LayoutProxy{
        @Accessory
        void ClearLayout(@JsonKey(name = "RequestId") int id);
    }

    public static LayoutUpdateManager getLayoutUpdateManager(){
        return (LayoutUpdateManager) TnApplication.application.getApplicationContext().getSystemService(SERVICE_NAME);
    }

    public LayoutUpdateManager(MqttMessenger mqttMessenger){
        // The messenger is the InvocationHandler, so every LayoutProxy call becomes an MQTT
        // message rather than running locally.
        LayoutProxy proxy = (LayoutProxy)Proxy.newProxyInstance(
                this.getClass().getClassLoader(),
                new Class[]{LayoutProxy.class},
                mqttMessenger);
        layoutProxy = proxy;
    }

    interface LayoutUpdater {
        void updateLayout();
    }

    public void setLayoutUpdater(LayoutUpdater layoutUpdater) {
        this.layoutUpdater = layoutUpdater;
    }

    public void updateLayout() {
        // Posting to the main looper makes the updater run on the UI thread, whatever thread calls
        // this. Without a HU presentation there is no updater and no layout to tell the HU of.
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (layoutUpdater != null) {
                    layoutUpdater.updateLayout();
                }
            }
        });
    }

    public void clearLayout(){
        // Sends the current id and then advances it: the first call goes out as {"jsonrpc":"2.0",
        // "method":"ClearLayout", "id":0, "params":{}} and the next one with id 1.
        layoutProxy.ClearLayout(curId++);
    }

    public void updateLayout(View contentView){
        // Does nothing for a null view, or before setLayoutManager has supplied a manager.
        if(layoutManager != null && contentView != null){
            List<View> allViews = getClickableViews(contentView, contentView.getWidth(), contentView.getHeight());
            StringBuilder sb = new StringBuilder();
            for (int i=0; i<allViews.size(); ++i){
                View view = allViews.get(i);
                // One line per collected view: x, y, width, height, visibility code, then
                // toString.
                sb.append("View[" + view.getX() + ", " + view.getY() + ", " + view.getWidth() + ", " + view.getHeight() + ", " + view.getVisibility() +"] " + view.toString() + "\n");
            }
            logger.trace("JW update layouts {}", sb.toString());
            layoutManager.updateLayoutWithViews(allViews);
        }
    }
    public enum CursorPattern{
        CP_A,
        CP_B,
        CP_C
    }

    public void setCursorPattern(CursorPattern pattern){
        if(layoutManager != null){
            // Each CursorPattern maps to the manager pattern with the same letter; without a
            // manager the setting is dropped, not stored for later.
            switch (pattern){
                case CP_A:
                    layoutManager.setCursorControl(UMALayoutManager.UMARTILayoutCursorControlPattern.PATTERN_A);
                    break;
                case CP_B:
                    layoutManager.setCursorControl(UMALayoutManager.UMARTILayoutCursorControlPattern.PATTERN_B);
                    break;
                case CP_C:
                    layoutManager.setCursorControl(UMALayoutManager.UMARTILayoutCursorControlPattern.PATTERN_C);
                    break;
            }
        }
    }

    public enum  CDRatio{
        CR_1, CR_2, CR_3
    }

    public void setCDRatio(CDRatio ratio){
        if(layoutManager != null){
            // CR_1 to CR_3 map to PATTERN_1 to PATTERN_3, and the setting is dropped when no
            // manager is set.
            switch (ratio){
                case CR_1:
                    layoutManager.setCDRatio(UMALayoutManager.UMARTILayoutCDRatioPattern.PATTERN_1);
                    break;
                case CR_2:
                    layoutManager.setCDRatio(UMALayoutManager.UMARTILayoutCDRatioPattern.PATTERN_2);
                    break;
                case CR_3:
                    layoutManager.setCDRatio(UMALayoutManager.UMARTILayoutCDRatioPattern.PATTERN_3);
                    break;
            }
        }
    }

    public void setLayoutManager(UMALayoutManager manager){
        layoutManager = manager;
    }

    /**
     * Depth-first, in child order. A GLMapSurfaceView, or any hidden or disabled view, adds
     * nothing, and its subtree is skipped. A leaf with a click listener is returned alone. A
     * clickable ViewGroup is listed before its clickable descendants. Example: a visible
     * LinearLayout with a listener, holding a clickable Button and a plain TextView, yields
     * [LinearLayout, Button].
     */
    private List<View> getClickableViews(View view, int width, int height) {
        List<View> buttons = new ArrayList<View>();
        if (!(view instanceof GLMapSurfaceView) && view.getVisibility() == View.VISIBLE && view.isEnabled()){
            View.OnClickListener listener = getOnClickListener(view);
            if( listener != null) {
                List<View> tmpButtons = new ArrayList<View>();
                // Wraps a listener at most once: a view whose listener is already a
                // ClickBeepGenerator is left alone, so repeated layout updates don't stack
                // wrappers around the original listener.
                if(!(listener instanceof ClickBeepGenerator)) {
                    logger.debug("JW Set beep listener for view {}", view);
                    view.setOnClickListener(
                            new ClickBeepGenerator(listener));
                }
                tmpButtons.add(view);
                if ((view instanceof ViewGroup)) {
                    buttons.addAll(tmpButtons);
                } else {
                    return tmpButtons;
                }
            }
            if (!(view instanceof ViewGroup)) {
                return buttons;
            }

            // Views that reach this point are visible, enabled ViewGroups, with or without a
            // listener, so the children of a non-clickable container are still searched.
            ViewGroup v = (ViewGroup) view;
            for (int i = 0; i < v.getChildCount(); i++) {
                View child = v.getChildAt(i);
                List<View> tmpButtons = new ArrayList<View>();
                tmpButtons.addAll(getClickableViews(child, width, height));
                buttons.addAll(tmpButtons);
            }
        }
        return buttons;
    }

    /**
     * Reads the click listener by reflection on View's mListenerInfo and its mOnClickListener
     * field. Returns null when the view has no ListenerInfo, when no click listener is set, or
     * when a reflection step throws, which is logged.
     */
    private View.OnClickListener getOnClickListener(View view) {
        View.OnClickListener onClickListener = null;
        try {
            Class<?> viewClass = Class.forName("android.view.View");
            Field listenerField = viewClass.getDeclaredField("mListenerInfo");
            Object listenerInfo = null;
            if (listenerField != null) {
                listenerField.setAccessible(true);
                listenerInfo = listenerField.get(view);
            }
            Class<?> listenInfoClass = Class.forName("android.view.View$ListenerInfo");
            Field clickListenerField = listenInfoClass.getDeclaredField("mOnClickListener");
            if ((clickListenerField != null) && (listenerInfo != null)) {
                onClickListener = (View.OnClickListener) clickListenerField.get(listenerInfo);
            }
        } catch (NoSuchFieldException e) {
            logger.error("Reflection", "No Such Field message = {} exception = {} ", e.getMessage(), e);
        } catch (IllegalAccessException e) {
            logger.error("Reflection", "Illegal Access message = {} exception = {} ", e.getMessage(), e);
        } catch (ClassNotFoundException e) {
            logger.error("Reflection", "Class Not Found message = {} exception = {} ", e.getMessage(), e);
        }
        return onClickListener;
    }
}
