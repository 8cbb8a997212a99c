package com.fenvovel.lahaina.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.lahaina.layoutmanagers.SearchResultLayoutManager;
import com.fenvovel.lahaina.resourcesmanagers.HUResultsResourcesManager;
import com.fenvovel.lahaina.screen.SearchResultScreen;
import com.fenvovel.scout.util.AddressUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import butterknife.BindView;
import butterknife.ButterKnife;
import mortar.dagger1support.ObjectGraphService;

/**
 * The "SearchResult" page: the numbered results of a search (the same numbers mark them on the
 * map) in a paged list under a navigation bar titled with the searched text. A tap opens the
 * place.
 */
public class SearchResultView extends RelativeLayout {

    @BindView(R.id.navbar)
    NavigationBar navBar;

    @BindView(R.id.search_result_list)
    public PagedListView resultview;

    @Inject
    SearchResultScreen.Presenter presenter;

    private final List<SearchResult> items = new ArrayList<>();
    private final ResultAdapter adapter = new ResultAdapter();
    private final SearchResultLayoutManager layoutManager;
    private final HUResultsResourcesManager resourcesManager;

    public SearchResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ObjectGraphService.inject(context, this);
        layoutManager = new SearchResultLayoutManager();
        resourcesManager = new HUResultsResourcesManager();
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
        resultview.setAdapter(adapter);
        resultview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                presenter.onPoiClicked(items.get(position));
            }
        });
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

    public void updateResults(List<SearchResult> results, int highlightItem) {
        items.clear();
        if (results != null) {
            items.addAll(results);
        }
        adapter.notifyDataSetChanged();
        setSection(highlightItem);
    }

    public void setTitle(String title) {
        navBar.setTitle(title);
    }

    public void enableScrollbar() {
        resultview.setVerticalScrollBarEnabled(resourcesManager.isScrollBarEnabled());
    }

    public void setSection(int position) {
        if (position >= 0 && position < items.size()) {
            resultview.setSelection(position);
        }
    }

    public boolean isMapClickEnabled() {
        return layoutManager.isMapClickEnabled();
    }

    /**
     * One row per result: its number, name and address.
     */
    private class ResultAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_result_item, parent, false);
            }
            SearchResult result = items.get(position);
            ((TextView) convertView.findViewById(R.id.search_result_number)).setText(String.valueOf(position + 1));
            ((TextView) convertView.findViewById(R.id.search_result_name))
                    .setText(AddressUtil.displayPoiNameWithLabel(result.getEntity()));
            ((TextView) convertView.findViewById(R.id.search_result_address))
                    .setText(AddressUtil.displayAddressOnListAndCard(result.getEntity()));
            ((TextView) convertView.findViewById(R.id.search_result_name)).setTextColor(resourcesManager.getMainTextColor());
            return convertView;
        }
    }
}
