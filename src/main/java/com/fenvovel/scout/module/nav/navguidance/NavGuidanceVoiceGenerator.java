/*
 * Builds navigation voice prompts as lists of TnAudioData. Street, exit and place names are looked
 * up as cached audio bytes and wrapped into TnAudioData trees by createStreetNode. These trees go
 * into a rule-parameter object, which AudioRuleFactory turns into a rule whose createAudioData
 * output is copied into an ArrayList. createAudioPrompt is the main path: it normalises turn
 * types, decides tight-turn wording, computes exit numbers and picks a navInfo or navAction rule,
 * and it falls back to destination rules when there is no next segment. All methods are static and
 * keep no state of their own, and each name lookup picks its audio session type from the head-unit
 * connection state at the moment of the call.
 */
package com.fenvovel.scout.module.nav.navguidance;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.media.TnAudioData;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.map.vo.Edge;
import com.fenvovel.map.vo.GuidanceSegment;
import com.fenvovel.map.vo.TurnInfo;
import com.fenvovel.map.vo.TurnType;
import com.fenvovel.positionengine.api.MapMatchingIndicator;
import com.fenvovel.scout.asset.lib.NavGuidanceAsset;
import com.fenvovel.scout.data.audio.res.AudioDataAdapter;
import com.fenvovel.scout.data.audio.res.AudioDataCache;
import com.fenvovel.scout.data.audio.rule.AudioRuleEnum;
import com.fenvovel.scout.data.audio.rule.AudioRuleFactory;
import com.fenvovel.scout.data.audio.rule.AudioRuleParam;
import com.fenvovel.scout.data.audio.rule.DistanceRuleParam;
import com.fenvovel.scout.data.audio.rule.NavActionRuleParam;
import com.fenvovel.scout.data.audio.rule.NavAdiRuleParam;
import com.fenvovel.scout.data.audio.rule.NavDestinationRuleParam;
import com.fenvovel.scout.data.audio.rule.NavInfoRuleParam;
import com.fenvovel.scout.data.audio.rule.TrafficInfoRuleParam;
import com.fenvovel.scout.data.audio.rule.TrafficSpeedTrapRuleParam;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceVoiceEvent;
import com.fenvovel.scout.module.spi.SPIStatusAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @brief Helper class to process rules and generate voice data
 */
public class NavGuidanceVoiceGenerator {
    
    /**
     * Reports whether every name the prompt would speak has non-empty cached audio. When from and
     * xfrom are both null or empty, only to is checked, and a null or empty to counts as true.
     * Otherwise at least one of from or xfrom must have audio, and then to must have audio too if
     * it is given. For example, from="Main", xfrom=null and to=null gives true only if Main has
     * cached audio.
     */
    public static boolean hasAudioForStreetPrompt(String from, String xfrom, String to){
        if((xfrom == null || xfrom.isEmpty()) && (from == null || from.isEmpty())){
            if(to == null || to.isEmpty()){
                return true;
            }
            byte[] toAudio = audioByStreetName(to);
            return toAudio != null && toAudio.length > 0;
        } else {
            byte[] fromAudio = audioByStreetName(from);
            byte[] xfromAudio = audioByStreetName(xfrom);
            // && binds tighter than ||, so audio for either from or xfrom is enough.
            boolean hasAudio = fromAudio != null && fromAudio.length > 0 || xfromAudio != null && xfromAudio.length > 0;
            if(hasAudio){
                if(to == null || to.isEmpty()){
                    return true;
                }
                byte[] toAudio = audioByStreetName(to);
                return toAudio != null && toAudio.length > 0;
            } else {
                return false;
            }
        }
    }
    
    /**
     * Names the street from the map-matched segment held in currSegment.currSegment and gives it
     * the L2L_CONTINUE prepare audio. headingAudio goes to the rule unchanged. A null currSegment
     * argument throws a NullPointerException when its field is read.
     */
    public static ArrayList<TnAudioData> createAdiPrompt(MapMatchingIndicator currSegment, int headingAudio){
        String currStreet = NavGuidanceUtil.displayNameForRouteTurnFromSegment(null, currSegment.currSegment);
        
        TnAudioData currStreetAudio = createStreetNode(currStreet, TurnType.L2L_CONTINUE, null, null);
        NavAdiRuleParam ruleParam = new NavAdiRuleParam();
        ruleParam.streetName = currStreetAudio;
        ruleParam.headingAudio = headingAudio;
        
        // initialize NavAdiRule
        AudioRuleFactory factory = AudioRuleFactory.getInstance();
        
        // The rule's output is copied into a new ArrayList, which, unlike the fixed-size
        // Arrays.asList view, supports add and remove.
        ArrayList<TnAudioData> voiceData = new ArrayList<TnAudioData>(Arrays.asList( factory.createAudioRule(ruleParam).createAudioData() ));
        
        return voiceData;
    }
    
