/*
 * Runs a remotely rendered search screen: every visual change is sent as a command through
 * mqttProxy, and user input comes back through onKeyboardEvent and onButtonTouch. initPage paints
 * the static template, sets the title state for the current driving-restriction level, and asks
 * the model's SearchService for suggestions. The service calls back into updateSuggestion or
 * showSuggestions, which store the recents and entity lists and render them as one list whose item
 * tags are positions. A touch on that list is mapped back through the same stored lists, so they
 * must not change between rendering and the touch. The model is held in a static field, so it is
 * shared by every SearchPage instance.
 */
package com.fenvovel.lahaina.reduce.old;

import android.location.Location;
import android.text.TextUtils;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.EntitySuggestionsResult;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.model.SearchModel;
import com.fenvovel.lahaina.model.SuggestionItem;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.lahaina.resourcesmanagers.reduce.RMSearchResourceManager;
import com.fenvovel.lahaina.services.SearchService;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.DistanceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import uie.renretor.app.UMAProjectorService;

public class SearchPage extends ReducePage implements SearchService.SearchServiceListener {

    /**
     * Maps the keyboard action codes passed to onKeyboardEvent; only SEARCH (2) is compared there,
     * and any other code is handled as a plain text edit.
     */
    private enum keyboardAction {
        SUGGESTION(0),
        DELETE(1),
        SEARCH(2);

        keyboardAction(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private final int value;
    }

    private RMSearchResourceManager resourceManager;
    /**
     * Replaced in each updateSuggestion call and read again in onButtonTouch; list tags 0..size-1
     * refer to positions in this list.
     */
    private List<SuggestionItem> savedRecentsItems = new ArrayList<SuggestionItem>();
    /**
     * Entity suggestions rendered after the recents; their tags are offset by the size of
     * savedRecentsItems.
     */
    private List<EntitySuggestionsResult> savedItems = new ArrayList<EntitySuggestionsResult>();
    private static final int SEARCH_SUG_DIV_HEX_COLOR = 0xff33333d;
    private static final int WHITE_TEXT_COLOR = 0xffffffff;
    private static final String SEARCH_TITLE_BGCOLOR = "search_title_bgcolor";
    private static final String SEARCH_SUG_BGCOLOR = "search_sug_bgcolor";
    private static final String SEARCH_SUG_BUTTON_BGCOLOR = "search_sug_button_bgcolor";
    private static final String TEXT_COLOR_TAG = "textcolor";
    private static final String SEARCH_TITLE_BGIMAGE = "search_title_bgimage";
    private static final String SEARCH_DISMISS_ICON = "search_dismiss_icon";
    private static final String SEARCH_INPUT_CLEAR_ICON = "search_clear_icon";
    private static final String SEARCH_SUG_BUTTON_ICON = "search_sug_button_icon";
    private static final String SEARCH_TITLE_ICON = "search_title_icon";
    private static final String SEARCH_TITLE_LABEL = "search_title_label";
    private static final String SEARCH_NO_RECENTS = "search_no_recents_text";
    private static final String SEARCH_KEYBOARD = "search_keyboard";
    private static final String SEARCH_TEXT_FIELD = "search_title_textfield";
    private static final String BTN_SEARCH_DISMISS = "search_dismiss";
    private static final String BTN_SEARCH_INPUT_CLEAR = "search_clear";
    private static final String LIST_SEARCH_SUG_GROUP = "search_sug_group";
    private static final String LIST_SEARCH_SUG_BUTTON_DIV = "search_sug_button_div";
    private static final String LIST_SEARCH_SUG_BUTTON_LABEL_LEFT = "search_sug_button_label_left";
    private static final String LIST_SEARCH_SUG_BUTTON_LABEL_RIGHT = "search_sug_button_label_right";
    private static final String LIST_SEARCH_SUG_BUTTON_LABEL = "search_sug_button_label";
    private static final String LIST_SEARCH_SUG_BUTTON_ICON = "search_sug_button_icon";


    /**
     * Static, so constructing any SearchPage replaces the model seen by every other instance,
     * including one already showing.
     */
    private static SearchModel model;

    public SearchPage(SearchModel m) {
        super();

        logger.debug("ReducePage: Create SearchPage");
        model = m;

    }

