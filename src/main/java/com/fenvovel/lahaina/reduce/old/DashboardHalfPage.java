/*
 * Shows a half-screen dashboard by building one template with TemplateBuilder and sending it
 * through mqttProxy. It uses the resume-trip layout (res_ keys) when a last destination exists
 * that is neither home nor work, and the default layout (def_ keys) otherwise. initPage fills the
 * header, the background and two slots, one for home and one for work, and sends them in a single
 * PopulateTemplate. Afterwards it registers ETA callbacks with the ETAService singleton, and these
 * later rewrite the slot labels and enable or disable the slot buttons. onButtonTouch routes to
 * the last destination, home or work, or opens the full page to set up a missing address.
 */
package com.fenvovel.lahaina.reduce.old;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.EntityComparatorHelper;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.MqttMessenger;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.model.SearchModel;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.ReducePageInitException;
import com.fenvovel.lahaina.services.ETAService;
import com.fenvovel.map.vo.Route;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.ResumeRouteLog;
import com.fenvovel.scout.util.AddressUtil;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Half Dashboard page
 */

public class DashboardHalfPage extends ReducePage
{
    /**
     * Colours are ARGB ints passed to color() and textColor(), and the 0xff top byte makes them
     * opaque.
     */
    private int BGCOLOR = 0xff2f2f38;
    private int DASH_TEXT_COLOR = 0xffa5d4ff;
    /**
     * Static so that each new page instance can unregister the callback the previous one
     * registered; each instance builds its own callback for its own labels and buttons.
     */
    private static ETAService.TaskCompletedCallback homeETACallback;
    private static ETAService.TaskCompletedCallback workETACallback;

    /**
     * Element keys of the default layout; its slot buttons use the DASH_HALF_* names below.
     */
    private static final String DEF_BGCOLOR = "def_bgcolor";
    private static final String DEF_HEADER_BGCOLOR = "def_header_bgcolor";
    private static final String DEF_HEADER_LABEL = "def_header_label";
    private static final String DEF_HEADER_BGIMAGE = "def_header_bgimage";
    private static final String DEF_BGIMAGE = "def_bgimage";
    private static final String DEF_ONE_LABEL = "def_one_label";
    private static final String DEF_ONE_BGCOLOR = "def_one_bgcolor";
    private static final String DEF_ONE_BGIMAGE = "def_one_bgimage";
    private static final String DASH_HALF_HOME_BUTTON = "def_one_button";
    private static final String DEF_TWO_LABEL = "def_two_label";
    private static final String DEF_TWO_BGCOLOR = "def_two_bgcolor";
    private static final String DEF_TWO_BGIMAGE = "def_two_bgimage";
    private static final String DASH_HALF_WORK_BUTTON = "def_two_button";
    private static final String DEF_HEADER_BUTTON = "def_header_button";

    /**
     * Element keys of the resume layout, each paired with a def_ key, so callbacks can write both
     * labels and toggle both buttons without knowing which layout is shown.
     */
    private static final String RES_BGCOLOR = "res_bgcolor";
    private static final String RES_HEADER_BGCOLOR = "res_header_bgcolor";
    private static final String RES_HEADER_LABEL = "res_header_label";
    private static final String RES_HEADER_BGIMAGE = "res_header_bgimage";
    private static final String RES_BGIMAGE = "res_bgimage";
    private static final String RES_ONE_LABEL = "res_one_label";
    private static final String RES_ONE_BGCOLOR = "res_one_bgcolor";
    private static final String RES_ONE_BGIMAGE = "res_one_bgimage";
    private static final String DASH_HALF_RES_HOME_BUTTON = "res_one_button";
    private static final String RES_TWO_LABEL = "res_two_label";
    private static final String RES_TWO_BGCOLOR = "res_two_bgcolor";
    private static final String RES_TWO_BGIMAGE = "res_two_bgimage";
    private static final String DASH_HALF_RES_WORK_BUTTON = "res_two_button";
    private static final String RES_HEADER_BUTTON = "res_header_button";

    /**
     * Returns 1 for the resume layout and 2 for the default one, using the same test as initPage,
     * so the chosen template matches the keys that get populated.
     */
    @Override
    public int getTemplateId()
    {
        Entity resumeTrip = getSPIService().getLastDestination();
        Entity home = getSPIService().getHomeAddress();
        Entity work = getSPIService().getWorkAddress();
        // For example, when the last destination is the home address, the result is 2, because the
        // home slot already offers that trip.
        if (resumeTrip != null
                && !EntityComparatorHelper.lastTripDuplicatesHomeOrWork(resumeTrip, home, work))
        {
            return 1;
        }
        return 2;
    }