    /**
     * Only distance and unit reach the speed-trap rule; no street audio is attached.
     */
    public static ArrayList<TnAudioData> createSpeedTrapPrompt(int distanceInMeter, UserProfileDao.UnitsType unit) {
        // setup parameters
        TrafficSpeedTrapRuleParam ruleParam = new TrafficSpeedTrapRuleParam();
        DistanceRuleParam distanceRuleParams = new DistanceRuleParam();
        distanceRuleParams.distanceInMeter = distanceInMeter;
        distanceRuleParams.unit = unit;
        ruleParam.distanceRuleParam = distanceRuleParams;
        
        // initialize SpeedTrap rule
        AudioRuleFactory factory = AudioRuleFactory.getInstance();
        ArrayList<TnAudioData> voiceData = new ArrayList<TnAudioData>(Arrays.asList( factory.createAudioRule(ruleParam).createAudioData() ));
        return voiceData;
    }
    
    /**
     * from becomes the street audio and to the cross-street audio. Both use the H2H_MERGE_AHEAD
     * prepare id.
     */
    public static ArrayList<TnAudioData> createIncidentPrompt(int distanceInMeter, UserProfileDao.UnitsType unit, int incidentType, String from, String to, int lanesClosed) {
        TnAudioData fromAudioData = null;
        TnAudioData toAudioData = null;
        
        // Each name is checked alone. A null name passes the check, and createStreetNode then
        // returns a root node with no children rather than null.
        if (hasAudioForStreetPrompt(from, null, null)) {
            fromAudioData = createStreetNode(from, TurnType.H2H_MERGE_AHEAD, null, null);
        }
        if (hasAudioForStreetPrompt(to, null, null)) {
            toAudioData = createStreetNode(to, TurnType.H2H_MERGE_AHEAD, null, null);
        }

        // setup rule parameters
        TrafficInfoRuleParam ruleParam = new TrafficInfoRuleParam();
        ruleParam.streetAudioData = fromAudioData;
        ruleParam.xstreetAudioData = toAudioData;
        ruleParam.incidentType = incidentType;
        ruleParam.lanesClosed = lanesClosed;
        ruleParam.distanceRuleParam = new DistanceRuleParam();
        ruleParam.distanceRuleParam.unit = unit;
        ruleParam.distanceRuleParam.distanceInMeter = distanceInMeter;
        
        // initialize TrafficInfo rule
        AudioRuleFactory factory = AudioRuleFactory.getInstance();
                
        // pack rule to audio data and return the voice data
        ArrayList<TnAudioData> voiceList = new ArrayList<TnAudioData>(Arrays.asList( factory.createAudioRule(ruleParam).createAudioData() ));
        return voiceList;
    }
    
