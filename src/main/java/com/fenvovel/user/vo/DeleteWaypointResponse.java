/*
 * Adds no fields or methods to the base service response, giving a distinct response type.
 */
package com.fenvovel.user.vo;

import com.fenvovel.foundation.vo.BaseServiceResponse;

public class DeleteWaypointResponse extends BaseServiceResponse
{
}
