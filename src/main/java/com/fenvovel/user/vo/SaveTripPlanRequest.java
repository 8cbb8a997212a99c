/*
 * Request type that adds no fields or behaviour to BaseUserRequest.
 */
package com.fenvovel.user.vo;

public class SaveTripPlanRequest extends BaseUserRequest {
}
