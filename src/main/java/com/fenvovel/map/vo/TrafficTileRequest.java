/*
 * Carries a TileId on top of the base request fields and passes both through an Android Parcel,
 * with the superclass written first and read first.
 */
package com.fenvovel.map.vo;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenvovel.foundation.vo.BaseServiceRequest;

/**
 * Traffic Tile Request information
 */
public class TrafficTileRequest extends BaseServiceRequest {

  private TileId tileId;

  public TrafficTileRequest() {}

  public TileId getTileId() {
    return tileId;
  }

  public void setTileId(TileId tileId) {
    this.tileId = tileId;
  }

  @Override
  public void writeToParcel(Parcel dest, int flag) {
    super.writeToParcel(dest, flag);
    // Written after the superclass data, the same order the Parcel constructor uses to read it
    // back.
    dest.writeParcelable(tileId, flag);
  }

  protected TrafficTileRequest(Parcel in) {
    super(in);
    tileId = in.readParcelable(TileId.class.getClassLoader());
  }

  public static final Parcelable.Creator<TrafficTileRequest> CREATOR = new Parcelable.Creator<TrafficTileRequest>() {
    @Override
    public TrafficTileRequest createFromParcel(Parcel in) {
      return new TrafficTileRequest(in);
    }

    @Override
    public TrafficTileRequest[] newArray(int size) {
      return new TrafficTileRequest[size];
    }
  };

}
