/*
 * Collects the counts, home and work statuses and time cost of an entity refresh run, and writes
 * them as a JSON object. The builder sets only the service context. The other values come from
 * setters that must be called before toJsonPacket, and any left unset are written as 0 or "".
 * writeToParcel throws, so the event is meant for JSON output only.
 */
package com.fenvovel.scout.data.vo.logevent;

import android.os.Parcel;

import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.ServiceContext;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityRefreshLogEvent implements JsonPacket {
    private ServiceContext serviceContext;
    private int total;
    private int successful;
    private int failure;
    private String homeStatus = "";
    private String workStatus = "";
    private long timeCost;

    /**
     * Only the service context comes from the builder. Counts start at 0 and statuses at "" until
     * their setters run.
     */
    private EntityRefreshLogEvent(Builder builder) {
        this.serviceContext = builder.serviceContext;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setSuccessful(int successful) {
        this.successful = successful;
    }

    public void setFailure(int failure) {
        this.failure = failure;
    }

    /**
     * The value is stored exactly as passed, and this class applies no unit or conversion to it.
     */
    public void setTimeCost(long totalTimeCost) {
        this.timeCost = totalTimeCost;
    }

    public void setHomeStatus(String homeStatus) {
        this.homeStatus = homeStatus;
    }

    public void setWorkStatus(String workStatus) {
        this.workStatus = workStatus;
    }

    public static class Builder {

        private ServiceContext serviceContext;

        public Builder serviceContext(ServiceContext context) {
            this.serviceContext = context;
            return this;
        }
        public EntityRefreshLogEvent build() {
            return new EntityRefreshLogEvent(this);
        }
    }

    /**
     * Several JSON keys differ from the field names: successful is written as "success",
     * homeStatus as "home", workStatus as "work" and timeCost as "timecost". serviceContext must
     * be non-null, or the first put throws.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("serviceContext", serviceContext.toJsonPacket());
        json.put("total", total);
        json.put("success", successful);
        json.put("failure", failure);
        json.put("home", homeStatus);
        json.put("work", workStatus);
        json.put("timecost", timeCost);
        return json;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writing this event into a Parcel throws UnsupportedOperationException.
     */
    public void writeToParcel(Parcel out, int i) {
        throw new UnsupportedOperationException();
    }
}
