/*
 * Records the head unit's device type and derives a vendor string from it, which is also saved to
 * the user profile. setDeviceType first applies one screen config, and only an 'L' code switches
 * to the other.
 */
package com.fenvovel.lahaina.model;

import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.spi.SPIUtil;

public class HeadUnitInfo {
	private String vendor;
	private String deviceType;
	private String bluetoothAddress;

	public HeadUnitInfo (){
		vendor = "vendor-unknown";
		deviceType = "";
	}

	public void setDeviceType(String dt) {
		ScreenConfigManager.getInstance().setToyotaConfig();
		// A null or short type is only logged; the vendor falls back to vendor-unknown and the
		// type is still stored as given.
		if(null == dt || 7 > dt.length()) {
			SPIUtil.log("HeadUnit", "invalid device type");
		}
		this.setVendor(getVendorFromDeviceType(dt));
		this.deviceType= dt;
	}

	public void setBluetoothAddress(String bluetoothAddress) {
		this.bluetoothAddress = bluetoothAddress;
	}

	private String getVendorFromDeviceType(String dt) {
		String toyota = "toyota-lahaina";
		String lexus = "lexus-lahaina";
		String ret="vendor-unknown";

		// do-while(false) acts as a breakable block; the seventh character decides the vendor, so
		// "ABCDEFT" gives the 'T' vendor.
		do {
			if(null == dt || 7 > dt.length()) {
				break;
			}

			if('T' == dt.charAt(6)) {
				ret = toyota;
				break;
			}

			if('L' == dt.charAt(6)) {
				ScreenConfigManager.getInstance().setLexusConfig();
				ret = lexus;
				break;
			}

			SPIUtil.log("HeadUnit", "unrecognized device type : " + dt);
		} while(false);

		return ret;
	}

	public String getVendor() {
		return vendor;
	}

	private void setVendor(String vendor) {
		UserProfileDao.getInstance().setAutoMaker(vendor);
		this.vendor = vendor;
	}
}
