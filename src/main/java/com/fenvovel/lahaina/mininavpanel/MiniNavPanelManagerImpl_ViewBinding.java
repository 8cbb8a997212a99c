/*
 * Wires a MiniNavPanelManagerImpl to the views of a layout using ButterKnife helpers. The
 * constructor looks up each required view in source by id, stores it in the manager's fields and
 * attaches a debounced click handler to the panel, and unbind reverses all of this. The binder
 * keeps its own reference to the panel view so unbind can detach the listener, and it may be
 * unbound only once.
 */
package com.fenvovel.lahaina.mininavpanel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class MiniNavPanelManagerImpl_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind; a null here marks the bindings as already cleared.
     */
    private MiniNavPanelManagerImpl target;

    private View miniNavPanelView;

    public MiniNavPanelManagerImpl_ViewBinding(MiniNavPanelManagerImpl miniNavPanelManager,
                                               View source) {
        target = miniNavPanelManager;

        // findRequiredView fails with an error carrying this description when the id is absent, so
        // a layout lacking any of these views fails at bind time rather than on first use.
        miniNavPanelView = Utils.findRequiredView(source, R.id.layout_mini_nav_panel,
                "field 'miniNavPanel' and method 'onMiniNavPanelClick'");
        target.miniNavPanel = miniNavPanelView;
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
        // reaches onMiniNavPanelClick once.
        miniNavPanelView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                miniNavPanelManager.onMiniNavPanelClick();
            }
        });

        target.navigationPanel = Utils.findRequiredView(source, R.id.navpanel,
                "field 'navigationPanel'");
        target.etaTextView = Utils.findRequiredViewAsType(source,
                R.id.text_mini_nav_panel_eta, "field 'etaTextView'", TextView.class);
        target.etaUnitsTextView = Utils.findRequiredViewAsType(source,
                R.id.text_mini_nav_panel_eta_units, "field 'etaUnitsTextView'", TextView.class);
        target.totalDistanceTextView = Utils.findRequiredViewAsType(source,
                R.id.text_mini_nav_panel_total_distance, "field 'totalDistanceTextView'", TextView.class);
        target.totalDistanceUnitsTextView = Utils.findRequiredViewAsType(source,
                R.id.text_mini_nav_panel_total_distance_units, "field 'totalDistanceUnitsTextView'", TextView.class);
        target.distanceToTurnTextView = Utils.findRequiredViewAsType(source,
                R.id.text_mini_nav_panel_distance_to_turn, "field 'distanceToTurnTextView'",
                TextView.class);
        target.nextTurnImageView = Utils.findRequiredViewAsType(source,
                R.id.image_mini_nav_panel_next_turn, "field 'nextTurnImageView'",
                ImageView.class);

    }

    @Override
    public void unbind() {
        MiniNavPanelManagerImpl miniNavPanelManager = target;
        // A second unbind throws because the first call nulled target.
        if (miniNavPanelManager == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        miniNavPanelManager.miniNavPanel = null;
        miniNavPanelManager.navigationPanel = null;
        miniNavPanelManager.etaTextView = null;
        miniNavPanelManager.etaUnitsTextView = null;
        miniNavPanelManager.totalDistanceTextView = null;
        miniNavPanelManager.totalDistanceUnitsTextView = null;
        miniNavPanelManager.distanceToTurnTextView = null;
        miniNavPanelManager.nextTurnImageView = null;

        // Removing the listener drops the manager reference held by the anonymous click handler.
        miniNavPanelView.setOnClickListener(null);
        miniNavPanelView = null;
    }
}
