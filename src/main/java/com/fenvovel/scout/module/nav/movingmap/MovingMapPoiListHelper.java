/*
 * Keeps the mini POI view pager of search results in step with the entity annotations drawn on the
 * map. addEntityIntoPagerList turns a result container into pages of annotations, installs the
 * adapter and registers this object as its page listener. After that, onPageSelected highlights
 * the chosen item and, when the user crosses a page boundary, redraws that page's annotations and
 * fits the map region to them. onPageScrollStateChanged asks for more results when the user
 * settles on the last item twice. The current index, result container and category travel through
 * the activity's intent extras, and the last fitted bounds are kept so
 * resetRegionForOrientationChanged can fit them again.
 */
package com.fenvovel.scout.module.nav.movingmap;

import android.content.res.Configuration;
import android.graphics.Rect;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.fenvovel.ad.vo.AdEventType;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.map.engine.GLMapAnnotation;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.logevent.EntityLogEventType;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.common.CommonSearchModelHelper;
import com.fenvovel.scout.module.common.CommonSearchParam;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.util.EntityUtil;
import com.fenvovel.scout.widget.map.GLMapEntityAnnotation;

import java.util.ArrayList;

/**
 * A helper class for MovingMapActivity to process POI list (view pager) stuff.
 */

class MovingMapPoiListHelper implements ViewPager.OnPageChangeListener {
    private MovingMapActivity movingMapActivity;
    /**
     * Position from the previous onPageSelected call; comparing against it tells whether the user
     * moved backward or forward.
     */
    private int lastPageItemIndex;
    /**
     * Item the pager rested on at the previous idle state; loading more needs two idle states in a
     * row on the last item.
     */
    private int lastPageScrollItemIndex;
    /**
     * Starts true and is read only by onPageScrollStateChanged, where false blocks loading more
     * results.
     */
    private boolean isConnected = true;
    /**
     * These four bounds are written by showPageAnnotationsOnMap; all four at zero means no region
     * has been fitted yet.
     */
    private double lastMaxLat = 0;
    private double lastMaxLon = 0;
    private double lastMinLat = 0;
    private double lastMinLon = 0;

    public MovingMapPoiListHelper(MovingMapActivity movingMapActivity) {
        super();
        this.movingMapActivity = movingMapActivity;
    }

