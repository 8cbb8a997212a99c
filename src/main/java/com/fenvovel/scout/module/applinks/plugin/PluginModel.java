/*
 * Runs the "parse" action off the main thread by feeding the activity's intent data to a new
 * PluginParser. It publishes the resulting addresses and select type through the AppLinksDao
 * singleton, where PluginActivity.doPostParse picks them up.
 */
package com.fenvovel.scout.module.applinks.plugin;

import com.fenvovel.scout.data.store.AppLinksDao;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.applinks.vo.AppLinksAddress;

import java.util.ArrayList;

class PluginModel extends  BaseModel {

    public PluginModel(BaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected ResponseStatus doInBackground(String actionName) {
        ResponseStatus status = new ResponseStatus();

        // valueOf throws for any name that is not a PluginActivity.Actions constant.
        switch (PluginActivity.Actions.valueOf(actionName)) {
            case parse:

                PluginParser parser = new PluginParser();

                parser.parse(getApplication(), getIntent().getData());

                ArrayList<AppLinksAddress> maps = parser.getAddresses();
                AppLinksDao.getInstance().setAddresses(maps);
                AppLinksDao.getInstance().setSelectType(parser.getSelectType());

                break;
        }

        // The status is always the default ResponseStatus, even when no address was found.
        return status;
    }
}
