package com.fenvovel.user.vo;

import com.fenvovel.foundation.vo.BaseServiceResponse;

/**
 * Encapsulates the service response object for the swap waypoint API.
 * 
 */
public class SwapWaypointResponse extends BaseServiceResponse
{

}
