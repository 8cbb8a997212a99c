/*
 * Shows a grid of twelve fixed place categories and starts a search when one is touched. initPage
 * sends the header template, then one list item per category tagged with its id, then enables the
 * grid and its left and right buttons. onButtonTouch reads that tag back, records the category in
 * the search and place-details logging settings, resolves its CategoryNode and pushes a
 * SearchResult page. The header back button pops the page and the dismiss button sets the
 * Dashboard page; both log a cancel event, as does the hard back key.
 */
package com.fenvovel.lahaina.reduce.old;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.core.Utils;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.model.CategoryModel;
import com.fenvovel.lahaina.model.SearchResultModel;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.lahaina.resourcesmanagers.reduce.RMCategoriesResourceManager;
import com.fenvovel.lahaina.resourcesmanagers.reduce.RMResourceManager;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.PlaceDetailsLog;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 *
 * Categories page is used to show all the categories(gas,grocery, lodging). we can click each item to search.
 *
 */
public class CategoriesPage extends ReducePage {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Element keys of the grid template; only GRID_LIST, GRID_HEADER_BACK and GRID_HEADER_DISMISS
     * are matched against touched buttons in onButtonTouch.
     */
    private static final String GRID_HEADER_BGCOLOR = "grid_header_bgcolor";

    private static final String GRID_HEADER_TEXT = "grid_header_text";

    private static final String GRID_HEADER_DISMISS = "grid_header_dismiss";

    private static final String GRID_HEADER_DISMISS_ICON = "grid_header_dismiss_icon";

    private static final String GRID_HEADER_BACK = "grid_header_back";

    private static final String GRID_HEADER_BACK_ICON = "grid_header_back_icon";

    private static final String GRID_BGCOLOR = "grid_bgcolor";

    private static final String GRID_BGIMAGE = "grid_bgimage";

    private static final String GRID_LIST = "grid_list";

    private static final String GRID_LIST_BGCOLOR = "grid_list_bgcolor";

    private static final String GRID_LIST_BGIMAGE = "grid_list_bgimage";

    private static final String GRID_LIST_ICON = "grid_list_icon";

    private static final String GRID_LIST_TEXT = "grid_list_text";

    private static final String GRID_LEFT = "grid_left";

    private static final String GRID_LEFT_ICON = "grid_left_icon";

    private static final String GRID_RIGHT = "grid_right";

    private static final String GRID_RIGHT_ICON = "grid_right_icon";

    /**
     * Created in initPage, so it is null before the page is initialised; it supplies the screen
     * and navigation bar colours.
     */
    private RMResourceManager resourceManager;

    private CategoryModel categoryModel;

    /**
     * categoryIds, categoryNames and categoryFileNames are parallel arrays: index i in each
     * describes the same category, so any change must be made in all three at the same position.
     */
    private static int[] categoryIds = {811, 241, 226, 600, 374, 248, 595, 588, 221, 4090, 181, 163};

    /**
     * Resolved once, when the class is first loaded, so TnApplication.application must already be
     * set then, and the names stay in the language active at that moment.
     */
    private static String[] categoryNames = {TnApplication.application.getResources().getString(2131821017),
            TnApplication.application.getResources().getString(2131820756),
            TnApplication.application.getResources().getString(2131821577),
            TnApplication.application.getResources().getString(2131821399),
            TnApplication.application.getResources().getString(2131820662),
            TnApplication.application.getResources().getString(2131820976),
            TnApplication.application.getResources().getString(2131821187),
            TnApplication.application.getResources().getString(2131820623),
            TnApplication.application.getResources().getString(2131821046),
            TnApplication.application.getResources().getString(2131821699),
            TnApplication.application.getResources().getString(2131821260),
            TnApplication.application.getResources().getString(2131820687)};

    private static String[] categoryFileNames = {"gas", "coffee", "restaurant", "parking", "atm", "fastfood", "lodging",
            "airport", "grocery", "shopping", "movie", "bar"};

    private static final String TITLE_BG_COLOR = "0xFF33333d";

    private static final String SCREEN_BG_COLOR = "0xFF282830";

    public CategoriesPage(CategoryModel categoryModel) {
        this.categoryModel = categoryModel;
    }

