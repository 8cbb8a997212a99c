/*
 * Keeps the state of one search session: the purpose it was opened for, the text typed so far, the
 * last complete search string, a category id, and the local and remote suggestion lists shown for
 * it. Each model builds its own SearchService and hands it this model as the proxy it works
 * through.
 */
package com.fenvovel.lahaina.model;

import android.text.TextUtils;

import com.fenvovel.entity.vo.EntitySuggestionsResult;
import com.fenvovel.lahaina.model.proxy.SearchModelProxy;
import com.fenvovel.lahaina.services.SearchService;

import java.util.List;

public class SearchModel implements SearchModelProxy
{

    private Intent intent;

    public enum Intent
    {
        SEARCH, SETUPHOME, SETUPWORK, ADD_WAY_POINT
    };

    private List<SuggestionItem> localSuggestions;

    private List<EntitySuggestionsResult> remoteSuggestions;

    private SearchService searchService;

    private String currentString;

    private int categorySearchId;
    
    private String completeSearchString;

    public SearchModel(Intent intent)
    {
        this.intent = intent;
        searchService = new SearchService(this);
    }

    /**
     * False whenever no non-empty text has been stored yet; otherwise an exact, case-sensitive
     * equals against the stored text, so "cafe" and "Cafe" differ.
     */
    public boolean isSameSearchString(String string)
    {
        if (!TextUtils.isEmpty(currentString) && getCurrentString().equals(string))
            return true;
        else
            return false;
    }

    /**
     * Counts as having data only after updateSuggestions has stored both lists, even if either
     * list is empty.
     */
    public boolean hasLocalData()
    {
        return localSuggestions != null && remoteSuggestions != null;
    }

    /**
     * Both lists are replaced together, so passing null for either makes hasLocalData false again.
     */
    public void updateSuggestions(List<SuggestionItem> localSuggestions, List<EntitySuggestionsResult> remoteSuggestions)
    {
        this.localSuggestions = localSuggestions;
        this.remoteSuggestions = remoteSuggestions;
    }

    public void updateCurrentString(String string)
    {
        currentString = string;
    }
    
    public void updateCompleteSearchString(String completeSearchString)
    {
        this.completeSearchString = completeSearchString;
    }

    public List<SuggestionItem> getLocalSuggestions()
    {
        return localSuggestions;
    }

    public List<EntitySuggestionsResult> getRemoteSuggestions()
    {
        return remoteSuggestions;
    }

    public SearchService getSearchService()
    {
        return searchService;
    }

    public String getCurrentString()
    {
        return currentString;
    }

    public int getCategorySearchId()
    {
        return categorySearchId;
    }

    public void setCategorySearchId(int categorySearchId)
    {
        this.categorySearchId = categorySearchId;
    }

    public Intent getIntent()
    {
        return intent;
    }

}
