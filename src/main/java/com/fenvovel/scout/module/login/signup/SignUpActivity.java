/*
 * Collects a new account's email, name and password, checks them, then runs a sign-up followed at
 * once by a sign-in, returning RESULT_OK to the caller on success. The launcher passes a Types
 * value as an intent extra: signUp shows the form, while anonymousSignUp skips the form and posts
 * the sign-up immediately with empty fields. Each request goes through postAsync with an Actions
 * name. onPreExecute checks the form and stores its values as intent extras under Keys names, and
 * the onPostExecute callbacks either chain sign-up into sign-in or report the failure.
 */
package com.fenvovel.scout.module.login.signup;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvovel.CcpaUtilsKt;
import com.fenvovel.Hyperlink;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.address.contact.ContactProvider;
import com.fenvovel.scout.module.login.ftue.FtueActivity;
import com.fenvovel.scout.module.login.ftue.FtuePopupActivity;
import com.fenvovel.scout.module.preference.profile.ProfileActivity;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.user.vo.UserServiceStatus;

import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * for sign up user.
 */
public class SignUpActivity extends BaseFragmentActivity implements
        TextView.OnEditorActionListener {

    /**
     * The constant's name is stored as the type extra and read back by getType through valueOf, so
     * the names must stay the same on both the launcher side and the activity side.
     */
    public enum Types {
        signUp, anonymousSignUp
    }

    enum Actions {
        requestSignUp, requestSignIn,
    }

    /**
     * Each name is an intent extra key. The activity's own intent also holds the form values and
     * the server response code between steps.
     */
    enum Keys {
        type, firstName, lastName, email, password, needSyncResource, signupResponseCode
    }

    /**
     * Matches runs of letters and digits with single separators between them (underscore, hyphen,
     * dot, apostrophe, or a literal pipe, because a pipe inside brackets is not alternation). For
     * example "o'neil" matches and "a--b" does not.
     */
    public static final Pattern NAME_PATTERN = Pattern
            .compile("^[a-zA-Z0-9]+([\\_|\\-|\\.']?[a-zA-Z0-9])*");
    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
            .compile("^[a-zA-Z0-9]+([\\_|\\-|\\.]?[a-zA-Z0-9])*\\@[a-zA-Z0-9]+([\\_|\\-|\\.]?[a-zA-Z0-9])*\\.[a-zA-Z]{2,}$");

    /**
     * Always returns true. The caller gets RESULT_OK after a successful sign-in, or
     * RESULT_CANCELED when the anonymous flow fails or is cancelled.
     */
    public static boolean executeForResult(Activity activity, Types type, int requesetCode) {
        Intent intent = getBaseIntent(activity, SignUpActivity.class);
        intent.putExtra(Keys.type.name(), type.name());
        activity.startActivityForResult(intent, requesetCode);
        return true;
    }

    /**
     * Same as the three-argument launcher, with a needSyncResource boolean extra added to the
     * intent.
     */
    public static boolean executeForResult(Activity activity, Types type, int requestCode, boolean needSyncResource) {
        Intent intent = getBaseIntent(activity, SignUpActivity.class);
        intent.putExtra(Keys.type.name(), type.name());
        intent.putExtra(Keys.needSyncResource.name(), needSyncResource);
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Types type = getType();
        // buildSignUpRequest leaves these empty strings untouched for the anonymous type, so the
        // sign-up is posted without any form being shown.
        if (type == Types.anonymousSignUp) {
            getIntent().putExtra(Keys.email.name(), "");
            getIntent().putExtra(Keys.firstName.name(), "");
            getIntent().putExtra(Keys.lastName.name(), "");
            getIntent().putExtra(Keys.password.name(), "");
            postAsync(Actions.requestSignUp.name());
        } else if (type == Types.signUp) {
            setContentView(2131493221);
            ContactProvider.getEmail(this);
            EditText edName = (EditText) findViewById(R.id.edName);
            edName.setOnEditorActionListener(this);
            AutoCompleteTextView tvEmail = (AutoCompleteTextView) findViewById(R.id.tvEmail);
            tvEmail.setText("");
            // As the user types, the adapter offers the typed text completed with known provider
            // domains.
            EmailFilterArrayAdapter adapter = new EmailFilterArrayAdapter(this, android.R.layout.simple_dropdown_item_1line);
            tvEmail.setAdapter(adapter);
            EditText edPassword = (EditText) findViewById(R.id.edPassword);
            edPassword.setOnEditorActionListener(this);
            EditText edPassword2 = (EditText) findViewById(R.id.edPassword2);
            edPassword2.setOnEditorActionListener(this);
            KontagentLogger.INSTANCE.addCustomEvent(getKontagentCategoryFromCallingActivity(), "Create_Account_Page_Displayed");
            View forgetPassword = findViewById(R.id.signinForgetPassword);
            forgetPassword.setVisibility(View.GONE);

            prepareTextForCCPA();
        }
        // The back button may be missing from the current layout, hence the null check. Tapping it
        // acts like the system back key.
        Button actionLeft = (Button) findViewById(R.id.ftue_title_back_btn);
        if (actionLeft != null) {
            actionLeft.setText(2131820716);
            actionLeft.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void prepareTextForCCPA() {
        // Both links use the same colour resource. Each opens its page through SPIUtil, passing
        // the same string that is shown as the link text.
        final Hyperlink terms = new Hyperlink(getString(2131821787), this.getColor(2131100248), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SPIUtil.setTermsAndConditionsForUsRegion(BaseFragmentActivity.getActivity(SignUpActivity.class), getString(2131821787));
            }
        });

        final Hyperlink privacy = new Hyperlink(getString(2131821479), this.getColor(2131100248), new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SPIUtil.setCCPALinksForUsRegion(BaseFragmentActivity.getActivity(SignUpActivity.class), getString(2131821479));
            }
        });

        TextView privacyPolicyTextView = (TextView) findViewById(R.id.privacyPolicyTextView);
        CcpaUtilsKt.formatCcpaAgreementText(privacyPolicyTextView, getString(2131821480), terms, privacy);
    }

    @Override
    protected void onClickDelegate(View view) {

        // Only the create button submits on a click. Without internet it shows a dialog and posts
        // nothing.
        if (view.getId() == R.id.loginOrCreate) {
            if (!TnConnectivityManager.getInstance().isInternetAvailable()) {
                showDialogForNoInternetAvailable();
                return;
            }
            postAsync(Actions.requestSignUp.name());
        }
    }

    @Override
    public void onDialogCancel(String action) {
        // Only the anonymous flow closes on cancel. The form flow stays open so the user can edit
        // and try again.
        if (getType() == Types.anonymousSignUp) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    public void onPostExecuteFailed(String action) {
        if (getType() == Types.anonymousSignUp) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            // For an existing account a specific long toast is shown. needShowErrorToast
            // suppresses the generic error toast for this same code.
            if (getIntent().getIntExtra(Keys.signupResponseCode.name(), -1) == UserServiceStatus.UserAlreadyExist.value()) {
                Toast.makeText(this, this.getString(2131820908), Toast.LENGTH_LONG).show();
            }
        }

        hideProgressDialog("login");
        // Clearing the code keeps a stale value from reaching a later failure or error-toast
        // decision.
        getIntent().removeExtra(Keys.signupResponseCode.name());
    }

    @Override
    public boolean onEditorAction(TextView textView, int action, KeyEvent event) {
        // Moves focus from name to email, and from password to confirmation. The confirmation's
        // editor action submits directly, without the connectivity check used by the create
        // button. Returning true consumes the action.
        switch (textView.getId()) {
            case R.id.edName:
                findViewById(R.id.tvEmail).requestFocus();
                return true;
            case R.id.edPassword:
                findViewById(R.id.edPassword2).requestFocus();
                return true;
            case R.id.edPassword2:
                postAsync(Actions.requestSignUp.name());
                return true;
            default:
                return false;
        }
    }

    @Override
    protected BaseModel createModel() {
        return new SignUpModel(this);
    }

    @Override
    public boolean onPreExecute(String action) {
        // valueOf throws IllegalArgumentException for a name outside Actions. Only requestSignUp
        // is checked here; buildSignUpRequest returns false after showing a validation dialog.
        Actions reqAction = Actions.valueOf(action);
        switch (reqAction) {
            case requestSignUp:
                return buildSignUpRequest(action);
        }
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String action) {
        Actions reqAction = Actions.valueOf(action);
        switch (reqAction) {
            case requestSignUp:
                // Sign-in is chained straight after sign-up, so the "login" progress dialog opened
                // in buildSignUpRequest stays up until sign-in succeeds or a failure hides it.
                postAsync(Actions.requestSignIn.name());
                getIntent().removeExtra(Keys.signupResponseCode.name());
                break;
            case requestSignIn:
                if (getType() != Types.anonymousSignUp) {
                    KontagentLogger.INSTANCE.addCustomEvent(getKontagentCategoryFromCallingActivity(), "Email_Create_Acct_Finished");
                }
                hideProgressDialog("login");
                // The soft keyboard is closed before finishing, using whichever view currently has
                // focus.
                View currentFocusView = getCurrentFocus();
                if (currentFocusView != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(currentFocusView.getWindowToken(), 0);
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * 1. FTUE page 2. MyProfile 3. Recents 4. MyPlaces
     */
    private String getKontagentCategoryFromCallingActivity() {
        // Maps the calling activity to an analytics category. The result is "" when the activity
        // was not started for a result, or when the caller matches none of the known classes. The
        // test checks whether a known activity's full name contains the caller's class name. For
        // FtuePopupActivity the request code decides: 1 gives "Recents", 2 gives "MyPlaces", and
        // any other code gives "".
        ComponentName componentName = getCallingActivity();
        if (componentName == null) {
            return "";
        }
        String className = componentName.getClassName();
        if (FtueActivity.class.getName().contains(className)) {
            return "FTUE";
        } else if (ProfileActivity.class.getName().contains(className)) {
            return "MyProfile";
        } else if (FtuePopupActivity.class.getName().contains(className)) {
            if (getRequestCode() == 1) {
                return "Recents";
            } else if (getRequestCode() == 2) {
                return "MyPlaces";
            }
        }

        return "";
    }

    private Types getType() {
        // Throws NullPointerException when the type extra is missing, and IllegalArgumentException
        // when it names no Types constant.
        String typeString = getIntent().getStringExtra(Keys.type.name());
        return Types.valueOf(typeString);
    }

    private boolean buildSignUpRequest(String action) {
        String email = "";
        String firstName = "";
        String lastName = "";
        String password = "";
        // The anonymous type skips every check and keeps the empty defaults.
        if (getType() != Types.anonymousSignUp) {
            email = ((EditText) findViewById(R.id.tvEmail)).getText().toString().trim();
            password = ((EditText) findViewById(R.id.edPassword)).getText().toString();
            String password2 = ((EditText) findViewById(R.id.edPassword2)).getText().toString();
            // These defaults apply when the name field is empty: a random UUID as the first name
            // and "NoName" as the last name.
            firstName = UUID.randomUUID().toString();
            lastName = "NoName";

            String name = ((EditText) findViewById(R.id.edName)).getText().toString().trim();
            if (name != null && !name.isEmpty()) {
                // The first word becomes the first name and the last word the last name; middle
                // words are dropped. "Ann Marie Lee" gives "Ann" and "Lee", while a single word
                // "Ann" keeps "NoName" as the last name.
                String[] nameStrings = name.split(" ");
                if (nameStrings != null && nameStrings.length > 0) {
                    if (nameStrings.length == 1) {
                        firstName = nameStrings[0];
                    } else {
                        firstName = nameStrings[0];
                        lastName = nameStrings[nameStrings.length - 1];
                    }
                }
            }

            // An empty or non-matching email stops the request with a message dialog before any
            // password check runs.
            if (email.length() == 0 || EMAIL_ADDRESS_PATTERN.matcher(email).matches() == false) {
                showMessageDialog("", 2131820910, 2131821376, true);
                return false;
            }
            // The checks run in order and stop at the first failure, each with its own message:
            // length 8 to 50, no forbidden text, a lowercase letter, an uppercase letter, a digit
            // or special character, no space, and a matching confirmation. "Abcdefgh" fails the
            // digit-or-special check; "Abcdefg1" passes if the confirmation matches.
            if (password.length() < 8) {
                showMessageDialog("", getString(2131821415, 8), 2131821376, true);
                return false;
            }
            if (password.length() > 50) {
                showMessageDialog("", getString(2131821413), 2131821376, true);
                return false;
            }
            // The password is rejected if it contains, ignoring case, the text of a string
            // resource.
            if (!isValidPassword(password)) {
                showMessageDialog("", getString(2131821416), 2131821376, true);
                return false;
            }
            if (!containsLowerLetter(password)) {
                showMessageDialog("", getString(2131821410), 2131821376, true);
                return false;
            }
            if (!containsUpperLetter(password)) {
                showMessageDialog("", getString(2131821411), 2131821376, true);
                return false;
            }
            // Either a digit or a listed special character is enough.
            if (!containsNumber(password) && !containsSpecialCharacter(password)) {
                showMessageDialog("", getString(2131821409), 2131821376, true);
                return false;
            }
            if (password.contains(" ")) {
                showMessageDialog("", getString(2131821408), 2131821376, true);
                return false;
            }
            if (password.equals(password2) == false) {
                showMessageDialog("", 2131821407, 2131821376, true);
                return false;
            }

            // Only fully checked values are stored, overwriting the extras used by the request.
            getIntent().putExtra(Keys.email.name(), email);
            getIntent().putExtra(Keys.firstName.name(), firstName);
            getIntent().putExtra(Keys.lastName.name(), lastName);
            getIntent().putExtra(Keys.password.name(), password);
        }
        // The "login" dialog is hidden either in onPostExecuteFailed or after sign-in succeeds.
        showProgressDialog("login", getString(2131821193), false);

        return true;
    }

    private boolean isValidPassword(String password) {
        if (password.toLowerCase().contains(getString(2131821406).toLowerCase())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * check whether the password contains the number.
     *
     * @param content
     * @return
     */
    private static boolean containsNumber(String content) {
        // Each helper compiles its lookahead pattern on every call. With matches(), the trailing
        // ".{0,}" must consume the whole string, and because the dot skips line terminators by
        // default, any input containing a newline returns false.
        String rule = "^(?=.*[0-9]).{0,}";
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(content);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * check whether the password contains upper letter.
     *
     * @param content
     * @return
     */
    private static boolean containsUpperLetter(String content) {
        // Only ASCII A to Z counts, so an accented capital such as "É" does not satisfy this
        // check.
        String rule = "(?=.*[A-Z]).{0,}$";
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(content);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * check whether the password contains lower letter.
     *
     * @param content
     * @return
     */
    private static boolean containsLowerLetter(String content) {
        // Only ASCII a to z counts as a lowercase letter.
        String rule = "(?=.*[a-z]).{0,}";
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(content);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * check whether the password contains the special character.
     *
     * @param content
     * @return
     */
    private static boolean containsSpecialCharacter(String content) {
        // Only the characters listed in the brackets count. A character such as "~" or "[" does
        // not, and a space is rejected separately.
        String rule = "(?=.*[@#$%^&+=\\-\\?*!_/()\\'\":;,]).{0,}";
        Pattern pattern = Pattern.compile(rule);
        Matcher matcher = pattern.matcher(content);
        if (matcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean needShowErrorToast(String action) {
        // Suppresses the default error toast only for a sign-up that reported an existing account.
        // onPostExecuteFailed shows its own message in that case.
        if (Actions.requestSignUp.name().equals(action)) {
            if(getIntent().getIntExtra(Keys.signupResponseCode.name(), -1) == UserServiceStatus.UserAlreadyExist.value()) {
                return false;
            }
        }

        return super.needShowErrorToast(action);
    }
}
