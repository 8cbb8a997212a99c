/*
 * Direction codes written into the engine's JSON; value() returns the number fixed for each
 * constant, 0 to 4 in declaration order.
 */
package com.fenvovel.positionengine.vo;

enum RoadDirection {
    ROAD_DIRECTION_BACKWARD(0), // 后退
    ROAD_DIRECTION_FORWARD(1), // 前进
    ROAD_DIRECTION_BOTH_OPEN(2), // 双向开放
    ROAD_DIRECTION_BOTH_CLOSE(3), // 双向关闭
    ROAD_DIRECTION_UNKNOWN(4), // 未知
    ;

    private int value;

    private RoadDirection(final int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
