/*
 * Mutable holder for the action, list count and status of a delete-favorite log entry, all taken
 * from LogshedConstants; unset fields read as null, or as 0 for the count.
 */
package com.fenvovel.scout.log;

public class LogshedDeleteFavoriteSettings {
    private LogshedConstants.PersonalDataActionType action;
    private int numberOfList;
    private LogshedConstants.StatusType status;

    public LogshedConstants.PersonalDataActionType getAction() {
        return action;
    }

    public void setAction(LogshedConstants.PersonalDataActionType action) {
        this.action = action;
    }

    public int getNumberOfList() {
        return numberOfList;
    }

    /**
     * The count is stored as given, with no range check.
     */
    public void setNumberOfList(int numberOfList) {
        this.numberOfList = numberOfList;
    }

    public LogshedConstants.StatusType getStatus() {
        return status;
    }

    public void setStatus(LogshedConstants.StatusType status) {
        this.status = status;
    }
}
