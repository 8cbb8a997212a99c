/*
 * Renders rows for the candidate list: Entity items show their formatted address, QuerySuggestion
 * items their display label, and each row's id is its position.
 */
package com.fenvovel.scout.module.address.ac;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.QuerySuggestion;
import com.fenvovel.scout.util.AddressUtil;

import java.util.List;

class AddressCaptureListAdapter<E> extends BaseAdapter implements ListAdapter {

    private LayoutInflater inflater = null;

    private List<E> dataList = null;

    public AddressCaptureListAdapter(AddressCaptureListActivity activity, List<E> list) {
        dataList = list;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int index) {
        return dataList.get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        View sectionView;
        // A recycled view is reused only when it contains the list item view; otherwise a fresh
        // row is inflated without a parent.
        if (convertView == null || convertView.findViewById(R.id.addressCaptureList0Item) == null) {
            sectionView = inflater.inflate(2131492902, null);
        } else {
            sectionView = convertView;
        }

        if (null == sectionView) {
            return null;
        }

        TextView addressView = (TextView) sectionView.findViewById(R.id.addressCaptureList0ItemTextView);
        Object addressObject = dataList.get(index);
        // Items of any other type set no text, so a recycled row keeps the text it had.
        if (addressObject instanceof Entity) {
            addressView.setText(AddressUtil.formulateAddress(((Entity) addressObject).getAddress()));
        } else if (addressObject instanceof QuerySuggestion) {
            addressView.setText(((QuerySuggestion) addressObject).getDisplayLabel());
        }

        return sectionView;
    }
}
