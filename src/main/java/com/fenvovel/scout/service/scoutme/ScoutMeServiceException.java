package com.fenvovel.scout.service.scoutme;

/**
 * Any failure of a ScoutMe call (network, server reply, JSON), wrapped.
 */
public class ScoutMeServiceException extends Exception {

    private static final long serialVersionUID = 1L;

    public ScoutMeServiceException(Throwable cause) {
        super(cause);
    }
}
