/*
 * Shows the avoid-on-route settings screen with five toggle rows: highway, toll, ferry, carpool
 * and border crossing. Tapping a row flips its switch and sends the new value to an injected
 * presenter. The constructor injects the presenter, onFinishInflate binds the views and builds the
 * layout, and attach and detach hand the view to the presenter and take it back. When the resource
 * manager shows scroll buttons, only a window of four visible rows starting at startPos gets click
 * listeners, and the up and down buttons move both the scroll position and that window; otherwise
 * every visible row gets its listener. The pairs list and startPos are the state shared by the
 * scroll handlers and updateListeners.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.layoutmanagers.SettingsLayoutManager;
import com.fenvovel.lahaina.model.ViewListenerPair;
import com.fenvovel.lahaina.resourcesmanagers.HUSettingsResourcesManager;
import com.fenvovel.lahaina.screen.SettingsAvoidOnRoadScreen;

import java.util.LinkedList;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsAvoidOnRoadView extends LinearLayout {

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    @BindView(R.id.navbar)
    NavigationBar navBar;

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    @BindView(R.id.avoidhighwayswitch)
    ToggleButton avoidHighway;

    @BindView(R.id.avoidtollroadswitch)
    ToggleButton avoidTollRoad;

    @BindView(R.id.avoidferryswitch)
    ToggleButton avoidFerry;

    @BindView(R.id.avoidcarpoolswitch)
    ToggleButton avoidCarpool;

    @BindView(R.id.avoidCountryBorder)
    ToggleButton avoidCrossBorder;

    @BindView(R.id.highway_button)
    LinearLayout highwayButton;

    @BindView(R.id.tolls_button)
    LinearLayout tollButton;

    @BindView(R.id.ferries_button)
    LinearLayout ferriesButton;

    @BindView(R.id.car_pool_button)
    LinearLayout carPoolButton;

    @BindView(R.id.borders_button)
    LinearLayout borderButton;

    @BindView(R.id.scroll_up_layout)
    LinearLayout scrollButtonUp;

    /**
     * Only updates the switch and never calls the presenter, so stored state can be shown without
     * sending a change back; the other four setters work the same way.
     */
    public void setAvoidHighway(boolean avoidHighwayChecked)
    {
        avoidHighway.setChecked(avoidHighwayChecked);
    }

    public void setAvoidTollRoad(boolean avoidTollRoadChecked)
    {
        avoidTollRoad.setChecked(avoidTollRoadChecked);
    }

    public void setAvoidFerry(boolean avoidFerryChecked)
    {
        avoidFerry.setChecked(avoidFerryChecked);
    }

    public void setAvoidCarpool(boolean avoidCarpoolChecked)
    {
        avoidCarpool.setChecked(avoidCarpoolChecked);
    }

    public void setAvoidCrossBorder(boolean avoidCrossBorderChecked)
    {
        avoidCrossBorder.setChecked(avoidCrossBorderChecked);
    }

    @BindView(R.id.scroll_down_layout)
    LinearLayout scrollButtonDown;

    @BindView(R.id.scroll_button_up_image)
    ImageView scrollButtonUpImageView;

    @BindView(R.id.scroll_button_down_image)
    ImageView scrollButtonDownImageView;

    /**
     * Index into pairs of the first row that gets a listener when scroll buttons are used; the
     * down button moves it to at most 1 and the up button back to 0.
     */
    private int startPos = 0;
    /**
     * Visible rows in screen order, each with its tap listener; rebuilt by initClickListeners and
     * read by updateListeners and setAllClickListeners.
     */
    private LinkedList<ViewListenerPair> pairs = new LinkedList<>();

    /**
     * Last enabled state of each scroll button; both start true so the first disable call is not
     * skipped by the unchanged-state guard.
     */
    private boolean scrollUpEnabled = true;
    private boolean scrollDownEnabled = true;

    private HUSettingsResourcesManager resourceManager;
    private SettingsLayoutManager layoutManager;
    /**
     * Kept so a scroll button can get its listener back after it was cleared at the top or bottom
     * of the list; null when scroll buttons are hidden.
     */
    private OnClickListener upButtonClickListener;
    private OnClickListener downButtonClickListener;

    @Inject
    SettingsAvoidOnRoadScreen.Presenter presenter;

    public SettingsAvoidOnRoadView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public SettingsAvoidOnRoadView(Context context, AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        logger.debug("AvoidOnRoadView created");
        // Injection runs here, before onFinishInflate and the attach callback use the presenter.
        ObjectGraphService.inject(context, this);
        logger.debug("JW Avoid onRoad {}", this.presenter);
        resourceManager = new HUSettingsResourcesManager();
        layoutManager = new SettingsLayoutManager();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Views must be bound before the nav bar and layout setup below touch them.
        ButterKnife.bind(this);
        navBar.setListener(new NavigationBar.NavListener() {
            @Override
            public void onBack()
            {
                presenter.onBack();
            }

            @Override
            public void onClose()
            {
                presenter.onClose();
            }
        });
        navBar.setTitle(TnApplication.application.getString(R.string.settings_avoid));
        setLayoutConfig();
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The presenter holds the view only while it is attached and drops it on detach.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    /**
     * Rebuilds pairs from scratch, so repeated calls do not duplicate rows. Hidden rows are left
     * out: they get no listener from this view and take no slot in the four-row window.
     */
    public void initClickListeners()
    {
        if(!pairs.isEmpty())
        {
            pairs.clear();
        }
        // Each row listener reads its switch, flips it and sends the new value; for example, an
        // unchecked switch becomes checked and the presenter receives true.
        OnClickListener avoidHighwayClicked = view -> {
            boolean checked = avoidHighway.isChecked();
            avoidHighway.setChecked(!checked);
            presenter.avoidHighway(!checked);
        };

        if(highwayButton.getVisibility() == View.VISIBLE)
        {
            pairs.addLast(new ViewListenerPair(highwayButton, avoidHighwayClicked));
        }

        OnClickListener avoidTollClicked = view -> {
            boolean checked = avoidTollRoad.isChecked();
            avoidTollRoad.setChecked(!checked);
            presenter.avoidTollRoad(!checked);
        };

        if(tollButton.getVisibility() == View.VISIBLE)
        {
            pairs.addLast(new ViewListenerPair(tollButton, avoidTollClicked));
        }

        OnClickListener avoidFerryClicked = view -> {
            boolean checked = avoidFerry.isChecked();
            avoidFerry.setChecked(!checked);
            presenter.avoidFerry(!checked);
        };

        if(ferriesButton.getVisibility() == View.VISIBLE)
        {
            pairs.addLast(new ViewListenerPair(ferriesButton, avoidFerryClicked));
        }

        OnClickListener avoidCarPoolClicked = view -> {
            boolean checked = avoidCarpool.isChecked();
            avoidCarpool.setChecked(!checked);
            presenter.avoidCarpool(!checked);
        };

        if(carPoolButton.getVisibility() == View.VISIBLE)
        {
            pairs.addLast(new ViewListenerPair(carPoolButton, avoidCarPoolClicked));
        }

        OnClickListener avoidCrossBorderClicked = view -> {
            boolean checked = avoidCrossBorder.isChecked();
            avoidCrossBorder.setChecked(!checked);
            presenter.avoidCrossBorder(!checked);
        };

        if(borderButton.getVisibility() == View.VISIBLE)
        {
            pairs.addLast(new ViewListenerPair(borderButton, avoidCrossBorderClicked));
        }
    }

    public void setCurrentColors()
    {
        setBackgroundColor(resourceManager.getHUBackgroundColor());
        navBar.setBackgroundColor(resourceManager.getHUNavBarColor());
    }

    private void setLayoutResources()
    {
        setCurrentColors();
        scrollButtonDown.setVisibility(resourceManager.getScrollButtonsVisibility());
        scrollButtonUp.setVisibility(resourceManager.getScrollButtonsVisibility());
        if(resourceManager.getScrollButtonsVisibility() == View.VISIBLE)
        {
            // Disables the up button at the very top of the scroll range and the down button at
            // the very bottom.
            scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY,
                        int oldScrollX, int oldScrollY) {
                    if(scrollY == 0)
                    {
                        setScrollUpTouchpadFocusEnabled(false);
                    }
                    else {
                        setScrollUpTouchpadFocusEnabled(true);
                    }
                    // The bottom is reached when the scroll offset equals the content height minus
                    // the viewport height; for example, 900 - 600 = 300.
                    if(scrollY == nestedScrollView.getChildAt(0).getMeasuredHeight() - nestedScrollView.getMeasuredHeight())
                    {
                        setScrollDownTouchpadFocusEnabled(false);
                    }
                    else {
                        setScrollDownTouchpadFocusEnabled(true);
                    }
                }
            });
            upButtonClickListener = new OnClickListener() {
                @Override
                public void onClick(View view)
                {
                    // Scrolls by one row plus a pixel. post makes updateListeners run after the
                    // scroll has been applied.
                    scrollView.scrollBy(0,  -(layoutManager.getItemHeight() + 1));
                    if(startPos > 0)
                    {
                        --startPos;
                    }
                    scrollView.post(() -> updateListeners());
                }
            };
            downButtonClickListener = view -> {
                scrollView.scrollBy(0, layoutManager.getItemHeight() + 1);
                // startPos + 4 < 5 holds only for startPos 0, so with five rows the window moves
                // from rows 0-3 to rows 1-4 and stops there; later presses still scroll but leave
                // the window where it is.
                if(startPos + 4 < 5)
                {
                    ++startPos;
                }
                scrollView.post(() -> updateListeners());
            };
            scrollButtonUp.setOnClickListener(upButtonClickListener);
            scrollButtonDown.setOnClickListener(downButtonClickListener);
            // The list starts at the top, so the up button begins disabled; scrollUpEnabled is
            // still true here, so this call is not skipped.
            setScrollUpTouchpadFocusEnabled(false);
        }
        // Listeners are built after the scroll setup; with scroll buttons only the window gets
        // them, otherwise every visible row does.
        initClickListeners();
        if(resourceManager.getScrollButtonsVisibility() == View.VISIBLE)
        {
            updateListeners();
        }
        else {
            setAllClickListeners();
        }
        // Every row gets the same item height, which is one pixel less than the distance each
        // scroll button moves.
        highwayButton.getLayoutParams().height = layoutManager.getItemHeight();
        tollButton.getLayoutParams().height = layoutManager.getItemHeight();
        ferriesButton.getLayoutParams().height = layoutManager.getItemHeight();
        carPoolButton.getLayoutParams().height = layoutManager.getItemHeight();
        borderButton.getLayoutParams().height = layoutManager.getItemHeight();
    }

    public void setLayoutConfig()
    {
        setLayoutResources();
        ScreenConfigManager.getInstance().setScreenSize(this);
        ScreenConfigManager.getInstance().requestLayoutForScreen(this);
    }

    /**
     * Gives click listeners only to rows startPos through startPos + 3 and clears them on all
     * other rows. For example, startPos 1 with five rows clears row 0 and sets rows 1 to 4; with
     * three rows the min bound stops at index 2.
     */
    public void updateListeners()
    {
        int endPos = startPos + 4;
        //Remove listeners from the beginning of the list up to the starting position
        if(startPos > 0)
        {
            for(int i = 0; i < Math.min(startPos, pairs.size()); ++i)
            {
                pairs.get(i).getView().setOnClickListener(null);
            }
        }
        //Set listeners on the 4 views starting at the starting position
        for(int i = startPos; i < Math.min(endPos, pairs.size()); ++i)
        {
            ViewListenerPair pair = pairs.get(i);
            // A non-clickable row gets no listener, even inside the window.
            if(pair.getView().isClickable())
            {
                pair.getView().setOnClickListener(pair.getListener());
            }
            else {
                pair.getView().setOnClickListener(null);
            }
        }
        //Remove the rest of the listeners.
        if(endPos < pairs.size())
        {
            for(int i = endPos; i < pairs.size(); ++i)
            {
                pairs.get(i).getView().setOnClickListener(null);
            }
        }

        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Returns early when scroll buttons are hidden or the state is unchanged, so scroll events
     * that keep the same state do not trigger a layout update each time.
     */
    private void setScrollUpTouchpadFocusEnabled(boolean enabled)
    {
        if(resourceManager.getScrollButtonsVisibility() != View.VISIBLE || enabled == scrollUpEnabled)
        {
            return;
        }
        setScrollUpTouchpadEnabled(enabled);
        // Removing the listener, not only disabling the button, stops taps on a button that is at
        // the end of its range.
        if(!enabled)
        {
            scrollButtonUp.setOnClickListener(null);
        }
        else {
            scrollButtonUp.setOnClickListener(upButtonClickListener);
        }
        scrollUpEnabled = enabled;
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    private void setScrollDownTouchpadFocusEnabled(boolean enabled)
    {
        if(resourceManager.getScrollButtonsVisibility() != View.VISIBLE || enabled == scrollDownEnabled)
        {
            return;
        }
        setScrollDownTouchpadEnabled(enabled);
        if(!enabled)
        {
            scrollButtonDown.setOnClickListener(null);
        }
        else {
            scrollButtonDown.setOnClickListener(downButtonClickListener);
        }
        scrollDownEnabled = enabled;
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    private void setScrollUpTouchpadEnabled(boolean enabled)
    {
        scrollButtonUp.setEnabled(enabled);
        scrollButtonUpImageView.setEnabled(enabled);
    }
    private void setScrollDownTouchpadEnabled(boolean enabled)
    {
        scrollButtonDown.setEnabled(enabled);
        scrollButtonDownImageView.setEnabled(enabled);
    }
    /**
     * Used when scroll buttons are hidden: every visible, clickable row gets its listener
     * regardless of startPos.
     */
    public void setAllClickListeners()
    {
        for(int i = 0; i < pairs.size(); ++i)
        {
            ViewListenerPair pair = pairs.get(i);
            if(pair.getView().isClickable())
            {
                pair.getView().setOnClickListener(pair.getListener());
            }
            else {
                pair.getView().setOnClickListener(null);
            }
        }
    }
}
