/*
 * A preference row whose view, when it has a summary, sends a tap back through the hosting
 * ProfileActivity's preference click handling and opens a context menu on a long press. It assumes
 * the view's context is an Activity, and for taps a ProfileActivity, and casts to them.
 */
package com.fenvovel.scout.module.preference;

import android.app.Activity;
import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.fenvovel.scout.module.preference.profile.ProfileActivity;

public class ContextMenuPreference extends Preference implements View.OnClickListener, View.OnLongClickListener{

	public ContextMenuPreference(Context context , AttributeSet attrs , int defStyle) {
		super(context, attrs, defStyle);
	}

	public ContextMenuPreference(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public ContextMenuPreference(Context context){
		super(context);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {	
		
		View view = super.onCreateView(parent);		
		// Rows without a summary get no listeners, so they keep the default preference click
		// behaviour.
		if(this.getSummary() != null){
			// The key is kept on the view itself, so code that is given only the View, such as the
			// forwarded context menu callback, can read it back.
			view.setTag(2131821498, this.getKey());
			view.setOnClickListener(this);
			view.setOnLongClickListener(this);
		}
		
		return view;
	}

	@Override
	public boolean onLongClick(View view) {
		Activity activity = (Activity) view.getContext();
		// The view is registered at long-press time and the menu is opened at once; returning true
		// consumes the press so no click follows.
		activity.registerForContextMenu(view);
		view.showContextMenu();
		return true;
	}

	@Override
	public void onClick(View view) {		
		ProfileActivity activity = (ProfileActivity) view.getContext();
		activity.onPreferenceTreeClick(this);
	}	
}
