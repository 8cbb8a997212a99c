/*
 * Mutable holder for the attributes of one search being logged: trigger, transaction id, category,
 * query type, result list, term, paging limit, start position and chosen item position. Fields
 * keep whatever was last set until reset() returns them to their defaults. This lets the single
 * instance held by LogshedManager be reused from one search to the next.
 */
package com.fenvovel.scout.log;

import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.module.common.vo.CommonSearchResult;

import java.util.List;

public class LogshedSearchSettings
{
    private LogshedConstants.SearchTriggerType trigger;
    private String transactionId;
    private CategoryNode category;
    private String queryType;
    private List<CommonSearchResult> list;
    private String term;
    private int limit;
    private int startPosition;
    private int itemPosition;


    public LogshedConstants.SearchTriggerType getTrigger()
    {
        return trigger;
    }

    public LogshedSearchSettings()
    {

    }

    public void setTrigger(LogshedConstants.SearchTriggerType trigger)
    {
        this.trigger = trigger;
    }

    public String getTransactionId()
    {
        return transactionId;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    public CategoryNode getCategory()
    {
        return category;
    }

    public void setCategory(CategoryNode category)
    {
        this.category = category;
    }

    public void setQueryType(String queryType)
    {
        this.queryType = queryType;
    }

    public List<CommonSearchResult> getList()
    {
        return list;
    }

    public void setList(List<CommonSearchResult> list)
    {
        // Stores the caller's list itself, not a copy, so later changes to that list show through
        // getList.
        this.list = list;
    }

    public String getTerm()
    {
        return term;
    }

    public void setTerm(String term)
    {
        this.term = term;
    }

    public int getLimit()
    {
        return limit;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    public int getStartPosition()
    {
        return startPosition;
    }

    public void setStartPosition(int startPosition)
    {
        this.startPosition = startPosition;
    }

    public int getItemPosition()
    {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition)
    {
        this.itemPosition = itemPosition;
    }

    /**
     * Clears every reference to null and every int to 0. After a reset, getLimit, getStartPosition
     * and getItemPosition return 0 and the other getters return null.
     */
    public void reset()
    {
        this.trigger = null;
        this.transactionId = null;
        this.category = null;
        this.queryType = null;
        this.list = null;
        this.term = null;
        this.limit = 0;
        this.startPosition = 0;
        this.itemPosition = 0;
    }
}
