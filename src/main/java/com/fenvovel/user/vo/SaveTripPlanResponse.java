/*
 * Response type with no fields beyond those of BaseServiceResponse.
 */
package com.fenvovel.user.vo;

import com.fenvovel.foundation.vo.BaseServiceResponse;

public class SaveTripPlanResponse extends BaseServiceResponse {
}
