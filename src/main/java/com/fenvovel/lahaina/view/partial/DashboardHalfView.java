package com.fenvovel.lahaina.view.partial;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.layoutmanagers.DashboardHalfLayoutManager;
import com.fenvovel.lahaina.resourcesmanagers.halfmanagers.DashboardHalfResourceManager;
import com.fenvovel.lahaina.screen.partial.DashboardHalfScreen;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import mortar.dagger1support.ObjectGraphService;

/**
 * Half-screen dashboard: the map cards list, or, while it is hidden, the button that brings it
 * back. The map offsets that keep the car clear of the cards come from the layout manager.
 */
public class DashboardHalfView extends RelativeLayout {

    @BindView(R.id.cards_list)
    RecyclerView cardsListView;

    @BindView(R.id.cards_list_controller)
    ImageButton cardsListController;

    @Inject
    DashboardHalfScreen.Presenter presenter;

    private final DashboardHalfLayoutManager layoutManager;
    private final DashboardHalfResourceManager resourceManager;

    public DashboardHalfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ObjectGraphService.inject(context, this);
        layoutManager = new DashboardHalfLayoutManager();
        resourceManager = new DashboardHalfResourceManager();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ButterKnife.bind(this);
        cardsListView.getLayoutParams().width = layoutManager.getCardWidth();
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

    public RecyclerView getCardsListView() {
        return cardsListView;
    }

    /**
     * @param night true for the night style of the button
     */
    public void showCardsListControllerButton(boolean night) {
        cardsListController.setImageResource(night ? resourceManager.getCardsListControllerNight()
                : resourceManager.getCardsListControllerDay());
        cardsListController.setVisibility(VISIBLE);
    }

    public void dismissCardsListControllerButton() {
        cardsListController.setVisibility(GONE);
    }

    @OnClick(R.id.cards_list_controller)
    public void onCardsControllerClicked() {
        presenter.setHandlerExpired(false);
        presenter.onCardsControllerClicked();
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    public float getCCPOffsetWithoutCards() {
        return layoutManager.getCcpOffsetWithoutCards();
    }

    public float getCCPOffsetWithoutResume() {
        return layoutManager.getCcpOffsetWithoutResume();
    }

    public float getCCPOffsetWithResume() {
        return layoutManager.getCcpOffsetWithResume();
    }
}
