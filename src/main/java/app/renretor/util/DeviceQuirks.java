/*
 * Computes one bit set of device flags once, when the class loads, after logging the build
 * properties. The value starts at 0, is replaced by a manufacturer entry and then by a model
 * entry, so a model match wins. supportsFlag tests bits against the result.
 */
package app.renretor.util;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Device property flags chosen by manufacturer and model.</p>
 */
public final class DeviceQuirks {
	private static long flags;

	static {
		AppLog.debug("Build.VERSION.CODENAME = " + Build.VERSION.CODENAME);
		AppLog.debug("Build.VERSION.RELEASE = " + Build.VERSION.RELEASE);
		AppLog.debug("Build.VERSION.SDK_INT = " + Build.VERSION.SDK_INT);
		AppLog.debug("Build.DEVICE = " + Build.DEVICE);
		AppLog.debug("Build.DISPLAY = " + Build.DISPLAY);
		AppLog.debug("Build.MODEL = " + Build.MODEL);
		AppLog.debug("Build.MANUFACTURER = " + Build.MANUFACTURER);

		Map<String, SdkFlagProvider> modelFlags = new HashMap<String, SdkFlagProvider>();
		Map<String, SdkFlagProvider> manufacturerFlags = new HashMap<String, SdkFlagProvider>();
		manufacturerFlags.put("samsung", new SdkFlagProvider() {
			@Override
			public long getFlags() {
				// Samsung devices get 3 before KitKat and 1 from KitKat on.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
					return 3L;
				}
				return 1L;
			}
		});

		// set default device properties
		flags = 0;

		// override by manufacturer
		SdkFlagProvider prov = manufacturerFlags.get(Build.MANUFACTURER);
		if (prov != null) flags = prov.getFlags();

		// override by model name
		prov = modelFlags.get(Build.MODEL);
		if (prov != null) flags = prov.getFlags();

		AppLog.debug("DeviceProperty: " + flags);
	}

	/**
	 * True if any bit of flag is also set in flags. With flags 3, supportsFlag(2) is true; with
	 * flags 1 it is false.
	 */
	public static boolean supportsFlag(long flag) {
		return ((flag & flags) != 0);
	}
}
