package com.fenvovel.scout.data.audio.rule;

public enum AudioRuleEnum {
    // distance audio.
    distance("distance"),

    // navAction-audio, e.g. ${distance}  continue 6 miles onto Main St.
    navAction("nav_action"),
    // navInfo-audio : e.g ${distance} ${navAction}    in 300 meters bear left onto Main St.
    navInfo("nav_info"),
    // navTightTurn-audio: e.g. ${lastNavActiona} ${nextNavAction} In 300 metets turn left onto Main st.
    //       then turn left onto Second St.
    navTightTurn("nav_tight_turn"),
   
    //adiGo-audio: e.g. ${street} continue.
    navAdi("nav_adi_go"),
    // adiTurn-audio: e.g. ${street} turn left.
    navAdiTurn("nav_adi_go"),
    
    // trafficIncident-audio: e.g. traffic incident ${nav_info} on interstate 101 northbound at Commercial on two lanes.
    trafficIncident("traffic_incident"),
    
    navDestination("route_destination"),
    
    speedTrap("traffic_speed_trap")
        ;
    
    /**
     * Bare file name, without directory or the .rbn extension.
     */
    public String file() {
        return file;
    }

    AudioRuleEnum(String file) {
        this.file = file;
    }

    private String file;
}
