/*
 * A category browsing screen. Its presenter fills CategoriesView from a CategoryModel when it
 * initialises, and hides the map and sets cursor pattern CP_B once the transition completes.
 * Choosing a category records the current page and pushes a results page with a category query.
 * Back and close pop, or clear to "Dashboard", behind a transition guard. Unlike the pager
 * screens, the Module creates a new Presenter for each provision, built with an injected
 * DataManager.
 */
package com.fenvovel.lahaina.screen;

import android.os.Bundle;

import com.fenvovel.data.DataManager;
import com.fenvovel.lahaina.LahainaPresenter;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.core.LahainaModule;
import com.fenvovel.lahaina.core.Screen;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.model.CategoryItem;
import com.fenvovel.lahaina.model.CategoryModel;
import com.fenvovel.lahaina.model.SearchResultModel;
import com.fenvovel.lahaina.view.CategoriesView;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.TnLogshedLog;

import dagger.Provides;

@Layout(2131492985)
@WithModule(CategoriesScreen.Module.class)
public class CategoriesScreen extends Screen {

    /**
     * May be null from the constructor; onInit then replaces it with a default model before use.
     */
    private CategoryModel categoryModel;
    public CategoriesScreen(CategoryModel caModel) {
        super();
         categoryModel = caModel;

    }


    public class Presenter extends LahainaPresenter<CategoriesView> {

        public final DataManager dm;

        public Presenter(DataManager dm) {
            this.dm = dm;
        }
        
        @Override
        public void onTransitionCompleted() {
        	super.onTransitionCompleted();
        	mapview.setMapVisibility(this, false);
        	setCursorPattern(LayoutUpdateManager.CursorPattern.CP_B);
        }

        @Override
        public void onInit(Bundle savedInstanceState) {
            // Without an attached view, initialisation stops and categoryModel keeps its current
            // value, possibly null.
            if(!hasView()){
                return;
            }
            CategoriesView categoriesView = getView();


            // A null model from the constructor falls back to CategoryModel(0) the first time a
            // view initialises.
            if(categoryModel == null) {
                categoryModel = new CategoryModel(0);
            }

            categoriesView.setCategories(categoryModel);
        }

        public void onCategorySelected(CategoryItem categoryItem, int currentIndex) {
            // Runs only when lockOperation returns true; otherwise the selection is ignored.
            if(lockOperation()){
                // For example, category id 241 gives {"category":"241"}, which SearchResultModel
                // receives with the category name.
                final String query = "{\"category\":\"" + categoryItem.categoryid + "\"}";
                // Saves the page index in the model that this screen keeps, before the results
                // page is pushed.
                categoryModel.setCurrentPage(currentIndex);
                getPageManager().push("SearchResult",new SearchResultModel (categoryItem.getName(), query));
            }
        }

        public void onBack() {
            if(setTransitionFlag()){getPageManager().pop();}
        }

        public void onClose() {
            if(setTransitionFlag()){getPageManager().clearTop("Dashboard");}
        }
        
        @Override
    	public boolean onHardBackButton()
    	{    		
    		// Logs a cancel action for category exploration with the given display values, then
    		// returns false.
    		TnLogshedLog.processExploreCategoryLog(LogshedConstants.ExploreCategoryActionType.CANCEL,LogshedConstants.ExploreCategoryDisplay.MAP,LogshedConstants.ExploreCategoryDisplayScreen.DASHBOARD);
    		return false;
    	}

    }

    @dagger.Module(addsTo = LahainaModule.class, injects = CategoriesView.class, library = true)
    public class Module {
        /**
         * Each call returns a new Presenter with the injected DataManager, not a cached one.
         */
        @Provides Presenter providePresenter(DataManager dm) {
            return new Presenter(dm);
        }
    }

}
