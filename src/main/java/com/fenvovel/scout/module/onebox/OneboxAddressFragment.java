/*
 * Shows a street field and a city field whose typed text drives the onebox address suggestions.
 * Both fields feed one SuggestionQueueExecutor, each tagged with the field's view id. The text
 * watcher sends the term on every edit, and the focus listener sends the current text when a field
 * gains focus. Both also store that id in the host activity's intent as the field being edited.
 */
package com.fenvovel.scout.module.onebox;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.BaseFragment;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.util.SuggestionQueueExecutor;

/**
 * Onebox address fragment showing two search fields for street and city.
 */
public class OneboxAddressFragment extends BaseFragment {
    /**
     * Shared by both fields and their focus listeners; null until onCreateView runs.
     */
    private SuggestionQueueExecutor executor;

    @Override
    protected BaseModel createModel() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public boolean onPreExecute(String className) {
        return false;
    }

    @Override
    public void onPostExecuteSuccessful(String className) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Every cast here requires the host activity to be a OneboxActivity. The executor is only
        // created here, and onDestroy cancels it if the view was ever created.
        this.executor = new SuggestionQueueExecutor(150, (OneboxActivity) this.getActivity());
        View v = inflater.inflate(2131493137, container, false);

        EditText et = (EditText) v.findViewById(R.id.oneboxStreetTextView);
        et.setOnEditorActionListener(((OneboxActivity) this.getActivity()).new OneboxOnEditorActionListener());
        et.addTextChangedListener(new OneboxAddressTextWatcher((OneboxActivity) this.getActivity(), R.id.oneboxStreetTextView,
                this.executor));
        et.setOnFocusChangeListener(new OneboxOnFocusChangeListener());

        // The city field gets the same three kinds of listener as the street field, each built
        // with the city id, so the executor receives that id with the city terms.
        et = (EditText) v.findViewById(R.id.oneboxCityTextView);
        et.setOnEditorActionListener(((OneboxActivity) this.getActivity()).new OneboxOnEditorActionListener());
        et.setOnFocusChangeListener(new OneboxOnFocusChangeListener());

        et.addTextChangedListener(new OneboxAddressTextWatcher((OneboxActivity) this.getActivity(), R.id.oneboxCityTextView,
                this.executor));
        return v;
    }

    /**
     * Reacts only to gaining focus, so moving into a field resends that field's current text to
     * the executor without any typing. Losing focus does nothing.
     */
    class OneboxOnFocusChangeListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View view, boolean hasFocus) {
            if (hasFocus) {
                String searchTerm;
                getActivity().getIntent().putExtra(OneboxActivity.Keys.editingTextField.name(), view.getId());
                CharSequence cs = ((TextView) view).getText();
                // The view must be a TextView; a null text is sent as an empty term.
                searchTerm = cs != null ? cs.toString() : "";
                executor.setTerm(view.getId(), searchTerm);
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The executor is null when the view was never created, for example if the fragment is
        // destroyed before onCreateView runs.
        if (this.executor != null) {
            this.executor.cancel();
        }
    }

    @Override
    protected void onClickDelegate(View v) {

    }
}
