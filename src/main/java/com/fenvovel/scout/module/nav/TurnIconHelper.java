/*
 * Maps a TurnType to fixed int values and to localized text for maneuver display. getTurnTypeResId
 * picks a literal int by turn type and TurnIconMode, and returns -1 for any type it has no case
 * for. getDestinationDesc and getTurnTypeDesc read string resources through the supplied Context.
 * getTurnTypeDesc prefixes each text with the caller's collateString and a space, and passes
 * stName as a format argument where the call takes one. All methods are static and keep no state,
 * so calls need no order.
 */
package com.fenvovel.scout.module.nav;

import android.content.Context;

import com.fenvovel.map.vo.TurnType;

public class TurnIconHelper {

    /**
     * Two-level lookup: the outer switch groups turn types that share values, and the inner switch
     * picks by mode. Example: STAY_RIGHT with tightIcon falls into the
     * STAY_RIGHT/MULIT_FORK_STAY_RIGHT group and returns 2131232429. A null turnType throws
     * NullPointerException at the outer switch, while a null mode throws only when the turn type
     * has a case.
     */
    public static int getTurnTypeResId(TurnType turnType, TurnIconMode mode) {

        switch(turnType) {

            // Both destination-ahead types share one row, and as in every destination group, title
            // and summary return the same value, unlike the non-destination groups.
            case DESTINATION_AHEAD:
            case DESTINATION_INCOMPLETE_AHEAD:

                switch(mode) {
                    case title:

                        return 2131232264;
                    case tightIcon:

                        return 2131232174;
                    case summary:

                        return 2131232264;
                }

                // The inner switch covers all three TurnIconMode constants, so this break is
                // reached only if none matches, and control then falls to the -1 return.
                break;
            case ROUNDABOUT_ENTER:

                switch(mode) {
                    case title:
                        return 2131232296;
                    case tightIcon:
                        return 2131232440;
                    case summary:
                        return 2131232408;
                }

                break;
            case MULIT_FORK_STAY_LEFT:
            case STAY_LEFT:

                switch(mode) {
                    case title:

                        return 2131232266;
                    case tightIcon:

                        return 2131232428;
                    case summary:

                        return 2131232380;
                }

                break;
            // Each L2L turn, whether plain, slight or hard on either side, has its own row, while
            // stay, exit and enter types are grouped.
            case L2L_TURN_LEFT:

                switch(mode) {
                    case title:
                        return 2131232287;
                    case tightIcon:
                        return 2131232436;
                    case summary:
                        return 2131232401;
                }

                break;
            case L2L_TURN_SLIGHT_LEFT:

                switch(mode) {
                    case title:
                        return 2131232297;
                    case tightIcon:
                        return 2131232441;
                    case summary:
                        return 2131232409;
                }

                break;
            case L2L_CONTINUE:
            // L2L_CONTINUE, H2H_MERGE_AHEAD and STAY_MIDDLE share one row of values.
            case H2H_MERGE_AHEAD:
            case STAY_MIDDLE:

                switch(mode) {
                    case title:

                        return 2131232268;
                    case tightIcon:

                        return 2131232430;
                    case summary:

                        return 2131232383;
                }

                break;
            case L2L_TURN_SLIGHT_RIGHT:

                switch(mode) {
                    case title:

                        return 2131232298;
                    case tightIcon:

                        return 2131232442;
                    case summary:

                        return 2131232410;
                }

                break;
            case STAY_RIGHT:
            case MULIT_FORK_STAY_RIGHT:

                switch(mode) {
                    case title:
                        return 2131232267;
                    case tightIcon:
                        return 2131232429;
                    case summary:
                        return 2131232381;
                }

                break;
            case L2L_TURN_RIGHT:

                switch(mode) {
                    case title:
                        return 2131232294;
                    case tightIcon:
                        return 2131232439;
                    case summary:
                        return 2131232406;
                }

                break;
            case L2L_TURN_HARD_LEFT:

                switch(mode) {
                    case title:
                        return 2131232285;
                    case tightIcon:
                        return 2131232434;
                    case summary:
                        return 2131232399;
                }

                break;
            case L2L_TURN_HARD_RIGHT:

                switch(mode) {
                    case title:
                        return 2131232286;
                    case tightIcon:
                        return 2131232435;
                    case summary:
                        return 2131232400;
                }

                break;
            case L2L_U_TURN:
            case LEFT_U_TURN:

                switch(mode) {
                    case title:
                        return 2131232300;
                    case tightIcon:
                        return 2131232443;
                    case summary:
                        return 2131232411;
                }

                break;
            case RIGHT_U_TURN:

                switch(mode) {
                    case title:
                        return 2131232301;
                    case tightIcon:
                        return 2131232444;
                    case summary:
                        return 2131232412;
                }

                break;
            case ROUNDABOUT_EXIT:

                switch(mode) {
                    case title:
                        return 2131232284;
                    case tightIcon:
                        return 2131232433;
                    case summary:
                        return 2131232398;
                }

                break;

            // The three exit-left variants share one row, as do the three exit-right variants
            // below.
            case Z2F_EXIT_LEFT:
            case H2H_EXIT_LEFT:
            case H2R_EXIT_LEFT:

                switch(mode) {
                    case title:
                        return 2131232279;
                    case tightIcon:
                        return 2131232431;
                    case summary:
                        return 2131232393;
                }

                break;
            case Z2F_EXIT_RIGHT:
            case H2H_EXIT_RIGHT:
            case H2R_EXIT_RIGHT:

                switch(mode) {
                    case title:
                        return 2131232280;
                    case tightIcon:
                        return 2131232432;
                    case summary:
                        return 2131232394;
                }

                break;

            case F2Z_ENTER_LEFT:
            case R2H_ENTER_RIGHT:
            case H2H_MERGE_LEFT:

                switch(mode) {
                    case title:
                        return 2131232288;
                    case tightIcon:
                        return 2131232437;
                    case summary:
                        return 2131232402;
                }

                break;
            case F2Z_ENTER_RIGHT:
            case L2H_ENTER:
            case R2H_ENTER_LEFT:
            case H2H_MERGE_RIGHT:

                switch(mode) {
                    case title:
                        return 2131232289;
                    case tightIcon:
                        return 2131232438;
                    case summary:
                        return 2131232403;
                }

                break;
            // H2R_EXIT_MIDDLE has its own case but returns the same three literals as the
            // L2L_CONTINUE group; they are separate literals, so editing one group leaves the
            // other unchanged.
            case H2R_EXIT_MIDDLE:

                switch(mode) {
                    case title:
                        return 2131232268;
                    case tightIcon:
                        return 2131232430;
                    case summary:
                        return 2131232383;
                }

                break;
            // All four left-side destination types, including the incomplete, hard and slight
            // variants, collapse to one row; the right-side group below does the same.
            case DESTINATION_LEFT:
            case DESTINATION_INCOMPLETE_LEFT:
            case DESTINATION_INCOMPLETE_HARD_LEFT:
            case DESTINATION_INCOMPLETE_SLIGHT_LEFT:

                switch(mode) {
                    case title:
                        return 2131232290;
                    case tightIcon:
                        return 2131232186;
                    case summary:
                        return 2131232290;
                }

                break;
            case DESTINATION_RIGHT:
            case DESTINATION_INCOMPLETE_HARD_RIGHT:
            case DESTINATION_INCOMPLETE_RIGHT:
            case DESTINATION_INCOMPLETE_SLIGHT_RIGHT:

                switch(mode) {
                    case title:
                        return 2131232292;
                    case tightIcon:
                        return 2131232187;
                    case summary:
                        return 2131232292;
                }

                break;
        }
        // Fallback for turn types with no case here, such as ENTER_FERRY, EXIT_FERRY, the
        // VIA_POINT types and DESTINATION_INCOMPLETE_BACK; for these a caller gets -1 whatever the
        // mode.
        return -1;
    }

