package com.fenvovel.scout.network;

/**
 * The no-argument constructor keeps the defaults of 2 retries and 500 ms delay.
 */
public class RequestRetryResponseConfig {
    //numbers of request should be re-issued
    private int retryNo = 2;
    //delay time in milliseconds
    private int retryDelay = 500;

    public RequestRetryResponseConfig() {
    }

    public RequestRetryResponseConfig(int retryNo, int retryDelay) {
        this.retryNo = retryNo;
        this.retryDelay = retryDelay;
    }

    public int getRetryNo() {
        return retryNo;
    }
}
