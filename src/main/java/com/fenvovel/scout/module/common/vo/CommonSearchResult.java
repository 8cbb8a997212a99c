/*
 * Wraps one row of the search result list as either a sponsored ad or an entity result with
 * organic ads, tagged by SearchResultType, plus an optional user item. getEntity turns either kind
 * into an Entity, building one from the ad fields for sponsored rows. A parcel holds the type name
 * first and then the data, and the parcel constructor reads them back in that order, choosing the
 * class loader by type.
 */
package com.fenvovel.scout.module.common.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.fenvovel.ad.vo.SearchAdvertisement;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.vo.Address;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.util.AddressUtil;

public class CommonSearchResult implements Parcelable {

    public enum SearchResultType {
         sponsorAds, entityResultWithOrganicAds
    }

    private SearchResultType type;
    /**
     * Holds a SearchAdvertisement for sponsorAds and an EntityResultWithOrganicAds for
     * entityResultWithOrganicAds; getEntity and the parcel constructor cast by this pairing.
     */
    private Parcelable data;
    private UserItem userItem;

    public CommonSearchResult(SearchResultType resultType, Parcelable result) {
        type = resultType;
        data = result;
    }

    public boolean isSponsorAdsType() {
        return type == SearchResultType.sponsorAds;
    }

    public boolean isEntityResultWithOrganicAdsType() {
        return type == SearchResultType.entityResultWithOrganicAds;
    }

    public UserItem getUserItem() {
        return userItem;
    }

    public void setUserItem(UserItem userItem) {
        this.userItem = userItem;
    }

    /**
     * Returns null when data is missing or a wrapped result has no SearchResult; for a sponsored
     * row a new Entity is built on every call.
     */
    public Entity getEntity() {
        Parcelable data = getData();
        if (data == null) {
            return null;
        }
        if (isSponsorAdsType()) {
            return extractEntityFromSearchAdvertisement((SearchAdvertisement) data);
        } else if (isEntityResultWithOrganicAdsType()) {
            SearchResult searchResult = ((EntityResultWithOrganicAds) data).getSearchResult();
            if (searchResult == null) {
                return null;
            }
            return searchResult.getEntity();
        }
        return null;
    }

    public SearchResultType getType() {
        return type;
    }

    public Parcelable getData() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type must be non-null here, since its name is what the parcel constructor reads to pick
        // a class loader.
        dest.writeString(type.name());
        dest.writeParcelable(data, flags);
    }

    private CommonSearchResult(Parcel source) {
        // valueOf throws IllegalArgumentException for a name that is not a SearchResultType
        // constant.
        type = SearchResultType.valueOf(source.readString());
        switch(type) {
            case entityResultWithOrganicAds:
                data = source.readParcelable(EntityResultWithOrganicAds.class.getClassLoader());
                break;
            case sponsorAds:
                data = source.readParcelable(SearchAdvertisement.class.getClassLoader());
                break;
        }
    }

    public static final Creator<CommonSearchResult> CREATOR = new Creator<CommonSearchResult>(){

        @Override
        public CommonSearchResult createFromParcel(Parcel source) {
            return new CommonSearchResult(source);
        }

        @Override
        public CommonSearchResult[] newArray(int size) {
            return new CommonSearchResult[size];
        }

    };

    /**
     * Only the address, rooftop geocode, name and phone number are set on the new Entity.
     */
    private Entity extractEntityFromSearchAdvertisement(SearchAdvertisement advertisement) {
        Entity entity = new Entity();
        entity.setAddress(advertisement.getAddress());
        entity.setRooftopGeocode(advertisement.getGeocode());
        entity.setName(advertisement.getLabel());
        entity.setPhoneNumber(advertisement.getPhoneNumber());
        // fill in the formatted address when the ad has none
        Address addr = entity.getAddress();
        if (TextUtils.isEmpty(addr.getFormattedAddress())) {
            addr.setFormattedAddress(AddressUtil
                .formulateAddress(addr));
            entity.setAddress(addr);
        }
        return entity;
    }

}
