/*
 * Pairs an entity search result with an optional rich advertisement and the entry's position in
 * its original result list, so the three can travel together through a Parcel. The container uses
 * originalIndex to report how far into the original results it has reached.
 */
package com.fenvovel.scout.module.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.ad.vo.RichAdvertisement;
import com.fenvovel.entity.vo.SearchResult;

public class EntityResultWithOrganicAds implements Parcelable {
    private SearchResult searchResult;
    private RichAdvertisement richAdvertisement;
    /**
     * getLastIndexOfSearchResults in the container returns this value plus one for the last such
     * entry.
     */
    private int originalIndex;

    public EntityResultWithOrganicAds(SearchResult searchResult, RichAdvertisement richAdvertisement, int originalIndex) {
        this.searchResult = searchResult;
        this.richAdvertisement = richAdvertisement;
        this.originalIndex = originalIndex;
    }

    public SearchResult getSearchResult() {
        return searchResult;
    }

    public RichAdvertisement getRichAdvertisement() {
        return richAdvertisement;
    }

    public void setRichAdvertisement(RichAdvertisement richAdvertisement) {
        this.richAdvertisement = richAdvertisement;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records a null marker for a missing value, so either object may be
        // absent; the read side must keep this same order.
        dest.writeParcelable(this.searchResult, flags);
        dest.writeParcelable(this.richAdvertisement, flags);
        dest.writeInt(this.originalIndex);
    }

    public static final Creator<EntityResultWithOrganicAds> CREATOR = new Creator<EntityResultWithOrganicAds>() {
        @Override
        public EntityResultWithOrganicAds createFromParcel(Parcel source) {
            return new EntityResultWithOrganicAds(source);
        }

        @Override
        public EntityResultWithOrganicAds[] newArray(int size) {
            return new EntityResultWithOrganicAds[size];
        }
    };

    private EntityResultWithOrganicAds(Parcel in) {
        // Each nested object is read with its own class's loader, which the Parcel needs to find
        // that class's CREATOR.
        this.searchResult = in.readParcelable(SearchResult.class.getClassLoader());
        this.richAdvertisement = in.readParcelable(RichAdvertisement.class.getClassLoader());
        this.originalIndex = in.readInt();
    }
}
