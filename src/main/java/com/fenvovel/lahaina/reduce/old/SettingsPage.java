/*
 * Drives a settings screen whose widgets live in a remote template, addressed by string keys
 * through mqttProxy. initPage reads the home and work addresses and the map color from the SPI
 * service, fills labels, images and colors in one template update, and enables buttons, the
 * three-position map-color switch, the trash buttons and the clear-all rows. The touch handlers
 * then navigate, delete stored addresses, open confirmation dialogs, clear recents or favorites,
 * and save a new map color. Each handler pushes updated state back to the template. isHomeSet,
 * isWorkSet and initialStage carry state between initPage and these handlers.
 */
package com.fenvovel.lahaina.reduce.old;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.model.SearchModel;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.lahaina.resourcesmanagers.reduce.RMSettingsResourceManager;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.user.vo.SystemMarker;

import java.util.ArrayList;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Rows are addressed by numbered keys, and every visible change goes out as a template, button,
 * visibility, switch or dialog call on mqttProxy.
 */
public class SettingsPage extends ReducePage {
    /**
     * Packed as 0xAARRGGBB with every channel at ff, so fully opaque white; used for header and
     * row label text.
     */
    private static final int WHITE_TXT_COLOR = 0xffffffff;

    private static final String SETTINGS_0_BGCOLOR = "settings_0_bgcolor";

    private static final String SETTINGS_0_BGIMAGE = "settings_0_bgimage";

    private static final String SETTINGS_2_LEFT_BGIMAGE = "settings_2_left_bgimage";
    private static final String SETTINGS_2_MID_BGIMAGE = "settings_2_mid_bgimage";
    private static final String SETTINGS_2_RIGHT_BGIMAGE = "settings_2_right_bgimage";

    /**
     * Row keys as the code uses them: settings_0 is the home row, settings_1 the work row,
     * settings_2 the map-color switch, and settings_3 and settings_4 the recents and favorites
     * clear-all rows; a _sub suffix marks the trash button of rows 0 and 1.
     */
    private static final String SETTINGS_0 = "settings_0";
    private static final String SETTINGS_0_SUB = "settings_0_sub";
    private static final String SETTINGS_0_SUB_BGCOLOR = "settings_0_sub_bgcolor";

    private static final String SETTINGS_0_SUB_BGIMAGE = "settings_0_sub_bgimage";
    private static final String SETTINGS_1_SUB_BGCOLOR = "settings_1_sub_bgcolor";
    private static final String SETTINGS_1_SUB_BGIMAGE = "settings_1_sub_bgimage";

    private static final String SETTINGS_1_BGCOLOR = "settings_1_bgcolor";

    private static final String SETTINGS_1_BGIMAGE = "settings_1_bgimage";

    private static final String SETTINGS_1_SUB = "settings_1_sub";

    private static final String SETTINGS_1 = "settings_1";
    private static final String SETTINGS_2 = "settings_2";
    private static final String SETTINGS_2_LEFT_BGCOLOR = "settings_2_left_bgcolor";
    private static final String SETTINGS_2_MID_BGCOLOR = "settings_2_mid_bgcolor";
    private static final String SETTINGS_2_RIGHT_BGCOLOR = "settings_2_right_bgcolor";
    private static final String SETTINGS_2_LEFT_ICON = "settings_2_left_icon";

    private static final String SETTINGS_2_LEFT_LABEL = "settings_2_left_label";

    private static final String SETTINGS_2_RIGHT_ICON = "settings_2_right_icon";
    private static final String SETTINGS_2_MID_ICON = "settings_2_mid_icon";
    private static final String SETTINGS_2_BGCOLOR = "settings_2_bgcolor";
    private static final String SETTINGS_2_BGIMAGE = "settings_2_bgimage";
    private static final String SETTINGS_3 = "settings_3";
    private static final String SETTINGS_3_BGCOLOR = "settings_3_bgcolor";
    private static final String SETTINGS_3_BGIMAGE = "settings_3_bgimage";
    private static final String SETTINGS_4 = "settings_4";
    private static final String SETTINGS_4_BGCOLOR = "settings_4_bgcolor";
    private static final String SETTINGS_4_BGIMAGE = "settings_4_bgimage";
    private static final String SETTINGS_BGCOLOR = "settings_bgcolor";
    private static final String SETTINGS_BGIMAGE = "settings_bgimage";
    private static final String SETTINGS_2_BGDIV = "settings_2_bgdiv";
    private static final String SETTINGS_0_BGDIV = "settings_0_bgdiv";
    private static final String SETTINGS_3_BGDIV = "settings_3_bgdiv";
    private static final String SETTINGS_1_BGDIV = "settings_1_bgdiv";
    private static final String SETTINGS_HEADER_DISMISS_ICON = "settings_header_dismiss_icon";
    private static final String SETTINGS_HEADER_BGIMAGE = "settings_header_bgimage";
    private static final String SETTINGS_HEADER_BGCOLOR = "settings_header_bgcolor";
    private static final String SETTINGS_HEADER_TEXT = "settings_header_text";
    private static final String SETTINGS_HEADER_BACK_ICON = "settings_header_back_icon";