    public SearchPage() {
        // With no model given, the page searches with the SEARCH intent.
        this(new SearchModel(SearchModel.Intent.SEARCH));
    }

    @Override
    public void showSuggestions(List<SuggestionItem> items) {
        // Shows only the given recents-style items, with an empty entity-suggestion list, so any
        // earlier entity rows are dropped.
        updateSuggestion(items, new ArrayList<EntitySuggestionsResult>());
    }

    @Override
    public void onSearchComplete() {
        // Closes the interstitial opened before each doSearch call in the keyboard and touch
        // handlers.
        mqttProxy.HideInterstitial();
    }

    @Override
    public void updateSuggestion(List<SuggestionItem> recentsList, List<EntitySuggestionsResult> suggestionItems) {

        this.savedRecentsItems = recentsList;
        this.savedItems = suggestionItems;
        ListBuilder list = new ListBuilder();

        // Counts are taken from the full lists, not from the rendered rows, so entity tags stay
        // aligned with onButtonTouch's arithmetic.
        int recentsCount = savedRecentsItems.size();
        int suggestionCount = savedItems.size();

        //Populate No Recents
        if ((recentsCount == 0) && (suggestionCount == 0) && TextUtils.isEmpty(model.getCurrentString())) {
            // The no-recents message appears only when both lists are empty and nothing has been
            // typed; otherwise its text is set to "" so an earlier message does not linger.
            mqttProxy.PopulateTemplate(new TemplateBuilder(SEARCH_NO_RECENTS).text(TnApplication.application.getApplicationContext().getResources().getString(R.string.suggestions_no_recents)).textColor(WHITE_TEXT_COLOR).build());
        } else {
            mqttProxy.PopulateTemplate(new TemplateBuilder(SEARCH_NO_RECENTS).text("").build());
        }

        logger.debug("JW recents {}, suggestion {}", savedRecentsItems.size(), savedItems.size());

       // Read once and reused for the distance on every recent or favorite row.
       Location fix = TnLocationManager.getInstance().getLastKnownLocation();

        // At most 48 rows are rendered from each list; the tag is the list position, so with 50
        // recents only tags 0..47 appear.
        for (int i = 0; i < Math.min(savedRecentsItems.size(), 48); i++) {
            SuggestionItem item = savedRecentsItems.get(i);
            // A null entry is skipped without renumbering, so the tags of later rows still equal
            // their positions in savedRecentsItems.
            if (item == null) {
                continue;
            }
            String iconName = "search_autosuggestion_recents_icon.png";
            String labelString = "";
            String distanceString = "";

            // Contacts show a name and no distance; favorites and recents show entity text and
            // distance, and favorites get their own icon. If the contact or entity is null, the
            // label stays empty and the recents icon is kept.
            switch (item.getType()) {
                case contact:
                    if (item.getContact() != null) {
                        labelString = item.getContact().getName();
                        iconName = "search_autosuggestion_contact_icon.png";
                    }
                    break;
                case favorite:
                    if (item.getEntity() != null) {
                        labelString = getDisplayTextFromSuggestionItem(item);
                        distanceString = getDistanceFromSuggestionItem(fix, item);
                        iconName = "search_autosuggestion_favorite_icon.png";
                    }
                    break;
                case recent:
                default:
                    if (item.getEntity() != null) {
                        labelString = getDisplayTextFromSuggestionItem(item);
                        distanceString = getDistanceFromSuggestionItem(fix, item);
                    }
                    break;
            }

            list.addItem(new ListItemBuilder(Integer.toString(i))
                            .add(LIST_SEARCH_SUG_BUTTON_LABEL_LEFT, new Pair("text", labelString), new Pair(TEXT_COLOR_TAG, WHITE_TEXT_COLOR))
                            .add(LIST_SEARCH_SUG_BUTTON_DIV, new Pair("color", SEARCH_SUG_DIV_HEX_COLOR))
                            .add(LIST_SEARCH_SUG_BUTTON_ICON, new Pair("image", MqttMessenger.localAssets(iconName)))
                            .add(LIST_SEARCH_SUG_BUTTON_LABEL_RIGHT, new Pair("text", distanceString), new Pair(TEXT_COLOR_TAG, WHITE_TEXT_COLOR))
            );
        }

        for (int i = 0; i < Math.min(suggestionCount, 48); i++) {
            EntitySuggestionsResult suggestionsResult = savedItems.get(i);

            // Tag is offset by the full recents count: with 3 recents, entity suggestions are
            // tagged 3, 4, and so on. These rows use the single label slot, with no distance text.
            list.addItem(new ListItemBuilder(Integer.toString(i + recentsCount))
                            .add(LIST_SEARCH_SUG_BUTTON_LABEL, new Pair("text", suggestionsResult.getSuggestion().getDisplayLabel()), new Pair(TEXT_COLOR_TAG, WHITE_TEXT_COLOR))
                            .add(LIST_SEARCH_SUG_BUTTON_DIV, new Pair("color", SEARCH_SUG_DIV_HEX_COLOR))
                            .add(LIST_SEARCH_SUG_BUTTON_ICON, new Pair("image", MqttMessenger.localAssets("search_autosuggestion_addresspin_icon.png")))
            );
        }

        // The whole list is sent in one message, replacing the previous rows.
        mqttProxy.PopulateList(LIST_SEARCH_SUG_GROUP, list.build());

    }

