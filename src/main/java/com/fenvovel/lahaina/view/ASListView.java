/*
 * Shows one list of search suggestions in a RecyclerView: local suggestions first, then remote
 * results wrapped as AsSuggestionItem. onFinishInflate creates the adapter and the helper managers
 * that every bind uses, so it must run before updateList. updateList replaces both data lists and
 * asks the adapter to rebind. The adapter maps each flat position onto one of the two lists. A tap
 * on a row goes through the holder to the CustomClickListener with that row's position.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.EntitySuggestionsResult;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.layoutmanagers.SearchListsLayoutManager;
import com.fenvovel.lahaina.model.AsSuggestionItem;
import com.fenvovel.lahaina.model.SuggestionItem;
import com.fenvovel.lahaina.resourcesmanagers.HUSearchListsResourcesManager;
import com.fenvovel.lahaina.view.custom.CustomClickListener;
import com.fenvovel.lahaina.view.custom.CustomLinearLayoutManager;
import com.fenvovel.lahaina.view.custom.SimpleDividerItemDecoration;
import com.fenvovel.scout.util.AddressUtil;

import java.util.LinkedList;
import java.util.List;

public class ASListView extends RecyclerView {

    /**
     * Controls scrolling and row placement, unlike the layoutManager field below, which only
     * supplies icon sizes and margins.
     */
    private RecyclerView.LayoutManager recyclerViewLayoutManager;

    private ASAdapter adapter;

    public ASListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null until the first updateList; every method that reads it treats null as an empty list.
     */
    private List<SuggestionItem> localSuggestions;
    /**
     * Rebuilt as a new list on each updateList; getItemCount treats null as empty.
     */
    private List<AsSuggestionItem> asResults;

    private HUSearchListsResourcesManager resourcesManager;

    /**
     * May stay null, in which case row taps are ignored.
     */
    private CustomClickListener onItemClickListener;

    /**
     * Queried on every bind for icon size and margins.
     */
    private SearchListsLayoutManager layoutManager;

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        adapter = new ASAdapter();
        recyclerViewLayoutManager = new CustomLinearLayoutManager(getContext());
        setAdapter(adapter);
        setLayoutManager(recyclerViewLayoutManager);

        resourcesManager = new HUSearchListsResourcesManager();

        // Adds a divider between rows.
        addItemDecoration(new SimpleDividerItemDecoration(getContext()));

        layoutManager = new SearchListsLayoutManager();
    }

    public void setOnItemClickListener(CustomClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Returns a SuggestionItem or an AsSuggestionItem depending on the position, or null past the
     * end of both lists.
     */
    public Object getItemAtPosition(int position) {
        return adapter.getItem(position);
    }

    /**
     * The local list is kept as given, while asResults must not be null because the loop iterates
     * it directly. For example, 2 local and 3 remote items give 5 rows.
     */
    public void updateList(List<SuggestionItem> localSuggestions, List<EntitySuggestionsResult> asResults) {
        this.localSuggestions = localSuggestions;

        this.asResults = new LinkedList<>();
        for (EntitySuggestionsResult entitySuggestionsResult : asResults) {
            AsSuggestionItem item = new AsSuggestionItem();
            item.setEntitySuggestionsResult(entitySuggestionsResult);
            this.asResults.add(item);
        }

        // Rebinds every row instead of reporting single changes.
        adapter.notifyDataSetChanged();
    }

    /**
     * An inner class, so a holder can read the enclosing list's click listener and call
     * getChildAdapterPosition.
     */
    class ASViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.as_icon)
        ImageView icon;

        @BindView(R.id.as_content)
        TextView content;

        @BindView(R.id.as_name)
        TextView resultName;

        @BindView(R.id.as_distance)
        TextView distance;

        @BindView(R.id.asroot)
        RelativeLayout rootLayout;

        /**
         * The same row view that super stores; it is used to find the row's current adapter
         * position.
         */
        private View itemView;

        public ASViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.itemView = view;
        }

        @OnClick(R.id.asroot)
        public void onItemClick() {
            // The position is computed at tap time, so rows moved since binding report where they
            // are now.
            int itemPosition = getChildAdapterPosition(itemView);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(itemPosition);
            }
        }

        public void disableClickListener() {
            // A disabled root layout does not deliver clicks, so onItemClick is not reached for
            // this row.
            rootLayout.setEnabled(false);
        }

        public void enableClickListener() {
            rootLayout.setEnabled(true);
        }
    }

    private class ASAdapter extends RecyclerView.Adapter<ASViewHolder> {

        /**
         * Local items come first, then remote ones. With 2 local and 3 remote: position 1 gives
         * local[1], position 3 becomes 3-2=1 and gives asResults[1], and position 5 becomes 3,
         * which is past the end, so it gives null.
         */
        public Object getItem(int position) {
            int localSize = localSuggestions == null ? 0 : localSuggestions.size();
            if (position >= localSize) {
                position = position - localSize;
                if (position < asResults.size()) {
                    return asResults.get(position);
                }
                return null;
            }

            return localSuggestions != null && position >= 0 ? localSuggestions.get(position) : null;
        }

        @Override
        public ASViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated without attaching, because the RecyclerView adds the row itself. The holder
            // is also stored as the row view's tag.
            View v = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.as_item, viewGroup, false);
            ASViewHolder vh = new ASViewHolder(v);
            v.setTag(vh);
            return vh;
        }

        @Override
        public void onBindViewHolder(ASViewHolder viewHolder, int position) {
            // Holders are reused, and not every branch below sets all three texts (remote rows set
            // no distance, contact rows no content), so they are cleared first.
            viewHolder.resultName.setText("");
            viewHolder.content.setText("");
            viewHolder.distance.setText("");

            int localSize = localSuggestions == null ? 0 : localSuggestions.size();
            if (position >= localSize) {
                AsSuggestionItem suggestion = (AsSuggestionItem) getItem(position);

                // Splits at the first ", ". For example, "Main St, Springfield, IL" shows "Main
                // St" as the name and "Springfield, IL" as the content, because the substring
                // skips the first part plus the two separator characters and keeps the later
                // commas.
                String name = suggestion.getEntitySuggestionsResult().getSuggestion().getDisplayLabel();
                if (name.contains(", ")) {
                    String[] nameSplits = name.split(", ");
                    viewHolder.resultName.setText(nameSplits[0]);
                    viewHolder.content.setText(name.substring(
                            nameSplits[0].length()+ 2));
                } else {
                    viewHolder.resultName.setText(name);
                }

                // Every remote result uses the same pin image.
                viewHolder.icon.setImageDrawable(getResources().getDrawable(resourcesManager.getPinImage()));

                if (suggestion.isItemClickDisabled()) {
                    viewHolder.disableClickListener();
                } else {
                    viewHolder.enableClickListener();
                }

            } else {
                String name = "";
                String content = "";
                SuggestionItem suggestion = (SuggestionItem) getItem(position);
                // Contact rows show only the query label, with no address or distance. If there is
                // no query suggestion, the name stays empty, and the hasName check below then
                // hides it.
                if (suggestion.getType() == SuggestionItem.SuggestionType.contact) {
                    if(suggestion.getQuerySuggestion() != null) {
                        name = suggestion.getQuerySuggestion().getDisplayLabel();
                    }
                } else {
                    name = AddressUtil.displayPoiNameWithLabel(suggestion.getEntity());
                    // Falls back to the plain entity name when the labelled POI name is empty.
                    if (TextUtils.isEmpty(name)) {
                        name = suggestion.getEntity().getName();
                    }
                    content = suggestion.getEntity().getAddress().getFormattedAddress();
                    // The "" + turns whatever getDistance returns into text.
                    viewHolder.distance.setText("" + LahainaUtils.getDistance(suggestion.getEntity().getRooftopGeocode()));
                }

                viewHolder.resultName.setText(name + "");
                viewHolder.content.setText(content);
                // The icon follows the suggestion type: recent, calendar, favorite or contact.
                if (suggestion.getType() == SuggestionItem.SuggestionType.recent) {
                    viewHolder.icon.setImageResource(resourcesManager.getRecentImage());
                } else if (suggestion.getType() == SuggestionItem.SuggestionType.calendar) {
                    viewHolder.icon.setImageResource(R.drawable.scout_iaas_calendar_icon);
                } else if (suggestion.getType() == SuggestionItem.SuggestionType.favorite) {
                    viewHolder.icon.setImageResource(resourcesManager.getFavoriteImage());
                } else if (suggestion.getType() == SuggestionItem.SuggestionType.contact) {
                    viewHolder.icon.setImageResource(resourcesManager.getContactImage());
                }

                if (suggestion.isItemClickDisabled()) {
                    viewHolder.disableClickListener();
                } else {
                    viewHolder.enableClickListener();
                }
            }
            // Icon size and margins are set again on every bind from the layout manager's values.
            viewHolder.icon.getLayoutParams().height = layoutManager.getIconDimen();
            viewHolder.icon.getLayoutParams().width = layoutManager.getIconDimen();
            ((ViewGroup.MarginLayoutParams)viewHolder.icon.getLayoutParams()).leftMargin =
                    layoutManager.getIconLeftMargin();

            ((ViewGroup.MarginLayoutParams)viewHolder.resultName.getLayoutParams()).leftMargin =
                    layoutManager.getNameLeftMargin();

            // A name that is only whitespace counts as missing. In that case the name is hidden,
            // and the content moves to the no-name margin and takes the primary colour, so it
            // reads as the main line.
            boolean hasName = !viewHolder.resultName.getText().toString().trim().isEmpty();
            viewHolder.resultName.setVisibility(hasName ? VISIBLE :GONE );

            if (hasName) {
                ((ViewGroup.MarginLayoutParams)viewHolder.content.getLayoutParams()).leftMargin = layoutManager.
                        getNameAddressLeftMargin();
                viewHolder.content.setTextColor(resourcesManager.getSecondaryTextColorSugg());

                ((ViewGroup.MarginLayoutParams)viewHolder.distance.getLayoutParams()).leftMargin = layoutManager.
                        getNameAddressLeftMargin();
                viewHolder.distance.setTextColor(resourcesManager.getSecondaryTextColorSugg());
            } else {
                ((ViewGroup.MarginLayoutParams)viewHolder.content.getLayoutParams()).leftMargin = layoutManager.
                        getNoNameAddressLeftMargin();
                viewHolder.content.setTextColor(resourcesManager.getPrimaryTextColorSugg());
            }

            viewHolder.resultName.setTextColor(resourcesManager.getPrimaryTextColorSugg());

            // Each row bind also triggers the shared layout update.
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }

        @Override
        public int getItemCount() {
            // Adds both list sizes, counting a null list as 0. For example, null local and 3
            // remote gives 3.
            int localSize = (localSuggestions == null && asResults == null) ? 0 :
                    ((localSuggestions == null ? 0 : localSuggestions.size()) +
                            (asResults == null ? 0 : asResults.size()));

            return localSize;
        }

        @Override
        public long getItemId(int i) {
            // Ids are the positions, so an item's id changes when items before it are added or
            // removed.
            return i;
        }
    }

}
