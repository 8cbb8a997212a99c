/*
 * Checked exception that carries the underlying cause of a user service failure.
 */
package com.fenvovel.user;

public class UserServiceException extends Exception {

    public UserServiceException(Throwable e) {
        super(e);
    }
}
