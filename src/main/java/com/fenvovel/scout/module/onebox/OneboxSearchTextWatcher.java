/*
 * Reacts to each edit of one onebox field: it records which field is being edited in the
 * activity's intent, shows the clear button only while text is present, and hands the term to the
 * suggestion queue. Typing exactly "Setup Home" or "Setup Work", in any case, while that address
 * is unset opens address capture instead of searching.
 */
package com.fenvovel.scout.module.onebox;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.module.address.ac.AddressCaptureActivity;
import com.fenvovel.scout.util.SuggestionQueueExecutor;

public class OneboxSearchTextWatcher implements TextWatcher {

    /**
     * Written to editingTextField and passed with each term, so OneboxModel applies the rules for
     * this field.
     */
    private int viewId;
    private SuggestionQueueExecutor suggestionQueueExecutor;
    private OneboxActivity ownerActivity;


    public OneboxSearchTextWatcher(OneboxActivity ownerActivity, int viewId, SuggestionQueueExecutor suggestionQueueExecutor) {
        this.ownerActivity = ownerActivity;
        this.viewId = viewId;
        this.suggestionQueueExecutor = suggestionQueueExecutor;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Written first, so even the address-capture path below leaves the field id updated.
        ownerActivity.getIntent().putExtra(OneboxActivity.Keys.editingTextField.name(), viewId);
        String term = s != null ? s.toString() : "";
        View clearButton = ownerActivity.findViewById(R.id.oneboxClearButton);
        if (term.length() > 0) {
            clearButton.setVisibility(View.VISIBLE);
        }else {
            clearButton.setVisibility(View.GONE);
        }

        // The whole term must match, ignoring case; if the address is already saved, the text
        // falls through to a normal search.
        if("Setup Home".equalsIgnoreCase(term)){
            if(HomeWorkDao.getInstance().getHomeAddress() == null){
                AddressCaptureActivity.executeForResult(ownerActivity, AddressCaptureActivity.Types.home, 6);
                return;
            }
        }else if ("Setup Work".equalsIgnoreCase(term)){
            if(HomeWorkDao.getInstance().getWorkAddress() == null){
                AddressCaptureActivity.executeForResult(ownerActivity, AddressCaptureActivity.Types.work, 7);
                return;
            }
        }
        // Both lists are removed before the new term is queued, so suggestions computed for older
        // text are dropped.
        ownerActivity.getIntent().removeExtra(OneboxActivity.Keys.localSuggestionItems.name());
        ownerActivity.getIntent().removeExtra(OneboxActivity.Keys.backendSuggestionItems.name());
        suggestionQueueExecutor.setTerm(viewId, term);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
