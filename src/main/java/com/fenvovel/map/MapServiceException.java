package com.fenvovel.map;

/**
 * MapServiceException is thrown when a service error occurs during processing the request of the sub module, such as networkService for a network service error.
 * 
 */
public class MapServiceException extends Exception {
	
	/**
	 * Carries a message only.
	 */
	public MapServiceException(String errorMessage ) {
		super(errorMessage);
	}
	
	/**
	 * Keeps the underlying failure as the cause.
	 */
	public MapServiceException(Throwable e ) {
		super(e);
	}
}
