/*
 * Abstract base for service requests that carries an optional ServiceContext into JSON under
 * "context" and into a Parcel.
 */
package com.fenvovel.foundation.vo;

import android.os.Parcel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseServiceRequest implements JsonPacket{
    private ServiceContext context;

    public BaseServiceRequest(){}

    public ServiceContext getContext() {
        return context;
    }

    public void setContext(ServiceContext context) {
        this.context = context;
    }

    /**
     * Returns an object with only the "context" entry, omitted when the context is null.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject object = new JSONObject();
        if(this.context != null){
            object.put("context", this.context.toJsonPacket());
        }
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.context, flags);
    }

    /**
     * Reads back the one value writeToParcel writes, so a null context is restored as null.
     */
    protected BaseServiceRequest(Parcel in) {
        this.context = in.readParcelable(ServiceContext.class.getClassLoader());
    }
}
