/*
 * Builds the add-waypoint pager: a search entry, a favourites entry and a set of category items.
 * It stores them in the shared pageViewInfo and installs its own Presenter. A click is routed by
 * action id. Search and favourites push their pages with add-waypoint intents. A category click
 * runs an asynchronous category search, and its callback opens a results page or shows a network
 * error. Most categories are searched along the last route by route id. The item whose category id
 * is 600 is searched around the last destination instead.
 */
package com.fenvovel.lahaina.screen;

import android.content.Context;

import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.mortar.Layout;
import com.fenvovel.lahaina.core.mortar.WithModule;
import com.fenvovel.lahaina.model.CategoryItem;
import com.fenvovel.lahaina.model.FavoritesModel;
import com.fenvovel.lahaina.model.PageItem;
import com.fenvovel.lahaina.model.PageViewInfo;
import com.fenvovel.lahaina.model.SearchModel;
import com.fenvovel.lahaina.model.SearchResultModel;
import com.fenvovel.lahaina.search.SearchResultCallback;
import com.fenvovel.scout.module.nav.movingmap.NavigationHelper;
import com.fenvovel.scout.util.EntityUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Layout(2131493019)
@WithModule(AbstractPagerScreen.Module.class)
public class AddWayPointScreen extends AbstractPagerScreen {

	/**
	 * Action ids stored on each PageItem and matched in Presenter.onItemClicked; each of the three
	 * values picks one branch.
	 */
	private static final int SEARCH_ACTION = 0;
	private static final int FAVORITES_ACTION = 1;
	private static final int CATEGORY_ACTION = 2;

	static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

	public AddWayPointScreen() {
		Context context = TnApplication.application;

		// Each row holds one icon and two -1 fillers, and the title rows hold one string and two
		// nulls. Row 0 is used by the search item and row 1 by the favourites item.
		int[][] actionIcon = { { 2131231581, -1, -1 },
				{ 2131231579, -1, -1 } };
		String[][] itemTitles = {
				{ context.getString(2131821624), null, null },
				{ context.getString(2131821606), null, null } };

		// Each CategoryItem carries an icon, a display name, a numeric category id and
		// CATEGORY_ACTION. The id is later placed into the search query, and the display order is
		// the array order.
		PageItem[] weAreHereModules = new PageItem[] {
				new PageItem(actionIcon[0], itemTitles[0], SEARCH_ACTION),
				new CategoryItem(
						2131231706,
						TnApplication.application.getResources().getString(
								2131821017),
						811, CATEGORY_ACTION),
				new CategoryItem(2131231702,
						TnApplication.application.getResources().getString(
								2131820756),
						241, CATEGORY_ACTION),
				new PageItem(actionIcon[1], itemTitles[1], FAVORITES_ACTION),
				new CategoryItem(
						2131231715,
						TnApplication.application.getResources().getString(
								2131821399),
						600, CATEGORY_ACTION),
				new CategoryItem(
						2131231697,
						TnApplication.application.getResources().getString(
								2131820662),
						374, CATEGORY_ACTION),
				new CategoryItem(
						2131231717,
						TnApplication.application.getResources().getString(
								2131821577),
						226, CATEGORY_ACTION),
				new CategoryItem(
						2131231711,
						TnApplication.application.getResources().getString(
								2131821187),
						595, CATEGORY_ACTION),
				new CategoryItem(
						2131231695,
						TnApplication.application.getResources().getString(
								2131820623),
						588, CATEGORY_ACTION),
				new CategoryItem(
						2131231704,
						TnApplication.application.getResources().getString(
								2131820976),
						248, CATEGORY_ACTION),
				new CategoryItem(
						2131231719,
						TnApplication.application.getResources().getString(
								2131821699),
						4090, CATEGORY_ACTION),
				new CategoryItem(
						2131231713,
						TnApplication.application.getResources().getString(
								2131821260),
						181, CATEGORY_ACTION),
				new CategoryItem(
						2131231708,
						TnApplication.application.getResources().getString(
								2131821046),
						221, CATEGORY_ACTION),
				new CategoryItem(
						2131231699,
						TnApplication.application.getResources().getString(
								2131820687),
						163, CATEGORY_ACTION) };

		String title = TnApplication.application
				.getString(2131820610);
		// Assigns the static field inherited from AbstractPagerScreen, replacing any page info set
		// by another pager screen.
		pageViewInfo = new PageViewInfo(weAreHereModules, title,
				2131492999, PageViewInfo.PageType.ADD_WAY_POINT);

		// Pre-setting presenter makes getPresenter, and so the Module, return this subclass's
		// Presenter rather than creating the base one.
		presenter = new Presenter();
	}

