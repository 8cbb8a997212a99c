/*
 * Lets the user enter a home or work address in two autocomplete fields, street and city, then
 * validates it and stores the chosen address. Callers start it through executeForResult with a
 * Types value, which travels in the intent and is read back by getType to pick the title, the
 * prefilled address and where the result is saved. Done, or an editor action on the city field,
 * copies both texts onto this activity's own intent and posts requestAddressValidation. On
 * success, a search result list found on the intent opens AddressCaptureListActivity; otherwise
 * the entity extra on the intent is saved. Saving posts syncBackend, and only that action's
 * success closes the screen.
 */
package com.fenvovel.scout.module.address.ac;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.SearchResult;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.HomeWorkDao;
import com.fenvovel.scout.data.store.SearchSessionDao;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseDialogFragment;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.common.CommonSearchOriginator;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.dsr.DsrActivity;
import com.fenvovel.scout.module.preference.profile.ProfileActivity;
import com.fenvovel.scout.module.searchwidget.receiver.SearchWidgetReceiver;
import com.fenvovel.scout.util.AddressUtil;
import com.fenvovel.scout.widget.TnAutoCompleteTextView;

import java.util.ArrayList;

/**
 * Both fields share this activity as their TextWatcher, which re-checks the Done button, and as
 * completion listener, which splits a picked street suggestion into street and city; only the city
 * field gets the editor-action listener.
 */
