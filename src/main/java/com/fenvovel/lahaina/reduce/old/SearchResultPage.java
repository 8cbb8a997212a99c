/*
 * Shows a list of search results on a remote template driven through mqttProxy, and turns row taps
 * into place details, a drive-to request or a home/work setup. initPage must run first: it creates
 * the resource manager that the row builder later reads, clears the list when needed, fills the
 * header and hides the scroll area. onTemplateShown then either renders the model's cached items
 * at once or shows the loading overlay and registers this page as the model's listener. The model
 * then calls back with results or a no-result signal. Both paths end by dismissing the overlay.
 */
package com.fenvovel.lahaina.reduce.old;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.model.SearchModel;
import com.fenvovel.lahaina.model.SearchResultModel;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.lahaina.resourcesmanagers.reduce.RMSearchResultsResourceManager;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.util.AddressUtil;

import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uie.renretor.app.UMAProjectorService;

public class SearchResultPage extends ReducePage implements SearchResultModel.SearchResultsListener {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    private final SearchResultModel model;

    private static final String LIST_TITLE_BGCOLOR = "list_title_bgcolor";
    private static final String LIST_TITLE_BGIMAGE = "list_title_bgimage";
    private static final String LIST_HEADER_BGCOLOR = "list_header_bgcolor";
    private static final String LIST_HEADER_DISMISS_ICON = "list_header_dismiss_icon";
    private static final String LIST_HEADER_DISMISS = "list_header_dismiss";
    private static final String LIST_HEADER_TEXT = "list_header_text";

    private static final String LIST_LIST = "list_list";
    private static final String LIST_LIST_BGCOLOR = "list_list_bgcolor";
    private static final String LIST_LIST_BGIMAGE = "list_list_bgimage";
    private static final String LIST_LIST_ICON = "list_list_icon";
    private static final String LIST_LIST_INDEX = "list_list_index";
    private static final String LIST_LIST_MAINTEXT = "list_list_maintext";
    private static final String LIST_LIST_SUBTEXT = "list_list_subtext";
    private static final String LIST_LIST_RIGHTTEXT = "list_list_righttext";

    private static final String LIST_BGCOLOR = "list_bgcolor";
    private static final String LIST_BGIMAGE = "list_bgimage";
    private static final String LIST_BACK_ICON = "list_back_icon";
    private static final String LIST_LIST_RIGHTICON = "list_list_righticon";
    private static final String LIST_NO_ITEMS_ICON = "list_no_items_image";
    private static final String LIST_NO_ITEMS_TEXT = "list_no_items_text";
    private static final String LIST_SCROLL = "list_scroll";
    private static final String LIST_LIST_BG_DIV = "list_list_bgdiv";
    private static final String LIST_HEADER_BACK = "list_header_back";
    private static final String LIST_HEADER_BACK_ICON = "list_header_back_icon";
    /**
     * Created anew in each initPage call and used by onSearchResultsReady for text and divider
     * colours, so rows cannot be built before initPage has run.
     */
    private RMSearchResultsResourceManager resourceManager;

    private static final int GRAY_TXT_COLOR = -7038031;
    /**
     * Header and list controls that the loading overlay switches: they are the first ChangeButtons
     * argument in dismissLoadingIndicator and the second in showLoadingIndicator.
     */
    private final String[] widgetsList = new String[]{LIST_LIST, LIST_HEADER_BACK, LIST_HEADER_DISMISS};
    private final String[] emptyWidgetsList = new String[]{};
    private static final int SCREEN_BG_COLOR = -14145488;
    private static final int TITLE_BG_COLOR = -13421763;
    private static final int TITLE_TEXT_COLOR = 0xFFFFFFFF;
    private static final int LIST_MAIN_TEXT_COLOR = -5909249;
    private static final int LIST_TEXT_COLOR = 0xFFFFFFFF;

    public SearchResultPage(SearchResultModel model) {
        this.model = model;
    }