    /**
     * Button ids compared in onButtonTouch; the *_ICON keys above only carry the images for these
     * header buttons.
     */
    private static final String SETTINGS_HEADER_DISMISS = "settings_header_dismiss";
    private static final String SETTINGS_HEADER_BACK = "settings_header_back";
    /**
     * Dialog ids passed to showDialog and matched again in onDialogTouch to tell which
     * confirmation was answered.
     */
    private static final String DELETE_RECENTS_CONFIRM_DIALOG = "delete_recents_confirm_dialog";
    private static final String DELETE_FAVORITES_CONFIRM_DIALOG = "delete_favorites_confirm_dialog";
    private static final String SETTINGS_3_LEFT_LABEL = "settings_3_left_label";

    private static final String SETTINGS_4_LEFT_LABEL = "settings_4_left_label";
    private static final String SETTINGS_3_RIGHT_LABEL = "settings_3_right_label";
    private static final String SETTINGS_4_RIGHT_LABEL = "settings_4_right_label";
    private static final String SETTINGS_0_LEFT_LABEL = "settings_0_left_label";
    private static final String SETTINGS_0_RIGHT_LABEL = "settings_0_right_label";
    private static final String SETTINGS_1_LEFT_LABEL = "settings_1_left_label";
    private static final String SETTINGS_1_RIGHT_LABEL = "settings_1_right_label";

    /**
     * Logger is looked up by a fixed tag, so its output is grouped with that tag rather than under
     * this class name.
     */
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Switch position: 0 automatic, 1 daytime, 2 nighttime. If the map color matches none of
     * these, the previous value is kept.
     */
    private int initialStage = 0;

    /**
     * True when an address existed at init; set false when its trash button is tapped.
     * adjustDeleteVisibilityButtons reads these to show or hide the trash buttons.
     */
    private Boolean isHomeSet = false;
    private Boolean isWorkSet = false;
	/**
	 * Created in initPage; adjustClearAllButton reads its colors, so that method depends on
	 * initPage having run first.
	 */
	RMSettingsResourceManager resourceManager;

