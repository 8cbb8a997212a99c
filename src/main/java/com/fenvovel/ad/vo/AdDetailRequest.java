/*
 * Parcelable request naming one advertisement and a list of facets; it only carries data and has
 * no JSON conversion of its own.
 */
package com.fenvovel.ad.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceRequest;
import com.fenvovel.foundation.vo.Facet;

import java.util.ArrayList;

public class AdDetailRequest extends BaseServiceRequest {

        	public static final Parcelable.Creator<AdDetailRequest> CREATOR =
		new Parcelable.Creator<AdDetailRequest>() {
			@Override
			public AdDetailRequest createFromParcel(final Parcel source) {
				return new AdDetailRequest(source);
			}

			@Override
			public AdDetailRequest[] newArray(final int size) {
				return new AdDetailRequest[size];
			}
		};

    private String advertisementID;
    private ArrayList<Facet> facets;

    public AdDetailRequest() {
        facets = new ArrayList<Facet>();
    }

    /**
     * Reads in the same order writeToParcel writes: base fields, then the ID, then the facet list
     * rebuilt through Facet.CREATOR.
     */
    protected AdDetailRequest(Parcel in) {
        super(in);
        advertisementID = in.readString();
        facets = new ArrayList<Facet>();
        in.readTypedList(facets, Facet.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel output, int flags) {
        super.writeToParcel(output, flags);
        output.writeString(advertisementID);
        // Facets are written as a typed list, so the reader must use readTypedList with the
        // matching creator.
        output.writeTypedList(facets);

    }
}
