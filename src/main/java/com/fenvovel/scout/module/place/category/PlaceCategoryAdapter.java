/*
 * Adapts the direct children of one CategoryNode to list rows, and setParentCategory lets the
 * activity switch between the full level and a filtered result node. Each row shows the child's
 * label and shows an indicator only when that child has children of its own. Each row also carries
 * its node as the view tag, for the click handler.
 */
package com.fenvovel.scout.module.place.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.vo.CategoryNode;

class PlaceCategoryAdapter extends BaseAdapter implements ListAdapter {

    private CategoryNode parentCat;

    private LayoutInflater inflater;
    
    public PlaceCategoryAdapter(PlaceCategoryActivity activity, CategoryNode parentCat) {
        this.inflater = LayoutInflater.from(activity);
        this.parentCat = parentCat;
    }

    /**
     * Callers must follow this with notifyDataSetChanged for the list to redraw, as onTextChanged
     * does.
     */
    public void setParentCategory(CategoryNode parentCat) {
        this.parentCat = parentCat;
    }
    
    /**
     * Count and items are read from the current parent's children on each call, so they follow
     * whichever parent was set last.
     */
    public int getCount() {
        return parentCat.getChildren().size();
    }

    public Object getItem(int position) {
        return parentCat.getChildren().get(position);
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(int position, View view, ViewGroup parent)
    {
        View newView = view;
        // A recycled view is reused only when it contains the category row's root view; otherwise
        // a new row is inflated without a parent.
        if(newView == null || newView.findViewById(R.id.placeCategory0Item) == null) {
            newView = inflater.inflate(2131493149, 
                null);
        }
        
        TextView nameText = (TextView) newView.findViewById(R.id.placeCategory0ItemNameView);
        CategoryNode node = parentCat.getChildren().get(position);
        nameText.setText(node.getLabel());
        
        ImageView indicator = 
            (ImageView) newView.findViewById(R.id.placeCategory0ChildrenIndicator);
        
        if (node.getChildren() != null && !node.getChildren().isEmpty()) {
            indicator.setVisibility(View.VISIBLE);
        } else {
            indicator.setVisibility(View.GONE);
        }
        
        // The tag is how onItemClick gets back the node for this row.
        newView.setTag(node);
        return newView;
    }
}
