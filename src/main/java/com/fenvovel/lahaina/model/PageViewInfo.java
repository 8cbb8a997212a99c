/*
 * Describes one page of items: the items, a title, the layout resource and which of four page
 * kinds it is, all fixed at construction.
 */
package com.fenvovel.lahaina.model;

public class PageViewInfo {

    private PageItem[] items;
    private String title;
    private int layoutId;
    private PageType pageType;

    public PageViewInfo(PageItem[] items, String title, int layoutId, PageType pageType) {
        this.items = items;
        this.title = title;
        this.layoutId = layoutId;
        this.pageType = pageType;
    }

    public PageItem[] getItems() {
        return items;
    }

    public String getTitle() {
        return title;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public PageType getPageType() {
        return pageType;
    }

    public enum PageType {
        CATEGORIES,
        TRIP_OPTION,
        ADD_WAY_POINT,
        OPTIONS
    }
}