public class AddressCaptureActivity extends
        BaseFragmentActivity implements TextWatcher, TextView.OnEditorActionListener, TnAutoCompleteTextView.TextCompletionListener {

    /**
     * The enum of all Types of address type user can set.
     */
    public enum Types {
        home, work
    }

    /**
     * The intent action constants of this activity.
     */
    enum Actions {
        /**
         * requestAddressValidation runs first; syncBackend is posted only after a home or work
         * address has been saved in finishActivityWithResult.
         */
        requestAddressValidation, syncBackend
    }

    /**
     * Names of intent extras: type holds a Types name, while streetText and cityText are written
     * onto this activity's own intent just before validation is posted.
     */
    enum Keys {
        type, streetText, cityText
    }

    /**
     * The sourceActivityType extra is true only when the caller is a ProfileActivity; the method
     * always returns true.
     */
    public static boolean executeForResult(
            Activity originalActivity, Types type, int requestCode) {
        Intent intent = getExecuteIntent(originalActivity, type);
        intent.putExtra(CommonKeys.sourceActivityType.name(), originalActivity instanceof ProfileActivity);
        originalActivity.startActivityForResult(intent, requestCode);
        return true;
    }

    /**
     * Starts through the fragment's host activity, so the result is delivered to that activity's
     * onActivityResult; this overload sets no sourceActivityType extra.
     */
    public static boolean executeForResult(
            BaseDialogFragment dialogFragment, Types type, int requestCode) {
        Intent intent = getExecuteIntent(dialogFragment.getActivity(), type);
        dialogFragment.getActivity().startActivityForResult(intent, requestCode);
        return true;
    }

    private static Intent getExecuteIntent(Activity originalActivity, Types type) {
        Intent intent = getBaseIntent(originalActivity, AddressCaptureActivity.class);
        intent.putExtra(Keys.type.name(), type.name());

        // Class names are compared exactly, so a subclass of these activities, or any other
        // caller, matches no branch and leaves the stored search originator as it was.
        if (originalActivity.getClass().getName().equals(
                DashboardActivity.class.getName())) {
            SearchSessionDao.getInstance().setSearchOriginator(CommonSearchOriginator.DashboardCategorySearch.name());
        } else if (originalActivity.getClass().getName().equals(DsrActivity.class.getName())) {
            SearchSessionDao.getInstance().setSearchOriginator(CommonSearchOriginator.DSR.name());
        } else if (originalActivity.getClass().getName().equals(ProfileActivity.class.getName())) {
            SearchSessionDao.getInstance().setSearchOriginator(CommonSearchOriginator.Profile.name());
        }

        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(2131492900);
        TextView titleTextView = (TextView) findViewById(R.id.baseFragmentActivityTitle);
        Entity existingEntity = null;
        switch (getType()) {
            case home:
                titleTextView.setText(2131821059);
                existingEntity = HomeWorkDao.getInstance().getHomeAddress();
                break;
            case work:
                titleTextView.setText(2131821965);
                existingEntity = HomeWorkDao.getInstance().getWorkAddress();
                break;
        }

        TnAutoCompleteTextView streetView = (TnAutoCompleteTextView) findViewById(R.id.addressCaptureStreetView);
        TnAutoCompleteTextView cityView = (TnAutoCompleteTextView) findViewById(R.id.addressCaptureCityView);
        streetView.setTextCompletionListener(this);
        cityView.setTextCompletionListener(this);

        // The fields are filled before the text watchers and adapters are attached below, so the
        // prefill neither fires onTextChanged nor starts a suggestion request; the Done state is
        // therefore set by hand afterwards.
        if (null != existingEntity) {
            String street = AddressUtil.extractStreetAddress(existingEntity);
            String city = AddressUtil.extractCityAddress(existingEntity);

            cityView.setText(city);
            streetView.setText(street);
        }

        cityView.setOnEditorActionListener(this);
        streetView.addTextChangedListener(this);
        streetView.setAdapter(new AddressCaptureAdapter(this, R.id.addressCaptureStreetView));
        cityView.addTextChangedListener(this);
        cityView.setAdapter(new AddressCaptureAdapter(this, R.id.addressCaptureCityView));

        TextView doneButton = (TextView) findViewById(R.id.addressCaptureDoneButton);
        doneButton.setText(2131820877);
        // Done is enabled only when the city field holds non-blank text; the street may stay
        // empty. For example, a city of "  " trims to length 0 and Done stays disabled.
        doneButton.setEnabled(false);
        // manually change done button's state
        if (cityView.getText().toString().trim().length() > 0) {
            doneButton.setEnabled(true);
        } else {
            doneButton.setEnabled(false);
        }
    }

    /**
     * Called for edits in either field, but it looks only at the city field, so typing a street
     * never changes Done.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        TnAutoCompleteTextView cityView = (TnAutoCompleteTextView) findViewById(R.id.addressCaptureCityView);
        TextView doneButton = (TextView) findViewById(R.id.addressCaptureDoneButton);

        if (cityView.getText().toString().trim().length() > 0) {
            doneButton.setEnabled(true);
        } else {
            doneButton.setEnabled(false);
        }
    }

    @Override
    protected void onClickDelegate(View clicked) {
        switch (clicked.getId()) {
            case R.id.addressCaptureDoneButton:
                AutoCompleteTextView streetView = (AutoCompleteTextView) findViewById(R.id.addressCaptureStreetView);
                AutoCompleteTextView cityView = (AutoCompleteTextView) findViewById(R.id.addressCaptureCityView);
                // The typed texts reach the validation action by way of this activity's intent, so
                // they must be stored before the action is posted.
                getIntent().putExtra(Keys.streetText.name(), streetView.getText().toString());
                getIntent().putExtra(Keys.cityText.name(), cityView.getText().toString());
                postAsync(Actions.requestAddressValidation.name());
                break;
            // Clearing the text fires onTextChanged, so clearing the city field also disables
            // Done.
            case R.id.addressCaptureStreetClearButton:
                AutoCompleteTextView streetText = (AutoCompleteTextView) findViewById(R.id.addressCaptureStreetView);
                streetText.getText().clear();
                break;
            case R.id.addressCaptureCityClearButton:
                AutoCompleteTextView cityText = (AutoCompleteTextView) findViewById(R.id.addressCaptureCityView);
                cityText.getText().clear();
                break;
        }
    }

    /**
     * Marks the field's tag TRUE when a suggestion is picked and returns the text to use for that
     * field. For the street field a label such as "Main St, Springfield" is cut at the first ", ":
     * "Main St" is returned and "Springfield" is written into the city field, whose tag is set
     * too.
     */
    @Override
    public String onCompletion(int viewId, String text) {
        findViewById(viewId).setTag(Boolean.TRUE);
        if (viewId == R.id.addressCaptureStreetView) {
            int indexComma = text.indexOf(", ");
            if (indexComma != -1) {
                AutoCompleteTextView cityView = (AutoCompleteTextView) findViewById(R.id.addressCaptureCityView);
                cityView.setTag(Boolean.TRUE);
                String street = text.substring(0, indexComma);
                // Guards against a label that ends in the separator, such as "Main St, ": the
                // street is still cut, but the city field keeps its text.
                if (indexComma + 2 < text.length()) {
                    String city = text.substring(indexComma + 2);
                    cityView.setText(city);
                }
                text = street;
            }
        }
        return text;
    }

    /**
     * On RESULT_OK the returned entity is saved through finishActivityWithResult; any other result
     * code leaves this screen open for another try.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            Entity resultEntity = data.getParcelableExtra(CommonKeys.entity.name());
            this.finishActivityWithResult(resultEntity);
        }
    }

    @Override
    protected BaseModel createModel() {
        return new AddressCaptureModel(this);
    }

    /**
     * Only validation shows a progress dialog; syncBackend runs without one.
     */
    @Override
    public boolean onPreExecute(String intentAction) {
        switch (Actions.valueOf(intentAction)) {
            case requestAddressValidation:
                String message = getString(2131821924);
                showProgressDialog(intentAction, message, true);
                break;
            default:
                break;

        }
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String intentAction) {
        switch (Actions.valueOf(intentAction)) {
            case syncBackend:
                finishActivity();
                break;
            // A list of search results on the intent is shown in AddressCaptureListActivity with
            // this screen's request code, and the user's pick comes back through onActivityResult;
            // without a list, finishActivityWithResult(null) falls back to the entity extra on the
            // intent.
            case requestAddressValidation:
                ArrayList<SearchResult> searchResultList =
                        getIntent().getParcelableArrayListExtra(BaseFragmentActivity.CommonKeys.searchResultList.name());

                if (searchResultList != null) {
                    AddressCaptureListActivity.executeForResult(this, getRequestCode(),
                            searchResultList);
                } else
                {
                    this.finishActivityWithResult(null);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reached only when syncBackend succeeds; the result intent is empty, so the caller receives
     * no entity extra after a home or work save.
     */
    private void finishActivity() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * With a null argument the entity extra on this activity's intent is used instead. For home or
     * work the entity is saved, that place's cached ETA is set to "" and the last-updated time to
     * 0, and the method returns without finishing, since finishing waits for syncBackend. The
     * setup-finished event is logged only when no address of that kind was stored before. A null
     * entity at this point gives RESULT_CANCELED.
     */
    private void finishActivityWithResult(Entity resultEntity) {
        if (resultEntity == null) {
            resultEntity =
                    (Entity) getIntent().getParcelableExtra(CommonKeys.entity.name());
        }

        Intent resultIntent = new Intent();
        if (resultEntity != null) {
            if (getType() == Types.home) {
                if (HomeWorkDao.getInstance().getHomeAddress() == null) {
                    KontagentLogger.INSTANCE.addCustomEvent("SetupHome", "Set_Up_Finished");
                }
                HomeWorkDao.getInstance().setHomeAddress(resultEntity, "Home");
                DashboardDao.getInstance().setLastHomeEta("");
                DashboardDao.getInstance().setLastUpdated(0L);

                notifyRefreshSearchWidget();
                Toast.makeText(this, 2131821064,
                        Toast.LENGTH_SHORT).show();
                postAsync(Actions.syncBackend.name());
                return;
            } else if (getType() == Types.work) {
                if (HomeWorkDao.getInstance().getWorkAddress() == null) {
                    KontagentLogger.INSTANCE.addCustomEvent("SetupWork", "Set_Up_Finished");
                }
                HomeWorkDao.getInstance().setWorkAddress(resultEntity, "Work");
                DashboardDao.getInstance().setLastWorkEta("");
                DashboardDao.getInstance().setLastUpdated(0L);

                notifyRefreshSearchWidget();
                Toast.makeText(this, 2131820617,
                        Toast.LENGTH_SHORT).show();
                postAsync(Actions.syncBackend.name());
                return;
            } else {
                resultIntent.putExtra(CommonKeys.entity.name(), resultEntity);
                setResult(RESULT_OK, resultIntent);
            }
        } else {
            setResult(RESULT_CANCELED);
        }

        finish();
    }

    /**
     * Sends an explicit broadcast to SearchWidgetReceiver after each home or work save.
     */
    private void notifyRefreshSearchWidget() {
        Intent intent = new Intent(this, SearchWidgetReceiver.class);
        sendBroadcast(intent);
    }

    /**
     * Types.valueOf throws when the type extra is missing or is not home or work, so every caller
     * must set it, as getExecuteIntent does.
     */
    private Types getType() {
        return Types.valueOf(getIntent().getStringExtra(Keys.type.name()));
    }

    /**
     * Any editor action on the city field submits, whatever the actionId and whether or not Done
     * is enabled; returning true consumes the event, while other views return false.
     */
    @Override
    public boolean onEditorAction(
            TextView v, int actionId, KeyEvent event) {
        if (v.getId() == R.id.addressCaptureCityView) {
            AutoCompleteTextView streetView = (AutoCompleteTextView) findViewById(R.id.addressCaptureStreetView);
            AutoCompleteTextView cityView = (AutoCompleteTextView) findViewById(R.id.addressCaptureCityView);
            getIntent().putExtra(Keys.streetText.name(), streetView.getText().toString());
            getIntent().putExtra(Keys.cityText.name(), cityView.getText().toString());
            postAsync(Actions.requestAddressValidation.name());

            return true;
        }

        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(
            CharSequence s, int start, int count, int after) {

    }
}
