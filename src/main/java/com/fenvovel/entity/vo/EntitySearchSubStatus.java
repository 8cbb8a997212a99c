/*
 * Enum of search sub-statuses, each tied to an int code, with valueOf(int) mapping a code back to
 * its constant.
 */
package com.fenvovel.entity.vo;

public enum EntitySearchSubStatus
{
	ADDRESS_EXACTLY(12221),
	ADDRESS_LATLON(12222),
	ADDRESS_MULTI(12220),
	POI_AIRPORT(12235),
	POI_BY_DEFAULT_LOC(12230),
	POI_BY_USER_INPUT(12231),
	POI_LANDMARK(12232),
	SUGGESTIONS(12240),
	UNKNOWN(12299);
	private final int value;

	private EntitySearchSubStatus(int value)
	{
		this.value = value;
	}

	public int value()
	{
		return value;
	}

	/**
	 * Overloads the built-in valueOf(String); a String argument still gets the name lookup, and an
	 * int gets this code lookup.
	 */
	public static EntitySearchSubStatus valueOf(int value)
	{
		switch (value)
		{
			case 12221:
				return EntitySearchSubStatus.ADDRESS_EXACTLY;
			case 12222:
				return EntitySearchSubStatus.ADDRESS_LATLON;
			case 12220:
				return EntitySearchSubStatus.ADDRESS_MULTI;

			case 12235:
				return EntitySearchSubStatus.POI_AIRPORT;
			case 12230:
				return EntitySearchSubStatus.POI_BY_DEFAULT_LOC;
			case 12231:
				return EntitySearchSubStatus.POI_BY_USER_INPUT;
			case 12232:
				return EntitySearchSubStatus.POI_LANDMARK;

			case 12240:
				return EntitySearchSubStatus.SUGGESTIONS;
			// default shares the UNKNOWN branch, so any unlisted code, such as 0, yields UNKNOWN
			// instead of throwing, while valueOf(12231) gives POI_BY_USER_INPUT.
			default:
			case 12299:
				return EntitySearchSubStatus.UNKNOWN;
		}
	}
}
