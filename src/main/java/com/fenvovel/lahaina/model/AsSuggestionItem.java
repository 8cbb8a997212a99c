/*
 * Pairs one entity suggestion result with a flag telling whether clicking the item is disabled;
 * the result starts as null and the flag as false until they are set.
 */
package com.fenvovel.lahaina.model;

import com.fenvovel.entity.vo.EntitySuggestionsResult;

public class AsSuggestionItem {

  private EntitySuggestionsResult entitySuggestionsResult = null;
  private boolean isItemClickDisabled = false;


  public EntitySuggestionsResult getEntitySuggestionsResult() {
    return entitySuggestionsResult;
  }

  public void setEntitySuggestionsResult(EntitySuggestionsResult entitySuggestionsResult) {
    this.entitySuggestionsResult = entitySuggestionsResult;
  }

  public boolean isItemClickDisabled() {
    return isItemClickDisabled;
  }

  public void setItemClickDisabled(boolean itemClickDisabled) {
    isItemClickDisabled = itemClickDisabled;
  }
}
