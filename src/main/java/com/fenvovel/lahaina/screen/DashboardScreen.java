package com.fenvovel.lahaina.screen;

import android.os.Bundle;
import android.view.View;

import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.R;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.mapcards.MapCardsManager;
import com.fenvovel.lahaina.model.CategoryModel;
import com.fenvovel.lahaina.model.MiniAppModel;
import com.fenvovel.lahaina.model.OptionsModel;
import com.fenvovel.lahaina.model.SearchModel;
import com.fenvovel.lahaina.view.DashboardView;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.scout.data.store.FtueHUDao;
import com.fenvovel.scout.data.store.UserContextDao;

import dagger.Provides;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The full-screen home page of the HU: the map with the cards list and the Search, Favorites,
 * Nearby and Options buttons. The half-screen form is {@code partial.DashboardHalfScreen}.
 */
@Layout(R.layout.screen_dashboard)
@WithModule(DashboardScreen.Module.class)
public class DashboardScreen extends AbstractDashboardScreen {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * The get-started overlay shows once per run of the app.
     */
    private static boolean getStartedShown;

    public DashboardScreen(MiniAppModel model) {
        super();
    }

    public DashboardScreen() {
    }

    public Presenter getPresenter() {
        if (presenter == null) {
            presenter = new Presenter();
        }
        return (Presenter) presenter;
    }

    @dagger.Module(
            injects = DashboardView.class,
            addsTo = LahainaModule.class,
            library = true
    )
    public class Module {
        @Provides
        Presenter providePresenter() {
            return getPresenter();
        }
    }

    public class Presenter extends AbstractDashboardScreen.Presenter<DashboardView> {

        /**
         * The cards list of the view becomes the one the map cards fill, starting with the home
         * and work cards.
         */
        @Override
        protected void onInit(Bundle arguments) {
            super.onInit(arguments);
            MapCardsManager.getInstance().setCardsListView(getView().getCardsListView(), this, false);
            displayHomeWork(getSPIService().getHomeAddress(), 3);
            displayHomeWork(getSPIService().getWorkAddress(), 4);
        }

        /**
         * The header row follows the car's driving state while the dashboard shows.
         */
        @Override
        protected void onTransitionCompleted() {
            super.onTransitionCompleted();
            getSPIService().setDrivingRestrictionStateListener(level -> {
                if (getView() != null) {
                    getView().onDriveRestrictionStateChanging(SPIService.isCarInDrivingRestrictionMode());
                }
            });
        }

        /**
         * As on the half dashboard, showing the cards gives the home and work cards their places,
         * whose drive times the ETA service then fills in.
         */
        @Override
        public void onCardsControllerClicked() {
            displayHomeWork(getSPIService().getHomeAddress(), 3);
            displayHomeWork(getSPIService().getWorkAddress(), 4);
            super.onCardsControllerClicked();
        }

        public GLMapSurfaceView.MapColor getMapColor() {
            // Before a map view exists, the colour comes from the saved SPIService setting.
            if (mapview != null) {
                return mapview.getMapColor();
            }
            return SPIService.getGLMapColor();
        }

        /**
         * True once after the welcome flow was finished on its last page rather than dismissed
         * three times.
         */
        public boolean isFtueHUCompletedSuccessfully() {
            boolean completed = UserContextDao.getInstance().isWelcomeFlowCompleted()
                    && FtueHUDao.getInstance().getDismissedFTUENo() < 3
                    && FtueHUDao.getInstance().getDismissedFtueByDrivingNo() < 3
                    && !getStartedShown;
            if (completed) {
                getStartedShown = true;
            }
            return completed;
        }

        public void enableMapInteraction(boolean enabled) {
            if (mapview != null) {
                mapview.setMapEnabled(enabled);
            }
        }

        public void onSearchClicked() {
            if (setTransitionFlag()) {
                onDashboardDismissed();
                getPageManager().push("Search", new SearchModel(SearchModel.Intent.SEARCH));
            }
        }

        public void onNearbyClicked() {
            if (setTransitionFlag()) {
                onDashboardDismissed();
                getPageManager().push("Categories", new CategoryModel(0));
            }
        }

        public void onOptionClicked() {
            if (setTransitionFlag()) {
                onDashboardDismissed();
                getPageManager().push("Options", new OptionsModel());
            }
        }

        public void updateLayoutInfo() {
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }

        /**
         * The re-center button of the map takes the dashboard's background; it shows while the map
         * is off centre.
         */
        public void updateMapCenterUI(int background, int icon, int textColor, int height, int width) {
            if (mapview != null) {
                mapview.setMapCenterBtnUI(this, background, background, background, View.VISIBLE, View.GONE);
            }
        }

        public void updateZoomButtonsUI(int normalIconResId, int normalIconEndResId, int focusIconResId, int focusIconEndResId,
                                        int pressIconResId, int pressIconEndResId, int disableIconResId, int disableIconEndResId) {
            if (mapview != null) {
                mapview.updateZoomInButtonsResources(this, normalIconResId, normalIconEndResId, focusIconResId, focusIconEndResId,
                        pressIconResId, pressIconEndResId, disableIconResId, disableIconEndResId);
            }
        }
    }
}
