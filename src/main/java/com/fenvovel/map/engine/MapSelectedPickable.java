/*
 * Wraps one picked map object from the native annotation search in a plain Java holder. Each
 * constructor fills only the info groups its pickable type carries and leaves the others null. The
 * getters then read from those groups.
 */
package com.fenvovel.map.engine;

import com.fenvovel.app.android.jni.GLEngineJNI;

public class MapSelectedPickable {
	class LatLonInfo{
		double lat;
		double lon;
	}
	class EntityLiteInfo{
		int[] categories;
		int[] brands;
		boolean isGrouped;
		String[] actualIds;
		String id;
	}
	class TrafficInfo{
		int severity;
		String crossStreet;
		String message;
		String incidentType;
	}
	class RouteInfo{
		String name;
	}
	
	private LatLonInfo latLonInfo;
	private EntityLiteInfo entityLiteInfo;
	private TrafficInfo trafficInfo;
	private RouteInfo routeInfo;
	
	public MapSelectedPickable(GLEngineJNI.AnnotationSearchResult.LatLonPickable pickable){
		latLonInfo=new LatLonInfo();
		latLonInfo.lat=pickable.latitude;
		latLonInfo.lon=pickable.longitude;
	}
	public MapSelectedPickable(GLEngineJNI.AnnotationSearchResult.RoutePickable pickable){
		routeInfo=new RouteInfo();
		routeInfo.name=pickable.name;
	}
	
	public MapSelectedPickable(GLEngineJNI.AnnotationSearchResult.TrafficPickable pickable){
		trafficInfo=new TrafficInfo();
		// The two cross streets are joined with no separator between them.
		trafficInfo.crossStreet=pickable.firstCrossStreet+pickable.secondCrossStreet;
		trafficInfo.incidentType=pickable.incidentType;
		trafficInfo.message=pickable.message;
		trafficInfo.severity=pickable.severity;
	}
	
	public MapSelectedPickable(GLEngineJNI.AnnotationSearchResult.EntityLitePickable pickable){
		entityLiteInfo=new EntityLiteInfo();
		entityLiteInfo.id=pickable.id;
		entityLiteInfo.isGrouped=pickable.isGrouped;
		// The id, category and brand arrays are stored by reference; this constructor does not
		// copy them.
		entityLiteInfo.actualIds=pickable.actualIds;
		entityLiteInfo.categories=pickable.categories;
		entityLiteInfo.brands=pickable.brands;
		
		// Entity pickables also carry a position, so they fill latLonInfo and answer getLat and
		// getLon the same way lat/lon pickables do.
		latLonInfo=new LatLonInfo();
		latLonInfo.lat=pickable.lat;
		latLonInfo.lon=pickable.lon;
	}
	
	/**
	 * The traffic getters return an empty string when the pickable was not built from a traffic
	 * pickable.
	 */
	public String getIncidentType(){
		return trafficInfo != null ? trafficInfo.incidentType : "";
	}
	
	public String getCrossStreet(){
		return trafficInfo != null ? trafficInfo.crossStreet : "";
	}
	
	public String getMessage(){
		return trafficInfo != null ? trafficInfo.message : "";
	}
	
	public double getLat(){
		return latLonInfo.lat;
	}
	
	public double getLon(){
		return latLonInfo.lon;
	}
}
