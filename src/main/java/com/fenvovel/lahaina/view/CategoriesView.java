/*
 * A screen that shows category items as pages of six in a three-column grid inside a ViewPager,
 * with a page indicator, optional left and right scroll buttons and a navigation bar. The
 * constructor injects the presenter and creates the resource and layout managers, and
 * onFinishInflate binds the child views, wires the pager and nav bar, and applies colours,
 * visibility and sizes. setCategories builds every page once, and each grid cell records its view
 * and listener in pairs so that handleClickListenersOnScroll can leave only the visible page
 * clickable. Clicks are logged and handed to the presenter, which is attached and detached along
 * with the window.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.layoutmanagers.CategoriesLayoutManager;
import com.fenvovel.lahaina.model.CategoryItem;
import com.fenvovel.lahaina.model.CategoryModel;
import com.fenvovel.lahaina.model.ViewListenerPair;
import com.fenvovel.lahaina.resourcesmanagers.HUCategoriesResourceManager;
import com.fenvovel.lahaina.screen.CategoriesScreen;
import com.fenvovel.lahaina.view.category.CirclePageIndicator;
import com.fenvovel.lahaina.view.category.CustomViewPager;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.LogshedManager;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.log.analytics.PlaceDetailsLog;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CategoriesView extends RelativeLayout {
    static Logger logger = LoggerFactory.getLogger("SCOUT/APP");
    /**
     * The bound views stay null until ButterKnife.bind runs in onFinishInflate, so no method that
     * touches them may run before inflation has finished.
     */
    @BindView(R.id.pager)
    CustomViewPager mPager;

    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;

    @BindView(R.id.view_pager_content)
    LinearLayout viewPagerContent;

    @BindView(R.id.scroll_button_left)
    ImageView scrollButtonLeft;

    @BindView(R.id.scroll_button_right)
    ImageView scrollButtonRight;

    @BindView(R.id.navbar)
    NavigationBar navBar;


    /**
     * Both managers are created in the constructor and supply colours, visibility, the category
     * list and pixel sizes for the views built below.
     */
    private HUCategoriesResourceManager resourcesManager;
    private CategoriesLayoutManager categoriesLayoutManager;


    private GridViewAdapter mAdapter;
    /**
     * This stays null until setCategories runs. Its being non-null is the guard that keeps the
     * pages from being built a second time.
     */
    private CategoryItem[] items = null;

    /**
     * Holds one LinearLayout with a GridView for each page, and the list index is the pager
     * position. GridViewAdapter reads it for its count and its page views.
     */
    private List<LinearLayout> pages = new ArrayList<LinearLayout>();
    private View.OnClickListener scrollLeftClickListener;
    private View.OnClickListener scrollRightClickListener;

    /**
     * These flags record whether each scroll button currently has its listener. They start true,
     * so the first call that disables a button does take effect.
     */
    private boolean isScrollLeftButtonEnable = true;
    private boolean isScrollRightButtonEnable = true;

    @Inject
    CategoriesScreen.Presenter presenter;

    /**
     * Has one slot per item, at index page * 6 + cell position. A slot stays null until that grid
     * cell is first inflated.
     */
    private ViewListenerPair[] pairs = null;

    private ItemClickObservable<CategoryItem> observable = new ItemClickObservable<>();



    public CategoriesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Injection happens before anything else, but the child views do not exist yet at this
        // point.
        ObjectGraphService.inject(context, this);
        resourcesManager = new HUCategoriesResourceManager();
        categoriesLayoutManager = new CategoriesLayoutManager();
    }

    public CategoriesView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Binding has to come first, because every line after it uses the bound views.
        ButterKnife.bind(this);
        mAdapter = new GridViewAdapter();
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        navBar.setTitle(TnApplication.application.getString(2131821328));

        navBar.setListener(new NavigationBar.NavListener() {

            @Override
            public void onBack() {


                // Back and close log the same cancel event and differ only in the presenter call
                // that follows.
                TnLogshedLog.processExploreCategoryLog(LogshedConstants.ExploreCategoryActionType.CANCEL, LogshedConstants.ExploreCategoryDisplay.MAP, LogshedConstants.ExploreCategoryDisplayScreen.DASHBOARD);
                presenter.onBack();
            }

            @Override
            public void onClose() {


                TnLogshedLog.processExploreCategoryLog(LogshedConstants.ExploreCategoryActionType.CANCEL, LogshedConstants.ExploreCategoryDisplay.MAP, LogshedConstants.ExploreCategoryDisplayScreen.DASHBOARD);
                presenter.onClose();
            }
        });
        setLayoutConfig();
    }


    /**
     * The order matters: the resources and listeners are set, then the layout params are changed,
     * and only after that are the screen size recorded and a layout requested, so the new params
     * are measured.
     */
    public void setLayoutConfig() {
        setScreenLayoutResources();
        setLayoutChanges();
        ScreenConfigManager.getInstance().setScreenSize(this);
        ScreenConfigManager.getInstance().requestLayoutForScreen(this);
    }

    private void setScreenLayoutResources() {
        scrollButtonLeft.setVisibility(resourcesManager.getScrollButtonsVisibility());
        scrollButtonRight.setVisibility(resourcesManager.getScrollButtonsVisibility());
        mIndicator.setVisibility(resourcesManager.getIndicatorButtonVisibility());
        setBackgroundColor(resourcesManager.getHUBackgroundColor());
        navBar.setBackgroundColor(resourcesManager.getHUNavBarColor());
        // The scroll listeners and the page-change handling are wired only when the buttons are
        // visible. Otherwise both listener fields stay null and touch or swipe is the only way to
        // change page.
        if (resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
            scrollLeftClickListener = view -> {
                // Paging goes through the indicator: from page 2 this moves to page 1. The click
                // listeners are then moved to the new page, which reads pairs and so needs
                // setCategories to have run first.
                int page = mPager.getCurrentItem() - 1;
                mIndicator.setCurrentItem(page);
                handleClickListenersOnScroll();
            };

            scrollRightClickListener = view -> {
                int page = mPager.getCurrentItem() + 1;
                mIndicator.setCurrentItem(page);
                handleClickListenersOnScroll();
            };
            scrollButtonLeft.setOnClickListener(scrollLeftClickListener);
            scrollButtonRight.setOnClickListener(scrollRightClickListener);
            // The pager starts on page 0, so the left button begins disabled. Because the flag
            // starts true, this call really does remove the listener.
            setScrollLeftTouchpadFocusEnabled(false);
            handleScrollButtonsState();
        }
    }

    // Only the six items of the current page keep their click listeners
    public void handleClickListenersOnScroll() {
        // This is the index of the first item on the current page. For page 2 only items 12 to 17
        // keep their listeners, and null slots are cells that have not been inflated yet.
        int visiblePage = mPager.getCurrentItem() * 6;

        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i] == null) {
                continue;
            }
            if ((i >= visiblePage) && (i < visiblePage + 6)) {
                pairs[i].getView().setOnClickListener(pairs[i].getListener());
            } else {
                pairs[i].getView().setOnClickListener(null);
            }
        }
    }


    private void setScrollLeftTouchpadFocusEnabled(boolean isEnabled) {
        // Nothing happens unless the state changes. onPageScrolled fires many times during one
        // swipe, so this avoids setting the listener again on every frame.
        if (isEnabled != isScrollLeftButtonEnable) {
            setScrollLeftTouchpadEnabled(isEnabled);
            if (isEnabled) {
                scrollButtonLeft.setOnClickListener(scrollLeftClickListener);
            } else {
                scrollButtonLeft.setOnClickListener(null);
            }
            isScrollLeftButtonEnable = isEnabled;
        }
    }

    private void setScrollLeftTouchpadEnabled(boolean isEnabled) {
        scrollButtonLeft.setEnabled(isEnabled);
    }

    private void setScrollRightTouchpadEnabled(boolean isEnabled) {
        scrollButtonRight.setEnabled(isEnabled);
    }

    private void setScrollRightTouchpadFocusEnabled(boolean isEnabled) {
        if (isEnabled != isScrollRightButtonEnable) {
            setScrollRightTouchpadEnabled(isEnabled);
            if (isEnabled) {
                scrollButtonRight.setOnClickListener(scrollRightClickListener);
            } else {
                scrollButtonRight.setOnClickListener(null);
            }
            isScrollRightButtonEnable = isEnabled;
        }
    }

    private void setLayoutChanges() {
        // The cast relies on the pager sitting in a LinearLayout. With weight 1 the pager takes
        // the space left over next to the scroll buttons.
        LinearLayout.LayoutParams pagerLayoutParams = (LinearLayout.LayoutParams) mPager.getLayoutParams();
        pagerLayoutParams.width = categoriesLayoutManager.getPagerWidth();
        pagerLayoutParams.weight = 1;
        pagerLayoutParams.leftMargin = categoriesLayoutManager.getPagerMargin();
        pagerLayoutParams.rightMargin = categoriesLayoutManager.getPagerMargin();
        ViewGroup.MarginLayoutParams navBarParams = (ViewGroup.MarginLayoutParams) navBar.getLayoutParams();
        navBarParams.bottomMargin = categoriesLayoutManager.getNavBarMarginParam();
        // The layout manager chooses whether the content is laid out in a row or in a column.
        viewPagerContent.setOrientation(categoriesLayoutManager.getLayoutOrientation());
    }

    private void handleScrollButtonsState() {
        // This is registered on the indicator rather than the pager. Position is the left page of
        // the scroll: with 3 pages, position 2 disables right and enables left, and position 0
        // does the reverse.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (position == 0) {
                    setScrollLeftTouchpadFocusEnabled(false);
                } else {
                    setScrollLeftTouchpadFocusEnabled(true);
                }
                if (position == pages.size() - 1) {
                    setScrollRightTouchpadFocusEnabled(false);
                } else {
                    setScrollRightTouchpadFocusEnabled(true);
                }
                // A layout update is requested after each scroll step, once the button states have
                // been changed.
                LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // takeView and dropView are paired with the window lifecycle, so the presenter only holds
        // this view while it is attached.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    /**
     * This sets the place-details and search logging context from the item's name, id and matching
     * node in the full category list, logs a click, and then passes the item and the current page
     * to the presenter.
     */
    private void onCategoryClicked(CategoryItem item) {
        logger.debug("CategoriesView onCategoryClicked ");
        //logshed
        LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setTrigger(PlaceDetailsLog.PlaceDetailsTrigger.CATEGORY);
        LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setCategory(item.getName());
        LogshedManager.getInstance().getLogshedPlaceDetailsSettings().setCategoryID(String.valueOf(item.categoryid));
        LogshedManager.getInstance().getLogshedSearchSettings().setCategory(CategoryNode.findCategoryById(EntityServiceAsset.getInstance().getCategories(EntityServiceAsset.JsonCategoryRes.all), String.valueOf(item.categoryid)));
        TnLogshedLog.processExploreCategoryLog(LogshedConstants.ExploreCategoryActionType.CLICK, LogshedConstants.ExploreCategoryDisplay.MAP, LogshedConstants.ExploreCategoryDisplayScreen.DASHBOARD);
        presenter.onCategorySelected(item, mPager.getCurrentItem());
    }

    /**
     * Only the first call does anything. The items come from the resource manager, and the
     * argument supplies only the starting page. The page count is rounded up: 14 items give 14 / 6
     * = 2 with remainder 2, so 3 pages.
     */
    public void setCategories(CategoryModel categories) {
        if (items != null) {
            return;
        }
        items = resourcesManager.getCategories();

        pairs = new ViewListenerPair[items.length];
        int pageCount = items.length / 6;
        if ((items.length % 6) > 0) {
            pageCount++;
        }

        for (int pageNum = 0; pageNum < pageCount; pageNum++) {
            GridView gridView = new GridView(getContext());
            gridView.setNumColumns(3);
            gridView.setHorizontalSpacing(3);
            gridView.setVerticalSpacing(3);

            // Each page's adapter is given its page number so it can map its cells to item
            // indexes.
            gridView.setAdapter(new ItemsAdapter(pageNum));

            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            pages.add(layout);
        }
        mPager.setCurrentItem(categories.getCurrentPage());
        // The pager adapter's count comes from pages, so it has to be notified after the list is
        // filled.
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Serves the six cells of one page. The field pages here holds this adapter's page number, not
     * the outer list of page views.
     */
    private class ItemsAdapter extends BaseAdapter {
        private int pages;

        public ItemsAdapter(int pageNum) {
            pages = pageNum;
        }

        @Override
        public int getCount() {
            // There are always six cells, so a last page with fewer items still keeps the full
            // grid and its extra cells stay blank.
            return 6;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewGroup item;
            // A cell's content is built only when there is no view to reuse, and a reused view is
            // returned unchanged. Sizes and margins come from the layout manager.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater) CategoriesView.this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                item = (ViewGroup) vi.inflate(2131492999, parent, false);
                View margin = item.findViewById(R.id.griditem);
                View gridItemContent = item.findViewById(R.id.grid_item_content);
                ViewGroup.LayoutParams gridViewItemContentLp = gridItemContent.getLayoutParams();
                gridViewItemContentLp.width = categoriesLayoutManager.getGridItemWidth();
                gridViewItemContentLp.height = categoriesLayoutManager.getGridItemHeight();
                ImageView itemImage = (ImageView) item.findViewById(R.id.ItemImage);
                itemImage.getLayoutParams().width = categoriesLayoutManager.getGridItemImageWidth();
                itemImage.getLayoutParams().height = categoriesLayoutManager.getGridItemImageHeight();
                FrameLayout.LayoutParams marginLayoutParams = (FrameLayout.LayoutParams) margin.getLayoutParams();
                marginLayoutParams.setMargins(categoriesLayoutManager.getGridItemLeftMargin(), categoriesLayoutManager.getGridItemTopMargin(), categoriesLayoutManager.getGridItemRightMargin(), categoriesLayoutManager.getGridItemBottomMargin());

                margin.setBackgroundResource(resourcesManager.getGridItemBackgroundResource());

                // This maps the cell to an item index, for example page 2 at position 4 gives 16.
                // Cells past the end of items get no icon, text or listener, and their slot in
                // pairs stays null.
                int i = pages * 6 + position;
                if (i < items.length) {
                    CategoryItem catItem = items[pages * 6 + position];
                    itemImage.setImageResource(catItem.getCurrentIconId());
                    TextView itemName = (TextView) item.findViewById(R.id.ItemText);
                    itemName.setText(catItem.getCurrentName());

                    ViewGroup.MarginLayoutParams textParams = (ViewGroup.MarginLayoutParams) itemName.getLayoutParams();
                    textParams.topMargin = categoriesLayoutManager.getGetLexusGridItemNameTopMargin();
                    itemName.setTextColor(resourcesManager.getTextColor());
                    View.OnClickListener listener = v -> {
                        onCategoryClicked(catItem);
                    };
                    // The pair is stored so handleClickListenersOnScroll can later remove or
                    // restore this cell's listener.
                    ViewListenerPair pair = new ViewListenerPair(item, listener);
                    pairs[i] = pair;
                    item.setOnClickListener(listener);
                }

                // Until every slot is filled, every inflated cell keeps its listener. Once all
                // slots are filled and the scroll buttons are shown, listeners are limited to the
                // visible page.
                boolean isAllPairInitialized = true;
                for (ViewListenerPair pair : pairs) {
                    if (pair == null) {
                        isAllPairInitialized = false;
                        break;
                    }
                }
                if (isAllPairInitialized && resourcesManager.getScrollButtonsVisibility() == View.VISIBLE) {
                    handleClickListenersOnScroll();
                }

            } else {
                item = (ViewGroup) convertView;
            }
            return item;
        }
    }

    public Observable<CategoryItem> getObservable() {
        return observable;
    }


    /**
     * Subscribing works, but nothing emits to the subscriber.
     */
    static final class ItemClickObservable<T> extends Observable<T> {
        @Override
        protected void subscribeActual(Observer<? super T> observer) {
            // Nothing emits through it yet: a subscriber only gets its disposable.
            observer.onSubscribe(Disposables.empty());
        }
    }

    /**
     * Pages are built once in setCategories and reused. instantiateItem adds the stored layout and
     * returns it as the key, which is why isViewFromObject compares identity.
     */
    private class GridViewAdapter extends PagerAdapter {
        public GridViewAdapter() {
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pages.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
