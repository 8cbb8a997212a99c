/*
 * Reduced-mode favourites list drawn on a remote template through mqttProxy. initPage clears the
 * empty-state view, sets scroll locking from the current driving restriction and keeps it updated,
 * fills the header, and logs the favourites view once per page lifetime. It then asks SPIService
 * for the user's favourites. The callback stores the items in the model and either shows the empty
 * state or builds one list row per item, then logs the result as a favourite search. Row taps are
 * matched back to model items by the row tag, which is the item's position, to open place details
 * or start a drive.
 */
package com.fenvovel.lahaina.reduce.old;

import android.text.TextUtils;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.model.FavoritesModel;
import com.fenvovel.lahaina.model.PoiDetailModel;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.lahaina.resourcesmanagers.reduce.RMFavoritesResourceManager;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.PlaceDetailsLog;
import com.fenvovel.scout.module.common.CommonSearchUtils;
import com.fenvovel.scout.util.AddressUtil;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uie.renretor.app.UMAProjectorService;

public class FavoritesPage extends ReducePage {
    private RMFavoritesResourceManager resourceManager;
    /**
     * Holds the favourites list that row tags index into, plus the flag that limits favourites
     * logging to once per page lifetime.
     */
    private FavoritesModel model;

    // element IDs for the page background
    private static final String LIST_BGCOLOR = "list_bgcolor";
    private static final String LIST_BGIMAGE = "list_bgimage";

    // element IDs for components of the main list screen

    private static final String LIST_LIST = "list_list";
    private static final String LIST_LIST_BGCOLOR = "list_list_bgcolor";
    private static final String LIST_LIST_BG_DIV = "list_list_bgdiv";
    private static final String LIST_LIST_BGIMAGE = "list_list_bgimage";
    private static final String LIST_LIST_ICON = "list_list_icon";
    private static final String LIST_LIST_MAINTEXT = "list_list_maintext";
    private static final String LIST_LIST_SUBTEXT = "list_list_subtext";
    private static final String LIST_LIST_RIGHTICON = "list_list_righticon";
    private static final String LIST_LIST_RIGHTTEXT = "list_list_righttext";
    private static final String LIST_LIST_INDEX = "list_list_index";

    private static final String LIST_NO_ITEMS_TEXT = "list_no_items_text";
    private static final String LIST_NO_ITEMS_ICON = "list_no_items_image";
    private static final String LIST_HEADER_BACK = "list_header_back";
    private static final String LIST_HEADER_BACK_ICON = "list_header_back_icon";
    private static final String LIST_HEADER_DISMISS = "list_header_dismiss";
    private static final String LIST_HEADER_TEXT = "list_header_text";
    private static final String LIST_HEADER_DISMISS_ICON = "list_header_dismiss_icon";
    private static final String LIST_HEADER_BGCOLOR = "list_header_bgcolor";
    private static final String LIST_SCROLL = "list_scroll";

    private static final String LIST_BACK_ICON = "list_back_icon";


    private static final int WHITE_TXT_COLOR = 0xFFFFFFFF;

    private static final int GRAY_TXT_COLOR = 0xFF949BB1;
    private static final int HEADER_BG_COLOR = 0xFF33333D;

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    public FavoritesPage(FavoritesModel model) {
        this.model = model;
    }

