/*
 * Picks a table of camera declination values, one per zoom level, from the screen's longer side
 * and orientation. Every size and orientation constant holds the same 17-entry table, from -47 at
 * the low indexes to -89 at the top. junction holds a single -60 entry and is never returned by
 * the size lookup.
 */
package com.fenvovel.scout.module.nav.movingmap;

import com.fenvovel.scout.context.ScoutContextHelper;

/**
 * Camera declination enumeration. The angles are the declinations of
 * cameras per zoom level, chosen by screen size and orientation.
 */
public enum MovingMapCameraDeclination {
	junction(new double[] { -60 }),tinyLandscape(new double[] { -47, -47, -47, -47, -47, -47.5, -50, -52.5, -55, -57.5, -60, -89, -89, -89, -89, -89, -89,}), smallLandscape(
			new double[] { -47, -47, -47, -47, -47, -47.5, -50, -52.5, -55, -57.5, -60, -89, -89, -89, -89, -89, -89, }), mediumLandscape(
			new double[] { -47, -47, -47, -47, -47, -47.5, -50, -52.5, -55, -57.5, -60, -89, -89, -89, -89, -89, -89, }), largeLandscape(
			new double[] { -47, -47, -47, -47, -47, -47.5, -50, -52.5, -55, -57.5, -60, -89, -89, -89, -89, -89, -89, }), xlargeLandscape(
			new double[] { -47, -47, -47, -47, -47, -47.5, -50, -52.5, -55, -57.5, -60, -89, -89, -89, -89, -89, -89, }),

	tinyPortrait(new double[] { -47, -47, -47, -47, -47, -47.5, -50, -52.5, -55, -57.5, -60, -89, -89, -89, -89, -89, -89, }), smallPortrait(
			new double[] { -47, -47, -47, -47, -47, -47.5, -50, -52.5, -55, -57.5, -60, -89, -89, -89, -89, -89, -89, }), mediumPortrait(
			new double[] { -47, -47, -47, -47, -47, -47.5, -50, -52.5, -55, -57.5, -60, -89, -89, -89, -89, -89, -89, }), largePortrait(
			new double[] { -47, -47, -47, -47, -47, -47.5, -50, -52.5, -55, -57.5, -60, -89, -89, -89, -89, -89, -89, }), xlargePortrait(
			new double[] { -47, -47, -47, -47, -47, -47.5, -50, -52.5, -55, -57.5, -60, -89, -89, -89, -89, -89, -89, }),

	;

	private double[] value;

	MovingMapCameraDeclination(double[] value) {
		this.value = value;
	}

	/**
	 * Returns the enum's own array, so a write into it changes the table for every later use.
	 */
	public double[] value() {
		return value;
	}

	/**
	 * calculate the declination based on screen height/width
	 */
	public static MovingMapCameraDeclination getDeclination() {
		// Reads the screen size from the app info and uses the width/height lookup below.
		return getDeclination(ScoutContextHelper.getInstance()
				.getScoutAppInfo().getScreenWidth(),
				ScoutContextHelper.getInstance().getScoutAppInfo()
						.getScreenHeight());
	}

	/**
	 * calculate camera decline from screen size
	 * 
	 * @param width
	 * @param height
	 */
	public static MovingMapCameraDeclination getDeclination(int width, int height) {
		// Only the longer side picks the size class. Example: 720×1280 gives 1280, which is ≤1280
		// and portrait, so largePortrait; 1080×1920 gives xlargePortrait. A square screen is not
		// width<height, so it counts as landscape.
		int iMax = Math.max(width, height);
		boolean portrait = width < height;
		if (iMax <= 400) {
			return portrait ? tinyPortrait : tinyLandscape;
		} else if (iMax <= 480) {
			return portrait ? smallPortrait : smallLandscape;
		} else if (iMax <= 854) {
			return portrait ? mediumPortrait : mediumLandscape;
		} else if (iMax <= 1280) {
			return portrait ? largePortrait : largeLandscape;
		} else {
			return portrait ? xlargePortrait : xlargeLandscape;
		}

	}
}
