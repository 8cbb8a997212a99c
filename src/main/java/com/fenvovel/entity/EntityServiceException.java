package com.fenvovel.entity;

/**
 * <code>EntityServiceException</code> will be thrown if there is any service level 
 * error occurred, or there is something wrong at client's end.
 * 
 */
public class EntityServiceException extends Exception
{
    /**
     * Only constructor; every failure is reported through a wrapped cause.
     */
    public EntityServiceException(Throwable cause) {
    	super(cause);
    }
}
