/*
 * Names the pronunciation dictionaries and ties each one to the lower-case name given to its
 * constructor, which toString returns and fromString looks up.
 */
package com.fenvovel.speech.tts;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum DictionaryType
{

	BASE(""),
	ENTITY("entity"),
	STREET("street"),
	CITY("city"),
	STATE("state"),
	CHAT("chat");

	private String dictionaryName;

	private static final Map<String, DictionaryType> STRING_TO_ENUM;
	static
	{
		Map<String, DictionaryType> mapping = new HashMap<String, DictionaryType>();
		DictionaryType[] dicts = DictionaryType.values();
		for (DictionaryType dic : dicts)
		{
			mapping.put(dic.toString(), dic);
		}
		STRING_TO_ENUM = Collections.unmodifiableMap(mapping);
	}

	DictionaryType(String name)
	{
		this.dictionaryName = name;
	}

	/**
	 * The lookup keys are the toString values, not the enum names, so fromString("city") gives
	 * CITY while fromString("CITY") or null throws IllegalArgumentException.
	 */
	public static DictionaryType fromString(String dic)
	{
		DictionaryType result = STRING_TO_ENUM.get(dic);
		if (result == null)
		{
			throw new IllegalArgumentException("Unknown dictionary Type: " + dic);
		}
		else
		{
			return result;
		}
	}

	@Override
	public String toString()
	{
		return dictionaryName;
	}
}
