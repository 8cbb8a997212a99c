package com.fenvovel.map.vo;

/**
 * @ClassName:     TurnType
 * @Description:   e.g. STRAIGHT, TURN_RIGHT, TURN_LEFT, KEEP_LEFT, KEEP_RIGHT,etc.
 */
public enum TurnType {
	// L2L
	L2L_CONTINUE(0),
	L2L_TURN_SLIGHT_RIGHT(1),
	L2L_TURN_RIGHT(2),
	L2L_TURN_HARD_RIGHT(3),
	L2L_U_TURN(4),
	L2L_TURN_HARD_LEFT(5),
	L2L_TURN_LEFT(6),
	L2L_TURN_SLIGHT_LEFT(7),

	// R2HorH2H or H2R or H2H or Destination
	R2H_ENTER_LEFT(10),
	R2H_ENTER_RIGHT(11),
	H2R_EXIT_LEFT(12),
	H2R_EXIT_RIGHT(13),
    H2R_EXIT_MIDDLE(60),
	H2H_MERGE_LEFT(14),
	H2H_MERGE_RIGHT(15),
	H2H_MERGE_AHEAD(16),
	DESTINATION_LEFT(17),
	DESTINATION_RIGHT(18),
	DESTINATION_AHEAD(19),

	// enter/exit roundabout
	ROUNDABOUT_ENTER(20),
	ROUNDABOUT_EXIT(21),
	// stay
	STAY_LEFT(26),
	STAY_RIGHT(27),
    STAY_MIDDLE(61),

	MULIT_FORK_STAY_LEFT(76),
	MULIT_FORK_STAY_RIGHT(77),
    
	//H2Z or h2h .. FOR z bridge
	F2Z_ENTER_LEFT(62),
	F2Z_ENTER_RIGHT(113),
	Z2F_EXIT_RIGHT(114),
    Z2F_EXIT_LEFT(63),
    
    H2H_EXIT_LEFT(67),
    H2H_EXIT_RIGHT(70),

	L2H_ENTER(88),
	// Exit intermediate point, eg.waypoint
	DESTINATION_INCOMPLETE_AHEAD(80),
	DESTINATION_INCOMPLETE_SLIGHT_RIGHT(81),
	DESTINATION_INCOMPLETE_RIGHT(82),
	DESTINATION_INCOMPLETE_HARD_RIGHT(83),
	DESTINATION_INCOMPLETE_BACK(84),
	DESTINATION_INCOMPLETE_HARD_LEFT(85),
	DESTINATION_INCOMPLETE_LEFT(86),
	DESTINATION_INCOMPLETE_SLIGHT_LEFT(87),
	VIA_POINT_LEFT(97),
	VIA_POINT_RIGHT(98),
	VIA_POINT_AHEAD(99),

	ENTER_FERRY(50),
	EXIT_FERRY(51),
    LEFT_U_TURN(120),
    RIGHT_U_TURN(121);
    

	private int value;
	
	/**
	 * @param:           int value
	 */
	private TurnType(int value){
		this.value = value;
	}
	/**
	 * @Function:        value
	 * @Description:     integer value of this type
	 * @return:          int
	 */
	public int value(){
		return this.value;
	}
	/**
	 * @Function:        valueOf(int value)
	 * @Description:     get type from integer value
	 * @param:           int value
	 * @return:          TurnType
	 */
	public static TurnType valueOf(int value){
		// Values are not contiguous or in declaration order (H2R_EXIT_MIDDLE is 60 among 10..19).
		// The first match in declaration order wins, so values must stay unique.
		for(TurnType type: values()){
			if(type.value() == value) return type;
		}
		// An unknown value gives null, not an exception.
		return null;
	}
    /**
     * @Function:        isValid
     * @Description:     validate a string, check whether the string is a valid TurnType
     * @param:           String str
     * @return:          boolean
     */
    public static boolean isValid(String str){
        for(TurnType type: values()){
            if(type.name().equalsIgnoreCase(str)) return true;
        }
        return false;
    }
    

}