    /**
     * Returns null in two cases: a next segment exists and the distance is one metre or less, or
     * there is no next segment, the prompt is an action and the turn type is null. info prompts
     * never carry current or next street audio, and only action prompts compute exit numbers from
     * nth-turn distances.
     */
    public static ArrayList<TnAudioData> createAudioPrompt(NavGuidanceVoiceEvent.NavGuidanceVoiceType promptType,
            UserProfileDao.UnitsType unit,
            boolean isTightTurn,
            double distanceInMeter,
            GuidanceSegment currSegment,
            GuidanceSegment nextSegment,
            GuidanceSegment nextNextSegment, 
            GuidanceSegment currRoundabout) {

        TurnType type = currSegment == null ? null : currSegment.getTurnType(); // current turn type
        TurnType nextType = nextSegment == null ? null : nextSegment.getTurnType(); // next turn type
        // Both types are normalised before every later comparison, so H2H_EXIT_LEFT is handled as
        // H2R_EXIT_LEFT for the roundabout checks, the tight-turn mapping and the audio ids.
        type = replaceMissingTurnTypes(type);
        nextType = replaceMissingTurnTypes(nextType);
        
        // The tight-turn flag survives only for action and prepare prompts, so info prompts are
        // never tight.
        isTightTurn = (isTightTurn && ( promptType == NavGuidanceVoiceEvent.NavGuidanceVoiceType.action || promptType == NavGuidanceVoiceEvent.NavGuidanceVoiceType.prepare ) );
        // This check reads the raw next turn type, not the normalised nextType.
        if(isTightTurn && nextSegment != null && NavGuidanceVoiceCenter.isContinueTurnType(nextSegment.getTurnType())){
            //don't use tight turn when the road continues ahead
            isTightTurn = false;
        }

        String currStreet = null;
        TnAudioData currStreetNode = null;

        if (promptType != NavGuidanceVoiceEvent.NavGuidanceVoiceType.info) {
            // info prompts carry no current street audio
            currStreet = NavGuidanceUtil.displayNameForRouteTurnFromSegment(currSegment, nextSegment);
            String placeNamePrefix = NavGuidanceUtil.placeDisplayNameForRouteFromSegment(currSegment, nextSegment);
            String exitNumber = NavGuidanceUtil.exitDisplayNameForRouteTurnFromSegment(currSegment);
            currStreetNode = createStreetNode(currStreet, type, exitNumber, placeNamePrefix);
        }
        
        // Prompt types other than info, prepare and action keep navInfo.
        AudioRuleEnum defaultRuleType = AudioRuleEnum.navInfo;    
        
        if( promptType == NavGuidanceVoiceEvent.NavGuidanceVoiceType.info || promptType == NavGuidanceVoiceEvent.NavGuidanceVoiceType.prepare){
            defaultRuleType = AudioRuleEnum.navInfo;
        } else if(promptType == NavGuidanceVoiceEvent.NavGuidanceVoiceType.action){
            defaultRuleType = AudioRuleEnum.navAction;
        }
        
        int exitNumber = 0;
        int nextExitNumber = 0;
        
        if(nextSegment != null){
            // On entry, the exit count comes from the next segment, which is the one that passes
            // through the roundabout. On exit, it comes from the current segment itself.
            if(type == TurnType.ROUNDABOUT_ENTER){
                nextExitNumber = getExitNumberForRoundabout(nextSegment);
            }
            if(type == TurnType.ROUNDABOUT_EXIT){
                exitNumber = getExitNumberForRoundabout(currSegment);
            }

            // Roundabout entry, F2Z entry and ferry exit prompts drop the current street audio
            // entirely.
            if(type == TurnType.ROUNDABOUT_ENTER){
                currStreetNode = null;
            }
            if(type == TurnType.F2Z_ENTER_RIGHT || 
                    type == TurnType.F2Z_ENTER_LEFT||
                    type == TurnType.EXIT_FERRY 
                    ){
                currStreetNode = null;
            }
            
            GuidanceSegment nextNode = nextSegment;
            if(type != null){
                switch(type){
                    case ROUNDABOUT_ENTER:
                        // Action prompts for a roundabout entry are always tight. The next node
                        // becomes currRoundabout when it is given, so the next street name and
                        // exit are taken from it.
                        isTightTurn = promptType == NavGuidanceVoiceEvent.NavGuidanceVoiceType.action ? true : isTightTurn;
                        nextNode = currRoundabout == null ? nextSegment : currRoundabout;
                        break;
                    default:
                        break;
                }
            }
            
            // For action prompts, these values replace the roundabout counts unless the current
            // type is ROUNDABOUT_EXIT or the next type is ROUNDABOUT_ENTER. nextNode is non-null
            // here because nextSegment is.
            if(promptType == NavGuidanceVoiceEvent.NavGuidanceVoiceType.action){
                if(type != TurnType.ROUNDABOUT_EXIT){
                    exitNumber = getExitNumberForSegment(currSegment, distanceInMeter);
                }
                if(nextType != TurnType.ROUNDABOUT_ENTER){
                    // The next node's distance is its length minus the no-audio threshold for its
                    // average speed. For example, a 400 m node with a threshold of 100 is tested
                    // at 300.
                    nextExitNumber = getExitNumberForSegment(nextNode, (nextNode.getLengthInMeter() - getThresholdForNoAudio(getAverageSpeedForSegment(nextNode))));
                }
            }

            
            // Get next street name for navAction prompt, the street name is from
            //next next segment and should never be played as a sole prompt, always
            //with street name which wrapped by navAction prompt.
            String nextStreet = NavGuidanceUtil.displayNameForRouteTurnFromSegment(nextNode, nextNextSegment);
            TnAudioData nextStreetNode = null;
            // A next street node is built only for a non-null name on a non-info prompt; otherwise
            // nextStreetName stays null.
            if (nextStreet != null && promptType != NavGuidanceVoiceEvent.NavGuidanceVoiceType.info) {
                String nextExit = NavGuidanceUtil.exitDisplayNameForRouteTurnFromSegment(nextNode);
                String nextPlaceNamePrefix = NavGuidanceUtil.placeDisplayNameForRouteFromSegment(nextNode, nextNextSegment);
                nextStreetNode = createStreetNode(nextStreet, nextNode.getTurnType(), nextExit, nextPlaceNamePrefix);
            }
            
            // disable prompt when turn is too near to audio trigger.
            if(distanceInMeter <= 1){
                // Turns one metre away or closer produce no prompt, even though the street nodes
                // were already built; callers must handle null.
                return null;
            }else{

                // for a tight turn, map the next turn type to its short form
                if(isTightTurn){
                    // The tight form collapses the next turn: slight, ramp, merge and exit rights
                    // become STAY_RIGHT, and right or hard right become L2L_TURN_RIGHT. Lefts are
                    // mirrored, and any other type stays unchanged.
                    if(nextType == TurnType.L2L_TURN_SLIGHT_RIGHT || nextType == TurnType.R2H_ENTER_RIGHT
                            || nextType == TurnType.H2R_EXIT_RIGHT || nextType == TurnType.H2H_MERGE_RIGHT
                            || nextType == TurnType.H2H_EXIT_RIGHT){
                        nextType = TurnType.STAY_RIGHT;
                    }else if(nextType == TurnType.L2L_TURN_RIGHT || nextType == TurnType.L2L_TURN_HARD_RIGHT){
                        nextType = TurnType.L2L_TURN_RIGHT;
                    }else if(nextType == TurnType.L2L_TURN_SLIGHT_LEFT || nextType == TurnType.R2H_ENTER_LEFT
                            || nextType == TurnType.H2R_EXIT_LEFT || nextType == TurnType.H2H_MERGE_LEFT
                            || nextType == TurnType.H2H_EXIT_LEFT){
                        nextType = TurnType.STAY_LEFT;
                    }else if(nextType == TurnType.L2L_TURN_LEFT || nextType == TurnType.L2L_TURN_HARD_LEFT){
                        nextType = TurnType.L2L_TURN_LEFT;
                    }
                }
        
                // create AudioData of each audio rule parameter
                // populate the rule with RuleEnum.navInfo and params

                AudioRuleParam navInfoRuleParams = null;

                // navAction carries only the action fields. navInfo wraps the same fields together
                // with a distance truncated to an int, so 152.9 m becomes 152.
                if( defaultRuleType == AudioRuleEnum.navAction){
                    NavActionRuleParam params = new NavActionRuleParam();
                    params.exitNumber = exitNumber;
                    params.streetName = currStreetNode;
                    params.nextExitNumber = nextExitNumber;
                    params.nextStreetName = nextStreetNode;
                    params.isTightTurn = isTightTurn;
                    // The audio ids come from the normalised current type and from the next type
                    // after any tight mapping.
                    int nextAudioResId = getAudioResId(nextType, promptType);
                    int currAudioResId = getAudioResId(type, promptType);
                    params.nextTurnTypeAudio = nextAudioResId;
                    params.turnTypeAudio = currAudioResId;

                    navInfoRuleParams = params;
                } else if( defaultRuleType == AudioRuleEnum.navInfo ){
                    NavInfoRuleParam params = new NavInfoRuleParam();
                    params.distanceRuleParam = new DistanceRuleParam();
                    params.distanceRuleParam.distanceInMeter = (int) distanceInMeter;
                    params.distanceRuleParam.unit = unit;

                    params.navActionRuleParam = new NavActionRuleParam();
                    params.navActionRuleParam.exitNumber = exitNumber;
                    params.navActionRuleParam.streetName = currStreetNode;
                    params.navActionRuleParam.nextExitNumber = nextExitNumber;
                    params.navActionRuleParam.nextStreetName = nextStreetNode;
                    params.navActionRuleParam.isTightTurn = isTightTurn;
                    int nextAudioResId = getAudioResId(nextType, promptType);
                    int currAudioResId = getAudioResId(type, promptType);
                    params.navActionRuleParam.nextTurnTypeAudio = nextAudioResId;
                    params.navActionRuleParam.turnTypeAudio = currAudioResId;

                    navInfoRuleParams = params;
                }

                // pack rule to audio data and return sound data
                AudioRuleFactory factory = AudioRuleFactory.getInstance();
                // navInfoRuleParams is non-null here because defaultRuleType is always navAction
                // or navInfo.
                return new ArrayList<TnAudioData>(Arrays.asList( factory.createAudioRule(navInfoRuleParams).createAudioData() ));
            }

        } else {
            // next segment is null
            // populate the rule with RuleEnum.navInfo or RuleEnum.navAction and params

            AudioRuleParam navRuleParams = null;

            switch (defaultRuleType) {
                case navAction:{
                    // Action prompts get the destination rule directly; a null turn type yields
                    // null, and the method then returns null.
                    navRuleParams  = getDestinationRuleParam(type);
                    break;
                }
                case navInfo:{
                    // Info prompts wrap the distance around a destination parameter that may
                    // itself be null.
                    NavInfoRuleParam params = new NavInfoRuleParam();
                    params.distanceRuleParam = new DistanceRuleParam();
                    params.distanceRuleParam.distanceInMeter = (int) distanceInMeter;
                    params.distanceRuleParam.unit = unit;
                    
                    // no next segment, so the destination is announced
                    params.destinationRuleParam = getDestinationRuleParam(type);
                    
                    navRuleParams = params;
                    break;
                } 
                default:
                    break;
            }

            // create nav destination rule, or nav action rule, with audio data
            if(navRuleParams != null){
                AudioRuleFactory factory = AudioRuleFactory.getInstance();
                return new ArrayList<TnAudioData>(Arrays.asList( factory.createAudioRule(navRuleParams).createAudioData() ));
            }else{
                return null;
            }
            
        }
    }
    
