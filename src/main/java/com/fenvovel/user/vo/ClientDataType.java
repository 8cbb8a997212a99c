package com.fenvovel.user.vo;

/**
 * Type field of a imported client data file, read back by name from the server's JSON and from parcels. The app names none of its values, so none is declared here.
 */
public enum ClientDataType {

}
