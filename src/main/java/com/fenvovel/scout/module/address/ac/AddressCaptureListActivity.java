/*
 * Shows candidate addresses and returns the one the user taps. The executeForResult path turns
 * search results into their entities and logs an impression for each with its position, while
 * executeForResultWithSuggestions passes query suggestions unchanged; both store the list and a
 * ListType on the intent. onItemClick reads that same list back from the intent and returns the
 * tapped item under the shared entity key with RESULT_OK. It posts no asynchronous actions, so it
 * creates no model and its action hooks do nothing.
 */
package com.fenvovel.scout.module.address.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.QuerySuggestion;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.scout.data.store.SearchSessionDao;
import com.fenvovel.scout.data.vo.logevent.EntityLogEventType;
import com.fenvovel.scout.log.TnDomainLogHelper;
import com.fenvovel.scout.module.BaseDialogFragment;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.common.CommonSearchOriginator;

import java.util.ArrayList;

public class AddressCaptureListActivity extends
        BaseFragmentActivity implements AdapterView.OnItemClickListener {

    public enum ListType {
        entity, suggestion
    }

    enum Keys {
        listType, addressCaptureList
    }

    public static boolean executeForResult(
            Activity originalActivity, int requestCode, ArrayList<SearchResult> addressCaptureList) {
        originalActivity.startActivityForResult(getExecuteIntent(originalActivity, addressCaptureList), requestCode);
        return true;
    }

    /**
     * Started through the fragment's own startActivityForResult rather than through its host
     * activity.
     */
    public static boolean executeForResult(
            BaseDialogFragment originalFragment, int requestCode, ArrayList<SearchResult> addressCaptureList) {
        originalFragment.startActivityForResult(getExecuteIntent(originalFragment.getActivity(), addressCaptureList), requestCode);
        return true;
    }

    private static Intent getExecuteIntent(Activity originalActivity, ArrayList<SearchResult> searchResults) {
        Intent intent = getBaseIntent(originalActivity, AddressCaptureListActivity.class);
        ArrayList<Entity> addressCaptureList = new ArrayList<Entity>();

        // i is the zero-based row position recorded with each impression; a null list yields an
        // empty one.
        int i = 0;
        if (null != searchResults) {
            for (SearchResult searchResult : searchResults) {
                addressCaptureList.add(searchResult.getEntity());
                TnDomainLogHelper.logEntityEvent(searchResult.getEntity(), EntityLogEventType.Impression,
                        i, "", "AddressDidYouMean");
                i++;
            }
        }

        intent.putParcelableArrayListExtra(Keys.addressCaptureList.name(), addressCaptureList);
        // The adapter decides how to render each row by the item's class, not by this extra.
        intent.putExtra(Keys.listType.name(), ListType.entity.name());

        return intent;
    }

    public static boolean executeForResultWithSuggestions(
            Activity originalActivity, int requestCode, ArrayList<QuerySuggestion> addressCaptureList) {
        Intent intent = getBaseIntent(originalActivity, AddressCaptureListActivity.class);

        intent.putParcelableArrayListExtra(Keys.addressCaptureList.name(), addressCaptureList);
        intent.putExtra(Keys.listType.name(), ListType.suggestion.name());

        originalActivity.startActivityForResult(intent, requestCode);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(2131492901);
        TextView titleTextView = (TextView) findViewById(R.id.baseFragmentActivityTitle);
        titleTextView.setText(2131820860);

        ListView listView = (ListView) findViewById(R.id.addressCaptureListView);
        listView.setOnItemClickListener(this);
        ArrayList<Parcelable> addressCaptureList = getIntent().getParcelableArrayListExtra(Keys.addressCaptureList.name());
        listView.setAdapter(new AddressCaptureListAdapter<Parcelable>(this, addressCaptureList));
    }

    @Override
    protected BaseModel createModel() {
        return null;
    }

    @Override
    protected void onClickDelegate(View clicked) {
    }

    @Override
    public boolean onPreExecute(String intentAction) {
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String intentAction) {
    }

    /**
     * The position indexes the same intent list the adapter displays, so the returned item matches
     * the tapped row. With a suggestion list, the value under the entity key is a QuerySuggestion
     * rather than an Entity.
     */
    @Override
    public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        Intent result = new Intent();
        ArrayList<Parcelable> addressCaptureList = getIntent().getParcelableArrayListExtra(Keys.addressCaptureList.name());
        if (null != addressCaptureList) {
            result.putExtra(CommonKeys.entity.name(), addressCaptureList.get(position));
        }
        SearchSessionDao.getInstance().setSearchOriginator(CommonSearchOriginator.DidYouMean.name());
        setResult(RESULT_OK, result);
        finish();
    }
}