    private String getDistance(Location location, LatLon coordinate) {
        // Measures between the entity coordinate and the last known fix, then formats the result
        // with LahainaUtils.convertDistance.
        return LahainaUtils.convertDistance( DistanceUtil.getDistance(coordinate, location));
    }

    private String getDisplayTextFromSuggestionItem(SuggestionItem item) {
        String nameString = AddressUtil.getLabelOrNameForEntity(item.getEntity());
        // With no label or name, only the formatted address is shown; otherwise the displayed
        // name, two spaces, and the address.
        return TextUtils.isEmpty(nameString) ? item.getEntity().getAddress().getFormattedAddress() :  getDisplayedEntityName(nameString) + "  " + item.getEntity().getAddress().getFormattedAddress();
    }

    private String getDistanceFromSuggestionItem(Location location, SuggestionItem item) {
        // Uses the entity's rooftop geocode; callers reach this only after checking getEntity() is
        // non-null.
        return getDistance(location, item.getEntity().getRooftopGeocode());
    }

    private String getInputHint(){
        String inputHint = TnApplication.application.getApplicationContext().getResources().getString(R.string.suggestions_input_hint);
        if (inputHint == null || inputHint.length() == 0){
            return TnApplication.application.getApplicationContext().getResources().getString(R.string.suggestions_input_hint);
        }else{
            return inputHint;
        }

    }

    /**
     * parkingMode true means typing is allowed. The first array passed to ChangeVisibility or
     * ChangeButtons names elements to show or enable, and the second names elements to hide or
     * disable, as in the locked branch below.
     */
    private void setSearchTitle(boolean parkingMode){
        if (parkingMode) {
            String term = model.getCurrentString();
            enableSearch(false);
            // With no current term, the title shows the input hint and the clear button is
            // disabled. Otherwise the keyboard is refilled with the term, and the clear button is
            // shown and enabled.
            if (TextUtils.isEmpty(term)) {
                term = getInputHint();
                mqttProxy.ChangeButtons(new String[]{}, new String[]{BTN_SEARCH_INPUT_CLEAR});
            }
            else{
                mqttProxy.SetKeyboardText(SEARCH_KEYBOARD, term);
                mqttProxy.ChangeVisibility(new String[]{BTN_SEARCH_INPUT_CLEAR}, new String[]{});
                mqttProxy.ChangeButtons(new String[]{BTN_SEARCH_INPUT_CLEAR}, new String[]{});
            }
            // The term, or the hint, is drawn as the title label next to the search icon, in the
            // resource manager's title color.
            mqttProxy.PopulateTemplate(new TemplateBuilder(SEARCH_TITLE_ICON).image(MqttMessenger.localAssets("search_autosuggestion_search_icon.png")).next(SEARCH_TITLE_LABEL).text(term).textColor(resourceManager.getTitleTextColor()).build());
            mqttProxy.ChangeVisibility(new String[]{SEARCH_KEYBOARD}, new String[]{});
            mqttProxy.ChangeButtons(new String[]{SEARCH_TEXT_FIELD}, new String[]{});

        }
        else{

            // Locked state: a lock icon and the generic search caption replace the typed text, and
            // the keyboard, text field and clear button are hidden or disabled.
            mqttProxy.PopulateTemplate(
                    new TemplateBuilder(SEARCH_TITLE_ICON).image(MqttMessenger.localAssets("search_lockedout_icon.png")).next(SEARCH_TITLE_LABEL).text(TnApplication.application.getApplicationContext().getResources().getString(R.string.main_button_search)).build());
            mqttProxy.ChangeVisibility(new String[]{}, new String[]{SEARCH_KEYBOARD, BTN_SEARCH_INPUT_CLEAR});
            mqttProxy.ChangeButtons(new String[]{}, new String[]{SEARCH_TEXT_FIELD, BTN_SEARCH_INPUT_CLEAR});

        }
    }