    @Override
    public void initPage() throws ReducePageInitException {
        super.initPage();
        resourceManager = new RMSearchResultsResourceManager();

        //if there is a template don't reset the template
        if(model.getItems() == null || model.getItems().isEmpty() || model.isFirstTimeInRM())
        {
            logger.debug("SearchResultPage - init page called, reset list template");
            resetList();
            model.setFirstTimeInRM(false);
        }
        //hide any no result found
        resetNoResultsPage();

        //populate
        mqttProxy.PopulateTemplate(new TemplateBuilder(LIST_BGCOLOR)
                .color(resourceManager.getScreenBackgroundColor())
                .next(LIST_TITLE_BGCOLOR).color(TITLE_BG_COLOR).textColor(TITLE_TEXT_COLOR)
                .next(LIST_HEADER_BACK_ICON).image(MqttMessenger.localAssets("titlebar_back_btn.png"))
                .next(LIST_HEADER_DISMISS_ICON).image(MqttMessenger.localAssets("titlebar_close_btn.png"))
                .next(LIST_HEADER_BGCOLOR).color(resourceManager.getNavBarBackgroundColor())
                .next(LIST_HEADER_TEXT).text(model.getSearchContent()).textColor(TITLE_TEXT_COLOR)
                .build());


        // The scroll area stays hidden until onSearchResultsReady makes it visible.
        mqttProxy.ChangeVisibility(new String[]{}, new String[]{LIST_SCROLL});
        setDriverDistractionMode(SPIService.isCarInDrivingRestrictionMode());

        // DRIVING_RESTRICTION_CANCEL unlocks the scroll and any other level locks it, so the lock
        // follows later changes in driving state, not only the state at init.
        getSPIService().setDrivingRestrictionStateListener(level -> {
            logger.debug("ZR DD {}", level.name());
            boolean parkingMode = (level == UMAProjectorService.DrivingRestrictionLevel.DRIVING_RESTRICTION_CANCEL) ? true : false;
            logger.debug("ZR parkingMode {}", parkingMode);
            setDriverDistractionMode(!parkingMode);
        });

        // The category and its ID are overwritten only when either one is missing, so a category
        // set earlier is kept.
        if (LogshedManager.getInstance().getLogshedPlaceDetailsSettings().getCategory() == null ||
                LogshedManager.getInstance().getLogshedPlaceDetailsSettings().getCategoryID() == null) {
            LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setCategory(model.getSearchContent());
            LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setCategoryID(String.valueOf(model.searchModel.getCategorySearchId()));
        }
    }

    @Override
    public void onTemplateShown() {
        // Cached items are rendered straight away. Otherwise the overlay is shown and the page
        // waits for the model's callback.
        if (model.getItems() != null && !model.getItems().isEmpty()) {
            onSearchResultsReady(model.getItems());
        } else {
            showLoadingIndicator();
            model.setSearchResultsListener(this);
        }
    }

    private void setDriverDistractionMode(boolean isLock) {
        // An unlocked scroll sends lockRange(-1) and a locked one sends lockRange(1).
        if (!isLock) {
            mqttProxy.UpdateScroll(new TemplateBuilder(LIST_SCROLL).lockRange(-1).build());
        } else {
            mqttProxy.UpdateScroll(new TemplateBuilder(LIST_SCROLL).lockRange(1).build());
        }
    }

    @Override
    public int getTemplateId() {
        return 1;
    }

    /**
     * Fills the icon and text of the empty state, drops the overlay and hides the scroll, so only
     * the empty message remains.
     */
    private void handleNoResults() {
        //set the no items picture and text
        mqttProxy.PopulateTemplate(new TemplateBuilder(LIST_NO_ITEMS_ICON)
                .image(MqttMessenger.localAssets("results_noresult_icon.png"))
                .srcx(0)
                .srcy(0)
                .srcw(110)
                .srch(110)
                .next(LIST_NO_ITEMS_TEXT).text(TnApplication.application.getResources().getString(2131821348))
                .textColor(GRAY_TXT_COLOR).build());
        //hide loading spinner
        dismissLoadingIndicator();
        // The scroll is hidden here, while onSearchResultsReady shows it.
        mqttProxy.ChangeVisibility(emptyWidgetsList, new String[]{LIST_SCROLL});
    }

