package com.fenvovel.foundation.vo;

import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A value object that travels as JSON to and from the services, and as a {@link Parcelable} between
 * the app's components.
 */
public interface JsonPacket extends Parcelable {

    /** @return this object as the JSON the services take */
    JSONObject toJsonPacket() throws JSONException;

    /** Reads this object's fields from the JSON the services send; objects that are only sent keep this no-op. */
    default void fromJSonPacket(JSONObject json) throws JSONException {
    }
}