    @Override
    public void initPage() throws ReducePageInitException {
        // Base-class initialization runs before any template work on this page.
        super.initPage();


		// Supplies the header, screen, divider and clear-all text colors used below.
		resourceManager = new RMSettingsResourceManager();

        // Placeholder texts, kept only when the matching address below is null.
        String homeTxt = TnApplication.application.getString(2131821775);
        String workTxt = TnApplication.application.getString(2131821775);
        String titleTxt = TnApplication.application.getString(2131821622);


        // A null result means the address is not set; the row keeps its placeholder and its trash
        // button is hidden later.
        Entity homeAddress = this.getSPIService().getHomeAddress();
        Entity workAddress = this.getSPIService().getWorkAddress();

        if(homeAddress != null){
            isHomeSet = true;
            homeTxt = homeAddress.getAddress().getFormattedAddress();
        }else{
            logger.debug("JW home address is not set");
        }
        if(workAddress != null){
            isWorkSet = true;
            workTxt = workAddress.getAddress().getFormattedAddress();
        }else{
            logger.debug("JW work address is not set");
        }

        // equals is called on this value, so getMapColor must not return null here.
        final UserProfileDao.MapColor mapColor = this.getSPIService().getMapColor();
        String automaticUnselectedPng = "settings/settings_automatic_btn.png";
        String daytimeUnselectedPng = "settings/settings_daytime_btn.png";
        String nighttimeUnselectedPng = "settings/settings_nighttime_btn.png";
        // Exactly one button image gets its _selected variant; e.g. daytime sets initialStage to 1
        // and swaps only the middle image to settings_daytime_btn_selected.png.
        if(mapColor.equals(UserProfileDao.MapColor.automatic)){
            initialStage = 0;
            automaticUnselectedPng = "settings/settings_automatic_btn_selected.png";
        }else if(mapColor.equals(UserProfileDao.MapColor.daytime)){
            initialStage = 1;
            daytimeUnselectedPng = "settings/settings_daytime_btn_selected.png";
        }else if(mapColor.equals(UserProfileDao.MapColor.nighttime)){
            initialStage = 2;
            nighttimeUnselectedPng = "settings/settings_nighttime_btn_selected.png";
        }

        // Populate template

        TemplateBuilder headerBuilder = new TemplateBuilder(SETTINGS_HEADER_BACK_ICON)
                .image(MqttMessenger.localAssets("titlebar_back_btn.png")).next(SETTINGS_HEADER_DISMISS_ICON).image(MqttMessenger.localAssets("titlebar_close_btn.png")).next(SETTINGS_HEADER_TEXT)
                .text(TnApplication.application.getString(2131821683)).textColor(WHITE_TXT_COLOR).next(SETTINGS_HEADER_BGCOLOR).color(resourceManager.getNavBarBackgroundColor()).next(SETTINGS_BGCOLOR).color(resourceManager.getScreenBackgroundColor());

        // main group
        headerBuilder
                .next(SETTINGS_0_LEFT_LABEL)
                .text(TnApplication.application.getString(2131821058)).textColor(WHITE_TXT_COLOR)
                .next(SETTINGS_0_RIGHT_LABEL)
                .text(homeTxt).textColor(WHITE_TXT_COLOR)
                .next(SETTINGS_0_BGDIV).color(resourceManager.getBgDividerColor())
                .next(SETTINGS_0_SUB_BGIMAGE).image(MqttMessenger.localAssets("settings/settings_trash_btn.png"))
                .next(SETTINGS_1_LEFT_LABEL)
                .text(TnApplication.application.getString(2131821964)).textColor(WHITE_TXT_COLOR)
                .next(SETTINGS_1_RIGHT_LABEL)
                .text(workTxt).textColor(WHITE_TXT_COLOR)
                .next(SETTINGS_1_SUB_BGIMAGE).image(MqttMessenger.localAssets("settings/settings_trash_btn.png"))
                .next(SETTINGS_1_BGDIV).color(resourceManager.getBgDividerColor())
                .next(SETTINGS_2_LEFT_LABEL).textColor(WHITE_TXT_COLOR).text(titleTxt)
                .next(SETTINGS_2_LEFT_BGIMAGE).image(MqttMessenger.localAssets(automaticUnselectedPng))
                .next(SETTINGS_2_MID_BGIMAGE).image(MqttMessenger.localAssets(daytimeUnselectedPng))
                .next(SETTINGS_2_RIGHT_BGIMAGE).image(MqttMessenger.localAssets(nighttimeUnselectedPng))
                .next(SETTINGS_2_BGDIV).color(resourceManager.getBgDividerColor())
                .next(SETTINGS_3_LEFT_LABEL)
                .text(TnApplication.application.getString(2131821556)).textColor(WHITE_TXT_COLOR)
                .next(SETTINGS_3_BGDIV).color(resourceManager.getBgDividerColor())
                .next(SETTINGS_4_LEFT_LABEL)
                .text(TnApplication.application.getString(2131821607)).textColor(WHITE_TXT_COLOR)
                .next(SETTINGS_3_RIGHT_LABEL)
                .text(TnApplication.application.getString(2131820752))
                .next(SETTINGS_4_RIGHT_LABEL)
                .text(TnApplication.application.getString(2131820752));
        // Sends the whole chained builder at once: header, background, row labels, trash icons,
        // switch images, dividers and clear-all labels.
        mqttProxy.PopulateTemplate(headerBuilder.build());

        // Recomputes the three switch images and the switch position from the static SPIService
        // map color, overwriting the images just sent.
        updateDayNightButtons(SPIService.getMapColor());


        //map color setting
        SPIService.logInfo("SETTING", "RM",  "using " +  SPIService.getMapColor());


        //button
        mqttProxy.ChangeButtons(new String[]{SETTINGS_0, SETTINGS_0_SUB, SETTINGS_1, SETTINGS_1_SUB, SETTINGS_2}, new String[]{});

        //switch
        mqttProxy.PopulateSwitch(SETTINGS_2, initialStage);

        // Must follow the ChangeButtons call above: that call enables both trash buttons, and
        // these calls narrow that. Trash buttons are hidden and disabled when no address is set,
        // and the clear-all rows (not enabled above) are enabled only when their lists have items.
        adjustDeleteVisibilityButtons();
        adjustClearAllButton(SystemMarker.RECENT_STOP);
        adjustClearAllButton(SystemMarker.FAVORITE);
    }

