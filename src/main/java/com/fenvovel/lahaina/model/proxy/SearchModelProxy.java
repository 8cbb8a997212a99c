/*
 * Declares the operations a search model exposes: storing the full and current search strings,
 * replacing the local and server suggestion lists together, comparing a search string, and reading
 * suggestions back.
 */
package com.fenvovel.lahaina.model.proxy;

import com.fenvovel.entity.vo.EntitySuggestionsResult;
import com.fenvovel.lahaina.model.SuggestionItem;

import java.util.List;

public interface SearchModelProxy {

    void updateCompleteSearchString(String completeSearchString);

    void updateCurrentString(String currentString);

    void updateSuggestions(List<SuggestionItem> localSuggestions, List<EntitySuggestionsResult> serverSuggestions);

    boolean isSameSearchString(String searchString);

    boolean hasLocalData();
    
    List<EntitySuggestionsResult> getRemoteSuggestions();
    
    List<SuggestionItem> getLocalSuggestions();
}
