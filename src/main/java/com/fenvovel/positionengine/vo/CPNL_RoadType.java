package com.fenvovel.positionengine.vo;

/**
 * 路线种类。basemap传上来的road type是不一样的，这里需要做转换。
 */
enum CPNL_RoadType {
    /**
     * Only the ordinal is sent as roadType, so inserting or reordering constants changes the
     * values the receiver sees.
     */
    ROAD_CLASS_HIGHWAY, // 高速
    ROAD_CLASS_ARTERIAL, // 干道
    ROAD_CLASS_LOCAL_STREET, // 城市道路
    ROAD_CLASS_RAMP, // 高速出入口
    ROAD_CLASS_INTERSECTION, // 道路交叉口
    ROAD_CLASS_ROUND_ABOUT, // 环岛
    ROAD_CLASS_TUNNEL, // 隧道
    ROAD_CLASS_FERRY, // 渡轮
    ROAD_CLASS_LENGTH,
}
