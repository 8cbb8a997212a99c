/*
 * Runs a text search through the SPI service and routes its outcome to a listener, while holding
 * the result list and two highlight positions for the list view. Setting a non-null listener is
 * what starts the search. The callback then stores the results and takes one of three paths:
 * several results go to the listener, none reports whether the device is offline, and exactly one
 * also opens a POI detail page by rewriting the page history. A SearchModel is always attached,
 * created fresh with SEARCH intent when the caller supplies none.
 */
package com.fenvovel.lahaina.model;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.core.pm.History;
import com.fenvovel.lahaina.core.pm.PageModel;
import com.fenvovel.lahaina.search.SearchResultCallback;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchResultModel
{

    public interface SearchResultsListener
    {

        public void onSearchResultsReady(List<SearchResult> list);

        public void onOneSearchResultFound();

        public void onNoSearchResultsFound(boolean offline);
    }

    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    private String searchContent;

    private String searchString;

    private int highlightItem = 0;

    private int ddHighlightedItem = 0;

    private List<SearchResult> items;

    public final SearchModel searchModel;

    private SearchResultsListener searchResultsListener;

    private boolean isFirstTimeInRM = true;

    private SearchResultModel(String searchContent, String searchString, SearchModel searchModel)
    {
        this.searchContent = searchContent;
        this.searchString = searchString;
        this.searchModel = searchModel;
    }

    /**
     * Stores an empty search string alongside the given results; setting a listener later still
     * starts a search, with that empty string, and its callback replaces the items.
     */
    public SearchResultModel(String searchContent, List<SearchResult> items, SearchModel searchModel)
    {
        this(searchContent, "", searchModel);
        this.items = items;
    }

    public SearchResultModel(String searchContent, String searchString)
    {
        this(searchContent, searchString, new SearchModel(SearchModel.Intent.SEARCH));
    }

    public String getSearchContent()
    {
        return searchContent;
    }

    public int getHighlightItem()
    {
        return highlightItem;
    }

    public void setHighlightItem(int highlightItem)
    {
        this.highlightItem = highlightItem;
    }

    public int getDdHighlightedItem()
    {
        return ddHighlightedItem;
    }

    public void setDdHighlightedItem(int ddHighlightedItem)
    {
        this.ddHighlightedItem = ddHighlightedItem;
    }

    public List<SearchResult> getItems()
    {
        return items;
    }

    public void setItems(List<SearchResult> items)
    {
        this.items = items;
    }

    private void startSearch()
    {
        logger.debug("JW startSearch querryString = {} ", searchString);

        SPIService.getSPIService().search(searchString, new SearchResultCallback()
        {
            @Override
            public void onSearchResult(List<SearchResult> items)
            {
                logger.debug("JW onSearchResult items = {}", items);

                // Items are stored before the listener check, so getItems reflects the latest
                // search even if the listener was cleared while the search ran.
                SearchResultModel.this.items = items;
                if (searchResultsListener == null)
                    return;

                // A null list is handled like an empty one: both report no results, together with
                // the online state at that moment.
                if (items != null && !items.isEmpty())
                {
                    if (items.size() == 1)
                    {
                        // The listener is told first, then the detail page is opened; a result
                        // with no entity gets the notification but no navigation.
                        searchResultsListener.onOneSearchResultFound();
                        handleOneSearchResultFound(items.get(0));
                    }
                    else
                    {
                        searchResultsListener.onSearchResultsReady(items);
                    }
                }
                else
                {
                    boolean isOffline = !SPIService.isOnline();
                    searchResultsListener.onNoSearchResultsFound(isOffline);
                }
            }
        });
    }

    private void handleOneSearchResultFound(SearchResult searchResult)
    {
        Entity entity = searchResult.getEntity();
        if (searchResult.getEntity() != null)
        {
            LogshedManager.getInstance().logEventsForRouteSettings(LogshedConstants.RouteTriggerType.ROUTE_REQUEST,
                                                                   entity);

            PoiDetailModel poiDetailModel = new PoiDetailModel(searchResult.getDistance(), entity,
                                                               DetailModel.Intent.DETAIL, searchResult.getFacets());

            History history = PageManager.getPageManager().getHistory();
            History newHistory = null;
            PageModel categoriesModel = new PageModel("Categories");

            // If a Categories page is in the history, the history is first popped to it and
            // POIDetails is pushed after it; otherwise POIDetails is pushed on top of the current
            // history.
            if (history.buildUpon().contains(categoriesModel) == false)
            {
                newHistory = history.buildUpon().push(new PageModel("POIDetails", poiDetailModel)).build();
            }
            else
            {
                newHistory = history.buildUpon().popTo(categoriesModel)
                            .push(new PageModel("POIDetails", poiDetailModel)).build();
            }

            // When the page manager cannot dispatch now, the new history is only stored rather
            // than dispatched.
            if (!PageManager.getPageManager().canDispatch())
            {
                PageManager.getPageManager().setHistory(newHistory);
            }
            else
            {
                PageManager.getPageManager().dispatchHistory(newHistory, 1);
            }
        }

    }

    /**
     * Each non-null listener starts a fresh search, so setting one twice runs two searches;
     * passing null only detaches the listener and starts nothing.
     */
    public void setSearchResultsListener(SearchResultsListener l)
    {
        searchResultsListener = l;
        if (searchResultsListener != null)
        {
            startSearch();
        }
    }

    public boolean isFirstTimeInRM()
    {
        return isFirstTimeInRM;
    }

    public void setFirstTimeInRM(boolean isFirstTimeInRM)
    {
        this.isFirstTimeInRM = isFirstTimeInRM;
    }

}