    @Override
    public void initPage() throws ReducePageInitException {
        // The base page is initialised first; mqttProxy is used right after, without being
        // assigned in this class.
        super.initPage();

        // Must be created before setSearchTitle and the template below, which read colors from it.
        resourceManager = new RMSearchResourceManager();
        // Registered before onSearchTextChanged at the end of initPage, so the first suggestion
        // callback reaches this page.
        model.getSearchService().setListener(this);

        // Send command to MQTT to populate template items.
        mqttProxy.PopulateTemplate(new TemplateBuilder(SEARCH_TITLE_BGCOLOR).color(resourceManager.getNavBarBackgroundColor())
                .next(SEARCH_SUG_BUTTON_BGCOLOR).color(resourceManager.getScreenBackgroundColor())
                .next(SEARCH_TITLE_LABEL).textColor(resourceManager.getTitleTextColor())
                .next(SEARCH_SUG_BGCOLOR).color(resourceManager.getScreenBackgroundColor())
                .next(SEARCH_DISMISS_ICON).image(MqttMessenger.localAssets("titlebar_close_btn.png"))
                .next(SEARCH_TITLE_BGIMAGE).image(MqttMessenger.localAssets("bg_search_textfield.png"))
                .next(SEARCH_INPUT_CLEAR_ICON).image(MqttMessenger.localAssets("search_clearinput_btn.png"))
                .build());

        mqttProxy.SetKeyboardText(SEARCH_KEYBOARD, "");
        // Makes the suggestion list touchable, so its rows reach onButtonTouch.
        mqttProxy.ChangeButtons(new String[]{LIST_SEARCH_SUG_GROUP}, new String[]{});

        // Sets the title for the current restriction state; the listener below updates it on each
        // later change.
        setSearchTitle(!SPIService.isCarInDrivingRestrictionMode());
        getSPIService().setDrivingRestrictionStateListener(new UMAProjectorService.DrivingRestrictionStateListener() {
            @Override
            public void onDrivingRestrictionStateChanged(UMAProjectorService.DrivingRestrictionLevel drivingRestrictionLevel) {
                logger.debug("JW DD {}", drivingRestrictionLevel.name());

                // Only DRIVING_RESTRICTION_CANCEL counts as parked; every other level locks the
                // search input.
                boolean parkingMode = (drivingRestrictionLevel == UMAProjectorService.DrivingRestrictionLevel.DRIVING_RESTRICTION_CANCEL);
                logger.debug("JW parkingMode {}", parkingMode);
                setSearchTitle(parkingMode);
            }
        });

        // A null or empty current string is sent as "", so the service always gets a non-null text
        // and returns the initial suggestions.
        if (TextUtils.isEmpty(model.getCurrentString())) {
            model.getSearchService().onSearchTextChanged("");
        } else {
            model.getSearchService().onSearchTextChanged(model.getCurrentString());
        }
    }