    @Override
    public void initPage() throws ReducePageInitException {
        super.initPage();

        // Must exist before the header template below and the SPI callback, both of which read
        // colours from it.
        resourceManager = new RMFavoritesResourceManager();

        resetNoResultsPage();

        // The initial scroll lock follows the current restriction state; the listener registered
        // next keeps it in step afterwards.
        setDriverDistractionMode(SPIService.isCarInDrivingRestrictionMode());

        getSPIService().setDrivingRestrictionStateListener(new UMAProjectorService.DrivingRestrictionStateListener() {
            @Override
            public void onDrivingRestrictionStateChanged(UMAProjectorService.DrivingRestrictionLevel level) {
                logger.debug("JW DD {}", level.name());
                boolean parkingMode = false;
                // Only DRIVING_RESTRICTION_CANCEL counts as parked; every other level keeps
                // scrolling locked.
                if (level == UMAProjectorService.DrivingRestrictionLevel.DRIVING_RESTRICTION_CANCEL) {
                    parkingMode = true; // in projector and parking mode when cancel
                }
                logger.debug("JW parkingMode {}", parkingMode);
                setDriverDistractionMode(!parkingMode);
            }
        });
        mqttProxy.PopulateTemplate(new TemplateBuilder(LIST_BGCOLOR)
                .color(resourceManager.getBackgroundColor())
                .next(LIST_HEADER_BACK_ICON)
                .image(MqttMessenger.localAssets("titlebar_back_btn.png"))
                .next(LIST_HEADER_DISMISS_ICON)
                .image(MqttMessenger.localAssets("titlebar_close_btn.png"))
                .next(LIST_HEADER_BGCOLOR)
                .color(resourceManager.getNavBarBackgroundColor())
                .next(LIST_HEADER_TEXT)
                .text(TnApplication.application.getResources().getString(2131821606))
                .textColor(WHITE_TXT_COLOR)
                .build()
        );

        // The flag keeps the favourites log to one entry while the page lives; onDestroy resets it
        // so the next visit logs again.
        if(!model.isFavoritesLogged()) {
            TnLogshedLog.processFavoritesLog();
            model.setFavoritesLogged(true);
        }

        // Favourites arrive later through this callback; until then only the header and the
        // cleared empty state are shown.
        SPIService.getSPIService().getFavorites(new SPIService.SPICallback() {
            @Override
            public void onSPIServiceComplete(Object object) {
                // The result is cast unchecked to a list of UserItem; a null or empty list takes
                // the empty-state path.
                List<UserItem> userItemList = (List<UserItem>) object;
                model.setUserItems(userItemList);
                if (model.getUserItems() == null || model.getUserItems().isEmpty()) {
                    handleNoFavorites();
                } else {
                    displayFavorites();
                }

                // The fetch is logged as a favourite search with no transaction, query type or
                // term, limit 1 and start position 0, built from the list as received.
                LogshedManager.getInstance().getLogshedSearchSettings().setTrigger(LogshedConstants.SearchTriggerType.FAVORITE) ;
                LogshedManager.getInstance().getLogshedSearchSettings().setTransactionId(null);
                LogshedManager.getInstance().getLogshedSearchSettings().setQueryType(null);
                LogshedManager.getInstance().getLogshedSearchSettings().setList(
                        CommonSearchUtils.convertToCommonSearchResultsArrayList(userItemList));
                LogshedManager.getInstance().getLogshedSearchSettings().setTerm("");
                LogshedManager.getInstance().getLogshedSearchSettings().setLimit(1) ;
                LogshedManager.getInstance().getLogshedSearchSettings().setStartPosition(0) ;

                TnLogshedLog.processSearchLog(LogshedManager.getInstance().getLogshedSearchSettings());
            }
        });
    }

    /**
     * Passing true sends lockRange(1) for the list scroll element; passing false sends
     * lockRange(-1).
     */
    private void setDriverDistractionMode(boolean b) {
        if (b == false) {
            mqttProxy.UpdateScroll(new TemplateBuilder(LIST_SCROLL).lockRange(-1).build());
        } else {
            mqttProxy.UpdateScroll(new TemplateBuilder(LIST_SCROLL).lockRange(1).build());
        }
    }

    /**
     * Empties the list, shows the no-favourites icon with a 110 by 110 source area and its
     * message, leaves only back and dismiss as buttons, and hides the scroll element.
     */
    private void handleNoFavorites() {
        mqttProxy.PopulateList(LIST_LIST, new ListBuilder().build());
        mqttProxy.PopulateTemplate(new TemplateBuilder(LIST_NO_ITEMS_ICON)
                .image(MqttMessenger.localAssets("favorite_nofavorite_icon.png"))
                .srcx(0)
                .srcy(0)
                .srcw(110)
                .srch(110)
                .next(LIST_NO_ITEMS_TEXT)
                .text(TnApplication.application.getString(2131821353))
                .textColor(resourceManager.getNoFavoritesTextColor())
                .srcw(250)
                .build());
        mqttProxy.ChangeButtons(new String[] { LIST_HEADER_BACK, LIST_HEADER_DISMISS }, new String[0]);
        mqttProxy.ChangeVisibility(new String[0], new String[] { LIST_SCROLL });
    }


