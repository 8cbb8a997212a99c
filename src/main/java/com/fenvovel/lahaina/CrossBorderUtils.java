/*
 * Detects whether a route spans more than one country by comparing each guidance segment's country
 * with the first segment's country.
 */
package com.fenvovel.lahaina;

import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.Route;

import java.util.List;

public class CrossBorderUtils {

    private CrossBorderUtils(){}

    /**
     * Throws on an empty segment list or a null first country; a later null country only counts as
     * a mismatch, returning true.
     */
    public static boolean isRouteCrossBorder(Route originalRoute){
        List<GuidanceSegment> segments = originalRoute.getSegments();
        String countryCode = segments.get(0).getCountry();

        for (int i =0; i < segments.size(); i++){
            if (!countryCode.equals(segments.get(i).getCountry())){
                return true;
            }
        }
        return false;
    }

    /**
     * Both lists are checked against the original route's first country, so an original route all
     * in DE with a new route of DE then AT returns true, as does a new route entirely in AT.
     */
    public static boolean isRouteCrossBorder(Route originalRoute, Route newRoute){
        List<GuidanceSegment> originalSegments = originalRoute.getSegments();
        List<GuidanceSegment> newSegments = newRoute.getSegments();
        String countryCode = originalSegments.get(0).getCountry();

        for (int i =0; i < originalSegments.size(); i++){
            if (!countryCode.equals(originalSegments.get(i).getCountry())){
                return true;
            }
        }

        for (int i =0; i < newSegments.size(); i++){
            if (!countryCode.equals(newSegments.get(i).getCountry())){
                return true;
            }
        }
        return false;
    }
}
