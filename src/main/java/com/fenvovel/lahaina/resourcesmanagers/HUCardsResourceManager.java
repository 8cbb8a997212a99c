/*
 * Chooses one of two sets of card colours and resume drawables when an instance is built, then
 * hands them out through plain getters. The constructor reads the head unit vendor once from
 * HeadUnitStatusModel and runs either setLexusResources or setToyotaResources. Each of these
 * setters assigns all twenty-three instance fields, so every later read depends only on that one
 * choice. The colour values are static ints read from the application's resources when the class
 * is first initialized. Only the private setters write the fields, so an instance keeps its set
 * for its lifetime, and callers pick between the day, night and default getters themselves.
 */
package com.fenvovel.lahaina.resourcesmanagers;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;

public class HUCardsResourceManager extends HUResourcesManager {
    
    /**
     * The static colours are read once, during class initialization, through
     * TnApplication.application; that field must already be set when this class is first used, or
     * the initializer fails with a NullPointerException and the class cannot be loaded. Later
     * changes to the application's resources are not seen. Both top panel day and night constants
     * here read nav_top_panel_default, so they hold the same value.
     */
    private static final int LEXUS_TOP_PANEL_DAY_COLOR = TnApplication.application.getResources()
            .getColor(R.color.nav_top_panel_default);

    private static final int LEXUS_TOP_PANEL_NIGHT_COLOR = TnApplication.application.getResources()
            .getColor(R.color.nav_top_panel_default);

    private static final int LEXUS_TOP_PANEL_ARRIVED_COLOR = TnApplication.application.getResources()
            .getColor(R.color.nav_top_panel_arrived);

    private static final int LEXUS_CARD_TITLE_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(R.color.nav_bottom_panel_title);

    /**
     * Read from nav_bottom_panel_title, the same resource as LEXUS_CARD_TITLE_TEXT_COLOR,
     * LEXUS_BOTTOM_PANEL_ARRIVED_COLOR and WHITE_COLOR, so all four hold one value.
     */
    private static final int LEXUS_MAP_CARD_DEFAULT_CONFIGURATION = TnApplication.application.getResources()
            .getColor(R.color.nav_bottom_panel_title);

    private static final int LEXUS_MAP_CARD_DEFAULT_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(R.color.nav_bottom_panel_default);
    
    private static final int LEXUS_BOTTOM_PANEL_ARRIVED_COLOR = TnApplication.application.getResources()
            .getColor(R.color.nav_bottom_panel_title);

    private static final int LEXUS_BOTTOM_PANEL_ARRIVED_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(R.color.nav_bottom_panel_arrived_text);

    /**
     * Day and night traffic colours come from separate resources; which setter runs decides
     * whether each one ends up in a text field or a layout field.
     */
    private static final int COLOR_RED_CARD = TnApplication.application.getResources().getColor(
            R.color.traffic_red_day);

    private static final int COLOR_GREEN_CARD = TnApplication.application.getResources().getColor(
            R.color.traffic_green_day);

    private static final int COLOR_ORANGE_CARD = TnApplication.application.getResources().getColor(
            R.color.traffic_orange_day);

    private static final int COLOR_RED_NIGHT_CARD = TnApplication.application.getResources().getColor(
            R.color.traffic_red_night);

    private static final int COLOR_GREEN_NIGHT_CARD = TnApplication.application.getResources().getColor(
            R.color.traffic_green_night);

    private static final int COLOR_ORANGE_NIGHT_CARD = TnApplication.application.getResources().getColor(
            R.color.traffic_orange_night);
    
    /**
     * The name says white, but the value comes from nav_bottom_panel_title, the same resource as
     * TOYOTA_TOP_PANEL_DAY_COLOR, TOYOTA_TOP_PANEL_ARRIVED_COLOR and
     * TOYOTA_BOTTOM_PANEL_ARRIVED_TEXT_COLOR.
     */
    private static final int WHITE_COLOR = TnApplication.application.getResources().getColor(
            R.color.nav_bottom_panel_title);
    
    private static final int TOYOTA_TOP_PANEL_DAY_COLOR = TnApplication.application.getResources()
            .getColor(R.color.nav_bottom_panel_title);