    /**
     * Gives DESTINATION_LEFT, DESTINATION_RIGHT and DESTINATION_AHEAD fixed audio ids and logs a
     * warning for any other type. The spoken name is the delegate's destination label, wrapped by
     * the one-argument createStreetNode, which never returns null. A null type logs a warning and
     * returns null.
     */
    private static NavDestinationRuleParam getDestinationRuleParam(TurnType type){
        if( type != null ){
            int turnTypeAudio = type.value();   // unexpected turn types keep their own value
            switch (type) {
                case DESTINATION_LEFT:
                    turnTypeAudio = 123;
                    break;
                case DESTINATION_RIGHT:
                    turnTypeAudio = 124;
                    break;
                case DESTINATION_AHEAD:
                    turnTypeAudio = 125;
                    break;
                default:
                    TnLog.log(LogEnum.LogPriority.warn, NavGuidanceVoiceGenerator.class, 
                        "load audio unexpected turnType", new IllegalArgumentException("turnType: " + type ));
                    break;
            }

            NavDestinationRuleParam params = new NavDestinationRuleParam();
            params.turnTypeAudio = turnTypeAudio;
            String destinationLabel = NavGuidanceDelegate.getInstance().getDestinationLabel();
            params.streetName = createStreetNode(destinationLabel);
            return params;
        }else{
            TnLog.log(LogEnum.LogPriority.warn, NavGuidanceVoiceGenerator.class, 
                        "load audio rule failed.", new IllegalArgumentException("null turnType"));
            return null;
        }
    }
    
