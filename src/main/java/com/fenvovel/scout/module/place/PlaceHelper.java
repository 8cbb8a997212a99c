/*
 * Maps place category id strings to an int icon indicator and detects gas categories.
 * getIconIndicatorRes dispatches by icon type to the list lookup, and that lookup and
 * isGasCategory share the private gas-id rule in checkIfGasCategory. Price text is delegated to
 * FacetsUtil.
 */
package com.fenvovel.scout.module.place;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.scout.util.FacetsUtil;

import java.util.ArrayList;

public class PlaceHelper
{
    /**
     * Icon styles accepted by getIconIndicatorRes; list is the only constant.
     */
    public static enum PlaceIconType
    {
        list
    }

    public static int getIconIndicatorRes(ArrayList<String> categories, PlaceIconType iconType)
    {
        // A null iconType throws NullPointerException here, because a switch on an enum
        // dereferences it.
        switch (iconType)
        {
            case list:
                return getListIconIndicatorRes(categories);
            default:
                return Integer.MIN_VALUE;
        }
    }

    /**
     * Returns the list icon resource of the first category that has a known icon, or the default place icon.
     * 
     * @param categories
     * @return
     */
    public static int getListIconIndicatorRes(ArrayList<String> categories)
    {
        if (categories != null && !categories.isEmpty())
        {
            // Categories are checked in list order and the first one matching any branch decides,
            // so ["999", "221"] skips "999" and returns 2131231457. Elements must be non-null,
            // because a null one reaches category.length() in the gas check.
            for (String category : categories) {
                if ("374".equals(category))
                {
                    return 2131231452;
                } else if ("588".equals(category))
                {
                    return 2131231451;
                } else if ("241".equals(category))
                {
                    return 2131231453;
                } else if ("248".equals(category))
                {
                    return 2131231455;
                } else if (checkIfGasCategory(category))
                {
                    return 2131231456;
                } else if ("221".equals(category))
                {
                    return 2131231457;
                } else if ("595".equals(category))
                {
                    return 2131231458;
                } else if ("181".equals(category))
                {
                    return 2131231459;
                } else if ("600".equals(category))
                {
                    return 2131231461;
                } else if ("226".equals(category) || "248".equals(category))
                {
                    return 2131231465;
                } else if ("4090".equals(category))
                {
                    return 2131231466;
                }

            }
        }

        // Reached for a null or empty list, or when no element matches any branch.
        return 2131231460;
    }

    public static String getPriceFromSearchResult(SearchResult searchResult)
    {
        return FacetsUtil.getGasPriceFacets(searchResult);
    }

    public static boolean isGasCategory(Entity entity)
    {
        // A null entity, or a null or empty category list, counts as not gas.
        if (entity != null && entity.getCategories() != null && entity.getCategories().size() > 0)
        {
            for (String category : entity.getCategories()) {

                if (checkIfGasCategory(category))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * For example "30012" passes (five digits, prefix "300"), while "3001" and "300123" fail on
     * length.
     */
    private static boolean checkIfGasCategory(String category)
    {
        // category id: 49 || 811 || 50500 || five-digit ids starting with 300
        return "49".equals(category) || "811".equals(category) || "50500".equals(category)
            || (category.length() == 5 && category.startsWith("300"));
    }

}
