/*
 * Implements the search page: a Screen holding a SearchModel, a Dagger module that supplies a
 * Presenter to SearchView, and that Presenter. The Presenter links the view to the model's
 * SearchService. In onInit it registers itself as the service listener. It passes typed text and
 * chosen suggestions to the service, and suggestion lists and completion come back through the
 * listener callbacks. Starting a search shows an interstitial through the page manager's proxy;
 * onSearchComplete, onBack and the hard back button hide it. Module and Presenter are inner
 * classes, so they read the enclosing screen's model through SearchScreen.this.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.fenvovel.entity.vo.EntitySuggestionsResult;
import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.model.SearchModel;
import com.fenvovel.lahaina.model.SuggestionItem;
import com.fenvovel.lahaina.services.SearchService;
import com.fenvovel.lahaina.view.SearchView;
import com.fenvovel.scout.data.vo.Contact;
import com.fenvovel.scout.log.LogshedManager;

import dagger.Provides;

import java.util.List;

import uie.renretor.app.UMAProjectorService;

@Layout(value = R.layout.screen_search)
@WithModule(SearchScreen.Module.class)
public class SearchScreen extends Screen {

    /**
     * State shared with the presenter: the saved query string, the intent passed to every search,
     * and the SearchService the presenter listens to.
     */
    private SearchModel model;

    public SearchScreen(SearchModel model) {
        this.model = model;
    }

    /**
     * Defaults to a model whose intent is SEARCH.
     */
    public SearchScreen() {
        this(new SearchModel(SearchModel.Intent.SEARCH));
    }

    /**
     * Builds a new Presenter on each provide call, tied to this screen instance and its model.
     */
    @dagger.Module(addsTo = LahainaModule.class, injects = {SearchView.class})
    public class Module {
        @Provides
        Presenter providePresenter() {
            Presenter p = new Presenter();
            return p;
        }
    }

    public class Presenter extends LahainaPresenter<SearchView> implements SearchService.SearchServiceListener {
        /**
         * Runs once the page transition ends. It sets the cursor pattern, subscribes to
         * driving-restriction changes, pushes the current parking state to the view, adjusts the
         * layout if a search is still running, and hides the map.
         */
        @Override
        public void onTransitionCompleted() {
            super.onTransitionCompleted();

            setCursorPattern(LayoutUpdateManager.CursorPattern.CP_C);

            setPRNDLListener();

            //refresh view's PRNDL status
            onParkingMode(!SPIService.isCarInDrivingRestrictionMode());

            // If search is in progress, then handle the layout appropriately.
            if (SearchScreen.this.model.getSearchService().isSearchInProgress() && hasView()) {
                ((SearchView) getView()).handleLayoutWhenSearchIsInProgress();
            }

            mapview.setMapVisibility(this, false);
        }

        @Override
        public void onInit(Bundle b) {
            logger.debug("Presenter Init: SearchScreen onInit");

            // With no view the method returns before anything is done, so the service listener is
            // not registered either.
            if (hasView() == false) {
                return;
            }

            // Clears the transition flag so that onBack and onClose can take it again.
            resetTransitionFlag();

            // Makes this presenter the receiver of showSuggestions, updateSuggestion and
            // onSearchComplete.
            model.getSearchService().setListener(this);

            final String currentString = SearchScreen.this.model.getCurrentString();
            // Restores a saved query. For example, a saved "cafe" re-enables search, refills the
            // text box and asks for "cafe" suggestions. If the saved string is null or empty, ""
            // is sent to the service instead.
            if (!TextUtils.isEmpty(currentString)) {
                ((SearchView) getView()).enableSearch(true);
                ((SearchView) getView()).setInputString(currentString);
                model.getSearchService().onSearchTextChanged(currentString);
            } else {
                model.getSearchService().onSearchTextChanged("");
            }
        }

        /**
         * Records the term in Logshed's search settings before passing it on to the service.
         */
        public void onSearchTextChanged(String query) {
            LogshedManager.getInstance().getLogshedSearchSettings().setTerm(query);
            model.getSearchService().onSearchTextChanged(query);
        }

        /**
         * A plain search: the framework-suggestion flag is false and there is no contact.
         */
        public void doSearch(String query, String displayLabel) {
            doSearch(query, displayLabel, false, null);
        }

        /**
         * Disables search in the view and shows the interstitial before handing off to the
         * service; onSearchComplete hides the interstitial later. The screen model's intent goes
         * along with the query.
         */
        public void doSearch(final String query, final String display, boolean frameworkSuggestion, Contact contact) {
            ((SearchView) getView()).enableSearch(false);
            getPageManager().getMqttProxy().ShowInterstitial();
            model.getSearchService().doSearch(query, display, SearchScreen.this.model.getIntent(), frameworkSuggestion, contact);
        }

        /**
         * Auto suggestion is stopped and the interstitial hidden every time. The pop happens only
         * when setTransitionFlag returns true.
         */
        public void onBack() {
            SPIService.getSPIService().stopAutoSuggestion();
            getPageManager().getMqttProxy().HideInterstitial();

            if (setTransitionFlag()) {
                PageManager.getPageManager().pop();
            }
        }

        @Override
        public boolean onHardBackButton() {
            // Hides the interstitial before the base class handles the key, and returns super's
            // result unchanged.
            PageManager.getPageManager().getMqttProxy().HideInterstitial();
            return super.onHardBackButton();
        }

        /**
         * Clears pages down to "Dashboard" only when a view exists and setTransitionFlag returns
         * true.
         */
        public void onClose() {
            SPIService.getSPIService().stopAutoSuggestion();

            if ((getView() != null) && setTransitionFlag()) {
                PageManager.getPageManager().clearTop("Dashboard");
            }
        }

        private void setPRNDLListener() {
            SPIService.getSPIService().setDrivingRestrictionStateListener(
                    new UMAProjectorService.DrivingRestrictionStateListener() {

                        @Override
                        public void onDrivingRestrictionStateChanged(
                                UMAProjectorService.DrivingRestrictionLevel restrictionLevel) {
                            // Only DRIVING_RESTRICTION_CANCEL counts as parking; every other level
                            // is treated as driving.
                            boolean isParking = (restrictionLevel == UMAProjectorService.DrivingRestrictionLevel.DRIVING_RESTRICTION_CANCEL);
                            onParkingMode(isParking);
                            // On entering driving mode, highlights the list row that is currently
                            // first visible.
                            if (!isParking && hasView()) {
                                ((SearchView) getView()).setOnDriverDistractionHighlightedItem(((SearchView) getView()).getFirstVisiblePosition());
                            }
                        }
                    });
        }

        /**
         * Sends the screen's intent along with the chosen recent item.
         */
        public void onRecentClicked(SuggestionItem item) {
            model.getSearchService().onRecentClicked(item, SearchScreen.this.model.getIntent());
        }

        /**
         * Searches with the suggestion's query, using its display label as the label.
         */
        public void doQuery(EntitySuggestionsResult result) {
            String queryString = result.getSuggestion().getQuery();
            logger.debug("JW queryString is {}", queryString);
            doSearch(queryString, result.getSuggestion().getDisplayLabel());
        }

        private void onParkingMode(boolean isParkingMode) {
            // Callbacks that arrive while no view is attached are dropped.
            if (hasView()) {
                ((SearchView) getView()).onParkingMode(isParkingMode);
            }
        }

        /**
         * Schedules the layout update on the view's message queue 200 ms later; with no view
         * nothing is scheduled.
         */
        public void updateLayoutInfo() {
            View rootView = (View) getView();
            logger.debug("JW updateLayoutInfo view contents changed {}", rootView);
            if (rootView != null) {
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
                    }
                }, 200);
            }
        }

        @Override
        public void showSuggestions(List<SuggestionItem> suggestions) {
            // Suggestions that arrive with no view attached are discarded.
            if (!hasView()) {
                return;
            }
            ((SearchView) getView()).showLocalSuggestionsList(suggestions);
        }

        @Override
        public void onSearchComplete() {
            getPageManager().getMqttProxy().HideInterstitial();
        }

        @Override
        public void updateSuggestion(final List<SuggestionItem> fileredRecents, final List<EntitySuggestionsResult> items) {
            final SearchView view = (SearchView) getView();
            if (view != null) {
                Handler handler = new Handler(((SearchView) getView()).getContext().getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasView() && !((SearchView) getView()).isTextboxEmpty()) {
                            view.updateSearchSuggestion(fileredRecents, items);
                        }
                    }
                });
            }
        }
    }
}