    /**
     * This night colour comes from a different resource than the day one above, so under
     * setToyotaResources the day and night map card defaults differ.
     */
    private static final int TOYOTA_TOP_PANEL_NIGHT_COLOR = TnApplication.application.getResources()
            .getColor(R.color.toyotaBlue);

    private static final int TOYOTA_TOP_PANEL_ARRIVED_COLOR = TnApplication.application.getResources()
            .getColor(R.color.nav_bottom_panel_title);
    
    private static final int TOYOTA_CARD_TITLE_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(R.color.font_title_cell);
    
    private static final int TOYOTA_CARD_TITLE_DEFAULT_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(R.color.nav_bottom_panel_default);

    private static final int TOYOTA_MAP_CARD_DEFAULT_CONFIGURATION = TnApplication.application.getResources()
            .getColor(R.color.nav_bottom_panel_default);

    private static final int TOYOTA_MAP_CARD_DEFAULT_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(R.color.font_dark);

    private static final int TOYOTA_BOTTOM_PANEL_ARRIVED_COLOR = TnApplication.application.getResources()
            .getColor(R.color.nav_bottom_panel_arrived);

    private static final int TOYOTA_BOTTOM_PANEL_ARRIVED_TEXT_COLOR = TnApplication.application.getResources()
            .getColor(R.color.nav_bottom_panel_title);
    
    /**
     * These initializers hold the same values setToyotaResources assigns, and they run before the
     * constructor body. The three map card panel fields have no initializer, so they stay 0 until
     * a setter runs; once the constructor returns, every field has been assigned by the chosen
     * setter.
     */
    private int removeResumeImageDay = R.drawable.resume;
    private int removeResumeImageNight = R.drawable.resume_on;
    private int mapCardDefaultDayColor = TOYOTA_TOP_PANEL_DAY_COLOR;
    private int mapCardDefaultNightColor = TOYOTA_TOP_PANEL_NIGHT_COLOR;
    private int mapCardTopPanelBackgroundColor;
    private int mapCardBottomPanelBackgroundColor;
    private int mapCardBottomPanelTextColor;
    private int eventLocationTextColor = TOYOTA_CARD_TITLE_TEXT_COLOR;
    private int eventLocationDefaultTextColor = TOYOTA_CARD_TITLE_DEFAULT_TEXT_COLOR;
    private int lightTrafficDayTextColor = WHITE_COLOR;
    private int lightTrafficNightTextColor = WHITE_COLOR;
    private int moderateTrafficDayTextColor = WHITE_COLOR;
    private int moderateTrafficNightTextColor = WHITE_COLOR;
    private int heavyTrafficDayTextColor = WHITE_COLOR;
    private int heavyTrafficNightTextColor = WHITE_COLOR;
    private int lightTrafficDayLayoutColor = COLOR_GREEN_CARD;
    private int lightTrafficNightLayoutColor = COLOR_GREEN_NIGHT_CARD;
    private int moderateTrafficDayLayoutColor = COLOR_ORANGE_CARD;
    private int moderateTrafficNightLayoutColor = COLOR_ORANGE_NIGHT_CARD;
    private int heavyTrafficDayLayoutColor = COLOR_RED_CARD;
    private int heavyTrafficNightLayoutColor = COLOR_RED_NIGHT_CARD;
    private int trafficCardDefaultLayoutColor = TOYOTA_MAP_CARD_DEFAULT_CONFIGURATION;
    private int trafficCardDefaultTextColor = TOYOTA_MAP_CARD_DEFAULT_TEXT_COLOR;

