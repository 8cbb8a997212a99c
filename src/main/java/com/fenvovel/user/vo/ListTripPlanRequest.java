/*
 * Request type with no fields or behaviour of its own beyond what BaseUserRequest provides.
 */
package com.fenvovel.user.vo;

public class ListTripPlanRequest extends BaseUserRequest {
}