    /**
     * Chooses one of three string resources by the side named in the destination type. The ahead
     * and back types use the same id, 2131820843, that the default returns, so any non-destination
     * type also gets the DESTINATION_AHEAD string.
     */
    public static String getDestinationDesc(TurnType turnType, Context context) {
        switch(turnType) {
            case DESTINATION_AHEAD:
            case DESTINATION_INCOMPLETE_AHEAD:
            case DESTINATION_INCOMPLETE_BACK:
                return context.getString(2131820843);
            case DESTINATION_LEFT:
            case DESTINATION_INCOMPLETE_LEFT:
            case DESTINATION_INCOMPLETE_SLIGHT_LEFT:
            case DESTINATION_INCOMPLETE_HARD_LEFT:
                return context.getString(2131820846);
            case DESTINATION_RIGHT:
            case DESTINATION_INCOMPLETE_RIGHT:
            case DESTINATION_INCOMPLETE_SLIGHT_RIGHT:
            case DESTINATION_INCOMPLETE_HARD_RIGHT:
                return context.getString(2131820849);
            // Non-destination types land here; a null turnType throws at the switch before any
            // case is reached.
            default:
                return context.getString(2131820843);
        }
    }

    /**
     * Returns collateString, a space, then a localized phrase. For most types, stName fills the
     * resource's format argument through getString(int, Object...). U-turn, roundabout and ferry
     * types call plain getString(int) and ignore stName. Example: collateString "A" with
     * L2L_TURN_LEFT yields "A " followed by resource 2131821873 formatted with stName. A null
     * collateString is concatenated as the text "null".
     */
    public static String getTurnTypeDesc(TurnType turnType, String collateString, String stName, Context context) {

        switch(turnType) {
            case L2L_CONTINUE:

                return collateString + " " + context.getString(2131820799,
                                stName);
            case L2L_TURN_LEFT:

                return collateString + " " + context.getString(2131821873,
                                stName);
            case L2L_TURN_RIGHT:

                return collateString + " " + context.getString(2131821883,
                                stName);
            case STAY_LEFT:

                return collateString + " " + context.getString(2131821740,
                                stName);
            case STAY_RIGHT:

                return collateString + " " + context.getString(2131821742,
                                stName);
            case STAY_MIDDLE:

                return collateString + " " + context.getString(2131821741,
                                stName);
            case L2L_TURN_SLIGHT_LEFT:

                return collateString + " " + context.getString(2131821885,
                                stName);
            case L2L_TURN_SLIGHT_RIGHT:

                return collateString + " " + context.getString(2131821884,
                                stName);
            // Multi-fork stays reuse the STAY_LEFT and STAY_RIGHT strings, 2131821740 and
            // 2131821742.
            case MULIT_FORK_STAY_LEFT:

                return collateString + " " + context.getString(2131821740,
                                stName);
            case MULIT_FORK_STAY_RIGHT:

                return collateString + " " + context.getString(2131821742,
                                stName);
            case L2L_TURN_HARD_LEFT:

                return collateString + " " + context.getString(2131821871,
                                stName);
            case L2L_TURN_HARD_RIGHT:

                return collateString + " " + context.getString(2131821872,
                                stName);
            // All three U-turn types use resource 2131821204 with no street argument.
            case L2L_U_TURN:

                return collateString + " " + context.getString(2131821204);
            case ROUNDABOUT_ENTER:

                return collateString + " " + context.getString(2131820937);
            case ROUNDABOUT_EXIT:

                return collateString + " " + context.getString(2131820952);
            case LEFT_U_TURN:

                return collateString + " " + context.getString(2131821204);
            case RIGHT_U_TURN:

                return collateString + " " + context.getString(2131821204);
            // Exit and entry types share strings across road classes: Z2F_EXIT_LEFT and
            // H2R_EXIT_LEFT both use 2131820947, the right-hand pair uses 2131820949, and F2Z/R2H
            // enter types pair up the same way on 2131820934 and 2131820936.
            case Z2F_EXIT_LEFT:

                return collateString + " " + context.getString(2131820947,
                                stName);
            case Z2F_EXIT_RIGHT:

                return collateString + " " + context.getString(2131820949,
                                stName);
            case F2Z_ENTER_LEFT:

                return collateString + " " + context.getString(2131820934,
                                stName);
            case F2Z_ENTER_RIGHT:

                return collateString + " " + context.getString(2131820936,
                                stName);
            case L2H_ENTER:

                return collateString + " " + context.getString(2131820935,
                                stName);
            case H2H_EXIT_LEFT:

                return collateString + " " + context.getString(2131820950,
                                stName);
            case H2H_EXIT_RIGHT:

                return collateString + " " + context.getString(2131820951,
                                stName);
            case H2R_EXIT_MIDDLE:

                return collateString + " " + context.getString(2131820948,
                                stName);
            case H2R_EXIT_LEFT:

                return collateString + " " + context.getString(2131820947,
                                stName);
            case H2R_EXIT_RIGHT:

                return collateString + " " + context.getString(2131820949,
                                stName);
            case R2H_ENTER_LEFT:

                return collateString + " " + context.getString(2131820934,
                                stName);
            case R2H_ENTER_RIGHT:

                return collateString + " " + context.getString(2131820936,
                                stName);
            // Ferry types take no street argument and, like the via points, have no case in
            // getTurnTypeResId, which returns -1 for them.
            case ENTER_FERRY:

                return collateString + " " + context.getString(2131820932);
            case EXIT_FERRY:

                return collateString + " " + context.getString(2131820946);
            case H2H_MERGE_AHEAD:

                return collateString + " " + context.getString(2131821238,
                                stName);
            case H2H_MERGE_LEFT:

                return collateString + " " + context.getString(2131821237,
                                stName);
            case H2H_MERGE_RIGHT:

                return collateString + " " + context.getString(2131821239,
                                stName);
            // Via-point types get text here, although getTurnTypeResId returns -1 for them.
            case VIA_POINT_AHEAD:

                return collateString + " " + context.getString(2131821108,
                                stName);
            case VIA_POINT_LEFT:

                return collateString + " " + context.getString(2131821382,
                                stName);
            case VIA_POINT_RIGHT:

                return collateString + " " + context.getString(2131821384,
                                stName);
            // The destination groups match getDestinationDesc's grouping, with back counted as
            // ahead, but use different resource ids and add stName.
            case DESTINATION_AHEAD:
            case DESTINATION_INCOMPLETE_AHEAD:
            case DESTINATION_INCOMPLETE_BACK:

                return collateString + " " + context.getString(2131820653,
                                stName);
            case DESTINATION_LEFT:
            case DESTINATION_INCOMPLETE_HARD_LEFT:
            case DESTINATION_INCOMPLETE_LEFT:
            case DESTINATION_INCOMPLETE_SLIGHT_LEFT:

                return collateString + " " + context.getString(2131820654,
                                stName);
            case DESTINATION_RIGHT:
            case DESTINATION_INCOMPLETE_RIGHT:
            case DESTINATION_INCOMPLETE_HARD_RIGHT:
            case DESTINATION_INCOMPLETE_SLIGHT_RIGHT:

                return collateString + " " + context.getString(2131820655,
                                stName);
        }

        // Reached for any turn type without a case, giving an empty string with no collateString
        // prefix.
        return "";
    }

    /**
     * Selects which of the three per-type values getTurnTypeResId returns. Adding a constant means
     * adding it to every inner switch, or every type returns -1 for the new mode.
     */
    public static enum TurnIconMode {
        title,
        tightIcon,
        summary
    }
}
