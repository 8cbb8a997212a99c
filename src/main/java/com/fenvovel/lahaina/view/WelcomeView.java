/*
 * Shows a first-run welcome flow: an intro screen with a get-started button and a show-later
 * button, then a three-page pager that the user can only move through with each page's next
 * button. The presenter is injected in the constructor, the views are bound after inflation, and
 * the presenter holds the view while it is attached to a window. Get started hides the intro,
 * builds the pages and the line indicator, and shows the pager. The next button on the last page
 * marks the welcome flow completed, notifies any listener and goes back, while onPageSelected
 * keeps the indicator lines in step with the current page.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.LocaleHelper;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.PageManager;
import com.fenvovel.lahaina.layoutmanagers.WelcomeLayoutManager;
import com.fenvovel.lahaina.model.FtuePageItem;
import com.fenvovel.lahaina.resourcesmanagers.HUWelcomeResourcesManager;
import com.fenvovel.lahaina.screen.WelcomeScreen;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.log.TnLogshedLog;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WelcomeView extends FrameLayout implements ViewPager.OnPageChangeListener {

    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");

    @Inject
    WelcomeScreen.Presenter presenter;

    @BindView(R.id.view_pager_welcome_content)
    ViewPager viewPager;

    @BindView(R.id.welcome_intro)
    RelativeLayout ftueIntroScreen;

    @BindView(R.id.welcomePagerCountDots)
    LinearLayout viewPagerIndicatorLayout;

    @BindView(R.id.ftue_intro_btn)
    Button introButton;

    /**
     * Page definitions holding the layout, background and text for each page; built on the first
     * initViewPager call and reused after that.
     */
    private FtuePageItem[] ftuePages;
    /**
     * Set to ftuePages.length by setupViewPagerIndicator and used as the loop bound in
     * onPageSelected.
     */
    int indicatorLinesNumber;
    /**
     * One indicator image per page, where index i is drawn active when page i is selected.
     */
    private ImageView[] lines;

    private HUWelcomeResourcesManager resourcesManager;
    private WelcomeLayoutManager layoutManager;

    public WelcomeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WelcomeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fills presenter from the object graph reached through the context; this must happen
        // before onAttachedToWindow calls presenter.takeView.
        ObjectGraphService.inject(context, this);

        resourcesManager = new HUWelcomeResourcesManager();
        layoutManager = new WelcomeLayoutManager();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The bound views exist only once inflation has finished, so binding cannot happen in the
        // constructor.
        ButterKnife.bind(this);
    }

    private void initViewPager() {
        // The null check keeps the three pages from being rebuilt if setup runs again; their
        // backgrounds come from resourcesManager and their text from string resources.
        if (ftuePages == null) {
            ftuePages = new FtuePageItem[]{
                    new FtuePageItem(R.layout.ftue_screen,
                            resourcesManager.getGpsBackgroundRes(),
                            TnApplication.application.getResources().getString(R.string.ftue_screen_1)),
                    new FtuePageItem(R.layout.ftue_hu_maps_usb_screen,
                            resourcesManager.getUsbBackgroundRes(),
                            TnApplication.application.getResources().getString(R.string.ftue_screen_2)),
                    new FtuePageItem(R.layout.ftue_hu_maps_bt_screen,
                            resourcesManager.getBluetoothBackgroundRes(),
                            TnApplication.application.getResources().getString(R.string.ftue_screen_3))
            };
        }

        // The adapter reads ftuePages, so the array must be filled before the adapter is set.
        CustomViewAdapter customViewAdapter = new CustomViewAdapter();
        viewPager.setAdapter(customViewAdapter);
        viewPager.addOnPageChangeListener(this);
        // Swiping is disabled; pages change only through the next button
        viewPager.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event before the pager can handle it.
                return true;
            }
        });

        TnLogshedLog.processFTUEDisplay("HU_INTRODUCTION_S1", "");

        // This runs after the array is filled because the indicator count is taken from
        // ftuePages.length.
        setupViewPagerIndicator();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.ftue_intro_btn)
    public void onGetStartedClicked() {
        // The intro screen is swapped for the pager and its indicator before the pager gets its
        // pages.
        ftueIntroScreen.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        viewPagerIndicatorLayout.setVisibility(View.VISIBLE);

        initViewPager();

        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();

        TnLogshedLog.processFTUEDisplay("HU_INTRODUCTION", "");
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.ftue_show_later)
    public void onShowLaterClicked() {
        // Dismissal is left entirely to the presenter, and the view changes no visibility here.
        presenter.handleDismissFtue();
    }

    /**
     * Adds one 30 by 5 pixel line per page to the indicator row. The first line has a right margin
     * of 4 and the rest have 4 on both sides, so the lines sit 8 pixels apart, and with three
     * pages the row holds three lines.
     */
    private void setupViewPagerIndicator() {
        indicatorLinesNumber = ftuePages.length;
        lines = new ImageView[indicatorLinesNumber];

        for (int i = 0; i < indicatorLinesNumber; i++) {
            lines[i] = new ImageView(TnApplication.application.getApplicationContext());
            lines[i].setImageDrawable(getResources().getDrawable(R.drawable.ftue_intro_indicator_inactive));
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i == 0) {
                layoutParams.setMargins(0, 0, 4, 0);
            } else {
                layoutParams.setMargins(4, 0, 4, 0);
            }
            layoutParams.height = 5;
            layoutParams.width = 30;
            lines[i].setLayoutParams(layoutParams);
            viewPagerIndicatorLayout.addView(lines[i]);
            // Raises the indicator row above the other children of this FrameLayout so that the
            // pager does not cover it.
            bringChildToFront(viewPagerIndicatorLayout);
        }

        // Page 0 is shown first, so its line starts active; onPageSelected moves the mark after
        // that.
        lines[0].setImageDrawable(getResources().getDrawable(R.drawable.ftue_intro_indicator_active));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The presenter holds this view only between attach and detach, and dropView below
        // releases it.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < indicatorLinesNumber; i++) {
            lines[i].setImageDrawable(getResources().getDrawable(R.drawable.ftue_intro_indicator_inactive));
        }
        lines[position].setImageDrawable(getResources().getDrawable(R.drawable.ftue_intro_indicator_active));
    }

    /**
     * Serves the pages from ftuePages, inflating each page view on demand and using that view
     * itself as the page key.
     */
    private class CustomViewAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return ftuePages.length;
        }

        @Override
        public void destroyItem(ViewGroup collection, int position, Object view) {
            collection.removeView((View) view);
        }

        @Override
        public Object instantiateItem(ViewGroup collection, int position) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout;
            // Inflating with false leaves the view unattached, so it can be configured first and
            // added once below.
            layout = inflater.inflate(ftuePages[position].getLayoutResource(), collection, false);
            layout.setBackgroundResource(ftuePages[position].getBackgroundResource());
            TextView textView = (TextView) layout.findViewById(R.id.ftue_pager_text);
            String screenText = ftuePages[position].getScreenText();
            // Html.fromHtml treats a newline as plain whitespace, so line breaks are turned into
            // tags first. For example, "A\nB" becomes "A<br />B".
            String htmlText = screenText.replace("\n", "<br />");
            textView.setText(Html.fromHtml(htmlText));
            // Pages 1 and 2 have a distance text whose left and bottom margins come from
            // layoutManager, with a different pair for each page; page 0 keeps its layout margins.
            if (position == 1 || position == 2) {
                TextView mapsTextView = (TextView) layout.findViewById(R.id.welcome_distance_text);
                MarginLayoutParams mapsMarginParams = (MarginLayoutParams) mapsTextView.getLayoutParams();
                // The margins are changed on the existing params object, which the view uses when
                // it is laid out after being added below.
                mapsMarginParams.leftMargin = position == 1 ? layoutManager.getUsbForMapsMarginStart() : layoutManager.getBluetoothForMapsMarginStart();
                ((MarginLayoutParams) mapsTextView.getLayoutParams()).bottomMargin = position == 1 ? layoutManager.getUsbForMapsMarginBottom() : layoutManager.getBluetoothForMapsMarginBottom();
            }

            // For the fr_CA locale the page text is fixed at 34 pixels, replacing the size set by
            // the layout.
            if (LocaleHelper.getLocaleLanguageIdentifier().equals("fr_CA")) {
                float textSize = 34.0f;
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }

            // ViewPager expects instantiateItem to add the page to the container itself.
            collection.addView(layout);

            Button nextButton = (Button) layout.findViewById(R.id.ftue_pager_btn);
            nextButton.setBackgroundResource(resourcesManager.getNextButtonBackground());
            nextButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When this is not the last page, the pager jumps forward without animation
                    // and logs the new page as a 1-based number. For example, moving from page 0
                    // to page 1 logs 2.
                    if (viewPager.getCurrentItem() < getCount() - 1) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, false);
                        presenter.logFTUEEvent(viewPager.getCurrentItem() + 1);
                    } else if (viewPager.getCurrentItem() == getCount() - 1) {
                        viewPager.setVisibility(View.GONE);
                        viewPagerIndicatorLayout.setVisibility(View.GONE);
                        UserContextDao.getInstance().setWelcomeFlowCompleted();
                        if (PageManager.getPageManager().getWelcomeFlowListener() != null) {
                            PageManager.getPageManager().getWelcomeFlowListener().onWelcomeFlowCompleted();
                        }
                        PageManager.getPageManager().goBack();
                    }
                }
            });
            return layout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity check matches a page to
            // its key.
            return view == object;
        }
    }
}
