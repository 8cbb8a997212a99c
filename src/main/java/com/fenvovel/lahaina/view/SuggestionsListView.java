/*
 * Shows a scrolling list of suggestion rows (recent, calendar, favorite and contact entries),
 * where each row can slide narrower to reveal a remove button. updateSuggestions supplies the
 * list, RecentAdapter binds each SuggestionItem into a SuggestionsHolder, and the holder's click
 * handlers call back into the outer view. handleMoreClick sets each item's expanded flag and anim
 * state and then triggers a full rebind. getMoreView reads the anim state to size or animate the
 * row, then resets it to 0. onFinishInflate creates the adapter and managers, so it must run
 * before rows are bound or clicked.
 */
package com.fenvovel.lahaina.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.layoutmanagers.SearchListsLayoutManager;
import com.fenvovel.lahaina.model.SuggestionItem;
import com.fenvovel.lahaina.resourcesmanagers.HUSearchListsResourcesManager;
import com.fenvovel.lahaina.view.custom.CustomClickListener;
import com.fenvovel.lahaina.view.custom.CustomLinearLayoutManager;
import com.fenvovel.lahaina.view.custom.SimpleDividerItemDecoration;
import com.fenvovel.scout.util.AddressUtil;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SuggestionsListView extends RecyclerView {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");


    private RecyclerView.LayoutManager recyclerViewLayoutManager;

    /**
     * Kept by reference, so removals in onRemoveRecent change the same list the caller passed in;
     * null gives zero rows.
     */
    private List<SuggestionItem> suggestions = null;

    private CustomClickListener onItemClickListener;

    private RecentAdapter adapter = null;
    private HUSearchListsResourcesManager resourcesManager;
    private SearchListsLayoutManager layoutManager;

    /**
     * Adapter position of the one row currently slid open, or -1 when none is. Only one row stays
     * open, because handleMoreClick collapses the old row before opening another.
     */
    private int previousExpandedRecentPosition = -1;


    /**
     * Called after a row has been removed through its remove or delete control.
     */
    public interface OnIntemDeleteListener {
        void itemdDeleted();
    }

    private OnIntemDeleteListener onIntemDeleteListener;


    public SuggestionsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public void onFinishInflate() {
        // Creates the adapter, layout manager and divider after inflation. getItemAtPosition and
        // handleMoreClick use the adapter without a null check, so they depend on this step having
        // run.
        super.onFinishInflate();
        resourcesManager = new HUSearchListsResourcesManager();
        layoutManager = new SearchListsLayoutManager();

        adapter = new RecentAdapter();

        resetPreviousSelectedIndex();
        recyclerViewLayoutManager = new CustomLinearLayoutManager(getContext());
        this.setAdapter(adapter);
        this.setLayoutManager(recyclerViewLayoutManager);
        this.addItemDecoration(new SimpleDividerItemDecoration(this.getContext()));
        previousExpandedRecentPosition = -1;

    }

    public void updateSuggestions(List<SuggestionItem> suggestions) {
        this.suggestions = suggestions;
        // The notify is queued on the view's message queue, so it runs on the UI thread after the
        // current work finishes. The null check covers a call made before inflation.
        post(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    public void resetPreviousSelectedIndex() {
        previousExpandedRecentPosition = -1;
    }

    public void setOnItemClickListener(final CustomClickListener listener) {
        onItemClickListener = listener;
    }

    public SuggestionItem getItemAtPosition(int position) {
        // Needs a list already set through updateSuggestions and a position inside it, since this
        // reads the list directly.
        return adapter.getItem(position);
    }

    public void setOnIntemDeleteListener(OnIntemDeleteListener onIntemDeleteListener) {
        this.onIntemDeleteListener = onIntemDeleteListener;
    }

    private String getDisplayTextFromSuggestionItem(SuggestionItem suggestionItem) {
        String displayText = AddressUtil.getLabelOrNameForEntity(suggestionItem.getEntity());
        // Uses the label or name when one exists; a null or empty value falls back to the entity's
        // formatted address.
        if (TextUtils.isEmpty(displayText)) {
            displayText = suggestionItem.getEntity().getAddress().getFormattedAddress();
        }
        return displayText;
    }

    public void handleScrollDetected() {
        // Closes the open row when the list scrolls. Calling handleMoreClick with that same
        // position takes the already-expanded path: with row 3 open, row 3 gets anim state 2, its
        // flag turns false and the tracker goes back to -1.
        if (previousExpandedRecentPosition != -1) {
            handleMoreClick(previousExpandedRecentPosition);
        }
    }

    private void handleMoreClick(int pos) {
        logger.debug("JW more of {} is clicked", pos);
        // Clicking a different row first closes the one that was open. If the old row lies within
        // the visible range it gets state 2 (animated collapse). Otherwise it gets state 3, which
        // getMoreView applies instantly without an animation.
        if (previousExpandedRecentPosition != pos && previousExpandedRecentPosition != -1) {
            SuggestionItem suggestionItem = suggestions.get(previousExpandedRecentPosition);
            suggestionItem.setExpandedAsRecent(false);
            // The cast requires the list's layout manager to be a LinearLayoutManager.
            if (previousExpandedRecentPosition <= ((LinearLayoutManager) (getLayoutManager())).findLastVisibleItemPosition() &&
                    previousExpandedRecentPosition >= ((LinearLayoutManager) (getLayoutManager())).findFirstVisibleItemPosition()) {
                suggestionItem.setAnimStateAsRecent(2);
            } else {
                suggestionItem.setAnimStateAsRecent(3);
            }


        }
        // Toggles the clicked row. An open row gets state 2 and clears the tracker; a closed row
        // gets state 1 and becomes the tracked position. The flag is flipped only after the state
        // has been chosen from its old value.
        SuggestionItem suggestionItem = suggestions.get(pos);
        if (suggestionItem.isExpandedAsRecent()) {
            suggestionItem.setAnimStateAsRecent(2);
            previousExpandedRecentPosition = -1;

        } else {
            suggestionItem.setAnimStateAsRecent(1);
            previousExpandedRecentPosition = pos;
        }
        suggestionItem.setExpandedAsRecent(!suggestionItem.isExpandedAsRecent());

        // A full rebind lets getMoreView run for both changed rows, so each plays the state set
        // above.
        adapter.notifyDataSetChanged();
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }


    public class SuggestionsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.suggestionLayout)
        RelativeLayout layout;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.address)
        TextView address;
        @BindView(R.id.distance)
        TextView distance;
        @BindView(R.id.suggestionImage)
        ImageView suggestionImage;
        @BindView(R.id.removerecent)
        Button removeButton;

        @BindView(R.id.more)
        ImageButton moreButton;

        @BindView(R.id.delete_button_lexus)
        RelativeLayout deleteButtonLexus;

        @BindView(R.id.suggestion_info_layout)
        RelativeLayout suggestionInfoLayout;


        private View itemView;

        /**
         * How many pixels narrower the row becomes when open; it is read from a dimension resource
         * in the constructor.
         */
        private int moreWidth;

        @OnClick(R.id.suggestion_info_layout)
        public void onLocalItemClicked() {
            // During removal or before layout the position can be NO_POSITION; such clicks are
            // dropped, and the listener otherwise receives the adapter position.
            final int position = getAdapterPosition();
            if (onItemClickListener != null && position != NO_POSITION) {
                onItemClickListener.onItemClick(position);
            }
        }
        @OnClick(R.id.delete_button_lexus)
        public void onDelete(){
            // The delete control performs exactly the same removal as the remove button.
            onRemoveRecent();
        }

        public SuggestionsHolder(View itemView) {
            super(itemView);

            // Fills the @BindView fields and attaches the click handlers; this must come before
            // anything reads those fields.
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            moreWidth = (int) getResources().getDimension(2131165961);
        }

        @OnClick(R.id.more)
        void OnMoreClicked(View view) {
            int pos = getAdapterPosition();
            if (pos == NO_POSITION) {
                return;
            }
            handleMoreClick(pos);
        }

        @OnClick(R.id.removerecent)
        void onRemoveRecent() {
            // Ignores clicks on rows with no current adapter position.
            int pos = getAdapterPosition();
            if (pos == NO_POSITION) {
                return;
            }
            SuggestionItem item = adapter.getItem(pos);
            // Only items with a user item are removed; for any other row the click does nothing.
            // The order is: remove through the service, drop the item from the list, rebind, then
            // tell the delete listener.
            if (item.getUserItem() != null) {
                SPIService.getSPIService().removeRecent(item.getUserItem());
                suggestions.remove(pos);
                adapter.notifyDataSetChanged();
                if (onIntemDeleteListener != null) {
                    onIntemDeleteListener.itemdDeleted();
                }
                // Rows after the removed one move up by one position, so the stored index would no
                // longer point at the open row; it is cleared instead.
                previousExpandedRecentPosition = -1;
                LayoutUpdateManager.getLayoutUpdateManager().updateLayout();


            }
        }
        public void disableClickListener(){
            // Turns off only the info layout and the delete control; the more and remove buttons
            // stay clickable.
            suggestionInfoLayout.setEnabled(false);
            deleteButtonLexus.setEnabled(false);
        }
        public void enableClickListener(){
            suggestionInfoLayout.setEnabled(true);
            deleteButtonLexus.setEnabled(true);
        }
    }

    private class RecentAdapter extends Adapter<SuggestionsHolder> {
        public SuggestionItem getItem(int i) {
            return suggestions.get(i);
        }

        @Override
        public SuggestionsHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflates without attaching (false) because RecyclerView attaches the row itself. The
            // holder is also kept as the view's tag.
            View view = inflater.inflate(2131493037, viewGroup, false);
            SuggestionsHolder holder = new SuggestionsHolder(view);
            view.setTag(holder);

            return holder;
        }

        @Override
        public void onBindViewHolder(SuggestionsHolder holder, int i) {
            final SuggestionItem suggestionItem = getItem(i);
            // Holders are reused, so the texts are cleared first. A suggestion with a null entity
            // then shows blank texts rather than an earlier row's.
            holder.address.setText("");
            holder.name.setText("");
            holder.distance.setText("");
            Entity entity = suggestionItem.getEntity();
            // Sets the icon by type. A type not listed here keeps whatever icon the reused holder
            // last showed.
            if ((suggestionItem.getType() == SuggestionItem.SuggestionType.recent)) {
                holder.suggestionImage.setImageResource(resourcesManager.getRecentImage());

            } else if ((suggestionItem.getType() == SuggestionItem.SuggestionType.calendar)) {
                holder.suggestionImage.setImageResource(2131230877);

            } else if ((suggestionItem.getType() == SuggestionItem.SuggestionType.favorite)) {
                holder.suggestionImage.setImageResource(resourcesManager.getFavoriteImage());

            } else if ((suggestionItem.getType() == SuggestionItem.SuggestionType.contact)) {
                holder.suggestionImage.setImageResource(resourcesManager.getContactImage());
            }
            // Enabled state is set on every bind because a reused holder carries the previous
            // row's setting.
            if(suggestionItem.isItemClickDisabled()){
                holder.disableClickListener();
            }else{
                holder.enableClickListener();
            }

            // Applies the open or closed width and any pending slide animation.
            getMoreView(holder, suggestionItem);
            if (entity != null) {

                String name = getDisplayTextFromSuggestionItem(suggestionItem);
                holder.name.setText(name);
                holder.address.setText(entity.getAddress().getFormattedAddress());
                holder.distance.setText(LahainaUtils.getDistance(entity.getRooftopGeocode()));
                // When a name is present, the name is shown with a capped width, the address gets
                // the indent for the with-name layout, and the address uses the secondary color.
                // Without a name, the name view is hidden and the address moves to the no-name
                // margin in the primary color.
                if (!TextUtils.isEmpty(name)) {
                    holder.name.setVisibility(View.VISIBLE);
                    holder.name.setMaxWidth(layoutManager.getNameMaxWidth());
                    ((ViewGroup.MarginLayoutParams) holder.address.getLayoutParams()).leftMargin = layoutManager.getNameAddressLeftMargin();
                    holder.address.setTextColor(resourcesManager.getSecondaryTextColorLocal());
                } else {
                    holder.name.setVisibility(View.GONE);
                    ((ViewGroup.MarginLayoutParams) holder.address.getLayoutParams()).leftMargin = layoutManager.getNoNameAddressLeftMargin();
                    holder.address.setTextColor(resourcesManager.getPrimaryTextColorLocal());
                }


            }
            // The name color is set whether or not an entity exists.
            holder.name.setTextColor(resourcesManager.getPrimaryTextColorLocal());

            holder.layout.setBackgroundColor(resourcesManager.getHUBackgroundColor());

            holder.suggestionInfoLayout.setPaddingRelative(0, 0, layoutManager.getInfoLayoutPaddingRight(), 0);
            holder.suggestionImage.getLayoutParams().height = layoutManager.getIconDimen();
            holder.suggestionImage.getLayoutParams().width = layoutManager.getIconDimen();
            ((ViewGroup.MarginLayoutParams) holder.suggestionImage.getLayoutParams()).leftMargin = layoutManager.getIconLeftMargin();
            ((ViewGroup.MarginLayoutParams) holder.name.getLayoutParams()).leftMargin = layoutManager.getNameLeftMargin();

            // Whether the more and delete controls show at all comes from the resources manager,
            // not from the item.
            holder.moreButton.setVisibility(resourcesManager.getMoreButtonVisibility());
            holder.deleteButtonLexus.setVisibility(resourcesManager.getDeleteButtonVisibility());

            holder.distance.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getDistanceTextSize());
            holder.distance.setWidth(layoutManager.getDistanceWidth());
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }


        @Override
        public int getItemCount() {
            // A null list counts as zero rows.
            return suggestions == null ? 0 : suggestions.size();
        }


        @Override
        public long getItemId(int i) {
            // The id is simply the position, so it changes whenever rows shift.
            return i;
        }

        // Anim state: 0 = none, 1 = animate expand, 2 = animate collapse, 3 = collapse without animation
        private void getMoreView(final SuggestionsHolder holder, SuggestionItem suggestionItem) {
            // Widths come from the list's current width. For example, a width of 800 and a
            // moreWidth of 120 give 680 when open and 800 when closed.
            int expandWidth = SuggestionsListView.this.getWidth() - holder.moreWidth;
            int collapsedWidth = SuggestionsListView.this.getWidth();
            logger.debug("FavoriteView Expanded width:{}, collapsed width:{}", expandWidth, collapsedWidth);
            // State 0 means nothing is pending: the width and remove-button visibility are set
            // directly from the expanded flag.
            if (suggestionItem.getAnimStateAsRecent() == 0) {
                if (suggestionItem.isExpandedAsRecent()) {
                    holder.layout.getLayoutParams().width = expandWidth;
                    holder.removeButton.setVisibility(View.VISIBLE);
                } else {
                    holder.layout.getLayoutParams().width = collapsedWidth;
                    holder.removeButton.setVisibility(View.GONE);
                }
                holder.layout.requestLayout();
                holder.removeButton.setBackgroundColor(resourcesManager.getRemoveButtonColor());
                return;
            }


            int startWidth;
            int endWidth;
            // State 1 goes from closed to open; states 2 and 3 go from open to closed.
            if (suggestionItem.getAnimStateAsRecent() == 1) {
                startWidth = collapsedWidth;
                endWidth = expandWidth;

            } else {
                startWidth = expandWidth;
                endWidth = collapsedWidth;
            }
            if (suggestionItem.getAnimStateAsRecent() != 3) {
                // Animates the remove button's X position from start to end over 200 ms. The
                // update listener copies the same value into the row width, so the row's right
                // edge and the button move together, for example from 800 to 680 when opening.
                ObjectAnimator anim = ObjectAnimator.ofFloat(holder.removeButton, "X", startWidth, endWidth);
                anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (Float) animation.getAnimatedValue();
                        holder.layout.getLayoutParams().width = (int) val;
                        holder.layout.requestLayout();
                    }
                });
                anim.addListener(new ObjectAnimator.AnimatorListener() {

                    @Override
                    public void onAnimationStart(Animator animator) {
                        // The button becomes visible when the animation starts, whichever
                        // direction it runs.
                        holder.removeButton.setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        // After the slide finishes, a layout update is requested once more.
                        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                });
                anim.setDuration(200);

                anim.start();
            } else {
                // State 3 jumps straight to the closed width and hides the button.
                holder.layout.getLayoutParams().width = endWidth;
                holder.layout.requestLayout();
                holder.removeButton.setVisibility(View.GONE);
            }
            // Resetting the state to 0 means later rebinds, such as scrolling, draw the row
            // statically instead of replaying the slide. This runs just after the animation
            // starts, not when it ends.
            suggestionItem.setAnimStateAsRecent(0);
        }
    }


}
