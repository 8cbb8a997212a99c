package com.fenvovel.user.group.vo;

/**
 * The request object for the list friends service.<br>
 */
public class GroupListFriendsRequest extends BaseGroupServiceRequest {
}
