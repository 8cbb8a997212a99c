package com.fenvovel.lahaina.screen;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.hardware.display.DisplayManager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.CallPlayer;
import com.fenvovel.lahaina.DataMashupManager;
import com.fenvovel.lahaina.DialogManager;
import com.fenvovel.lahaina.ErrorManager;
import com.fenvovel.lahaina.HUActivity;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.TTSPlayer;
import com.fenvovel.lahaina.VRManager;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.reduce.UJBCVersionManager;
import com.fenvovel.scout.app.ScoutApplication;
import com.fenvovel.scout.context.ScoutContextHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplayManager;
import org.robolectric.shadows.ShadowLooper;

import dagger.ObjectGraph;
import mortar.MortarScope;
import mortar.dagger1support.ObjectGraphService;

/**
 * The HU side of the application for the HU screen tests: the HU services in a Mortar root scope
 * as the application registers them, served by an application object whose start-up (phone
 * side) is not run, and HUActivity shown on a secondary display.
 */
final class HuHost {

    final MqttMessenger mm = new MqttMessenger();
    final PageManager pageManager = new PageManager();
    HUActivity hu;

    HuHost() throws Exception {
        final Application host = RuntimeEnvironment.getApplication();
        final ScoutApplication app = new ScoutApplication();
        Method attach = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
        attach.setAccessible(true);
        attach.invoke(app, new ContextWrapper(host) {
            @Override
            public Context getApplicationContext() {
                return app;
            }
        });
        MortarScope root = MortarScope.buildRootScope()
                .withService(ObjectGraphService.SERVICE_NAME, ObjectGraph.create(new LahainaModule()))
                .withService(SPIService.SERVICE_NAME, new SPIService())
                .withService(ErrorManager.SERVICE_NAME, new ErrorManager(mm))
                .withService(PageManager.SERVICE_NAME, pageManager)
                .withService(MqttMessenger.SERVICE_NAME, mm)
                .withService(VRManager.SERVICE_NAME, new VRManager(mm))
                .withService(TTSPlayer.SERVICE_NAME, new TTSPlayer(mm))
                .withService(UJBCVersionManager.SERVICE_NAME, new UJBCVersionManager(mm))
                .withService(CallPlayer.SERVICE_NAME, new CallPlayer(mm))
                .withService(DataMashupManager.SERVICE_NAME, new DataMashupManager(mm, pageManager))
                .withService(DialogManager.SERVICE_NAME, new DialogManager(mm))
                .withService(LayoutUpdateManager.SERVICE_NAME, new LayoutUpdateManager(mm))
                .build("Root");
        Field scope = TnApplication.class.getDeclaredField("rootScope");
        scope.setAccessible(true);
        scope.set(app, root);
        TnApplication.application = app;
        ScoutContextHelper.getInstance().getScoutAppInfo().setAppContext(app);
    }

    /** HUActivity on a 1280x720 HU display, in video mode. */
    void showVideo() {
        Application host = RuntimeEnvironment.getApplication();
        int id = ShadowDisplayManager.addDisplay("w1280dp-h720dp");
        Display display = ((DisplayManager) host.getSystemService(Context.DISPLAY_SERVICE)).getDisplay(id);
        hu = new HUActivity(TnApplication.application, display);
        hu.show();
        hu.onResume();
        pageManager.setMode("VIDEO_MODE", new Point(1280, 720));
        ShadowLooper.idleMainLooper();
    }

    /** Pushes a page and returns the texts shown on the HU. */
    List<String> push(String page, Object model) {
        pageManager.push(page, model);
        ShadowLooper.idleMainLooper();
        List<String> out = new ArrayList<>();
        texts(hu.getWindow().getDecorView(), out);
        return out;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
