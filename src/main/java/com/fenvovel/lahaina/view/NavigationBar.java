/*
 * A RelativeLayout title bar with a title, a back button and a close button that forwards both
 * clicks to an optional NavListener. The constructor must inflate the layout first, then bind the
 * views, then call setLayoutConfigs, because both later steps need the child views in place.
 * Button visibility and sizes, and the title margin, come from a NavigationBarLayoutManager. The
 * close icon comes from a HUNavigationBarResourcesManager. Clicks on the close button can be
 * switched off without losing the handler.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.lahaina.layoutmanagers.NavigationBarLayoutManager;
import com.fenvovel.lahaina.resourcesmanagers.HUNavigationBarResourcesManager;

public class NavigationBar extends RelativeLayout {

    @BindView(R.id.navTitle)
    TextView title;
    @BindView(R.id.navBack)
    ImageButton navBack;
    @BindView(R.id.navClose)
    ImageButton navClose;

    /**
     * May stay null, and both click paths then do nothing.
     */
    private NavListener listener;
    /**
     * Kept as a field so setOnCloseListenerEnable(true) can reattach the same handler after it was
     * removed.
     */
    private OnClickListener onCloseClickListener;
    /**
     * Field initialisers run after super() but before the constructor body, so both managers exist
     * by the time setLayoutConfigs is called.
     */
    private NavigationBarLayoutManager layoutManager = new NavigationBarLayoutManager();
    private HUNavigationBarResourcesManager resourcesManager = new HUNavigationBarResourcesManager();

    public NavigationBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If no inflater is returned, nothing is inflated. The following bind then cannot find the
        // required views.
        if (inflater != null) {
            inflater.inflate(2131493016, this);
        }
        ButterKnife.bind(this);
        setLayoutConfigs();
        // The handler reads listener when clicked rather than when created, so a setListener call
        // made after construction still takes effect.
        onCloseClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        };
        setOnCloseListenerEnable(true);
    }

    public void setOnCloseListenerEnable(boolean on) {
        if (on) {
            navClose.setOnClickListener(onCloseClickListener);
        } else {
            navClose.setOnClickListener(null);
        }
    }

    public void setTitle(String pTitle) {
        title.setText(pTitle);
    }

    public void setListener(NavListener pListener) {
        this.listener = pListener;
    }

    @OnClick(R.id.navBack)
    public void onNavBack() {
        if (listener != null) {
            listener.onBack();
        }
    }

    /**
     * GONE also frees the button's space. The title's ALIGN_PARENT_LEFT rule is only set in
     * setLayoutConfigs, so this call does not change it.
     */
    public void showBackButton(boolean showIt) {
        if (showIt) {
            navBack.setVisibility(View.VISIBLE);
        } else {
            navBack.setVisibility(View.GONE);
        }
    }

    public void setLayoutConfigs() {

        navBack.setVisibility(layoutManager.getBackButtonVisibility());
        // The cast relies on title being a direct child of this RelativeLayout, and it throws
        // ClassCastException otherwise.
        RelativeLayout.LayoutParams titleLayoutParams = (LayoutParams) title.getLayoutParams();

        if (layoutManager.getBackButtonVisibility() == View.GONE) {
            titleLayoutParams.addRule(ALIGN_PARENT_LEFT);
        }

        // The layout params are changed in place with no requestLayout, so the change counts only
        // when a later layout pass runs. That is the case when this is called from the
        // constructor.
        navClose.getLayoutParams().height = layoutManager.getExitButtonDim();
        navClose.getLayoutParams().width = layoutManager.getExitButtonDim();
        titleLayoutParams.leftMargin = layoutManager.getTitleLeftMargin();
        navClose.setImageResource(resourcesManager.getExitBtnResource());
    }

    public interface NavListener {
        void onBack();

        void onClose();
    }
}
