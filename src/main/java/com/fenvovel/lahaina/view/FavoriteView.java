/*
 * Shows the user's favorite places in a paged list, with scroll buttons, a driver restriction
 * toast and a permanently closed place dialog. Back, close, item clicks, drive requests and dialog
 * sequencing go to the injected presenter, which takes this view on window attach and drops it on
 * detach. The items list is shared by the view and its inner adapter: setData replaces it and
 * deleteItem removes from it after a collapse animation. handleDotsClicked sets per-item expanded
 * flags and animation states, which the adapter's getOptionsView plays and then resets to 0.
 * previousExpandedFavouritePosition tracks the one expanded row, with -1 meaning none.
 */
package com.fenvovel.lahaina.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.core.Utils;
import com.fenvovel.lahaina.layoutmanagers.FavoritesLayoutManager;
import com.fenvovel.lahaina.resourcesmanagers.HUFavoritesResourcesManager;
import com.fenvovel.lahaina.screen.FavoritesScreen;
import com.fenvovel.scout.data.vo.ReviewRatingItem;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.analytics.AddFavoriteLog;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.util.DistanceUtil;
import com.fenvovel.scout.util.FacetsUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FavoriteView extends RelativeLayout {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * This adapter reads items directly. Every change to items must be followed by
     * notifyDataSetChanged, or the list shows stale rows.
     */
    private FavoritesAdapter theAdapter;
    /**
     * These are the cached enabled states of the scroll buttons. The setters act only when the
     * value changes, so starting at true means the first request to disable them takes effect.
     */
    private boolean upScrollingIsEnabled = true;
    private boolean downScrollingIsEnabled = true;
    /**
     * deleteItem reads this flag to ignore deletes, and getView reads it to gray out the remove
     * button.
     */
    private boolean isDeleteDisabled = false;
    private boolean isPermanentlyClosedDialogShown = false;
    /**
     * This handler is tied to the looper of the thread that builds the view. It is used only to
     * hide the restriction toast, and pending hides are cleared before each new one is posted.
     */
    private final Handler toastHandler = new Handler();

    private HUFavoritesResourcesManager resourcesManager;
    private FavoritesLayoutManager layoutManager;

    private List<UserItem> items = new ArrayList<>();

    /**
     * This is the index in items of the single expanded row, or -1 for none. It must be reset
     * whenever items is replaced or shrinks, since the index refers to the old order.
     */
    private int previousExpandedFavouritePosition = -1;

    @BindView(R.id.favorite_list)
    public PagedListView favoriteList;
    @BindView(R.id.navbar)
    NavigationBar navBar;
    @BindView(R.id.scroll_button_up)
    LinearLayout scrollButtonUp;
    @BindView(R.id.scroll_button_down)
    LinearLayout scrollButtonDown;
    @BindView(R.id.scroll_button_up_image)
    ImageView scrollButtonUpImageView;
    @BindView(R.id.scroll_button_down_image)
    ImageView scrollButtonDownImageView;
    @BindView(R.id.driver_restriction_toast)
    ViewGroup driverRestrictionToast;
    @BindView(R.id.fav_root_view)
    LinearLayout favRootView;

    @BindView(R.id.transparentView)
    View transparentView;
    @BindView(R.id.permanently_closed_poi_dialog)
    ViewGroup permanentlyClosedPoiDialog;
    @BindView(R.id.confirmBtn)
    TextView dialogConfirmBtn;
    @BindView(R.id.cancelBtn)
    TextView dialogCancelBtn;
    @BindView(R.id.dialog_description_text_view)
    TextView dialogDescriptionTextView;
    @BindView(R.id.dialog_buttons_separator)
    View dialogButtonsSeparator;

    /**
     * These listeners are created only when the scroll buttons are visible, and stay null
     * otherwise. The focus setters reattach whichever value is stored here.
     */
    private View.OnClickListener upButtonClickListener;
    private View.OnClickListener downButtonClickListener;
    @Inject
    FavoritesScreen.Presenter presenter;

    public FavoriteView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Injection runs first, because onAttachedToWindow calls the presenter. The adapter is built
     * here so onFinishInflate can hand it to the list.
     */
    public FavoriteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ObjectGraphService.inject(context, this);
        theAdapter = new FavoritesAdapter(context);
        resourcesManager = new HUFavoritesResourcesManager();
        layoutManager = new FavoritesLayoutManager();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach registers with the presenter and starts with no row expanded.
        presenter.takeView(this);
        previousExpandedFavouritePosition = -1;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This pairs with takeView so the presenter stops using this view once it is off screen.
        presenter.dropView(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must happen before any @BindView field below is used. Here it also installs the
        // @OnClick handlers for the confirm and scroll buttons.
        ButterKnife.bind(this);

        navBar.setTitle(TnApplication.application.getString(R.string.label_favorite));
        navBar.setListener(new NavigationBar.NavListener() {
            @Override
            public void onBack() {
                presenter.onBack();
            }

            @Override
            public void onClose() {
                presenter.onClose();
            }
        });
        previousExpandedFavouritePosition = -1;
        // Returning true consumes every touch on the dialog, so taps do not fall through to the
        // list beneath it.
        permanentlyClosedPoiDialog.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        favoriteList.setAdapter(theAdapter);
        favoriteList.setVerticalScrollBarEnabled(false);
        // Page size 3 is also the threshold setScreenLayoutResources uses to decide whether down
        // scrolling starts enabled.
        favoriteList.setPageSize(3);
        // position is treated as the first row of the page. For example, with 7 items and page
        // size 3, position 3 gives 6 < 7 and down stays enabled, while position 6 gives 9 >= 7 and
        // disables it.
        favoriteList.setPageChangedListener(new PagedListView.PageChangedListener() {
            @Override public void onPageChanged(int position) {
                favoriteList.setVerticalScrollBarEnabled(true);

                if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
                    if (position == 0) {
                        setScrollUpTouchpadFocusEnabled(false);
                    } else {
                        setScrollUpTouchpadFocusEnabled(true);
                    }

                    if (position + favoriteList.getPageSize() >= favoriteList.getAdapter().getCount()) {
                        setScrollDownTouchpadFocusEnabled(false);
                    } else {
                        setScrollDownTouchpadFocusEnabled(true);
                    }
                }
            }
        });

        favoriteList.setScrollLockListener(new PagedListView.ScrollLockListener() {
            @Override
            public void onScrollLocked() {
                logger.debug("FavoritesView onScrollLocked");
                driverRestrictionToast.setVisibility(View.VISIBLE);
                TextView toastTextView = (TextView) driverRestrictionToast.findViewById(R.id.toastTextView);
                toastTextView.setText(TnApplication.application.getResources().getString(R.string.driver_restriction_toast_text));
                // Clearing earlier hides first means a new lockout restarts the full 5000 ms wait,
                // instead of being cut short by an older timer.
                toastHandler.removeCallbacksAndMessages(null);
                toastHandler.postDelayed(new Runnable() {
                    public void run() {
                        driverRestrictionToast.setVisibility(View.GONE);
                    }
                }, 5000L);
            }
        });

        // This listener is never removed, so every layout pass of the list recomputes the scroll
        // button states through handleListButtons.
        ViewTreeObserver observer = favoriteList.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                handleListButtons();
            }
        };
        observer.addOnGlobalLayoutListener(layoutListener);

        // The placeholder is sized to fill the space between the scroll up and scroll down areas
        // in the list's parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.scroll_up_layout);
        params.addRule(RelativeLayout.ABOVE, R.id.scroll_down_layout);
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fav_empty_listitem, null);

        ViewGroup vg = (ViewGroup) favoriteList.getParent();
        vg.addView(itemView, params);
        // As the list's empty view, the placeholder is shown in place of the list whenever the
        // adapter reports zero items.
        favoriteList.setEmptyView(itemView);

        itemView.setBackgroundColor(resourcesManager.getHUBackgroundColor());

        ImageView emptyImg = (ImageView) itemView.findViewById(R.id.empty_favorites_icon);
        emptyImg.setImageResource(resourcesManager.getNofavoriteIcon());

        TextView emptyTxt = (TextView) itemView.findViewById(R.id.no_favorites_text);
        emptyTxt.setTextColor(resourcesManager.getNoFavoriteTextColor());
        // This is the only place that sets the no-favorites text width. A placeholder added later
        // by addEmptyView keeps its default width.
        emptyTxt.setWidth(layoutManager.getNoSavedPlacesTextWidth());

        //add scroll listener of listview
        favoriteList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When the user starts dragging the list, calling handleDotsClicked on the
                // expanded row toggles it back to collapsed.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    if (previousExpandedFavouritePosition != -1) {
                        handleDotsClicked(previousExpandedFavouritePosition);
                    }
                }
            }
        });
        // Colors and scroll button setup run last, after all bound views exist.
        setLayoutConfig();
    }

    /**
     * Inflates a placeholder into the list's parent and makes it the empty view, unless the list
     * already has one. Unlike the one in onFinishInflate, its text width is left unset.
     */
    private void addEmptyView() {
        // This guard keeps repeated empty setData calls, or deleting the last item, from stacking
        // extra placeholders in the parent.
        if (favoriteList.getEmptyView() != null) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.BELOW, R.id.scroll_up_layout);
        params.addRule(RelativeLayout.ABOVE, R.id.scroll_down_layout);
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.fav_empty_listitem, null);

        ViewGroup vg = (ViewGroup) favoriteList.getParent();
        vg.addView(itemView, params);
        favoriteList.setEmptyView(itemView);

        itemView.setBackgroundColor(resourcesManager.getHUBackgroundColor());

        ImageView emptyImg = (ImageView) itemView.findViewById(R.id.empty_favorites_icon);
        emptyImg.setImageResource(resourcesManager.getNofavoriteIcon());

        TextView emptyTxt = (TextView) itemView.findViewById(R.id.no_favorites_text);
        emptyTxt.setTextColor(resourcesManager.getNoFavoriteTextColor());
    }

    @OnClick(R.id.confirmBtn)
    public void onPermanentlyClosedDialogOkBtnClick() {
        dismissPermanentlyClosedDialog();
    }

    /**
     * Empty data clears items, notifies the adapter, shows the placeholder and returns early.
     */
    public void setData(final List<UserItem> data) {
        // data must be non-null, since size is read before any check.
        logger.debug("JW setData size={}", data.size());

        if (data.isEmpty()) {
            items.clear();
            previousExpandedFavouritePosition = -1;
            theAdapter.notifyDataSetChanged();
            addEmptyView();
            return;
        }

        // For non-empty data the update is posted to the list's queue, so items change on a later
        // turn of the loop, not within this call.
        favoriteList.post(new Runnable() {
            @Override
            public void run() {
                List<UserItem> toBuildItems = new ArrayList<>();
                // When sizes differ, each incoming item is kept if its entity id is already in
                // items or if isInFavorite reports it, and the result follows data's order. For
                // example, items A,B and data A,B,C where C is not a favorite gives A,B. When
                // sizes match, data is copied as is.
                if(items.size() != data.size()) {
                    for(UserItem item: data) {
                        boolean exist = false;
                        for (UserItem item1 : items) {
                            if (item.getEntity().getEntityId().equals(item1.getEntity().getEntityId())) {
                                exist = true;
                            }
                        }
                        if(exist || LahainaUtils.isInFavorite(item.getEntity()))
                            toBuildItems.add(item);
                    }
                }else{
                    toBuildItems.addAll(data);
                }

                // Replacing the contents resets the expanded index, since positions now refer to
                // the new list.
                items.clear();
                previousExpandedFavouritePosition = -1;
                items.addAll(toBuildItems);
                theAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Applies colors, then scroll button resources, then hands the view to the screen config
     * manager for its size and layout pass.
     */
    public void setLayoutConfig() {
        setCurrentColors();
        setScreenLayoutResources();

        ScreenConfigManager.getInstance().setScreenSize(this);
        ScreenConfigManager.getInstance().requestLayoutForScreen(this);
    }

    private void setScreenLayoutResources() {
        scrollButtonUp.setVisibility(resourcesManager.getScrollButtonsVisibility());
        scrollButtonDown.setVisibility(resourcesManager.getScrollButtonsVisibility());

        dialogConfirmBtn.setTextColor(resourcesManager.getDialogButtonsTextColor());

        // Scroll listeners and the initial button states are set up only when the resources
        // manager shows scroll buttons.
        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
            upButtonClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    favoriteList.performListScroll(false);
                }
            };
            downButtonClickListener = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    favoriteList.performListScroll(true);
                }
            };

            scrollButtonDown.setOnClickListener(downButtonClickListener);
            scrollButtonUp.setOnClickListener(upButtonClickListener);

            // After 100 ms, up is disabled. Down is enabled only if the presenter holds more than
            // 3 items, one page's worth: 4 items enable it, 3 leave it off.
            postDelayed(new Runnable() {
                public void run() {
                    setScrollUpTouchpadFocusEnabled(false);
                    if (presenter.getUserItems() != null && presenter.getUserItems().size() > 3) {
                        setScrollDownTouchpadFocusEnabled(true);
                    } else {
                        setScrollDownTouchpadFocusEnabled(false);
                    }
                }
            }, 100L);
        }
    }

    /**
     * When the value actually changes, this sets both the button and its image, attaches or
     * detaches the click listener, and asks for a layout update. Repeating the same value does
     * nothing.
     */
    public void setScrollUpTouchpadFocusEnabled(boolean enableScroll) {
        if (enableScroll != upScrollingIsEnabled) {
            upScrollingIsEnabled = enableScroll;
            setScrollUpTouchpadEnabled(upScrollingIsEnabled);

            if (upScrollingIsEnabled) {
                scrollButtonUp.setOnClickListener(upButtonClickListener);
            } else {
                scrollButtonUp.setOnClickListener(null);
            }

            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }
    }

    private void setScrollUpTouchpadEnabled(boolean enableScroll) {
        scrollButtonUp.setEnabled(enableScroll);
        scrollButtonUpImageView.setEnabled(enableScroll);
    }

    private void setScrollDownTouchpadEnabled(boolean enableScroll) {
        scrollButtonDown.setEnabled(enableScroll);
        scrollButtonDownImageView.setEnabled(enableScroll);
    }

    /**
     * Works the same way as the up setter, for the down button and its cached flag.
     */
    public void setScrollDownTouchpadFocusEnabled(boolean enableScroll) {
        if (enableScroll != downScrollingIsEnabled) {
            downScrollingIsEnabled = enableScroll;
            setScrollDownTouchpadEnabled(downScrollingIsEnabled);

            if (downScrollingIsEnabled) {
                scrollButtonDown.setOnClickListener(downButtonClickListener);
            } else {
                scrollButtonDown.setOnClickListener(null);
            }

            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }
    }

    /**
     * Up is disabled only when row 0 is first visible. Down is disabled when the adapter is empty,
     * when no row is laid out yet (negative last position), or when the last row is visible. For
     * example, with 5 items, last visible 4 disables down and last visible 2 enables it.
     */
    private void handleListButtons() {
        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
            if(favoriteList.getFirstVisiblePosition() == 0) {
                setScrollUpTouchpadFocusEnabled(false);
            } else {
                setScrollUpTouchpadFocusEnabled(true);
            }

            int list_max_size = favoriteList.getAdapter().getCount();
            if (list_max_size == 0 || favoriteList.getLastVisiblePosition() < 0 || favoriteList.getLastVisiblePosition() == list_max_size - 1) {
                setScrollDownTouchpadFocusEnabled(false);
            } else {
                setScrollDownTouchpadFocusEnabled(true);
            }
        }
    }

    // anim states: 0 none, 1 expand, 2 collapse, 3 collapse without animation
    public void handleDotsClicked(final int position) {

        // If a different row is expanded, it is collapsed first. It gets state 2 if it is on
        // screen so it animates, or state 3 if it is off screen so it simply snaps shut when next
        // bound.
        if (previousExpandedFavouritePosition != position && previousExpandedFavouritePosition != -1) {
            UserItem item = items.get(previousExpandedFavouritePosition);
            item.setExpandedAsFavorite(false);

            if (previousExpandedFavouritePosition <= favoriteList.getLastVisiblePosition() && previousExpandedFavouritePosition >= favoriteList.getFirstVisiblePosition()) {
                item.setAnimStateAsFavorite(2);
            } else {
                item.setAnimStateAsFavorite(3);
            }
        }

        final UserItem item = items.get(position);

        // This toggles the clicked row. For example, with row 1 expanded, clicking row 4 collapses
        // row 1 and sets row 4 to state 1, so the index becomes 4. Clicking row 4 again gives
        // state 2 and index -1.
        if (item.isExpandedAsFavorite()) {
            item.setAnimStateAsFavorite(2);
            previousExpandedFavouritePosition = -1;
        } else {
            item.setAnimStateAsFavorite(1);
            previousExpandedFavouritePosition = position;
        }
        item.setExpandedAsFavorite(!item.isExpandedAsFavorite());
        // Rebinding makes getView run getOptionsView for visible rows, which plays the animation
        // state set above.
        theAdapter.notifyDataSetChanged();
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();

    }

    @OnClick(R.id.scroll_button_up)
    public void onScrollButtonUpPressed() {
        // false scrolls toward the top, matching the up listener in setScreenLayoutResources.
        favoriteList.performListScroll(false);
    }

    @OnClick(R.id.scroll_button_down)
    public void onScrollButtonDownPressed() {
        favoriteList.performListScroll(true);
    }

    /**
     * Shrinks the view's height from its measured height to 0 over 200 ms, then calls back through
     * the optional listener. At half time, a 120 px row is 60 px. The final frame sets GONE
     * instead of height 0, which leaves the row view unusable for reuse.
     */
    public void collapse(final View view, Animation.AnimationListener callback) {
        final int initialHeight = view.getMeasuredHeight();

        Animation collapseAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation transformation) {
                // At the end, GONE replaces the last height update, so the row takes no space even
                // if the height math rounds above 0.
                if (LahainaUtils.isFloatingEqual(interpolatedTime, 1)) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }

        };
        if (callback != null) {
            collapseAnimation.setAnimationListener(callback);
        }
        collapseAnimation.setDuration(200);

        view.startAnimation(collapseAnimation);
    }

    /**
     * Row holder, stored as the row view's tag. partone is the main content and parttwo the
     * options area revealed by the dots button. needInflate marks a row view that has been
     * collapsed, so the adapter inflates a fresh one instead of reusing it.
     */
    class ViewHolder {
        /**
         * This is the width in px given to parttwo when a row is expanded, read from a dimension
         * and truncated to int.
         */
        private int lenOfPartTwo = 0;
        private boolean needInflate = false;
        @BindView(R.id.listitem_firstline)
        TextView firstline;
        @BindView(R.id.listitem_secondline)
        TextView secondline;
        @BindView(R.id.listitem_dist)
        TextView dist;
        @BindView(R.id.listitem_dots)
        ImageButton listItemDots;
        @BindView(R.id.listitem_unfavorite)
        ImageView listItemUnfavorite;
        @BindView(R.id.favorite_image)
        ImageView favoriteImage;
        @BindView(R.id.drive_image)
        ImageView driveImage;
        @BindView(R.id.fav_drive)
        RelativeLayout driveButton;
        @BindView(R.id.provider_layout)
        LinearLayout providerLayout;
        @BindView(R.id.review_nr_text)
        TextView reviewNrText;
        @BindView(R.id.rating_image)
        ImageView ratingImage;
        @BindView(R.id.listitem_main)
        LinearLayout listItemMainLayout;
        @BindView(R.id.firstpart)
        RelativeLayout partone;
        @BindView(R.id.secondpart)
        LinearLayout parttwo;

        private View itemView;

        @OnClick(R.id.listitem_unlike)
        public void onUnlike() {
            long position = favoriteList.getPositionForView(itemView);
            deleteItem(itemView, (int) position);
        }

        @OnClick(R.id.listitem_unfavorite)
        public void deleteFavorite() {
            long position = favoriteList.getPositionForView(itemView);
            deleteItem(itemView, (int) position);
        }

        @OnClick(R.id.fav_button)
        public void onItemClicked() {
            int position = favoriteList.getPositionForView(itemView);
            OnItemClicked(position);
        }

        @OnClick(R.id.fav_drive)
        public void onDrive() {
            int position = favoriteList.getPositionForView(itemView);
            OnDriveTo(position);
        }

        @OnClick(R.id.listitem_dots)
        public void onDotsClicked() {
            // The current position of this row view is passed to handleDotsClicked to expand or
            // collapse it.
            final int position = favoriteList.getPositionForView(itemView);
            handleDotsClicked(position);
        }

        public ViewHolder(View view) {
            // Binding must precede any field access. parttwo starts hidden until a row is
            // expanded.
            ButterKnife.bind(this, view);
            itemView = view;
            lenOfPartTwo = (int) getResources().getDimension(R.dimen.fav_dots_text_view_len);
            parttwo.setVisibility(View.GONE);
        }

        /**
         * Ignored while deletes are disabled. The item is removed only when the collapse animation
         * ends; it is the item that was at the clicked index at click time.
         */
        private void deleteItem(final View v, final int index) {

            if (!isDeleteDisabled) {
                // The item object is captured, so the later remove by object still hits it if
                // positions shift before the animation ends. remove drops the first element equal
                // to it.
                final UserItem removedItem = items.get(index);
                Animation.AnimationListener animationListener = new Animation.AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Entity entity = removedItem.getEntity();
                        items.remove(removedItem);
                        ((ViewHolder) v.getTag()).needInflate = true;
                        theAdapter.notifyDataSetChanged();
                        LogshedManager.getInstance().getLogshedAddFavoriteSettings().setTrigger(AddFavoriteLog.AddFavoriteTrigger.FAVORITES);
                        LogshedManager.getInstance().getLogshedAddFavoriteSettings().setDisplayScreen(AddFavoriteLog.AddFavoritedDisplayScreen.FAVORITES);
                        // The logged distance runs from the entity's rooftop geocode to the last
                        // known location, converted from meters to miles. It is logged with the
                        // favorites trigger and screen before unlikePoi is called.
                        LogshedManager.getInstance().getLogshedAddFavoriteSettings().setDistance(DistanceUtil.convertMeter2Mile(DistanceUtil.getDistance(entity.getRooftopGeocode(), TnLocationManager.getInstance().getLastKnownLocation())));
                        SPIService.getSPIService().unlikePoi(entity);
                        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
                        // After the last item goes, the placeholder is ensured and the adapter
                        // notified, so the empty view replaces the list.
                        if (items.isEmpty()) {
                            addEmptyView();
                            theAdapter.notifyDataSetChanged();
                        }
                    }
                };
                // The expanded index is cleared at once, because the row being deleted may be the
                // expanded one and indexes shift after removal.
                previousExpandedFavouritePosition = -1;
                collapse(v, animationListener);
            }
        }

        private void OnItemClicked(int clickedPosition) {
            UserItem clickedItem = (UserItem) theAdapter.getItem(clickedPosition);
            presenter.onPoiClicked(clickedItem);
        }

        private void enableRemoveFavorite(boolean enable) {
            // The remove control is whichever view the layout manager names as the delete button:
            // the unfavorite icon, or otherwise the dots button. Disabling swaps in the disabled
            // image and blocks clicks.
            ImageView currentView = layoutManager.getDeleteFavId() == R.id.listitem_unfavorite
                    ? listItemUnfavorite
                    : listItemDots;
            currentView.setImageResource(enable ? resourcesManager.getRemoveButtonImg() : resourcesManager.getRemoveButtonDisabledImg());
            currentView.setEnabled(enable);
            currentView.setClickable(enable);
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }

        private void OnDriveTo(int driveToPosition) {
            UserItem driveToItem = (UserItem) theAdapter.getItem(driveToPosition);
            // The adapter item at this position is passed to the presenter to start driving there.
            presenter.driveTo(driveToItem);
        }
    }

    /**
     * When a review-rating facet exists, it sets weight sum 3, shows the provider row and fills in
     * the review count and star image. Otherwise the provider row is hidden.
     */
    private void updateExternalProviderLayout(final UserItem curItem, ViewHolder holder) {
        ReviewRatingItem ratingItem = FacetsUtil.getReviewRatingFacets(curItem.getFacets());

        if (ratingItem!=null){
            holder.listItemMainLayout.setWeightSum(3);
            holder.providerLayout.setVisibility(View.VISIBLE);
            // The review count fills the string resource's format argument, and the star image is
            // chosen from the average rating.
            holder.reviewNrText.setText(getResources().getString(R.string.poi_info_view_external_provider_reviews_number, ratingItem.getTotalReviews()));
            holder.ratingImage.setImageResource(LahainaUtils.getImageForRating(ratingItem.getAverageStars()));
        } else {
            holder.providerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Every method here reads the outer items list. getWidth calls here resolve to the whole
     * FavoriteView's width, since this is an inner class.
     */
    private class FavoritesAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        FavoritesAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the String hashCode of the entity id, widened to long. With hasStableIds
            // true, the list uses these ids to match rows across changes.
            return (long) hashValue((UserItem) items.get(position));
        }

        private long hashValue(UserItem up) {
            return up.getEntity().getEntityId().hashCode();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view is reused unless its holder has needInflate set by a delete. Every
            // convertView's tag is therefore assumed to be a ViewHolder.
            if (convertView == null || ((ViewHolder) convertView.getTag()).needInflate) {
                convertView = mInflater.inflate(R.layout.fav_listitem, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            convertView.setBackgroundColor(resourcesManager.getHUBackgroundColor());
            logger.debug("JW items size={}", items.size());

            UserItem curItem = items.get(position);
            logger.debug("JW curItem {}", curItem);
            Entity entity = curItem.getEntity();
            logger.debug("JW entity is {}", entity == null ? "null" : " not null");
            String name = curItem.getItem().getName();
            // The name falls back in order: the item's own name, the entity's labeled display
            // name, the entity name or else its street address, and finally the formatted address.
            if (TextUtils.isEmpty(name)) {
                name = AddressUtil.displayPoiNameWithLabel(entity);
            }
            if (TextUtils.isEmpty(name))
                name = !TextUtils.isEmpty(items.get(position).getEntity().getName()) ? items.get(position).getEntity().getName() : AddressUtil.extractStreetAddress(items.get(position).getEntity());
            if (TextUtils.isEmpty(name)){
                name = items.get(position).getEntity().getAddress().getFormattedAddress();
            }
            holder.firstline.setText(name);

            ViewGroup.MarginLayoutParams nameMlp = (ViewGroup.MarginLayoutParams) holder.firstline.getLayoutParams();
            // With facets present, the provider row is filled in or hidden by
            // updateExternalProviderLayout, and the name gets the external provider top margin.
            // Without facets, the provider row is hidden and the plain margin is used.
            if(items.get(position).getFacets() != null) {
                updateExternalProviderLayout(items.get(position),holder);
                nameMlp.topMargin = layoutManager.getNameTopMarginWithExternalProvider();
            } else {
                holder.providerLayout.setVisibility(View.GONE);
                nameMlp.topMargin = layoutManager.getNameTopMargin();
            }

            ViewGroup.MarginLayoutParams imgMlp = (ViewGroup.MarginLayoutParams) holder.favoriteImage.getLayoutParams();
            imgMlp.topMargin = layoutManager.getImageTopMargin();

            holder.secondline.setText(items.get(position).getEntity().getAddress().getFormattedAddress());

            String distance = LahainaUtils.getDistance(items.get(position).getEntity().getRooftopGeocode());
            holder.dist.setText(distance);

            holder.driveImage.setImageResource(resourcesManager.getDriveIcon());
            holder.driveImage.getLayoutParams().height = layoutManager.getImageHeight();
            holder.driveImage.getLayoutParams().width = layoutManager.getImageWidth();

            holder.firstline.setTextColor(resourcesManager.getFavoriteTextColor());
            holder.secondline.setTextColor(resourcesManager.getAddressTextColor());
            holder.listItemUnfavorite.getLayoutParams().width = layoutManager.getDeleteButtonWidth();
            holder.driveButton.getLayoutParams().width = layoutManager.getDriveButtonWidth();

            holder.listItemDots.setVisibility(resourcesManager.getMoreButtonVisibility());
            holder.listItemUnfavorite.setVisibility(resourcesManager.getDeleteButtonVisibility());
            holder.favoriteImage.setImageResource(resourcesManager.getFavoriteIcon());

            ViewGroup.MarginLayoutParams distanceMlp = (ViewGroup.MarginLayoutParams) holder.dist.getLayoutParams();
            distanceMlp.setMargins(0, layoutManager.getDistanceTextTopMargin(), 0, 0);

            if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
                // With scroll buttons visible, the drive button is placed left of the unfavorite
                // icon.
                RelativeLayout.LayoutParams layoutPar = (RelativeLayout.LayoutParams) holder.driveButton.getLayoutParams();
                layoutPar.addRule(RelativeLayout.LEFT_OF, R.id.listitem_unfavorite);
            }

            // The fixed row height is set again on each bind, since layout params persist on
            // reused views.
            convertView.getLayoutParams().height = layoutManager.getListItemHeight();

            // The options view must be applied before the remove button state, because it sets the
            // widths the animation starts from.
            getOptionsView(holder, curItem);
            holder.enableRemoveFavorite(!isDeleteDisabled);

            return convertView;
        }

        private void getOptionsView(final ViewHolder holder, final UserItem curItem) {
            // The expanded width is the view width minus lenOfPartTwo. For example, with width 800
            // and lenOfPartTwo 200, expanded is 600.
            int expandedWidth = getWidth() - holder.lenOfPartTwo;
            int tempWidth = getWidth();
            logger.debug("FavoriteView Expanded width:{}, collapsed width:{}", expandedWidth, tempWidth);

            if (curItem.getAnimStateAsFavorite() == 0) {
                // no pending animation: set visibility and width directly
                if (curItem.isExpandedAsFavorite()) {
                    holder.partone.getLayoutParams().width = expandedWidth;
                    holder.parttwo.setVisibility(View.VISIBLE);
                } else {
                    holder.partone.getLayoutParams().width = tempWidth;
                    holder.parttwo.setVisibility(View.GONE);
                }

                holder.partone.requestLayout();
                holder.parttwo.setBackgroundColor(resourcesManager.getRemoveButtonColor());
                LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
                return;
            }

            // For states 2 and 3 the widths are swapped, so the move runs from 600 back to 800.
            // State 1 keeps 800 to 600.
            if (curItem.getAnimStateAsFavorite() != 1) {
                int swap = tempWidth;
                tempWidth = expandedWidth;
                expandedWidth = swap;
            }

            if (curItem.getAnimStateAsFavorite() != 3) {
                // This animates parttwo's X between the two widths. In the update listener,
                // partone's width follows the same value, so the content ends where the options
                // area begins.
                ObjectAnimator animator = ObjectAnimator.ofFloat(holder.parttwo, "X", tempWidth, expandedWidth);
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = ((Float) animation.getAnimatedValue()).floatValue();

                        holder.partone.getLayoutParams().width = (int) value;
                        holder.partone.requestLayout();
                    }
                });

                animator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        // parttwo is made visible when the animation starts, so it slides in
                        // rather than appearing only at the end.
                        holder.parttwo.setVisibility(View.VISIBLE);
                    }
                });

                animator.setDuration(200); // Set custom duration
                animator.start();
            } else {
                // State 3 applies the end result straight away: after the swap, partone takes the
                // full width and parttwo is hidden.
                holder.partone.getLayoutParams().width = expandedWidth;
                holder.partone.requestLayout();
                holder.parttwo.setVisibility(View.GONE);
                LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
            }

            // The state is reset as soon as the animation is started, so a later rebind, such as a
            // scroll recycle, lays the row out statically instead of replaying the animation.
            curItem.setAnimStateAsFavorite(0);
        }
    }

    public void setCurrentColors() {
        this.setBackgroundColor(resourcesManager.getHUBackgroundColor());
        navBar.setBackgroundColor(resourcesManager.getHUNavBarColor());
        favoriteList.setDivider(new ColorDrawable(resourcesManager.getDividerColor()));
        // The divider is 1 dp, converted to pixels.
        favoriteList.setDividerHeight(Utils.dpToPx(1));
    }

    public void enableDeleteButtons() {
        isDeleteDisabled = false;
        // Rebinding makes getView call enableRemoveFavorite(true) on every visible row.
        theAdapter.notifyDataSetChanged();
    }

    public void disableDeleteButtons() {
        isDeleteDisabled = true;
        // The expanded row is collapsed first, then rows are rebound with their remove control
        // disabled.
        if (previousExpandedFavouritePosition != -1) {
            handleDotsClicked(previousExpandedFavouritePosition);
        }
        theAdapter.notifyDataSetChanged();
    }

    public void showPermanentlyClosedDialog(String displayName, String content) {
        logger.debug("showPermanentlyClosedDialog name= {} text= {}", displayName, content);
        isPermanentlyClosedDialogShown = true;
        transparentView.setVisibility(VISIBLE);
        permanentlyClosedPoiDialog.setVisibility(VISIBLE);
        dialogCancelBtn.setVisibility(GONE);
        dialogConfirmBtn.setText(R.string.button_ok);
        dialogButtonsSeparator.setVisibility(GONE);
        permanentlyClosedPoiDialog.bringToFront();
        // The displayName must be non-null. Its characters 0 to displayName.length() are colored,
        // and the content follows after a line break. For example, "Cafe" colors the first 4
        // characters.
        String shownContent = displayName + "\n" + content;
        SPIUtil.setTextViewWithColorText(dialogDescriptionTextView, shownContent, resourcesManager.getDialogEntityNameTextColor(), 0, displayName.length());
        // The root is disabled while the dialog is up. This does not disable its children, since
        // ViewGroup.setEnabled does not pass down.
        enableRootLayout(false, true);
    }

    public void dismissPermanentlyClosedDialog() {
        logger.debug("dismissPermanentlyClosedDialog");
        // If the presenter still has dialogs to show, it displays the next one, and the overlay
        // and shown flag stay as they are. Only the last dismiss hides the overlay and re-enables
        // the root.
        if (!presenter.shouldShowPermanentlyClosedDialog()) {
            logger.debug("dismissPermanentlyClosedDialog do dismiss");
            transparentView.setVisibility(GONE);
            permanentlyClosedPoiDialog.setVisibility(GONE);
            isPermanentlyClosedDialogShown = false;
            enableRootLayout(true, true);
        } else {
            logger.debug("dismissPermanentlyClosedDialog show the next one");
            presenter.displayPermanentlyClosedItemsPopup();
        }
    }

    public boolean isPermanentlyClosedDialogShown() {
        return isPermanentlyClosedDialogShown;
    }

    /**
     * Only favRootView's own enabled flag changes. updateLayout false skips the layout manager
     * refresh, for callers that refresh later.
     */
    public void enableRootLayout(boolean enabled, boolean updateLayout) {
        favRootView.setEnabled(enabled);
        if (updateLayout) {
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }
    }
}
