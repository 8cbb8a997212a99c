package com.fenvovel.lahaina.search;

import com.fenvovel.entity.vo.EntitySuggestionsResult;

import java.util.List;

/**
 * AutoSuggestionCallback needs implemented when you want to do something
 * when the auto suggestion entities received.
 */
public interface AutoSuggestionCallback {
    /**
     * When auto suggestion entities received, this method will be called.
     *
     * @param suggestions the suggestion entities list.
     */
    void onAutoSuggestion(List<EntitySuggestionsResult> suggestions);
}
