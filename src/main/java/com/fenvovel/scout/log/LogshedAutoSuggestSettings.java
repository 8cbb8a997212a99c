package com.fenvovel.scout.log;

import com.fenvovel.scout.log.analytics.SearchListLogItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder for auto-suggest event fields on the LogshedManager singleton: the transaction,
 * the typed term and the suggestions shown so far.
 */
public class LogshedAutoSuggestSettings
{
    private String transactionId;
    private String term;
    private List<SearchListLogItem> suggestionList = new ArrayList<>();

    public String getTransactionId()
    {
        return transactionId;
    }

    public void setTransactionId(String transactionId)
    {
        this.transactionId = transactionId;
    }

    public String getTerm()
    {
        return term;
    }

    public void setTerm(String term)
    {
        this.term = term;
    }

    /**
     * Never null: a null list set here reads back as an empty one.
     */
    public List<SearchListLogItem> getSuggestionList()
    {
        return suggestionList;
    }

    public void setSuggestionList(List<SearchListLogItem> suggestionList)
    {
        this.suggestionList = suggestionList != null ? suggestionList : new ArrayList<>();
    }
}
