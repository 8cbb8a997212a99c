/*
 * Holds the text, colours, entity and click state for one map event card, and fills in its traffic
 * line when an ETA request finishes. ETAService calls onTaskCompleted or onTaskFailed, and both
 * pass into setETA. setETA picks colours from the HUCardsResourceManager by day or night map
 * colour and by traffic severity, sets the traffic text, then asks MapCardsManager to refresh the
 * matching card through updateCardIfExists. Cards sort by cardType alone, while equals and
 * hashCode also use the icon, the two event texts and the coordinates of the card entity's
 * navigation location.
 */
package com.fenvovel.lahaina.mapcards;

import android.text.TextUtils;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.LahainaNavUtils;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.resourcesmanagers.HUCardsResourceManager;
import com.fenvovel.lahaina.services.ETAService;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.util.EntityUtil;

import java.util.concurrent.TimeUnit;

/**
 * Model which holds the information of Map Event card.
 */
public class MapEventCard implements ETAService.TaskCompletedCallback, Comparable<MapEventCard> {
    /**
     * this is to define MapEvent cardType value.
     */
    private int cardType;
    /**
     * -1 marks an icon id that has not been set; equals and hashCode both include this value.
     */
    private int cardInfoIconDrawableId = -1;
    private String eventExtraInfoText;
    private int eventExtraInfoTextColor;
    private String eventLocationText;
    private int eventLocationTextColor;
    /**
     * Starts as the loading string from app resources, so a card shows a loading message until
     * setETA replaces it; reading resources here needs TnApplication.application to be set before
     * any card is built.
     */
    private String trafficInfoText = TnApplication.application.getResources().getString(R.string.onTrip_traffic_info_loading);
    /**
     * -1 here and in the next two colour fields marks a colour that setETA has not yet chosen.
     */
    private int trafficInfoLayoutColor = -1;
    private int trafficInfoTextColor = -1;
    private int cardTitleLayoutColor = -1;
    private Entity cardEntity;
    /**
     * Set true by setETA when the ETA failed or the destination is under a minute away, and false
     * when a normal ETA is shown.
     */
    private boolean clickDisabled = false;

