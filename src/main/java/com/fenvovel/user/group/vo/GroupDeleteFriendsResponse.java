/*
 * Response to deleting friends; it adds nothing to the base response.
 */
package com.fenvovel.user.group.vo;

import com.fenvovel.foundation.vo.BaseServiceResponse;

public class GroupDeleteFriendsResponse extends BaseServiceResponse {
}
