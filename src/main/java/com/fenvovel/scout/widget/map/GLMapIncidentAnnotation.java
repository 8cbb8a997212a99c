/*
 * Sprite annotation that marks a traffic incident at its location. It takes its bitmap from a
 * shared asset chosen by incident type. It sits in a fixed third user layer with the incident
 * sprite style, never asks for a refresh, and ignores touches.
 */
package com.fenvovel.scout.widget.map;

import android.app.Activity;
import android.graphics.Bitmap;

import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.vo.TrafficIncident;
import com.fenvovel.scout.asset.lib.MapEngineAsset;

public class GLMapIncidentAnnotation extends GLMapAnnotation {

	TrafficIncident trafficIncident;

	public GLMapIncidentAnnotation(Activity activity, int annotationId, TrafficIncident incident) {
		super(activity, annotationId);
		this.trafficIncident = incident;
		this.setLocation(incident.getIncidentLocation());
	}

	public TrafficIncident getTrafficIncident() {
		return trafficIncident;
	}

	@Override
	protected Bitmap toAnnotationBitmap() {
		// The bitmap depends only on the incident type, which is why needRefresh can stay false.
		return MapEngineAsset.getInstance().getIncidentBitmap(trafficIncident.getIncidentType());
	}

	@Override
	public AnnotationType getAnnotationType() {
		return AnnotationType.sprite;
	}

	@Override
	public AnnotationLayer getAnnotationLayer() {
		return AnnotationLayer.userDefineThird;
	}

	@Override
	public AnnotationStyle getAnnotationStyle() {
		return AnnotationStyle.spriteIncident;
	}

	@Override
	public boolean needRefresh() {
		return false;
	}

	@Override
	public boolean onTouch(int x, int y, TouchType touchEvent) {
		return false;
	}

}