    @Override
    public void onButtonTouch(String btnID, Map<String, Object> values) {
        //reset the no results page
        resetNoResultsPage();
        if (btnID.equals(LIST_HEADER_BACK)) {
            //reset scroll lock mode, if any
            if (SPIService.isCarInDrivingRestrictionMode()) {
                mqttProxy.UpdateScroll(new TemplateBuilder(LIST_SCROLL).lockRange(-1).build());
            }
            resetList();
            getPageManager().pop();
            return;
        } else if (btnID.equals(LIST_LIST)) {
            if (values.containsKey("itemTag")) {
                String itemTag = (String) values.get("itemTag");
                if (values.containsKey("buttonIndex")) {
                    // Button 0 of a row opens the item through onItemClicked. Any other button
                    // drives straight to the entity with its facets. A SETUPHOME or SETUPWORK
                    // intent still goes through onItemClicked, so those flows save the place
                    // instead of routing.
                    int buttonIndex = ((Double) values.get("buttonIndex")).intValue();
                    if ("0".equals(String.valueOf(buttonIndex))) {
                        onItemClicked(itemTag);
                    } else {
                        int index = getIndex(itemTag);
                        // The bounds check skips a tag whose parsed position is past the current
                        // item count.
                        if (index < model.getItems().size()) {
                            if ((model.searchModel.getIntent() != SearchModel.Intent.SETUPHOME) && (model.searchModel.getIntent() != SearchModel.Intent.SETUPWORK)) {
                                this.driveTo(model.getItems().get(index).getEntity(), model.getItems().get(index).getFacets());
                            } else {
                                onItemClicked(itemTag);
                            }
                        }
                    }
                }
            }
            //no longer need for on SearchResultsReady
            model.setSearchResultsListener(null);
        } else if (btnID.equals(LIST_HEADER_DISMISS)) {
            resetList();
            //reset scroll lock mode, if any
            if (SPIService.isCarInDrivingRestrictionMode()) {
                mqttProxy.UpdateScroll(new TemplateBuilder(LIST_SCROLL).lockRange(-1).build());
            }
            getPageManager().clearTop("Dashboard");
        }
    }

    /**
     * Parses the row tag as a decimal number, one digit at a time: "12" gives (0*10+1)*10+2 = 12.
     * Tags are the row positions written by onSearchResultsReady with Integer.toString(i), so only
     * digit strings are expected.
     */
    private int getIndex(String itemTag) {
        int ret = 0;
        for (int i = 0; i < itemTag.length(); ++i) {
            ret = ret * 10 + itemTag.charAt(i) - '0';
        }
        return ret;
    }

    /**
     * A SETUPHOME or SETUPWORK intent stores the entity and returns to the Dashboard. Any other
     * intent logs a route request and pushes POIDetails with the entity, adding the row's facets
     * only when they are present.
     */
    private void onItemClicked(String itemTag) {
        int index = getIndex(itemTag);
        if (index < model.getItems().size()) {
            Entity poi = model.getItems().get(index).getEntity();
            if (model.searchModel.getIntent() == SearchModel.Intent.SETUPHOME) {
                getSPIService().setupHome(poi);
                getPageManager().clearTop("Dashboard");
            } else if (model.searchModel.getIntent() == SearchModel.Intent.SETUPWORK) {
                getSPIService().setupWork(poi);
                getPageManager().clearTop("Dashboard");
            } else {
                LogshedManager.getInstance().logEventsForRouteSettings(LogshedConstants.RouteTriggerType.ROUTE_REQUEST,
                        poi);
                PoiDetailModel poiDetailModel = new PoiDetailModel(0, poi);
                if (model.getItems().get(index).getFacets() != null) {
                    poiDetailModel.setFacets(model.getItems().get(index).getFacets());
                }
                getPageManager().push("POIDetails", poiDetailModel);
            }
        }
    }

    /**
     * Sets the empty-state icon and text to empty strings, so no image or message is left showing.
     */
    private void resetNoResultsPage() {
        //hide the image
        mqttProxy.PopulateTemplate(new TemplateBuilder(LIST_NO_ITEMS_ICON).image("").next(LIST_NO_ITEMS_TEXT).text("").build());
    }