    /**
     * Merge ahead, middle exit and stay middle become L2L_CONTINUE, and highway-to-highway exits
     * become the matching highway-to-ramp exits. Every other type, and null, is returned
     * unchanged.
     */
    private static TurnType replaceMissingTurnTypes(TurnType type) {
        if (type == null) return null;
        
        if ( type == TurnType.H2H_MERGE_AHEAD ) {
            
            type = TurnType.L2L_CONTINUE;
            
        } else if ( type == TurnType.H2R_EXIT_MIDDLE ) {
            
            type = TurnType.L2L_CONTINUE;
            
        } else if ( type == TurnType.H2H_EXIT_LEFT ) {
            
            type = TurnType.H2R_EXIT_LEFT;
            
        } else if ( type == TurnType.H2H_EXIT_RIGHT ) {
            
            type = TurnType.H2R_EXIT_RIGHT;
            
        } else if ( type == TurnType.STAY_MIDDLE ) {
            
            type = TurnType.L2L_CONTINUE;
            
        }
        
        return type;
    }
    
    /**
     * A positive nthTurn from the segment's TurnInfo wins. Otherwise the exit label is parsed as a
     * number, and any failure leaves 0.
     */
    private static int getExitNumberForRoundabout(GuidanceSegment segment){
        int exitNumber = 0;

        if(segment != null && segment.getTurnInfo() != null && segment.getTurnInfo().getNthTurn() > 0){
            exitNumber = segment.getTurnInfo().getNthTurn();
        }else{
            String exitStr = NavGuidanceUtil.exitDisplayNameForRouteTurnFromSegment(segment);
            try{
                exitNumber = Integer.valueOf(exitStr);
            }catch(Throwable t) {
                exitNumber = 0; // use exit number = 0 if failure when converting exit number string to int
            }

        }
        
        return exitNumber;
    }
    
