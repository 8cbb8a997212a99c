/*
 * Decides whether two Entity objects describe the same destination by comparing them field by
 * field. haveSameDestination checks the entity-level fields and hands the address and the rooftop
 * coordinates to the two private helpers. It returns false at the first difference.
 * lastTripDuplicatesHomeOrWork runs that test against two saved entities. Nullable fields use the
 * pattern a != null ? !a.equals(b) : b != null, which is true exactly when the values differ, so
 * two nulls count as equal.
 */
package com.fenvovel.lahaina;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.LatLon;

public class EntityComparatorHelper {

    /**
     * Double.compare makes two NaN values match and 0.0 differ from -0.0; there is no tolerance,
     * so 37.0 and 37.0000001 differ.
     */
    private static boolean equalsLatLon (LatLon latLon,LatLon otherLatLon) {
         int compareLat = Double.compare(latLon.getLat(),otherLatLon.getLat());
         int compareLon = Double.compare(latLon.getLon(),otherLatLon.getLon());
         return compareLat == 0 && compareLon==0;

    }

    /**
     * Both arguments must be non-null, which haveSameDestination checks before calling; every
     * listed field must match for a true result.
     */
    private static boolean equalsAddress (Address address, Address otherAddress) {
        if (address.getFormattedAddress() != null? !address.getFormattedAddress().equals(otherAddress.getFormattedAddress()): otherAddress.getFormattedAddress() != null) {
            return false;
        }
        if(address.getHouseNumber() != null? !address.getHouseNumber().equals(otherAddress.getHouseNumber()):otherAddress.getHouseNumber() != null ) {
            return  false;
        }

        if (address.getSuite() != null ? !address.getSuite().equals(otherAddress.getSuite()): otherAddress.getSuite() != null) {
            return false;
        }

        if (address.getSubStreet() != null?!address.getSubStreet().equals(otherAddress.getSubStreet()):otherAddress.getSubStreet() != null) {
            return false;
        }
        if(address.getStreet() != null?!address.getStreet().equals(otherAddress.getStreet()):otherAddress.getStreet() != null) {
            return false;
        }

        if(address.getCrossStreet() != null? !address.getCrossStreet().equals(otherAddress.getCrossStreet()):otherAddress.getCrossStreet() != null) {
            return false;
        }

        if(address.getSubLocality() != null? !address.getSubLocality().equals(otherAddress.getSubLocality()):otherAddress.getSubLocality() != null ) {
            return false;
        }

        if(address.getLocality() != null? !address.getLocality().equals(otherAddress.getLocality()):otherAddress.getLocality() != null) {
            return false;
        }
        if(address.getCity() != null? !address.getCity().equals(otherAddress.getCity()):otherAddress.getCity() != null ) {
            return  false;
        }

        if (address.getCounty() != null? !address.getCounty().equals(otherAddress.getCounty()):otherAddress.getCounty() != null) {
            return  false;
        }

        if (address.getState() != null? !address.getState().equals(otherAddress.getState()):otherAddress.getState() != null) {
            return false;
        }

        if(address.getCountry() != null? address.getCountry() != otherAddress.getCountry():otherAddress.getCountry() != null) {
            return false;
        }

        if(address.getPostalCode() != null?!address.getPostalCode().equals(otherAddress.getPostalCode()):otherAddress.getPostalCode() != null ) {
            return false;
        }
        return true;
    }

    public static boolean haveSameDestination(Entity first, Entity second) {
        // Null on either side returns false, even when both are null.
        if (first == null || second == null)
            return false;
        if (first.getName()!= null ? !first.getName().equals(second.getName()) : second.getName() != null) {
            return false;
        }
        if(first.getEntityId() != null? !first.getEntityId().equals(second.getEntityId()):second.getEntityId() != null ) {
            return  false;
        }

        if (first.getCategories()!=null?!first.getCategories().equals(second.getCategories()):second.getCategories() != null) {
            return false;
        }

        // The extra null check on the second value is needed because the helpers dereference both
        // arguments; one null and one non-null value counts as a difference.
        if(first.getAddress()!=null? (second.getAddress() == null || !equalsAddress(first.getAddress(),second.getAddress())):second.getAddress() != null ) {
            return false;
        }



        if(first.getRooftopGeocode()!=null? (second.getRooftopGeocode() == null || !equalsLatLon(first.getRooftopGeocode(),second.getRooftopGeocode())):second.getRooftopGeocode() != null) {
            return false;
        }

        if(first.getLogoUrl() != null? !first.getLogoUrl().equals(second.getLogoUrl()):second.getLogoUrl() != null) {
            return false;
        }
        if(first.getWebsite() != null? !first.getWebsite().equals(second.getWebsite()):second.getWebsite() != null) {
            return false;
        }

        if (first.getEmail() != null? !first.getEmail().equals(second.getEmail()):second.getEmail() != null ) {
            return  false;
        }

        if ( first.getEntityNewId()!= null? !first.getEntityNewId().equals(second.getEntityNewId()):second.getEntityNewId() != null) {
        return false;
        }


        if(first.getEntityType() != second.getEntityType()) {
            return false;
        }
        if(first.isPermanentlyClosed() != second.isPermanentlyClosed()) {
            return  false;
        }
        if (first.getPriceLevel() != second.getPriceLevel()) {
            return false;
        }
        return true;
    }

    /**
     * Either match is enough; a null home or work entity never matches, and a null last trip
     * returns false.
     */
    public static boolean lastTripDuplicatesHomeOrWork(Entity lastTripDestination, Entity homeEntity, Entity workEntity) {
        boolean sameDestinationAsHome = haveSameDestination(lastTripDestination, homeEntity);
        boolean sameDestinationAsWork = haveSameDestination(lastTripDestination, workEntity);

        return sameDestinationAsHome || sameDestinationAsWork;
    }

}
