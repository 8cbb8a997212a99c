/*
 * Welcome half-screen panel that takes its intro background and button background from
 * HUWelcomeResourcesHalfManager and sends clicks to the presenter's invokeFull. Injection happens
 * in the constructor and child views are bound after inflation. The presenter holds this view only
 * between attach to and detach from the window, through takeView and dropView.
 */
package com.fenvovel.lahaina.view.partial;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.lahaina.layoutmanagers.halflayoutmanagers.FTUEHalfLayoutManager;
import com.fenvovel.lahaina.resourcesmanagers.halfmanagers.HUWelcomeResourcesHalfManager;
import com.fenvovel.lahaina.screen.partial.WelcomeHalfScreen;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

public class WelcomeHalfView extends RelativeLayout {

    @BindView(R.id.welcome_intro)
    RelativeLayout welcomeIntro;

    @BindView(R.id.ftue_intro_btn)
    Button ftueIntroBtn;

    @Inject
    WelcomeHalfScreen.Presenter presenter;

    /**
     * The button and, optionally, the whole panel share this listener, and presenter is read only
     * when a click arrives.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.invokeFull();
        }
    };


    private HUWelcomeResourcesHalfManager resourcesManager;

    private FTUEHalfLayoutManager layoutManager;

    public WelcomeHalfView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeHalfView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection comes first so presenter is already set when the window and click callbacks
        // below use it.
        ObjectGraphService.inject(context, this);

        resourcesManager = new HUWelcomeResourcesHalfManager();
        layoutManager = new FTUEHalfLayoutManager();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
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
        // welcomeIntro and ftueIntroBtn stay null until this bind, so it must run before the
        // resource and listener calls below.
        ButterKnife.bind(this);

        welcomeIntro.setBackgroundResource(resourcesManager.getIntroBackgroundRes());
        ftueIntroBtn.setBackgroundResource(resourcesManager.getGetStartedButtonRes());

        // When the layout manager asks for it, a tap anywhere on the panel triggers the same
        // action as the button.
        if (layoutManager.isNeedBackgroundClickListener()) {
            this.setOnClickListener(clickListener);
        }

        ftueIntroBtn.setOnClickListener(clickListener);
    }
}
