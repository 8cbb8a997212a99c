/*
 * Hosts the onebox search bar: it inflates the layout, wires the filter text field to the
 * activity's editor-action listener and to a text watcher that feeds each typed term into a
 * SuggestionQueueExecutor, and cancels that executor when destroyed. It has no model of its own,
 * and its task callbacks do nothing.
 */
package com.fenvovel.scout.module.onebox;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.BaseFragment;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.util.SuggestionQueueExecutor;

public class OneboxSearchFragment extends BaseFragment{
    private SuggestionQueueExecutor suggestionQueueExecutor;


    @Override
    protected BaseModel createModel() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {

        // Tied to the hosting activity, so the cast requires this fragment to live in a
        // OneboxActivity.
        suggestionQueueExecutor = new SuggestionQueueExecutor(150, (OneboxActivity) getActivity());

        View rootView = inflater.inflate(R.layout.fragment_onebox_searchbar_layout, container, false);

        EditText filterText = (EditText) rootView.findViewById(R.id.commonFilterBoxTextView);
        // The listener is an inner class of OneboxActivity, so it is created on that activity
        // instance.
        filterText.setOnEditorActionListener(((OneboxActivity) getActivity()).new OneboxOnEditorActionListener());
        // The watcher tags each term with commonFilterBoxTextView, which selects the filter-box
        // rules in OneboxModel.
        TextWatcher filterTextWatcher = new OneboxSearchTextWatcher((OneboxActivity) getActivity(), R.id.commonFilterBoxTextView, suggestionQueueExecutor);
        filterText.addTextChangedListener(filterTextWatcher);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null only if onCreateView never ran, since that is the only place the executor is
        // assigned.
        if (suggestionQueueExecutor != null) {
            suggestionQueueExecutor.cancel();
        }
    }

    @Override
    protected void onClickDelegate(View v) {

    }

    @Override
    public void onPostExecuteSuccessful(String flag) {}

    @Override
    public boolean onPreExecute(String flag) {
        return false;
    }

}
