/*
 * Mutable holder for route-logging attributes. The LogshedManager singleton owns one instance, and
 * every caller of its getter shares it.
 */
package com.fenvovel.scout.log;

public class LogshedRouteSettings
{
    private LogshedConstants.RouteTriggerType trigger;
    private LogshedConstants.RouteDeviationCause deviationCause;
    private boolean etaShared;
    private LogshedConstants.RouteDestinationType routeDestinationType;


    public LogshedConstants.RouteTriggerType getTrigger()
    {
        return trigger;
    }

    public LogshedConstants.RouteDeviationCause getDeviationCause()
    {
        return deviationCause;
    }

    public boolean isEtaShared()
    {
        return etaShared;
    }

    public void setTrigger(LogshedConstants.RouteTriggerType trigger)
    {
        this.trigger = trigger;
    }

    public void setDeviationCause(LogshedConstants.RouteDeviationCause deviationCause)
    {
        this.deviationCause = deviationCause;
    }


    public LogshedConstants.RouteDestinationType getRouteDestinationType()
    {
        return routeDestinationType;
    }

    /**
     * Accepts null. LogshedManager.logEventsForRouteSettings sets only ADDRESS or POI here and
     * leaves the value unchanged for any other entity type.
     */
    public void setRouteDestinationType(LogshedConstants.RouteDestinationType routeDestinationType)
    {
        this.routeDestinationType = routeDestinationType;
    }
}
