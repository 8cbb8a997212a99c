/*
 * Three connection states with fixed int codes: Offline is 10, Cellular is 11 and Wifi is 12.
 */
package com.fenvovel.foundation.vo;

public enum InternetConnectionType {
	 Offline(10),
	 Cellular(11),
	 Wifi(12);
	private final int value;

	private InternetConnectionType(int value) {
		this.value = value;
	}

	public int value() {
		return value;
	}

}
