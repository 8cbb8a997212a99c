/*
 * Holds a traffic id with a start and an end index and carries them through an Android Parcel.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.JsonPacket;

import org.json.JSONException;
import org.json.JSONObject;

public class TrafficObj implements JsonPacket {
  
  private String trafficId;
  private int startIdx;
  private int endIdx;

  public TrafficObj() {}
  
  @Override
  public void writeToParcel(Parcel dest, int flag) {
    dest.writeString(trafficId);
    dest.writeInt(startIdx);
    dest.writeInt(endIdx);
  }
  
  protected TrafficObj(Parcel in) {
    trafficId = in.readString();
    startIdx = in.readInt();
    endIdx = in.readInt();
  }
  
  public static final Parcelable.Creator<TrafficObj> CREATOR = new Parcelable.Creator<TrafficObj>() {
    @Override
    public TrafficObj createFromParcel(Parcel in) {
      return new TrafficObj(in);
    }

    @Override
    public TrafficObj[] newArray(int size) {
      return new TrafficObj[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public JSONObject toJsonPacket() throws JSONException {
    return null;
  }

}
