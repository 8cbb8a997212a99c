/*
 * Supplies a list with the navigation POI categories, read once from EntityServiceAsset when the
 * adapter is built, with one row each showing the category's icon and label. setMapColor stores
 * the day or night mode and asks the list to redraw. getView then sets the row's separator,
 * background, padding and text color for that mode. Until a color is set, rows keep their layout
 * defaults.
 */
package com.fenvovel.scout.module.nav.movingmap;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.map.engine.GLMapSurfaceView.MapColor;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.data.vo.CategoryNode;

import java.util.ArrayList;

/**
 * MovingMapFindAdapter provides the list of POI categories shown on the moving map
 * 
 **/
class MovingMapFindAdapter extends BaseAdapter implements ListAdapter {

	private MovingMapActivity activity;
	private ArrayList<CategoryNode> navPoiCats;
	private MapColor mapColor;
	
	MovingMapFindAdapter(MovingMapActivity activity){
		this.activity = activity;
        // Loaded only here; getCount and getItem read this same list for the adapter's lifetime.
        navPoiCats = EntityServiceAsset.getInstance().getCategories(EntityServiceAsset.JsonCategoryRes.nav);
	}
	@Override
	public int getCount() {
		return navPoiCats.size();
	}

	@Override
	public Object getItem(int position) {
		return navPoiCats.get(position);
	}

	void setMapColor(MapColor mapColor){
		this.mapColor = mapColor;
		this.notifyDataSetChanged();
	}
	
	@Override
	public long getItemId(int position) {
		// The position doubles as the id, since the category list never changes after
		// construction.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
    	// A recycled view is reused only if it has this row's icon view; any other view gets a
    	// fresh inflate.
    	if(view==null || view.findViewById(R.id.movingMap0Find0ItemImageView)==null){
    		view = this.activity.getLayoutInflater().inflate(
    				R.layout.movingmap_0_find_0_item, null);
    	}
    	
		CategoryNode categoryNode = navPoiCats.get(position);
		// Turns the category's icon name into a drawable id at runtime; Android returns 0 when no
		// drawable has that name.
		int icon = activity.getResources().getIdentifier(categoryNode.getIcon(), "drawable", activity.getPackageName());
		
		ImageView iconView = (ImageView) view.findViewById(R.id.movingMap0Find0ItemImageView);
		TextView labelView = (TextView) view.findViewById(R.id.movingMap0Find0ItemTextView);
		
		iconView.setImageResource(icon);
		labelView.setText(categoryNode.getLabel());

		if(mapColor!=null){
			// Selected marks the night look for selector drawables: true for any color other than
			// day.
			iconView.setSelected(mapColor!=MapColor.day);
			view.findViewById(R.id.movingMap0Find0ItemSeparatorView).setSelected(mapColor!=MapColor.day);
			
			view.findViewById(R.id.movingMap0Find0ItemContainerView).
				setBackgroundResource(
						mapColor==MapColor.day?
								R.drawable.map_cell_selector_background: 
								R.drawable.map_night_cell_selector_background);  
			// Setting a background resource can replace the view's padding with the drawable's, so
			// the common padding is set again afterwards.
			view.findViewById(R.id.movingMap0Find0ItemContainerView).
				setPadding(
					activity.getResources().getDimensionPixelSize(R.dimen.adapter_common_padding),
					activity.getResources().getDimensionPixelSize(R.dimen.adapter_common_padding),
					activity.getResources().getDimensionPixelSize(R.dimen.adapter_common_padding),
					activity.getResources().getDimensionPixelSize(R.dimen.adapter_common_padding)
						);
				
			labelView.setTextColor(mapColor==MapColor.day?
								activity.getResources().getColor(R.color.map_cell_title_text):activity.getResources().getColor(R.color.map_cell_night_title_text));
		}
		
		return view;
	}
}
