/*
 * Builds a PageItem with three states: the normal icon, the highlight icon and -1, naming the
 * first two and leaving the third name null. It passes -1 as the action id, so the action id stays
 * 0 unless the last constructor sets it.
 */
package com.fenvovel.lahaina.model;

public class CategoryItem extends PageItem {

    public final int categoryid;
    private String name;

    public CategoryItem(int icon, String name, int categoryId) {
        this(icon, -1, name, categoryId);
    }

    public CategoryItem(int normalIcon, int highlightIcon, String name, int categoryId) {
        super(new int[]{normalIcon, highlightIcon, -1}, new String[]{name, name, null}, -1);
        categoryid = categoryId;
        this.name = name;
    }

    public CategoryItem(int icon, String name, int categoryId, int actionid) {
        this(icon, -1, name, categoryId);
        setActionID(actionid);
    }

    public String getName() {
        return name;
    }
}
