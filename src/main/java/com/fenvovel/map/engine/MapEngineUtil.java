/*
 * Holds static helpers that turn map annotation enums into the integer codes and style names the
 * GL engine takes, and that send log messages to the shared log manager under the map-engine
 * domain.
 */
package com.fenvovel.map.engine;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogManager;

/**
 * Util class for the OpenGL map engine
 * 
 */
class MapEngineUtil {

	static void log(Class<?> clazz, LogEnum.LogPriority priority, String message) {
		// Logs a trace entry tagged with the calling class's full name; the null argument is
		// passed on to LogManager as is.
		LogManager.getInstance().log(LogEnum.FunctionalDomain.mapEngine, LogEnum.LogType.trace, priority, null, clazz.getName(), message);
	}
	
	static int convertToAnnotationType(GLMapAnnotation.AnnotationType type) {
		// Any type not listed falls back to 5, so a new enum value maps there until a case is
		// added for it.
		int typeID = 5;
		switch (type) {
		case fixed:
			typeID = 0;
			break;
		case billboard:
			typeID = 1;
			break;
		case sprite:
			typeID = 2;
			break;
		case splatted:
			typeID = 3;
			break;
		case display2D:
			typeID = 4;
			break;
		default:
			break;
		}
		return typeID;
	}

	@SuppressWarnings("deprecation")
	static String convertToAnnotationStyle(GLMapAnnotation.AnnotationStyle annotationStyle) {
		// Unlisted styles fall back to the flag screen annotation, and display2DAnnotationHomeWork
		// shares the popup style name with screenAnnotationPopup.
		switch (annotationStyle) {
		case screenAnnotationPin:
			return "screen_annotations.poipin_screen_annotation";

		case screenAnnotationPopup:
			return "screen_annotations.poipopup_screen_annotation";

		case spriteAnnotationFlag:
			return "sprite_annotations.flag_sprite_annotation";

		case display2DAnnotationHomeWork:
			return "screen_annotations.poipopup_screen_annotation";

		case spriteIncident:
			return "traffic_annotation.accident_severe";

		case screenAnnotationCurrentLocation:
			return "screen_annotations.dot_screen_annotation";
		default:
			break;

		}
		return "screen_annotations.flag_screen_annotation";
	}

	/**
	 * Maps an annotation layer to the layer id used by the GL engine
	 */
	static int convertToAnnotationLayer(GLMapAnnotation.AnnotationLayer layer) {
		// Unlisted layers default to 32, and noLayer is the only case that gives a negative id,
		// -1.
		int id = 32;
		switch (layer) {
		case noLayer:
			id = -1;
			break;
		case poiLayer:
			id = 1;
			break;
		case routeWayPoint:
			id = 5;
			break;
		case userDefinedSecond:
			id = 37;
			break;

		case tilePoiLayer:
			id = 0;
			break;

		case trafficCamera:
			id = 3;
			break;

		case trafficIncident:
			id = 2;
			break;

		case trafficSpeedTrap:
			id = 4;
			break;

		case userDefineThird:
			id = 42;
			break;

		case vehicle:
			id = 6;
			break;

		default:
			break;
		}
		return id;
	}

}
