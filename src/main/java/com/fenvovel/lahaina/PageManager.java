/*
 * Drives page navigation on top of Flow's page history. MQTT messenger callbacks for the title
 * bar, the hard back button and session changes lead to set, goBack or VRManager updates, while
 * push, pop, moveTo and clearTop rewrite the history. To show a page, getClassPath maps its name
 * to a class name by probing candidate classes through reflection and caching every mode and
 * screen variant per page. getPageObject instantiates that class with the page model, and showPage
 * renders it only in REDUCED_MODE. Cached names depend on UJBCVersionManager state at probe time,
 * so clearCachedClassPathMap empties the cache to force fresh probing.
 */
package com.fenvovel.lahaina;

import android.graphics.Point;
import android.text.TextUtils;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.core.ScreenTypeUtils;
import com.fenvovel.lahaina.core.pm.Flow;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.core.pm.PageModelObject;
import com.fenvovel.lahaina.reduce.ReducePage;
import com.fenvovel.lahaina.reduce.UJBCVersionManager;
import com.fenvovel.lahaina.view.custom.AlertsManager;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.ReducePageDao;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceService;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PageManager extends Flow {

    public static final Logger PAGE_MANAGER_LOGGER = LoggerFactory.getLogger("SCOUT/PAGEMANAGERLOGGER");

    private static final Logger logger = LoggerFactory.getLogger("SCOUT/PM");
    private MqttProxy mqttProxy;
    private HardBackButtonListener backButtonListener;
    /**
     * Time of the last back press that passed the one-second debounce in onBackButtonClicked; a
     * dropped press does not update it.
     */
    private long lastHardBackBtnClickTime;
    private HUStatusListener huStatusListener;
    /**
     * Maps a page name to its resolved class names. getClassPath fills it and
     * clearCachedClassPathMap empties it.
     */
    private Map<String,Clazz4Pages> cache=new HashMap<>();

    public void setHardBackButtonListener(HardBackButtonListener listener){
        backButtonListener =listener;
    }

    /**
     * Resolved class names for one page, one per mode and screen combination. A field stays null
     * when no class of the probed name exists. quarter is shared by VIDEO_MODE and REDUCED_MODE.
     */
    static class Clazz4Pages{
        String videofull;
        String videohalf;
        String reducefull;
        String reducehalf;
        String quarter;
    }

    public interface HardBackButtonListener {
        /**
         * @return whether the event is consumed
         */
        boolean onHardBackButton();
    }

    public static final String SERVICE_NAME = PageManager.class.getName();

    /**
     * Looks the instance up as an application system service under SERVICE_NAME, so it resolves
     * only where the application returns a PageManager for that name.
     */
    public static PageManager getPageManager() {
      return (PageManager) TnApplication.application.getSystemService(SERVICE_NAME);
    }

    public void initMqttProxy() {
        if(mqttProxy == null) {
            // Creates a dynamic proxy with the messenger as its InvocationHandler, so every
            // MqttProxy call is routed to the messenger's invoke. It is built once and reused
            // until clearMqttProxy resets it.
            mqttProxy = (MqttProxy) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{MqttProxy.class},
                    MqttMessenger.getMqttMessenger());
        }
    }

    public void clearMqttProxy()
    {
        this.mqttProxy = null;
    }
            
    public MqttProxy getMqttProxy() {
        return this.mqttProxy;
    }

    public void setTitleBarListener(MqttMessenger messenger) {

        messenger.setMiscButtonListener(new MqttMessenger.MiscButtonListener() {
            @Override
            public void onTitleBarClicked() {

                logger.debug("onTitleBarClicked ftueFlag={} ", getFtueFlag());
                // A title-bar tap is ignored while FtueWarning or Welcome is anywhere in the
                // history, or while a reduce-page dialog is visible.
                if (!PageManager.this.hasPage("FtueWarning")
                        && !PageManager.this.hasPage("Welcome")
                        && !ReducePage.isDialogVisible()) {

                    // Goes to NavPanel when it is already in the history, and to Dashboard
                    // otherwise.
                    if(PageManager.this.hasPage("NavPanel"))
                    {
                        PageManager.this.set(new PageModel("NavPanel", null));
                    }else
                    {
                        PageManager.this.set(new PageModel("Dashboard", null));
                    }
                }

            }

            @Override
            public void onBackButtonClicked() {
                logger.debug("onBackButtonCalled {}", getHistory().toString());

                // Debounce: with accepted presses at t=0 ms, a press at 600 ms is dropped and one
                // at 1200 ms passes, because 1200 - 0 >= 1000.
                if(System.currentTimeMillis()-lastHardBackBtnClickTime < 1000)
                    return;

                lastHardBackBtnClickTime = System.currentTimeMillis();

                // While any alert is shown, back only dismisses the weak GPS alert; for other
                // alert types the press does nothing.
                if(AlertsManager.getInstance().isAlertShown())
                {
                    // alert type 0 is the weak GPS alert
                    if(AlertsManager.getInstance().getAlertType()== 0)
                        AlertsManager.getInstance().handleWeakGPSAlertDismissedStatusChange(true);
                }else {
                    // Leaving the last page in the history, or any page while FtueWarning is
                    // dispatched, exits the app on the head unit instead of going back.
                    if(getHistory().size()==1 || isPageDispatched("FtueWarning")) {
                        ((TnApplication) TnApplication.application).exitScoutOnHU();
                    }else
                    {
                        String topPage = null;
                        if (getHistory().size() > 0)
                            topPage = getHistory().top().page;
                        logger.debug("topPage is {}", topPage);

                        // A registered listener gets the first chance to handle the press;
                        // returning true suppresses the default goBack.
                        boolean consume = backButtonListener != null ? backButtonListener
                                .onHardBackButton() : false;

                        if (!consume) {
                            // goBack is skipped only when the top page is NavPanel and guidance is
                            // active, so back cannot leave an ongoing navigation.
                            if (TextUtils.isEmpty(topPage) || !topPage.equals("NavPanel")
                                    || !NavGuidanceService.isInNavigationMode()) {
                                PageManager.this.goBack();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Scans the whole history, not just the top page, so a page buried under others still counts.
     */
    public boolean hasPage(String name) {
        for (PageModel page : getHistory().asList()) {
            if (page.page.equals(name)) {
                return true;
            }
        }
        return false;
    }

    public void setMode(String mode, Point size) {

        // The dialog flag is reset on every mode change before the new screen type is computed.
        ReducePage.setDialogVisible(false);
        String screenType= ScreenTypeUtils.toScreenType(size);
        PAGE_MANAGER_LOGGER.debug("{} PageManager setMode screen mode= {} screen type= {} !ReducePageDao.getInstance().isShowConnectUsbTip() = {}  UJBCVersionManager.getUJBCVersionManager().isUjbcOldVersion() = {}","PageManagerLoggerTag",mode,screenType,!ReducePageDao.
                getInstance().isShowConnectUsbTip(),UJBCVersionManager.getUJBCVersionManager().isUjbcOldVersion());
        showConnectUSBMessage(mode, screenType);

        // Compares the incoming mode with currentMode before super.setMode is called. UNKNOWN_MODE
        // to a known mode reports connected and resends the FTUE flag to VR. A known mode to
        // UNKNOWN_MODE reports disconnected. Changes between two known modes fire no callback.
        if (currentMode.equals("UNKNOWN_MODE") && !mode.equals("UNKNOWN_MODE")) {
            if (isFtueFlagSet()) {
                VRManager.getVRManager().setFtueFlag(getFtueFlag());
            }
            if(huStatusListener != null)
                huStatusListener.statusChanged(true);
        } else if (!currentMode.equals("UNKNOWN_MODE") && mode.equals("UNKNOWN_MODE")) {
            if(huStatusListener != null)
                huStatusListener.statusChanged(false);
        }
        logger.debug("ENDSUBSCRIPTION: setMode 1");
        super.setMode(mode, screenType);
        logger.debug("ENDSUBSCRIPTION: check connection");
    }

    public void setHuStatusListener(HUStatusListener listener){
        huStatusListener = listener;
    }

    public interface HUStatusListener{
        void statusChanged(boolean connected);
    }

    /**
     * Shows the disconnected dialog only when the tip has not been flagged yet, the screen is
     * FULL_SCREEN, the mode is REDUCED_MODE and the UJBC version is old.
     */
    public void showConnectUSBMessage(String mode, String screenType) {

        if (!ReducePageDao.getInstance().isShowConnectUsbTip() && screenType.equals("FULL_SCREEN") && mode.equals("REDUCED_MODE") && UJBCVersionManager.getUJBCVersionManager().isUjbcOldVersion()) {

            DialogManager.getDialogManager().
                    showDialog("connectUSBDialogTag",
                            TnApplication.application.getResources().getString(R.string.disconnected),
                            new String[]{
                                    (TnApplication.application.getResources().getString(R.string.dashboard_btn_ok)),
                    TnApplication.application.getResources().getString(R.string.not_show_again)}, new DialogManager.DialogManagerCallback(){

                                @Override
                                public void onDialogButtonClick(String tagId, String btnValue) {
                            // Any button, OK or not-show-again, sets the flag, so the dialog is
                            // not offered again once a button is pressed.
                            ReducePageDao.getInstance().setShowConnectUsbTip(true);
                        }
                    });
        }


    }

    public void setSessionChangeListener(MqttMessenger messenger){
        PAGE_MANAGER_LOGGER.debug("{} PageManager setSessionChangeListener","PageManagerLoggerTag");
        messenger.setSessionChangedListener(new MqttMessenger.SessionChangedListener() {
            @Override
            public void onSessionChanged() {
                PAGE_MANAGER_LOGGER.debug("{} PageManager onSessionChanged","PageManagerLoggerTag");

                // Navigation is taken to be active whenever NavPanel is in the history, and that
                // is what is reported to VR as an active route.
                boolean isNavigating = PageManager.this.hasPage("NavPanel");

                VRManager.getVRManager().setActiveRoute(isNavigating);

                if (isFtueFlagSet()) {
                    VRManager.getVRManager().setFtueFlag(getFtueFlag());
                }
                logger.debug("onSessionChanged, stack info now is " + getHistory().toString());
            }
        });
    }

    /**
     * pushes page into back stack and entering the new page
     *
     * @param page the page to be displayed
     * @param pm   the data model passed to the new page
     */
    public void push(String page, Object pm) {
        PAGE_MANAGER_LOGGER.debug("{} PageManager push page= {} model= {} build info= {}","PageManagerLoggerTag",page,pm, ScoutContextHelper.getInstance().getBuildInfo());
        PageModel pageModel = new PageModel(page, pm);
        this.set(pageModel);
    }

    /**
     * pops the current page
     */
    public void pop() {
        PAGE_MANAGER_LOGGER.debug("{} PageManager pop","PageManagerLoggerTag");
        this.goBack();
    }

    /**
     * Probes for a class by name with Class.forName; ClassNotFoundException is logged and yields
     * false.
     */
    private boolean exists(String clsname) {
        PAGE_MANAGER_LOGGER.debug("{} PageManager exists class= {}","PageManagerLoggerTag",clsname);
        try {
            Class clz = Class.forName(clsname);
            return clz != null;
        } catch (ClassNotFoundException e) {
            PAGE_MANAGER_LOGGER.debug("{} PageManager exists - errorMessage = {} ,  error = {} ","PageManagerLoggerTag",e.getMessage(),e);

            return false;
        }
    }

    private String getCachedPathForPage(PageModel pm){

        Clazz4Pages cls=cache.get(pm.page);
        String rtn = null;

        // Chooses the variant from the current mode and screen type. For example, REDUCED_MODE
        // with HALF_SCREEN returns reducehalf. Any other mode or screen type leaves rtn null, so
        // no page class is found.
        if(getMode().equals("VIDEO_MODE")){

            switch (getScreenType()){
                case "FULL_SCREEN":
                    rtn=cls.videofull;
                    break;
                case "HALF_SCREEN":
                    rtn=cls.videohalf;
                    break;
                case "QUARTER_SCREEN":
                    rtn=cls.quarter;
                    break;
            }
        }else if(getMode().equals("REDUCED_MODE")){

            switch (getScreenType()){
                case "FULL_SCREEN":
                    rtn=cls.reducefull;
                    break;
                case "HALF_SCREEN":
                    rtn=cls.reducehalf;
                    break;
                case "QUARTER_SCREEN":
                    rtn=cls.quarter;
                    break;
            }
        }
        logger.debug("getClassPath " + pm.page + ":" + rtn);

        PAGE_MANAGER_LOGGER.debug("{} PageManager getClassPath {} rtn= {}","PageManagerLoggerTag",pm.page,rtn);
        return rtn;
    }

    @Override
    protected String getClassPath(PageModel pm) {
        // Only reached with a cached entry, so cls in getCachedPathForPage is never null here.
        if(cache.containsKey(pm.page)){
            return getCachedPathForPage(pm);
        }

        Clazz4Pages cls=new Clazz4Pages();

        // For page Dashboard this probes com.fenvovel.lahaina.screen.DashboardScreen, and below
        // com.fenvovel.lahaina.screen.partial.DashboardHalfScreen.
        String vf="com.fenvovel.lahaina.screen."+pm.page+ "Screen";
        if(exists(vf)){
            cls.videofull=vf;
        }

        String vh="com.fenvovel.lahaina.screen.partial."+pm.page+ "HalfScreen";
        if(exists(vh)){
            cls.videohalf=vh;
        }
        logger.debug("vhf " + cls.videohalf);

        String rf=generatePathForPage(pm.page, "");
        if(exists(rf)){
            cls.reducefull = rf;
        }

        String rh=generatePathForPage(pm.page, "Half");
        if(exists(rh)){
            cls.reducehalf = rh;
        }

        String q=generatePathForPage(pm.page, "Quarter");
        if(exists(q)){
           cls.quarter = q;
        }

        // Caches the entry even when every field is null, so a missing page is not probed again
        // until the cache is cleared.
        cache.put(pm.page,cls);

        // This recursive call now finds the entry and returns through getCachedPathForPage, so it
        // recurses only once.
        return getClassPath(pm);
    }


    public void clearCachedClassPathMap(){

        cache.clear();
        setModeOrDispatcherOrFtue();
    }

    /**
     * Example: page "Dashboard", version "Half" gives
     * "com.fenvovel.lahaina.reduce.DashboardHalfPage". Empty version gives the "...DashboardPage"
     * name.
     */
    private String generatePathForPage(String page, String version){

        // An empty or null version gives suffix Page; Half gives HalfPage.
        String suffix = TextUtils.isEmpty(version)? "Page" : version + "Page";
        String rtn = "com.fenvovel.lahaina.reduce."+page+suffix;

        // Old UJBC versions take classes from the reduce.old package. The one exception is the
        // full NavPanel page when RM2 is supported, which keeps the reduce package.
        if(UJBCVersionManager.getUJBCVersionManager().isUjbcOldVersion()){
            if(page.equals("NavPanel") && suffix.equals("Page")&& UJBCVersionManager.getUJBCVersionManager().isRm2Supported())
                rtn = "com.fenvovel.lahaina.reduce."+page+suffix;
            else{
                rtn = "com.fenvovel.lahaina.reduce.old."+page+suffix;
            }

        }

        // On newer versions a missing class falls back to ReduceSimplified plus the suffix. For
        // example, with no DashboardQuarterPage the result is
        // com.fenvovel.lahaina.reduce.ReduceSimplifiedQuarterPage. Old versions get no fallback,
        // and exists then leaves that field null.
        if(!exists(rtn) && UJBCVersionManager.getUJBCVersionManager().isUjbcOldVersion()==false){
            rtn = "com.fenvovel.lahaina.reduce.ReduceSimplified"+suffix;
        }
        return rtn;
    }

    @Override
    public PageModelObject getPageObject(PageModel pm) {
        PAGE_MANAGER_LOGGER.debug("{} PageManager getPageObject page model= {}","PageManagerLoggerTag",pm);
        Object model = pm.model;
        String clazzName = null;
        if ((clazzName = getClassPath(pm)) != null) {
            try {
                // Simplified pages are always built with the no-arg constructor, so the page model
                // is dropped for them.
                if (isSimplifiedRMPage(clazzName)) {
                    model = null;
                }
                Class<?> clazz = Class.forName(clazzName);
                PageManager.logger.debug("getPageObject pm={}, clazz= {}", pm, clazzName);
                if (model == null) {
                    return (PageModelObject) clazz.getConstructor().newInstance();
                } else {
                    // getConstructor matches the model's exact runtime class, so a constructor
                    // declared with a supertype or interface parameter is not found and leads to
                    // the NoSuchMethodException branch.
                    return (PageModelObject) clazz.getConstructor(model.getClass()).newInstance(model);
                }
            } catch (ClassNotFoundException e) {
                PageManager.logger.error("PageManager getPageObject ClassNotFoundException - errorMessage = {} ,  error = {} " + e.getMessage(),e);
                PAGE_MANAGER_LOGGER.debug("{} PageManager getPageObject ClassNotFoundException","PageManagerLoggerTag");
                // A missing class or constructor is escalated to an AssertionError, while other
                // failures such as instantiation or cast errors are only logged and end in a null
                // return.
                throw new AssertionError("class Not found " + clazzName);
            } catch (NoSuchMethodException e) {
                PageManager.logger.error("PageManager getPageObject NoSuchMethodException  - errorMessage = {} ,  error = {} " + e.getMessage(),e);
                PAGE_MANAGER_LOGGER.debug("{} PageManager getPageObject NoSuchMethodException","PageManagerLoggerTag");
                throw new AssertionError("NoSuchMethodException " + e.getMessage());
            } catch (Exception e) {
                PAGE_MANAGER_LOGGER.debug("{} PageManager getPageObject exception","PageManagerLoggerTag");
                PageManager.logger.error("PageManager getPageObject Exception - errorMessage = {} ,  error = {} " + e.getMessage(),e);

            }
        }else
        {
            PAGE_MANAGER_LOGGER.debug("{} PageManager getPageObject clazzName is null","PageManagerLoggerTag");
            return null;
        }
        PAGE_MANAGER_LOGGER.debug("{} PageManager getPageObject return null","PageManagerLoggerTag");

        return null;
    }

    private boolean isSimplifiedRMPage(String s) {
        if (s.contains("ReduceSimplified"))
            return true;
        return false;
    }

    @Override
    protected void showPage(PageModel pm) {
        PageManager.logger.debug("showPage " + pm.page);

        PAGE_MANAGER_LOGGER.debug("{} PageManager showPage= {}","PageManagerLoggerTag",pm.page);
        // Only REDUCED_MODE renders anything here; in other modes the call does nothing. The
        // resolved class must be a ReducePage, or the cast fails.
        if(getMode().equals("REDUCED_MODE")) {
            PAGE_MANAGER_LOGGER.debug("{} PageManager showPage case REDUCE_MODE", "PageManagerLoggerTag");
            //we map the page model to reduce page.
            ReducePage page = (ReducePage) getPageObject(pm);
            if (page == null) {
                PAGE_MANAGER_LOGGER.debug("{} PageManager showPage no page object for {}", "PageManagerLoggerTag", pm.page);
                return;
            }
            // The context is set before showTemplate, so the template can use the application
            // context.
            page.setContext(TnApplication.application);

            if (!TextUtils.isEmpty(pm.page) && pm.page.equals("Dashboard")){
                AppStartupEventsLogger.dashboardChangeTemplateRequested();
            }
            page.showTemplate();
            return;
        }


    }

    public void moveTo(String basePage, String destPage, Object pm) {
        PAGE_MANAGER_LOGGER.debug("{} PageManager moveTo base page= {} dest page= {} model= {}","PageManagerLoggerTag",basePage,destPage,pm);
        PageModel newPage = new PageModel(destPage, pm);
        // Rebuilds the history as one change, popping to basePage and then pushing destPage, and
        // dispatches the result once instead of as a separate pop and push.
        dispatchHistory(getHistory().buildUpon().popTo(new PageModel(basePage)).push(newPage).build(), 1);
    }

    /**
     * clear everything on the top of specific page in page stack and goes back to that page
     *
     * @param page The last page to be left in the stack
     */
    public void clearTop(String page) {
        PAGE_MANAGER_LOGGER.debug("{} PageManager clearTop page= {}","PageManagerLoggerTag",page);
        // Builds the history trimmed with popTo and dispatches it, passing 2 where moveTo passes
        // 1.
        dispatchHistory(getHistory().buildUpon().popTo(new PageModel(page)).build(), 2);
    }
}
