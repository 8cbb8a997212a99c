package com.fenvovel.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.util.Xml;
import android.view.View;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's home screen as far as the app's widget goes: places a widget of one of the app's
 * providers as a launcher does (binds a new widget id with the size the provider's info asks for,
 * then sends the provider its update) and hands out the view its RemoteViews make, laid out at that size.
 */
final class Launcher {

    private static final List<Integer> placed = new ArrayList<>();

    private Launcher() {
    }

    /** Places a widget of the provider ("pkg/.Cls", or a class of the app). */
    static int place(Application app, String provider) throws Exception {
        ComponentName name = provider.contains("/") ? ComponentName.unflattenFromString(provider)
                : new ComponentName(app.getPackageName(), provider);
        XmlResourceParser xml = app.getPackageManager().getReceiverInfo(name, PackageManager.GET_META_DATA)
                .loadXmlMetaData(app.getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        TypedArray size;
        try {
            while (xml.next() != XmlPullParser.START_TAG) {
                // the provider's info is its first element
            }
            size = app.getResources().obtainAttributes(Xml.asAttributeSet(xml),
                    new int[] {android.R.attr.minWidth, android.R.attr.minHeight});
        } finally {
            xml.close();
        }
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = name;
        info.minWidth = size.getDimensionPixelSize(0, 0);
        info.minHeight = size.getDimensionPixelSize(1, 0);
        size.recycle();
        float density = app.getResources().getDisplayMetrics().density;
        Bundle options = new Bundle();
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, Math.round(info.minWidth / density));
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, Math.round(info.minWidth / density));
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, Math.round(info.minHeight / density));
        options.putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, Math.round(info.minHeight / density));
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        shadowOf(manager).addInstalledProvider(info);
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        int id = placed.size() + 1;
        manager.bindAppWidgetIdIfAllowed(id, name, options);
        placed.add(id);
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(name)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        return id;
    }

    static List<Integer> placed() {
        return placed;
    }

    /** The widget as the home screen shows it, or null before its provider has drawn it. */
    static View view(Application app, int id) {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        View view = shadowOf(manager).getViewFor(id);
        if (view != null) {
            AppWidgetProviderInfo info = manager.getAppWidgetInfo(id);
            view.measure(View.MeasureSpec.makeMeasureSpec(info.minWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(info.minHeight, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, info.minWidth, info.minHeight);
        }
        return view;
    }
}
