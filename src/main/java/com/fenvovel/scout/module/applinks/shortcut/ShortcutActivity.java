/*
 * Serves two roles for launcher shortcuts in one activity. For ACTION_CREATE_SHORTCUT, it returns
 * a result intent holding the shortcut's name, icon and launch intent. For any other launch, it
 * records the shortcut type in AppLinksDao and hands off to ApplinksDispatcher. Subclasses must
 * fill the three fields before calling super.onCreateDelegate(); the activity finishes in both
 * cases.
 */
package com.fenvovel.scout.module.applinks.shortcut;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.fenvovel.scout.data.store.AppLinksDao;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.applinks.ApplinksDispatcher;
import com.fenvovel.scout.module.applinks.common.AppLinksActivity;

public class ShortcutActivity extends AppLinksActivity {
    
    /**
     * These stay null unless a subclass assigns them before this class's onCreateDelegate runs.
     */
    protected Parcelable shortcutIcon;
    protected String shortcutName;
    protected String shortcutType;
    
    @Override
    protected void onCreateDelegate() {
        if (Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction())) {
            setupShortcut();
        } else {
            startShortcut();
        }

        finish();
    }
    
    /**
     * Setup shortcut.
     */
    private void setupShortcut() {
        
        // The intent that actually starts what you want
        Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
        // getClass() makes the shortcut relaunch the concrete subclass, so a tap comes back
        // through that subclass's onCreateDelegate with its own name, icon and type.
        shortcutIntent.setClass(ShortcutActivity.this, getClass());
        shortcutIntent.putExtra("duplicate", false);

        // Building the shortcut object
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortcutIcon);
        intent.putExtra("duplicate", false);

        // The launcher reads this result to build the shortcut; it only matters on the
        // ACTION_CREATE_SHORTCUT path.
        setResult(RESULT_OK, intent);
    }

    /**
     * Start shortcut.
     */
    private void startShortcut() {
        // The dispatcher reads the source and shortcut type from AppLinksDao, so both are set
        // before it runs.
        AppLinksDao.getInstance().setComingFrom(AppLinksDao.ComingFrom.shortcut);
        AppLinksDao.getInstance().setShortcutType(shortcutType);

        ApplinksDispatcher.execute(ShortcutActivity.this);
        finish();
    }
    
    @Override
    protected boolean isNeedShowEndTripPopup() {
        // The end-trip popup is suppressed only while a shortcut is being created, not when one is
        // opened.
        return !Intent.ACTION_CREATE_SHORTCUT.equals(getIntent().getAction());
    }

    @Override
    protected BaseModel createModel() {
        return null;
    }

    @Override
    protected void onClickDelegate(View v) {

    }

    @Override
    public boolean onPreExecute(String path) {

        return false;
    }

    @Override
    public void onPostExecuteSuccessful(String path) {

    }
    
    /**
     * Empty here; each subclass logs its own launch code, skipping shortcut creation.
     */
    @Override
    protected void logKtLaunchEvent() {
        
    }

}