    /**
     * Builds one row per favourite with a name, formatted address, distance and icons; the row tag
     * and the LIST_LIST_INDEX text both carry the row's position.
     */
    private void displayFavorites() {
        ListBuilder list = new ListBuilder();
        int ind = 0;
        Iterator<UserItem> iterator = model.getUserItems().iterator();
        while(iterator.hasNext()) {
            UserItem item = iterator.next();
            if (item.getEntity() == null) {
                // Entries without an entity are removed from the model's list rather than skipped,
                // so each row number stays equal to the item's index there, which onButtonTouch
                // relies on.
                iterator.remove();
                continue;
            }
            Entity entity = item.getEntity();
            String subtext;
            String name;
            // The name falls back in order: user label, entity name, street address, formatted
            // address; the chosen value then goes through getDisplayedEntityName.
            name = AddressUtil.displayPoiNameWithLabel(entity); /*get user label*/
            if (TextUtils.isEmpty(name)) {
                if (!TextUtils.isEmpty(entity.getName())) {
                    name = entity.getName();
                } else {
                    name = AddressUtil.extractStreetAddress(entity);
                    if (TextUtils.isEmpty(name)) {
                        name = entity.getAddress().getFormattedAddress();
                    }
                }
            }
            name = getDisplayedEntityName(name);
            // Expects every favourite entity to carry an address, as the subtext reads it without
            // a null check.
            subtext = entity.getAddress().getFormattedAddress();

            list.addItem(new ListItemBuilder(Integer.toString(ind))
                    .add(LIST_LIST_MAINTEXT,
                            new Pair("text", name),
                            new Pair("textcolor", Integer.toString(resourceManager.getNameTextColor())))
                    .add(LIST_LIST_SUBTEXT,
                            new Pair("text", subtext),
                            new Pair("textcolor", Integer.toString(resourceManager.getAddressTextColor())))
                    .add(LIST_LIST_INDEX, new Pair("text", Integer.toString(ind)))
                    .add(LIST_LIST_BG_DIV, new Pair("color", resourceManager.getBackgroundDivColor()))
                    .add(LIST_LIST_RIGHTICON,
                            new Pair("image", MqttMessenger.localAssets("favorites&results_go_circle_btn.png")))
                    .add(LIST_LIST_ICON,
                            new Pair("image", MqttMessenger.localAssets("favorite_icon.png")))
                    .add(LIST_LIST_RIGHTTEXT,
                            new Pair("text", LahainaUtils.getDistance(entity.getRooftopGeocode())),
                            new Pair("textcolor",  Integer.toString(WHITE_TXT_COLOR))));

            ind++;
        }

        mqttProxy.PopulateList(LIST_LIST, list.build());
        // With items present, the list itself becomes touchable along with back and dismiss, and
        // the scroll element is shown.
        mqttProxy.ChangeButtons(new String[] { LIST_LIST, LIST_HEADER_BACK, LIST_HEADER_DISMISS }, new String[0]);
        mqttProxy.ChangeVisibility(new String[] { LIST_SCROLL }, new String[0]);
    }

    @Override
    public void onButtonTouch(String buttonName, Map<String, Object> params) {
        // Every touch first blanks the empty-state icon and text and shows the scroll element
        // again.
        resetNoResultsPage();
        if (buttonName.equals(LIST_HEADER_BACK)) {
            // Back and dismiss both empty the remote list before changing page.
            mqttProxy.PopulateList(LIST_LIST, new ListBuilder().build());
            getPageManager().pop();
        } else if (buttonName.equals(LIST_LIST)) {
            if (params.containsKey("itemTag")) {
                String tag = (String) params.get("itemTag");
                if(params.containsKey("buttonIndex")) {
                    // buttonIndex arrives as a Double, e.g. 1.0 becomes "1"; index 0 opens place
                    // details and any other index drives to that favourite.
                    String buttonIndex = String.valueOf(((Double)params.get("buttonIndex")).intValue());
                    if("0".equals(buttonIndex)) { onItemClicked(tag); }
                    else {
                        int index = getIndex(tag);
                        // Tags at or beyond the current list size are ignored.
                        if(index < model.getUserItems().size()) {
                            driveTo(model.getUserItems().get(index).getEntity(), model.getUserItems().get(index).getFacets());
                        }
                    }
                }
            }
        } else if (buttonName.equals(LIST_HEADER_DISMISS)) {
            mqttProxy.PopulateList(LIST_LIST, new ListBuilder().build());
            // Dismiss goes to a Dashboard page model through set instead of popping back.
            getPageManager().set(new PageModel("Dashboard"));
        }
    }

    /**
     * Undoes handleNoFavorites by blanking its icon and text and making the scroll element
     * visible.
     */
    private void resetNoResultsPage() {
        mqttProxy.PopulateTemplate(new TemplateBuilder(LIST_NO_ITEMS_ICON)
                .image("")
                .next(LIST_NO_ITEMS_TEXT)
                .text("")
                .build());
        mqttProxy.ChangeVisibility(new String[] { LIST_SCROLL }, new String[0]);
    }

    /**
     * Reads the row tag as a decimal number digit by digit, e.g. "12" gives 1*10+2 = 12; an empty
     * tag gives 0.
     */
    private int getIndex(String tag) {
        int index = 0;
        for (int i = 0; i < tag.length(); i++) {
            index = index * 10 + (tag.charAt(i) - '0');
        }
        return index;
    }

    /**
     * Route logging is tagged as a favourite request before the details page is pushed, and the
     * place-details trigger is set to FAVORITE right after the push.
     */
    private void onItemClicked(String tag) {
        int index = getIndex(tag);
        if (index < model.getUserItems().size()) {
            Entity entity = model.getUserItems().get(index).getEntity();

            LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
            LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.FAVORITE);

            getPageManager().push("POIDetails", new PoiDetailModel(0, entity));

            // indicate that Place Details was opened from a Favorite
            LogshedManager.getInstance().getLogshedPlaceDetailsSettings().
                    setTrigger(PlaceDetailsLog.PlaceDetailsTrigger.FAVORITE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        model.setFavoritesLogged(false);
    }

    @Override
    public int getTemplateId() {
        return 1;
    }
}
