/*
 * Lays out a list of settings rows plus a traffic incident toggle, and forwards row taps, toggle
 * changes and navigation-bar back/close to the injected SettingsScreen.Presenter. The constructor
 * injects the presenter. onFinishInflate binds the child views, then runs setLayoutConfig, which
 * sizes and colors the rows from the two managers and wires the click listeners. Attach and detach
 * hand the view to and from the presenter. When the resource manager shows scroll buttons, only a
 * window of four rows starting at startPos gets click listeners. The scroll buttons move both the
 * scroll position and that window, and scroll changes enable or disable each button at the ends of
 * the list.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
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
import com.fenvovel.lahaina.screen.SettingsScreen;

import java.util.LinkedList;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsView extends LinearLayout {

	static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

	private HUSettingsResourcesManager resourceManager;
	private SettingsLayoutManager layoutManager;
	/**
	 * Read once at class initialization, so TnApplication.application must be set before this
	 * class is first loaded. It is the right padding of the four button rows but not of the
	 * traffic alert row.
	 */
	private static final int RIGHT_PADDING = TnApplication.application.getResources().getDimensionPixelSize(2131166763);

	/**
	 * Row count the scroll window logic assumes. With a window of four rows, 5 means one row is
	 * always outside the window.
	 */
	private int menusNumber = 5;
	/**
	 * Index into pairs of the first row in the four-row window that receives click listeners. The
	 * scroll button handlers keep it within 0..menusNumber-4.
	 */
	private int startPos = 0;

	@Inject
	SettingsScreen.Presenter presenter;

	@BindView(R.id.unitsbtn)
	LinearLayout unitsBtn;
	@BindView(R.id.privacybtn)
	LinearLayout privacyBtn;
	@BindView(R.id.avoidonroadbtn)
	LinearLayout avoidOnRouteBtn;
	@BindView(R.id.setupHWbtn)
	LinearLayout setupHWBtn;
	@BindView(R.id.traffic_alert_hu_setting_layout)
	LinearLayout traffic_alert_layout;
	@BindView(R.id.traffic_alert_bottom_divider)
	View trafficAlertBottomDivider;
	@BindView(R.id.scroll_view)
	NestedScrollView scrollView;
	@BindView(R.id.navbar)
	NavigationBar navBar;
	@BindView(R.id.trafficincidentswitch)
	ToggleButton trafficIncidentSwitch;
	@BindView(R.id.avoidonroutetxt)
	TextView avoidOnRouteTv;
	@BindView(R.id.setupHWTv)
	TextView setupHomeWorkTv;
	@BindView(R.id.unitsTv)
	TextView unitsTv;

	// top and down scroll buttons.
	@BindView(R.id.scroll_up_layout)
	LinearLayout scrollButtonUp;
	@BindView(R.id.scroll_down_layout)
	LinearLayout scrollButtonDown;
	@BindView(R.id.scroll_button_up_image)
	ImageView scrollButtonUpImageView;
	@BindView(R.id.scroll_button_down_image)
	ImageView scrollButtonDownImageView;

	@BindView(R.id.next_setup_hw)
	ImageView nextSetupHWImage;
	@BindView(R.id.next_avoid)
	ImageView nextAvoidImage;
	@BindView(R.id.next_privacy)
	ImageView nextPrivacy;
	@BindView(R.id.next_units)
	ImageView nextUnits;

	/**
	 * Last state applied by the setScroll*TouchpadFocusEnabled helpers, which act only on a
	 * change. Starting at true lets the initial disable call in setLayoutResources take effect.
	 */
	private boolean scrollUpEnabled = true;
	private boolean scrollDownEnabled = true;

	/**
	 * Rows paired with their listeners, in the order initClickListeners adds them. updateListeners
	 * treats each index as a scroll position.
	 */
	private LinkedList<ViewListenerPair> pairs = new LinkedList<ViewListenerPair>();

	private OnClickListener setupHomeWorkClickListener;
	private OnClickListener trafficIncidentAlertClickListener;
	private OnClickListener avoidOnRouteClickListener;
	private OnClickListener privacyClickListener;
	private OnClickListener unitsClickListener;
	private OnClickListener upButtonClickListener;
	private OnClickListener downButtonClickListener;

	public SettingsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Fills the @Inject presenter field from the object graph reachable through the context,
		// so presenter is set before onFinishInflate calls presenter.isInNavigation.
		ObjectGraphService.inject(context, this);
		resourceManager = new HUSettingsResourcesManager();
		layoutManager = new SettingsLayoutManager();
	}

	public SettingsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Registers this view with the presenter while attached. dropView on detach releases it,
		// so the two calls stay paired.
		presenter.takeView(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		presenter.dropView(this);
	}

	/**
	 * setChecked changes the toggle without firing its OnClickListener, so the presenter is not
	 * called back for this change.
	 */
	public void setTrafficIncidentSwitch(boolean isOn) {
		trafficIncidentSwitch.setChecked(isOn);
	}

	/**
	 * Sets the three row labels to one color and marks their rows non-clickable.
	 * setAllClickListeners and updateListeners then assign a null listener to non-clickable views.
	 * The privacy row and the traffic toggle are not changed.
	 */
	public void disableButtonsInNavigation() {
		avoidOnRouteTv.setTextColor(getResources().getColor(2131099867));
		setupHomeWorkTv.setTextColor(getResources().getColor(2131099867));
		unitsTv.setTextColor(getResources().getColor(2131099867));
		avoidOnRouteBtn.setClickable(false);
		setupHWBtn.setClickable(false);
		unitsBtn.setClickable(false);
	}

	public void enableButtonsOutsideNavigation() {
		avoidOnRouteTv.setTextColor(getResources().getColor(2131099940));
		setupHomeWorkTv.setTextColor(getResources().getColor(2131099940));
		unitsTv.setTextColor(getResources().getColor(2131099940));
		avoidOnRouteBtn.setClickable(true);
		setupHWBtn.setClickable(true);
		unitsBtn.setClickable(true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Must run before any bound field is touched; it fills every @BindView field through
		// SettingsView_ViewBinding.
		ButterKnife.bind(this);

		navBar.setTitle(TnApplication.application.getString(2131821683));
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

		// The traffic alert row is forced visible, so initClickListeners always adds the toggle to
		// pairs.
		traffic_alert_layout.setVisibility(android.view.View.VISIBLE);
		trafficAlertBottomDivider.setVisibility(android.view.View.VISIBLE);

		// Runs before setLayoutConfig, so the clickable state it sets is what the listener wiring
		// later checks.
		if (presenter.isInNavigation()) {
			disableButtonsInNavigation();
		} else {
			enableButtonsOutsideNavigation();
		}
		setLayoutConfig();
	}

	/**
	 * Every button row gets the same arrow image from the resource manager; the traffic row has
	 * none.
	 */
	public void setCurrentColors() {
		navBar.setBackgroundColor(resourceManager.getHUNavBarColor());
		setBackgroundColor(resourceManager.getHUBackgroundColor());
		nextAvoidImage.setImageResource(resourceManager.getNextImage());
		nextPrivacy.setImageResource(resourceManager.getNextImage());
		nextSetupHWImage.setImageResource(resourceManager.getNextImage());
		nextUnits.setImageResource(resourceManager.getNextImage());
	}

	private void setScrollUpTouchpadEnabled(boolean enabled) {
		scrollButtonUp.setEnabled(enabled);
		scrollButtonUpImageView.setEnabled(enabled);
	}
	private void setScrollDownTouchpadEnabled(boolean enabled) {
		scrollButtonDown.setEnabled(enabled);
		scrollButtonDownImageView.setEnabled(enabled);
	}

	/**
	 * Applies a state to the up button only when scroll buttons are shown and the state differs
	 * from scrollUpEnabled. It also removes or restores the click listener, records the new state
	 * and asks LayoutUpdateManager to refresh.
	 */
	private void setScrollUpTouchpadFocusEnabled(boolean enabled) {
		if (resourceManager.getScrollButtonsVisibility() == VISIBLE
				&& enabled != scrollUpEnabled) {
			setScrollUpTouchpadEnabled(enabled);

			if (!enabled) {
				scrollButtonUp.setOnClickListener(null);
			} else {
				scrollButtonUp.setOnClickListener(upButtonClickListener);
			}
			scrollUpEnabled = enabled;
			LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
		}
	}

	/**
	 * Same as the up variant, but for the down button and scrollDownEnabled.
	 */
	private void setScrollDownTouchpadFocusEnabled(boolean enabled) {
		if (resourceManager.getScrollButtonsVisibility() == VISIBLE
				&& enabled != scrollDownEnabled) {
			setScrollDownTouchpadEnabled(enabled);

			if (!enabled) {
				scrollButtonDown.setOnClickListener(null);
			} else {
				scrollButtonDown.setOnClickListener(downButtonClickListener);
			}
			scrollDownEnabled = enabled;
			LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
		}
	}

	/**
	 * Resources are applied first, so the ScreenConfigManager calls receive the view with its rows
	 * already sized.
	 */
	public void setLayoutConfig() {
		setLayoutResources();
		ScreenConfigManager.getInstance().setScreenSize(this);
		ScreenConfigManager.getInstance().requestLayoutForScreen(this);
	}

	/**
	 * Recomputes everything from the managers, so it can run again. Each call rebuilds pairs and
	 * creates new listener objects.
	 */
	public void setLayoutResources() {
		setCurrentColors();

		// Heights are written into the existing layout params without setLayoutParams, so they
		// take effect on the next layout pass.
		unitsBtn.getLayoutParams().height = layoutManager.getItemHeight();
		setupHWBtn.getLayoutParams().height = layoutManager.getItemHeight();
		traffic_alert_layout.getLayoutParams().height = layoutManager.getItemHeight();
		privacyBtn.getLayoutParams().height = layoutManager.getItemHeight();
		avoidOnRouteBtn.getLayoutParams().height = layoutManager.getItemHeight();

		setupHWBtn.setPadding(layoutManager.getLeftPadding(), 0, RIGHT_PADDING, 0);
		privacyBtn.setPadding(layoutManager.getLeftPadding(), 0, RIGHT_PADDING, 0);
		avoidOnRouteBtn.setPadding(layoutManager.getLeftPadding(), 0, RIGHT_PADDING, 0);
		unitsBtn.setPadding(layoutManager.getLeftPadding(), 0, RIGHT_PADDING, 0);
		traffic_alert_layout.setPadding(layoutManager.getLeftPadding(), 0, 0, 0);

		// The cast needs the toggle's parent to give it margin-capable params. The toggle takes
		// the manager's size and right margin.
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) trafficIncidentSwitch.getLayoutParams();
		params.height = layoutManager.getToggleHeight();
		params.width = layoutManager.getToggleWidth();
		params.setMargins(0, 0, layoutManager.getToggleMarginRight(), 0);
		trafficIncidentSwitch.setBackgroundResource(resourceManager.getToggleRes());

		// Both buttons use the manager's visibility value. Everything below that depends on
		// scrolling runs only when that value is VISIBLE.
		scrollButtonDown.setVisibility(resourceManager.getScrollButtonsVisibility());
		scrollButtonUp.setVisibility(resourceManager.getScrollButtonsVisibility());
		if (resourceManager.getScrollButtonsVisibility() == VISIBLE) {
			scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
				@Override
				public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
					// At the top (scrollY 0) the up button is disabled and any other position
					// enables it. The helper ignores calls that change nothing.
					if (scrollY == 0) {
						setScrollUpTouchpadFocusEnabled(false);
					} else {
						setScrollUpTouchpadFocusEnabled(true);
					}

					// The bottom is reached when scrollY equals content height minus viewport
					// height. For example, 600 px of content in a 480 px viewport disables down at
					// scrollY 120.
					if (scrollY == v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight()) {
						setScrollDownTouchpadFocusEnabled(false);
					} else {
						setScrollDownTouchpadFocusEnabled(true);
					}
				}
			});

			if (resourceManager.getScrollButtonsVisibility() == VISIBLE) {
				upButtonClickListener = new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Scrolls one row plus one pixel per tap. post runs updateListeners in a
						// later main-thread message rather than inside the click.
						scrollView.scrollBy(0, -(layoutManager.getItemHeight()+1));
						if (startPos > 0) {
							startPos--;
						}
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								updateListeners();
							}
						});
					}
				};
				downButtonClickListener = new OnClickListener() {
					@Override
					public void onClick(View view) {
						scrollView.scrollBy(0, layoutManager.getItemHeight() + 1);
						// Moves the window down only while a row remains below it. With 5 rows,
						// startPos goes from 0 to 1 and stops there, while the view itself still
						// scrolls.
						if (startPos + 4 < menusNumber) {
							startPos++;
						}
						scrollView.post(new Runnable() {
							@Override
							public void run() {
								updateListeners();
							}
						});
					}
				};
				scrollButtonUp.setOnClickListener(upButtonClickListener);
				scrollButtonDown.setOnClickListener(downButtonClickListener);
			}
			// Up starts disabled because the list opens at the top. Down is disabled only when all
			// rows fit in the four-row window.
			setScrollUpTouchpadFocusEnabled(false);
			if (menusNumber <= 4) {
				setScrollDownTouchpadFocusEnabled(false);
			}
		}

		// pairs must be rebuilt before wiring. With scroll buttons only the current window gets
		// listeners; otherwise every pair does.
		initClickListeners();
		if (resourceManager.getScrollButtonsVisibility() == VISIBLE) {
			updateListeners();
		} else {
			setAllClickListeners();
		}
	}

	/**
	 * Covers every entry in pairs regardless of scroll position: a clickable view gets its
	 * listener and any other view a null one.
	 */
	public void setAllClickListeners() {
		for (int i = 0; i < pairs.size(); i++) {
			ViewListenerPair pair = pairs.get(i);
			if (pair.getView().isClickable()) {
				pair.getView().setOnClickListener(pair.getListener());
			} else {
				pair.getView().setOnClickListener(null);
			}
		}
	}

	/**
	 * Clears and rebuilds pairs, adding a row only if it is VISIBLE at this moment. A row hidden
	 * now is not wired until the next call.
	 */
	public void initClickListeners() {
		if (!pairs.isEmpty()) {
			pairs.clear();
		}

		setupHomeWorkClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.showSetupHW();
			}
		};
		if (setupHWBtn.getVisibility() == VISIBLE) {
			pairs.addLast(new ViewListenerPair(setupHWBtn, setupHomeWorkClickListener));
		}

		trafficIncidentAlertClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				// This listener is attached only to trafficIncidentSwitch, so the cast holds. A
				// ToggleButton flips its checked state before calling its click listener, so this
				// is the new value.
				boolean toggle_status = ((ToggleButton) view).isChecked();
				presenter.switchTrafficIncident(toggle_status);
			}
		};
		if (traffic_alert_layout.getVisibility() == VISIBLE) {
			// The pair holds the switch itself, not its row layout, so the toggle is what gains or
			// loses the listener.
			pairs.addLast(new ViewListenerPair(trafficIncidentSwitch, trafficIncidentAlertClickListener));
		}

		avoidOnRouteClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.showAvoid();
			}
		};
		if (avoidOnRouteBtn.getVisibility() == VISIBLE) {
			pairs.addLast(new ViewListenerPair(avoidOnRouteBtn, avoidOnRouteClickListener));
		}

		privacyClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.showPrivacy();
			}
		};
		if (privacyBtn.getVisibility() == VISIBLE) {
			pairs.addLast(new ViewListenerPair(privacyBtn, privacyClickListener));
		}

		unitsClickListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				presenter.showUnits();
			}
		};
		if (unitsBtn.getVisibility() == VISIBLE) {
			pairs.addLast(new ViewListenerPair(unitsBtn, unitsClickListener));
		}
	}

	/**
	 * Clears listeners before the window, wires the rows inside it and clears the rows after it.
	 * Example with menusNumber 5: startPos 0 gives endPos 4, wiring indices 0 to 3 and clearing 4.
	 * After one down tap, startPos 1 gives endPos 5, clearing 0 and wiring 1 to 4. Indexes pairs
	 * up to menusNumber - 1, so pairs needs at least that many entries.
	 */
	public void updateListeners() {
		int endPos = startPos + 4;
		// first, we clear all click listeners that can't be displayed.
		// two cases:
		// 	- startPos > 0
		//  - endPos < menusNumber
		if (startPos > 0) {
			for (int i = 0; i < startPos; i++) {
				pairs.get(i).getView().setOnClickListener(null);
			}
		}

		// there are two more cases, which listeners should be used now.
		// case 1: current startPos + 4 > menusNumber, set listeners from startPos to menusNumber - 1
		// case 2: current startPos + 4 <= menusNumber, set listeners from startPos to startPos + 3
		for (int i = startPos; i < Math.min(endPos, menusNumber); i++) {
			ViewListenerPair pair = pairs.get(i);
			if (pair.getView().isClickable()) {
				pair.getView().setOnClickListener(pair.getListener());
			} else {
				pair.getView().setOnClickListener(null);
			}
		}

		if (endPos < menusNumber) {
			for (int i = endPos; i < menusNumber; i++) {
				pairs.get(i).getView().setOnClickListener(null);
			}
		}
		// Refreshes through LayoutUpdateManager after the listeners change, as the scroll helpers
		// do.
		LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
	}
}
