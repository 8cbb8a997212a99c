package app.renretor.util;

/**
 * Supplies the device property flags for one manufacturer or model (see DeviceQuirks).
 */
public interface SdkFlagProvider {
	long getFlags();
}
