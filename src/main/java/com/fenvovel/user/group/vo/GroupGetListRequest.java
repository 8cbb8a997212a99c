/*
 * Request for the group list that adds a lazy-load-members flag to the base token and user id.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupGetListRequest extends BaseGroupServiceRequest {
    private boolean isLazyLoadMembers;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        final JSONObject jsonObj = super.toJsonPacket();
        // Always sent, so an unset flag goes out as false.
        jsonObj.put("lazy_load_members", isLazyLoadMembers);
        return jsonObj;
    }

    /**
     * No special contents such as file descriptors are flagged.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // The flag travels as an int, 1 for true and 0 for false, and the reader treats any value
        // above zero as true.
        out.writeInt(isLazyLoadMembers ? 1 : 0);
    }

    public GroupGetListRequest() {
    }

    protected GroupGetListRequest(Parcel in) {
        super(in);
        isLazyLoadMembers = in.readInt() > 0;
    }

    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<GroupGetListRequest> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GroupGetListRequest(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new GroupGetListRequest[size];
        }
    };
}