    @Override
    public void onSearchResultsReady(List<SearchResult> searchResults) {
        ListBuilder builder = new ListBuilder();
        for (int i = 0; i < searchResults.size(); ++i) {
            SearchResult sr = searchResults.get(i);
            logger.debug("ORLANDO Search Result is: {}", searchResults.get(i));
            Entity poi = sr.getEntity();
            String gasPriceForDisplay = "";
            // When a price is present, component 1 is written first and then component 0 with two
            // decimals, inside brackets. For example {"3.459", null} gives "(3.46)". String.format
            // uses the default locale, so the decimal separator can vary.
            String[] priceComponents = LahainaUtils.getGasPriceFromFacets(sr.getFacets());
            if (priceComponents != null) {
                StringBuilder sb = new StringBuilder();
                sb.append("(");
                if(priceComponents[1]!=null){
                    sb.append(priceComponents[1]);
                }
                if(priceComponents[0] != null){
                sb.append(String.format("%.2f", Float.valueOf(priceComponents[0])));
                }
                sb.append(")");
                gasPriceForDisplay = sb.toString();
            }
            logger.debug("ORLANDO Search Gas Price is: {} .Note: could be empty",gasPriceForDisplay );
            String label = AddressUtil.displayPoiNameWithLabel(poi);
            // Only the text before the first comma is kept, for example "Cafe, Main St" becomes
            // "Cafe".
            int index = label.indexOf(",");
            if (index != -1) {
                label = label.substring(0, index);
            }
            label = getDisplayedEntityName(label);
            builder.addItem(new ListItemBuilder(Integer.toString(i))
                    .add(LIST_LIST_MAINTEXT, new Pair("text", label + gasPriceForDisplay), new Pair("textcolor", Integer.toString(resourceManager.getNameTextColor())))
                    .add(LIST_LIST_SUBTEXT, new Pair("text", poi.getAddress().getFormattedAddress()), new Pair("textcolor", Integer.toString(resourceManager.getAddressTextColor())))
                    .add(LIST_LIST_INDEX, new Pair("text", Integer.toString((i+1))), new Pair("textcolor", LIST_TEXT_COLOR))
                    .add(LIST_LIST_BG_DIV, new Pair("color", resourceManager.getBackgroundDivColor()))
                    .add(LIST_LIST_RIGHTICON, new Pair("image", MqttMessenger.localAssets("favorites&results_go_circle_btn.png")))
                    .add(LIST_LIST_RIGHTTEXT, new Pair("text", LahainaUtils.convertDistance(sr.getDistance())), new Pair("textcolor", Integer.toString(LIST_TEXT_COLOR))));
        }
        // The whole list is replaced at once, so a later callback overwrites earlier rows instead
        // of adding to them.
        mqttProxy.PopulateList(LIST_LIST, builder.build());
        dismissLoadingIndicator();
        //display scroll
        mqttProxy.ChangeVisibility(new String[]{LIST_SCROLL}, emptyWidgetsList);
    }

    /**
     * Hides the overlay and switches the header and list controls the opposite way from
     * showLoadingIndicator.
     */
    void dismissLoadingIndicator() {
        mqttProxy.HideInterstitial();
        mqttProxy.ChangeButtons(widgetsList, emptyWidgetsList);
    }

    void showLoadingIndicator() {
        mqttProxy.ShowInterstitial();
        mqttProxy.ChangeButtons(emptyWidgetsList, widgetsList);
    }

    /**
     * Sends an empty list to clear all rows. It is skipped when mqttProxy is null.
     */
    private void resetList() {
        if (mqttProxy != null) {
            mqttProxy.PopulateList(LIST_LIST, new ListBuilder().build());
        }
    }

    @Override
    public void onNoSearchResultsFound(boolean isNetworkError) {
        // The empty state is always shown, and a network error message is added on top of it when
        // the flag is set.
        handleNoResults();
        if (isNetworkError) {
            showNetworkError();
        }
    }


    @Override
    public boolean onHardBackButton() {
        // The overlay is dismissed before the base class handles back, so a pending search does
        // not leave the overlay showing on the previous page.
        dismissLoadingIndicator();
        return super.onHardBackButton();
    }

    @Override
    public void onOneSearchResultFound() {
        // Only hides the overlay, using the page manager's proxy, and leaves the list and controls
        // as they are.
        getPageManager().getMqttProxy().HideInterstitial();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the listener stops the model from delivering results to this page after it is
        // destroyed.
        model.setSearchResultsListener(null);
    }
}
