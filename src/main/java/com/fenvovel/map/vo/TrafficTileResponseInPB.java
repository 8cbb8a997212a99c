/*
 * Holds one traffic tile's raw bytes on top of the base response; the setter and getter pass the
 * same array reference.
 */
package com.fenvovel.map.vo;

import com.fenvovel.foundation.vo.BaseServiceResponse;

/**
 * Class to hold traffic info
 */
public class TrafficTileResponseInPB extends BaseServiceResponse {
  private byte[] trafficTileData;

  public byte[] getTrafficTileData() {
    return trafficTileData;
  }

  public void setTrafficTileData(byte[] trafficTileData) {
    this.trafficTileData = trafficTileData;
  }
  
}