    /**
     * Updates isConnected, which gates the load-more check in onPageScrollStateChanged.
     */
    public void setNetworkStatus(boolean isConnected) {
        this.isConnected = isConnected;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // While the mini POI container is hidden, the selection is ignored and lastPageItemIndex
        // is left as it was.
        if (movingMapActivity.findViewById(R.id.movingMap0MiniPoiContainer).getVisibility() != View.VISIBLE)
            return;

        // Stores the position in the intent so getCurrentItemIndex restores it on the next
        // addEntityIntoPagerList call.
        movingMapActivity.getIntent().putExtra(MovingMapActivity.Keys.placeResultCurrentIndex.name(), position);

        CommonSearchResultContainer resultContainer =
                movingMapActivity.getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
        // The pager can hold more items than the mixed result list, for example the extra item
        // added by addMoreAnnotation; positions past the list's end log nothing.
        if (position < resultContainer.getMixedSearchResults().size()) {
            CommonSearchModelHelper.logEntityAndAdEvent(movingMapActivity.getIntent(), position, EntityLogEventType.Impression, AdEventType.impression, "MapView", resultContainer.getMixedSearchResults());
        }

        GLMapSurfaceView glMapSurfaceView = (GLMapSurfaceView) movingMapActivity.findViewById(R.id.commonMapSurfaceView);
        ViewPager viewPager = (ViewPager) movingMapActivity.findViewById(R.id.movingMap0MiniPoiViewPager);
        MovingMapMiniPoiPagerAdapter pagerAdapter = (MovingMapMiniPoiPagerAdapter) viewPager.getAdapter();
        ArrayList<GLMapAnnotation> annotations = pagerAdapter.getAnnotations();
        GLMapAnnotation mapAnnotation = annotations.get(position);
        // Only entity annotations drive highlighting; any other item just updates
        // lastPageItemIndex.
        if (mapAnnotation instanceof GLMapEntityAnnotation) {
            boolean showCategoryAnnotation = false;
            GLMapEntityAnnotation glMapEntityAnnotation = (GLMapEntityAnnotation) mapAnnotation;

            // Moving backward onto a page tail means the user crossed into the previous page.
            // Example: pages 0-9 and 10-19, moving from 10 to 9; item 9 is the tail, so the loop
            // walks back to header 0 and shows items 0-9.
            if (position < lastPageItemIndex) {
                if (glMapEntityAnnotation.isPageTail() && position > 0) {
                    ArrayList<GLMapEntityAnnotation> glMapEntityAnnotations = new ArrayList<>();

                    for (int i = position; i >= 0; i--) {
                        GLMapAnnotation item = annotations.get(i);
                        if (item instanceof GLMapEntityAnnotation) {
                            GLMapEntityAnnotation glMapEntityAnnotationItem = (GLMapEntityAnnotation) item;
                            // Inserting at the front keeps the collected items in pager order
                            // while walking backward.
                            glMapEntityAnnotations.add(0, glMapEntityAnnotationItem);
                            if (glMapEntityAnnotationItem.isPageHeader())
                                break;
                        }
                    }
                    showCategoryAnnotation = showPageAnnotationsOnMap(glMapEntityAnnotations);
                }
                // The flag is true when the shown page changed or when the item lies outside the
                // visible map bounds.
                glMapSurfaceView.setHighlightAnnotation(glMapEntityAnnotation.getId(), showCategoryAnnotation || !isAnnotationShownOnMap(glMapSurfaceView, glMapEntityAnnotation));
                glMapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.panAndZoom);
            } else if (position > lastPageItemIndex) {
                // Moving forward onto a page header means the user crossed into the next page;
                // items are collected up to that page's tail.
                if (glMapEntityAnnotation.isPageHeader() && position < annotations.size()) {
                    ArrayList<GLMapEntityAnnotation> glMapEntityAnnotations = new ArrayList<>();

                    for (int i = position; i < annotations.size(); i++) {
                        GLMapAnnotation item = annotations.get(i);
                        if (item instanceof GLMapEntityAnnotation) {
                            GLMapEntityAnnotation glMapEntityAnnotationItem = (GLMapEntityAnnotation) item;
                            glMapEntityAnnotations.add(glMapEntityAnnotationItem);
                            if (glMapEntityAnnotationItem.isPageTail())
                                break;
                        }
                    }
                    showCategoryAnnotation = showPageAnnotationsOnMap(glMapEntityAnnotations);
                }
                glMapSurfaceView.setHighlightAnnotation(glMapEntityAnnotation.getId(), showCategoryAnnotation || !isAnnotationShownOnMap(glMapSurfaceView, glMapEntityAnnotation));
                glMapSurfaceView.setInteractionMode(GLMapSurfaceView.InteractionMode.panAndZoom);
            }
        }
        // Recorded after each handled selection so the next call can tell the direction.
        lastPageItemIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        View miniPoiContainer = movingMapActivity.findViewById(R.id.movingMap0MiniPoiContainer);
        // Acts only once scrolling has settled and the mini POI list is visible.
        if (state == ViewPager.SCROLL_STATE_IDLE && miniPoiContainer.getVisibility() == View.VISIBLE) {
            ArrayList<GLMapAnnotation> annotations;
            ViewPager viewPager = (ViewPager) movingMapActivity.findViewById(R.id.movingMap0MiniPoiViewPager);
            MovingMapMiniPoiPagerAdapter pagerAdapter = (MovingMapMiniPoiPagerAdapter) viewPager.getAdapter();
            // The adapter already holds the extra load-more item, so a request is taken to be in
            // progress; lastPageScrollItemIndex is not updated.
            if (pagerAdapter.hasMoreAnnotation())
                return;

            annotations = pagerAdapter.getAnnotations();
            CommonSearchResultContainer resultContainer =
                    (CommonSearchResultContainer) movingMapActivity.getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.searchResultContainer.name());
            if (null == resultContainer)
                return;

