package com.fenvovel.lahaina.core.pm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fenvovel.lahaina.WelcomeFlowListener;
import com.fenvovel.lahaina.core.FtueStatue;
import com.fenvovel.lahaina.model.WelcomeModel;
import com.fenvovel.scout.data.store.UserContextDao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The HU page stack and its dispatch. Holds the {@link History} of {@link PageModel}s, the HU mode
 * ("UNKNOWN_MODE" while no HU is connected, "VIDEO_MODE", "REDUCED_MODE") and screen type, and shows
 * the top page: in video mode through the {@link Dispatcher} that works for the mode and screen type,
 * in reduced mode through {@link #showPage(PageModel)}. While no page can be shown the history is
 * only stored and is shown once the HU is connected and, in video mode, a dispatcher is set.
 * The FTUE warning, the HU welcome flow and the end of subscription are laid on top of the stack;
 * while the end of subscription is set no other page is shown.
 */
public abstract class Flow {

    private static final Logger logger = LoggerFactory.getLogger("SCOUT/PM");

    public static final int DIRECTION_FORWARD = 1;
    public static final int DIRECTION_BACKWARD = 2;

    private static final String DASHBOARD = "Dashboard";
    private static final String WELCOME = "Welcome";
    private static final String FTUE_WARNING = "FtueWarning";
    private static final String END_SUBSCRIPTION = "EndSubscription";

    /**
     * Called once the FTUE state is known on a connected HU.
     */
    public interface FtueListener {
        void onFtueChecked();
    }

    protected String currentMode = "UNKNOWN_MODE";
    private String screenType = "UNKNOWN_SCREEN";
    private History history = History.single(new PageModel(DASHBOARD));
    private PageModel dispatchedPage;
    private Dispatcher dispatcher;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean dispatching;
    private History pendingHistory;
    private int pendingDirection;

    private boolean endSubscription;
    private FtueStatue ftueStatue = FtueStatue.FTUE_NOT_SET;
    private FtueListener ftueListener;
    private boolean ftueHuDismissed;
    private boolean showHUFtue = true;
    private WelcomeFlowListener welcomeFlowListener;

    /**
     * The page model of the page a view was inflated for.
     */
    public static Object getPageModel(View view) {
        PMContextWrapper wrapper = PMContextWrapper.get(view.getContext());
        return wrapper == null ? null : wrapper.services.get("pageModel");
    }

    /**
     * The class name of the page object that shows the page in the current mode and screen type.
     */
    protected abstract String getClassPath(PageModel pageModel);

    public abstract PageModelObject getPageObject(PageModel pageModel);

    /**
     * Shows the page in reduced mode.
     */
    protected abstract void showPage(PageModel pageModel);

    // ---- mode and screen type

    protected void setMode(String mode, String screenType) {
        logger.debug("{} Flow setMode {} {} -> {} {}", "PageManagerLoggerTag", currentMode, this.screenType, mode, screenType);
        currentMode = mode;
        this.screenType = screenType;
        if ("UNKNOWN_MODE".equals(mode)) {
            // a new connection starts again from the dashboard
            history = History.single(new PageModel(DASHBOARD));
            dispatchedPage = null;
            return;
        }
        setModeOrDispatcherOrFtue();
    }

    public String getMode() {
        return currentMode;
    }

    public String getScreenType() {
        return screenType;
    }

    public boolean isConnected() {
        return !"UNKNOWN_MODE".equals(currentMode);
    }

    public boolean isInVideoMode() {
        return "VIDEO_MODE".equals(currentMode);
    }

    public boolean isInReduceMode() {
        return "REDUCED_MODE".equals(currentMode);
    }

    public boolean isInFullScreen() {
        return "FULL_SCREEN".equals(screenType);
    }

    public boolean isInHalfScreen() {
        return "HALF_SCREEN".equals(screenType);
    }

    public boolean isInQuarterScreen() {
        return "QUARTER_SCREEN".equals(screenType);
    }

    // ---- dispatcher

    public void setDispatcher(Dispatcher dispatcher) {
        this.dispatcher = Preconditions.checkNotNull(dispatcher, "dispatcher");
        setModeOrDispatcherOrFtue();
    }

    public Dispatcher getVideoDispatcher() {
        return dispatcher;
    }

    public void removeDispatcher() {
        dispatcher = null;
    }

    /**
     * Whether a page can be shown now: the HU is connected and, in video mode, a dispatcher works
     * for the current screen type.
     */
    public boolean canDispatch() {
        if (isInReduceMode()) {
            return true;
        }
        return isInVideoMode() && dispatcher != null && dispatcher.workFor(currentMode, screenType);
    }

    /**
     * Lays the FTUE warning, the welcome flow or the end of subscription on the stored history and
     * shows it, once the page can be shown and the FTUE flag is known.
     */
    protected void setModeOrDispatcherOrFtue() {
        if (!canDispatch() || !isFtueFlagSet()) {
            logger.debug("{} Flow nothing to show: mode={} dispatcher={} ftue={}", "PageManagerLoggerTag", currentMode, dispatcher, ftueStatue);
            return;
        }
        if (endSubscription) {
            runTraversal(History.single(new PageModel(END_SUBSCRIPTION)), DIRECTION_FORWARD);
            return;
        }
        // a new mode or screen type may have no class for some pages (no half screen of Favorites)
        History.Builder builder = History.emptyBuilder();
        for (PageModel pageModel : history.asList()) {
            if (getClassPath(pageModel) != null) {
                builder.push(pageModel);
            }
        }
        while (!builder.isEmpty() && (FTUE_WARNING.equals(builder.peek().page) || END_SUBSCRIPTION.equals(builder.peek().page))) {
            builder.pop();
        }
        if (builder.isEmpty()) {
            builder.push(new PageModel(DASHBOARD));
        }
        if (isInVideoMode() && showHUFtue && !builder.contains(new PageModel(WELCOME))
                && !UserContextDao.getInstance().isWelcomeFlowCompleted()) {
            builder.push(new PageModel(WELCOME, new WelcomeModel()));
        }
        if (getFtueFlag()) {
            builder.push(new PageModel(FTUE_WARNING));
        }
        runTraversal(builder.build(), DIRECTION_FORWARD);
        if (!getFtueFlag() && ftueListener != null) {
            ftueListener.onFtueChecked();
        }
    }

    // ---- history

    public History getHistory() {
        return history;
    }

    /**
     * Stores a new history without showing it; it is shown by the next dispatch.
     */
    public void setHistory(History history) {
        if (isBlocked(history)) {
            return;
        }
        this.history = Preconditions.checkNotNull(history, "history");
    }

    /**
     * Makes destination the history and shows its top page.
     *
     * @param direction {@link #DIRECTION_FORWARD} or {@link #DIRECTION_BACKWARD}
     */
    public void dispatchHistory(History destination, int direction) {
        Preconditions.checkNotNull(destination, "destination");
        if (isBlocked(destination)) {
            return;
        }
        runTraversal(destination, direction);
    }

    /**
     * Shows the page: if an equal page is in the history, pops back to it (keeping its model
     * when the new page has none), else pushes it.
     */
    public void set(PageModel newTop) {
        Preconditions.checkNotNull(newTop, "newTop");
        History.Builder builder = history.buildUpon();
        if (builder.contains(newTop)) {
            builder.popTo(newTop);
            PageModel preserved = builder.pop();
            builder.push(newTop.model == null ? preserved : newTop);
            dispatchHistory(builder.build(), newTop.equals(history.top()) ? DIRECTION_FORWARD : DIRECTION_BACKWARD);
        } else {
            dispatchHistory(builder.push(newTop).build(), DIRECTION_FORWARD);
        }
    }

    /**
     * Pops the top page.
     *
     * @return false when only one page is left
     */
    public boolean goBack() {
        if (history.size() <= 1) {
            return false;
        }
        History.Builder builder = history.buildUpon();
        builder.pop();
        dispatchHistory(builder.build(), DIRECTION_BACKWARD);
        return true;
    }

    /**
     * The model of the topmost page of that name in the history, or null.
     */
    public Object getModel(String page) {
        for (int i = history.size() - 1; i >= 0; i--) {
            PageModel pageModel = history.asList().get(i);
            if (pageModel.page.equals(page)) {
                return pageModel.model;
            }
        }
        return null;
    }

    public boolean isTopPageOnStack(String page) {
        return history.size() > 0 && history.top().page.equals(page);
    }

    /**
     * The page last shown on the HU, or null.
     */
    public PageModel getDispatchedPage() {
        return dispatchedPage;
    }

    public boolean isPageDispatched(String page) {
        return dispatchedPage != null && dispatchedPage.page.equals(page);
    }

    private synchronized void runTraversal(History destination, int direction) {
        if (dispatching) {
            // a page asked for another page while it was being shown: that one comes next
            pendingHistory = destination;
            pendingDirection = direction;
            return;
        }
        History origin = history;
        history = destination;
        if (!canDispatch()) {
            logger.debug("{} Flow stored {}", "PageManagerLoggerTag", destination);
            return;
        }
        if (isInVideoMode() && Looper.myLooper() != Looper.getMainLooper()) {
            // HU messages come on the MQTT thread; the page views are shown on the main thread
            mainHandler.post(() -> {
                if (history == destination) {
                    runTraversal(destination, direction);
                }
            });
            return;
        }
        dispatching = true;
        try {
            final PageModel top = destination.top();
            if (isInReduceMode()) {
                dispatchedPage = top;
                showPage(top);
            } else {
                dispatcher.dispatch(new PageTraversal(origin, destination, direction), new TraversalCallback() {
                    @Override
                    public void onTraversalCompleted(PageModel pageModel) {
                        dispatchedPage = pageModel;
                    }
                });
            }
        } finally {
            dispatching = false;
        }
        if (pendingHistory != null) {
            History next = pendingHistory;
            pendingHistory = null;
            runTraversal(next, pendingDirection);
        }
    }

    /**
     * While the end of subscription is set, only the end-of-subscription page is shown.
     */
    private boolean isBlocked(History destination) {
        if (endSubscription && destination != null
                && (destination.top() == null || !END_SUBSCRIPTION.equals(destination.top().page))) {
            logger.debug("{} Flow end of subscription, {} not shown", "PageManagerLoggerTag", destination);
            return true;
        }
        return false;
    }

    // ---- end of subscription

    public void setEndSubscription() {
        logger.debug("ENDSUBSCRIPTION: set");
        endSubscription = true;
        history = History.single(new PageModel(END_SUBSCRIPTION));
        setModeOrDispatcherOrFtue();
    }

    public void resetEndSubscription() {
        if (!endSubscription) {
            return;
        }
        logger.debug("ENDSUBSCRIPTION: reset");
        endSubscription = false;
        history = History.single(new PageModel(DASHBOARD));
        setModeOrDispatcherOrFtue();
    }

    public boolean isEndSubscription() {
        return endSubscription;
    }

    // ---- FTUE

    /**
     * @param ftue whether the phone still needs its first-time set-up; the HU then shows the FTUE
     *             warning
     */
    public void setFtueFlag(boolean ftue) {
        FtueStatue old = ftueStatue;
        ftueStatue = ftue ? FtueStatue.FTUE_IN_PROCESS : FtueStatue.FTUE_FINISHED;
        if (old != ftueStatue) {
            setModeOrDispatcherOrFtue();
        }
    }

    public boolean getFtueFlag() {
        return ftueStatue == FtueStatue.FTUE_IN_PROCESS;
    }

    public boolean isFtueFlagSet() {
        return ftueStatue != FtueStatue.FTUE_NOT_SET;
    }

    public void setFtueListener(FtueListener listener) {
        ftueListener = listener;
    }

    public void setFtueHuDismissed(boolean dismissed) {
        ftueHuDismissed = dismissed;
    }

    public boolean isFtueHUDismissed() {
        return ftueHuDismissed;
    }

    public void setShowHUFtue(boolean show) {
        showHUFtue = show;
    }

    public boolean isShowHUFtue() {
        return showHUFtue;
    }

    public void setWelcomeFlowListener(WelcomeFlowListener listener) {
        welcomeFlowListener = listener;
    }

    public WelcomeFlowListener getWelcomeFlowListener() {
        return welcomeFlowListener;
    }

    /**
     * A traversal whose page objects come from this flow and whose views see their page model.
     */
    private class PageTraversal extends Traversal {
        PageTraversal(History origin, History destination, int direction) {
            super(origin, destination, direction);
        }

        @Override
        public Object getPageObject(PageModel pageModel) {
            return Flow.this.getPageObject(pageModel);
        }

        @Override
        public Context createContext(Object newPage, Context baseContext) {
            return new PMContextWrapper(newPage, baseContext);
        }
    }
}
