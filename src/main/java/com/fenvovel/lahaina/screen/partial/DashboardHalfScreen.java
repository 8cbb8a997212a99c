/*
 * Drives the half-width dashboard, a map with a list of map cards. Each screen keeps one
 * Presenter, created on first request and also handed to Dagger by the module. onInit shows the
 * map in follow-me mode with four widgets off and attaches the cards list. onTransitionCompleted
 * registers the presenter with MapCardsManager for visibility and removal callbacks and with
 * SPIService for driving restriction. From then on, restriction changes, list visibility changes
 * and card removals decide whether the list or its controller button shows and which vertical
 * offset the map gets.
 */
package com.fenvovel.lahaina.screen.partial;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.map.MapWidget;
import com.fenvovel.lahaina.map.WidgetSetting;
import com.fenvovel.lahaina.mapcards.MapCardsManager;
import com.fenvovel.lahaina.mapcards.MapEventCard;
import com.fenvovel.lahaina.model.MiniAppModel;
import com.fenvovel.lahaina.screen.AbstractDashboardScreen;
import com.fenvovel.lahaina.view.partial.DashboardHalfView;
import com.fenvovel.map.engine.LocationDayModeCalculator;
import com.fenvovel.scout.data.store.UserProfileDao;

import dagger.Provides;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uie.renretor.app.UMAProjectorService;

/**
 * The dashboard half screen on partial UI, showing the map with the map cards list.
 */

@Layout(2131493000)
@WithModule(DashboardHalfScreen.Module.class)
public class DashboardHalfScreen extends AbstractDashboardScreen {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    public DashboardHalfScreen(MiniAppModel model) {
        super();
    }

    public DashboardHalfScreen() {

    }