    /**
     * Returns nthTurn only when the distance lies strictly between the first nth-turn distance
     * plus 50 and the second distance. With distances [100, 400], 200 gives nthTurn, while 150 and
     * 400 give 0. Fewer than two distances also give 0.
     */
    private static int getExitNumberForSegment(GuidanceSegment segment, double distance){
        int exitNumber = 0;
        
        if( segment != null && segment.getTurnInfo() != null && segment.getTurnInfo().getNthTurnDistances() != null){
            TurnInfo turnInfo = segment.getTurnInfo();
            List<Double> nthTurnDisntaces = turnInfo.getNthTurnDistances();
            if(nthTurnDisntaces != null && nthTurnDisntaces.size() >= 2){
                double bt = nthTurnDisntaces.get(0) + 50;
                double et = nthTurnDisntaces.get(1);
                
                if(distance > bt && distance < et){
                    exitNumber = turnInfo.getNthTurn();
                }
            }
        }
        
        return exitNumber;
    }
    
    /**
     * Computes a length-weighted harmonic mean, total length divided by total travel time. For
     * example, 100 m at 10 m/s plus 100 m at 20 m/s gives 200 / 15 = 13.33 m/s.
     */
    private static double getAverageSpeedForSegment(GuidanceSegment segment){
        List<Edge> edges = segment.getEdges();
        int eSize = edges.size();
        double totalLength = 0.0d;
        double totalTime = 0.0d;
        for(int i = 0 ; i < eSize ; i++ ){
            Edge edge = edges.get(i);
            double len = edge.getLengthInMeter();
            double speed = edge.getTravelSpeedInMps();
            
            totalLength += len;
            totalTime += len / speed;
        }
        
        return totalLength / totalTime;
    }
    
    /**
     * Converts m/s to mph using 1609.34 m per mile, then chooses a bucket whose upper bound is
     * inclusive. For example, 15 m/s is 33.55 mph, which selects "mph_25_35". The returned value
     * is read from NavGuidanceAsset under "minThresholdsForNoAudioAfterTurn".
     */
    private static int getThresholdForNoAudio(double avgSpeedInMps){
        int time = 0;
        
        double avgSpeedInMph = avgSpeedInMps * 3600 / 1609.34;
        String rangeStr = "mph_00_25";
        if(avgSpeedInMph <= 25){
            rangeStr = "mph_00_25";
        }else if(avgSpeedInMph <= 35){
            rangeStr = "mph_25_35";
        }else if(avgSpeedInMph <= 45){
            rangeStr = "mph_35_45";
        }else if(avgSpeedInMph <= 55){
            rangeStr = "mph_45_55";
        }else{
            rangeStr = "mph_55_1000";
        }
        
        time = NavGuidanceAsset.getInstance().getThreshold("minThresholdsForNoAudioAfterTurn", rangeStr);
        
        return time;
    }
    