	/**
	 * Shares its simple name with AbstractPagerScreen.Presenter and extends it, overriding item
	 * clicks and close.
	 */
	class Presenter extends AbstractPagerScreen.Presenter {
		@Override
		public void onItemClicked(PageItem item) {
			logger.debug("{} onItemClicked {}", getClass().getName(), item.toString());
			switch (item.getActionID()) {
			case SEARCH_ACTION:
				logger.debug(getClass().getName() + " onItemClicked  Search");
				getPageManager().push("Search",
						new SearchModel(SearchModel.Intent.ADD_WAY_POINT));
				break;
			case FAVORITES_ACTION:
				logger.debug(getClass().getName() +
						" onItemClicked Favorites ");
				FavoritesModel favModel = new FavoritesModel(null,
						FavoritesModel.Type.AddWayPoint);
				getPageManager().push("Favorites", favModel);
				break;
			case CATEGORY_ACTION:
				logger.debug(getClass().getName() +
						" onItemClicked Category ");
				final SPIService service = SPIService.getSPIService();
				// The cast holds for the items built here, since only CategoryItem instances carry
				// CATEGORY_ACTION.
				final CategoryItem categoryItem = (CategoryItem) item;
				// Category search function
				final String query = "{\"category\":\"" + categoryItem.categoryid + "\"}";
				// Any id other than 600 is searched with the last route request id passed as an
				// extra route_id parameter, with null given as the second argument.
				if(categoryItem.categoryid != 600) {
					List<NameValuePair> additionalNVPs = new ArrayList<NameValuePair>(1);
					additionalNVPs.add(new BasicNameValuePair("route_id", service.getSpiRouteManager().getLastRouteRequestId()));
					service.search(query, null, additionalNVPs, new SearchResultCallback() {
						
						@Override
						public void onSearchResult(List<SearchResult> results) {
							goToSearchResultsPage(categoryItem, results);
						}
					});
					
				} else {
					// For id 600, the search is centred on the last destination's coordinates.
					// When there is no last destination, no search runs and no page is pushed.
					if(service.getLastDestination() != null){
						//search from destination
						service.search(query, NavigationHelper.getLocationFromLatLon(EntityUtil.getNavLocationForEntity(service.getLastDestination()).getLatLon()), null, new SearchResultCallback() {
							@Override
							public void onSearchResult(List<SearchResult> results) {
								goToSearchResultsPage(categoryItem, results);
							}
						});
					}
				}
				break;
			}
		}
		/**
		 * Runs from the search callback. Null or empty results push an empty results page when
		 * online and show a network error when offline. Otherwise a SearchModel carrying the
		 * add-waypoint intent and the category id goes with the results.
		 */
		private void goToSearchResultsPage(CategoryItem item, List<SearchResult> results){
			if(results == null || results.size() <= 0){
				logger.debug("CategorySearch No search result found for {}", item.categoryid);
				if (SPIService.isOnline()) {
					getPageManager().push("SearchResult",new SearchResultModel(item.getCurrentName(), null));
				} else {
					showNetworkError();
				}
			} else {
				SearchModel searchModel = new SearchModel(SearchModel.Intent.ADD_WAY_POINT);
				searchModel.setCategorySearchId(item.categoryid);
				getPageManager().push("SearchResult",new SearchResultModel(item.getCurrentName(), results, searchModel));
			}
		}

		/**
		 * Clears back to "NavPanel" instead of the base class's "Dashboard", and skips the
		 * setTransitionFlag guard.
		 */
		@Override
		public void onClose() {
			logger.debug(getClass().getName() + " onClose");
			getPageManager().clearTop("NavPanel");
		}

	}

}
