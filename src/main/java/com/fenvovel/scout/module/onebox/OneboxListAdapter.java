/*
 * Supplies the rows of the onebox suggestion list. Items are not passed in: notifyDataSetChanged
 * copies them from the suggestionItems extra of the owner activity's intent, so whoever updates
 * that extra must call it afterwards. getView recycles or inflates a row, resets it, and fills the
 * icon, main line and description according to the suggestion type. setViewValues then bolds the
 * first case-insensitive match of the intent's searchTerm extra in one of the two lines.
 */
package com.fenvovel.scout.module.onebox;

import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.data.vo.Contact;
import com.fenvovel.scout.util.AddressUtil;

import java.util.ArrayList;

class OneboxListAdapter extends BaseAdapter implements ListAdapter {
    /**
     * Local copy of the intent's suggestion list, replaced on each notifyDataSetChanged and empty
     * until the first call.
     */
    private ArrayList<OneboxSuggestion> searchItems = new ArrayList<OneboxSuggestion>();
    private OneboxActivity owner;

    public OneboxListAdapter(OneboxActivity owner) {
        this.owner = owner;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reloaded.
        return position;
    }

    @Override
    public int getCount() {
        return searchItems.size();
    }

    @Override
    public Object getItem(int position) {
        return searchItems.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = null;
        // A recycled view is reused only if it contains the onebox0Item view; any other view is
        // ignored and a fresh row is inflated.
        if (convertView != null) {
            View searchItem = convertView.findViewById(R.id.onebox0Item);
            if (searchItem != null) {
                row = convertView;
            }
        }
        if (row == null) {
            row = owner.getLayoutInflater().inflate(2131493138, null);
        }
        if (row == null) {
            return null;
        }
        ImageView icon = (ImageView) row.findViewById(R.id.onebox0ItemImageView);
        TextView mainText = (TextView) row.findViewById(R.id.onebox0ItemMainTextView);
        TextView descText = (TextView) row.findViewById(R.id.onebox0ItemDescTextView);

        // Rows are recycled, and setViewValues only turns the icon and description on and sets
        // bold, never back. So the normal typeface and hidden views are restored first; without
        // this a row would keep the previous item's icon or bold text.
        mainText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        icon.setVisibility(View.GONE);
        descText.setVisibility(View.GONE);
        OneboxSuggestion searchItem = searchItems.get(position);

        row.setTag(searchItem);
        // Each case casts the suggestion's data to the class its type implies (Entity, Contact or
        // CategoryNode), and a mismatch throws ClassCastException.
        switch (searchItem.getType()) {
            // The setup rows read no data and show only fixed strings and icons.
            case setupWork:
                setViewValues(icon, mainText, descText, 2131232093,
                        owner.getString(2131821964),
                        owner.getString(2131821681));
                break;
            case setupHome:
                setViewValues(icon, mainText, descText, 2131232085,
                        owner.getString(2131821058),
                        owner.getString(2131821680));
                break;
            case airport:
                Entity airportEntity = (Entity) searchItem.getData();
                setViewValues(icon, mainText, descText,
                        2131232073,
                        AddressUtil.displayPoiNameWithLabel(airportEntity),
                        AddressUtil.formulateAddress(airportEntity.getAddress()));
                break;
            case currentLocation:
                // For the current location, the name with its label becomes the description, while
                // the main line is a fixed string.
                String addr = AddressUtil.displayPoiNameWithLabel((Entity) searchItem.getData());
                setViewValues(icon, mainText, descText,
                        2131231434, owner.getString(2131820816), addr);
                break;
            case work:
                Entity workEntity = (Entity) searchItem.getData();
                setViewValues(icon, mainText, descText,
                        2131232093, owner.getString(2131821964), AddressUtil.formulateAddress(workEntity.getAddress()));
                break;
            case home:
                Entity homeEntity = (Entity) searchItem.getData();
                setViewValues(icon, mainText, descText, 2131232085,
                        owner.getString(2131821058),
                        AddressUtil.formulateAddress(homeEntity.getAddress()));
                break;
            case favorite:
                Entity favoriteEntity = (Entity) searchItem.getData();
                setViewValues(icon, mainText, descText,
                        2131232082,
                        AddressUtil.displayPoiNameWithLabel(favoriteEntity),
                        AddressUtil.formulateAddress(favoriteEntity.getAddress()));
                break;
            case contact:
                Contact contact = (Contact) searchItem.getData();
                setViewValues(icon, mainText, descText,
                        2131232076,
                        contact.getName(),
                        contact.getAddress());
                break;
            case category:
                CategoryNode categoryNode = (CategoryNode) searchItem.getData();
                String displaytext = categoryNode.getLabel();
                // Integer.MIN_VALUE as the icon id keeps the icon hidden, and a null description
                // keeps the second line hidden.
                setViewValues(icon, mainText, descText,
                        Integer.MIN_VALUE,
                        displaytext, null);
                break;
            case backendSuggestion:
            case recent:
                // Backend suggestions and recent items share this case; this check separates them.
                if (searchItem.getType() == OneboxSuggestion.LocalSearchItemType.backendSuggestion) {
                    CategoryNode suggestion = (CategoryNode) searchItem.getData();
                    boolean showBackendSuggestionDirectly = true;
                    //if it has a query - we will check the query to know what type of suggestion
                    if (suggestion.getQuery() != null && suggestion.getQuery().length() > 0) {
                        String[] tmp;
                        tmp = suggestion.getQuery().split(";");
                        String whereType = "";
                        String where = "";
                        String what = "";
                        for (String str : tmp) {
                            String[] t2 = str.split("=");
                            if (t2 != null && t2.length == 2) {
                                String name = t2[0];
                                String value = t2[1];
                                if ("whereType".equals(name)) {
                                    whereType = value;
                                } else if ("where".equals(name)) {
                                    where = value;
                                } else if ("what".equals(name)) {
                                    what = value;
                                }
                            }
                        }
                        // Only an address-type query with both where and what present gets the
                        // two-line form; every other backend suggestion falls back to its label on
                        // the main line.
                        if ("address".equals(whereType) && where.length() > 0 && what.length() > 0) {
                            setViewValues(icon, mainText, descText,
                                    Integer.MIN_VALUE,
                                    what, where);
                            showBackendSuggestionDirectly = false;
                        }
                    }
                    if (showBackendSuggestionDirectly) {
                        setViewValues(icon, mainText, descText,
                                Integer.MIN_VALUE,
                                suggestion.getLabel(), null);
                    }

                } else {
                    Entity recentEntity = (Entity) searchItem.getData();
                    setViewValues(icon, mainText, descText,
                            2131232090,
                            AddressUtil.displayPoiNameWithLabel(recentEntity),
                    AddressUtil.formulateAddress(recentEntity.getAddress()));
                }
                break;
            case keyword:
                CategoryNode keyword = (CategoryNode) searchItem.getData();
                // displaytext was declared in the category case, and all cases share the switch's
                // scope, so it is simply reassigned here.
                displaytext = keyword.getLabel();
                setViewValues(icon, mainText, descText,
                        Integer.MIN_VALUE,
                        displaytext, null);
                break;
        }
        return row;
    }

