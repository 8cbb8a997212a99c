/*
 * Lets the user edit first name, last name and contact email, checks them against two regular
 * expressions, and hands the values to EditNameModel through the activity's intent extras.
 * onCreate prefills the fields from the user context and profile stores. Tapping the done button,
 * or the keyboard action on the last-name field, posts the saveProfile action. onPreExecute runs
 * the validation, which writes the extras and shows a progress dialog only when every field
 * passes. onPostExecuteSuccessful then returns RESULT_OK to the caller and closes the screen.
 */
package com.fenvovel.scout.module.login.editName;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;

import java.util.regex.Pattern;

public class EditNameActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener {
    // Scout name validation here
    public static final Pattern NAME_PATTERN = Pattern.compile("^[a-zA-Z0-9]+([\\_|\\-|\\.']?[a-zA-Z0-9])*");
    /**
     * The part before @ follows the name rule, with + also allowed as a separator. It is followed
     * by domain labels joined the same way and a final dot plus at least two letters, so a domain
     * ending in a one-letter suffix is rejected.
     */
    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("^[a-zA-Z0-9]+([\\_|\\-|\\.|\\+]?[a-zA-Z0-9])*\\@[a-zA-Z0-9]+([\\_|\\-|\\.]?[a-zA-Z0-9])*\\.[a-zA-Z]{2,}$");

    /**
     * The names of these constants are the intent extra keys that EditNameModel.saveProfile reads
     * back, so renaming one breaks the handoff.
     */
    enum Keys {
        firstName, lastName, email
    }
    /**
     * The name() of saveProfile is the action string passed to postAsync and parsed back with
     * valueOf, both here and in the model.
     */
    enum Actions {
        saveProfile
    }

    protected void onClickDelegate(View v) {
        switch (v.getId()) {
            case R.id.signupDone:
                postAsync(Actions.saveProfile.name());
                break;
        }
    }

    protected BaseModel createModel() {
        return new EditNameModel(this);
    }

    public boolean onPreExecute(String action) {
        // Actions.valueOf throws IllegalArgumentException for a string that is not an Actions
        // name.
        switch (Actions.valueOf(action)) {
            case saveProfile:
                return buildSaveProfileRequest();
            default:
                return true;
        }
    }

    public void onPostExecuteSuccessful(String action) {
        switch (Actions.valueOf(action)) {
            case saveProfile:
                setResult(RESULT_OK);
                finish();
                break;
            default:
                // do nothing
        }
    }

    /**
     * Validates in a fixed order, first name, then last name, then email, and shows at most one
     * error dialog. Empty names are accepted, but an empty email fails. Returns true only after
     * the trimmed values are stored as intent extras and the progress dialog is shown.
     */
    private boolean buildSaveProfileRequest() {
        boolean result = false;

        String firstNameText = ((EditText) findViewById(R.id.signupFirstName)).getText().toString().trim();
        String lastNameText = ((EditText) findViewById(R.id.signupLastName)).getText().toString().trim();
        String emailText = ((EditText) findViewById(R.id.signupEmail)).getText().toString().trim();

        if (firstNameText.length() > 0 && !NAME_PATTERN.matcher(firstNameText).matches()) {
            showMessageDialog("", 2131820990, 2131821376, true);
        } else if (lastNameText.length() > 0 && !NAME_PATTERN.matcher(lastNameText).matches()) {
            showMessageDialog("", 2131821163, 2131821376, true);
        } else if (emailText.length()==0 || !EMAIL_ADDRESS_PATTERN.matcher(emailText).matches()) {
            showMessageDialog("", 2131820910, 2131821376, true);
        } else {
            // The model reads these extras back from the intent, so they must be written before
            // the background save runs.
            getIntent().putExtra(Keys.email.name(), emailText);
            getIntent().putExtra(Keys.firstName.name(), firstNameText);
            getIntent().putExtra(Keys.lastName.name(), lastNameText);

            // show spinner
            showProgressDialog(Actions.saveProfile.name(), getString(2131821608), true);

            result = true;
        }

        return result;        
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492968);
        TextView tv = findViewById(R.id.banner_title);
        tv.setText(2131820900);

        // Prefill the form with any existing account details.
        String email = UserContextDao.getInstance().getCsrId();
        String firstName = UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.user_profile_firstName);
        String lastName = UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.user_profile_lastName);
        // A null CSR id shows as an empty email field, which then fails validation until the user
        // types an address.
        if (null == email) {
            email = "";
        }

        AutoCompleteTextView emailTextView = (AutoCompleteTextView) findViewById(R.id.signupEmail);
        emailTextView.setText(email);

        TextView saveButton = findViewById(R.id.signupDone);
        saveButton.setText(2131820877);
        saveButton.setEnabled(true);

        ((EditText) findViewById(R.id.signupFirstName)).setText(firstName);
        EditText et = ((EditText) findViewById(R.id.signupLastName));
        et.setText(lastName);
        // Only the last-name field gets this listener, so only its keyboard action triggers the
        // save.
        et.setOnEditorActionListener(this);
    }

    /**
     * Returns true, meaning the action was consumed, only for the last-name field; any other view
     * returns false.
     */
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (v.getId()) {
        case R.id.signupLastName:
            // This is hooking the "Last Name" textbox to act as the "Save"
            // button.
            postAsync(Actions.saveProfile.name());
            handled = true;
            break;
        }
        return handled;
    }

}
