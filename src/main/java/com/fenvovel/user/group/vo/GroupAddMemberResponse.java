/*
 * Response to adding group members that may carry the resulting group, converted to and from JSON
 * and a Parcel alongside the base response fields.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupAddMemberResponse extends BaseServiceResponse {

    private TnGroup group;

    public GroupAddMemberResponse() {
        super();
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        final JSONObject object = super.toJsonPacket();
        if (null != this.group) {
            // A null group leaves the key out of the packet.
            object.put("group", this.group.toJsonPacket());
        }
        return object;
    }

    @Override
    public void fromJSonPacket(JSONObject object) throws JSONException {
        super.fromJSonPacket(object);
        // A new group object is built only when the key is present; otherwise group keeps whatever
        // value it already had.
        if (object.has("group")) {
            group = new TnGroup();
            group.fromJSonPacket(object.getJSONObject("group"));
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // writeParcelable records a null marker when group is null, which readParcelable turns
        // back into null.
        out.writeParcelable(this.group, flags);
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<GroupAddMemberResponse> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GroupAddMemberResponse(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new GroupAddMemberResponse[size];
        }
    };

    protected GroupAddMemberResponse(Parcel in) {
        super(in);
        // TnGroup's class loader is passed so that its creator can be found when unparceling.
        this.group = in.readParcelable(TnGroup.class.getClassLoader());
    }
}
