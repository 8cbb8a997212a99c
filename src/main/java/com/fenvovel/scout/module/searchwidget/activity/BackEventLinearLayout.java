/*
 * A LinearLayout that catches the back key before the input method sees it and reports it to a
 * single listener.
 */
package com.fenvovel.scout.module.searchwidget.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.LinearLayout;

/**
 * This class supplement LinearLayout to supply back event by key.
 */
public class BackEventLinearLayout extends LinearLayout {
	
	private BackEventListener listener;

	public BackEventLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setBackEventListener(BackEventListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		// Back is consumed even with no listener set, so neither the input method nor super sees
		// it; other keys pass through. One press gives onBackEvent(false) on key down and
		// onBackEvent(true) on key up; any action other than up counts as false.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (listener != null) {
				if (event.getAction() == KeyEvent.ACTION_UP){
					listener.onBackEvent(true);
				} else {
					listener.onBackEvent(false);
				}
			}

			return true;
		} else {
			return super.dispatchKeyEventPreIme(event);
		}
	}
	
	public interface BackEventListener {
		
		void onBackEvent(boolean keyUp);
	}
}