    /**
     * In both calls the first array lists keys to show or enable and the second keys to hide or
     * disable, as the set and unset branches show. Each row is decided on its own flag.
     */
    protected void adjustDeleteVisibilityButtons(){
        if( isHomeSet ){
            mqttProxy.ChangeVisibility(new String[]{SETTINGS_0_SUB}, new String[]{});
            mqttProxy.ChangeButtons(new String[]{SETTINGS_0_SUB}, new String[]{});
        }
        else{
            mqttProxy.ChangeVisibility(new String[]{}, new String[]{SETTINGS_0_SUB});
            mqttProxy.ChangeButtons(new String[]{}, new String[]{SETTINGS_0_SUB});
        }

        if( isWorkSet ){
            mqttProxy.ChangeVisibility(new String[]{SETTINGS_1_SUB}, new String[]{});
            mqttProxy.ChangeButtons(new String[]{SETTINGS_1_SUB}, new String[]{});
        }
        else{
            mqttProxy.ChangeVisibility(new String[]{}, new String[]{SETTINGS_1_SUB});
            mqttProxy.ChangeButtons(new String[]{}, new String[]{SETTINGS_1_SUB});
        }
    }

    /**
     * Lists the user items of the given marker ordered by time. A non-empty list enables the row
     * button and gives its right label the enabled text color; null or empty disables it and uses
     * the disabled color.
     */
    protected void adjustClearAllButton(SystemMarker type){
        boolean isRecent = type.equals(SystemMarker.RECENT_STOP);
        // Any marker other than RECENT_STOP is handled as FAVORITE, picking row 4 keys below.
        SystemMarker queryType = isRecent ? SystemMarker.RECENT_STOP : SystemMarker.FAVORITE;

		ArrayList<UserItem> list = UserItemDao.getInstance().listUserItem(queryType, UserItem.OrderBy.time, false);

        // Acts only as a 0/1 flag for the label color, not a real count.
        int itemCount = 0;
        String buttonName = isRecent ? SETTINGS_3 : SETTINGS_4;
        String labelName = isRecent ? SETTINGS_3_RIGHT_LABEL : SETTINGS_4_RIGHT_LABEL;
        String[] enableList = new String[] {};
        String[] disableList = new String[] {};

        // Null is treated like an empty list. E.g. three favorites give itemCount 1, enableList
        // {settings_4} and the enabled color on settings_4_right_label.
        if( list != null && list.size() > 0){
            itemCount = 1;
            enableList = new String[] {buttonName};
        }
        else{
            disableList = new String[] {buttonName};
        }

        // Only the text color changes here; the label text itself is set once in initPage.
        TemplateBuilder labelBuilder = new TemplateBuilder(labelName)
                .textColor(itemCount != 0 ? resourceManager.getClearAllTextEnabledTextColor()
                        : resourceManager.getClearAllTextDisabledColor());
        mqttProxy.PopulateTemplate(labelBuilder.build());

        //button
        mqttProxy.ChangeButtons(enableList, disableList);
    }

