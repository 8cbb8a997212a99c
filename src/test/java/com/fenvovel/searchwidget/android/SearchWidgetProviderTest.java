package com.fenvovel.searchwidget.android;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.app.resource.Resource;
import com.fenvovel.scout.app.ScoutApplication;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.context.ScoutContextHelper;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A home-screen widget update draws the widget: search box, category buttons and the home/work
 * set-up slots.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchWidgetProviderTest {

    /**
     * The app process the widget runs in, its boot left out.
     */
    static class AppProcess extends ScoutApplication {
        AppProcess(Context base) {
            attachBaseContext(base);
        }
    }

    @Test
    public void updateDrawsTheWidget() {
        Application app = RuntimeEnvironment.getApplication();
        new AppProcess(app);
        ScoutContextHelper.getInstance().getScoutAppInfo().setAppContext(app);
        AppEnvAsset env = AppEnvAsset.getInstance();
        env.resourceChanged(new Resource("app/environment/" + env.getCurEnvName() + "/environment.json",
                env.getLocalHostList(env.getCurEnvName()).toString().getBytes(StandardCharsets.UTF_8), true, null, null));
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(SearchWidgetProviderHalf.class, R.layout.searchwidget_compact);

        View view = shadowOf(manager).getViewFor(id);
        assertNotNull(view.findViewById(R.id.searchwidget_onebox_cat));
        assertNotNull(view.findViewById(R.id.searchwidget_coffee));
        assertNotNull(view.findViewById(R.id.searchwidget_setup_home_container));
    }
}
