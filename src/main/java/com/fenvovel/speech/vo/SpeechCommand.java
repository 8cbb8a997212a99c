/*
 * Commands a SpeechResponse can carry, sent by name in JSON and Parcels.
 */
package com.fenvovel.speech.vo;

public enum SpeechCommand
{
	DRIVE, SEARCH, MAP, RESUME, DRIVE_HOME, DRIVE_WORK, MAP_HOME, MAP_WORK;
}
