/*
 * Search screen view with an input box driven by a custom on-screen Keyboard, two stacked
 * RecyclerView lists (local suggestions and remote search suggestions), optional scroll up/down
 * buttons and a toast shown when driving restrictions block scrolling. Dagger injects the
 * presenter in the constructor, ButterKnife binds the child views in onFinishInflate, and only
 * then are listeners wired and layout resources applied; attach and detach hand the view to and
 * from the presenter. The field currentList picks which list scrolling, scroll-button state,
 * click-enabling and getFirstVisiblePosition act on, and showLocalSuggestions and
 * updateSearchSuggestion switch it. After scrolls, layouts, keyboard changes and list updates,
 * handleListButtons enables or disables the scroll buttons at the list edges, and
 * handleItemsClickListeners (posted) leaves only completely visible items clickable.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.entity.vo.EntitySuggestionsResult;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.MqttProxy;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.SPIService;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.layoutmanagers.SearchLayoutManager;
import com.fenvovel.lahaina.model.AsSuggestionItem;
import com.fenvovel.lahaina.model.SuggestionItem;
import com.fenvovel.lahaina.resourcesmanagers.HUSearchResourcesManager;
import com.fenvovel.lahaina.screen.SearchScreen;
import com.fenvovel.lahaina.view.custom.CustomClickListener;
import com.fenvovel.scout.log.LogshedManager;

import java.util.List;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyUtils;

public class SearchView extends RelativeLayout {

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    /**
     * Filled by ObjectGraphService.inject in the constructor through SearchView$$InjectAdapter, so
     * it is set before onFinishInflate and every listener use it.
     */
    @Inject
    SearchScreen.Presenter presenter;

    @BindView(R.id.suggestions_and_results)
    FrameLayout suggestionsAndResultsLayout;

    /**
     * Holds only SuggestionItem entries; disableLocalResultClickListener and the item click
     * listener read them without a type check.
     */
    @BindView(R.id.local_suggestions_list)
    SuggestionsListView localSuggestionsList;

    /**
     * Can hold both SuggestionItem and AsSuggestionItem entries, so readers of its items test the
     * type first.
     */
    @BindView(R.id.search_suggestions_list)
    ASListView searchSuggestionsList;

    @BindView(R.id.keyboard)
    Keyboard keyboard;

    @BindView(R.id.scrollButtonUp)
    LinearLayout scrollButtonUp;

    @BindView(R.id.scrollButtonDown)
    LinearLayout scrollButtonDown;

    @BindView(R.id.scrollButtonUpImageView)
    ImageView scrollButtonUpImageView;

    @BindView(R.id.scrollButtonDownImageView)
    ImageView scrollButtonDownImageView;

    @BindView(R.id.searchbar_layout)
    LinearLayout searchbarLayout;

    /**
     * Shown in place of the input box while driving restrictions are on (see hideKeyboard) and
     * hidden again by showKeyboard.
     */
    @BindView(R.id.keyboard_disabled)
    TextView keyboarddisableView;

    @BindView(R.id.searchbar_inner_layout)
    LinearLayout searchbarInnerLayout;

    @BindView(R.id.searchboxLayout)
    RelativeLayout searchBoxLayout;

    @BindView(R.id.inputbox)
    EditText inputbox;

    @BindView(R.id.oneboxClearButton)
    Button oneboxClearButton;

    @BindView(R.id.no_recents)
    TextView noRecentsTextView;

    /**
     * onParkingMode and handleLayoutWhenSearchIsInProgress disable searchBoxLayout, and a disabled
     * view does not perform clicks, so this cannot reopen the keyboard in those states.
     */
    @OnClick(R.id.searchboxLayout)
    public void searchBoxClicled(){
        showKeyboard();
    }

    @BindView(R.id.searchImage)
    ImageView searchImage;

    @BindView(R.id.backButton)
    ImageButton backButton;

    /**
     * Shown by notifyScrollLocked; its toastTextView child receives the message text.
     */
    @BindView(R.id.drive_restriction_toast)
    ViewGroup driveRestrictionToast;

    @BindView(R.id.exitIcon)
    ImageView closeIcon;

    /**
     * Both listeners are kept so setScroll*TouchpadFocusEnabled can reattach them after detaching;
     * they are only created when the resource manager makes the scroll buttons visible and
     * otherwise stay null.
     */
    private View.OnClickListener downButtonClickListener;
    private View.OnClickListener upButtonClickListener;
    /**
     * Index of the item highlighted under driving restrictions, set by
     * setOnDriverDistractionHighlightedItem; canScroll keeps the list within 5 positions of it.
     */
    private int onDriverDistractionHighlightedItem = 0;
    /**
     * Cached button states start as true, so a first request to enable is a no-op and the
     * listeners set in setScreenLayoutResources stay attached.
     */
    private boolean isScrollDownButtonEnable = true;
    private boolean isScrollUpButtonEnable = true;
    /**
     * Cleared only around setInputString's setText("") so that the clearing does not reach
     * presenter.onSearchTextChanged.
     */
    private boolean shouldNotifyTextWatcher = true;

    /**
     * Switched to 0 by showLocalSuggestions and to 1 by updateSearchSuggestion.
     */
    private int currentList = 0; //0->local 1->remote
    private HUSearchResourcesManager resourcesManager;
    private SearchLayoutManager layoutManager;
    private MqttProxy mqttProxy;
    /**
     * Bound to the constructing thread's looper; it owns only the toast hide task, so
     * notifyScrollLocked can cancel everything queued on it.
     */
    private final Handler toastHandler = new Handler();

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    /**
     * Injection happens here rather than in onFinishInflate because the presenter must exist
     * before any inflated child's listener can call it.
     */
    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs,defStyle);
        ObjectGraphService.inject(context,this);
        resourcesManager = new HUSearchResourcesManager();
        layoutManager = new SearchLayoutManager();
        mqttProxy=PageManager.getPageManager().getMqttProxy();
    }

    /**
     * Called from setScreenLayoutResources and again at the end of onFinishInflate; the root view
     * and both lists share one background color.
     */
    public void setCurrentColors(){

        localSuggestionsList.setBackgroundColor(resourcesManager.getHUBackgroundColor());
        searchSuggestionsList.setBackgroundColor(resourcesManager.getHUBackgroundColor());
        setBackgroundColor(resourcesManager.getHUBackgroundColor());

        searchbarLayout.setBackgroundColor(resourcesManager.getSearchbarColor());
        searchbarInnerLayout.setBackgroundColor(resourcesManager.getSearchbarInnerColor());
        oneboxClearButton.setTextColor(resourcesManager.getClearColor());
    }

    /**
     * Resources and sizes are written into the children first; ScreenConfigManager then sizes this
     * view and requests its layout.
     */
    public void setLayoutConfig() {

        setScreenLayoutResources();
        ScreenConfigManager.getInstance().setScreenSize(this);
        ScreenConfigManager.getInstance().requestLayoutForScreen(this);


    }

    /**
     * Shows the scroll-disabled toast and hides it again after five seconds. Each call cancels the
     * hide task of the previous one, so repeated calls hide it five seconds after the last one.
     */
    private void notifyScrollLocked() {
        logger.debug("OneBoxSearch onScrollLocked");

        // The toast is made visible before its text is set, and every call rewrites the same
        // string.
        driveRestrictionToast.setVisibility(View.VISIBLE);
        final TextView toastTextView = (TextView) driveRestrictionToast.findViewById(R.id.toastTextView);
        toastTextView.setText(TnApplication.application.getResources().getString(R.string.str_sui_distraction_scroll_disabled));

        toastHandler.removeCallbacksAndMessages(null);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                driveRestrictionToast.setVisibility(View.GONE);
            }
        };

        int toastDuration = 5000;
        toastHandler.postDelayed(run, toastDuration);
    }


    /**
     * Only blocks under driving restrictions, and each refusal shows the toast. Example: highlight
     * 12 gives firstVisibleIndex 7; scrolling down is refused once the first completely visible
     * position is 17 or more, scrolling up once it is 7 or less.
     */
    private boolean canScroll(boolean scrollDown, int firstCompletelyVisiblePosition) {
        if(SPIService.isCarInDrivingRestrictionMode()) {
            int highlightIndex = onDriverDistractionHighlightedItem;
            int visibleRange = 5;
            int firstVisibleIndex = highlightIndex - visibleRange;
            if (firstCompletelyVisiblePosition >= highlightIndex + visibleRange && scrollDown) {
                notifyScrollLocked();
                return false;
            } else if (firstCompletelyVisiblePosition <= firstVisibleIndex && !scrollDown) {
                notifyScrollLocked();
                return false;
            }
        }
        return true;
    }


    /**
     * Pages the current list by one screenful of completely visible items. Example: first
     * completely visible 8 with 4 fully visible items scrolls down to position 12 or up to
     * position 4.
     */
    private void performScroll(boolean scrollDown){
        // Both the layout manager and the RecyclerView below are chosen from currentList, so they
        // always refer to the same list; the cast requires a LinearLayoutManager.
        LinearLayoutManager layoutManager= (LinearLayoutManager) getCurrentListLayoutManager();;
        int firstVisiblePosition=layoutManager.findFirstCompletelyVisibleItemPosition();
        RecyclerView currentList;
        if (this.currentList == 0){
            currentList = localSuggestionsList;
        }
        else {
            currentList = searchSuggestionsList;
        }

        if (!canScroll(scrollDown, firstVisiblePosition)) {
            return;
        }

        // The page size is measured before scrolling starts, from the layout as it stands.
        int visibleItemsNr=getFullyVisibleItemsNr(layoutManager);
        if (scrollDown){
            currentList.smoothScrollToPosition(firstVisiblePosition+visibleItemsNr);
        }
        else {
            currentList.smoothScrollToPosition(firstVisiblePosition-visibleItemsNr);
        }
    }

    /**
     * Inclusive count of completely visible rows: first 2 and last 6 give 5. With no completely
     * visible row both positions are -1 and the result is 1.
     */
    public int getFullyVisibleItemsNr(LinearLayoutManager layoutManager){
        return layoutManager.findLastCompletelyVisibleItemPosition()-layoutManager.findFirstCompletelyVisibleItemPosition()+1;
    }

    /**
     * Colors and images come from HUSearchResourcesManager, pixel sizes and margins from
     * SearchLayoutManager; the visibility of the scroll buttons also decides whether they get
     * click listeners.
     */
    public void setScreenLayoutResources(){

        setCurrentColors();
        scrollButtonDown.setVisibility(resourcesManager.getScrollButtonsVisibility());
        scrollButtonUp.setVisibility(resourcesManager.getScrollButtonsVisibility());

        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {

            upButtonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    performScroll(false);
                }
            };

            downButtonClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    performScroll(true);
                }
            };


            scrollButtonUp.setOnClickListener(upButtonClickListener);
            scrollButtonDown.setOnClickListener(downButtonClickListener);
        }
        // The list container gets the same margin above and below, and none at the sides.
        suggestionsAndResultsLayout.setPadding(0,layoutManager.getListLayoutMargin(), 0, layoutManager.getListLayoutMargin());
        // These layout params are changed in place without setLayoutParams, so the new sizes take
        // effect on the next layout pass, which setLayoutConfig requests afterwards.
        searchbarLayout.getLayoutParams().height = layoutManager.getSearchbarHight();
        searchbarInnerLayout.getLayoutParams().height = layoutManager.getTextboxHight();
        searchbarInnerLayout.getLayoutParams().width = layoutManager.getTextboxWidth();
        inputbox.setHintTextColor(resourcesManager.getSearchbarTextColor());
        inputbox.setTextColor(resourcesManager.getSearchbarTextColor());
        inputbox.setTextSize(TypedValue.COMPLEX_UNIT_PX,layoutManager.getTextSize());

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) inputbox.getLayoutParams();
        // Focus goes to the input box so the custom keyboard's typing lands there; the cast params
        // in lp are still edited after this call.
        inputbox.requestFocus();

        lp.leftMargin = layoutManager.getSearchbarTextLeftMargin();

        searchImage.setImageResource(resourcesManager.getSearchImage());
        searchImage.getLayoutParams().height= layoutManager.getSearchImageDim();
        searchImage.getLayoutParams().width= layoutManager.getSearchImageDim();
        ViewGroup.MarginLayoutParams lpImage = (ViewGroup.MarginLayoutParams) searchImage.getLayoutParams();
        lpImage.leftMargin = layoutManager.getSearchbarTextLeftMargin();

        closeIcon.setImageResource(resourcesManager.getExitBtn());
        closeIcon.getLayoutParams().width  = layoutManager.getExitImageDim();
        closeIcon.getLayoutParams().height  = layoutManager.getExitImageDim();
        noRecentsTextView.setTextColor(resourcesManager.getSearchbarTextColor());
        noRecentsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,layoutManager.getTextSize());

        // Run last so the update sees every size and color set above.
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Returns the manager of the list chosen by currentList; callers cast it to
     * LinearLayoutManager.
     */
    public RecyclerView.LayoutManager getCurrentListLayoutManager() {
        if (currentList == 0)
        return localSuggestionsList.getLayoutManager();
        else
        return searchSuggestionsList.getLayoutManager();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Must run before anything below, since every listener and setLayoutConfig touch the bound
        // child views.
        ButterKnife.bind(this);

        // The keyboard writes into inputbox and reports search, hide, layout and digit-row events
        // back here.
        keyboard.bindingView(inputbox, new Keyboard.ActionListener() {
            @Override
            public void onAction(View v) {
                String text = ((EditText) v).getText().toString();
                // The typed text is passed both as the query and as the display text; the layout
                // is then locked while the search runs.
                presenter.doSearch(text, text);
                //Handle layout rearrangements when searching
                handleLayoutWhenSearchIsInProgress();
            }

            @Override
            public void onHideKeyboard() {
                hideKeyboard();
            }

            @Override
            public void onLayoutChanged() {
                presenter.updateLayoutInfo();
            }

            @Override
            public void onDigitalLineVisibilityChanged() {
                // Showing or hiding the digit row changes the room left for the lists, so the
                // scroll buttons and clickable items are recomputed.
                handleListButtons();
                handleItemsClickListeners();
            }
        });

        // Under driving restrictions the screen opens with the keyboard hidden and the disabled
        // message shown.
        if (SPIService.isCarInDrivingRestrictionMode()) {
            hideKeyboard();
        }

        // The Calligraphy font path is applied to the input box explicitly, with a typeface loaded
        // from the app assets.
        CalligraphyUtils.applyFontToTextView(inputbox, Typeface.createFromAsset(getResources().getAssets(), CalligraphyConfig.get().getFontPath()));

        inputbox.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {}
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s,int start, int before, int count) {

                // Skips the empty-text event caused by setInputString's clearing step.
                if (!shouldNotifyTextWatcher)
                {
                    return;
                }

                // A null sequence is reported to the presenter as an empty string.
                String input = "";
                if (s != null)
                    input = s.toString();
                presenter.onSearchTextChanged(input);
                // The digit row and the search action follow the text after every change, and the
                // clear button shows only while there is text.
                checkDigitalLine();
                checkActionButton();
                if (!TextUtils.isEmpty(input)) {
                    oneboxClearButton.setVisibility(VISIBLE);
                } else {
                    oneboxClearButton.setVisibility(GONE);
                }
            }
        });


        // One listener is shared by both lists, so a drag on either calls handleScrollDetected on
        // the local list.
        final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    // Positions only settle once scrolling stops, so scroll buttons and clickable
                    // items are recomputed here rather than during the scroll.
                    case RecyclerView.SCROLL_STATE_IDLE:
                        handleListButtons();
                        handleItemsClickListeners();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // Any drag by the user closes the keyboard first.
                        hideKeyboard();
                        localSuggestionsList.handleScrollDetected();
                        break;
                }

            }
        };

        // Shared by both lists; after every global layout the scroll buttons are re-evaluated for
        // whichever list currentList names.
        final ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                handleListButtons();
            }
        };

        localSuggestionsList.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        searchSuggestionsList.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        localSuggestionsList.addOnScrollListener(onScrollListener);
        searchSuggestionsList.addOnScrollListener(onScrollListener);

        localSuggestionsList.setOnIntemDeleteListener(new SuggestionsListView.OnIntemDeleteListener() {

            @Override
            public void itemdDeleted() {
                // The button update is posted to run on a later turn of the main loop, not inside
                // the delete callback.
                localSuggestionsList.post(new Runnable() {
                    @Override
                    public void run() {
                        handleListButtons();
                    }
                });
                handleItemsClickListeners();
                // Only shows the empty message when the last item is deleted; it is hidden again
                // by showLocalSuggestionsList or updateSearchSuggestion.
                if(localSuggestionsList.getAdapter().getItemCount() == 0) {
                    noRecentsTextView.setVisibility(View.VISIBLE);
                }
            }
        });

        // Remote clicks go through onSuggestionClicked, which handles the mixed item types; local
        // clicks pass the clicked SuggestionItem straight to the presenter.
        searchSuggestionsList.setOnItemClickListener(new CustomClickListener() {
            @Override
            public void onItemClick(int position) {
                onSuggestionClicked(position);
            }
        });

        localSuggestionsList.setOnItemClickListener(new CustomClickListener() {
            @Override
            public void onItemClick(int position) {
                SuggestionItem clickedItem= localSuggestionsList.getItemAtPosition(position);
                presenter.onRecentClicked(clickedItem);
            }
        });

        // Any change in the remote list's bounds is reported to the presenter.
        searchSuggestionsList.addOnLayoutChangeListener(new OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                presenter.updateLayoutInfo();
            }
        });
        // Runs after all listeners are registered, so the layout it triggers already updates
        // scroll buttons through the global layout listener.
        setLayoutConfig();

        // Starts on the local list with currentList 0, then sets the digit row and search action
        // for the initial text.
        showLocalSuggestions();
        checkDigitalLine();
        checkActionButton();

        setCurrentColors();
    }
    /**
     * Locks the screen while a search is in progress: shows the interstitial through the MQTT
     * proxy, disables the search box, hides the keyboard and the lists. The scroll buttons, close
     * icon, clear button and search image are changed only when the scroll buttons are visible.
     */
    public void handleLayoutWhenSearchIsInProgress() {

        mqttProxy.ShowInterstitial();
        searchBoxLayout.setEnabled(false);
        hideKeyboard();
        suggestionsAndResultsLayout.setVisibility(View.GONE);

        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
            scrollButtonDown.setVisibility(View.GONE);
            scrollButtonUp.setVisibility(View.GONE);
            closeIcon.setEnabled(false);
            oneboxClearButton.setEnabled(false);
            searchImage.setEnabled(false);
        }
    }


    /**
     * Shows the digit row when the text is empty or ends in a digit, and hides it otherwise.
     * Example: "A1" shows it, "12B" hides it.
     */
    private void checkDigitalLine() {
        String text = inputbox.getText().toString();
        if(text.length() > 0 && !isDigital(text.charAt(text.length()-1))) {
            keyboard.hideDigitalLine(true);
        } else {
            keyboard.hideDigitalLine(false);
        }
    }

    private boolean isDigital(char c) {
        // Only the ASCII digits 0 to 9 count.
        return (('0' <= c) && (c <= '9'));
    }

    @OnClick(R.id.backButton)
    public void onBack(){
        presenter.onBack();
    }

    /**
     * The keyboard's search action is enabled only while the box holds at least one character.
     */
    private void checkActionButton() {
        String text = inputbox.getText().toString();
        keyboard.enableSearch(text.length()>0);
    }

    /**
     * Negative positions are ignored. The position is logged before the item is looked up. A
     * contact suggestion starts a search with its query, label, true and the contact; other
     * SuggestionItems go to onRecentClicked; AsSuggestionItems go to doQuery; a null item or any
     * other type does nothing.
     */
    private void onSuggestionClicked(int position) {

        if(position < 0){
            return;
        }

        LogshedManager.getInstance().getLogshedSearchSettings().setItemPosition(position);

        Object item = searchSuggestionsList.getItemAtPosition(position);
        if (item == null) {
            return;
        }

        if (item instanceof SuggestionItem) {
            SuggestionItem suggestionItem = (SuggestionItem) item;
            if (suggestionItem.getType() == SuggestionItem.SuggestionType.contact) {
                presenter.doSearch(suggestionItem.getQuerySuggestion().getQuery(), suggestionItem.getQuerySuggestion().getDisplayLabel(), true, suggestionItem.getContact());
            } else {
                presenter.onRecentClicked(suggestionItem);
            }
        } else if (item instanceof AsSuggestionItem) {
            AsSuggestionItem asSuggestionItem = (AsSuggestionItem) item;
            presenter.doQuery(asSuggestionItem.getEntitySuggestionsResult());
        }
    }

    public boolean isTextboxEmpty() {
        // True for both null and empty text.
        return TextUtils.isEmpty(inputbox.getText());
    }

    /**
     * Switches to the remote list, swapping visibility only if it was hidden. The presenter is
     * asked to update its layout info only when there are no scroll buttons.
     */
    public void updateSearchSuggestion(List<SuggestionItem> lahainaSuggestionItems, List<EntitySuggestionsResult> entityItems) {
        searchSuggestionsList.updateList(lahainaSuggestionItems, entityItems);
        if(searchSuggestionsList.getVisibility() != View.VISIBLE) {
            searchSuggestionsList.setVisibility(View.VISIBLE);
            noRecentsTextView.setVisibility(View.GONE);
            localSuggestionsList.setVisibility(View.GONE);
        }
        currentList = 1;
        if(resourcesManager.getScrollButtonsVisibility() != View.VISIBLE){
            presenter.updateLayoutInfo();
        }
        handleListButtons();
        handleItemsClickListeners();
    }

    /**
     * Switches to the local list; unlike updateSearchSuggestion it does not change the no-recents
     * message, which showLocalSuggestionsList handles.
     */
    private void showLocalSuggestions() {
        if(localSuggestionsList.getVisibility() != View.VISIBLE) {
            localSuggestionsList.setVisibility(View.VISIBLE);
            searchSuggestionsList.setVisibility(View.GONE);
        }
        currentList = 0;
        if(resourcesManager.getScrollButtonsVisibility() != View.VISIBLE){
            presenter.updateLayoutInfo();
        }
        handleListButtons();
        handleItemsClickListeners();
    }

    /**
     * Acts only when the state changes. Disabling both greys the button and detaches its listener,
     * so a click does nothing; enabling reattaches the stored listener.
     */
    private void setScrollUpTouchpadFocusEnabled(boolean tochpadEnabled) {
        if (tochpadEnabled != isScrollUpButtonEnable) {
            isScrollUpButtonEnable = tochpadEnabled;
            setScrollUpTouchpadEnabled(isScrollUpButtonEnable);
            if (tochpadEnabled) {
                scrollButtonUp.setOnClickListener(upButtonClickListener);
            } else {
                scrollButtonUp.setOnClickListener(null); // removing the existing click listener
            }
            logger.debug(" scrollUpButton: enable " + tochpadEnabled + " OnScrollListener:" + scrollButtonUp.hasOnClickListeners());
        }
    }

    /**
     * Same change-only logic as the up button, for the down button.
     */
    private void setScrollDownTouchpadFocusEnabled(boolean tochpadEnabled) {
        if (tochpadEnabled != isScrollDownButtonEnable) {
            isScrollDownButtonEnable = tochpadEnabled;
            setScrollDownTouchpadEnabled(isScrollDownButtonEnable);
            if (tochpadEnabled) {
                scrollButtonDown.setOnClickListener(downButtonClickListener);
            } else {
                scrollButtonDown.setOnClickListener(null); // removing the existing click listener
            }
            logger.debug(" scrollDownButton: enable " + tochpadEnabled + " OnScrollListener:" + scrollButtonDown.hasOnClickListeners());
        }
    }

    /**
     * The container and its image view get the same enabled state.
     */
    private void setScrollUpTouchpadEnabled(boolean enabled) {
        scrollButtonUp.setEnabled(enabled);
        scrollButtonUpImageView.setEnabled(enabled);
    }

    private void setScrollDownTouchpadEnabled(boolean enabled) {
        scrollButtonDown.setEnabled(enabled);
        scrollButtonDownImageView.setEnabled(enabled);
    }

    /**
     * Does nothing unless the scroll buttons are visible; any currentList value other than 0 or 1
     * only triggers the layout update.
     */
    private void handleListButtons() {

        if(resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
            switch (currentList) {
                case 0:
                    handleScrollButtonsBasedOnList(localSuggestionsList);
                    break;
                case 1:
                    handleScrollButtonsBasedOnList(searchSuggestionsList);
                    break;
            }
            LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
        }
    }

    /**
     * A position of -1 means no completely visible item, as with an empty list, and disables both
     * buttons. Otherwise up is off at the top and down is off at the end. Example: 10 items with 0
     * to 4 completely visible turn up off and down on.
     */
    private void handleScrollButtonsBasedOnList(RecyclerView list){
        LinearLayoutManager layoutManager= (LinearLayoutManager) list.getLayoutManager();

        int topViewPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int bottomViewPosition = layoutManager.findLastCompletelyVisibleItemPosition();

        if (topViewPosition == -1 || bottomViewPosition == -1){
            setScrollUpTouchpadFocusEnabled(false);
            setScrollDownTouchpadFocusEnabled(false);
        } else {
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0){
                setScrollUpTouchpadFocusEnabled(false);
            } else {
                setScrollUpTouchpadFocusEnabled(true);
            }

            if (layoutManager.findLastCompletelyVisibleItemPosition() == list.getAdapter().getItemCount() - 1){
                setScrollDownTouchpadFocusEnabled(false);
            } else {
                setScrollDownTouchpadFocusEnabled(true);
            }
        }
    }

    /**
     * Outside driving restrictions only the keyboard and cursor are hidden. Under restrictions the
     * input box is replaced by the disabled message, the search image switches to its
     * distraction-mode resource and visibility, and the clear button is hidden.
     */
    private void hideKeyboard() {
        keyboard.setVisibility(View.GONE);

        inputbox.setCursorVisible(false);

        if(SPIService.isCarInDrivingRestrictionMode()) {

            keyboarddisableView.setVisibility(View.VISIBLE);
            keyboarddisableView.setTextColor(resourcesManager.getSearchbarTextColor());
            inputbox.setVisibility(View.INVISIBLE);
            searchImage.setImageResource(resourcesManager.getSearchImageDistractionMode());
            searchImage.setVisibility(resourcesManager.getSearchImageVisibility());
            searchbarInnerLayout.setBackgroundColor(resourcesManager.getInnerLayoutDistractionModeColor());
            oneboxClearButton.setVisibility(GONE);
        }

        logger.debug("SearchView keyboard " + keyboard + ", " + (keyboard.getVisibility() == VISIBLE ? "Visible" : "invisible"));
        // The same rule as elsewhere: the presenter is told about layout changes here only when
        // the scroll buttons are not visible.
        if(resourcesManager.getScrollButtonsVisibility() != View.VISIBLE){
            presenter.updateLayoutInfo();
        }
        handleItemsClickListeners();
        handleListButtons();

    }

    /**
     * The work is posted to the current list's queue, so the positions are read on a later turn of
     * the main loop, not in the middle of the current callback.
     */
    private void handleItemsClickListeners() {
        if (currentList == 0) {
            localSuggestionsList.post(new Runnable() {
                @Override
                public void run() {
                    handleLocalItemsClickListeners();
                }
            });
        } else {
            searchSuggestionsList.post(new Runnable() {
                @Override
                public void run() {
                    handleSearchItemsClickListeners();
                }
            });
        }
    }

    /**
     * Leaves only completely visible remote items clickable. Example: 20 items, first visible 3,
     * first complete 4, last complete 8, last visible 9 disable 3 and 9, 0 to 2 and 10 to 19, and
     * enable 4 to 8. The adapter is then told to rebind every row.
     */
    private void handleSearchItemsClickListeners() {

        LinearLayoutManager layoutManager= (LinearLayoutManager) searchSuggestionsList.getLayoutManager();

        int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();

        logger.debug("handleLocalItemsClickListeners: first:" +  firstVisibleItemPosition + " firstComp:" + firstVisiblePosition + " last:" + lastVisibleItemPosition + " lastComp:" + lastVisiblePosition);

        // -1 means nothing is laid out; the method returns without touching items or the adapter.
        if (firstVisibleItemPosition == -1 || lastVisibleItemPosition == -1){
            logger.debug("handleSearchItemsClickListeners: no position");
            return;
        }

        // Differing positions mean the edge row is only partly on screen, so it is disabled.
        if (firstVisiblePosition != firstVisibleItemPosition) {
            disableSearchResultClickListener(firstVisibleItemPosition, true);
        }

        if (lastVisiblePosition != lastVisibleItemPosition) {
            disableSearchResultClickListener(lastVisibleItemPosition, true);
        }


        for (int i = 0; i < firstVisibleItemPosition; i++) {
            disableSearchResultClickListener(i, true);
        }

        for (int i = lastVisibleItemPosition + 1; i < layoutManager.getItemCount(); i++) {
            disableSearchResultClickListener(i, true);
        }


        for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {
            disableSearchResultClickListener(i, false);
        }

        ((RecyclerView.Adapter)searchSuggestionsList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Same rule as handleSearchItemsClickListeners, for the local list, whose items are all
     * SuggestionItems.
     */
    private void handleLocalItemsClickListeners() {

        LinearLayoutManager layoutManager= (LinearLayoutManager) localSuggestionsList.getLayoutManager();

        int firstVisiblePosition=layoutManager.findFirstCompletelyVisibleItemPosition();
        int lastVisiblePosition=layoutManager.findLastCompletelyVisibleItemPosition();

        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
        logger.debug("handleLocalItemsClickListeners: first:" +  firstVisibleItemPosition + " firstComp:" + firstVisiblePosition + " last:" + lastVisibleItemPosition + " lastComp:" + lastVisiblePosition);

        if (firstVisibleItemPosition == -1 || lastVisibleItemPosition == -1){
            logger.debug("handleLocalItemsClickListeners: no position");
            return;
        }

        if (firstVisiblePosition != firstVisibleItemPosition) {
            disableLocalResultClickListener(firstVisibleItemPosition, true);
        }

        if (lastVisiblePosition != lastVisibleItemPosition) {
            disableLocalResultClickListener(lastVisibleItemPosition, true);
        }


        for (int i = 0; i < firstVisibleItemPosition; i++) {
            disableLocalResultClickListener(i, true);
        }

        for (int i = lastVisibleItemPosition + 1; i < layoutManager.getItemCount(); i++) {
            disableLocalResultClickListener(i, true);
        }


        // Math.max starts at 0 when no item is completely visible (-1); when both ends are -1 the
        // loop runs zero times.
        for (int i = Math.max(firstVisiblePosition, 0); i <= lastVisiblePosition; i++) {
            disableLocalResultClickListener(i, false);
        }

        ((RecyclerView.Adapter) localSuggestionsList.getAdapter()).notifyDataSetChanged();
    }


    /**
     * Returns -1 when no item of the current list is completely visible.
     */
    public int getFirstVisiblePosition(){
        if (currentList == 0)
        return ((LinearLayoutManager)localSuggestionsList.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
        else
            return ((LinearLayoutManager)searchSuggestionsList.getLayoutManager()).findFirstCompletelyVisibleItemPosition();

    }

    /**
     * Items that are neither SuggestionItem nor AsSuggestionItem are left unchanged. The presenter
     * is asked to update layout info on every call, that is once per item in each pass.
     */
    private void disableSearchResultClickListener(int itemPosition, boolean disableClick){
        Object clickedItem = searchSuggestionsList.getItemAtPosition(itemPosition);

        if (clickedItem instanceof SuggestionItem){
            ((SuggestionItem)clickedItem).setItemClickDisabled(disableClick);
        } else if (clickedItem instanceof  AsSuggestionItem) {
            ((AsSuggestionItem)clickedItem).setItemClickDisabled(disableClick);
        }

        logger.debug("JW SearchView keyboard {}, {}", keyboard, keyboard.getVisibility() == VISIBLE ? "Visible" : "invisible");
        presenter.updateLayoutInfo();
    }

    private void disableLocalResultClickListener(int itemPosition, boolean disableCLick){
        SuggestionItem clickedItem= localSuggestionsList.getItemAtPosition(itemPosition);
        // Relies on every local item being a SuggestionItem.
        clickedItem.setItemClickDisabled(disableCLick);
    }

    /**
     * Undoes hideKeyboard's driving-restriction changes; the clear button is shown only if the box
     * already holds text.
     */
    private void showKeyboard() {

        keyboard.setVisibility(View.VISIBLE);

        inputbox.setCursorVisible(true);

        keyboarddisableView.setVisibility(View.INVISIBLE);

        if (inputbox.getText().length()>0){
            oneboxClearButton.setVisibility(VISIBLE);
        }
        inputbox.setVisibility(View.VISIBLE);
        searchImage.setImageResource(resourcesManager.getSearchImage());
        searchImage.setVisibility(View.VISIBLE);
        searchbarInnerLayout.setBackgroundColor(resourcesManager.getSearchbarInnerColor());

        if(resourcesManager.getScrollButtonsVisibility() != View.VISIBLE){
            presenter.updateLayoutInfo();
        }
        handleItemsClickListeners();
        handleListButtons();
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // takeView here pairs with dropView in onDetachedFromWindow, so the presenter only holds
        // the view while it is attached.
        presenter.takeView(this);
        // The field is only set by ButterKnife.bind in onFinishInflate, hence the null check.
        if(localSuggestionsList != null) {
            localSuggestionsList.resetPreviousSelectedIndex();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    @OnClick(R.id.oneboxClearButton)
    void onInputBoxTextClear() {
        // Clearing fires the text watcher with an empty string, which tells the presenter and
        // hides the clear button; the keyboard is told afterwards.
        inputbox.getText().clear();
        keyboard.textCleared();
    }

    @OnClick(R.id.exitIcon)
    void onClose(){
        presenter.onClose();
    }

    /**
     * items must be non-null, as isEmpty is called on it; an empty list shows the no-recents
     * message.
     */
    public void showLocalSuggestionsList(List<SuggestionItem> items) {
        localSuggestionsList.updateSuggestions(items);
        showLocalSuggestions();

        if(items.isEmpty()) {
            noRecentsTextView.setVisibility(View.VISIBLE);
        } else {
            noRecentsTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Parked enables the search box and opens the keyboard; driving disables the box and hides the
     * keyboard. The presenter is updated in both cases.
     */
    public void onParkingMode(boolean isParking) {
        if(isParking) {
            searchBoxLayout.setEnabled(true);
            showKeyboard();
        } else {
            searchBoxLayout.setEnabled(false);
            hideKeyboard();
        }

        presenter.updateLayoutInfo();
    }

    public void enableSearch(final boolean isEnable) {
        // Posted to the main looper so callers on any thread can change the keyboard's search
        // action.
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                keyboard.enableSearch(isEnable);
            }
        });
    }


    /**
     * Posted to the main looper. The box is cleared with the watcher suppressed, then the string
     * is appended with it active, so the presenter sees only the final text. Example: "abc"
     * replaced by "abd" reports "abd" once, never "". Appending leaves the cursor at the end.
     */
    public void setInputString(final String curString) {
        new Handler(getContext().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                shouldNotifyTextWatcher = false;
                inputbox.setText("");
                shouldNotifyTextWatcher = true;
                inputbox.append(curString);
                inputbox.requestFocus();
                logger.debug("--- curr string {}", curString);
            }
        });
    }

    /**
     * Read by canScroll whenever a scroll button is pressed under driving restrictions.
     */
    public void setOnDriverDistractionHighlightedItem(int onDriverDistractionHighlightedItem) {
        this.onDriverDistractionHighlightedItem = onDriverDistractionHighlightedItem;
    }
}
