/*
 * Adds no fields or methods to the base user request, giving a distinct request type.
 */
package com.fenvovel.user.vo;

public class DeleteWaypointRequest extends BaseUserRequest
{
}
