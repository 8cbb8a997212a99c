/*
 * Runs on each edit of a street or city field. It records the field's id in the owner activity's
 * intent as the one being edited and shows that field's clear button only while the text is
 * non-empty. It then passes the new text to the suggestion executor under the same id.
 */
package com.fenvovel.scout.module.onebox;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.util.SuggestionQueueExecutor;

/**
 * onebox address text watcher to do real time search
 */
public class OneboxAddressTextWatcher implements TextWatcher {
    private int viewId;
    private OneboxActivity ownerActivity;
    private SuggestionQueueExecutor suggestionQueueExecutor;

    
    public OneboxAddressTextWatcher (OneboxActivity ownerActivity, int viewId, SuggestionQueueExecutor suggestionQueueExecutor) { 
        this.ownerActivity = ownerActivity;
        this.viewId = viewId;
        this.suggestionQueueExecutor = suggestionQueueExecutor;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.ownerActivity.getIntent().putExtra(OneboxActivity.Keys.editingTextField.name(), viewId);
        String term = s != null ? s.toString() :""; //maybe null
        
        // An id other than the two address fields leaves clearId at -1, so no button is touched,
        // but the term is still sent.
        int clearId = -1;
        if (viewId == R.id.oneboxStreetTextView) {
            clearId = R.id.oneboxStreetClearButton;
        } else if (viewId == R.id.oneboxCityTextView) {
            clearId = R.id.oneboxCityClearButton;
        }
        
        int clearShow = term.length() > 0 ? View.VISIBLE : View.GONE;  //update clear button visibility
        if (clearId != -1) {
            // The clear button is looked up on the owner activity, so it must exist in that
            // activity's layout.
            ownerActivity.findViewById(clearId).setVisibility(clearShow);
        }
        
        suggestionQueueExecutor.setTerm(viewId, term);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

}
