/*
 * Decides whether a place given by address, name and coordinates can be confirmed through
 * SPIService searches, and reports the outcome to a ValidationListener. validate() starts a chain
 * of asynchronous searches: a name search near the coordinates, then an address search, then a
 * reverse-geocode query. Each step falls through to the next when its callback gets null or no
 * acceptable match, and every failed chain ends in setValidResult with no result, which restarts
 * the chain. A 10-second Timer task ends the whole process as invalid if no result has arrived,
 * and all outcome state is written in the synchronized setValidResult, reached from both search
 * callbacks and the timer thread.
 */
package com.fenvovel.lahaina;

import android.location.Location;
import android.text.TextUtils;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.search.SearchResultCallback;
import com.fenvovel.scout.util.EntityUtil;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddressValidator {

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Receives the validator itself when a result is final or already cached, so the listener
     * reads isValidAddress, getValidEntity and getFacets from it; when the timeout fires it runs
     * on the Timer thread.
     */
    public interface ValidationListener {
        void onValidationDone(AddressValidator validator);
    }
    private Location fromLocation;
    /**
     * Counts restarts after a failed chain; setValidResult allows three, so one validation runs at
     * most four search chains before failing.
     */
    private int retryCounter = 0;
    private boolean validationInProcess = false;
    private boolean isValidAddress = false;
    private boolean isValidationDone = false;
    /**
     * Set only by the timeout task; after that, failures no longer retry and results arriving
     * after completion are ignored.
     */
    private boolean timeoutExpired = false;
    /**
     * One Timer per instance, cancelled when a result is set; a cancelled java.util.Timer throws
     * IllegalStateException on schedule, so validate must not be run again with isValidationDone
     * reset to false.
     */
    private Timer requestTimeout;
    private ValidationListener listener;
    private List<Facet> facets;
    private Entity validEntity;

    private String fromAddress;
    private double fromLat = 0;
    private double fromLon = 0;
    private String fromName;

    /**
     * Null items go straight to reverse geocoding, while any list, even an empty one, goes through
     * handleYelpCheck.
     */
    SearchResultCallback addressSearchResultCallback = new SearchResultCallback() {
        @Override
        public void onSearchResult(List<SearchResult> items) {
            if(items != null) {
                logger.debug("JW Validator addressSearchResultCallback items size = {}", items.size());
                handleYelpCheck(items, true);
            } else {
                logger.debug("JW Validator addressSearchResultCallback search result items - null");
                doRGC();
            }
        }
    };

    SearchResultCallback nameSearchResultCallback = new SearchResultCallback() {
        @Override
        public void onSearchResult(List<SearchResult> items) {

            if(items != null) {
                logger.debug("JW Validator nameSearchResultCallback items size = {}", items.size());
                handleYelpCheck(items, false);
            } else {
                logger.debug("JW Validator nameSearchResultCallback items search result null");
                trySearchByAddress();
            }
        }
    };
    /**
     * Only a single hit is accepted, as valid but without facets; null, empty or several hits
     * count as a failure, which may retry.
     */
    SearchResultCallback rgcSearchResultCallback = new SearchResultCallback() {
        @Override
        public void onSearchResult(List<SearchResult> items) {
            if (items == null) {
                logger.debug("JW Validator rgcSearchResultCallback search result null");
                setValidResult(null, false, false);
                return;
            }
            logger.debug("JW Validator rgcSearchResultCallback items size = {}", items.size());
            if (items.size() == 1) {
                setValidResult(items.get(0), false, true);
            } else {
                setValidResult(null, false, false);
            }
        }
    };

    public AddressValidator(String address, String title, double fromLat, double fromLon) {
        this.fromAddress = address;
        this.fromLat = fromLat;
        this.fromLon = fromLon;
        this.fromName = title;
        fromLocation = new Location("DM");
        fromLocation.setLatitude(this.fromLat);
        fromLocation.setLongitude(this.fromLon);
        requestTimeout = new Timer();
    }

    public boolean isValidAddress() {
        return isValidAddress;
    }

    public void setValidAddress(boolean isValidAddress) {
        this.isValidAddress = isValidAddress;
    }

    public boolean isValidationDone() {
        return isValidationDone;
    }

    public void setValidationDone(boolean isValidationDone) {
        this.isValidationDone = isValidationDone;
    }

    public List<Facet> getFacets() {
        return facets;
    }

    public void setFacets(List<Facet> facets) {
        this.facets = facets;
    }

    public void setValidationListener(ValidationListener listener) {
        this.listener = listener;
    }

    public boolean isValidationInProcess() {
        return validationInProcess;
    }

    /**
     * Starts the chain, or notifies at once when a result already exists. A repeat call while a
     * first run is active (retryCounter 0) does nothing; retry calls from setValidResult arrive
     * with retryCounter above 0 and validationInProcess true, so they skip the timer and restart
     * the chain.
     */
    public void validate() {

        logger.debug("JW Validator validate {}", hashCode());
        if(!validationInProcess && !isValidationDone()) {
            // Scheduled only when no validation is running and no result exists yet, so retries
            // reuse the first timer. The task fails the validation only if no result arrived
            // within 10000 ms.
            requestTimeout.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (AddressValidator.this) {
                        logger.debug("JW Validator timeout isValidationDone = {}", isValidationDone());
                        if (!isValidationDone()) {
                            timeoutExpired = true;
                            setValidResult(null, false, false);
                        }
                    }
                }
            }, 10000);
        }

        if(validationInProcess && retryCounter == 0) {
            return;
        }

        if (!isValidationDone()) {
            validationInProcess = true;
            if(hasCoordinates()) {
                trySearchByName();
            } else {
                trySearchByAddress();
            }
        } else {
            if (listener != null) {
                logger.debug("JW Validator already have result -> notify {}", hashCode());
                listener.onValidationDone(this);
            }
        }
    }

    /**
     * A null result before the timeout with fewer than three retries restarts validate instead of
     * finishing; with retryCounter at 3, a null falls through and finishes as invalid. Otherwise
     * it stores the entity, and facets for external-provider matches, clears the running state,
     * cancels the timer and notifies.
     */
    private synchronized void setValidResult(SearchResult result, boolean fromSupportedExternalProvider, boolean validAddress) {
        logger.debug("JW Validator setValidResult result = {} fromSupportedExternalProvider = {} isValidAddress = {} timeoutExpired = {}", result != null? result.toString():"null", fromSupportedExternalProvider, validAddress, timeoutExpired);

        // Drops results that arrive after the timeout has already finished the validation.
        if(timeoutExpired && !validationInProcess) {
            return;
        }

        if (result != null) {
            validEntity = result.getEntity();

            if (fromSupportedExternalProvider) {
                setFacets(result.getFacets());
            }
        }
        else if(!timeoutExpired && retryCounter < 3) {
            retryCounter++;
            validate();
            return;
        }

        validationInProcess = false;
        retryCounter = 0;
        requestTimeout.cancel();
        setValidationDone(true);
        setValidAddress(validAddress);
        if (listener != null) {
            logger.debug("JW Validator notify {}", hashCode());
            listener.onValidationDone(this);
        }
    }

    /**
     * A missing address ends the chain as a failure; with coordinates the search is also given
     * fromLocation.
     */
    private void trySearchByAddress() {
        logger.debug("JW Validator search by address :{}", fromAddress);
        if(hasAddress()) {
            if(hasCoordinates()) {
                SPIService.getSPIService().search(fromAddress, fromLocation, addressSearchResultCallback);
            } else {
                SPIService.getSPIService().search(fromAddress, addressSearchResultCallback);
            }
        } else {
            setValidResult(null, false, false);
        }
    }

    private void trySearchByName() {
        logger.debug("JW Validator search by name :{}", fromName);
        if(hasName()) {
            SPIService.getSPIService().search(fromName, fromLocation, nameSearchResultCallback);
        } else {
            trySearchByAddress();
        }
    }

    /**
     * Accepts the first item that is an external POI at the same spot with the same name, ignoring
     * case, together with its facets. Failing that, a single item is accepted without facets; with
     * zero or several items, an address search moves on to reverse geocoding and a name search
     * moves on to the address search.
     */
    private void handleYelpCheck(List<SearchResult> items, boolean fromAddressSearch) {
        for (SearchResult searchResult : items) {
            if(EntityUtil.isExternalPOI(searchResult.getEntity())
                    && isSameLocation(searchResult.getEntity().getRooftopGeocode())
                    && hasSameName(searchResult.getEntity().getName())) {
                setValidResult(searchResult, true, true);
                return;
            }
        }

        if (items.size() == 1) {
            setValidResult(items.get(0), false, true);
        } else if (fromAddressSearch) {
            doRGC();
        } else {
            trySearchByAddress();
        }
    }

    private boolean hasSameName(String name) {

        return fromName != null && fromName.equalsIgnoreCase(name);
    }

    /**
     * Both coordinates must differ by under 0.00025 degrees, about 28 m of latitude: 48.1000
     * against 48.1002 matches, but 48.1003 does not. Always false without coordinates.
     */
    private boolean isSameLocation(LatLon rooftopGeocode){

        return hasCoordinates() && Math.abs(rooftopGeocode.getLat() - fromLat) < 0.00025 && Math.abs(rooftopGeocode.getLon() - fromLon) < 0.00025;
    }

    private boolean hasCoordinates() {

        // A latitude or longitude of exactly 0 counts as missing, so points on the equator or
        // prime meridian are treated as having no coordinates.
        return Double.compare(fromLat, 0) != 0 && Double.compare(fromLon, 0) != 0;
    }
    private boolean hasName() {

        return !TextUtils.isEmpty(fromName);
    }

    private boolean hasAddress() {

        return !TextUtils.isEmpty(fromAddress);
    }


    /**
     * Marks the address valid without any search result, leaving validEntity, validationInProcess
     * and retryCounter unchanged.
     */
    public void setAddressIsValid() {

        requestTimeout.cancel();
        setValidationDone(true);
        setValidAddress(true);
        if (listener != null) {
            logger.debug("JW Validator notify");
            listener.onValidationDone(this);
        }
    }
    /**
     * For lat 48.1 and lon 11.5 this gives {!V1}
     * {"rgc_search_query":{"location":{"lat":48.1,"lon":11.5}}}.
     */
    private String getRgcQuery() {
        StringBuffer query = new StringBuffer();

        query.append("{!V1}").append(" {\"rgc_search_query\":")
        .append("{\"location\":{\"lat\":").append(fromLat).append(",\"lon\":").append(fromLon).append("}}}");

        return query.toString();
    }
    /**
     * Reverse geocoding needs coordinates, so without them the chain fails here.
     */
    private void doRGC() {

        if (!hasCoordinates()) {
            setValidResult(null, false, false);
            return;
        }
        logger.debug("JW Validator doRGC query = {}", getRgcQuery());
        SPIService.getSPIService().search(getRgcQuery(), rgcSearchResultCallback);
    }

    public Entity getValidEntity() {
        return validEntity;
    }

    public void setValidEntity(Entity validEntity) {
        this.validEntity = validEntity;
    }
}
