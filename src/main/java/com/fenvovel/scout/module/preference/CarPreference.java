/*
 * A settings row for one car model from the map engine assets, showing the model's title, its icon
 * bitmap and a selection marker. The programmatic constructor and setCarMode both copy the title
 * and icon from the CarModel into the Preference and keep the model. onCreateView then reads those
 * values together with the selected and list-mode flags. setSelected and setCarMode call
 * notifyChanged so the row view is rebuilt with the new state.
 */
package com.fenvovel.scout.module.preference;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.asset.lib.MapEngineAsset;
import com.fenvovel.scout.asset.lib.MapEngineAsset.CarModel;

public class CarPreference extends Preference {	

	private CarModel carModel;
	private boolean isSelected;
	private boolean isListMode;
	
	/**
	 * Only this constructor sets the custom layout and a model; the XML constructors leave
	 * carModel null and rely on the layout attributes.
	 */
	public CarPreference(Context context, CarModel carModel, boolean isListMode) {
		super(context);
		this.setTitle(carModel.title);
		BitmapDrawable image = new BitmapDrawable(MapEngineAsset.getInstance().getModelBitmap(carModel.icon));
		this.setIcon(image);
		this.carModel = carModel;
		this.isListMode = isListMode;
		this.setLayoutResource(R.layout.car_preference_layout);
	}

	public CarPreference(Context context , AttributeSet attrs , int defStyle) {
		super(context, attrs, defStyle);
	}

	public CarPreference(Context context, AttributeSet attrs){
		super(context, attrs);
	}

	public CarModel getCarModel(){
		return carModel;
	}
	
	/**
	 * Stored so onCreateView can push it into the marker's selected state, which lets the marker's
	 * drawable show checked or unchecked.
	 */
	public void setSelected(boolean isSelected){
		this.isSelected = isSelected;		
		this.notifyChanged();
	}
	
	/**
	 * Reuses this row for another model in place, with the same steps as the constructor plus the
	 * selected flag.
	 */
	public void setCarMode(CarModel carModel,  boolean isSelected){
		this.setTitle(carModel.title);
		BitmapDrawable image = new BitmapDrawable(MapEngineAsset.getInstance().getModelBitmap(carModel.icon));
		this.setIcon(image);
		this.carModel = carModel;
		this.isSelected = isSelected;
		this.notifyChanged();
	}
	
	@Override
	protected View onCreateView(ViewGroup parent) {
		
		View view = super.onCreateView(parent);
		TextView tv = (TextView) view.findViewById(R.id.profile0CarPreferenceTextView);
		tv.setText(this.getTitle());
		
		ImageView selectLogo = (ImageView) view.findViewById(R.id.profile0CarPreferenceRadioView);
		selectLogo.setSelected(isSelected);
		// The marker is forced visible only in list mode; otherwise it keeps the visibility its
		// layout declares.
		if(isListMode){
			selectLogo.setVisibility(View.VISIBLE);
		}
		ImageView carLogo = (ImageView) view.findViewById(R.id.profile0CarPreferenceImageView);
		// Without an icon the image view keeps its layout default.
		if(this.getIcon() != null){
			carLogo.setImageDrawable(this.getIcon());
		}
		

		return view;
	}	
}
