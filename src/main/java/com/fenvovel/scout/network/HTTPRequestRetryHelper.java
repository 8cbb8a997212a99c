/*
 * Decides whether a failed HTTP request should be re-issued, using a fixed table from status code
 * to retry limit and one attempt counter. Callers pass the response status to retryRequest and
 * call increaseRetryCounter after each retry; every status shares the same counter.
 */
package com.fenvovel.scout.network;

import java.util.HashMap;
import java.util.Map;

public class HTTPRequestRetryHelper {
    private Map<Integer/**status **/, RequestRetryResponseConfig> retryTimesMap = new HashMap<>();
    /**
     * Only increaseRetryCounter changes this, and only upward.
     */
    private int requestRetryCount = 0;

    public HTTPRequestRetryHelper() {
        retryTimesMap.put(408, new RequestRetryResponseConfig(3, 500));
        retryTimesMap.put(504, new RequestRetryResponseConfig(3, 500));
        retryTimesMap.put(500, new RequestRetryResponseConfig(2, 500));
        retryTimesMap.put(404, new RequestRetryResponseConfig(2, 500));
        retryTimesMap.put(401, new RequestRetryResponseConfig(2, 500));
    }

    /**
     * The http status need to re-try .
     *
     * @param status the response status.
     * @return the status should re-try or not.
     */
    public boolean retryRequest(int status) {
        // A status not in the table never retries. For 408 (limit 3), counts 0, 1 and 2 answer
        // true and 3 answers false.
        if (retryTimesMap.get(status) != null && requestRetryCount < retryTimesMap.get(status).getRetryNo()) {
            return true;
        }
        return false;

    }

    public void increaseRetryCounter() {
        requestRetryCount++;
    }
}
