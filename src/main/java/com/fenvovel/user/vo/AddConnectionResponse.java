/*
 * Response to a connection request that has no fields of its own; its creator and parcel
 * constructor only rebuild the base service response from a parcel.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

public class AddConnectionResponse extends BaseServiceResponse {
	public static final Parcelable.Creator<AddConnectionResponse> CREATOR = new Parcelable.Creator<AddConnectionResponse>() {
		public AddConnectionResponse createFromParcel(Parcel in) {
			return new AddConnectionResponse(in);
		}

		public AddConnectionResponse[] newArray(int size) {
			return new AddConnectionResponse[size];
		}
	};

	public AddConnectionResponse() {
	}

	protected AddConnectionResponse(Parcel in) {
		super(in);
	}
}
