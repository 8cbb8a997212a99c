/*
 * Pairs a page name with an optional model object; equality, hashing and printing all use only the
 * page name.
 */
package com.fenvovel.lahaina.core.pm;

public class PageModel {
    public final String page;
    public final Object model;

    public PageModel(String page, Object model) {
        this.page = page;
        this.model = model;
    }

    public PageModel(String page) {
        this(page, null);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PageModel)) {
            return false;
        }
        if (o == this) {
            return true;
        }
        PageModel other = (PageModel) o;
        // The model is ignored, so two instances with the same page but different models are
        // equal.
        return this.page.equals(other.page);
    }

    @Override public int hashCode() {
        return page.hashCode();
    }

    @Override
    public String toString() {
        return this.page;
    }
}
