/*
 * Abstract search request: query text, ranking key, paging offset and limit, and the location to
 * search around.
 */
package com.fenvovel.data.api;

import com.fenvovel.foundation.vo.LatLon;

public abstract class SearchAction implements Action {
  public abstract String queryString();
  public abstract String rankBy();
  public abstract int offset();
  public abstract int limit();
  public abstract LatLon location();
}