    public HUCardsResourceManager() {

        // equals compares exactly, so any other vendor string, including one that differs only in
        // letter case, falls through to setToyotaResources.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            setLexusResources();
        } else {
            setToyotaResources();
        }
    }

    /**
     * Swaps the roles of the traffic colours: text fields get the green, orange and red colours
     * and layout fields get WHITE_COLOR. For heavy traffic at night, getHeavyTrafficNightTextColor
     * returns COLOR_RED_NIGHT_CARD on a getHeavyTrafficNightLayoutColor of WHITE_COLOR, the
     * reverse of setToyotaResources. Here the day and night resume drawables are equal, and so are
     * the two map card default colours and the two event location text colours.
     */
    private void setLexusResources() {
        removeResumeImageDay = R.drawable.resume_lexus;
        removeResumeImageNight = R.drawable.resume_lexus;
        mapCardDefaultDayColor = LEXUS_TOP_PANEL_DAY_COLOR;
        mapCardDefaultNightColor = LEXUS_TOP_PANEL_NIGHT_COLOR;
        mapCardTopPanelBackgroundColor = LEXUS_TOP_PANEL_ARRIVED_COLOR;
        mapCardBottomPanelBackgroundColor = LEXUS_BOTTOM_PANEL_ARRIVED_COLOR;
        mapCardBottomPanelTextColor = LEXUS_BOTTOM_PANEL_ARRIVED_TEXT_COLOR;
        eventLocationTextColor = LEXUS_CARD_TITLE_TEXT_COLOR;
        eventLocationDefaultTextColor = LEXUS_CARD_TITLE_TEXT_COLOR;
        lightTrafficDayTextColor = COLOR_GREEN_CARD;
        lightTrafficNightTextColor = COLOR_GREEN_NIGHT_CARD;
        moderateTrafficDayTextColor = COLOR_ORANGE_CARD;
        moderateTrafficNightTextColor = COLOR_ORANGE_NIGHT_CARD;
        heavyTrafficDayTextColor = COLOR_RED_CARD;
        heavyTrafficNightTextColor = COLOR_RED_NIGHT_CARD;
        lightTrafficDayLayoutColor = WHITE_COLOR;
        lightTrafficNightLayoutColor = WHITE_COLOR;
        moderateTrafficDayLayoutColor = WHITE_COLOR;
        moderateTrafficNightLayoutColor = WHITE_COLOR;
        heavyTrafficDayLayoutColor = WHITE_COLOR;
        heavyTrafficNightLayoutColor = WHITE_COLOR;
        trafficCardDefaultLayoutColor = LEXUS_MAP_CARD_DEFAULT_CONFIGURATION;
        trafficCardDefaultTextColor = LEXUS_MAP_CARD_DEFAULT_TEXT_COLOR ;
    }

    /**
     * Reassigns every field, but twenty of them already hold these values from their initializers;
     * only the three map card panel fields change here, from 0. Traffic text becomes WHITE_COLOR
     * while the layout carries the traffic colour.
     */
    private void setToyotaResources() {
        removeResumeImageDay = R.drawable.resume;
        removeResumeImageNight = R.drawable.resume_on;
        mapCardDefaultDayColor = TOYOTA_TOP_PANEL_DAY_COLOR;
        mapCardDefaultNightColor = TOYOTA_TOP_PANEL_NIGHT_COLOR;
        mapCardTopPanelBackgroundColor = TOYOTA_TOP_PANEL_ARRIVED_COLOR;
        mapCardBottomPanelBackgroundColor = TOYOTA_BOTTOM_PANEL_ARRIVED_COLOR;
        mapCardBottomPanelTextColor = TOYOTA_BOTTOM_PANEL_ARRIVED_TEXT_COLOR;
        eventLocationDefaultTextColor = TOYOTA_CARD_TITLE_DEFAULT_TEXT_COLOR;
        eventLocationTextColor = TOYOTA_CARD_TITLE_TEXT_COLOR;
        lightTrafficDayTextColor = WHITE_COLOR;
        lightTrafficNightTextColor = WHITE_COLOR;
        moderateTrafficDayTextColor = WHITE_COLOR;
        moderateTrafficNightTextColor = WHITE_COLOR;
        heavyTrafficDayTextColor = WHITE_COLOR;
        heavyTrafficNightTextColor = WHITE_COLOR;
        lightTrafficDayLayoutColor = COLOR_GREEN_CARD;
        lightTrafficNightLayoutColor = COLOR_GREEN_NIGHT_CARD;
        moderateTrafficDayLayoutColor = COLOR_ORANGE_CARD;
        moderateTrafficNightLayoutColor = COLOR_ORANGE_NIGHT_CARD;
        heavyTrafficDayLayoutColor = COLOR_RED_CARD;
        heavyTrafficNightLayoutColor = COLOR_RED_NIGHT_CARD;
        trafficCardDefaultLayoutColor = TOYOTA_MAP_CARD_DEFAULT_CONFIGURATION;
        trafficCardDefaultTextColor = TOYOTA_MAP_CARD_DEFAULT_TEXT_COLOR;
    }

    /**
     * get the remove resume day image id
     * 
     * @return the day image id for lexus or default toyota value
     */
    public int getRemoveResumeImageDay() {
        return removeResumeImageDay;
    }

    /**
     * get the remove resume night image id
     * 
     * @return the night image id for lexus or default toyota value
     */
    public int getRemoveResumeImageNight() {
        // After setLexusResources this returns the same drawable id as the day getter; only
        // setToyotaResources gives different day and night images.
        return removeResumeImageNight;
    }

    /**
     * Paired with getMapCardDefaultNightColor, and the caller picks which one to read; after
     * setLexusResources both return the same colour because they read the same resource.
     */
    public int getMapCardDefaultDayColor() {
        return mapCardDefaultDayColor;
    }

    /**
     * Under setToyotaResources this differs from getEventLocationDefaultTextColor (font_title_cell
     * versus nav_bottom_panel_default); under setLexusResources both return
     * LEXUS_CARD_TITLE_TEXT_COLOR.
     */
    public int getEventLocationTextColor() {
        return eventLocationTextColor;
    }

    public int getEventLocationDefaultTextColor() {
        return eventLocationDefaultTextColor;
    }

    /**
     * The twelve traffic getters cover light, moderate and heavy traffic, each with day and night
     * text and layout variants. Read text and layout for a level together, because the setter
     * decides which of the two carries the traffic colour and which is WHITE_COLOR.
     */
    public int getLightTrafficDayTextColor() {
        return lightTrafficDayTextColor;
    }

    public int getLightTrafficNightTextColor() {
        return lightTrafficNightTextColor;
    }

    public int getModerateTrafficDayTextColor() {
        return moderateTrafficDayTextColor;
    }

    public int getModerateTrafficNightTextColor() {
        return moderateTrafficNightTextColor;
    }

    public int getHeavyTrafficNightTextColor() {
        return heavyTrafficNightTextColor;
    }

    public int getHeavyTrafficDayTextColor() {
        return heavyTrafficDayTextColor;
    }

    public int getLightTrafficDayLayoutColor() {
        return lightTrafficDayLayoutColor;
    }

    public int getLightTrafficNightLayoutColor() {
        return lightTrafficNightLayoutColor;
    }

    public int getModerateTrafficDayLayoutColor() {
        return moderateTrafficDayLayoutColor;
    }

    public int getModerateTrafficNightLayoutColor() {
        return moderateTrafficNightLayoutColor;
    }

    public int getHeavyTrafficNightLayoutColor() {
        return heavyTrafficNightLayoutColor;
    }

    public int getHeavyTrafficDayLayoutColor() {
        return heavyTrafficDayLayoutColor;
    }
    
    /**
     * Default layout and text pair: setLexusResources gives a nav_bottom_panel_title layout with
     * nav_bottom_panel_default text, and setToyotaResources gives a nav_bottom_panel_default
     * layout with font_dark text.
     */
    public int getTrafficCardDefaultLayoutColor() {
        return trafficCardDefaultLayoutColor;
    }

    public int getTrafficCardDefaultTextColor() {
        return trafficCardDefaultTextColor;
    }

    public int getMapCardDefaultNightColor() {
        return mapCardDefaultNightColor;
    }

    /**
     * The three map card panel fields have no initializer, so these getters return only what the
     * chosen setter assigned. The top panel background is nav_top_panel_arrived under
     * setLexusResources and nav_bottom_panel_title under setToyotaResources.
     */
    public int getMapCardTopPanelBackgroundColor() {
        return mapCardTopPanelBackgroundColor;
    }

    /**
     * The bottom panel background is nav_bottom_panel_title under setLexusResources and
     * nav_bottom_panel_arrived under setToyotaResources.
     */
    public int getMapCardBottomPanelBackgroundColor() {
        return mapCardBottomPanelBackgroundColor;
    }

    /**
     * The text colour is nav_bottom_panel_arrived_text under setLexusResources and
     * nav_bottom_panel_title under setToyotaResources, and it is drawn against the background
     * getMapCardBottomPanelBackgroundColor returns.
     */
    public int getMapCardBottomPanelTextColor() {
        return mapCardBottomPanelTextColor;
    }

}
