/*
 * Keeps one process-wide, ordered list of map event cards and shows it in a RecyclerView through
 * the inner adapter and holder, which read that same list by position. setCardsListView must run
 * first, because it creates the adapter and layout manager that the visibility, height and expand
 * methods dereference. Adding a card registers it with ETAService and removing it unregisters it;
 * every change that reaches the screen goes through notifyListThatDataWasChanged, which refreshes
 * the adapter on the UI thread and then resizes the list. The list is capped at three rows when
 * collapsed and four when expanded, and a touch listener on it turns vertical swipes into expand,
 * scroll and hide actions.
 */
package com.fenvovel.lahaina.mapcards;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.Utils;
import com.fenvovel.lahaina.layoutmanagers.CardsLayoutManager;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;
import com.fenvovel.lahaina.resourcesmanagers.HUCardsResourceManager;
import com.fenvovel.lahaina.services.ETAService;
import com.fenvovel.map.engine.GLMapSurfaceView;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.ResumeRouteLog;

import java.util.ArrayList;
import java.util.Iterator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sizes come from CardsLayoutManager and images from HUCardsResourceManager; both can be swapped
 * once by resetManagers, so code should always read them through the fields.
 */
public class MapCardsManager {
    private static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Day colours for card backgrounds; the night set below has red, green and orange variants but
     * no blue one.
     */
    public static final int COLOR_BLUE_CARD = Color.parseColor("#379fff");
    public static final int COLOR_RED_CARD = Color.parseColor("#F53A00");
    public static final int COLOR_GREEN_CARD = Color.parseColor("#00AD51");
    public static final int COLOR_ORANGE_CARD = Color.parseColor("#FF9000");

    public static final int COLOR_RED_NIGHT_CARD = Color.parseColor("#CD3100");
    public static final int COLOR_GREEN_NIGHT_CARD = Color.parseColor("#008C42");
    public static final int COLOR_ORANGE_NIGHT_CARD = Color.parseColor("#DF7E00");

    /**
     * Backing list for the adapter, kept in display order. When a type 1 card is present it sits
     * at index 0. No two entries are equal under equals, because addCard rejects duplicates.
     */
    private ArrayList<MapEventCard> mapEventsCards = new ArrayList<>();
    /**
     * Created lazily by the first getInstance call and never replaced afterwards.
     */
    private static MapCardsManager instance;

    private RecyclerView cardsListView;
    private MapCardsAdapter mapCardsAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * isListExpanded selects the four-row height and lifts the adapter's three-item cap;
     * isListShown mirrors the list view's visibility.
     */
    private boolean isListShown, isListExpanded;
    private MapCardsVisibilityListener mapCardsVisibilityListener, mapCardsVisibilityListener2;
    private MapCardRemovalListener mapCardRemovalListener;
    private MapCardsClickListener cardsClickListener;
    /**
     * A positive value makes a downward swipe at least this many pixels long hide the list instead
     * of scrolling back. Zero or less turns that rule off.
     */
    private int listCollapseSwipeLength;

    /**
     * Ensures the vendor-specific manager reset in setCardsListView happens at most once per
     * instance.
     */
    private boolean isResetResourceManagerPerformed = false;
    /**
     * Starts false, so swipes are ignored until enableSwipe(true) is called.
     */
    private boolean swipeEnabled;

    private CardsLayoutManager layoutManager = new CardsLayoutManager();
    private HUCardsResourceManager resourceManager = new HUCardsResourceManager();

    private MapCardsManager() {
    }

    /**
     * Replaces both managers with fresh instances and records that this was done. References
     * already handed out by getResourceManager keep pointing at the old resource manager.
     */
    private void resetManagers() {
        layoutManager = null;
        resourceManager = null;
        layoutManager = new CardsLayoutManager();
        resourceManager = new HUCardsResourceManager();

        isResetResourceManagerPerformed = true;
    }

    public static MapCardsManager getInstance() {
        if (instance == null) {
            instance = new MapCardsManager();
        }
        return instance;
    }

    public void enableSwipe(boolean isEnabled) {
        swipeEnabled = isEnabled;
    }

    public HUCardsResourceManager getResourceManager() {
        return resourceManager;
    }

    /**
     * Drops every listener reference so an outgoing screen is no longer called back. Cards and the
     * list view are kept.
     */
    public void clearListeners() {
        mapCardRemovalListener = null;
        mapCardsVisibilityListener = null;
        mapCardsVisibilityListener2 = null;
        cardsClickListener = null;
    }

