package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.screen.SettingsAboutScreen;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import mortar.dagger1support.ObjectGraphService;

/**
 * The "About" settings page: the app's version under a navigation bar with back and close.
 */
public class SettingsAboutView extends RelativeLayout {

    @BindView(R.id.navbar)
    NavigationBar navBar;

    @BindView(R.id.about_version)
    TextView versionText;

    @Inject
    SettingsAboutScreen.Presenter presenter;

    public SettingsAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ObjectGraphService.inject(context, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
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
        navBar.setTitle(TnApplication.application.getString(2131820601));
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

    public void setVersion(String version) {
        versionText.setText(version);
    }
}
