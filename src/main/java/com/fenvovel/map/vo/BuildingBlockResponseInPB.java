package com.fenvovel.map.vo;

import com.fenvovel.foundation.vo.BaseServiceResponse;

/**
 * Service response type adding no members to BaseServiceResponse.
 */
public class BuildingBlockResponseInPB extends BaseServiceResponse {

}
