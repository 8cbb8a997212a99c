/*
 * Renders the privacy settings screen. It has three rows that open one shared confirmation dialog:
 * clear recents, clear favourites, or reset everything. The confirmed choice goes to the injected
 * presenter. Each row's listener records the pending action in resetType and shows the dialog.
 * onConfirmed or onCancel hides the dialog and rebuilds the row listeners from the presenter's
 * current state. The view must be injected in its constructor, bound in onFinishInflate, and
 * attached to a window so the presenter holds it. Logshed calls record clicks, cancels and deletes
 * on the favourite-deletion record.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.layoutmanagers.SettingsLayoutManager;
import com.fenvovel.lahaina.resourcesmanagers.HUSettingsResourcesManager;
import com.fenvovel.lahaina.screen.SettingsPrivacyScreen;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.vo.UserItem;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.user.vo.SystemMarker;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

public class SettingsPrivacyView extends FrameLayout {
    /**
     * Resolved once, when the class loads, through the application singleton, so
     * TnApplication.application must already be set by then; it is the text colour of disabled
     * rows.
     */
    private static final int DISABLED_COLOR = TnApplication.application.getResources().getColor(R.color.textlight);
    /**
     * The right padding is shared by all three rows, while the left padding comes from the layout
     * manager instead.
     */
    private static final int RIGHT_PADDING = TnApplication.application.getResources().getDimensionPixelSize(R.dimen.left_margin_with_button);
    @Inject
    SettingsPrivacyScreen.Presenter presenter;
    /**
     * Built once in initClickListeners, then attached to or detached from its row as the row is
     * enabled or disabled.
     */
    private OnClickListener resetAllClickListener;

    @BindView(R.id.navbar) NavigationBar navBar;
    @BindView(R.id.clearallrecents) LinearLayout clearAllRecentsBtn;
    @BindView(R.id.clearallfavorites) LinearLayout clearAllFavoritesBtn;
    @BindView(R.id.reset) LinearLayout resetBtn;
    @BindView(R.id.clear_all_recents) TextView clearAllRecentsText;
    @BindView(R.id.clear_all_favorites) TextView clearAllFavoritesText;
    @BindView(R.id.reset_text) TextView resetText;
    @BindView(R.id.scroll_up_layout) LinearLayout scrollButtonUp;
    @BindView(R.id.scroll_down_layout) LinearLayout scrollButtonDown;
    @BindView(R.id.scroll_button_up_image) ImageView scrollButtonUpImageView;
    @BindView(R.id.scroll_button_down_image) ImageView scrollButtonDownImageView;
    @BindView(R.id.resetdialog) FrameLayout resetDialog;
    @BindView(R.id.dialogText) TextView dialogText;
    @BindView(R.id.confirmed) TextView confirmBtn;

    private OnClickListener clearRecentsClickListener;
    private OnClickListener clearFavsClickListener;

    private HUSettingsResourcesManager resourcesManager;
    private SettingsLayoutManager layoutManager;
    /**
     * Holds which action the dialog confirms. It is set by the row listener that opened the dialog
     * and read by onConfirmed, which therefore relies on one of those listeners having run first.
     */
    Reset resetType;

    public SettingsPrivacyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingsPrivacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection comes before everything else so the presenter exists by the time inflation
        // finishes.
        ObjectGraphService.inject(context, this);
        resourcesManager = new HUSettingsResourcesManager();
        layoutManager = new SettingsLayoutManager();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding must come first because every step below touches bound views.
        ButterKnife.bind(this);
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

        navBar.setTitle(TnApplication.application.getString(R.string.settings_privacy));

        // Swallow touches so views behind the dialog don't receive them
        resetDialog.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ScreenConfigManager.getInstance().setScreenSize(this);
        // initClickListeners has to run before enableClickListeners, otherwise null listener
        // fields would be attached and no row would respond.
        initClickListeners();
        enableClickListeners();
        setLayoutConfig();
    }

    public void setCurrentColors() {
        setBackgroundColor(resourcesManager.getHUBackgroundColor());
        navBar.setBackgroundColor(resourcesManager.getHUNavBarColor());
    }

    /**
     * Reapplies colours and sizes, then sets the screen size again and requests a layout for the
     * current screen.
     */
    public void setLayoutConfig() {
        setLayoutResources();
        ScreenConfigManager.getInstance().setScreenSize(this);
        ScreenConfigManager.getInstance().requestLayoutForScreen(this);
    }

    public void setLayoutResources() {
        setCurrentColors();

        scrollButtonDown.setVisibility(resourcesManager.getScrollButtonsVisibility());
        scrollButtonUp.setVisibility(resourcesManager.getScrollButtonsVisibility());
        // When the scroll buttons are shown, both each container and its arrow image start
        // disabled.
        if (resourcesManager.getScrollButtonsVisibility() == VISIBLE) {
            scrollButtonUp.setEnabled(false);
            scrollButtonUpImageView.setEnabled(false);
            scrollButtonDown.setEnabled(false);
            scrollButtonDownImageView.setEnabled(false);
        }

        resetText.setTextColor(resourcesManager.getSecondaryThemeColor());

        // Each row gets the layout manager's item height and left padding plus the fixed right
        // padding; the height is written straight into the row's current layout params.
        clearAllRecentsBtn.getLayoutParams().height = layoutManager.getItemHeight();
        clearAllRecentsBtn.setPadding(layoutManager.getLeftPadding(), 0, RIGHT_PADDING, 0);

        clearAllFavoritesBtn.getLayoutParams().height = layoutManager.getItemHeight();
        clearAllFavoritesBtn.setPadding(layoutManager.getLeftPadding(), 0, RIGHT_PADDING, 0);

        resetBtn.getLayoutParams().height = layoutManager.getItemHeight();
        resetBtn.setPadding(layoutManager.getLeftPadding(), 0, RIGHT_PADDING, 0);
    }

    public void initClickListeners() {
        clearRecentsClickListener = new OnClickListener() {
            @Override public void onClick(View v) {
                dialogText.setText(getResources().getString(R.string.settings_removeallrecents));
                confirmBtn.setText(getResources().getString(R.string.removeall));
                resetType = Reset.recents;
                // When the scroll buttons are visible, every row and the nav bar close are
                // unhooked while the dialog is up; onCancel or onConfirmed hooks them back.
                if (resourcesManager.getScrollButtonsVisibility() == VISIBLE) {
                    disableClickListeners();
                }
                resetDialog.setVisibility(VISIBLE);
                LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
            }
        };

        clearFavsClickListener = new OnClickListener() {
            @Override public void onClick(View v) {
                dialogText.setText(getResources().getString(R.string.settings_removeallfavorites));
                confirmBtn.setText(getResources().getString(R.string.removeall));
                resetType = Reset.favorites;
                if (resourcesManager.getScrollButtonsVisibility() == VISIBLE) {
                    disableClickListeners();
                }
                resetDialog.setVisibility(VISIBLE);
                LayoutUpdateManager.getLayoutUpdateManager().updateLayout();

                //////////// Log Shed ////////////
                LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setAction(LogshedConstants.PersonalDataActionType.CLICK);
                // The count comes from the cached favourites size when it is non-null; otherwise
                // the favourites list is loaded and counted. For example, a null cache with 4
                // stored favourites logs 4.
                int favoritesCount = UserItemDao.getInstance().getUserItemCacheFavoritesSize() != null ?
                        UserItemDao.getInstance().getUserItemCacheFavoritesSize() : UserItemDao.getInstance().listUserItem(SystemMarker.FAVORITE, UserItem.OrderBy.time, false).size();
                LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setNumberOfList(favoritesCount);
                LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setStatus(LogshedConstants.StatusType.SUCCESS);
                TnLogshedLog.processDeleteFavorite();
            }
        };

        // Reset all logs into the same favourite-deletion record as the favourites row, with the
        // same click action and count.
        resetAllClickListener = new OnClickListener() {
            @Override public void onClick(View v) {
                dialogText.setText(getResources().getString(R.string.areyousuremessage));
                confirmBtn.setText(getResources().getString(R.string.resetall));
                resetType = Reset.all;
                if (resourcesManager.getScrollButtonsVisibility() == VISIBLE) {
                    disableClickListeners();
                }
                resetDialog.setVisibility(VISIBLE);
                LayoutUpdateManager.getLayoutUpdateManager().updateLayout();

                //////////// Log Shed ////////////
                LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setAction(LogshedConstants.PersonalDataActionType.CLICK);
                int favoritesCount = UserItemDao.getInstance().getUserItemCacheFavoritesSize() != null ?
                        UserItemDao.getInstance().getUserItemCacheFavoritesSize() : UserItemDao.getInstance().listUserItem(SystemMarker.FAVORITE, UserItem.OrderBy.time, false).size();
                LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setNumberOfList(favoritesCount);
                LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setStatus(LogshedConstants.StatusType.SUCCESS);
                TnLogshedLog.processDeleteFavorite();
            }
        };
    }

    public void enableClickListeners() {
        // The favourites and recents rows are enabled only when the presenter reports entries, so
        // calling this after a clear leaves an emptied row greyed out. Reset and the nav bar close
        // are re-enabled every time.
        enableRemoveFavorites(presenter.hasFavorites());
        enableRemoveRecents(presenter.hasRecents());
        resetBtn.setOnClickListener(resetAllClickListener);
        navBar.setOnCloseListenerEnable(true);
    }

    /**
     * Mirrors enableClickListeners but leaves the text colours unchanged, so rows look the same
     * while the dialog is open.
     */
    public void disableClickListeners() {
        resetBtn.setOnClickListener(null);
        clearAllFavoritesBtn.setOnClickListener(null);
        clearAllRecentsBtn.setOnClickListener(null);
        navBar.setOnCloseListenerEnable(false);
    }

    /**
     * The binding class wires this to the cancel view. It logs a cancel, hides the dialog, and
     * restores listeners from the presenter's current state.
     */
    @OnClick void onCancel() { //////////// Log Shed ////////////
        LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setAction(LogshedConstants.PersonalDataActionType.CANCEL);
        LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setStatus(LogshedConstants.StatusType.SUCCESS);
        TnLogshedLog.processDeleteFavorite();
        resetDialog.setVisibility(GONE);
        enableClickListeners();
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    @OnClick(R.id.confirmed) void onConfirmed() {
        // Each case hides the dialog before calling the presenter. Favourites and reset all log a
        // delete action; recents logs nothing.
        switch (resetType) {
            case all:
                LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setAction(LogshedConstants.PersonalDataActionType.DELETE); //////////// Log Shed ////////////
                resetDialog.setVisibility(GONE);
                // Reset all reapplies colours, scroll-button state and row sizes before the
                // presenter resets.
                setLayoutResources();
                presenter.reset();
                break;
            case favorites:
                LogshedManager.getInstance().getLogshedDeleteFavoriteSettings().setAction(LogshedConstants.PersonalDataActionType.DELETE); //////////// Log Shed ////////////
                resetDialog.setVisibility(GONE);
                presenter.clearAllFavorites();
                break;
            case recents:
                resetDialog.setVisibility(GONE);
                presenter.clearAllRecents();
                break;
        }
        // Re-enabling afterwards queries the presenter again, so a row whose list was just emptied
        // comes back disabled.
        enableClickListeners();
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // takeView here is paired with dropView on detach, so the presenter holds this view only
        // while it is attached to a window.
        presenter.takeView(this);
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    private enum Reset {all, favorites, recents}

    /**
     * Switches both the click listener and the text colour: the theme colour when enabled,
     * DISABLED_COLOR with no listener otherwise.
     */
    public void enableRemoveFavorites(boolean enable) {
        if (enable) {
            clearAllFavoritesBtn.setOnClickListener(clearFavsClickListener);
            clearAllFavoritesText.setTextColor(resourcesManager.getThemeColor());
        } else {
            clearAllFavoritesBtn.setOnClickListener(null);
            clearAllFavoritesText.setTextColor(DISABLED_COLOR);
        }
    }

    /**
     * Uses the same pattern as enableRemoveFavorites, applied to the recents row.
     */
    public void enableRemoveRecents(boolean enable) {
        if (enable) {
            clearAllRecentsBtn.setOnClickListener(clearRecentsClickListener);
            clearAllRecentsText.setTextColor(resourcesManager.getThemeColor());
        } else {
            clearAllRecentsBtn.setOnClickListener(null);
            clearAllRecentsText.setTextColor(DISABLED_COLOR);
        }
    }
}