    /**
     * Creates the presenter on the first call and stores it in the inherited presenter field, so
     * later calls and the Dagger module return the same instance.
     */
    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new Presenter();
        }
        return (Presenter) presenter;
    }

    /**
     * The module for component scope service provider
     */
    @dagger.Module(
            injects = DashboardHalfView.class,
            addsTo = LahainaModule.class,
            library = true
    )
    public class Module {
        @Provides
        Presenter providePresenter() {
            // Returns the screen's cached presenter instead of building one, so Dagger and
            // getPresenter() callers see the same object.
            return getPresenter();
        }
    }

    /**
     * The  presenter
     */
    public class Presenter extends AbstractDashboardScreen.Presenter<DashboardHalfView> implements MapCardsManager.MapCardRemovalListener, MapCardsManager.MapCardsVisibilityListener {
        /**
         * A copy of getView() taken in onInit and again in onTransitionCompleted. The card helpers
         * read it through getCurrentView(), so they see the view from the latest of those two
         * calls.
         */
        private View currentView;

        @Override
        public void onTransitionCompleted() {
            // The order matters. The view is cached before anything reads it, and both listeners
            // are registered before handleDashboardCards changes the list state. The offset update
            // is posted, so it runs after this method and reads the final list state.
            currentView = getView();
            updateHomeWork();
            super.onTransitionCompleted();
            setCursorPattern(LayoutUpdateManager.CursorPattern.CP_C);
            MapCardsManager.getInstance().setMapCardsVisibilityListener(this);
            MapCardsManager.getInstance().setMapCardRemovalListener(this);
            MapCardsManager.getInstance().enableSwipe(false);
            handleDashboardCards();
            setDrivingRestrictionStateListener();
            setMapViewOffsetBasedOnCards();

        }

        @Override
        protected void onInit(Bundle savedInstanceState) {
            super.onInit(savedInstanceState);
            currentView = getView();
            mapview.setMapVisibility(this, true);
            mapview.setFollowMeMode(this);
            mapview.restoreMapSettings(this);
            mapview.setWidgets(this, new WidgetSetting(MapWidget.MW_ZOOMIN_BTN, false),
                    new WidgetSetting(MapWidget.MW_ZOOMOUT_BTN, false),
                    new WidgetSetting(MapWidget.MW_CURRENTSTREET, false),
                    new WidgetSetting(MapWidget.MW_CENTERMAP_BTN, false));
            // Hands the view's cards list to MapCardsManager with this presenter. Swiping is
            // turned off here and again after each transition.
            MapCardsManager.getInstance().setCardsListView(getCurrentView().getCardsListView(), this, true);
            MapCardsManager.getInstance().enableSwipe(false);
        }

        /**
         * Returns null while no view has been cached; the cast expects the cached view to be a
         * DashboardHalfView.
         */
        private DashboardHalfView getCurrentView() {
            return (DashboardHalfView) currentView;
        }

        /**
         * Show cards list controller button styled for the current day/night map color
         */
        private void showCardsListControllerButton() {
            // Moves the map to the no-cards offset first, but only when a view is attached, and
            // then picks the button style.
            DashboardHalfView view = getView();
            if (view != null) {
                mapview.setMapViewOffset(this, 0, view.getCCPOffsetWithoutCards());
            }
            UserProfileDao.MapColor mapColor = SPIService.getMapColor();
            // Night styling (true) is used for nighttime, and for automatic when the last known
            // location is not in day mode. Daytime and any other value get day styling (false).
            // For example, automatic at a location where isDayMode returns false passes true.
            switch (mapColor) {
                case automatic:
                    if (LocationDayModeCalculator.isDayMode(TnLocationManager.getInstance().getLastKnownLocation())) {
                        getCurrentView().showCardsListControllerButton(false);
                    } else {
                        getCurrentView().showCardsListControllerButton(true);
                    }
                    break;
                case daytime:
                    getCurrentView().showCardsListControllerButton(false);
                    break;
                case nighttime:
                    getCurrentView().showCardsListControllerButton(true);
                    break;
                default:
                    getCurrentView().showCardsListControllerButton(false);
                    break;
            }
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }

        /**
         * Handle the dashboard card operation in DashboardHalfScreen
         * If in driving restriction mode, the controller button is displayed and the map cards list is hidden.
         * If not in driving restriction mode, the controller button is dismissed and the cards list is opened.
         */
        private void handleDashboardCards() {
            // Does nothing until a view has been cached.
            if (getCurrentView() != null) {
                if (!SPIService.isCarInDrivingRestrictionMode()) {
                    getCurrentView().dismissCardsListControllerButton();
                    onCardsControllerClicked();
                } else {
                    showCardsListControllerButton();
                    MapCardsManager.getInstance().setCardsListVisible(false);
                }
            }
        }

        /**
         * Set car driving restriction mode listener
         */
        public void setDrivingRestrictionStateListener() {
            // The level passed in is ignored, because handleDashboardCards rereads the restriction
            // state itself.
            getSPIService().setDrivingRestrictionStateListener(new UMAProjectorService.DrivingRestrictionStateListener() {
                @Override
                public void onDrivingRestrictionStateChanged(UMAProjectorService.DrivingRestrictionLevel drivingRestrictionLevel) {
                    handleDashboardCards();
                }
            });
        }

        public void updateHomeWork() {
            // Posting to the main looper draws home and work on the UI thread. Because the view
            // check happens when the runnable runs, a view gone by then is skipped.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getCurrentView() != null) {
                        displayHomeWork(getSPIService().getHomeAddress(), 3);
                        displayHomeWork(getSPIService().getWorkAddress(), 4);
                    }
                }
            });
        }

        @Override
        public void onCardsControllerClicked() {
            // Only queues the home and work refresh, which runs on the main thread after the
            // current task, then lets the base class handle the click.
            updateHomeWork();
            super.onCardsControllerClicked();
        }

        /**
         * call parent's onMapCardClicked
         *
         * @param card
         */
        private void callAbstractMapCardClick(MapEventCard card) {
            super.onMapCardClicked(card);
        }

        /**
         * callback of map card clicked
         *
         * @param card
         */
        @Override
        public void onMapCardClicked(MapEventCard card) {
            // Removes the page manager's dispatcher before the base class handles the card.
            logger.debug("JW map card clicked type {} ", card.getCardType());
            getPageManager().removeDispatcher();
            super.onMapCardClicked(card);
        }

        /**
         * callback of map cards visibility
         */
        @Override
        public void onMapCardsVisibilityChanged() {
            // A shown list dismisses the button and recomputes the offset; a hidden list shows the
            // button with the no-cards offset. handleDashboardCardsTimer runs on every change,
            // even with no view.
            if (getCurrentView() != null) {
                if (MapCardsManager.getInstance().isListShown()) {
                    getCurrentView().dismissCardsListControllerButton();
                    setMapViewOffsetBasedOnCards();
                } else {
                    showCardsListControllerButton();
                }
            }
            handleDashboardCardsTimer();
        }

        /**
         * callback of remove card
         *
         * @param card
         */
        @Override
        public void onRemoveCard(MapEventCard card) {
            // card type 1 is the resume navigation card
            if (hasView() && card.getCardType() == 1) {
                // Applied only while a view is attached; removing any other card type leaves the
                // offset unchanged.
                mapview.setMapViewOffset(this, 0, ((DashboardHalfView) getView()).getCCPOffsetWithoutResume());
            }
        }


        /**
         * Set the MapView offset based on whether the cards list is shown
         * and whether its first card is the resume navigation card
         */
        private void setMapViewOffsetBasedOnCards() {
            // Posted, so the list state is read when the runnable runs, not when this method is
            // called.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (getView() != null) {
                        DashboardHalfView view = getView();
                        if (MapCardsManager.getInstance().isListShown()) {
                            ArrayList<MapEventCard> mapEventsCards = MapCardsManager.getInstance().getMapEventsCards();
                            // Only the first card counts. Types 1 then 2 give the with-resume
                            // offset, and types 2 then 1 give without-resume. An empty shown list
                            // also gives without-resume, because isEmpty is checked before get(0).
                            boolean haveResumeCard = !mapEventsCards.isEmpty() && mapEventsCards.get(0).getCardType() == 1;
                            if (haveResumeCard) {
                                mapview.setMapViewOffset(Presenter.this, 0, view.getCCPOffsetWithResume());
                            } else {
                                mapview.setMapViewOffset(Presenter.this, 0, view.getCCPOffsetWithoutResume());
                            }
                        } else {
                            mapview.setMapViewOffset(Presenter.this, 0, view.getCCPOffsetWithoutCards());
                        }
                    }
                }
            });
        }
    }
}
