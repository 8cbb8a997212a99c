/*
 * Applies the level-0 offer from the offers loaded by UserServiceAsset to the data settings stored
 * in UserContextDao. refreshDataConfig gets that offer through getBasicOffer, updates the map,
 * address and POI sources and two premium-feature flags, then marks embedded data as available on
 * the map and entity services. One shared instance is created on the first getInstance call.
 */
package com.fenvovel.receipts;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.asset.service.MapServiceAsset;
import com.fenvovel.scout.asset.service.UserServiceAsset;
import com.fenvovel.scout.data.store.UserContextDao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OfferManager {
    private static OfferManager instance = null;

    public static OfferManager getInstance() {
        if(instance==null) instance= new OfferManager();
        return instance;
    }

    private OfferManager() {}

    /**
     * Nothing is changed at all when no level-0 offer is found.
     */
    public void refreshDataConfig(){
        TnOffer offer = getBasicOffer();
        if (offer == null) return;
        // A blank stored map source is filled directly; a different one is kept, and the offer's
        // value goes to MapSourceTmp instead. The comparison ignores case, so stored "Abc" against
        // offer "ABC" writes nothing.
        if(UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.MapSource).trim().length()==0){
            UserContextDao.getInstance().setDataAttribute(UserContextDao.DataAttribute.MapSource, offer.mapSource);
        } else if (!UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.MapSource).equalsIgnoreCase(offer.mapSource)) {
            UserContextDao.getInstance().setDataAttribute(UserContextDao.DataAttribute.MapSourceTmp, offer.mapSource);
        }
        if(UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.AddressSource).trim().length()==0){
            UserContextDao.getInstance().setDataAttribute(UserContextDao.DataAttribute.AddressSource, offer.addressSource);
        } else if (!UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.AddressSource).equalsIgnoreCase(offer.addressSource)) {
            UserContextDao.getInstance().setDataAttribute(UserContextDao.DataAttribute.AddressSourceTmp, offer.addressSource);
        }
        // Unlike the map and address sources, the POI source is always overwritten.
        UserContextDao.getInstance().setDataAttribute(UserContextDao.DataAttribute.PoiSource, offer.poiSource);

        // Each flag is true only when the offer lists the constant's exact name, such as "HYBRID";
        // other feature strings are ignored.
        UserContextDao.getInstance().setPremiumFeatureStatus(TnOffer.TnPremiumFeature.HYBRID, offer.premiumFeatures.contains(TnOffer.TnPremiumFeature.HYBRID.name()));
        UserContextDao.getInstance().setPremiumFeatureStatus(TnOffer.TnPremiumFeature.CAR_CONNECT, offer.premiumFeatures.contains(TnOffer.TnPremiumFeature.CAR_CONNECT.name()));

        MapServiceAsset.getInstance().setEmbeddedDataAvailable();
        EntityServiceAsset.getInstance().setEmbeddedDataAvailable();
    }

    private TnOffer getBasicOffer() {
        // Returns the first offer whose level is 0, or null when none matches or when parsing
        // throws JSONException. One malformed offer ends the scan even if a later offer has level
        // 0.
        JSONObject response = UserServiceAsset.getInstance().loadAvailableOffer();
        try {
            JSONArray offerArray = response.getJSONArray("available_offers");
            for (int i = 0; i < offerArray.length(); i++) {
                TnOffer tnOffer = new TnOffer();
                tnOffer.fromJSonPacket(offerArray.getJSONObject(i));
                if (tnOffer.level == 0) return tnOffer;
            }
        } catch (JSONException e) {
            TnLog.log(LogEnum.LogPriority.error, this.getClass(), "parse offer failed");
        }
        return null;
    }
}