    @Override
    public void initPage() throws ReducePageInitException
    {
        // The base initialisation runs before any template content is built or sent.
        super.initPage();

        // Resumes the shared ETA service before this page registers entities with it.
        ETAService pendingEtaService = ETAService.getInstance();
        pendingEtaService.resumeService();

        Entity resumeTrip = getSPIService().getLastDestination();
        Entity home = getSPIService().getHomeAddress();
        Entity work = getSPIService().getWorkAddress();

        TemplateBuilder builder;

        // Resume layout: the header shows the last destination's displayed name in the dashboard
        // text colour, and both the header and background take BGCOLOR.
        if (resumeTrip != null && !EntityComparatorHelper.lastTripDuplicatesHomeOrWork(resumeTrip, home, work))
        {
            builder = new TemplateBuilder(RES_HEADER_BGIMAGE).image(MqttMessenger.localAssets("partial_screen/half_resumetrip_btn.png"));
            String name =  getDisplayedEntityName(AddressUtil.displayPoiNameWithLabel(resumeTrip));
            builder = builder.next(RES_HEADER_LABEL).text(name).textColor(DASH_TEXT_COLOR).next(RES_HEADER_BGCOLOR).color(BGCOLOR)
                    .next(RES_BGCOLOR).color(BGCOLOR);
        }
        else
        {
            // Default layout: only the header image and the background colour are set.
            builder = new TemplateBuilder(DEF_HEADER_BGIMAGE).image(MqttMessenger.localAssets("partial_screen/half_scout_btn.png")).next(DEF_BGCOLOR).color(BGCOLOR);
        }

        // The slot image keys are chosen by the same test, so the images land in the elements of
        // the active layout.
        String resOneBgImageKey = resumeTrip != null && !EntityComparatorHelper.lastTripDuplicatesHomeOrWork(resumeTrip, home, work)
                ? RES_ONE_BGIMAGE : DEF_ONE_BGIMAGE;
        String resTwoBgImageKey = resumeTrip != null && !EntityComparatorHelper.lastTripDuplicatesHomeOrWork(resumeTrip, home, work)
                ? RES_TWO_BGIMAGE : DEF_TWO_BGIMAGE;

        // Drops the callback a previous instance registered before the static field is replaced;
        // otherwise that older callback would stay registered and keep writing to these labels.
        ETAService.getInstance().unregisterCallbackForAllEntities(homeETACallback);
        // Without a home address, the slot shows the add-home image and stays enabled, so a touch
        // opens the home setup search in onButtonTouch. The callback stays null, so no ETA is
        // requested.
        if (home == null)
        {
            homeETACallback = null;
            builder = builder.next(resOneBgImageKey).image(MqttMessenger.localAssets("partial_screen/half_addhome_btn.png")).srcw(370).srcy(3);
            enableResource(true, DASH_HALF_HOME_BUTTON, DASH_HALF_RES_HOME_BUTTON);
        }
        else
        {
            //Add home to eta service
            builder = builder.next(resOneBgImageKey).image(MqttMessenger.localAssets("partial_screen/half_tohome_btn.png")).srcw(370).srcy(3);
            // Rebuilt on each page init so updates reach this page; the unregister above drops the
            // previous one.
            homeETACallback = null;
            if (homeETACallback == null)
            {
                homeETACallback = new ETAService.TaskCompletedCallback()
                {
                    @Override
                    public void onTaskCompleted(Route route, long timeInSeconds)
                    {
                        String timeStr;
                        // Results under 60 seconds are not shown as a time. For example, 45 shows
                        // a fixed resource string and disables the button, while 900 is formatted
                        // by formatDuration and enables it.
                        if (timeInSeconds >= TimeUnit.MINUTES.toSeconds(1))
                        {
                            timeStr = LahainaUtils.formatDuration((int) timeInSeconds);
                            // Only enable button if we have a real ETA
                            enableResource(true, DASH_HALF_HOME_BUTTON, DASH_HALF_RES_HOME_BUTTON);
                        }
                        else
                        {
                            timeStr = TnApplication.application.getResources().getString(2131821970);
                            // Disable button if no ETA
                            enableResource(false, DASH_HALF_HOME_BUTTON, DASH_HALF_RES_HOME_BUTTON);
                        }
                        // Writes the same text into both layouts' home labels, because the
                        // callback does not track which layout is active.
                        mqttProxy.PopulateTemplate(new TemplateBuilder(DEF_ONE_LABEL).textColor(DASH_TEXT_COLOR).text(timeStr).next(RES_ONE_LABEL).textColor(DASH_TEXT_COLOR).text(timeStr).build());
                    }

                    @Override
                    public void onTaskFailed(int errorCode)
                    {
                        // On failure, both home labels get a fixed resource string and the button
                        // is disabled until a later result enables it.
                        mqttProxy.PopulateTemplate(new TemplateBuilder(DEF_ONE_LABEL)
                                .textColor(DASH_TEXT_COLOR)
                                .text(TnApplication.application.getResources().getString(2131821351))
                                .next(RES_ONE_LABEL).textColor(DASH_TEXT_COLOR)
                                .text(TnApplication.application.getResources().getString(2131821351)).build());
                        enableResource(false, DASH_HALF_HOME_BUTTON, DASH_HALF_RES_HOME_BUTTON);
                    }
                };
            }
            // When hasETA reports nothing for home yet, a placeholder goes into both labels and
            // the button stays disabled until the callback fires.
            if (!ETAService.getInstance().hasETA(home))
            {
                builder = builder.next(DEF_ONE_LABEL).text(TnApplication.application.getResources().getString(2131821184)).textColor(DASH_TEXT_COLOR)
                        .next(RES_ONE_LABEL).text(TnApplication.application.getResources().getString(2131821184)).textColor(DASH_TEXT_COLOR);
                enableResource(false, DASH_HALF_HOME_BUTTON, DASH_HALF_RES_HOME_BUTTON);
            }
        }

        // Work follows the same steps as home: unregister the old callback, pick the image, build
        // a new callback, and set a placeholder if no ETA is known.
        ETAService.getInstance().unregisterCallbackForAllEntities(workETACallback);
        if (work == null)
        {
            // A null callback makes setETAForEntity skip work entirely.
            workETACallback = null;
            builder = builder.next(resTwoBgImageKey).image(MqttMessenger.localAssets("partial_screen/half_addwork_btn.png"));
            enableResource(true, DASH_HALF_WORK_BUTTON, DASH_HALF_RES_WORK_BUTTON);
        }
        else
        {
            //Add work to eta service
            builder = builder.next(resTwoBgImageKey).image(MqttMessenger.localAssets("partial_screen/half_towork_btn.png"));
            workETACallback = null;
            if (workETACallback == null)
            {
                workETACallback = new ETAService.TaskCompletedCallback()
                {
                    @Override
                    public void onTaskCompleted(Route route, long timeInSeconds)
                    {
                        String timeStr;
                        // The same 60-second threshold as home decides between a formatted time
                        // with the button enabled and a fixed string with it disabled.
                        if (timeInSeconds >= TimeUnit.MINUTES.toSeconds(1))
                        {
                            timeStr = LahainaUtils.formatDuration((int) timeInSeconds);
                            // Only enable button if we have a real ETA
                            enableResource(true, DASH_HALF_WORK_BUTTON, DASH_HALF_RES_WORK_BUTTON);
                        }
                        else
                        {
                            timeStr = TnApplication.application.getResources().getString(2131821970);
                            // Disable button if no ETA
                            enableResource(false, DASH_HALF_WORK_BUTTON, DASH_HALF_RES_WORK_BUTTON);
                        }

                        // Both layouts' work labels get the same text.
                        mqttProxy.PopulateTemplate(new TemplateBuilder(DEF_TWO_LABEL).textColor(DASH_TEXT_COLOR).text(timeStr).next(RES_TWO_LABEL).textColor(DASH_TEXT_COLOR).text(timeStr).build());

                    }

                    @Override
                    public void onTaskFailed(int errorCode)
                    {
                        // On failure, a fixed string goes into both work labels and the work
                        // button is disabled.
                        mqttProxy.PopulateTemplate(new TemplateBuilder(DEF_TWO_LABEL)
                                .textColor(DASH_TEXT_COLOR)
                                .text(TnApplication.application.getResources().getString(2131821351))
                                .next(RES_TWO_LABEL).textColor(DASH_TEXT_COLOR)
                                .text(TnApplication.application.getResources().getString(2131821351)).build());
                        enableResource(false, DASH_HALF_WORK_BUTTON, DASH_HALF_RES_WORK_BUTTON);
                    }
                };
            }

            // Until hasETA reports a value for work, both labels show the placeholder and the
            // button is off.
            if (!ETAService.getInstance().hasETA(work))
            {
                builder = builder.next(DEF_TWO_LABEL).text(TnApplication.application.getResources().getString(2131821184)).textColor(DASH_TEXT_COLOR)
                        .next(RES_TWO_LABEL).text(TnApplication.application.getResources().getString(2131821184)).textColor(DASH_TEXT_COLOR);
                enableResource(false, DASH_HALF_WORK_BUTTON, DASH_HALF_RES_WORK_BUTTON);
            }

        }
        // The full template is sent before the entities are registered. A callback that reports
        // early then updates labels that were already populated, and the placeholder cannot
        // overwrite its result.
        mqttProxy.PopulateTemplate(builder.build());

        // Registration happens only when both the address and its callback exist, and the callback
        // is null exactly when the address is null.
        setETAForEntity(home, homeETACallback);
        setETAForEntity(work, workETACallback);
    }

