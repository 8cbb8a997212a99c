/*
 * Connects WelcomeView's fields and click handlers to views in the inflated hierarchy. The
 * constructor looks up each required view by id, assigns the four fields, and sends clicks on the
 * intro button and the show-later view to the view's handler methods through debouncing listeners.
 * unbind reverses all of this and can run only once.
 */
package com.fenvovel.lahaina.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class WelcomeView_ViewBinding implements Unbinder
{
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private WelcomeView target;

    /**
     * These views are kept so that unbind can remove their click listeners.
     */
    private View ftueIntroButtonView;
    private View showLaterView;

    public WelcomeView_ViewBinding(WelcomeView target, View source)
    {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and
        // the given text names the field in the error.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager_welcome_content, "field 'viewPager'", ViewPager.class);
        target.ftueIntroScreen = Utils.findRequiredViewAsType(source, R.id.welcome_intro, "field 'ftueIntroScreen'", RelativeLayout.class);
        target.viewPagerIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.welcomePagerCountDots, "field 'viewPagerIndicatorLayout'",
                LinearLayout.class);
        View introButtonView;
        // A single lookup serves both the introButton field and its click handler, and the found
        // view is then cast to Button.
        target.introButton = Utils.castView(introButtonView = Utils.findRequiredView(source, R.id.ftue_intro_btn, "field 'introButton' and method " + "'onGetStartedClicked'"),
                R.id.ftue_intro_btn, "field 'introButton'", Button.class);
        ftueIntroButtonView = introButtonView;
        // The debouncing listener ignores repeated clicks that arrive too quickly after one
        // another.
        introButtonView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onGetStartedClicked();
            }
        });

        showLaterView = Utils.findRequiredView(source, R.id.ftue_show_later, "method 'onShowLaterClicked'");
        showLaterView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.onShowLaterClicked();
            }
        });
    }

    @Override
    public void unbind()
    {
        WelcomeView target = this.target;
        // A second unbind throws here instead of clearing the fields again.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
        target.ftueIntroScreen = null;
        target.viewPagerIndicatorLayout = null;
        target.introButton = null;

        ftueIntroButtonView.setOnClickListener(null);
        ftueIntroButtonView = null;
        showLaterView.setOnClickListener(null);
        showLaterView = null;
    }
}
