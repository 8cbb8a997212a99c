/*
 * Response to a deletion request with no fields of its own. Each override here only delegates to
 * the base service response, so JSON parsing and parceling behave as in the base class.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class AskForDeleteResponse extends BaseServiceResponse {
	public static final Parcelable.Creator<AskForDeleteResponse> CREATOR = new Parcelable.Creator<AskForDeleteResponse>() {
		public AskForDeleteResponse createFromParcel(Parcel in) {
			return new AskForDeleteResponse(in);
		}

		public AskForDeleteResponse[] newArray(int size) {
			return new AskForDeleteResponse[size];
		}
	};

	public AskForDeleteResponse() {
	}

	@Override
	public void fromJSonPacket(JSONObject json) throws JSONException {
		super.fromJSonPacket(json);
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
	}

	/**
	 * The creator routes parcel reads here, which restore only the base fields.
	 */
	protected AskForDeleteResponse(Parcel in) {
		super(in);
	}
}
