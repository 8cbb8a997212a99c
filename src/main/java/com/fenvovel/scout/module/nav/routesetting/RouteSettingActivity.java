/*
 * Shows the route-settings screen around RouteSettingsFragment. A plain start hides the get-route
 * button, while executeForResult passes a route style, a route option and a request code through
 * the intent. Clicking get-route copies the style and option from the intent into the result
 * intent and the navigation session, then finishes.
 */
package com.fenvovel.scout.module.nav.routesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.map.vo.RouteOption;
import com.fenvovel.map.vo.RouteStyle;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.nav.movingmap.NavigationHelper;
import com.fenvovel.scout.module.preference.profile.ProfileActivity;

/**
 * Activity that hosts the route setting Fragment.
 */
public class RouteSettingActivity extends BaseFragmentActivity {
    public static boolean execute(Activity activity) {
        Intent i = getBaseIntent(activity, RouteSettingActivity.class);
        // Records whether the caller is the profile screen.
        i.putExtra(CommonKeys.sourceActivityType.name(), activity instanceof ProfileActivity);
        // A negative request code; onCreate hides the get-route button when getRequestCode is
        // below zero.
        activity.startActivityForResult(i, -1);
        return true;
    }

    public static boolean executeForResult(Activity activity, RouteStyle routeStyle, RouteOption routeOption, int requestCode) {
        Intent i = getBaseIntent(activity, RouteSettingActivity.class);
        // The style travels as its enum name and is parsed back with valueOf on click.
        i.putExtra(CommonKeys.routeStyle.name(), routeStyle.name());
        i.putExtra(CommonKeys.routeOption.name(), routeOption);
        activity.startActivityForResult(i, requestCode);
        return true;
    }

    @Override
    public boolean onPreExecute(String s) {
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String s) {
        // none needed.
    }

    @Override
    protected BaseModel createModel() {
        // This screen creates no model.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131493192);
        // setting the Toolbar title
        ((TextView)findViewById(R.id.toolbar_title)).setText(2131821592);
        TextView nextViewTv = (TextView) findViewById(R.id.routesettingGetRoute);
        if (getRequestCode() < 0) nextViewTv.setVisibility(View.GONE);
        nextViewTv.setText(2131821024);
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding again would duplicate it.
        if (savedInstanceState == null) {
            RouteSettingsFragment prefFrag = new RouteSettingsFragment();

            getFragmentManager().beginTransaction().replace(R.id.routeSettingRoot, prefFrag).commit();
        }
    }

    @Override
    protected void onClickDelegate(View v) {
        int resId = v.getId();
        if (resId == R.id.routesettingGetRoute) {
            Intent intentResponse = new Intent();

            RouteStyle routeStyle = RouteStyle.valueOf(getIntent().getStringExtra(CommonKeys.routeStyle.name()));
            if(routeStyle != null) {
                intentResponse.putExtra(CommonKeys.routeStyle.name(),
                        getIntent().getStringExtra(CommonKeys.routeStyle.name()));
                NavigationHelper.setSessionRouteStyle(routeStyle);
            }

            RouteOption routeOptions = (RouteOption) getIntent().getParcelableExtra(CommonKeys.routeOption.name());
            // The option is copied to the result and the session only when the intent carries one.
            if(routeOptions != null) {
                intentResponse.putExtra(CommonKeys.routeOption.name(), routeOptions);
                NavigationHelper.setSessionRouteOptions(routeOptions);
            }

            // Hands the style and option back to the caller under RESULT_OK before closing.
            setResult(RESULT_OK, intentResponse);
            finish();
        }
    }
}
