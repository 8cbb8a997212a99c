/*
 * Detects a secret sequence of touches on a view by mapping each touch to one of nine regions and
 * matching them in order against the configured sequence. Progress lives in currentKeyIndex and
 * lastTouchTime between onTouch calls. It resets on a wrong region or after a pause of more than
 * one second, and the listener fires when the whole sequence matches.
 */
package com.fenvovel.scout.util;

import android.view.MotionEvent;
import android.view.View;

import java.util.Vector;

public class SecretKeyTrigger implements View.OnTouchListener {
	private Vector<CLICK_AREA>				secretKeyTriggers;
	private SecretKeyTriggerListener		listener;
	/**
	 * The first index is the horizontal fifth and the second the vertical fifth of the view. The
	 * outer fifths on each axis are edge regions, and the inner three fifths all count as MIDDLE.
	 */
	private static CLICK_AREA[][]			area_map	= {
			{
					CLICK_AREA.LEFT_TOP,
					CLICK_AREA.LEFT_MIDDLE,
					CLICK_AREA.LEFT_MIDDLE,
					CLICK_AREA.LEFT_MIDDLE,
					CLICK_AREA.LEFT_BOTTOM },
			{
					CLICK_AREA.MIDDLE_TOP,
					CLICK_AREA.MIDDLE_MIDDLE,
					CLICK_AREA.MIDDLE_MIDDLE,
					CLICK_AREA.MIDDLE_MIDDLE,
					CLICK_AREA.MIDDLE_BOTTOM },
			{
					CLICK_AREA.MIDDLE_TOP,
					CLICK_AREA.MIDDLE_MIDDLE,
					CLICK_AREA.MIDDLE_MIDDLE,
					CLICK_AREA.MIDDLE_MIDDLE,
					CLICK_AREA.MIDDLE_BOTTOM },
			{
					CLICK_AREA.MIDDLE_TOP,
					CLICK_AREA.MIDDLE_MIDDLE,
					CLICK_AREA.MIDDLE_MIDDLE,
					CLICK_AREA.MIDDLE_MIDDLE,
					CLICK_AREA.MIDDLE_BOTTOM },
			{
					CLICK_AREA.RIGHT_TOP,
					CLICK_AREA.RIGHT_MIDDLE,
					CLICK_AREA.RIGHT_MIDDLE,
					CLICK_AREA.RIGHT_MIDDLE,
					CLICK_AREA.RIGHT_BOTTOM } };
	private long							lastTouchTime				= -1;
	private int								currentKeyIndex				= 0;

	public enum CLICK_AREA {
		LEFT_TOP,
		LEFT_MIDDLE,
		LEFT_BOTTOM,
		MIDDLE_TOP,
		MIDDLE_MIDDLE,
		MIDDLE_BOTTOM,
		RIGHT_TOP,
		RIGHT_MIDDLE,
		RIGHT_BOTTOM
	};
	
	public SecretKeyTrigger(Vector<CLICK_AREA> secretKeyTriggers, SecretKeyTriggerListener listener){
		this.secretKeyTriggers = secretKeyTriggers;
		this.listener = listener;
	}

	private CLICK_AREA calculateAreaCode(int width, int height, int x, int y) {
		// Points on or beyond the bounds, including 0, map to LEFT_TOP, which also keeps both
		// computed indexes within 0..4.
		if (x >= width || y >= height || x <= 0 || y <= 0) {
			return CLICK_AREA.LEFT_TOP;
		}
		// For example, width 500 and x 250 give ceil(2.5) - 1 = 2, a MIDDLE column, while x 100
		// gives ceil(1.0) - 1 = 0, the LEFT column.
		int xCode = (int) (Math.ceil(x * 1.0 * area_map.length / width) - 1);
		int yCode = (int) (Math.ceil(y * 1.0 * area_map.length / height) - 1);
		return area_map[xCode][yCode];
	}

	@Override
	public boolean onTouch(final View v, MotionEvent event) {
		long currentTime = System.currentTimeMillis();
		// More than 1000 ms since the previous event restarts matching from the first key.
		if (currentTime - lastTouchTime > 1000) {
			currentKeyIndex = 0;
		}
		lastTouchTime = currentTime;

		CLICK_AREA area = calculateAreaCode(v.getWidth(), v.getHeight(),
				(int) event.getX(), (int) event.getY());

		// Every MotionEvent is compared, including moves and lifts, not only touch-downs. The
		// sequence must be non-empty because elementAt is read at index 0.
		if (secretKeyTriggers.elementAt(currentKeyIndex) == area) {
			currentKeyIndex++;
		} else {
			// A wrong region drops all progress; this touch is not re-tested as a possible first
			// key.
			currentKeyIndex = 0;
		}

		if (currentKeyIndex == secretKeyTriggers.size()) {
			listener.onSecretKeyTriggered();
			currentKeyIndex = 0;
		}
		return false; // return false, to allow other touch listener continue its
						// work
	}
}
