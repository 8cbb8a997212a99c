package com.fenvovel.scout.module.applinks.maitai;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Result of resolving a maitai request: status, status message, context and
 * callback. It can be turned into an Intent carrying these values as the
 * extra com.fenvovel.maitai.response.
 */

public class MaiTaiResult implements Parcelable, IMaiTaiConstants {

    /**
     * 2000 stays the status unless parsing sets an error code such as 4000 or 5050.
     */
    private int status = 2000;
    private String callback;
    private String context;
    private String message;

    /**
     * Constructor
     */
    public MaiTaiResult() {

    }

    /**
     * For parcelable.CREATOR class usage
     *
     * @param in Parcel
     */
    protected MaiTaiResult(Parcel in) {
        // The read order must match writeToParcel exactly: callback, context, status, message.
        callback = in.readString();

        context = in.readString();

        status = in.readInt();

        message = in.readString();
    }

    /**
     * Get status
     *
     * @return int
     */
    public int getStatus() {
        return status;
    }

    /**
     * Set status
     *
     * @param status int
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Set message
     *
     * @param message String
     */
    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Set context
     *
     * @param context String
     */
    public void setContext(String context) {
        this.context = context;
    }

    /**
     * Set callback url
     *
     * @param callback String
     */
    public void setCallback(String callback) {
        this.callback = callback;
    }

    /**
     * Transform the result to be an Intent.
     *
     * @return Intent
     */
    public Intent toIntent() {

        Intent intent = new Intent();
        intent.setAction("com.fenvovel.intent.action.maitai.adapter");
        intent.addCategory("android.intent.category.DEFAULT");

        HashMap<String, String> misc = new HashMap<String, String>();
        // Every value is sent as a string, so status 2000 becomes "2000". Message, context and
        // callback may be null entries.
        misc.put("status", status + "");
        misc.put("status_msg", message);
        misc.put("c", context);
        misc.put("cb", callback);

        // HashMap is Serializable, so the map travels as a serializable extra under this key.
        intent.putExtra("com.fenvovel.maitai.response", misc);

        return intent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay in step with the Parcel constructor, or the fields are read
        // back into the wrong places.
        dest.writeString(callback);

        dest.writeString(context);

        dest.writeInt(status);

        dest.writeString(message);
    }

    public static final Creator<MaiTaiResult> CREATOR = new Creator<MaiTaiResult>() {

        @Override
        public MaiTaiResult createFromParcel(Parcel in) {
            return new MaiTaiResult(in);
        }

        @Override
        public MaiTaiResult[] newArray(int size) {
            return new MaiTaiResult[size];
        }
    };

}
