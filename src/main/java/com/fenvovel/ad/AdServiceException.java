/*
 * Checked exception that wraps whatever failure an ad service call hit.
 */
package com.fenvovel.ad;

public class AdServiceException extends Exception {
    public AdServiceException(Throwable throwable) {
        super(throwable);
    }
}
