/*
 * Kinds of audio an Audio item can be tagged with, stored by name.
 */
package com.fenvovel.speech.vo;

public enum AudioType
{
	ENTITY,
	NUMBER,
	STREET,
	CITY,
	STATE;
}
