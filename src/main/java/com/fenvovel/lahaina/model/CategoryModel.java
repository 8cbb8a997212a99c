package com.fenvovel.lahaina.model;

/**
 * Model of the "Categories" page: which page of the nearby-category grid is shown, so that the
 * page comes back where it was left.
 */
public class CategoryModel {

    private int currentPage;

    public CategoryModel(int page) {
        this.currentPage = page;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }
}
