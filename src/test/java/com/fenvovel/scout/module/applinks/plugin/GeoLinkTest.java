package com.fenvovel.scout.module.applinks.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.login.signup.SignUpActivity;
import com.fenvovel.scout.module.login.signup.SignUpDialogActivity;
import com.fenvovel.scout.module.map.MapActivity;
import com.fenvovel.scout.module.splash.SplashActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * P16: a geo: link opened from another app goes through PluginActivity and the splash screen to
 * the map with the place the link names, found by the app's entity search on the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoLinkTest {

    @Rule
    public final PhoneFlow.Host phone = new PhoneFlow.Host();

    @Before
    public void setUp() throws Exception {
        final SignUpDialogActivity signUp = PhoneFlow.open(new Intent(RuntimeEnvironment.getApplication(), SignUpDialogActivity.class)
                .putExtra("type", SignUpActivity.Types.anonymousSignUp.name()));
        PhoneFlow.runUntil(signUp::isFinishing);
    }

    @Test
    public void geoLinkOpensTheMapWithThePlace() throws Exception {
        PluginActivity plugin = PhoneFlow.open(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:37.7936,-122.3966?q=Blue+Door+Coffee"))
                .setClass(RuntimeEnvironment.getApplication(), PluginActivity.class));
        Intent next = PhoneFlow.nextStarted(plugin);
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());

        next = PhoneFlow.nextStarted(PhoneFlow.open(next));
        assertEquals(MapActivity.class.getName(), next.getComponent().getClassName());
        MapActivity map = PhoneFlow.open(next);
        final GLMapSurfaceView mapView = map.findViewById(R.id.commonMapSurfaceView);
        PhoneFlow.runUntil(() -> mapView.getAnnotations().size() >= 1);
        assertEquals(1, mapView.getAnnotations().size());
        assertTrue(PhoneFlow.texts(map.findViewById(R.id.staticMap0MiniPoiViewPager)).contains("Blue Door Coffee"));
    }

    @Test
    public void placeTheSearchCannotFindIsReported() throws Exception {
        PluginActivity plugin = PhoneFlow.open(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:37.7936,-122.3966?q=Nowhere+Special"))
                .setClass(RuntimeEnvironment.getApplication(), PluginActivity.class));
        final SplashActivity splash = PhoneFlow.open(PhoneFlow.nextStarted(plugin));
        final String notFound = splash.getString(2131821355);
        PhoneFlow.runUntil(() -> notFound.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals(notFound, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