    /**
     * Adds the entity to the ETA service with its callback. It skips the call when either argument
     * is null.
     */
    private void setETAForEntity(Entity entity, ETAService.TaskCompletedCallback callback)
    {
        if (entity != null && callback != null)
        {
            ETAService pendingEtaService = ETAService.getInstance();
            pendingEtaService.addEntity(entity, callback);
        }
    }

    /**
     * Override the default button handler.
     * 
     * @param buttonId
     *            The button ID
     * @param extras
     *            The extras defined with button in the template
     */
    @Override
    protected void onButtonTouch(String buttonId, Map<String, Object> extras)
    {
        // The default header button opens the full page. The resume header button starts
        // navigation to the last destination.
        if (buttonId.equals(DEF_HEADER_BUTTON))
        {
            switchFull();
        }
        else if (buttonId.equals(RES_HEADER_BUTTON))
        {
            // The last destination is read again at touch time. The resume click is logged even
            // when no destination is found.
            Entity resumeTrip = getSPIService().getLastDestination();
            if (resumeTrip != null)
            {
                // The route-settings event is logged before routeTo so it is recorded for this
                // route request.
                LogshedManager.getInstance().logEventsForRouteSettings(LogshedConstants.RouteTriggerType.RESUME_ROUTE, resumeTrip);
                routeTo(resumeTrip, true);
            }

            TnLogshedLog.processResumeRouteLog(ResumeRouteLog.ResumeRouteAction.CLICK);
        }
        else if (buttonId.equals(DASH_HALF_RES_HOME_BUTTON) || buttonId.equals(DASH_HALF_HOME_BUTTON))
        {
            Entity home = getSPIService().getHomeAddress();
            // Logs "null" instead of dereferencing a missing home address.
            logger.debug("Drive home {}", home == null ? "null" : home.getAddress().getFormattedAddress());
            if (home != null)
            {
                // Sets the trigger and destination type on the shared route settings before
                // routing, so the route is logged as a request to a labelled destination.
                LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.LABELLED_DEST);
                routeTo(home, true);
            }
            else
            {
                // if no home, switch to full page
                PageModel model;
                // With no home set, the dispatcher is removed, a Search page with the SETUPHOME
                // intent is pushed onto history, and then switchFull shows it.
                getPageManager().removeDispatcher();
                model = new PageModel("Search", new SearchModel(SearchModel.Intent.SETUPHOME));
                getPageManager().setHistory(getPageManager().getHistory().buildUpon().push(model).build());
                switchFull();
            }
        }
        else if (buttonId.equals(DASH_HALF_RES_WORK_BUTTON) || buttonId.equals(DASH_HALF_WORK_BUTTON))
        {
            // Mirrors the home branch with work and SETUPWORK, without the debug log.
            Entity work = getSPIService().getWorkAddress();
            if (work != null)
            {
                LogshedManager.getInstance().getLogshedRouteSettings().setTrigger(LogshedConstants.RouteTriggerType.ROUTE_REQUEST);
                LogshedManager.getInstance().getLogshedRouteSettings().setRouteDestinationType(LogshedConstants.RouteDestinationType.LABELLED_DEST);
                routeTo(work, true);
            }
            else
            {
                // if no work, switch to full page
                PageModel model;
                // The history is rebuilt with the Search page before switchFull, so the full page
                // opens on work setup.
                getPageManager().removeDispatcher();
                model = new PageModel("Search", new SearchModel(SearchModel.Intent.SETUPWORK));
                getPageManager().setHistory(getPageManager().getHistory().buildUpon().push(model).build());
                switchFull();
            }
        }
    }
}
