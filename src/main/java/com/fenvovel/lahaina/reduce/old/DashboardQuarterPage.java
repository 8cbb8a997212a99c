/*
 * Drives a quarter-screen dashboard that has two templates. getTemplateId returns 1 when a
 * resume-trip entry applies, meaning a last destination exists that does not duplicate home or
 * work, and returns 2 otherwise. initPage repeats the same test on its own and fills the resources
 * of the matching template. The header button switches to the full screen, and the content button
 * routes to the stored last destination.
 */
package com.fenvovel.lahaina.reduce.old;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.EntityComparatorHelper;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.ResumeRouteLog;
import com.fenvovel.scout.util.AddressUtil;

import java.util.Map;

/**
 *  Dashboard Quarter Screen
 *
 */
public class DashboardQuarterPage extends ReducePage {
    private static final String RES_HEADER_LABEL = "res_header_label";
    private static final String RES_HEADER_BGIMAGE = "res_header_bgimage";
    private static final String RES_HEADER_BGCOLOR = "res_header_bgcolor";
    private static final String RES_HEADER_BUTTON = "res_header_button";

    private static final String RES_CONTENT_LABEL = "res_content_label";
    private static final String RES_CONTENT_BGIMAGE = "res_content_bgimage";
    private static final String RES_CONTENT_BGCOLOR = "res_content_bgcolor";
    private static final String RES_CONTENT_BUTTON = "res_content_button";

    private static final String DEF_BGIMAGE = "def_bgimage";
    private static final String RES_BGIMAGE = "res_bgimage";
    private static final String DEF_BGCOLOR = "def_bgcolor";
    private static final String RES_BGCOLOR = "res_bgcolor";

    /**
     * Opaque dark ARGB background shared by both templates, written to RES_BGCOLOR or DEF_BGCOLOR.
     */
    private static final int DASH_QUARTER_BG_COLOR_HEX = 0xff2f2f38;

    /**
     * Both this method and initPage read SPIService separately and apply the same duplicate test.
     * They agree as long as the last destination, home and work are unchanged between the two
     * calls.
     */
    @Override
    public int getTemplateId() {
        //Get last destination.
        Entity lastDestination = getSPIService().getLastDestination();

        Entity homeAddress = getSPIService().getHomeAddress();
        Entity workAddress = getSPIService().getWorkAddress();

        boolean showResumeTrip = false;
        if (lastDestination != null
                && !EntityComparatorHelper.lastTripDuplicatesHomeOrWork(lastDestination, homeAddress, workAddress)){
            showResumeTrip = true;
        }


        if (showResumeTrip){
            return 1; //Resume last trip.
        } else {
            return 2; //Default scout button.
        }
    }

    @Override
    public void initPage() throws ReducePageInitException{
        super.initPage();


        //Get last destination.
        Entity lastDestination = getSPIService().getLastDestination();

        Entity homeAddress = getSPIService().getHomeAddress();
        Entity workAddress = getSPIService().getWorkAddress();

        boolean showResumeTrip = false;
        if (lastDestination != null
                && !EntityComparatorHelper.lastTripDuplicatesHomeOrWork(lastDestination, homeAddress, workAddress)){
            showResumeTrip = true;
        }

        TemplateBuilder builder = null;
        if (showResumeTrip){
            String entityName = getDisplayedEntityName(AddressUtil.displayPoiNameWithLabel(lastDestination));
	        // The resume template fills RES_ resources: a header label from a string resource,
	        // header and content images, the destination name in white, and the background color.
	        // The default branch fills only the DEF_ image and color.
	        builder = new TemplateBuilder(RES_HEADER_LABEL)
                    .text(TnApplication.application.getString(2131821319))
	                .next(RES_HEADER_BGIMAGE)
	                .image(MqttMessenger.localAssets("partial_screen/quarter_titlescout_btn.png"))
	                .next(RES_CONTENT_BGIMAGE)
	                .image(MqttMessenger.localAssets("partial_screen/quarter_resumetrip_btn.png"))
                    .next(RES_CONTENT_LABEL)
                    .text(entityName)
                    .textColor(0xffffffff)
	                .next(RES_BGCOLOR)
	                .color(DASH_QUARTER_BG_COLOR_HEX);

        } else {
            builder = new TemplateBuilder(DEF_BGIMAGE)
                    .image(MqttMessenger.localAssets("partial_screen/quarter_scout_btn.png"))
                    .next(DEF_BGCOLOR)
                    .color(DASH_QUARTER_BG_COLOR_HEX);
        }

        mqttProxy.PopulateTemplate(builder.build());
    }


    @Override
    protected void onButtonTouch(String buttonID, Map<String, Object> parameters) {
        // The header button leaves the quarter view for the full view through switchFull.
        if (buttonID.equals(RES_HEADER_BUTTON)) {
            switchFull();
        } else if (buttonID.equals(RES_CONTENT_BUTTON)) {
            // The last destination is read again at touch time. Routing and route logging need it
            // to be non-null, but the click itself is logged in every case.
            Entity trip = getSPIService().getLastDestination();
            if (trip != null){
                LogshedManager.getInstance().logEventsForRouteSettings(LogshedConstants.RouteTriggerType.RESUME_ROUTE, trip);
                routeTo(trip, true);
            }
            TnLogshedLog.processResumeRouteLog(ResumeRouteLog.ResumeRouteAction.CLICK);
        }
    }
}
