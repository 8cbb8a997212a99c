/*
 * Describes a tappable item with several states, each having an icon id and a name at the same
 * index, plus an action id and an optional disabled icon; currentState, starting at 0, selects the
 * entry.
 */
package com.fenvovel.lahaina.model;

public class PageItem {
    private int actionID;
    private int[] itemStatesIconIds;
    private String[] itemStatesNames;
    private int currentState;
    private int disabledIconId = -1;

    public PageItem(int[] itemStatesIconIds, String[] itemStatesNames, int actionID) {
        this.itemStatesIconIds = itemStatesIconIds;
        this.itemStatesNames = itemStatesNames;
        // -1 means no action, which leaves actionID at its default of 0.
        if (actionID != -1) {
            setActionID(actionID);
        }
    }

    public int getActionID() {
        return actionID;
    }

    public void setActionID(int actionID) {
        this.actionID = actionID;
    }

    public int getCurrentState() {
        return currentState;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public int getCurrentIconId() {
        // currentState must stay below the array length, since it is used as the index directly.
        return itemStatesIconIds != null ? itemStatesIconIds[currentState] : -1;
    }

    public int getNumberOfStates() {
        return itemStatesIconIds != null ? itemStatesIconIds.length : 0;
    }

    public String getCurrentName() {
        return itemStatesNames != null ? itemStatesNames[currentState] : null;
    }

    public void setItemStatesIconIds(int[] iconIds) {
        itemStatesIconIds = iconIds;
    }

    public int getIconIdForState(int state) {
        // States past the end give -1: with three icons, state 3 returns -1.
        return state >= itemStatesIconIds.length ? -1 : itemStatesIconIds[state];
    }

    public int getDisabledIconId() {
        return disabledIconId;
    }

    public void setDisabledIconId(int disabledIconId) {
        this.disabledIconId = disabledIconId;
    }
}
