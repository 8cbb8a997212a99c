/*
 * Two fixed trip option flags: the no-argument constructor marks dashboard origin with stops
 * allowed, while the other takes the stop flag and marks the options as not from the dashboard.
 */
package com.fenvovel.lahaina.model;

public class TripOptionModel
{

    public final boolean disableAddStop;

    public final boolean isFromDashboard;

    public TripOptionModel(boolean disableAddStop)
    {
        this.disableAddStop = disableAddStop;
        isFromDashboard = false;
    }

    public TripOptionModel()
    {
        disableAddStop = false;
        isFromDashboard = true;
    }

}
