/*
 * Turns Address and Entity values into display strings for lists, cards, sharing and titles.
 * Public methods try a chain of fallbacks: a favorite item's label, the entity name, the first
 * segment of a formatted address, a street line, a city line, or raw coordinates. Most of them
 * funnel into the two private builders, extractStreetAddress and extractCityAddress, which treat
 * each missing address part as empty. Most methods return an empty string rather than null;
 * getLabelOrNameForEntity can return null.
 */
package com.fenvovel.scout.util;

import android.text.TextUtils;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityType;
import com.fenvovel.foundation.util.WordUtil;
import com.fenvovel.foundation.vo.Address;
import com.fenvovel.scout.R;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;

public class AddressUtil {
    /**
     * Joins the street line and the city line with ", ". The street line is lowercased and then
     * passed through WordUtil.capitalize; the city line leaves out the county but keeps the zip.
     * When one part is empty the other is returned alone. Both helpers return "" rather than null,
     * so the length checks cannot fail.
     */
    public static String formulateAddress(Address address) {
        if (address == null) {
            return "";
        }
        String streetAddress = WordUtil.capitalize(extractStreetAddress(address, false).toLowerCase());
        String cityAddress = extractCityAddress(address, false, true);
        if (streetAddress.length() > 0 && cityAddress.length() > 0) {
            return String.format("%s, %s", streetAddress, cityAddress);
        } else if (streetAddress.length() > 0) {
            return streetAddress;
        } else if (cityAddress.length() > 0) {
            return cityAddress;
        }
        return "";
    }

    /**
     * Keeps the street line in its original case and adds only the upper-cased city name, joined
     * by "@ ". For example, "12 Main St" with city "Austin" gives "12 Main St@ AUSTIN"; state,
     * county and zip are dropped.
     */
    public static String formulateAddressForSharing(Address address) {
        if (address == null) {
            return "";
        }
        String streetAddress = extractStreetAddress(address, false);
        String cityAddress = address.getCity() != null ? address.getCity().toUpperCase() : "";
        if (streetAddress.length() > 0 && cityAddress.length() > 0) {
            return String.format("%s@ %s", streetAddress, cityAddress);
        } else if (streetAddress.length() > 0) {
            return streetAddress;
        } else if (cityAddress.length() > 0) {
            return cityAddress;
        }
        return "";
    }

    /**
     * When the address yields no text, falls back to the rooftop coordinates as "lat,lon". Because
     * formulateAddress never returns null, addrText is null only for a null entity, which ends as
     * "".
     */
    public static String displayAddressOnListAndCard(Entity entity) {
        String addrText = null;
        if (entity != null) {
            addrText = formulateAddress(entity.getAddress());
            if ((addrText == null || addrText.length() == 0) && entity.getRooftopGeocode() != null) {
                addrText = String.valueOf(entity.getRooftopGeocode().getLat()) + "," + String.valueOf(entity.getRooftopGeocode().getLon());
            }
        }
        return addrText == null ? "" : addrText;
    }

    /**
     * Prefers the name of the first FAVORITE item that UserItemDao stores for this entity, looked
     * up only when the entity has an id; otherwise uses the entity's own name. Returns null when
     * the entity is null or neither name is set.
     */
    public static String getLabelOrNameForEntity(Entity entity){
        String displayName = null;

        if(entity != null){

            if(entity.getEntityId() != null) {
                ArrayList<Item> items = UserItemDao.getInstance().getItems(entity, SystemMarker.FAVORITE);
                Item item = items != null && !items.isEmpty() ? items.get(0) : null;
                if (item != null && !TextUtils.isEmpty(item.getName())) {
                    displayName = item.getName();
                } else {
                    displayName = null;
                }
            }

            if (TextUtils.isEmpty(displayName)){
                displayName = entity.getName();
            }
        }

        return displayName;
    }
    
    /**
     * Takes the first non-empty result of these steps in order: the label or name, the first comma
     * segment of the formatted address, the street-and-city line, then extractEntityName. Never
     * returns null.
     */
    public static String displayPoiNameWithLabel(Entity entity){
        String displayName = null;
        
        if(entity != null){

            displayName = getLabelOrNameForEntity(entity);
            
            if (TextUtils.isEmpty(displayName)){
                displayName = getFormattedAddress(entity);   
            } 
            
            if (TextUtils.isEmpty(displayName)){
                displayName = formulateAddress(entity.getAddress());
            }
        }
        
        if (TextUtils.isEmpty(displayName)){
            displayName = extractEntityName(entity);
        }
        
        return displayName == null ? "" : displayName;
    }

    /**
     * Keeps only the text before the first comma, so "12 Main St, Austin, TX" gives "12 Main St";
     * a string with no comma comes back whole.
     */
    public static String getFormattedAddress(Entity entity) {
        if (entity != null) {
            Address address = entity.getAddress();
            if (address != null) {
                String formattedAddress = address.getFormattedAddress();
                if (formattedAddress != null && formattedAddress.length() > 0) {
                    String[] array = formattedAddress.split(",");
                    formattedAddress = array[0];
                    return formattedAddress;
                }
            }
        }
        return "";
    }

    public static String extractStreetAddress(Entity entity) {
        return entity != null ? extractStreetAddress(entity.getAddress(), false) : "";
    }

