/*
 * Value object for one friend relation: a user id with an optional source and direction. It
 * converts to and from JSON and to and from an Android Parcel, storing both enums by name so they
 * can be rebuilt with valueOf.
 */
package com.fenvovel.user.group.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendEntry implements JsonPacket {

    private String friendUserId;

    private FriendSource source;

    private FriendDirection direction;

    public FriendEntry() {
    }

    public void fromJSonPacket(JSONObject object) throws JSONException {
        // Missing keys leave the field null; a present source or direction whose text matches no
        // enum constant makes valueOf throw IllegalArgumentException.
        this.friendUserId = (object.has("friend_user_id") ? object.getString("friend_user_id") : null);
        this.source = object.has("source") ? FriendSource.valueOf(object.getString("source")) : null;
        this.direction = object.has("direction") ? FriendDirection.valueOf(object.getString("direction")) : null;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        final JSONObject object = new JSONObject();
        // On Android, JSONObject.put removes the key when given null, so a null id or source is
        // left out of the packet rather than written as null.
        object.put("friend_user_id", this.friendUserId);
        object.put("source", this.source);
        if (null != direction) {
            object.put("direction", this.direction);
        }
        return object;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.friendUserId);
        out.writeString(null != this.source ? this.source.name() : null);
        // always written so the reader stays aligned; null marks a missing direction
        out.writeString(null != this.direction ? this.direction.name() : null);
    }

    /**
     * Declared with the raw Creator type, hence the suppressed unchecked warning.
     */
    @SuppressWarnings("unchecked")
    public static final Parcelable.Creator<FriendEntry> CREATOR = new Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new FriendEntry(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new FriendEntry[size];
        }
    };

    /**
     * Fields are read in the order writeToParcel writes them. Source and direction may come back
     * as null.
     */
    public FriendEntry(Parcel in) {
        this.friendUserId = in.readString();
        final String sourceName = in.readString();
        this.source = null != sourceName ? FriendSource.valueOf(sourceName) : null;
        final String directionName = in.readString();
        this.direction = null != directionName ? FriendDirection.valueOf(directionName) : null;
    }
}