    /**
     * Dispatches on the tapped key; unknown keys fall through with no effect.
     */
    @Override
    protected void onButtonTouch(String button, Map<String, Object> map) {
        if(button.equals(SETTINGS_HEADER_BACK)){
            // Back removes this page and returns to the one beneath it.
            getPageManager().pop();
        }else if(button.equals(SETTINGS_HEADER_DISMISS)){
						// Dismiss unwinds the page stack to NavPanel when it is present, otherwise
						// to Dashboard.
						if( getPageManager().hasPage("NavPanel") ){
							getPageManager().clearTop("NavPanel");
						}
						else{
							getPageManager().clearTop("Dashboard");
						}
        }else if(button.equals(SETTINGS_0)){
            // Opens Search with an intent that tells it the result is the home address; row 1 does
            // the same for work.
            getPageManager().push("Search", new SearchModel(SearchModel.Intent.SETUPHOME));
        }else if(button.equals(SETTINGS_1)){
					  getPageManager().push("Search",new SearchModel( SearchModel.Intent.SETUPWORK));
        }else if(button.equals(SETTINGS_0_SUB)){

            // The flag must be false before adjustDeleteVisibilityButtons runs below, or the trash
            // button would stay visible. The stored home address is removed and the label returns
            // to the placeholder text.
            isHomeSet = false;
            final HomeWorkDao homework = HomeWorkDao.getInstance();
			homework.removeHomeAddress();

            String cleartxt = TnApplication.application.getString(2131821775);
            TemplateBuilder sideLabelBuilder = new TemplateBuilder(SETTINGS_0_RIGHT_LABEL)
                .text(cleartxt).textColor(WHITE_TXT_COLOR);
            mqttProxy.PopulateTemplate(sideLabelBuilder.build());

            adjustDeleteVisibilityButtons();
        }else if(button.equals(SETTINGS_1_SUB)){
            // Same sequence as the home branch: clear flag, remove the stored work address, reset
            // the label, then hide the trash button.
            isWorkSet = false;
            final HomeWorkDao homework = HomeWorkDao.getInstance();
            homework.removeWorkAddress();

            String cleartxt = TnApplication.application.getString(2131821775);
            TemplateBuilder sideLabelBuilder = new TemplateBuilder(SETTINGS_1_RIGHT_LABEL)
                .text(cleartxt).textColor(WHITE_TXT_COLOR);
            mqttProxy.PopulateTemplate(sideLabelBuilder.build());

            adjustDeleteVisibilityButtons();
        }else if(button.equals(SETTINGS_3)){
            // Confirmation with two button labels; onDialogTouch treats index 0 as confirming the
            // clear and any other index as closing.
            showDialog(DELETE_RECENTS_CONFIRM_DIALOG,
                    0,
                    TnApplication.application.getString(2131821760),
						2,
                    new String[] {
						TnApplication.application.getString(2131821968),
                            TnApplication.application
							.getString(2131820716) },
                    new boolean[] { false, false });
        }else if(button.equals(SETTINGS_4)){
            // Same dialog layout as recents, but followed by analytics logging done right away,
            // before the user answers.
            showDialog(DELETE_FAVORITES_CONFIRM_DIALOG,
                    0,
                    TnApplication.application.getString(2131821761),
						2,
                    new String[] {
						TnApplication.application.getString(2131821968),
                            TnApplication.application
							.getString(2131820716) },
                    new boolean[] { false, false });


            // The favorites-delete log entry is filled in as a CLICK with the current favorites
            // count and SUCCESS status, then processed.
            LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setAction(LogshedConstants.PersonalDataActionType.CLICK);
            // Prefers the cached favorites size when it is non-null; otherwise lists all favorites
            // and counts them. E.g. a null cache and 4 stored favorites give 4.
            int favoriteCount = (UserItemDao.getInstance().getUserItemCacheFavoritesSize() != null) ? UserItemDao.getInstance().getUserItemCacheFavoritesSize()
                                :UserItemDao.getInstance().listUserItem(SystemMarker.FAVORITE, UserItem.OrderBy.time, false).size();
            LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setNumberOfList(favoriteCount);
            LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setStatus(LogshedConstants.StatusType.SUCCESS);
            TnLogshedLog.processDeleteFavorite();
        }
    }