    /**
     * U-turns get a fixed id, and ferry entry and exit get ids that vary with the voice type.
     * Every other type keeps type.value(), and a null type gives 0.
     */
    private static int getAudioResId(TurnType type, NavGuidanceVoiceEvent.NavGuidanceVoiceType voiceType) {
        //handle U-turn and ferry special turn types
        if (type != null) {
            int resId = type.value(); // by default the turn type value is used as audio id
            switch (type) {
                case L2L_U_TURN:
                    resId = 4;
                    break;
                case ENTER_FERRY:{
                    switch (voiceType) {
                        case info:
                            resId = 171;
                            break;
                        case prepare:
                            resId = 172;
                            break;
                        case action:
                            resId = 173;
                            break;
                        default:
                            break;
                    }
                    break;
                }
                case EXIT_FERRY:
                    switch(voiceType){
                        case info:
                            resId = 174;
                            break;
                        case prepare:
                            resId = 175;
                            break;
                        case action:
                            resId = 176;
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
            return resId;
        } else {
            return 0;
        }
    }
    
    /**
     * The cache is keyed by name and session type: "NT-SAMPA" while a head unit is connected and
     * "mp3hi" otherwise, so the same name can map to different bytes. A null name returns null
     * without any cache lookup.
     */
    private static byte[] audioByStreetName(String streetName) {
        String sessionType = null;
        if (streetName == null) {
            return null;
        }
        if (SPIStatusAdapter.isHUConnected()) {
            sessionType = "NT-SAMPA";
        } else {
            sessionType = "mp3hi";
        }
        byte[] audioData = AudioDataCache.getInstance().get(streetName, sessionType);
        return audioData;
    }
    
    /**
     * Always returns a new node; its data is null when the cache has no bytes or only an empty
     * array.
     */
    private static TnAudioData createStreetNode(String streetName) {
        byte[] streetAudio = audioByStreetName(streetName);
        TnAudioData streetNode = null;
        if (streetAudio == null || streetAudio.length == 0) {
            streetNode = new TnAudioData();
            streetNode.setData(null);
            return streetNode;
            
        } else {
            streetNode = new TnAudioData();
            streetNode.setData(streetAudio);
            return streetNode;
            
        }
    }
    
    /**
     * Children are added in a fixed order: prepare audio, exit, street, then a fixed adapter clip
     * (id 415) followed by the place-prefix audio. With no exit or street audio, the root holds
     * only the prepare and place-prefix nodes. With no place prefix either, the root is returned
     * empty. It is never null.
     */
    private static TnAudioData createStreetNode(String streetName, TurnType type, String exit, String placeNamePrefix) {
        byte[] streetAudio = audioByStreetName(streetName);
        byte[] exitAudio = audioByStreetName(exit);
        byte[] placePrefixAudio = audioByStreetName(placeNamePrefix);
        
        int prepareId = getPrepareId(type);
        TnAudioData root = new TnAudioData();
        // Only positive ids create a prepare node, so the -1 returned by getPrepareId suppresses
        // it.
        TnAudioData prepareNode = prepareId > 0 ? AudioDataAdapter.getInstance().createAudioData(prepareId) : null;
        TnAudioData streetNode = (streetAudio == null || streetAudio.length == 0)?null : AudioDataAdapter.getInstance().createAudioData(streetAudio);
        
        TnAudioData exitNumberNode = (exitAudio == null || exitAudio.length == 0)?null : AudioDataAdapter.getInstance().createAudioData(exitAudio);
        TnAudioData prefixNextNode = null;
        TnAudioData nextStreetNode = null;
        if(placePrefixAudio != null && placePrefixAudio.length > 0){
            prefixNextNode = AudioDataAdapter.getInstance().createAudioData(415);
            nextStreetNode = AudioDataAdapter.getInstance().createAudioData(placePrefixAudio);
        }
        
        if(exitNumberNode != null || streetNode != null){
            if(prepareNode != null){
                root.addChild(prepareNode);
            }

            if(exitNumberNode != null){
                root.addChild(exitNumberNode);
            }
            
            if(streetNode != null){
                root.addChild(streetNode);
            }
            if(prefixNextNode != null && nextStreetNode != null){
                root.addChild(prefixNextNode);
                root.addChild(nextStreetNode);
            }
        } else {
            // only the place name is available
            if(nextStreetNode != null){
                if(prepareNode != null){
                    root.addChild(prepareNode);
                }
                root.addChild(nextStreetNode);
            } 
        }
        return root;
    }    
    
    /**
     * The choice relies on TurnType.ordinal(), so reordering the enum constants changes the
     * result. A null type, or any ordinal not listed, yields 30.
     */
    private static int getPrepareId(TurnType turnType){
        int id = 30;
        if(turnType != null){
            // prepare audio id chosen by turn type ordinal; -1 means no prepare audio
            switch(turnType.ordinal()){
                case 4:
                    id = 31;
                    break;
                case 21: case 22: case 23:
                    id = 32;
                    break;
                case 8: case 9: case 13: case 14: case 15:
                    id = -1;
                    break;
                default:
                    break;
            }
        }
        return id;
    }
}