    /**
     * An iconId of Integer.MIN_VALUE leaves the icon as getView hid it. A null or empty upText
     * hides the main line. A null downText leaves the description hidden, while an empty downText
     * shows it blank.
     */
    private void setViewValues(ImageView iconImageView, TextView upTextView, TextView downTextView, int iconId, String upText, String downText) {
        boolean updateUpTextHtml = false;
        String term = owner.getIntent().getStringExtra(OneboxActivity.Keys.searchTerm.name());
        // With no search term, the whole main line is bold. The term becomes empty, so the length
        // checks below skip highlighting, since indexOf of an empty string returns 0.
        if (term == null || term.length() == 0) {
            upTextView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            term = "";
        }
        if (iconId != Integer.MIN_VALUE) {
            iconImageView.setVisibility(View.VISIBLE);
            iconImageView.setImageResource(iconId);
        }
        if (upText != null && upText.length() > 0) {
            upTextView.setVisibility(View.VISIBLE);
            // The match is found on lower-cased copies, and its position cuts the original text.
            // Every part is HTML-escaped, so characters such as < or & show literally and only the
            // match is bold. For example, term "ca" in "Blue Cafe" gives index 5 and "Blue
            // <b>Ca</b>fe".
            int index = upText.toLowerCase().indexOf(term.toLowerCase());
            if (index >= 0 && term.length() > 0) {
                String upTextHtml = TextUtils.htmlEncode(upText.substring(0, index)) + "<b>" + TextUtils.htmlEncode(upText.substring(index, index + term.length())) + "</b>" + TextUtils.htmlEncode(upText.substring(index + term.length()));
                upTextView.setText(Html.fromHtml(upTextHtml));
                updateUpTextHtml = true;
            } else {
                upTextView.setText(upText);
            }
        } else {
            upTextView.setVisibility(View.GONE);
        }

        if (downText != null) {
            downTextView.setVisibility(View.VISIBLE);
            int index = downText.toLowerCase().indexOf(term.toLowerCase());
            // The description is highlighted only when the main line was not, so at most one bold
            // match shows per row.
            if (index >= 0 && !updateUpTextHtml && term.length() > 0) {
                String downTextHtml = TextUtils.htmlEncode(downText.substring(0, index)) + "<b>" + TextUtils.htmlEncode(downText.substring(index, index + term.length())) + "</b>" + TextUtils.htmlEncode(downText.substring(index + term.length()));
                downTextView.setText(Html.fromHtml(downTextHtml));
            } else {
                downTextView.setText(downText);
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Clearing first means a missing or null extra leaves the list empty rather than showing
        // stale items.
        searchItems.clear();
        if (owner.getIntent().hasExtra(OneboxActivity.Keys.suggestionItems.name())) {
            ArrayList<OneboxSuggestion> t = owner.getIntent().getParcelableArrayListExtra(OneboxActivity.Keys.suggestionItems.name());
            if (t != null) {
                searchItems.addAll(t);
            }
        }
        // Observers are told only after the new items are in place, so the redraw uses them.
        super.notifyDataSetChanged();
    }
}
