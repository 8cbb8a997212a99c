/*
 * Maps a TurnType to a maneuver visual in two independent ways. getTurnTypeResId returns an int
 * resource id chosen by turn type and by the first size flag that is set. getTurnIconName returns
 * a short icon name chosen by the enum's ordinal. The methods share no state. The id lookup uses
 * fixed ids except for the big, medium and small destination icons, which it takes from a fresh
 * HUTurnIconResourcesManager. Unmatched input gives -1 from the first method and "continue" from
 * the second.
 */
package com.fenvovel.lahaina;

import com.fenvovel.lahaina.resourcesmanagers.HUTurnIconResourcesManager;
import com.fenvovel.map.vo.TurnType;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TurnIconHelper {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Size flags are tested in the fixed order big, medium, small, tight, basic, and the first
     * true one decides, so several true flags still give one id. Example: L2L_TURN_LEFT with
     * isMediumIcon and isSmallIcon both true returns 2131232327. With every flag false, a null
     * turnType or a type not listed below, the result stays -1.
     */
    public static int getTurnTypeResId(TurnType turnType, boolean isTightIcon, boolean isBigIcon, boolean isBasicIcon, boolean isMediumIcon, boolean isSmallIcon)
    {
        // Only turnType and two of the five flags are logged.
        logger.debug("JW turnType= {} isTightIcon= {} isBigIcon= {}", turnType, isTightIcon, isBigIcon);
        // A new manager is built on every call, but only the destination groups read from it, and
        // only for their three larger sizes.
        HUTurnIconResourcesManager statusIconResourcesManager = new HUTurnIconResourcesManager();
        int resourceId = -1;

        if (turnType != null) {
            switch (turnType) {
                // These three types share all five ids, so changing an id here changes it for all
                // of them.
                case R2H_ENTER_RIGHT:
                case H2H_MERGE_LEFT:
                case F2Z_ENTER_LEFT:
                    if (isBigIcon)
                    {
                        resourceId = 2131232288;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232328;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232366;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232217;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232402;
                    }

                    break;
                // L2H_ENTER has no side in its name but receives the same five ids as the three
                // types grouped with it.
                case L2H_ENTER:
                case R2H_ENTER_LEFT:
                case H2H_MERGE_RIGHT:
                case F2Z_ENTER_RIGHT:
                    if (isBigIcon)
                    {
                        resourceId = 2131232289;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232329;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232367;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232218;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232403;
                    }

                    break;
                // Four types from different road groups share one set of ids here.
                case H2H_MERGE_AHEAD:
                case L2L_CONTINUE:
                case STAY_MIDDLE:
                case H2R_EXIT_MIDDLE:
                    if (isBigIcon)
                    {
                        resourceId = 2131232268;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232309;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232346;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232199;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232383;
                    }

                    break;
                // The three EXIT_LEFT types share one id set; their EXIT_RIGHT counterparts follow
                // in the next group with separate ids.
                case H2H_EXIT_LEFT:
                case Z2F_EXIT_LEFT:
                case H2R_EXIT_LEFT:
                    if (isBigIcon)
                    {
                        resourceId = 2131232279;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232320;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232357;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232208;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232393;
                    }

                    break;
                // The order of case labels inside a group has no effect; any of the three types
                // lands on the same branch.
                case Z2F_EXIT_RIGHT:
                case H2R_EXIT_RIGHT:
                case H2H_EXIT_RIGHT:
                    if (isBigIcon)
                    {
                        resourceId = 2131232280;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232321;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232358;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232209;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232394;
                    }

                    break;
                // From here through L2L_TURN_SLIGHT_RIGHT, each L2L turn type has its own five ids
                // that no other type shares.
                case L2L_TURN_HARD_LEFT:
                    if (isBigIcon)
                    {
                        resourceId = 2131232285;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232325;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232363;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232214;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232399;
                    }

                    break;
                case L2L_TURN_HARD_RIGHT:
                    if (isBigIcon)
                    {
                        resourceId = 2131232286;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232326;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232364;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232215;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232400;
                    }

                    break;
                case L2L_TURN_LEFT:
                    if (isBigIcon)
                    {
                        resourceId = 2131232287;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232327;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232365;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232216;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232401;
                    }

                    break;
                // The ids do not step evenly from one type to the next. For example, the big id
                // here is 2131232294, while L2L_TURN_LEFT above uses 2131232287, so ids cannot be
                // derived by offset.
                case L2L_TURN_RIGHT:
                    if (isBigIcon)
                    {
                        resourceId = 2131232294;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232334;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232372;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232221;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232406;
                    }

                    break;
                case L2L_TURN_SLIGHT_LEFT:
                    if (isBigIcon)
                    {
                        resourceId = 2131232297;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232337;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232375;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232224;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232409;
                    }

                    break;
                case L2L_TURN_SLIGHT_RIGHT:
                    if (isBigIcon)
                    {
                        resourceId = 2131232298;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232338;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232376;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232225;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232410;
                    }

                    break;
                // L2L_U_TURN and LEFT_U_TURN share ids, while RIGHT_U_TURN below has its own.
                case L2L_U_TURN:
                case LEFT_U_TURN:
                    if (isBigIcon)
                    {
                        resourceId = 2131232300;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232339;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232377;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232226;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232411;
                    }

                    break;
                case RIGHT_U_TURN:
                    if (isBigIcon)
                    {
                        resourceId = 2131232301;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232340;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232378;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232227;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232412;
                    }

                    break;
                // For the four left destination types, big, medium and small come from the manager
                // at call time, while tight and basic stay fixed here. The manager can therefore
                // change only the first three sizes.
                case DESTINATION_INCOMPLETE_LEFT:
                case DESTINATION_INCOMPLETE_SLIGHT_LEFT:
                case DESTINATION_INCOMPLETE_HARD_LEFT:
                case DESTINATION_LEFT:
                    if (isBigIcon)
                    {
                        // A getter runs only when its size is the first true flag, and its return
                        // value is passed back unchanged.
                        resourceId = statusIconResourcesManager.getDestinationOnLeftExtraLarge();
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = statusIconResourcesManager.getDestinationOnLeftMedium();
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = statusIconResourcesManager.getDestinationOnLeftSmall();
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232219;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232404;
                    }

                    break;
                // STAY_LEFT and MULIT_FORK_STAY_LEFT share ids; the right-hand pair follows with
                // its own.
                case STAY_LEFT:
                case MULIT_FORK_STAY_LEFT:
                    if (isBigIcon)
                    {
                        resourceId = 2131232266;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232307;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232344;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232195;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232380;
                    }

                    break;
                case STAY_RIGHT:
                case MULIT_FORK_STAY_RIGHT:
                    if (isBigIcon)
                    {
                        resourceId = 2131232267;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232308;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232345;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232196;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232381;
                    }

                    break;
                // Same split as the left destination group: big, medium and small come from the
                // manager, and tight and basic are fixed.
                case DESTINATION_INCOMPLETE_RIGHT:
                case DESTINATION_RIGHT:
                case DESTINATION_INCOMPLETE_SLIGHT_RIGHT:
                case DESTINATION_INCOMPLETE_HARD_RIGHT:
                    if (isBigIcon)
                    {
                        resourceId = statusIconResourcesManager.getDestinationOnRightExtraLarge();
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = statusIconResourcesManager.getDestinationOnRightMedium();
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = statusIconResourcesManager.getDestinationOnRightSmall();
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232220;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232405;
                    }

                    break;
                // ROUNDABOUT_ENTER and ROUNDABOUT_EXIT each map alone to their own five ids.
                case ROUNDABOUT_ENTER:
                    if (isBigIcon)
                    {
                        resourceId = 2131232296;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232336;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232374;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232223;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232408;
                    }

                    break;
                case ROUNDABOUT_EXIT:
                    if (isBigIcon)
                    {
                        resourceId = 2131232284;
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = 2131232324;
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = 2131232362;
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232213;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232398;
                    }

                    break;
                // DESTINATION_INCOMPLETE_BACK is grouped with the ahead types, so it gets the
                // ahead destination icon at every size.
                case DESTINATION_AHEAD:
                case DESTINATION_INCOMPLETE_AHEAD:
                case DESTINATION_INCOMPLETE_BACK:
                    if (isBigIcon)
                    {
                        resourceId = statusIconResourcesManager.getDestinationAheadExtraLarge();
                    }
                    else if (isMediumIcon)
                    {
                        resourceId = statusIconResourcesManager.getDestinationAheadMedium();
                    }
                    else if (isSmallIcon)
                    {
                        resourceId = statusIconResourcesManager.getDestinationAheadSmall();
                    }
                    else if (isTightIcon)
                    {
                        resourceId = 2131232197;
                    }
                    else if (isBasicIcon)
                    {
                        resourceId = 2131232379;
                    }

                    break;
                // Any TurnType not named above leaves resourceId at -1.
                default:
                    break;
            }
        }

        return resourceId;
    }

    /**
     * Switches on ordinal() rather than on the constants, so the name each type gets depends on
     * TurnType's declaration order; inserting or reordering constants changes the results without
     * any compile error. A null turnType throws NullPointerException at ordinal(). Ordinals 0, 12,
     * 15, 23, 37, 41, 42, 43 and 45, and any from 48 up, reach the default.
     */
    public static String getTurnIconName(TurnType turnType) {
        String iconName = "continue";

        // the cases are TurnType ordinals
        switch (turnType.ordinal()) {
            // This ordinal table and the constant cases in getTurnTypeResId are kept separately,
            // so a change in one is not reflected in the other.
            case 18:
            case 33:
                iconName = "ahead";
                break;
            case 44:
                iconName = "ferry";
                break;
            case 16:
            case 38:
            case 39:
            case 40:
                iconName = "on_left";
                break;
            case 17:
            case 34:
            case 35:
            case 36:
                iconName = "on_right";
                break;
            case 9:
            case 13:
            case 26:
                iconName = "merge_left";
                break;
            case 8:
            case 14:
            case 27:
            case 32:
                iconName = "merge_right";
                break;
            case 10:
            case 29:
            case 30:
                iconName = "exit_left";
                break;
            case 11:
            case 28:
            case 31:
                iconName = "exit_right";
                break;
            // The single-turn names pair up around ordinal 4: right 2 with left 6, hard_right 3
            // with hard_left 5, and slide_right 1 with slide_left 7.
            case 5:
                iconName = "hard_left";
                break;
            case 3:
                iconName = "hard_right";
                break;
            case 6:
                iconName = "left";
                break;
            case 2:
                iconName = "right";
                break;
            case 7:
                iconName = "slide_left";
                break;
            case 1:
                iconName = "slide_right";
                break;
            // uturn_left takes two ordinals, 4 and 46, while uturn_right below takes only 47.
            case 4:
            case 46:
                iconName = "uturn_left";
                break;
            case 21:
            case 24:
                iconName = "bear_left";
                break;
            case 22:
            case 25:
                iconName = "bear_right";
                break;
            case 47:
                iconName = "uturn_right";
                break;
            case 19:
                iconName = "roundabout_entertoright";
                break;
            case 20:
                iconName = "exit_roundabout_topright";
                break;
            default: {
                // not able to find corresponding icon, use the continue icon
                // as default value
                iconName = "continue";
            }
        }

        return iconName;
    }
}
