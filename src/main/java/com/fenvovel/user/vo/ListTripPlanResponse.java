/*
 * Response type with no fields or behaviour of its own beyond what BaseServiceResponse provides.
 */
package com.fenvovel.user.vo;

import com.fenvovel.foundation.vo.BaseServiceResponse;

public class ListTripPlanResponse extends BaseServiceResponse {
}
