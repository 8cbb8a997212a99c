/*
 * Shows the units settings screen with a metric and an imperial choice, driven by
 * SettingsUnitScreen.Presenter. The constructor sets presenter through the Mortar object graph,
 * and onFinishInflate binds children with ButterKnife. Attach and detach hand the view to the
 * presenter and take it back. A click on either row updates both radio buttons and then reports
 * the choice to the presenter, while setMetric lets callers show a value without reporting it.
 * Colors, drawables and heights come from the units resources and layout managers.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.layoutmanagers.UnitsLayoutManager;
import com.fenvovel.lahaina.resourcesmanagers.HUUnitsResourcesManager;
import com.fenvovel.lahaina.screen.SettingsUnitScreen;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

public class SettingsUnitsView extends LinearLayout {

    @Inject
    SettingsUnitScreen.Presenter presenter;
    private HUUnitsResourcesManager resourcesManager;
    private UnitsLayoutManager layoutManager;

    @BindView(R.id.navbar) NavigationBar navBar;
    @BindView(R.id.scroll_up_layout) LinearLayout scrollButtonUp;
    @BindView(R.id.scroll_down_layout) LinearLayout scrollButtonDown;
    @BindView(R.id.metricbtn) RadioButton metricBtn;
    @BindView(R.id.imperialbtn) RadioButton imperialBtn;
    @BindView(R.id.scroll_button_up_image) ImageView scrollButtonUpImageView;
    @BindView(R.id.scroll_button_down_image) ImageView scrollButtonDownImageView;
    @BindView(R.id.metric_units_button) LinearLayout metricUnitButton;
    @BindView(R.id.imperial_units_button) LinearLayout imperialUnitButton;
    @BindView(R.id.space_1) View space1;
    @BindView(R.id.space_2) View space2;

    public SettingsUnitsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsUnitsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Runs before inflation finishes, so presenter is set before onAttachedToWindow uses it.
        ObjectGraphService.inject(context, this);

        resourcesManager = new HUUnitsResourcesManager();
        layoutManager = new UnitsLayoutManager();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with dropView on detach, so the presenter only holds an attached view.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // All bound fields stay null until this call, and the code below reads them directly.
        ButterKnife.bind(this);

        // setup navbar
        navBar.setListener(new NavigationBar.NavListener() {
            @Override public void onBack() {
                presenter.onBack();
            }

            @Override public void onClose() {
                presenter.onClose();
            }
        });
        // The title is read through the application object by numeric resource id.
        navBar.setTitle(TnApplication.application.getString(2131821905));
        ScreenConfigManager.getInstance().setScreenSize(this);
        setLayoutConfig();
    }

    /**
     * Keeps the two radio buttons opposite each other: true checks metric and unchecks imperial,
     * and false does the reverse. It only changes the buttons and never calls the presenter.
     */
    public void setMetric(boolean metric) {
        metricBtn.setChecked(metric);
        imperialBtn.setChecked(!metric);
    }

    /**
     * The buttons change before the presenter is told, so the check marks switch whatever the
     * presenter does with the value.
     */
    @OnClick(R.id.metric_units_button) void onMetric() {
        setMetric(true);
        presenter.setMetric(true);
    }

    @OnClick(R.id.imperial_units_button) void onImperial() {
        setMetric(false);
        presenter.setMetric(false);
    }

    public void setCurrentColors() {
        setBackgroundColor(resourcesManager.getHUBackgroundColor());
        navBar.setBackgroundColor(resourcesManager.getHUNavBarColor());
    }

    public void setLayoutConfig() {
        setLayoutResources();

        ScreenConfigManager.getInstance().setScreenSize(this);
        ScreenConfigManager.getInstance().requestLayoutForScreen(this);
    }

    /**
     * Requires bound views, since every field here is dereferenced without a check.
     */
    public void setLayoutResources() {
        setCurrentColors();

        // When the scroll containers are visible, they and their images are disabled too.
        scrollButtonDown.setVisibility(resourcesManager.getScrollButtonsVisibility());
        scrollButtonUp.setVisibility(resourcesManager.getScrollButtonsVisibility());
        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
            scrollButtonUp.setEnabled(false);
            scrollButtonUpImageView.setEnabled(false);
            scrollButtonDown.setEnabled(false);
            scrollButtonDownImageView.setEnabled(false);
        }

        // The radio buttons get their own height. The two rows and both spacers share the item
        // height.
        imperialBtn.getLayoutParams().height = layoutManager.getRadioButtonHeight();
        metricBtn.getLayoutParams().height = layoutManager.getRadioButtonHeight();
        metricUnitButton.getLayoutParams().height = layoutManager.getItemHeight();
        imperialUnitButton.getLayoutParams().height = layoutManager.getItemHeight();
        space1.getLayoutParams().height = layoutManager.getItemHeight();
        space2.getLayoutParams().height = layoutManager.getItemHeight();

        // Both radio buttons use the same check-indicator drawable.
        metricBtn.setButtonDrawable(resourcesManager.getButtonImage());
        imperialBtn.setButtonDrawable(resourcesManager.getButtonImage());
    }
}