    @Override
    protected void onKeyboardEvent(String name, int action, char key, String text) {

        logger.debug("JW keyboard Event key  {}  text  {} action {}",  key, text, action);


        LogshedManager.getInstance().getLogshedSearchSettings().setTerm(text);
        if (action == keyboardAction.SEARCH.getValue()) {
            mqttProxy.ShowInterstitial();
            enableSearch(false);
            model.getSearchService().doSearch(text, text, model.getIntent());
        } else {
            model.getSearchService().onSearchTextChanged(text);
        }

        // Only the label color, and the hint when empty, are set here; for non-empty text the
        // label text itself is not sent.
        if (TextUtils.isEmpty(text)) {
            mqttProxy.ChangeButtons(new String[]{}, new String[]{BTN_SEARCH_INPUT_CLEAR});
            mqttProxy.PopulateTemplate(new TemplateBuilder(SEARCH_TITLE_LABEL).text(getInputHint()).textColor(resourceManager.getTitleTextColor()).build());
        } else {
            mqttProxy.ChangeButtons(new String[]{BTN_SEARCH_INPUT_CLEAR}, new String[]{});
            mqttProxy.PopulateTemplate(new TemplateBuilder(SEARCH_TITLE_LABEL).textColor(WHITE_TEXT_COLOR).build());
        }
    }

    @Override
    protected void onButtonTouch(String name, Map<String, Object> bundle) {
        if (name.equals(LIST_SEARCH_SUG_GROUP)) {
            String tag = (String) bundle.get("itemTag");
            if (tag != null) {
                int index = Integer.parseInt(tag);
                LogshedManager.getInstance().getLogshedSearchSettings().setItemPosition(index);
                // Tags below the recents count select a recent, favorite or contact by position.
                if (index < savedRecentsItems.size()) {// recent/fav
                    SuggestionItem item = savedRecentsItems.get(index);
                    // A contact starts a search with its stored query suggestion and passes the
                    // contact along. Favorites and recents go straight to onRecentClicked after
                    // the route log is filled in.
                    if (item.getType() == SuggestionItem.SuggestionType.contact) {//contact
                        String query = item.getQuerySuggestion().getQuery();
                        enableSearch(false);
                        mqttProxy.ShowInterstitial();
                        model.getSearchService().doSearch(query, item.getQuerySuggestion().getDisplayLabel(), model.getIntent(), true, item.getContact());

                    } else {
                        LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                        if(savedRecentsItems.get(index).getType()== SuggestionItem.SuggestionType.recent) {
                            LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.RECENT);
                        }else if(savedRecentsItems.get(index).getType()== SuggestionItem.SuggestionType.favorite){
                            LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.FAVORITE);
                        }
                        model.getSearchService().onRecentClicked(savedRecentsItems.get(index), model.getIntent());
                    }
                } else if (index - savedRecentsItems.size() < savedItems.size()) {//search results
                    EntitySuggestionsResult result = savedItems.get(index - savedRecentsItems.size());
                    String query = result.getSuggestion().getQuery();
                    enableSearch(false);
                    mqttProxy.ShowInterstitial();
                    model.getSearchService().doSearch(query, result.getSuggestion().getDisplayLabel(), model.getIntent());
                }
            }
        } else if (name.equals(BTN_SEARCH_DISMISS)) {
            // Stops auto-suggestion, then clears the pages above the Dashboard page.
            SPIService.getSPIService().stopAutoSuggestion();
            getPageManager().clearTop("Dashboard");
        } else if (name.equals(BTN_SEARCH_INPUT_CLEAR)) {
            // Puts the page into the same state as emptied keyboard text: clear button disabled,
            // hint shown, and suggestions refreshed for "".
            mqttProxy.ChangeButtons(new String[]{}, new String[]{BTN_SEARCH_INPUT_CLEAR});
            mqttProxy.SetKeyboardText(SEARCH_KEYBOARD, "");
            mqttProxy.PopulateTemplate(new TemplateBuilder(SEARCH_TITLE_LABEL).text(getInputHint()).textColor(resourceManager.getTitleTextColor()).build());
            model.getSearchService().onSearchTextChanged("");
        }
    }

    @Override
    public boolean onHardBackButton() {
        // Closes any search interstitial before the base class handles the back press.
        mqttProxy.HideInterstitial();
        return super.onHardBackButton();
    }

    @Override
    public int getTemplateId() {
        return 2;
    }

    private void enableSearch(boolean enabled) {
    }
}
