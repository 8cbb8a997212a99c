/*
 * Enum of entity service status constants, each holding an int code that value() returns.
 */
package com.fenvovel.entity.vo;

import com.fenvovel.foundation.util.EnumWithValue;

public enum EntityServiceStatus implements EnumWithValue
{
	ZeroResults(12204),
	InvalidRequest(12400),
	UnknownEntity(12404),
	UnknownError(12500),
	OK(12200),
	Updated(12301);

	private final int value;

	EntityServiceStatus(int value)
	{
		this.value = value;
	}


	public int value()
	{
		return value;
	}
}
