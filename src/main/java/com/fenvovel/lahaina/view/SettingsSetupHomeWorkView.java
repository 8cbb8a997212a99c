/*
 * Shows the settings screen where home and work addresses are set up or deleted, as the view
 * driven by SettingsSetupHomeWorkScreen.Presenter. The constructor sets presenter through the
 * Mortar object graph, and onFinishInflate binds the child views with ButterKnife. Attaching to a
 * window hands the view to the presenter, and detaching takes it back. Clicks are forwarded to the
 * presenter. The public setters update the address labels and the delete icons. Colors, drawables
 * and sizes come from the resources and layout managers, which setLayoutResources applies once the
 * views are bound.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.layoutmanagers.SetupHomeWorkLayoutManager;
import com.fenvovel.lahaina.resourcesmanagers.HUSetupHomeWorkResourcesManager;
import com.fenvovel.lahaina.screen.SettingsSetupHomeWorkScreen;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SettingsSetupHomeWorkView extends LinearLayout {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    @Inject
    SettingsSetupHomeWorkScreen.Presenter presenter;

    /**
     * Both managers are created once per view in the constructor, and every color, drawable and
     * size used below comes from them.
     */
    private HUSetupHomeWorkResourcesManager resourcesManager;
    private SetupHomeWorkLayoutManager layoutManager;

    @BindView(R.id.navbar) NavigationBar navBar;
    @BindView(R.id.scroll_up_layout) LinearLayout scrollButtonUp;
    @BindView(R.id.scroll_down_layout) LinearLayout scrollButtonDown;
    @BindView(R.id.homeTxt) TextView homeTxt;
    @BindView(R.id.workTxt) TextView workTxt;
    @BindView(R.id.deleteHomeBtn) ImageView deleteHomeBtn;
    @BindView(R.id.deleteWorkBtn) ImageView deleteWorkBtn;
    @BindView(R.id.scroll_button_up_image) ImageView scrollButtonUpImageView;
    @BindView(R.id.scroll_button_down_image) ImageView scrollButtonDownImageView;
    @BindView(R.id.space_1) RelativeLayout space1;
    @BindView(R.id.space_2) RelativeLayout space2;
    @BindView(R.id.setup_home_btn) LinearLayout setupHomeBtn;
    @BindView(R.id.setup_work_btn) LinearLayout setupWorkBtn;
    @BindView(R.id.home_layout) RelativeLayout homeLayout;
    @BindView(R.id.work_layout) RelativeLayout workLayout;


    public SettingsSetupHomeWorkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsSetupHomeWorkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Injection runs before inflation finishes, so presenter is already set when
        // onAttachedToWindow passes this view to it. The context must reach a Mortar object graph.
        ObjectGraphService.inject(context, this);

        resourcesManager = new HUSetupHomeWorkResourcesManager();
        layoutManager = new SetupHomeWorkLayoutManager();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with dropView in onDetachedFromWindow, so the presenter only holds this view
        // while it is attached.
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
        // Binds the annotated fields and click handlers. Every bound field is null before this
        // line, so the rest of this method depends on it.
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
        // The title string is read through the application object by numeric resource id.
        navBar.setTitle(TnApplication.application.getString(2131821685));

        // Runs after binding because setLayoutResources dereferences the bound views directly.
        setLayoutConfig();
    }

    public void setCurrentColors() {
        setBackgroundColor(resourcesManager.getHUBackgroundColor());
        navBar.setBackgroundColor(resourcesManager.getHUNavBarColor());
    }

    @OnClick(R.id.setup_home_btn) void homeTextClicked() {
        presenter.setUpHome();
    }

    @OnClick(R.id.setup_work_btn) void workTextClicked() {
        presenter.setUpWork();
    }

    /**
     * Only the label color switches to the not-set color here. The label text is left as it was.
     */
    @OnClick(R.id.deleteHomeBtn) void deleteHomeBtnClicked() {
        presenter.deleteHomeAddress();
        homeTxt.setTextColor(resourcesManager.getColorNotSet());
    }

    @OnClick(R.id.deleteWorkBtn) void deleteWorkBtnClicked() {
        presenter.deleteWorkAddress();
        workTxt.setTextColor(resourcesManager.getColorNotSet());
    }

    /**
     * The null check skips calls made while homeTxt is unbound. homeText itself must not be null,
     * because equals is called on it. Example: the placeholder string gets getColorNotSet, and any
     * other text, such as an address, gets getColorSet.
     */
    public void setUpHomeText(String homeText) {
        if (homeTxt != null) {
            homeTxt.setText(homeText);
            // the "not set" placeholder text is shown in a different color
            if (homeText.equals(TnApplication.application.getResources().getString(2131821775))) {
                homeTxt.setTextColor(resourcesManager.getColorNotSet());
            } else
                homeTxt.setTextColor(resourcesManager.getColorSet());
        }
    }

    /**
     * Mirrors setUpHomeText for the work label, with the same non-null requirement on workText.
     */
    public void setUpWorkText(String workText) {
        if (workTxt != null) {
            workTxt.setText(workText);
            // the "not set" placeholder text is shown in a different color
            if (workText.equals(TnApplication.application.getResources().getString(2131821775))) {
                workTxt.setTextColor(resourcesManager.getColorNotSet());
            } else
                workTxt.setTextColor(resourcesManager.getColorSet());
        }

    }

    /**
     * GONE removes the icon and frees its layout space. The global layout update runs even when
     * deleteHomeBtn is unbound.
     */
    public void changeVisibilityDeleteHomeButton(boolean visible) {
        if (deleteHomeBtn != null) {
            if (visible) {
                deleteHomeBtn.setVisibility(View.VISIBLE);
            } else {
                deleteHomeBtn.setVisibility(View.GONE);
            }
        }

        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Same as the home variant, applied to the work delete icon.
     */
    public void changeVisibilityDeleteWorkButton(boolean visible) {
        if (deleteWorkBtn != null) {
            if (visible) {
                deleteWorkBtn.setVisibility(View.VISIBLE);
            } else {
                deleteWorkBtn.setVisibility(View.GONE);
            }
        }

        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Sizes and colors are applied first, then ScreenConfigManager records the screen size and
     * requests layout. This way the pass it requests sees the new layout params.
     */
    public void setLayoutConfig() {
        setLayoutResources();

        ScreenConfigManager.getInstance().setScreenSize(this);
        ScreenConfigManager.getInstance().requestLayoutForScreen(this);
    }

    private void setLayoutResources() {
        setCurrentColors();

        // Both scroll containers take one visibility value. When they are shown, they and their
        // images are disabled as well.
        scrollButtonDown.setVisibility(resourcesManager.getScrollButtonsVisibility());
        scrollButtonUp.setVisibility(resourcesManager.getScrollButtonsVisibility());
        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
            scrollButtonUp.setEnabled(false);
            scrollButtonUpImageView.setEnabled(false);
            scrollButtonDown.setEnabled(false);
            scrollButtonDownImageView.setEnabled(false);
        }

        // The home row, work row and both spacers share one item height. Both setup buttons get
        // the same left padding.
        homeLayout.getLayoutParams().height = layoutManager.getItemHeight();
        setupHomeBtn.setPadding(layoutManager.getLeftPadding() , 0 , 0 , 0);
        workLayout.getLayoutParams().height = layoutManager.getItemHeight();
        setupWorkBtn.setPadding(layoutManager.getLeftPadding() , 0 , 0 , 0);
        space1.getLayoutParams().height = layoutManager.getItemHeight();
        space2.getLayoutParams().height = layoutManager.getItemHeight();

        // The layout params are edited in place and take effect in the layout pass requested from
        // setLayoutConfig.
        deleteHomeBtn.getLayoutParams().width = layoutManager.getDeleteButtonWidth();
        deleteHomeBtn.getLayoutParams().height = layoutManager.getDeleteButtonHeight();
        deleteHomeBtn.setImageResource(resourcesManager.getRemoveButton());

        deleteWorkBtn.getLayoutParams().width = layoutManager.getDeleteButtonWidth();
        deleteWorkBtn.getLayoutParams().height = layoutManager.getDeleteButtonHeight();
        deleteWorkBtn.setImageResource(resourcesManager.getRemoveButton());
    }
}
