/*
 * A settings row that shows its title, an optional badge label and a summary line, filling these
 * views from its fields each time the row view is created. The setters change the badge state and
 * call notifyChanged so the list rebuilds the row and picks up the new values.
 */
package com.fenvovel.scout.module.preference;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;

public class BadgePreference extends Preference {

	/**
	 * Badge visibility read when the view is built; false until a setter runs.
	 */
	private boolean isVisible;
	private String badgeLabel;
	
	public BadgePreference(Context context , AttributeSet attrs , int defStyle) {
		super(context, attrs, defStyle);
	}

	public BadgePreference(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public BadgePreference(Context context){
		super(context);
	}
	
	public void setBadgeVisible(boolean isVisible){
		this.isVisible = isVisible;		
		notifyChanged();
	}
	
	/**
	 * Passing null clears the stored label, so the badge then shows whatever text its layout gives
	 * it.
	 */
	public void setBadgeVisible(boolean isVisible, String badgeLabel){
		this.isVisible = isVisible;
		this.badgeLabel = badgeLabel;
		notifyChanged();
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {	
		View view = super.onCreateView(parent);
		TextView tv = (TextView) view.findViewById(R.id.profile0badgePreference0Text);
		if(tv != null){
			tv.setText(this.getTitle());
		}
		
		// The title and badge views are optional in the layout; a missing one is simply skipped.
		tv = (TextView) view.findViewById(R.id.profile0badgePreference0PersonalBadge);
		if(tv != null){
			if(this.badgeLabel != null){
				tv.setText(this.badgeLabel);
			}
			tv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
		}
	
		tv = (TextView) view.findViewById(R.id.profile0badgePreference0Desc);
		// A null or empty summary hides the description line instead of leaving a blank gap in the
		// row.
		if(this.getSummary() != null && this.getSummary().length() > 0){
			tv.setVisibility(View.VISIBLE);
			tv.setText(getSummary());
		}else{
			tv.setVisibility(View.GONE);
		}
		
		return view;
	}	
}
