package com.fenvovel.map.vo;

/**
 * Lists area categories, each paired with a fixed int code; valueOf(int) maps a code back to its
 * constant and returns null for codes with no constant.
 */
public enum AreaType {

    BK_AREA_UNKNOWN(0),
    BK_AREA_BUILDING(1),
    BK_AREA_WOODLAND(2),
    BK_AREA_BEACH(3),
    BK_AREA_PARK(4),
    BK_AREA_ISLAND(5),
    BK_AREA_AIRPORT(6),
    BK_AREA_AIRCRAFT_ROAD(7),
    BK_AREA_PEDESTRIAN(8),
    BK_AREA_MILITARY(9),
    BK_AREA_RESERVATION(10),
    BK_AREA_ELEVATIONI(11),
    BK_AREA_COLONIA(12),
    BK_AREA_CONGESTION(13),
    BK_AREA_HURRICANE_PRONE(14),
    BK_AREA_FLOOD_PRONE(15),
    BK_AREA_TSUNAMI_PRONE(16),
    BK_AREA_WATER(17),
    BK_AREA_BUILTUP(18),
    BK_AREA_EXPO_AREA(19);


    private int value;

    private AreaType(int value){
        this.value = value;
    }

    public int value(){
        return value;
    }

    /**
     * Scans values() in declaration order and stops at the first constant whose code matches, so 4
     * gives BK_AREA_PARK and 20 gives null.
     */
    public static AreaType valueOf(int typeValue){

        AreaType retValType = null;
        for(AreaType ft : AreaType.values()){
            if(ft.value() == typeValue){
                retValType = ft;
                break;
            }
        }

        return retValType;
    }

}
