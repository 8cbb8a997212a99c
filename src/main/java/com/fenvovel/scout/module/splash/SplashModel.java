/*
 * Runs the autoLogin action for SplashActivity. A successful login flags data for import; a failed
 * one puts an error message on the returned status.
 */
package com.fenvovel.scout.module.splash;

import com.fenvovel.scout.data.store.UpgradeStatusDao;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.upgrade.UpgradeTask;

public class SplashModel extends BaseModel {
    
    public SplashModel(BaseFragmentActivity baseActivity) {
        super(baseActivity);
    }

    @Override
    protected ResponseStatus doInBackground(String action) {
        ResponseStatus status = new ResponseStatus();
        switch (SplashActivity.Actions.valueOf(action)) {
            case autoLogin:
                // Only the outcome of UpgradeTask.autoLogin decides whether the import flag is set
                // or the status gets a message.
                if(UpgradeTask.autoLogin()) {
                    UpgradeStatusDao.getInstance().setNeedImportData(true);
                } else {
                    status.setMessage(getString(2131821901));
                }
                break;
        }
        return status;
    }

}