    /**
     * Method to compare MapEventCard according to the cardType.
     * @param otherMapEventCard
     * @return 0 if both card has same cardType, -1 if cardType of current card is less than otherMapEventCard, else 1.
     */
    @Override public int compareTo(MapEventCard otherMapEventCard) {
        // Orders by cardType only, so two cards of the same type compare as 0 even when equals
        // says they differ; for example types 2 and 5 give -1.
        if (this.getCardType() < otherMapEventCard.getCardType()) {
            return -1;
        } else if (this.getCardType() == otherMapEventCard.getCardType()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o){
            return true;
        }
        if (o == null || getClass() != o.getClass()){
            return false;
        }

        MapEventCard that = (MapEventCard) o;

        if (this.getCardType() != that.getCardType()){
            return false;
        }
        if (this.getCardInfoIconDrawableId() != that.getCardInfoIconDrawableId()){
            return false;
        }
        // Null-aware text comparison: two null texts match, but a null and a non-null text do not.
        if (this.getEventExtraInfoText() != null ? !this.getEventExtraInfoText().equals(that.getEventExtraInfoText()) : that.getEventExtraInfoText() != null){
            return false;
        }
        if(this.getEventLocationText() != null ? !this.getEventLocationText().equals(that.getEventLocationText()) : that.getEventLocationText() != null){
            return false;
        }
        // Once type, icon and texts match, two cards that both lack an entity are equal.
        if(this.getCardEntity() == null && that.getCardEntity() == null){
            return true;
        }
        if(this.getCardEntity() != null && that.getCardEntity() != null){
            // Entities are compared by the latitude and longitude of their navigation location,
            // not by identity.
            final LatLon thisLatLon = EntityUtil.getNavLocationForEntity(this.getCardEntity()).getLatLon();
            final LatLon thatLatLon = EntityUtil.getNavLocationForEntity(that.getCardEntity()).getLatLon();
            // Two locations that both lack coordinates count as equal.
            if(thisLatLon == null && thatLatLon == null){
                return true;
            }
            if(thisLatLon != null && thatLatLon != null){
                // Exact double comparison, so latitudes 37.00001 and 37.00002 are treated as
                // different.
                if(thisLatLon.getLat() != thatLatLon.getLat() || thisLatLon.getLon() != thatLatLon.getLon())
                    return false;
                else
                    return true;
            }
        }
        // Reached when only one card has an entity, or when only one location has coordinates.
        return false;
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier hash over the same fields that equals checks, so equal cards give
        // equal hashes.
        int result = this.getCardType();
        result = 31 * result + this.getCardInfoIconDrawableId();
        result = 31 * result + (this.getEventExtraInfoText() != null ? this.getEventExtraInfoText().hashCode() : 0);
        result = 31 * result + (this.getEventLocationText() != null ? this.getEventLocationText().hashCode() : 0);
        if(this.getCardEntity() != null){
            final LatLon latLon = EntityUtil.getNavLocationForEntity(this.getCardEntity()).getLatLon();
            if(latLon != null){
                // Coordinates are scaled by 10000 and truncated before adding, e.g. lat 37.12345
                // and lon -122.4 add 371234 and -1224000; cards differing only past the fourth
                // decimal can share a hash, and equals still tells them apart.
                return result = 31 * result + (int)(latLon.getLat()*10000) + (int)(latLon.getLon()*10000);
            }
        }
        return result;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    int getCardInfoIconDrawableId() {
        return cardInfoIconDrawableId;
    }

    public void setCardInfoIconDrawableId(int cardInfoIconDrawableId) {
        this.cardInfoIconDrawableId = cardInfoIconDrawableId;
    }

    String getEventExtraInfoText() {
        return eventExtraInfoText;
    }

    /**
     * Method which sets the event extra info.
     * @param eventExtraInfoText
     */
    public void setEventExtraInfoText(String eventExtraInfoText) {
        this.eventExtraInfoText = eventExtraInfoText;
    }

    int getEventExtraInfoTextColor() {
        return eventExtraInfoTextColor;
    }

    public void setEventExtraInfoTextColor(int eventExtraInfoTextColor) {
        this.eventExtraInfoTextColor = eventExtraInfoTextColor;
    }

    public String getEventLocationText() {
        return eventLocationText;
    }

    /**
     * Method which sets the event location info.
     * @param eventLocationText
     */
    public void setEventLocationText(String eventLocationText) {
        this.eventLocationText = eventLocationText;
    }

    int getEventLocationTextColor() {
        return eventLocationTextColor;
    }

    public void setEventLocationTextColor(int eventLocationTextColor) {
        this.eventLocationTextColor = eventLocationTextColor;
    }

    String getTrafficInfoText() {
        return trafficInfoText;
    }

    public void setTrafficInfoText(String trafficInfoText) {
        this.trafficInfoText = trafficInfoText;
    }

    int getTrafficInfoLayoutColor() {
        return trafficInfoLayoutColor;
    }

    public void setTrafficInfoLayoutColor(int trafficInfoLayoutColor) {
        this.trafficInfoLayoutColor = trafficInfoLayoutColor;
    }

    int getTrafficInfoTextColor() {
        return trafficInfoTextColor;
    }

    public void setTrafficInfoTextColor(int trafficInfoTextColor) {
        this.trafficInfoTextColor = trafficInfoTextColor;
    }

    int getCardTitleLayoutColor() {
        return cardTitleLayoutColor;
    }

    public void setCardTitleLayoutColor(int cardTitleLayoutColor) {
        this.cardTitleLayoutColor = cardTitleLayoutColor;
    }

    public Entity getCardEntity() {
        return cardEntity;
    }

    public void setCardEntity(Entity cardEntity) {
        this.cardEntity = cardEntity;
    }

    boolean isClickDisabled() {
        return clickDisabled;
    }

    public void setClickDisabled(boolean clickDisabled) {
        this.clickDisabled = clickDisabled;
    }

    /**
     * Method to calculate if traffic, moderate traffic or heavy traffic for the current route and display the corresponding UI.
     * @param etaInSeconds
     * @param route
     * @param failureCode
     */
    private void setETA(long etaInSeconds, Route route, int failureCode) {

        // The resource manager supplies every colour used below, and it is fetched from the
        // MapCardsManager singleton on each call.
        HUCardsResourceManager resourceMgr = MapCardsManager.getInstance().getResourceManager();

        // The title colour is set first from the GL map colour for day or night; the failure
        // branch and the under-a-minute branch then overwrite it with the top panel colour.
        setEventLocationTextColor(resourceMgr.getEventLocationTextColor());
        if (SPIService.getGLMapColor() == GLMapSurfaceView.MapColor.day) {
            setCardTitleLayoutColor(resourceMgr.getMapCardDefaultDayColor());
        } else if (SPIService.getGLMapColor() == GLMapSurfaceView.MapColor.night) {
            setCardTitleLayoutColor(resourceMgr.getMapCardDefaultNightColor());
        }

        // -1 in etaInSeconds or failureCode means no value: onTaskFailed passes an ETA of -1 and a
        // null route, while onTaskCompleted passes a failure code of -1.
        if (failureCode != -1 || route == null || etaInSeconds == -1) {
            setTrafficInfoText(TnApplication.application.getResources().getString(R.string.card_view_information_loading_fail));

            setTrafficInfoLayoutColor(resourceMgr.getMapCardBottomPanelBackgroundColor());
            setCardTitleLayoutColor(resourceMgr.getMapCardTopPanelBackgroundColor());
            setTrafficInfoTextColor(resourceMgr.getMapCardBottomPanelTextColor());
            setClickDisabled(true);
            // The early return skips the update at the end of the method, so the card is refreshed
            // here instead.
            MapCardsManager.getInstance().updateCardIfExists(this, this);

            return;
        }

        // Traffic colours come from getCurrentMapColor, a separate call from the getGLMapColor
        // used for the title colour; a colour other than day or night leaves the traffic colours
        // unchanged.
        GLMapSurfaceView.MapColor mapColor = SPIService.getCurrentMapColor();

        // An ETA of 60 seconds or more shows a formatted time: 600 s is formatted and coloured by
        // severity, while 45 s takes the arrive-now branch.
        if (etaInSeconds >= TimeUnit.MINUTES.toSeconds(1)) {

            String formattedEtaTime = LahainaUtils.formatDuration((int) etaInSeconds);

            LahainaUtils.TrafficSeverity severity = LahainaUtils.checkTrafficSeverity(route);

            // Any severity other than LIGHT or MODERATE, null included, takes the heavy traffic
            // colours.
            if (severity == LahainaUtils.TrafficSeverity.LIGHT){
                if (mapColor == GLMapSurfaceView.MapColor.day) {
                    setTrafficInfoLayoutColor(resourceMgr.getLightTrafficDayLayoutColor());
                    setTrafficInfoTextColor(resourceMgr.getLightTrafficDayTextColor());
                } else if (mapColor == GLMapSurfaceView.MapColor.night) {
                    setTrafficInfoLayoutColor(resourceMgr.getLightTrafficNightLayoutColor());
                    setTrafficInfoTextColor(resourceMgr.getLightTrafficNightTextColor());
                }
            } else if (severity == LahainaUtils.TrafficSeverity.MODERATE){
                if (mapColor == GLMapSurfaceView.MapColor.day) {
                    setTrafficInfoLayoutColor(resourceMgr.getModerateTrafficDayLayoutColor());
                    setTrafficInfoTextColor(resourceMgr.getModerateTrafficDayTextColor());
                } else if (mapColor == GLMapSurfaceView.MapColor.night) {
                    setTrafficInfoLayoutColor(resourceMgr.getModerateTrafficNightLayoutColor());
                    setTrafficInfoTextColor(resourceMgr.getModerateTrafficNightTextColor());
                }
            } else {
                if (mapColor == GLMapSurfaceView.MapColor.day) {
                    setTrafficInfoLayoutColor(resourceMgr.getHeavyTrafficDayLayoutColor());
                    setTrafficInfoTextColor(resourceMgr.getHeavyTrafficDayTextColor());
                } else if (mapColor == GLMapSurfaceView.MapColor.night) {
                    setTrafficInfoLayoutColor(resourceMgr.getHeavyTrafficNightLayoutColor());
                    setTrafficInfoTextColor(resourceMgr.getHeavyTrafficNightTextColor());
                }
            }
            // The validated road name only decides whether a via suffix is added; the text that
            // gets appended is the raw summary.
            String roadSummary = route.getRouteInfo() != null
                    ? LahainaNavUtils.validateRoadName(route.getRouteInfo().getSummary()) : null;
            // Without route info or a usable road name, the traffic line shows only the ETA.
            if (route.getRouteInfo() == null || TextUtils.isEmpty(roadSummary)) {
                setTrafficInfoText(formattedEtaTime);
            } else {
                setTrafficInfoText(formattedEtaTime + " " + TnApplication.application.getResources().getString(R.string.via).toLowerCase() + route.getRouteInfo().getSummary());
            }

            setClickDisabled(false);

        } else {
            // Under one minute away: shows the arrive-now text with the neutral panel colours and
            // disables clicks.
            setTrafficInfoText(TnApplication.application.getResources().getString(R.string.time_at_destination_arrive_now));

            setTrafficInfoLayoutColor(resourceMgr.getMapCardBottomPanelBackgroundColor());
            setCardTitleLayoutColor(resourceMgr.getMapCardTopPanelBackgroundColor());
            setTrafficInfoTextColor(resourceMgr.getMapCardBottomPanelTextColor());
            setClickDisabled(true);
        }

        // Pushes the updated card to MapCardsManager, passing this card as both arguments.
        MapCardsManager.getInstance().updateCardIfExists(this, this);
    }

    @Override
    public void onTaskCompleted(Route route, long etaInSeconds) {
        // A failure code of -1 tells setETA that the task succeeded.
        setETA(etaInSeconds, route, -1);
    }

    @Override
    public void onTaskFailed(int failureCode) {
        // An ETA of -1 and a null route, together with the real failure code, select the failure
        // branch.
        setETA(-1, null, failureCode);
    }
}
