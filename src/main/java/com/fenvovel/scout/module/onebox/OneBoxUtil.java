package com.fenvovel.scout.module.onebox;

import com.fenvovel.entity.vo.Entity;

import java.util.ArrayList;

class OneBoxUtil {
    private OneBoxUtil() {
    }

    /**
     * Merges local and server suggestions into a new list. With server results,
     * the order is local non-keyword items, then all server items, then local keyword items.
     * Without server results the local list is kept in its order. A null list counts as empty.
     */
    public static ArrayList<OneboxSuggestion> combine(ArrayList<OneboxSuggestion> localSuggestions, ArrayList<OneboxSuggestion> servorSuggestions) {
        ArrayList<OneboxSuggestion> result = new ArrayList<OneboxSuggestion>();
        if (servorSuggestions != null) {
            if (localSuggestions != null) {
                for (OneboxSuggestion suggestion : localSuggestions) {
                    if (suggestion.getType() != OneboxSuggestion.LocalSearchItemType.keyword) {
                        result.add(suggestion);
                    }
                }
            }
            result.addAll(servorSuggestions);
        } else {
            if (localSuggestions != null) {
                result.addAll(localSuggestions);
            }
        }

        if (servorSuggestions != null && localSuggestions != null) {
            for (OneboxSuggestion suggestion : localSuggestions) {
                if (suggestion.getType() == OneboxSuggestion.LocalSearchItemType.keyword) {
                    result.add(suggestion);
                }
            }
        }

        result = removeDuplicated(result);
        return result;
    }

    /**
     * Removes, in place, entries whose Entity id matches another entry. Home or work beats
     * favorite, and favorite beats anything else. Between equal ranks the earlier entry stays.
     * Entries whose data is not an Entity are never removed. Example: [recent A, favorite A, home
     * A] ends as [home A].
     */
    private static ArrayList<OneboxSuggestion> removeDuplicated(ArrayList<OneboxSuggestion> suggestions) {
        for (int i = 0; i < suggestions.size(); i++) {
            OneboxSuggestion head = suggestions.get(i);
            boolean isCurSuggestionRemoved = false;
            if (head.getData() instanceof Entity) {
                Entity headEntity = (Entity) head.getData();
                for (int j = i + 1; j < suggestions.size(); j++) {
                    OneboxSuggestion curSuggestion = suggestions.get(j);
                    if (curSuggestion.getData() instanceof Entity) {
                        if (headEntity.getEntityId() != null
                                && headEntity.getEntityId().equals(((Entity) curSuggestion.getData()).getEntityId())) {
                            if (head.getType() == OneboxSuggestion.LocalSearchItemType.home
                                    || head.getType() == OneboxSuggestion.LocalSearchItemType.work) {
                                //keep the home or work entry and remove the following duplicated ones
                                suggestions.remove(j);
                                // Step back so the element shifted into slot j is still compared.
                                j--;
                            } else if (curSuggestion.getType() == OneboxSuggestion.LocalSearchItemType.home
                                    || curSuggestion.getType() == OneboxSuggestion.LocalSearchItemType.work) {
                                // a later home or work entry is kept instead of this one
                                suggestions.remove(i);
                                isCurSuggestionRemoved = true;
                                break; // break to outer loop iterate
                            } else if (head.getType() == OneboxSuggestion.LocalSearchItemType.favorite) {
                                // keep the favorite and remove the duplicated one
                                suggestions.remove(j);
                                j--;
                            } else if (curSuggestion.getType() == OneboxSuggestion.LocalSearchItemType.favorite) {
                                // a later favorite is kept instead of this one
                                suggestions.remove(i);
                                isCurSuggestionRemoved = true;
                                break; // break to outer loop iterate
                            } else {
                                suggestions.remove(j);
                                j--;
                            }
                        }
                    }
                }
            }

            if (isCurSuggestionRemoved) {
                i--; // -1 to neutralize next outer loop ++
            }
        }
        return suggestions;
    }
}
