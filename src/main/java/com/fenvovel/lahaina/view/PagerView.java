/*
 * Shows the items of a PageViewInfo as swipeable pages, six cells per page in a three-column grid,
 * with a circle indicator and a navigation bar. The constructor injects the presenter from the
 * context's object graph and creates the resource and layout managers. onFinishInflate then binds
 * the child views, attaches the pager adapter, routes back and close to the presenter and applies
 * colors and margins. setPageViewInfo is accepted only once: it assigns item icons, builds one
 * grid page per six items and refreshes the pager. Each cell click cycles its item's state and
 * reports the item to the presenter, which takes this view on attach and drops it on detach.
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
import com.fenvovel.lahaina.ScreenConfigManager;
import com.fenvovel.lahaina.layoutmanagers.PagerLayoutManager;
import com.fenvovel.lahaina.model.PageItem;
import com.fenvovel.lahaina.model.PageViewInfo;
import com.fenvovel.lahaina.resourcesmanagers.HUPagerResourcesManager;
import com.fenvovel.lahaina.screen.AbstractPagerScreen;
import com.fenvovel.lahaina.view.category.CirclePageIndicator;
import com.fenvovel.lahaina.view.category.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import mortar.dagger1support.ObjectGraphService;

public class PagerView extends RelativeLayout
{

    /**
     * Assigned by ButterKnife.bind in onFinishInflate; null before that point.
     */
    @BindView(R.id.indicator)
    CirclePageIndicator mIndicator;

    @BindView(R.id.pager)
    CustomViewPager mPager;

    @BindView(R.id.navbar)
    NavigationBar navBar;

    /**
     * Injected in the constructor, so it is already set by the time onAttachedToWindow and the
     * navigation callbacks use it.
     */
    @Inject
    AbstractPagerScreen.Presenter presenter;

    /**
     * Null until the first setPageViewInfo call and never replaced after it; ItemsAdapter reads it
     * to fill cells.
     */
    private PageViewInfo pageViewInfo;

    private GridViewAdapter mAdapter;

    /**
     * One container per page. The pager adapter hands out these same instances, so the list is the
     * only place the pages live.
     */
    private List<LinearLayout> pages = new ArrayList<>();

    private HUPagerResourcesManager resourcesManager;

    private PagerLayoutManager pagerLayoutManager;

    public PagerView(Context context, final AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public PagerView(Context context, final AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        ObjectGraphService.inject(context, this);
        resourcesManager = new HUPagerResourcesManager();
        pagerLayoutManager = new PagerLayoutManager();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // Binding must come first, since every following line uses the bound views.
        ButterKnife.bind(this);
        // The adapter starts with an empty page list, so the pager shows nothing until
        // setPageViewInfo fills it and notifies.
        mAdapter = new GridViewAdapter(mPager);
        mPager.setAdapter(mAdapter);
        mIndicator.setViewPager(mPager);
        navBar.setListener(new NavigationBar.NavListener()
        {
            @Override
            public void onBack()
            {
                presenter.onBack();
            }

            @Override
            public void onClose()
            {
                presenter.onClose();
            }
        });
        setLayoutConfig();
    }

    /**
     * Colors go first, then the pager margins; those params are changed in place with no
     * setLayoutParams call, so they only take effect on the next layout pass.
     */
    public void setLayoutConfig()
    {
        setScreenLayoutResources();
        setScreenLayout();
        ScreenConfigManager.getInstance().setScreenSize(this);
        ScreenConfigManager.getInstance().requestLayoutForScreen(this);
    }

    private void setScreenLayout()
    {
        // The cast requires the pager's parent to be a LinearLayout; any other parent throws a
        // ClassCastException here.
        LinearLayout.LayoutParams pagerLayoutParams = (LinearLayout.LayoutParams) mPager.getLayoutParams();
        pagerLayoutParams.leftMargin = pagerLayoutManager.getPagerLeftMargin();
        pagerLayoutParams.rightMargin = pagerLayoutManager.getPagerRightMargin();
        pagerLayoutParams.bottomMargin = pagerLayoutManager.getPagerLeftMargin();
    }

    private void setScreenLayoutResources()
    {
        setBackgroundColor(resourcesManager.getHUBackgroundColor());
        navBar.setBackgroundColor(resourcesManager.getHUNavBarColor());
    }

    /**
     * If the first item has a disabled icon, it gets the manager's disabled icon and the loop
     * skips it. For example, with three icon rows, items 1 and 2 get rows 1 and 2 and item 0 keeps
     * its states. Otherwise item j gets row j from 0. The items array must hold at least one item
     * and at least as many items as there are rows.
     */
    private void setPageItemIcon()
    {
        int[][] itemsIconsResourcesId = resourcesManager.getItemsIconIds();
        if (itemsIconsResourcesId == null)
        {
            return;
        }

        int firstItemDisableIconId = 0;
        if (pageViewInfo.getItems()[0].getDisabledIconId() != -1)
        {
            firstItemDisableIconId = 1;
            pageViewInfo.getItems()[0].setDisabledIconId(resourcesManager.getDisabledIcon());
        }
        for (int j = firstItemDisableIconId; j < itemsIconsResourcesId.length; j++)
        {
            pageViewInfo.getItems()[j].setItemStatesIconIds(itemsIconsResourcesId[j]);
        }
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // takeView here is paired with dropView on detach, so the presenter only holds this view
        // while it is in a window.
        presenter.takeView(this);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        presenter.dropView(this);
    }

    private void onItemClicked(PageItem item)
    {
        presenter.onItemClicked(item);
    }

    public void setPageViewInfo(PageViewInfo pageViewInfo)
    {
        // Every call after the first is ignored, so the grid shows the first PageViewInfo only.
        if (this.pageViewInfo != null)
        {
            return;
        }

        this.pageViewInfo = pageViewInfo;
        setPageItemIcon();
        // Pages are the item count divided by six, rounded up: 7 items give 1 + 1 = 2 pages. An
        // exact multiple, such as 12 items giving 2 pages, also hides the indicator.
        int pageNumber = this.pageViewInfo.getItems().length / 6;
        if (this.pageViewInfo.getItems().length % 6 > 0)
        {
            pageNumber += 1;
        } else
        {
            mIndicator.setVisibility(GONE);
        }
        for (int i = 0; i < pageNumber; i++)
        {
            GridView gridView = new GridView(getContext());
            gridView.setBackgroundColor(0x00ff00cc);
            gridView.setNumColumns(3);
            gridView.setHorizontalSpacing(3);
            gridView.setVerticalSpacing(3);
            // Each grid gets an adapter that knows its page index, so it can map its six cells
            // onto the shared items array.
            ItemsAdapter adapter = new ItemsAdapter(i);
            gridView.setAdapter(adapter);
            LinearLayout linearLayout = new LinearLayout(getContext());
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.addView(gridView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            linearLayout.setBackgroundColor(0x00ff33cc);
            pages.add(linearLayout);
        }

        if (pageViewInfo.getPageType() == PageViewInfo.PageType.TRIP_OPTION)
        {
            navBar.showBackButton(false);
        }

        // The limit equals the page count, so the pager keeps every page instantiated rather than
        // destroying and re-adding them while swiping.
        mPager.setOffscreenPageLimit(pageNumber);
        navBar.setTitle(pageViewInfo.getTitle());
        // Needed so the pager reads the new count from pages; until then getCount returned 0.
        mAdapter.notifyDataSetChanged();
    }

    private class GridViewAdapter extends PagerAdapter
    {
        private final ViewPager vPager;

        public GridViewAdapter(ViewPager viewPager)
        {
            vPager = viewPager;
        }

        @Override
        public int getCount()
        {
            return pages.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Only removes the view from the container; the page stays in pages, so
            // instantiateItem can add the same instance back later.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            container.addView(pages.get(position), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object o)
        {
            // The pager's keys are the page views themselves, so identity is enough.
            return view == o;
        }
    }

    private class ItemsAdapter extends BaseAdapter
    {

        private int pageIndex = 0;

        public ItemsAdapter(int pageIndex)
        {
            this.pageIndex = pageIndex;
        }

        @Override
        public int getCount()
        {
            // Always six cells, even on the last page: with 8 items, page 1 shows items 6 and 7
            // and four cells that are inflated but get no item data or click listener.
            return 6;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewGroup gridItemView;
            // Only a newly inflated view is filled in; a recycled convertView is returned as it
            // is, keeping whatever it was first filled with.
            if (convertView == null)
            {
                // if it's not recycled, initialize some attributes
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // The item layout must contain griditem, grid_item_content, ItemImage and
                // ItemText, and griditem's params must be FrameLayout params, or the lookups and
                // casts below fail.
                gridItemView = (ViewGroup) inflater.inflate(pageViewInfo.getLayoutId(), parent, false);

                View gridItem = gridItemView.findViewById(R.id.griditem);
                View griditemContentView = gridItemView.findViewById(R.id.grid_item_content);

                ViewGroup.LayoutParams layoutParams = griditemContentView.getLayoutParams();
                layoutParams.width = pagerLayoutManager.getGridItemWidth();
                layoutParams.height = pagerLayoutManager.getGridItemHeight();

                FrameLayout.LayoutParams gridItemParams = (FrameLayout.LayoutParams) gridItem.getLayoutParams();
                gridItemParams.setMargins(pagerLayoutManager.getGridItemLeftMargin(), pagerLayoutManager.getGridItemTopMargin(),
                        pagerLayoutManager.getGridItemRightMargin(), pagerLayoutManager.getGridItemBottomMargin());
                gridItem.setBackgroundResource(resourcesManager.getGridItemBackgroundResource());
                final ImageView iv = gridItemView.findViewById(R.id.ItemImage);
                final TextView tv = gridItemView.findViewById(R.id.ItemText);
                // Flat index into the items: page 1, position 2 maps to item 8.
                if (pageIndex * 6 + position < pageViewInfo.getItems().length)
                {
                    final PageItem item = pageViewInfo.getItems()[pageIndex * 6 + position];
                    int iconId = item.getCurrentIconId();
                    // An icon id of -1 means no icon, so the image keeps whatever the layout gave
                    // it.
                    if (iconId != -1)
                    {
                        iv.setImageResource(iconId);
                    }
                    String text = item.getCurrentName();
                    if (text != null)
                    {
                        tv.setText(text);
                        tv.setTextColor(resourcesManager.getTextColor());
                        ViewGroup.MarginLayoutParams testLayoutParams = (ViewGroup.MarginLayoutParams) tv.getLayoutParams();
                        testLayoutParams.topMargin = pagerLayoutManager.getGetLexusGridItemNameTopMargin();
                    }
                    OnClickListener listener = new OnClickListener()
                    {

                        @Override
                        public void onClick(View v)
                        {
                            int oldState = item.getCurrentState();
                            // The state advances only when it is not the last and the next state
                            // has an icon; otherwise it wraps to 0. With icons for three states,
                            // clicks go 0, 1, 2, 0. If state 1 has no icon, state 0 stays at 0.
                            if (item.getCurrentState() != item.getNumberOfStates() - 1 && item.getIconIdForState(oldState + 1) != -1)
                            {
                                item.setCurrentState(item.getCurrentState() + 1);
                            } else
                            {
                                item.setCurrentState(0);
                            }

                            int newIconId;
                            // Icon and text are refreshed only when the state really changed.
                            if (oldState != item.getCurrentState())
                            {
                                newIconId = item.getCurrentIconId();
                                if (newIconId != -1)
                                {
                                    iv.setImageResource(newIconId);
                                }
                                String newText = item.getCurrentName();
                                if (newText != null)
                                {
                                    tv.setText(newText);
                                }
                            }

                            // The presenter is told about every click, including one that left the
                            // state unchanged.
                            onItemClicked(item);
                        }
                    };
                    // An item with no second-state icon and with a disabled icon is shown grey
                    // with that icon and gets no listener; every other item is clickable.
                    if (item.getIconIdForState(1) == -1)
                    {
                        if (item.getDisabledIconId() != -1)
                        {
                            gridItemView.setClickable(false);
                            tv.setTextColor(getResources().getColor(R.color.gray));
                            iv.setImageResource(item.getDisabledIconId());
                        } else
                        {
                            gridItemView.setOnClickListener(listener);
                        }
                    } else
                    {
                        gridItemView.setOnClickListener(listener);
                    }
                }

            } else
            {
                gridItemView = (ViewGroup) convertView;
            }
            return gridItemView;
        }

    }
}
