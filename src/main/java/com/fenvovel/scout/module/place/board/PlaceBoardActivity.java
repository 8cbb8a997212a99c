/*
 * Shows a grid of place category tiles and routes a tap to a place list or a subcategory screen.
 * onCreate builds the rows through PlaceBoardLoader, and onClickPoiItem reads each tile's Integer
 * tag as an index into the same poi category list the loader iterated. Actions named with the
 * "common" prefix go to CommonSearchActivityHelper here and to the model's helper in
 * PlaceBoardModel. The connectivity listener is registered only between onResume and onPause, and
 * its callbacks are posted to the UI thread before the display changes.
 */
package com.fenvovel.scout.module.place.board;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.connectivity.TnConnectivityListener;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.asset.service.EntityServiceAsset;
import com.fenvovel.scout.data.store.SearchSessionDao;
import com.fenvovel.scout.data.vo.CategoryNode;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.common.CommonSearchActivityHelper;
import com.fenvovel.scout.module.common.CommonSearchOriginator;
import com.fenvovel.scout.module.common.vo.CommonSearchResultContainer;
import com.fenvovel.scout.module.place.category.PlaceCategoryActivity;
import com.fenvovel.scout.module.place.list.PlaceListActivity;

import java.util.ArrayList;
import java.util.List;

public class PlaceBoardActivity extends BaseFragmentActivity implements View.OnClickListener, TnConnectivityListener
{
    private CommonSearchActivityHelper commonSearchActivityHelper;

    /**
     * Always returns true once the start request has been issued.
     */
    public static boolean execute(Activity sourceActivity)
    {
        sourceActivity.startActivity(getBaseIntent(sourceActivity, PlaceBoardActivity.class));
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The helper exists before any action can reach onPreExecute or onPostExecuteSuccessful,
        // which both delegate to it.
        commonSearchActivityHelper = new CommonSearchActivityHelper(this);
        setContentView(2131493144);

        Configuration configuration = this.getResources().getConfiguration();
        // Landscape makes the loader put six tiles in a row instead of four.
        boolean isLandscapeMode = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;

        ((TextView)findViewById(R.id.commonActionBar0Title)).setText(2131821327);
        long start = System.currentTimeMillis();
        LinearLayout poiContainer = (LinearLayout)findViewById(R.id.placeBoard0PoiContainer);
        List<LinearLayout> rows = PlaceBoardLoader.load(this, getLayoutInflater(), isLandscapeMode);
        // Every row, the last one included, is followed by a splitter whose bottom part is hidden.
        for (LinearLayout row : rows) {
            poiContainer.addView(row);
            View splitterView = createSplitterView();
            splitterView.findViewById(R.id.placeBoard0SplitterBottom).setVisibility(View.GONE);
            poiContainer.addView(splitterView);
        }
        TnLog.log(LogEnum.LogPriority.debug, getClass(), "cost time : %1$s", System.currentTimeMillis() - start);

        // Sets the initial display from the current network status, because the listener is only
        // added later, in onResume.
        updateOneBoxDisplay(TnConnectivityManager.getInstance().isNetworkAvailable());
    }

