/*
 * Runs the board's background actions. Names starting with "common" go to a
 * CommonSearchModelHelper built from the same activity, and any other action gets a newly created
 * ResponseStatus with its default values.
 */
package com.fenvovel.scout.module.place.board;

import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.common.CommonSearchModelHelper;

class PlaceBoardModel extends BaseModel
{
    private CommonSearchModelHelper commonSearchModelHelper;

    public PlaceBoardModel(BaseFragmentActivity baseActivity)
    {
        super(baseActivity);
        commonSearchModelHelper = new CommonSearchModelHelper(baseActivity);
    }

    @Override
    protected ResponseStatus doInBackground(String action)
    {
        if (action.startsWith("common"))
        {
            return commonSearchModelHelper.doInBackground(action);
        }
        
        ResponseStatus responseStatus = new ResponseStatus();
        return responseStatus;
    }

}
