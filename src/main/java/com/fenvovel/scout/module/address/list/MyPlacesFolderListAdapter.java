/*
 * Shows folder rows as "label (count)" in a list for AddressListActivity. The rows come from the
 * folderItemList extra that AddressListModel writes into the activity's Intent. That extra is
 * copied into the local list only in notifyDataSetChanged, so the row data changes only when it is
 * called after the model has run.
 */
package com.fenvovel.scout.module.address.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.vo.FolderUserItem;

import java.util.ArrayList;

public class MyPlacesFolderListAdapter extends BaseAdapter implements ListAdapter {

    private AddressListActivity owner;
    private ArrayList<FolderUserItem> folderUserItems = new ArrayList<FolderUserItem>();

    public MyPlacesFolderListAdapter(AddressListActivity owner) {
        this.owner = owner;
    }

    @Override
    public int getCount() {

        // An empty or null list reports zero rows.
        if (folderUserItems != null && !folderUserItems.isEmpty()) {
            return folderUserItems.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {

        // A position at or past the end returns null instead of throwing.
        if (folderUserItems != null && (position < folderUserItems.size())) {
            return folderUserItems.get(position);
        }

        return null;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so ids shift whenever the folder list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(owner);
        
        // For a position outside the list, the incoming convertView is returned unchanged, and it
        // may be null.
        if (folderUserItems != null && (position < folderUserItems.size())) {
            FolderUserItem item = folderUserItems.get(position);

            boolean needCreate = true;
            // A recycled view is reused only if it contains the folder item view; a view from
            // another row layout causes a fresh inflate.
            if (null != convertView) {
                View userItem = convertView.findViewById(R.id.addressList0FolderItem);
                if (null != userItem) {
                    needCreate = false;
                }
            }

            if (needCreate) {
                convertView = inflater.inflate(R.layout.address_list_folder_item_layout, null);
            }

            // TextView text in the row
            TextView txt = (TextView) convertView.findViewById(R.id.addressList0FolderItemTextView);
            StringBuilder displayText = new StringBuilder();
            // Example: a label of "Gym" with a count of 3 displays as "Gym (3)".
            displayText.append(item.getMarker().getLabel()).append(" (").append(item.getCount())
                       .append(")");
            txt.setText(displayText.toString());
            txt.setVisibility(View.VISIBLE);

            // The tag lets the owner's onItemClick tell folder rows apart from other rows.
            convertView.setTag(AddressListActivity.Tags.folderItem.name());
            // The listener is replaced on every bind, so a recycled row reports its current
            // position rather than the one from its earlier use.
            convertView.setOnClickListener(v -> owner.onItemClick(v, position));

        }
        return convertView;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void notifyDataSetChanged() {
        // Clearing first means a removed extra, as after a keyword search, leaves the adapter with
        // no folders.
        folderUserItems.clear();

        if (owner.getIntent().hasExtra(AddressListActivity.Keys.folderItemList.name())) {

            ArrayList<?> tempItems = owner.getIntent().getParcelableArrayListExtra(
                    AddressListActivity.Keys.folderItemList.name());
            if ( tempItems != null ) {
                // The cast is unchecked; the elements are assumed to be FolderUserItem, as the
                // model stores them.
                folderUserItems.addAll((ArrayList<FolderUserItem>)tempItems);
            }
        }
    }
}