    /**
     * Calls the next overload with forMailing false, so the county is left out; both shorter
     * overloads include the zip code.
     */
    public static String extractCityAddress(Entity entity) {
        return extractCityAddress(entity, false);
    }

    public static String extractCityAddress(Entity entity, boolean forMailing) {
        return entity != null ? extractCityAddress(entity.getAddress(), forMailing, true) : "";
    }

    public static String extractCityAddress(Entity entity, boolean forMailing, boolean includeZipCode) {
        return entity != null ? extractCityAddress(entity.getAddress(), forMailing, includeZipCode) : "";
    }

    /**
     * Without a street name it returns "", even when a house number or cross street exists. With
     * streetOnly false, a cross street takes precedence over the house number: this gives "Main St
     * <address_and> 1st Ave" using the localized string, or otherwise "120 Main St". Every caller
     * here passes false.
     */
    private static String extractStreetAddress(Address address, boolean streetOnly) {
        if (address == null) {
            return "";
        }
        String houseNumber = address.getHouseNumber() != null ? address.getHouseNumber() : "";
        String streetName = address.getStreet() != null && address.getStreet().getFormattedName() != null ?
                address.getStreet().getFormattedName() : "";
        String crossStreetName = address.getCrossStreet() != null && address.getCrossStreet().getFormattedName() != null ?
                address.getCrossStreet().getFormattedName() : "";
        if (streetName.length() > 0) {
            if (!streetOnly) {
                if (crossStreetName.length() > 0) {
                    return String.format("%s "+ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext().getString(R.string.address_and)+" %s", streetName, crossStreetName);
                } else if (houseNumber.length() > 0) {
                    return String.format("%s %s", houseNumber, streetName);
                }
            }
            return streetName;
        }
        return "";
    }

    /**
     * The county is used only when forMailing is set, and the zip only when includeZip is set. The
     * city and county are lowercased and passed through WordUtil.capitalize, while the state is
     * upper-cased.
     */
    private static String extractCityAddress(Address address, boolean forMailing, boolean includeZip) {
        if (address == null) {
            return "";
        }
        String cityName = address.getCity() != null ? address.getCity().toUpperCase() : "";
        cityName = WordUtil.capitalize(cityName.toLowerCase());
        String county = forMailing && address.getCounty() != null ? address.getCounty().toUpperCase() : "";
        county = WordUtil.capitalize(county.toLowerCase());
        String state = address.getState() != null ? address.getState().toUpperCase() : "";
        String zip = address.getPostalCode() != null && includeZip ? address.getPostalCode() : "";
        // Merges state and zip into one part first: "CA" and "95000" give "CA 95000", and a zip
        // with no state stands in for the state.
        if (state.length() > 0 && zip.length() > 0) {
            state = String.format("%s %s", state, zip);
        } else if (state.length() > 0) {
            ;//Do nothing here
        } else if (zip.length() > 0) {
            state = zip;
        } else {
            state = "";
        }
        String displayCity = "";
        // Joins the non-empty parts in city, county, state order with ", ". With forMailing false
        // the county is always empty, so the usual result is "City, CA 95000"; when all parts are
        // empty it returns "".
        if (cityName.length() > 0 && state.length() > 0 && county.length() > 0) {
            displayCity = String.format("%s, %s, %s", cityName, county, state);
        } else if (county.length() > 0 && cityName.length() > 0) {
            displayCity = String.format("%s, %s", cityName, county);
        } else if (county.length() > 0 && state.length() > 0) {
            displayCity = String.format("%s, %s", county, state);
        } else if (cityName.length() > 0 && state.length() > 0) {
            displayCity = String.format("%s, %s", cityName, state);
        } else if (cityName.length() > 0) {
            displayCity = cityName;
        } else  if (county.length() > 0) {
            displayCity = county;
        } else if (state.length() > 0) {
            displayCity = state;
        }
        return displayCity;
    }

    /**
     * For a POI, returns the label from CategoryUtil.preferredCategory, which picks the last
     * category that has an icon, or else the match for the first id. Returns "Event" for events,
     * and "Address" for other types, a null entity, or a POI with no matching category.
     */
    public static String extractCategoryName(Entity entity) {
        if (entity != null) {
            EntityType entityType = entity.getEntityType();
            switch (entityType) {
                case POI:
                    CategoryNode node = CategoryUtil.preferredCategory(entity.getCategories());
                    return node != null ? node.getLabel() : "Address";
                case Event:
                    return "Event";
                default:
                    break;
            }
        }
        return "Address";
    }

    /**
     * Uses the entity name, else the street line, else the city line cut at its first comma, so
     * "Austin, TX 78701" becomes "Austin". A comma at index 0 leaves the whole line, because the
     * check needs index > 0.
     */
    public static String extractEntityName(Entity entity) {
        String displayText = entity != null && entity.getName() != null && !entity.getName().isEmpty() ?
                entity.getName() : AddressUtil.extractStreetAddress(entity);

        if (displayText == null || displayText.length() == 0) {
            displayText = AddressUtil.extractCityAddress(entity);
            int index = displayText.indexOf(",");
            if (index > 0) {
                displayText = displayText.substring(0, index);
            }
        }
        return displayText;
    }
}