            int currentPosition = viewPager.getCurrentItem();
            // The first idle state on the last item only records it. A second idle state on the
            // same last item (the user dragging past the end again) triggers loading. Example: 10
            // items, settling on 9 twice.
            if (isConnected && currentPosition == lastPageScrollItemIndex && currentPosition == (annotations.size() - 1)) {
                CategoryNode category = (CategoryNode) movingMapActivity.getIntent().getParcelableExtra(BaseFragmentActivity.CommonKeys.searchCategory.name());
                int countOfSearchResults = resultContainer.getCountOfSearchResults();
                // Loads more only for a category search, when fewer results are loaded than the
                // reported total and fewer than the configured maximum.
                if (null != category && countOfSearchResults < resultContainer.getSearchResultTotalCount()
                        && countOfSearchResults < CommonSearchParam.getInstance().getMaxNumberOfResults()) {
                    // Passes the count already loaded along with the rewritten query and route
                    // points. The placeholder below is added even when the helper is null.
                    if (null != movingMapActivity.getCommonSearchActivityHelper())
                        movingMapActivity.getCommonSearchActivityHelper().requestSearch(category, resultContainer.getRewrittenQuery(),
                                countOfSearchResults, false, movingMapActivity.getRoutePoints());
                    // Appends the load-more item and scrolls to it, since it becomes the last
                    // item.
                    pagerAdapter.addMoreAnnotation();
                    viewPager.setCurrentItem(pagerAdapter.getCount() - 1, true);
                }
            }
            // Updated on every settled scroll that passes the checks above, so leaving the last
            // item resets the two-step trigger.
            lastPageScrollItemIndex = currentPosition;
        }
    }

    /**
     * @param resultContainer the {@code CommonSearchResultContainer} object that
     *                        encapsulates the data needed by the search results fragment
     *                        to access the view pager.
     */
    void addEntityIntoPagerList(CommonSearchResultContainer resultContainer, boolean newSearch) {
        // A null or empty container leaves the pager and map untouched.
        if (resultContainer == null || resultContainer.isEmpty())
            return;

        // To show/showIcon mini POI view upon search results.
        movingMapActivity.movingMapHelper.showMapDisplayMode(MovingMapActivity.MapDisplayMode.searchResult);
        MovingMapIconVisibleTask.showIcon(movingMapActivity);
        MovingMapIconVisibleTask.setMoveTime(System.currentTimeMillis());

        ViewPager viewPager = (ViewPager) movingMapActivity.findViewById(R.id.movingMap0MiniPoiViewPager);
        // On the first call only, the adapter is created and this object is registered as the page
        // listener.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(new MovingMapMiniPoiPagerAdapter(movingMapActivity));
            viewPager.setOnPageChangeListener(this);
        }
        MovingMapMiniPoiPagerAdapter adapter = (MovingMapMiniPoiPagerAdapter) viewPager.getAdapter();

        GLMapSurfaceView glMapSurfaceView = (GLMapSurfaceView) movingMapActivity.findViewById(R.id.commonMapSurfaceView);
        adapter.setMapColor(glMapSurfaceView.getMapColor());

        ArrayList<CommonSearchResult> mixedSearchResults = resultContainer.getMixedSearchResults();
        // getPageIndex is used as the number of pages before the current one; the loop below
        // rebuilds those pages, and the current page is appended after it.
        int pageCount = resultContainer.getPageIndex();
        // A new search drops the old annotations and the stored index, so getCurrentItemIndex
        // falls back to the first non-ad item of the current page.
        if (newSearch) {
            adapter.getAnnotations().clear();
            movingMapActivity.getIntent().removeExtra(MovingMapActivity.Keys.placeResultCurrentIndex.name());
        }
        int currentItemIndex = getCurrentItemIndex(resultContainer);

        // Earlier pages are rebuilt only when the adapter is empty or holds just the load-more
        // item; otherwise they are already present and only the current page is appended.
        if ((adapter.getCount() <= 0 || adapter.getCount() == 1 && adapter.hasMoreAnnotation())
                && pageCount > 0) {
            int itemCount;
            for (int i = 0; i < pageCount; i++) {
                // Start index of page i in the mixed results; the next page's start marks where
                // page i ends.
                itemCount = resultContainer.getStartIndexOfPage(i);
                int nextItemIndex = resultContainer.getStartIndexOfPage(i + 1);
                ArrayList<GLMapEntityAnnotation> entitiesOfCurrentPage = getPageAnnotations(itemCount,
                        CommonSearchParam.getInstance().getPageSize(), mixedSearchResults);
                adapter.addAnnotations(entitiesOfCurrentPage);

                // If the result page contains the item with focus
                if (currentItemIndex >= itemCount && currentItemIndex < nextItemIndex) {
                    // Set index to item next to an ad, if the item to be focused is an ad
                    if (entitiesOfCurrentPage.get(currentItemIndex - itemCount).isAds())
                        currentItemIndex++;
                    // Index inside the page is relative. Example: page starts at 10 and the
                    // focused item is 12, so element 2 is highlighted.
                    entitiesOfCurrentPage.get(currentItemIndex - itemCount).setIsHighlight(true);
                    showPageAnnotationsOnMap(entitiesOfCurrentPage);
                }
            }
        }

        // The current page is built the same way. The load-more item is removed first so the real
        // items take its place at the end.
        int itemCount = resultContainer.getStartIndexOfCurrentPage();
        ArrayList<GLMapEntityAnnotation> entitiesOfCurrentPage = getPageAnnotations(itemCount,
                CommonSearchParam.getInstance().getPageSize(), mixedSearchResults);
        adapter.removeMoreAnnotation();
        adapter.addAnnotations(entitiesOfCurrentPage);
        // If the result page contains the item with focus
        if (currentItemIndex >= itemCount && entitiesOfCurrentPage.size() > (currentItemIndex - itemCount)) {
            // Set index to item next to an ad, if the item to be focused is an ad
            if (entitiesOfCurrentPage.get(currentItemIndex - itemCount).isAds())
                currentItemIndex++;
            entitiesOfCurrentPage.get(currentItemIndex - itemCount).setIsHighlight(true);
            showPageAnnotationsOnMap(entitiesOfCurrentPage);
        }
        // The adapter is detached and reattached so the pager rebuilds every page; any failure is
        // logged, not rethrown.
        try {
            viewPager.setAdapter(null);
            viewPager.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Throwable throwable) {
            TnLog.log(LogEnum.LogPriority.error, this.getClass(), "setAdapter error", throwable);
        }
        // Logs an impression for the focused item, then moves the pager to it.
        CommonSearchModelHelper.logEntityAndAdEvent(movingMapActivity.getIntent(), currentItemIndex, EntityLogEventType.Impression, AdEventType.impression, "MapView", mixedSearchResults);
        viewPager.setCurrentItem(currentItemIndex);
    }

    private int getCurrentItemIndex(CommonSearchResultContainer resultContainer) {
        // Uses -1 as the marker for no stored index.
        int currentItemIndex = movingMapActivity.getIntent().getIntExtra(MovingMapActivity.Keys.placeResultCurrentIndex.name(), -1);
        int startIndexOfCurrentPage = resultContainer.getStartIndexOfCurrentPageExcludeAds();
        // If item index is invalid, set it to the index of the first item on current page
        if (currentItemIndex < 0) {
            currentItemIndex = startIndexOfCurrentPage;
        }
        return currentItemIndex;
    }

    /**
     * Get annotations of entities within from {@code mixedSearchResults} for the
     * specified page
     *
     * @param startIndex        is the index of the first item on the required page.
     * @param pageSize          is the number of items per page.
     * @param mixedSearchResult contains all data of building blocks which reside on the
     *                          view pager
     * @return the annotations of entities within the required page
     */
    ArrayList<GLMapEntityAnnotation> getPageAnnotations(int startIndex, int pageSize, ArrayList<CommonSearchResult> mixedSearchResult) {
        // Only organic results count toward pageSize; ads are added alongside them without
        // counting. Example: pageSize 10 with 2 ads between organic results gives 12 annotations.
        // The loop stops at the top of the iteration after the 10th organic result, so ads after
        // it go to the next page.
        ArrayList<GLMapEntityAnnotation> result = new ArrayList<>();
        boolean isSponsoredAds = false;
        int organicAdCount = 0;
        for (int i = startIndex; i < mixedSearchResult.size(); i++) {
            if (organicAdCount >= pageSize)
                break;

            CommonSearchResult currentResult = mixedSearchResult.get(i);
            if (currentResult.isEntityResultWithOrganicAdsType()) {
                organicAdCount++;
                isSponsoredAds = false;
            } else isSponsoredAds = currentResult.isSponsorAdsType();
            // Each annotation keeps its index i in the full mixed list, not its position within
            // the page.
            GLMapEntityAnnotation gmapEntityAnnotation = new GLMapEntityAnnotation(movingMapActivity, i, currentResult, isSponsoredAds);
            result.add(gmapEntityAnnotation);
        }
        // The header and tail flags let onPageSelected detect page crossings; a one-item page is
        // both header and tail.
        if (!result.isEmpty()) {
            result.get(0).setPageHeader(true);
            result.get(result.size() - 1).setPageTail(true);
        }
        return result;
    }

    /**
     * Show annotations passed as argument on map and change the map region to cover all of the non-ad annotations.
     * <b>return true if the annotations shown on the map have changed</b>
     *
     * @param glMapEntityAnnotations is the list of the annotations to be shown
     */
    boolean showPageAnnotationsOnMap(ArrayList<GLMapEntityAnnotation> glMapEntityAnnotations) {
        boolean categoryChanged;
        GLMapSurfaceView glMapSurfaceView = (GLMapSurfaceView) movingMapActivity.findViewById(R.id.commonMapSurfaceView);
        // Reports a change when the map had no annotations, or when the map's first annotation id
        // differs from the new list's first id.
        categoryChanged = glMapSurfaceView.getAnnotations() == null || glMapSurfaceView.getAnnotations().isEmpty()
                || !glMapEntityAnnotations.isEmpty() && glMapSurfaceView.getAnnotations().get(0).getId() != glMapEntityAnnotations.get(0).getId();
        if (glMapSurfaceView.getAnnotations() != null) {
            // The map's list is copied before removal so it is not changed while being iterated;
            // only entity annotations are removed.
            ArrayList<GLMapAnnotation> flagAnnotations = new ArrayList<>(glMapSurfaceView.getAnnotations());
            for (GLMapAnnotation mapAnnotation : flagAnnotations) {
                if (mapAnnotation instanceof GLMapEntityAnnotation)
                    glMapSurfaceView.removeAnnotation(mapAnnotation);
            }
        }

        boolean first = true;
        double centerLatitude = 0;
        double centerLongitude = 0;
        double maxLatDiff = 0;
        double maxLongDiff = 0;

        // calculate suitable map region
        for (GLMapEntityAnnotation flagAnnotation : glMapEntityAnnotations) {
            // Every annotation is drawn, ads included, but ads are skipped when sizing the region.
            glMapSurfaceView.addAnnotation(flagAnnotation);
            if (flagAnnotation.isAds())
                continue;

            // Locate the center of the search results
            if (first) {
                // The center is the navigation location of the first non-ad entity. Distances are
                // then taken to each entity's rooftop geocode.
                centerLatitude = EntityUtil.getNavLocationForEntity(flagAnnotation.getSearchResult().getEntity()).getLatLon().getLat();
                centerLongitude = EntityUtil.getNavLocationForEntity(flagAnnotation.getSearchResult().getEntity()).getLatLon().getLon();
                first = false;
            }
            double latDiff = Math.abs(centerLatitude - flagAnnotation.getSearchResult().getEntity().getRooftopGeocode().getLat());
            double longDiff = Math.abs(centerLongitude - flagAnnotation.getSearchResult().getEntity().getRooftopGeocode().getLon());
            // Find the maximum distances between the center and other points
            if (maxLatDiff < latDiff)
                maxLatDiff = latDiff;
            if (maxLongDiff < longDiff)
                maxLongDiff = longDiff;
        }

        // No non-ad annotation, so the map region is left unchanged
        if (first) {
            return categoryChanged;
        }

        // The region is a box centered on the first point. Example: center lat 37.0 with others at
        // 37.2 and 36.9 gives maxLatDiff 0.2, so the latitude range is 36.8 to 37.2.
        double maxLat = centerLatitude + maxLatDiff;
        double minLat = centerLatitude - maxLatDiff;
        double maxLong = centerLongitude + maxLongDiff;
        double minLong = centerLongitude - maxLongDiff;

        // Bounds are passed in north, west, south, east order.
        glMapSurfaceView.showRegion(maxLat, minLong, minLat, maxLong, getRegionRect(glMapSurfaceView));
        // Saved so resetRegionForOrientationChanged can fit the same bounds into the new
        // orientation's rect.
        lastMaxLat = maxLat;
        lastMaxLon = maxLong;
        lastMinLat = minLat;
        lastMinLon = minLong;
        return categoryChanged;
    }

    /**
     * Show the last page region again, using the region rect of the current orientation.
     **/
    void resetRegionForOrientationChanged() {
        // All-zero bounds mean no region has been fitted yet, so there is nothing to restore.
        if (lastMaxLat == 0 && lastMinLon == 0 && lastMinLat == 0 && lastMaxLon == 0)
            return;
        GLMapSurfaceView glMapSurfaceView = (GLMapSurfaceView) movingMapActivity.findViewById(R.id.commonMapSurfaceView);
        glMapSurfaceView.showRegion(lastMaxLat, lastMinLon, lastMinLat, lastMaxLon, getRegionRect(glMapSurfaceView));
    }

    private Rect getRegionRect(GLMapSurfaceView glMapSurfaceView) {
        // Any orientation other than landscape is treated as portrait.
        boolean isPortrait = movingMapActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
        int topOffset = 0;
        if (!isPortrait) {
            // In landscape, the region rect starts one search-list-header height down from the
            // top.
            topOffset = movingMapActivity.getResources().getDimensionPixelOffset(R.dimen.search_list_header);
        }
        int width = glMapSurfaceView.getWidth();
        int height = glMapSurfaceView.getHeight();
        Rect rect = new Rect();
        rect.set(0, topOffset, width, height);
        return rect;
    }

    /**
     * Move view pager to show annotation on the view pager.
     */
    void moveToAnnotationItem(GLMapAnnotation glMapAnnotation) {
        if (glMapAnnotation instanceof GLMapEntityAnnotation) {
            ViewPager viewPager = (ViewPager) movingMapActivity.findViewById(R.id.movingMap0MiniPoiViewPager);
            MovingMapMiniPoiPagerAdapter pagerAdapter = (MovingMapMiniPoiPagerAdapter) viewPager.getAdapter();
            // ViewPager clamps a negative index to 0, so an annotation not in the adapter moves
            // the pager to the first item, without animation.
            int index = pagerAdapter.indexOf(glMapAnnotation);
            viewPager.setCurrentItem(index, false);
        }
    }

    /**
     * Judge whether a GLMapEntityAnnotation instance is in indicated map region.
     * Return true if the GLMapEntityAnnotation instance is in indicated map region.
     *
     * @return isInRegion
     */
    private boolean isAnnotationShownOnMap(GLMapSurfaceView glMapSurfaceView, GLMapEntityAnnotation annotation) {
        // The top-left corner is sampled 10 pixels down. Element 0 is latitude and element 1 is
        // longitude.
        double[] topLeft = glMapSurfaceView.getLatLon(0, 10);
        double[] bottomRight = glMapSurfaceView.getLatLon(glMapSurfaceView.getWidth(), glMapSurfaceView.getHeight());
        // Inside means the latitude is between the bottom and top edges and the longitude is
        // between the left and right edges, boundaries included.
        return annotation.getLocation().getLat() <= topLeft[0] && annotation.getLocation().getLat() >= bottomRight[0]
                && annotation.getLocation().getLon() >= topLeft[1] && annotation.getLocation().getLon() <= bottomRight[1];
    }
}
