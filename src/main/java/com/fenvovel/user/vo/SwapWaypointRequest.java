package com.fenvovel.user.vo;

/**
 * Encapsulates the service request object for the swap waypoint api.
 *
 */
public class SwapWaypointRequest extends BaseUserRequest
{

}
