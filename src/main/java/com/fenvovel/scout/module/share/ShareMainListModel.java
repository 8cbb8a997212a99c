/*
 * Runs the background work for ShareMainListActivity. For requestTinyUrl it asks the ScoutMe
 * service for a short link to the shared place. The link is stored in the intent under s4aTinyUrl,
 * the key the activity reads when it builds the item to share. Errors are reported only through
 * the returned ResponseStatus message.
 */
package com.fenvovel.scout.module.share;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.scout.asset.app.ScoutMeAsset;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.scout.service.scoutme.ScoutMeServiceException;
import com.fenvovel.scout.service.scoutme.vo.ScoutMeTinyUrlRequest;
import com.fenvovel.scout.util.AddressUtil;

class ShareMainListModel extends BaseModel {

    public ShareMainListModel(BaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected ResponseStatus doInBackground(String actionKey) {
        ResponseStatus rs = new ResponseStatus();
        // valueOf throws for any key that is not an Actions name; requestTinyUrl is the only
        // constant.
        switch (ShareMainListActivity.Actions.valueOf(actionKey)) {
            case requestTinyUrl:
                buildRequestTinyUrl(rs);
                break;
        }
        return rs;
    }

    private void buildRequestTinyUrl(ResponseStatus rs) {
        Entity shareEntity = getIntent().getParcelableExtra(ShareMainListActivity.Keys.entity.name());
        String parameter = AddressUtil.formulateAddress(shareEntity.getAddress()) + "@" + shareEntity.getRooftopGeocode().getLat() + "," + shareEntity.getRooftopGeocode().getLon();
        ScoutMeTinyUrlRequest tinyUrlRequest = new ScoutMeTinyUrlRequest();
        tinyUrlRequest.setDataToken(parameter);
        tinyUrlRequest.setName(shareEntity.getName());
        // The product token is read from the ScoutMe config property "scoutMe.token".
        tinyUrlRequest.setProductToken(ScoutMeAsset.getInstance().getScoutMeConfig().getProperty("scoutMe.token"));
        try {
            String _tinyUrl = ServiceManager.getInstance().getScoutMeService().requestTinyUrl(tinyUrlRequest).getTinyUrl();
            getIntent().putExtra(ShareMainListActivity.Keys.s4aTinyUrl.name(), _tinyUrl);
        } catch (ScoutMeServiceException e) {
            // On failure no URL is stored, so the activity falls back to the coordinate_us link
            // when it builds the item.
            rs.setMessage(getString(R.string.share_request_url_error));
        }
    }

}
