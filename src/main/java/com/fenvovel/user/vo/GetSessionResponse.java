/*
 * Reads a session lookup result. fromJSonPacket takes the user id from the top level, and the
 * session id and CSR id from the nested "session_attributes" object. toJsonPacket and the Parcel
 * pair carry sessionAttributes instead, a list of NameValuePair entries. That list is written as a
 * JSON array under the same "session_attributes" key and as a typed list after the base parcel
 * fields.
 */
package com.fenvovel.user.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.BaseServiceResponse;
import com.fenvovel.foundation.vo.NameValuePair;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSessionResponse extends BaseServiceResponse {

    /**
     * Created at declaration, so toJsonPacket can call isEmpty on a freshly built object.
     */
    private ArrayList<NameValuePair> sessionAttributes = new ArrayList<>();

    private String sessionId;
    private String csrId;

    private String userId;


    @Override
    public void fromJSonPacket(JSONObject jsonObject) throws JSONException {
        super.fromJSonPacket(jsonObject);

        // A missing "user_id" resets the id to null.
        userId = jsonObject.has("user_id")? jsonObject.getString("user_id"):null;

        // The value must be a JSON object, otherwise getJSONObject throws JSONException. Each
        // inner key overwrites its field only when that key is present.
        if(jsonObject.has("session_attributes")){
            JSONObject session = jsonObject.getJSONObject("session_attributes");

            if (session.has("session_id")) {
                sessionId = session.getString("session_id");
            }

            if (session.has("csr_id")) {
                csrId = session.getString("csr_id");
            }

        }
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = super.toJsonPacket();

        // An empty list writes no "session_attributes" key at all.
        if (!sessionAttributes.isEmpty()) {
            JSONArray attrJsonArray = new JSONArray();
            for (NameValuePair nvp : sessionAttributes) {
                attrJsonArray.put(nvp.toJsonPacket());
            }
            json.put("session_attributes", attrJsonArray);
        }
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeTypedList(sessionAttributes);
    }

    protected GetSessionResponse(Parcel in) {
        super(in);
        // A new list is needed because readTypedList fills an existing one.
        sessionAttributes = new ArrayList<>();
        in.readTypedList(sessionAttributes, NameValuePair.CREATOR);
    }

    public static final Creator<GetSessionResponse> CREATOR = new Creator<GetSessionResponse>() {
        @Override
        public GetSessionResponse createFromParcel(Parcel source) {
            return new GetSessionResponse(source);
        }

        @Override
        public GetSessionResponse[] newArray(int size) {
            return new GetSessionResponse[size];
        }
    };

    public GetSessionResponse() {
        super();
    }
}
