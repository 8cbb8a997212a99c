/*
 * Common base for group requests that carries the secure token and user id, puts both into JSON
 * and parcels them after the parent's fields.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.BaseServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseGroupServiceRequest extends BaseServiceRequest {
    private String secureToken;
    private String userId;

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        // Starts a fresh object instead of calling the parent, and throws IllegalStateException
        // when either field is null, so every subclass packet built on this one fails the same way
        // when either is missing.
        final JSONObject jsonObj = new JSONObject();
        if (null != secureToken) {
            jsonObj.put("secure_token", secureToken);
        } else {
            throw new IllegalStateException("secureToken is necessary.");
        }
        if (null != userId) {
            jsonObj.put("user_id", userId);
        } else {
            throw new IllegalStateException("userId is necessary.");
        }
        return jsonObj;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        // Written after the parent's fields in this order, which the Parcel constructor mirrors.
        out.writeString(secureToken);
        out.writeString(userId);
    }

    protected BaseGroupServiceRequest(Parcel in) {
        super(in);
        secureToken = in.readString();
        userId = in.readString();
    }

    public BaseGroupServiceRequest() {
    }
}