    /**
     * Binds a new list view and starts over with an empty card list. isHalfView selects the
     * smaller title text size in the adapter.
     */
    public void setCardsListView(RecyclerView listView, MapCardsClickListener cardsClickListener, boolean isHalfView) {

        // Old cards are unregistered from ETAService before the list is cleared; without this
        // their ETA callbacks would keep firing for cards that are gone.
        for (MapEventCard oldCard : mapEventsCards) {
            ETAService.getInstance().unRegisterCallbackForEntity(oldCard.getCardEntity(), oldCard);
        }
        mapEventsCards.clear();

        // For one specific vendor string, both managers are replaced the first time a list view is
        // bound.
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina") &&
                isResetResourceManagerPerformed == false) {
            resetManagers();
        }

        this.cardsClickListener = cardsClickListener;
        cardsListView = listView;
        linearLayoutManager = new LinearLayoutManager(cardsListView.getContext());
        // cardsListView must already be assigned here, since setCardsListVisible skips the
        // visibility change and listener calls while it is null.
        setCardsListVisible(false);
        mapCardsAdapter = new MapCardsAdapter();
        mapCardsAdapter.setIsHalfView(isHalfView);
        cardsListView.setAdapter(mapCardsAdapter);
        cardsListView.setLayoutManager(linearLayoutManager);
        // Taps pass through and vertical swipes are handled on release. Every event except a short
        // ACTION_UP is reported as consumed.
        cardsListView.setOnTouchListener(new View.OnTouchListener() {

            // Y position of the last ACTION_DOWN, which each ACTION_UP compares against.
            private float actionDownY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        actionDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Movement under 5 pixels counts as a tap: returning false leaves the
                        // event to normal handling, so card clicks still work.
                        if (Math.abs(event.getY() - actionDownY) < 5) {
                            return false;
                        }
                        if (swipeEnabled) {
                            // Screen Y grows downward, so a release above the press point is an
                            // upward swipe.
                            if (event.getY() < actionDownY) {
                                // swipe up
                                if (!isListExpanded) {
                                    setListExpanded(true);
                                } else {
                                    // Already expanded: scroll forward by one row, and resize to
                                    // four rows from the new first row unless the last item is
                                    // already on screen.
                                    cardsListView.smoothScrollToPosition(linearLayoutManager.findFirstVisibleItemPosition() + 1);
                                    if (linearLayoutManager.findLastVisibleItemPosition() != mapCardsAdapter.getItemCount() - 1)
                                        setListViewHeightBasedOnItems(linearLayoutManager.findFirstVisibleItemPosition() + 1, 4);
                                }
                            } else {
                                // swipe down
                                if (linearLayoutManager.findFirstVisibleItemPosition() != 0 && !(listCollapseSwipeLength > 0 && (Math.abs(event.getY() - actionDownY) >= listCollapseSwipeLength))) {
                                    // Downward swipe away from the top, and not long enough to
                                    // collapse: step back one row and resize. For example, with
                                    // row 2 first, the list scrolls to row 1 and the height is
                                    // taken from one row above the first visible row, clamped at
                                    // 0.
                                    cardsListView.scrollToPosition(linearLayoutManager.findFirstVisibleItemPosition() - 1);
                                    int position = (linearLayoutManager.findFirstVisibleItemPosition() >= 1 ? linearLayoutManager.findFirstVisibleItemPosition() - 1 : 0);
                                    setListViewHeightBasedOnItems(position, isListExpanded ? 4 : 3);
                                } else {
                                    // A downward swipe at the top, or one at least
                                    // listCollapseSwipeLength long, hides the list.
                                    setCardsListVisible(false);
                                }
                            }
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    default:
                }
                return true;
            }
        });
        // When the list was expanded, this collapses it to three rows and scrolls to the top. When
        // it was already collapsed, nothing happens.
        setListExpanded(false);
    }

    public void setMapCardsVisibilityListener(MapCardsVisibilityListener listener) {
        mapCardsVisibilityListener = listener;
    }

    public void setMapCardRemovalListener(MapCardRemovalListener listener) {
        mapCardRemovalListener = listener;
    }

    public void setMapCardsVisibilityListener2(MapCardsVisibilityListener listener) {
        mapCardsVisibilityListener2 = listener;
    }

    /**
     * Listeners are told on every call, even when visibility does not change, and the global
     * layout update runs even when no list view is bound yet.
     */
    public void setCardsListVisible(boolean visible) {
        if (cardsListView != null) {
            isListShown = visible;

            if (isListShown) {
                cardsListView.setVisibility(View.VISIBLE);
                // Raises the list above sibling views so that the map surface does not cover it.
                cardsListView.bringToFront();
            } else {
                cardsListView.setVisibility(View.GONE);
            }

            if (mapCardsVisibilityListener != null) {
                mapCardsVisibilityListener.onMapCardsVisibilityChanged();
            }

            if (mapCardsVisibilityListener2 != null) {
                mapCardsVisibilityListener2.onMapCardsVisibilityChanged();
            }
        }

        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Only types 1, 3 and 4 contribute height: title plus traffic strip. For example, with a title
     * of 60 and traffic of 40, each of those cards adds 100; type 2 and type 6 cards add 0.
     */
    private int getCardHeight(int cardType) {
        if (cardType == 1 || cardType == 3 || cardType == 4) {
            return layoutManager.getCardTitleHeight() + layoutManager.getCardTrafficHeight();
        } else {
            return 0;
        }
    }

    /**
     * Sets the list's pixel height to the summed heights of up to listSize cards starting at
     * firstVisibleIndex, plus 4 pixels per gap between them.
     */
    private void setListViewHeightBasedOnItems(int firstVisibleIndex, int listSize) {

        int listHeight = 0;
        int item_visible_size = 0;
        int dividerHeight = 4;

        // findFirstVisibleItemPosition returns -1 when no row is laid out, so the index is clamped
        // to 0.
        if (firstVisibleIndex < 0) {
            firstVisibleIndex = 0;
        }

        int cardsListSize = mapCardsAdapter.getItemCount();

        // With nothing to show, the list is hidden instead of being given a zero height.
        if (cardsListSize == 0) {
            setCardsListVisible(false);
            return;
        }

        // Uses the adapter's count, which is already capped at 3 while collapsed. So expanding to
        // 4 rows only matters once isListExpanded is true. For example, 5 cards collapsed gives
        // min(3, 4) = 3.
        item_visible_size = (cardsListSize < listSize ? cardsListSize : listSize);

        // The loop stops at the adapter count, so a start index near the end sums fewer cards. The
        // divider term below still uses item_visible_size. Example: three type 1 cards of height
        // 100 give 300 + (3 - 1) * 4 = 308.
        MapEventCard cardItem;
        // Get the list card with the index
        for (int i = firstVisibleIndex; i < Math.min(mapCardsAdapter.getItemCount(), firstVisibleIndex + item_visible_size); i++) {
            cardItem = mapEventsCards.get(i);
            listHeight += getCardHeight(cardItem.getCardType());
        }

        // Prepare height for dividers
        listHeight = listHeight + (item_visible_size - 1) * dividerHeight;

        // Changing params.height alone would not resize the view; setLayoutParams and
        // requestLayout make the new height take effect.
        ViewGroup.LayoutParams params = cardsListView.getLayoutParams();
        params.height = listHeight;
        cardsListView.setLayoutParams(params);
        cardsListView.requestLayout();
    }

    /**
     * Refreshes the adapter and recomputes the list height. Does nothing when setCardsListView has
     * not run yet, because the adapter is then null.
     */
    public void notifyListThatDataWasChanged() {

        Runnable run = new Runnable() {
            @Override
            public void run() {
                mapCardsAdapter.notifyDataSetChanged();
                // The height step is posted to the list's own queue, so it runs after the
                // data-change notification instead of in the same pass. It then reads the first
                // visible position from the refreshed layout.
                cardsListView.post(new Runnable() {
                    @Override
                    public void run() {
                        setListViewHeightBasedOnItems(linearLayoutManager.findFirstVisibleItemPosition(),
                                isListExpanded ? 4 : 3);
                        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
                    }
                });
            }
        };

        if (mapCardsAdapter == null) {
            return;
        }

        // Card changes can arrive off the main thread, while adapter and view changes must run on
        // the UI thread.
        Utils.runOnUiThread(run);
    }

    /**
     * Expanding needs at least four cards, so with three or fewer a request to expand is ignored
     * and the list stays at three rows. Collapsing is always allowed.
     */
    public void setListExpanded(boolean expanded) {
        if (isListExpanded == expanded) {
            return;
        }

        if (expanded && mapEventsCards.size() < 4) {
            return;
        }

        isListExpanded = expanded;
        // Both directions return to the top row before the list is resized, for 3 rows when
        // collapsed and 4 when expanded.
        cardsListView.smoothScrollToPosition(0);
        setListViewHeightBasedOnItems(linearLayoutManager.findFirstVisibleItemPosition(), !isListExpanded ? 3 : 4);
    }

    /**
     * Inserts a card by type and registers it with ETAService. Returns true only when the list
     * changed: null, duplicate and unhandled card types return false.
     */
    private boolean addCard(MapEventCard card) {
        if (card == null) {
            return false;
        }

        // Duplicates are detected with equals, so a card equal to an existing one is dropped even
        // if it is a different object.
        if (doesCardAlreadyExists(card) != -1) {
            return false;
        }

        // Types 2, 3, 4 and 6 are kept sorted by compareTo; type 1 is always placed first; any
        // other type is never shown.
        switch (card.getCardType()) {
            case 2:
            case 3:
            case 4:
            case 6: {
                // Insert before the first card that does not sort lower
                boolean added = false;
                int pos = 0;
                for (MapEventCard mapCard : mapEventsCards) {
                    if (!added) {
                        int x = mapCard.compareTo(card);
                        // The new card goes before the first existing card that compares as
                        // greater than or equal, so among equals it ends up first. For example,
                        // existing ranks [1, 3, 5] plus a new 3 gives index 1.
                        if (x >= 0) {
                            addCardToList(pos, card);
                            added = true;
                            break;
                        }
                    }
                    pos++;
                }

                // No existing card ranked at or above it, so it is appended.
                if (!added) {
                    addCardToList(-1, card);
                }
                return true;
            }
            // Only one type 1 card is kept: an existing one at index 0 is unregistered and
            // replaced.
            case 1: {
                if (!mapEventsCards.isEmpty()) {
                    MapEventCard oldCard = mapEventsCards.get(0);
                    if (oldCard.getCardType() == 1) {
                        ETAService.getInstance().unRegisterCallbackForEntity(oldCard.getCardEntity(), oldCard);
                        mapEventsCards.remove(0);
                    }
                }

                addCardToList(0, card);

                return true;
            }
        }

        return false;
    }

    private void addCardToList(int position, final MapEventCard card) {
        // A position of -1 means append; any other value is an insertion index.
        if (position != -1) {
            mapEventsCards.add(position, card);
        } else {
            mapEventsCards.add(card);
        }

        // Cards without an entity are shown but get no ETA callbacks.
        if (card.getCardEntity() != null) {
            ETAService.getInstance().addEntity(card.getCardEntity(), card);
        }
    }

    public void addMapEventCard(final MapEventCard card) {
        if (addCard(card)) {
            notifyListThatDataWasChanged();
        }
    }

    /**
     * Adds the batch and then refreshes at most once, and only if some card was actually added.
     */
    public void addMapEventCards(ArrayList<MapEventCard> cards) {
        boolean dataChanged = false;
        for (MapEventCard card : cards) {
            if (addCard(card)) {
                dataChanged = true;
            }
        }

        if (dataChanged) {
            notifyListThatDataWasChanged();
        }
    }

    /**
     * Unregisters the card, removes it by equals, notifies the removal listener and refreshes. The
     * listener call and the refresh happen even when the card was not in the list.
     */
    public void removeMapEventCard(MapEventCard card) {
        if (mapEventsCards.isEmpty() || card == null) {
            return;
        }

        // Unregistering comes first so that no ETA update reaches a card that is leaving the list.
        ETAService.getInstance().unRegisterCallbackForEntity(card.getCardEntity(), card);
        mapEventsCards.remove(card);

        if (mapCardRemovalListener != null) {
            mapCardRemovalListener.onRemoveCard(card);
        }

        notifyListThatDataWasChanged();
    }

    /**
     * Removes by position, with the same unregister, notify and refresh steps as the removal by
     * card.
     */
    public void removeMapEventCard(int index) {
        if (mapEventsCards.isEmpty() || mapEventsCards.size() <= index) {
            return;
        }

        MapEventCard card = mapEventsCards.get(index);

        ETAService.getInstance().unRegisterCallbackForEntity(card.getCardEntity(), card);
        mapEventsCards.remove(index);

        if (mapCardRemovalListener != null) {
            mapCardRemovalListener.onRemoveCard(card);
        }

        notifyListThatDataWasChanged();
    }

    /**
     * Swaps newCard into oldCard's slot without re-sorting, and without changing any ETAService
     * registration. The list is refreshed only while it is shown; the global layout update always
     * runs.
     */
    public void updateCardIfExists(MapEventCard oldCard, MapEventCard newCard) {

        if (oldCard != null && newCard != null && !mapEventsCards.isEmpty()) {
            int cardIndex = doesCardAlreadyExists(oldCard);
            if (cardIndex != -1) {
                mapEventsCards.set(cardIndex, newCard);
                if (isListShown()) {
                    notifyListThatDataWasChanged();
                }
            }
        }

        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Returns the first index whose entry equals card, or -1 when card is null, the list is empty
     * or no entry matches. Null entries are skipped.
     */
    public int doesCardAlreadyExists(MapEventCard card) {
        if (card == null || mapEventsCards.isEmpty()) {
            return -1;
        }

        int arraySize = mapEventsCards.size();
        for (int index = 0; index < arraySize; index++) {
            MapEventCard item = mapEventsCards.get(index);

            if (item != null) {
                if (item.equals(card)) {
                    return index;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the live backing list. Changing it directly skips ETAService registration and the
     * adapter refresh.
     */
    public ArrayList<MapEventCard> getMapEventsCards() {
        return mapEventsCards;
    }

    public boolean isListShown() {
        return isListShown;
    }

    /**
     * The day or night map colour picks the remove button image when a type 1 card is bound.
     */
    public GLMapSurfaceView.MapColor getMapColor() {
        return SPIService.getGLMapColor();
    }

    /**
     * Adapter over mapEventsCards. The view type is the card type, and onBindViewHolder selects
     * what each type shows.
     */
    class MapCardsAdapter extends RecyclerView.Adapter<MapCardsAdapter.MapCardHolder> {

        /**
         * When true, the title text uses the half-view dimension size.
         */
        private boolean m_isHalfView;

        public void setIsHalfView(boolean isHalfView) {
            this.m_isHalfView = isHalfView;
        }

        /**
         * Views are looked up by hand here; the ButterKnife binding only wires the remove button
         * click.
         */
        @Override
        public MapCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = (LayoutInflater) cardsListView.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View holderView = layoutInflater.inflate(2131493056, parent, false);
            MapCardHolder mapCardHolder = new MapCardHolder(holderView);
            mapCardHolder.topInfoPanel = (RelativeLayout) holderView.findViewById(R.id.top_info_panel);
            mapCardHolder.cardInfoIcon = (ImageView) holderView.findViewById(R.id.card_info_icon);
            mapCardHolder.eventExtraInfoText = (TextView) holderView.findViewById(R.id.event_extra_info_text);
            mapCardHolder.cardTitleLayout = (LinearLayout) holderView.findViewById(R.id.card_title_layout);
            mapCardHolder.eventLocationText = (TextView) holderView.findViewById(R.id.event_location_text);
            mapCardHolder.bottomTrafficLayout = (LinearLayout) holderView.findViewById(R.id.traffic_layout);
            mapCardHolder.trafficInfoText = (TextView) holderView.findViewById(R.id.traffic_info_text);
            mapCardHolder.mapCardItemLayout = (LinearLayout) holderView.findViewById(R.id.map_card_item);
            mapCardHolder.remove_card_image = (ImageView) holderView.findViewById(R.id.card_remove_image);
            mapCardHolder.remove_card_btn = (RelativeLayout) holderView.findViewById(R.id.remove_resume_btn);
            return mapCardHolder;
        }

        /**
         * Clickable cards get the click listener; non-clickable ones are made unclickable, and
         * non-resume ones are also disabled.
         */
        private void handleCardClickListener(MapCardHolder mapCardHolder, boolean isResumeTrip, boolean isClickable) {
            if (isClickable) {
                mapCardHolder.enableMapCardClick();
                mapCardHolder.setOnCardClickListener(isResumeTrip);
            } else {
                mapCardHolder.disableMapCardClick(isResumeTrip);
            }
        }

        /**
         * Shows the top info panel only when showExtraInfo is set and the card has extra text;
         * otherwise the panel, its text and its icon are hidden. An icon id of -1 means the card
         * has no icon.
         */
        private void enableThirdLevelCard(MapCardHolder mapCardHolder, MapEventCard cardItem, boolean showExtraInfo) {
            if (showExtraInfo && !TextUtils.isEmpty(cardItem.getEventExtraInfoText())) {

                mapCardHolder.topInfoPanel.setVisibility(View.VISIBLE);
                mapCardHolder.eventExtraInfoText.setVisibility(View.VISIBLE);
                mapCardHolder.eventExtraInfoText.setText(cardItem.getEventExtraInfoText());
                mapCardHolder.eventExtraInfoText.setTextColor(cardItem.getEventExtraInfoTextColor());

                if (cardItem.getCardInfoIconDrawableId() != -1) {
                    mapCardHolder.cardInfoIcon.setVisibility(View.VISIBLE);
                    mapCardHolder.cardInfoIcon.setImageResource(cardItem.getCardInfoIconDrawableId());
                }
            } else {
                mapCardHolder.cardInfoIcon.setVisibility(View.GONE);
                mapCardHolder.eventExtraInfoText.setVisibility(View.GONE);
                mapCardHolder.topInfoPanel.setVisibility(View.GONE);
            }

        }

        /**
         * Rebinds every variable part of a row, because holders are reused for other cards of the
         * same type and would otherwise keep the previous card's state.
         */
        @Override
        public void onBindViewHolder(final MapCardHolder mapCardHolder, int index) {

            final MapEventCard cardItem = mapEventsCards.get(index);
            logger.debug("getView type= {} clickDisabled= {}", cardItem.getCardType(), cardItem.isClickDisabled());

            // Only type 2 shows the extra-info panel; types 1, 3 and 4 take click handling; only
            // type 1 shows the remove button.
            switch (mapCardHolder.getItemViewType()) {
                case 2: {
                    mapCardHolder.remove_card_btn.setVisibility(View.GONE);
                    enableThirdLevelCard(mapCardHolder, cardItem, true);
                    break;
                }
                case 3:
                case 4: {
                    mapCardHolder.remove_card_btn.setVisibility(View.GONE);
                    handleCardClickListener(mapCardHolder, false, !cardItem.isClickDisabled());
                    enableThirdLevelCard(mapCardHolder, cardItem, false);
                    break;
                }
                case 6: {
                    mapCardHolder.remove_card_btn.setVisibility(View.GONE);
                    enableThirdLevelCard(mapCardHolder, cardItem, false);
                    break;
                }
                // Type 1 is the resume card: it gets the remove button, a day or night image and
                // sizes from the layout manager.
                case 1: {
                    mapCardHolder.remove_card_btn.setVisibility(View.VISIBLE);
                    handleCardClickListener(mapCardHolder, true, !cardItem.isClickDisabled());

                    if (getMapColor() == GLMapSurfaceView.MapColor.day) {
                        mapCardHolder.remove_card_image.setImageResource(resourceManager.getRemoveResumeImageDay());
                    } else {
                        mapCardHolder.remove_card_image.setImageResource(resourceManager.getRemoveResumeImageNight());
                    }

                    mapCardHolder.remove_card_btn.getLayoutParams().height = layoutManager.getRemoveBtnHeight();
                    mapCardHolder.remove_card_btn.getLayoutParams().width = layoutManager.getRemoveBtnWidth();
                    mapCardHolder.remove_card_image.getLayoutParams().height = layoutManager.getRemoveImageHeight();
                    mapCardHolder.remove_card_image.getLayoutParams().width = layoutManager.getRemoveImageWidth();
                    enableThirdLevelCard(mapCardHolder, cardItem, false);
                    break;
                }
            }

            // Applies the top, traffic and title heights from the layout manager, which are the
            // same values getCardHeight uses for the list height.
            setCardLayout(mapCardHolder);

            if (!TextUtils.isEmpty(cardItem.getEventLocationText())) {

                mapCardHolder.cardTitleLayout.setVisibility(View.VISIBLE);
                // A colour of 0 is fully transparent, so the title drawable set below provides the
                // card's look.
                mapCardHolder.mapCardItemLayout.setBackgroundColor(0);

                mapCardHolder.eventLocationText.setText(cardItem.getEventLocationText());
                mapCardHolder.eventLocationText.setTextColor(cardItem.getEventLocationTextColor());

                // A type 6 card without an entity has its title centred; every other card's title
                // is left-aligned.
                if (cardItem.getCardType() == 6 && cardItem.getCardEntity() == null) {
                    mapCardHolder.cardTitleLayout.setGravity(Gravity.CENTER);
                } else {
                    mapCardHolder.cardTitleLayout.setGravity(Gravity.LEFT);
                }

                LayerDrawable layerDrawable =
                        (LayerDrawable) TnApplication.application.getResources().getDrawable(2131231201);
                if (layerDrawable != null) {
                    GradientDrawable cardTitleShape =
                            (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.cardTitleShape);

                    cardTitleShape.setColor(cardItem.getCardTitleLayoutColor());
                }

                mapCardHolder.cardTitleLayout.setBackground(layerDrawable);

                // setTextSize takes sp by default, so the pixel size is divided by scaledDensity.
                // For example, 48 px at a scaledDensity of 2.0 gives 24 sp, which renders as 48
                // px.
                int sizeInPixel = mapCardHolder.itemView.getResources()
                        .getDimensionPixelSize(m_isHalfView ? 2131165601 : 2131165604);
                float scaledDensity = mapCardHolder.itemView
                        .getResources()
                        .getDisplayMetrics().scaledDensity;

                mapCardHolder.eventLocationText.setTextSize(sizeInPixel / scaledDensity);
            } else {
                mapCardHolder.cardTitleLayout.setVisibility(View.GONE);
                mapCardHolder.mapCardItemLayout.setBackgroundResource(2131231498);
            }

            // A traffic colour of -1 means none: the strip is white with the card's own text
            // colour. Otherwise the strip takes that colour and the text is white.
            if (!TextUtils.isEmpty(cardItem.getTrafficInfoText())) {
                mapCardHolder.bottomTrafficLayout.setVisibility(View.VISIBLE);
                mapCardHolder.trafficInfoText.setText(cardItem.getTrafficInfoText());

                if (cardItem.getTrafficInfoLayoutColor() != -1) {
                    mapCardHolder.trafficInfoText.setTextColor(Color.WHITE); // Always white when we have a traffic color

                    LayerDrawable layerDrawable =
                            (LayerDrawable) TnApplication.application.getResources().getDrawable(2131231202);
                    if (layerDrawable != null) {
                        GradientDrawable cardTitleShape =
                                (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.cardTitleShape);

                        cardTitleShape.setColor(cardItem.getTrafficInfoLayoutColor());
                    }
                    mapCardHolder.bottomTrafficLayout.setBackground(layerDrawable);


                } else {
                    mapCardHolder.trafficInfoText.setTextColor(cardItem.getTrafficInfoTextColor());

                    LayerDrawable layerDrawable =
                            (LayerDrawable) TnApplication.application.getResources().getDrawable(2131231202);
                    if (layerDrawable != null) {
                        GradientDrawable cardTitleShape =
                                (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.cardTitleShape);

                        cardTitleShape.setColor(Color.WHITE);
                    }
                    mapCardHolder.bottomTrafficLayout.setBackground(layerDrawable);
                }
            } else {
                // With no traffic text the strip is reset to white before it is hidden, so a
                // reused holder does not carry an old colour.
                LayerDrawable layerDrawable =
                        (LayerDrawable) TnApplication.application.getResources().getDrawable(2131231202);
                if (layerDrawable != null) {
                    GradientDrawable cardTitleShape =
                            (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.cardTitleShape);

                    cardTitleShape.setColor(Color.WHITE);
                }
                mapCardHolder.bottomTrafficLayout.setBackground(layerDrawable);
                mapCardHolder.bottomTrafficLayout.setVisibility(View.GONE);
            }
        }

        /**
         * Reports a click only when a listener is set and the card's click is not disabled.
         */
        private void handleListItemClick(MapEventCard mapCardItem) {
            if (cardsClickListener != null && !mapCardItem.isClickDisabled()) {
                cardsClickListener.onMapCardClicked(mapCardItem);
            }
        }

        @Override
        public int getItemCount() {
            int items = mapEventsCards.size();
            // Collapsed lists show at most three cards. For example, 5 cards give 3, and once
            // expanded all 5 are available.
            if (!isListExpanded && items > 3) {
                items = 3;
            }
            return items;
        }

        /**
         * Returns the card type, which is also the value onBindViewHolder switches on.
         */
        @Override
        public int getItemViewType(int position) {
            return mapEventsCards.get(position).getCardType();
        }

        private void setCardLayout(MapCardHolder mapCardHolder) {
            mapCardHolder.topInfoPanel.getLayoutParams().height = layoutManager.getCardTopHeight();
            mapCardHolder.bottomTrafficLayout.getLayoutParams().height = layoutManager.getCardTrafficHeight();
            mapCardHolder.cardTitleLayout.getLayoutParams().height = layoutManager.getCardTitleHeight();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Holds the views of one card row. It resolves its card by layout position at click time,
         * so clicks stay correct after cards are inserted or removed.
         */
        class MapCardHolder extends RecyclerView.ViewHolder {
            private RelativeLayout topInfoPanel;
            private ImageView cardInfoIcon;
            private TextView eventExtraInfoText;
            private LinearLayout cardTitleLayout;
            private LinearLayout bottomTrafficLayout;
            private TextView eventLocationText;
            private TextView trafficInfoText;
            private LinearLayout mapCardItemLayout;
            private RelativeLayout remove_card_btn;
            private ImageView remove_card_image;
            private View itemView;
            private View.OnClickListener clickListener;

            MapCardHolder(View itemView) {
                super(itemView);
                // ButterKnife.bind attaches the remove-button click to onRemoveClicked.
                ButterKnife.bind(this, itemView);

                this.itemView = itemView;

                clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is looked up when the click happens rather than when the
                        // holder is bound, so it follows reordering.
                        final int position = linearLayoutManager.getPosition(MapCardHolder.this.itemView);
                        MapEventCard mapCardItem = mapEventsCards.get(position);
                        handleListItemClick(mapCardItem);
                    }
                };
            }

            /**
             * For a resume card whose bottom half is set as clickable, only the traffic strip
             * takes clicks. Otherwise the whole card takes clicks and the strip is disabled.
             */
            private void setOnCardClickListener(boolean isResumeTrip) {
                logger.debug("setOnCardClickListener isResumeTrip= {}", isResumeTrip);

                if (isResumeTrip && layoutManager.isBottomHalfResumeCardClickable()) {
                    logger.debug("setOnCardClickListener isResumeTrip");
                    bottomTrafficLayout.setEnabled(true);
                    bottomTrafficLayout.setOnClickListener(clickListener);
                    mapCardItemLayout.setOnClickListener(null);
                } else {
                    // The strip's old listener is left in place but cannot fire, because the strip
                    // is disabled.
                    logger.debug("setOnCardClickListener NOT isResumeTrip");
                    bottomTrafficLayout.setEnabled(false);
                    mapCardItemLayout.setOnClickListener(clickListener);
                }
            }

            /**
             * Wired through the ButterKnife binding. Optional means layouts without the button do
             * not fail to bind.
             */
            @SuppressWarnings("unused")
            @OnClick(R.id.remove_resume_btn)
            @Optional
            void onRemoveClicked() {
                final int position = linearLayoutManager.getPosition(itemView);
                MapEventCard mapCardItem = mapEventsCards.get(position);

                logger.debug("card remove btn clicked");
                // Only a type 1 card is removed here, and the head unit is told its last
                // destination is cleared.
                if (mapCardItem.getCardType() == 1) {
                    // Remove card from HU
                    removeMapEventCard(mapCardItem);

                    // Notify head unit that the destination has been removed
                    SPIService.getSPIService().clearLastDestination();
                }

                // The cancel action is logged after every press, whether or not a card was
                // removed.
                TnLogshedLog.processResumeRouteLog(ResumeRouteLog.ResumeRouteAction.CANCEL);
            }


            /**
             * Resume cards stay enabled, so only their click handling is turned off; other cards
             * are disabled as well.
             */
            private void disableMapCardClick(boolean isResumeTrip) {
                logger.debug("disableMapClickCardClick");
                if (!isResumeTrip) {
                    mapCardItemLayout.setEnabled(false);
                }
                mapCardItemLayout.setClickable(false);
            }

            /**
             * Undoes disableMapCardClick for a reused holder.
             */
            private void enableMapCardClick() {
                logger.debug("enableMapCardClick");
                mapCardItemLayout.setEnabled(true);
                mapCardItemLayout.setClickable(true);
            }
        }
    }

    /**
     * Called on every setCardsListVisible call, whether or not visibility changed.
     */
    public interface MapCardsVisibilityListener {
        void onMapCardsVisibilityChanged();
    }

    /**
     * Receives a card tap unless that card's click is disabled.
     */
    public interface MapCardsClickListener {
        void onMapCardClicked(MapEventCard mapCard);
    }

    /**
     * Called after a card leaves the list through either removeMapEventCard overload.
     */
    public interface MapCardRemovalListener {
        void onRemoveCard(MapEventCard mapCard);
    }
}
