package com.fenvovel.scout.module.applinks.maitai;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.asset.app.BrandAsset;
import com.fenvovel.scout.data.store.AppLinksDao;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.applinks.ApplinksDispatcher;
import com.fenvovel.scout.module.applinks.common.AppLinksActivity;
import com.fenvovel.scout.module.applinks.vo.AppLinksSelectType;

/**
 * Entry for fenvovel://&lt;action&gt;?v=..&amp;k=.. links, taken from the REQUEST_URI extra or the
 * intent data. The link is parsed with MaiTaiParser; a caller's developer key ("k") must match the
 * app's API key unless a subclass turns the check off. A rejected link is answered with
 * MaiTaiResult.toIntent() as the activity result; an accepted one is stored in AppLinksDao and
 * handed to ApplinksDispatcher, or for "view" opened in a browser.
 */
public class MaiTaiActivity extends AppLinksActivity implements IMaiTaiConstants {

    /**
     * Status of a link whose developer key does not match.
     */
    private static final int STATUS_INVALID_DEVELOPER_KEY = 4010;

    private boolean needValidateDevKey = true;

    protected void setNeedValidateDevKey(boolean needValidateDevKey) {
        this.needValidateDevKey = needValidateDevKey;
    }

    @Override
    protected void onCreateDelegate() {
        String uri = getIntent().getStringExtra("REQUEST_URI");
        if (uri == null && getIntent().getData() != null) {
            uri = getIntent().getData().toString();
        }

        MaiTaiParser parser = new MaiTaiParser();
        parser.parse(uri);
        MaiTaiResult result = parser.getResult();
        if (result.getStatus() == 2000 && needValidateDevKey && !isDeveloperKeyValid(MaiTaiParser.getDeveloperKey(uri))) {
            result.setStatus(STATUS_INVALID_DEVELOPER_KEY);
        }

        if (result.getStatus() != 2000) {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "maitai link rejected, status " + result.getStatus());
            setResult(Activity.RESULT_CANCELED, result.toIntent());
            finish();
            return;
        }

        if (parser.getSelectType() == AppLinksSelectType.view) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(parser.getViewUrl())));
            finish();
            return;
        }

        AppLinksDao.getInstance().setComingFrom(AppLinksDao.ComingFrom.maitai);
        AppLinksDao.getInstance().setUrl(uri);
        AppLinksDao.getInstance().setAddresses(parser.getAddresses());
        AppLinksDao.getInstance().setSelectType(parser.getSelectType());
        ApplinksDispatcher.execute(this);
        finish();
    }

    private boolean isDeveloperKeyValid(String key) {
        String apiKey = BrandAsset.getInstance().getBrandConfig().getProperty(BrandAsset.KEY_API_KEY);
        return key != null && key.equals(apiKey);
    }

    @Override
    protected void logKtLaunchEvent() {
        KontagentLogger.INSTANCE.addCustomEvent("MaiTai", "Application_Launch");
    }

    @Override
    protected BaseModel createModel() {
        return null;
    }

    @Override
    protected void onClickDelegate(View v) {
    }

    @Override
    public boolean onPreExecute(String asyncId) {
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String asyncId) {
    }
}