    @Override
    public void updateConnectivityStatus(final boolean isNetworkAvailable, boolean isDiff)
    {
        // Posting to the UI thread keeps the view change off whatever thread delivers the
        // callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                updateOneBoxDisplay(isNetworkAvailable);
            }
        });
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Added here and removed in onPause, so status updates arrive only while the screen is in
        // the foreground.
        TnConnectivityManager.getInstance().addListener(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        TnConnectivityManager.getInstance().removeListener(this);
    }

    private View createSplitterView()
    {
        // Inflated without a parent, so the root's layout attributes are not applied and addView
        // supplies default parameters.
        return getLayoutInflater().inflate(2131493147, null);
    }

    @Override
    protected void onClickDelegate(View view)
    {
        switch (view.getId())
        {
            // Only tile clicks are handled; any other view id falls through and does nothing.
            case R.id.placeBoard0Poi0Item:
                onClickPoiItem(view);
                return;
            default:
        }
    }

    @Override
    public boolean onPreExecute(String action)
    {
        if (action.startsWith("common"))
        {
            return commonSearchActivityHelper.onPreExecute(action);
        } else
        {
            return false;
        }
    }

    @Override
    public void onPostExecuteSuccessful(String action)
    {
        if (action.startsWith("common"))
        {
            // valueOf throws IllegalArgumentException for a "common" action that is not a
            // CommonSearchActions constant.
            switch (CommonSearchActivityHelper.CommonSearchActions.valueOf(action))
            {
                case commonRequestOrganicAds:
                case commonRequestSponsorAds:
                    // Either ad request completing tells listeners that the search results
                    // changed; other common actions do nothing.
                    commonSearchActivityHelper.broadCastSearchResultsChange();
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onPostExecuteFailed(String action)
    {
        if (action.startsWith("common"))
        {
            // Every failed common action returns without effect, once valueOf has accepted its
            // name.
            switch (CommonSearchActivityHelper.CommonSearchActions.valueOf(action))
            {
                default:
                    return;
            }
        }
    }

    @Override
    protected BaseModel createModel()
    {
        return new PlaceBoardModel(this);
    }

    private void onClickPoiItem(View view)
    {
        CategoryNode category = null;
        // Category tiles carry their Integer index from PlaceBoardLoader; the trailing extra tile
        // gets no tag and takes this branch.
        if (!(view.getTag() instanceof Integer))
        {
            ArrayList<CategoryNode> poiCategories =
                    EntityServiceAsset.getInstance().getCategories(EntityServiceAsset.JsonCategoryRes.all);
            for (CategoryNode categoryNode : poiCategories) {
                // Searches the full category list, not the poi list, for id 163. A non-numeric id
                // makes parseInt throw, and if none matches, category stays null and is still
                // passed on.
                if (Integer.parseInt(categoryNode.getId()) == 163)
                {
                    category = categoryNode;
                    break;
                }
            }
            KontagentLogger.INSTANCE.addCustomEvent("Nearby", "Bars_Clicked");
            SearchSessionDao.getInstance().setSearchOriginator(CommonSearchOriginator.NearbyCategorySearch.name());
            // The result container and the request id are forwarded from the intent that opened
            // this screen.
            CommonSearchResultContainer container = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
            PlaceListActivity.execute(this, category, getIntent().getStringExtra(CommonKeys.searchRequestId.name()), container);
            return;
        }

        ArrayList<CategoryNode> categories = EntityServiceAsset.getInstance().getCategories(EntityServiceAsset.JsonCategoryRes.poi);
        // The tag is the position the loader gave the tile, so both places must get the poi list
        // in the same order.
        int categoryNodeId = (Integer)view.getTag();
        category = categories.get(categoryNodeId);

        String label = category.getLabel();
        // Whitespace is stripped from the label, so "Fast Food" logs "FastFood_Clicked".
        KontagentLogger.INSTANCE.addCustomEvent("Nearby", label.replaceAll("\\s", "") + "_Clicked");

        SearchSessionDao.getInstance().removeSearchServiceContext();

        // A category with no children opens the place list directly; one with children opens the
        // subcategory screen under a CategorySearch originator.
        if (null == category.getChildren() || category.getChildren().size() <= 0)
        {
            SearchSessionDao.getInstance().setSearchOriginator(CommonSearchOriginator.NearbyCategorySearch.name());
            CommonSearchResultContainer container = getIntent().getParcelableExtra(CommonKeys.searchResultContainer.name());
            PlaceListActivity.execute(this, category, getIntent().getStringExtra(CommonKeys.searchRequestId.name()), container);
        } else
        {
            SearchSessionDao.getInstance().setSearchOriginator(CommonSearchOriginator.CategorySearch.name());
            PlaceCategoryActivity.execute(this, category);
        }
    }
}
