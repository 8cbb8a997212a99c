/*
 * Builds a traffic incident report for a service call: the setters fill the user id, incident and
 * data set, toJsonPacket turns them together with heading and speed into the request JSON, and the
 * Parcel form appends these fields after the base request fields.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;

import com.fenvovel.foundation.vo.BaseServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportIncidentRequest extends BaseServiceRequest {

    private String userId;

    private TrafficIncident incident;

    private int heading;

    private int speedMPS;

    private String dataSet;

    public ReportIncidentRequest() {
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIncident(TrafficIncident incident) {
        this.incident = incident;
    }

    public void setDataSet(String dataSet) {
        this.dataSet = dataSet;
    }

    @Override
    public JSONObject toJsonPacket() throws JSONException {

        // Starts from an empty object rather than super.toJsonPacket(), so no base request fields
        // appear in this JSON.
        JSONObject json = new JSONObject();

        // A null incident leaves the traffic_incident key out entirely.
        if(this.incident != null) {
            json.put("traffic_incident", incident.toJsonPacket());
        }
        // A null userId is sent as an empty string, while a null dataSet drops the data_set key,
        // because JSONObject.put removes a key whose value is null.
        json.put("user_id", userId == null ? "" : userId);
        json.put("user_heading", heading);
        json.put("user_speed", speedMPS);
        json.put("data_set", dataSet);
        return json;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(incident, flags);
        dest.writeString(userId);
        dest.writeInt(heading);
        dest.writeInt(speedMPS);
        dest.writeString(dataSet);
    }

    protected ReportIncidentRequest(Parcel in) {
        super(in);
        incident = in.readParcelable(TrafficIncident.class.getClassLoader());
        userId = in.readString();
        heading = in.readInt();
        speedMPS = in.readInt();
        dataSet = in.readString();
    }

    public static final Creator<ReportIncidentRequest> CREATOR = new Creator<ReportIncidentRequest>() {
        @Override
        public ReportIncidentRequest createFromParcel(Parcel in) {
            return new ReportIncidentRequest(in);
        }

        @Override
        public ReportIncidentRequest[] newArray(int size) {
            return new ReportIncidentRequest[size];
        }
    };
}
