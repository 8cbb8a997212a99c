/*
 * Models a drawable route as three nested levels. A GLMapRoute holds GLMapSegments in the order
 * addSegment was called. Each segment holds GLMapEdges plus a stretch flag and an arrow turn type.
 * Each edge holds a traffic style and a list of LatLon points. The list getters return the live
 * lists, so callers can add to them directly; nothing here copies or checks the contents.
 */
package com.fenvovel.map.vo;

import com.fenvovel.foundation.vo.LatLon;

import java.util.ArrayList;
import java.util.List;

public class GLMapRoute {
    /**
     * One run of points drawn with a single traffic style; a segment can hold several edges, for
     * example one free-flow and one congested.
     */
    public static class GLMapEdge {
        public static enum eEdgeStyle {
            eEdgeStyle_Default(0),         ///< Use the default style
            eEdgeStyle_FreeFlow(1),        ///< Free-flow condition
            eEdgeStyle_SlowSpeed(2),       ///< Traffic is slowing down
            eEdgeStyle_Congested(3),       ///< Traffic is stopped for the most part
            eEdgeStyle_Closed(4);          ///< Road closed

            private final int value;
            eEdgeStyle(int value) {
                this.value = value;
            }

            public int value() {
                return value;
            }

            /**
             * Maps a numeric code back to its constant by scanning values(); an unknown code such
             * as 7 returns null, not an exception. This overload sits beside the enum's built-in
             * valueOf(String).
             */
            public static eEdgeStyle valueOf(int value) {
                for(eEdgeStyle item : values()) {
                    if(item.value() == value) {
                        return item;
                    }
                }
                return null;
            }

            @Override
            public String toString() {
                // The round trip through valueOf(value) always finds this constant, because every
                // constant's value is unique.
                switch(GLMapEdge.eEdgeStyle.valueOf(value)) {
                    case eEdgeStyle_FreeFlow:
                        return "FREE_FLOW_EDGE";
                    case eEdgeStyle_SlowSpeed:
                        return "SLOW_SPEED_EDGE";
                    case eEdgeStyle_Congested:
                        return "CONGESTED_EDGE";
                    case eEdgeStyle_Closed:
                        return "CLOSED_EDGE";
                    // eEdgeStyle_Default reaches this branch, so its toString() is null rather
                    // than a name; callers that log or compare the text must handle that.
                    default:
                        return null;
                }
            }
        }

        /**
         * Package-private, so other classes in this package can set it directly. New edges start
         * as eEdgeStyle_Default until something assigns another style.
         */
        eEdgeStyle style = eEdgeStyle.eEdgeStyle_Default;
        private List<LatLon> latLonList = new ArrayList<>();

        public eEdgeStyle getStyle() {
            return style;
        }

        public List<LatLon> getLatLonList() {
            return latLonList;
        }
    }

    public static class GLMapSegment {
        public static enum eArrowTurnType {
            eArrowTurnType_Unspecified(0),
            eArrowTurnType_Straight(1),
            eArrowTurnType_LeftTurn(2),
            eArrowTurnType_RightTurn(3),
            eArrowTurnType_UTurn(4);

            private final int value;
            eArrowTurnType(int value) {
                this.value = value;
            }

            public int value() {
                return value;
            }

            public static eArrowTurnType valueOf(int value) {
                for(eArrowTurnType item : values()) {
                    if(item.value() == value) {
                        return item;
                    }
                }
                return null;
            }
        }

        /**
         * Edges keep the order of addEdge calls or of direct adds through getEdgeList.
         */
        private List<GLMapEdge> edgeList = new ArrayList<>();
        /**
         * Starts false; this class only reads it through GetStretchRight.
         */
        private boolean stretchRight = false;

        /**
         * Starts as eArrowTurnType_Unspecified (code 0) and is exposed only through GetTurnType.
         */
        private eArrowTurnType arrowTurnType = eArrowTurnType.eArrowTurnType_Unspecified;

        public void addEdge(GLMapEdge edge) {
            edgeList.add(edge);
        }

        public List<GLMapEdge> getEdgeList() {
            return edgeList;
        }

        public boolean GetStretchRight() {
            return stretchRight;
        }

        public eArrowTurnType GetTurnType() {
            return arrowTurnType;
        }
    }

    private List<GLMapSegment> segmentList = new ArrayList<>();

    public void addSegment(GLMapSegment segment) {
        segmentList.add(segment);
    }

    public List<GLMapSegment> getSegmentList() {
        return segmentList;
    }
}