    /**
     * Handles both confirmation dialogs; only button 0 deletes data.
     */
    @Override
    protected void onDialogTouch(String dialog, int button)
    {
        // The dialog is marked hidden first, whichever dialog or button was touched.
        setDialogVisible(false);

        logger.debug("JW dialog button clicked {} button: {}", dialog, button);

        // Any other button on the recents dialog does nothing further, since the dialog is already
        // marked hidden.
        if(DELETE_RECENTS_CONFIRM_DIALOG.equals(dialog) && button == 0)
        {
            logger.debug("JW dialog CLEAR PRESSED {} button: {}", dialog,button);

            // Clears the stored recents, dismisses the dialog, then recomputes row 3, which now
            // disables and takes the disabled color.
            UserItemDao.getInstance().clear( SystemMarker.RECENT_STOP);
           mqttProxy.DismissDialog();
           adjustClearAllButton(SystemMarker.RECENT_STOP);
        }
        else if(DELETE_FAVORITES_CONFIRM_DIALOG.equals(dialog))
        {
            // Button 0 confirms and button 1 cancels; each records its own action on the favorites
            // log entry.
            if(button ==0)
            {
                logger.debug("JW dialog CLEAR PRESSED {} button: {}", dialog,button);
                // The DELETE action is recorded before the favorites are cleared and row 4 is
                // recomputed.
                LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setAction(LogshedConstants.PersonalDataActionType.DELETE);

                UserItemDao.getInstance().clear( SystemMarker.FAVORITE);
               mqttProxy.DismissDialog();
               adjustClearAllButton(SystemMarker.FAVORITE);

            } else if(button == 1){
                // A cancel records CANCEL and processes the log entry at once.
                LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setAction(LogshedConstants.PersonalDataActionType.CANCEL);
                TnLogshedLog.processDeleteFavorite();
            }
        }
    }

    /**
     * Stores the map color for switch positions 0 to 2. Any other position leaves the stored color
     * unchanged but still redraws the switch from it.
     */
    @Override
    protected void switchTouch(String switch_id, int position)
    {

        logger.debug("JW switch button clicked {} button: {}", switch_id, position);
        if(SETTINGS_2.equals(switch_id))
        {
            if ( position == 0)
            {
                this.getSPIService().setMapColor(UserProfileDao.MapColor.automatic);
            }else if(position ==1){
                this.getSPIService().setMapColor(UserProfileDao.MapColor.daytime);
            }else if(position ==2){
                this.getSPIService().setMapColor(UserProfileDao.MapColor.nighttime);
            }
            // The redraw reads the stored color back, not the touched position, so the images
            // match what was actually saved.
            updateDayNightButtons(SPIService.getMapColor());
            SPIService.logInfo("SETTING", "RM", "setting " +SPIService.getMapColor());
        }
    }

    /**
     * Every image starts unselected; only the one matching the color gets its _selected variant.
     * The template and switch position are then pushed. A null or unmatched color leaves all three
     * unselected and keeps the previous initialStage.
     */
    protected void updateDayNightButtons(UserProfileDao.MapColor color) {
        String automaticUnselectedPng  = "settings/settings_automatic_btn.png";
        String daytimeUnselectedPng    = "settings/settings_daytime_btn.png";
        String nighttimeUnselectedPng  = "settings/settings_nighttime_btn.png";

        // Compares enum constants by identity, which is why a null color falls through every
        // branch without failing.
        boolean isAutomatic = (color == UserProfileDao.MapColor.automatic);
        if(isAutomatic ){
            automaticUnselectedPng  = "settings/settings_automatic_btn_selected.png";
            initialStage                 = 0;
        }else if(color == UserProfileDao.MapColor.daytime){
            daytimeUnselectedPng    = "settings/settings_daytime_btn_selected.png";
            initialStage                 = 1;
        }else if(color == UserProfileDao.MapColor.nighttime){
            nighttimeUnselectedPng = "settings/settings_nighttime_btn_selected.png";
            initialStage                 = 2;
        }

        TemplateBuilder th = new TemplateBuilder(SETTINGS_2_LEFT_BGIMAGE)
            .image(MqttMessenger.localAssets(automaticUnselectedPng)).next(SETTINGS_2_MID_BGIMAGE).image(MqttMessenger.localAssets(daytimeUnselectedPng))
            .next(SETTINGS_2_RIGHT_BGIMAGE).image(MqttMessenger.localAssets(nighttimeUnselectedPng));
        mqttProxy.PopulateTemplate(th.build());

	    // Moves the switch to the position just derived, e.g. nighttime sends position 2.
	    mqttProxy.PopulateSwitch(SETTINGS_2, initialStage);

    }

    /**
     * Returns the constant 8 as this page's template id.
     */
    @Override
    public int getTemplateId() {
        return 8;
    }
}