    @Override
    public void initPage() throws ReducePageInitException {
        super.initPage();
        resourceManager = new RMCategoriesResourceManager();
        // Fills the screen background and header bar colours from the resource manager, the header
        // title text, and the back and close icons from local assets, all in one template message.
        ReducePage.TemplateBuilder tb = new ReducePage.TemplateBuilder(GRID_BGCOLOR)
                .color(resourceManager.getScreenBackgroundColor()).next(GRID_HEADER_BGCOLOR)
                .color(resourceManager.getNavBarBackgroundColor()).next(GRID_HEADER_TEXT)
                .text(TnApplication.application.getString(2131821328)).textColor(-1)
                .next(GRID_HEADER_BACK_ICON)
                .image(MqttMessenger.localAssets("titlebar_back_btn.png"))
                .next(GRID_HEADER_DISMISS_ICON)
                .image(MqttMessenger.localAssets("titlebar_close_btn.png"));

        mqttProxy.PopulateTemplate(tb.build());

        ListBuilder items = new ListBuilder();
        // Create data
        for (int i = 0; i < categoryIds.length; i++) {
            // Each item's tag is the category id as a string, which getCategoryName later parses
            // back; the icon comes from the matching file name, so i = 0 gives nearby_gas_btn.png
            // with a 204 by 150 source size.
            items.addItem(new ListItemBuilder(String.valueOf(categoryIds[i]))
                    .add(GRID_LIST_BGCOLOR, new Pair("color",resourceManager.getScreenBackgroundColor() +"")).add(GRID_LIST_ICON,
                            new Pair("image", MqttMessenger.localAssets("nearby_" + categoryFileNames[i] + "_btn.png")),
                            new Pair("srcw", 204), new Pair("srch", 150)));
        }
        //Put the list in a page
        mqttProxy.PopulateList(GRID_LIST, items.build());
        // make all grid buttons enable
        mqttProxy.ChangeButtons(new String[]{GRID_LIST, GRID_LEFT, GRID_RIGHT}, new String[0]);
    }

    @Override
    public void onButtonTouch(String button, Map<String, Object> payload) {
        super.onButtonTouch(button, payload);
        if (button.equals(GRID_LIST)) {
            // Operations are locked before the touch is handled; only the branch without a tag
            // unlocks again, while the search branch keeps the lock and pushes the next page.
            lockOperation();
            String category = null;
            if (payload.containsKey("itemTag")) {
                category = (String) payload.get("itemTag");
            }

            if (category != null) {
                // The query is built by plain concatenation, so the tag 811 gives
                // {"category":"811"}.
                String jsonstr = "{\"category\":\"" + category + "\"}";
                // An id that is not in categoryIds yields an empty name, which is still logged and
                // passed on as the search title.
                String categoryName = getCategoryName(category);
                logger.debug("JW Search {}", categoryName);
                // The logging settings get the category trigger, name, id and node before the
                // push, so they already hold this category when the SearchResult page starts.
                LogshedManager.getInstance().getLogshedSearchSettings().setTrigger(LogshedConstants.SearchTriggerType.CATEGORY);
                LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setTrigger(PlaceDetailsLog.PlaceDetailsTrigger.CATEGORY);
                LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setCategory(categoryName);
                LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setCategoryID(category);
                TnLogshedLog.processExploreCategoryLog(LogshedConstants.ExploreCategoryActionType.CLICK, LogshedConstants.ExploreCategoryDisplay.LIST, LogshedConstants.ExploreCategoryDisplayScreen.DASHBOARD);
                String categoryId = String.valueOf(category);
                CategoryNode categoryNode = CategoryNode.findCategoryById(
                        EntityServiceAsset.getInstance().getCategories(EntityServiceAsset.JsonCategoryRes.all), categoryId);
                LogshedManager.getInstance().getLogshedSearchSettings().setCategory(categoryNode);

                getPageManager().push("SearchResult", new SearchResultModel(categoryName, jsonstr));
            } else {
                unlockOperation();
            }
        } else if (button.equals(GRID_HEADER_BACK)) {
            TnLogshedLog.processExploreCategoryLog(LogshedConstants.ExploreCategoryActionType.CANCEL, LogshedConstants.ExploreCategoryDisplay.LIST, LogshedConstants.ExploreCategoryDisplayScreen.DASHBOARD);
            // Back returns to the previous page, while dismiss below sets the Dashboard page
            // directly; both log the same CANCEL event first.
            getPageManager().pop();
        } else if (button.equals(GRID_HEADER_DISMISS)) {
            TnLogshedLog.processExploreCategoryLog(LogshedConstants.ExploreCategoryActionType.CANCEL, LogshedConstants.ExploreCategoryDisplay.LIST, LogshedConstants.ExploreCategoryDisplayScreen.DASHBOARD);
            getPageManager().set(new PageModel("Dashboard"));
        }
    }

	/**
	 * get the category name from the index of the category id, or an empty string if the id is unknown
	 */
    private String getCategoryName(String categoryId) {
        Utils.checkNotNull(categoryId, "categoryid should not null");
        // Integer.valueOf throws NumberFormatException for a tag that is not a decimal number; the
        // scan is linear, so "241" matches index 1 and returns categoryNames[1].
        int catId = Integer.valueOf(categoryId);
        for (int i = 0; i < categoryIds.length; i++) {
            if (catId == categoryIds[i]) {
                return categoryNames[i];
            }
        }
        return "";
    }

    @Override
    public boolean onHardBackButton() {
        // The hard back key logs the same CANCEL event as the header buttons and returns false
        // without changing pages itself.
        TnLogshedLog.processExploreCategoryLog(LogshedConstants.ExploreCategoryActionType.CANCEL, LogshedConstants.ExploreCategoryDisplay.LIST, LogshedConstants.ExploreCategoryDisplayScreen.DASHBOARD);
        return false;
    }

    @Override
    public int getTemplateId() {
        return 7;
    }
}
