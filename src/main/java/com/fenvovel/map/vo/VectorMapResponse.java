/*
 * Extends the base response with four initially empty lists, one each for road, point, area and
 * line features.
 */
package com.fenvovel.map.vo;

import com.fenvovel.foundation.vo.BaseServiceResponse;

import java.util.ArrayList;

/**
 * Vector Map tile information
 */
public class VectorMapResponse extends BaseServiceResponse {
  private ArrayList<RoadFeature> roadFeatureList = new ArrayList<RoadFeature>();
  private ArrayList<PointFeature> pointFeatureList = new ArrayList<PointFeature>();
  private ArrayList<AreaFeature> areaFeatureList = new ArrayList<AreaFeature>();
  private ArrayList<LineFeature> lineFeatureList = new ArrayList<LineFeature>();

}
