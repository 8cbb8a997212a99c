/*
 * Runs the sign-in screen: it checks the typed email and password, hands them to SignInModel
 * through this activity's own Intent, and reports success to the caller with setResult. A click on
 * the login view, an editor action on the password field, or an OK result for request code 10 all
 * post the requestSignIn action name. The hooks below handle that name: onPreExecute validates,
 * SignInModel.doInBackground picks the request, and the onPostExecute hooks finish the screen or
 * clear the fields. A separate forgot-password flow shows an email dialog, calls the user service
 * on a TnThread, and hops back to the UI thread to show the outcome.
 */
package com.fenvovel.scout.module.login.signin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvovel.CcpaUtilsKt;
import com.fenvovel.Hyperlink;
import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.kontagent.KontagentLogger;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.address.contact.ContactProvider;
import com.fenvovel.scout.module.login.UserAuthenticationManager;
import com.fenvovel.scout.module.login.ftue.FtueActivity;
import com.fenvovel.scout.module.login.ftue.FtuePopupActivity;
import com.fenvovel.scout.module.login.signup.EmailFilterArrayAdapter;
import com.fenvovel.scout.module.login.signup.SignUpActivity;
import com.fenvovel.scout.module.preference.profile.ProfileActivity;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.user.UserService;
import com.fenvovel.user.vo.CredentialType;
import com.fenvovel.user.vo.GetPasswordResetTokenRequest;
import com.fenvovel.user.vo.UserServiceStatus;

/**
 * @description: To support users to sign in
 */
public class SignInActivity extends BaseFragmentActivity implements TextView.OnEditorActionListener {
    /**
     * Constants travel through postAsync as strings and are parsed back with valueOf in each hook,
     * so a renamed constant breaks that round trip, and valueOf throws IllegalArgumentException
     * for a name it does not know.
     */
    enum Actions {
        requestSignIn
    }

    /**
     * Puts the needSyncResource flag under the UserAuthenticationManager key, then starts the
     * screen for a result under the caller's requestCode. The launch has no condition, so it
     * returns true.
     */
    public static boolean executeForResult(Activity activity, int requestCode, boolean needSyncResource) {
        Intent intent = getBaseIntent(activity, SignInActivity.class);
        boolean needToLaunch = true;
        intent.putExtra(UserAuthenticationManager.Keys.needSyncResource.name(), needSyncResource);
        activity.startActivityForResult(intent, requestCode);
        return needToLaunch;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Title: Builds the screen's views, wires the forgot-password text and the password
        // field's editor action, and logs a page-displayed event.
        super.onCreate(savedInstanceState);
        setContentView(2131493220);

        prepareTextForCCPA();

        TextView tvForgetPassword = (TextView) findViewById(R.id.signinForgetPassword);
        SpannableString spanString = new SpannableString(getString(2131821001));
        // The span covers the whole string, from 0 to its length, so every character of the
        // forgot-password text is underlined.
        spanString.setSpan(new UnderlineSpan(), 0, spanString.toString().length(), 0);
        tvForgetPassword.setMovementMethod(LinkMovementMethod.getInstance());
        tvForgetPassword.setText(spanString);

        AutoCompleteTextView edEmail = (AutoCompleteTextView) findViewById(R.id.tvEmail);
        ContactProvider.getEmail(SignInActivity.this);
        edEmail.setText("");
        edEmail.setSelection(edEmail.getText().length());
        // The field is emptied and the cursor placed at its end, 0, before the suggestion adapter
        // is attached.
        edEmail.setAdapter(new EmailFilterArrayAdapter(SignInActivity.this, android.R.layout.simple_dropdown_item_1line));

        TextView login = (TextView) findViewById(R.id.loginOrCreate);
        login.setText(getResources().getText(2131821188));

        Button btn = (Button) findViewById(R.id.ftue_title_back_btn);
        // The back button is checked for null, so the layout may leave it out.
        if (btn != null) {
            btn.setText(2131820716);
        }

        TextView forgetPw = (TextView) findViewById(R.id.signinForgetPassword);
        if (forgetPw != null) {
            forgetPw.setVisibility(View.VISIBLE);
        }

        // Must run after setContentView, because hideUnusedViewElement dereferences views found in
        // this layout.
        hideUnusedViewElement();

        EditText password = (EditText) findViewById(R.id.edPassword);
        // With this activity as listener, the keyboard action on the password field triggers
        // sign-in (see onEditorAction).
        password.setOnEditorActionListener(this);

        // The category comes from the calling activity, and it is the empty string when the screen
        // was not started for a result.
        KontagentLogger.INSTANCE.addCustomEvent(getKontagentCategoryFromCallingActivity(), "Login_Page_Displayed");
    }

    /**
     * Builds two Hyperlink objects in the same color. Each click handler passes its own label text
     * to an SPIUtil method, and CcpaUtilsKt.formatCcpaAgreementText puts both links into the
     * template string shown in privacyPolicyTextView.
     */
    private void prepareTextForCCPA() {
        Hyperlink ccpaOption2 = new Hyperlink(
                getString(2131821787),
                getColor(2131100248),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        SPIUtil.setTermsAndConditionsForUsRegion(getActivity(SignInActivity.class), getString(2131821787));
                    }
                });

        Hyperlink ccpaOption3 = new Hyperlink(
                getString(2131821479),
                getColor(2131100248),
                new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        SPIUtil.setCCPALinksForUsRegion(getActivity(SignInActivity.class), getString(2131821479));
                    }
                });
        CcpaUtilsKt.formatCcpaAgreementText((TextView) findViewById(R.id.privacyPolicyTextView), getString(2131821481), ccpaOption2, ccpaOption3);
    }

    /**
     * Hides the name field, the second password field and their separators, so only email and
     * password show. None of these lookups is null-checked, so all four ids must exist in the
     * layout.
     */
    private void hideUnusedViewElement() {
        View name = findViewById(R.id.edName);
        name.setVisibility(View.GONE);
        View nameSep = findViewById(R.id.vNameSep);
        nameSep.setVisibility(View.GONE);
        View confirm = findViewById(R.id.edPassword2);
        confirm.setVisibility(View.GONE);
        View confirmSep = findViewById(R.id.vConfPasswdSep);
        confirmSep.setVisibility(View.GONE);
    }

    @Override
    protected void onClickDelegate(View v) {
        // Dispatches on the view id and ignores ids it does not list.
        switch (v.getId()) {
            case R.id.loginOrCreate:
                // Connectivity is checked before posting, so an offline tap shows a dialog and
                // starts no request.
                if (!TnConnectivityManager.getInstance().isInternetAvailable()) {
                    showDialogForNoInternetAvailable();
                    break;
                }
                postAsync(Actions.requestSignIn.name());
                break;

            case R.id.ftue_title_back_btn:
                onBackPressed();
                break;

            case R.id.signinForgetPassword:
                // Passing null opens an empty field with the submit button disabled.
                showForgotPasswordDialog(null);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10 is handled, and only with RESULT_OK, which is also the only case
        // where data is dereferenced. The returned phone number is stored in UserContextDao before
        // sign-in is posted again.
        if (requestCode == 10) {
            if (resultCode == RESULT_OK) {
                String phoneNumber = data.getStringExtra(CommonKeys.phoneNumber.name());
                UserContextDao.getInstance().setPhoneNumber(phoneNumber);
                postAsync(Actions.requestSignIn.name());
            }
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // actionId and event are not checked, so any editor action on the password field posts
        // sign-in and returns true to consume it. Every other view returns false.
        if (v.getId() == R.id.edPassword) {
            postAsync(Actions.requestSignIn.name());
            handled = true;
        }
        return handled;
    }

    @Override
    protected BaseModel createModel() {
        return new SignInModel(this);
    }

    @Override
    public boolean onPreExecute(String actionAsName) {
        // For requestSignIn it returns the validation verdict, which is false when an input is
        // rejected. Any other action returns true.
        if (Actions.valueOf(actionAsName).equals(Actions.requestSignIn)) {
            return preBuildSignInRequest(actionAsName);
        }
        return true;
    }

    @Override
    public void onPostExecuteSuccessful(String actionAsName) {
        if (Actions.valueOf(actionAsName) == Actions.requestSignIn) {
            KontagentLogger.INSTANCE.addCustomEvent(getKontagentCategoryFromCallingActivity(), "Email_Signin_Successful");

            // Hides the soft keyboard from the focused window before the screen closes.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);

            // RESULT_OK is what a caller that used executeForResult receives on success.
            setResult(RESULT_OK);

            finish();
        }
    }

    @Override
    public void onPostExecuteFailed(String actionAsName) {
        // A failed sign-in clears both fields, so the user types the credentials again.
        if (Actions.valueOf(actionAsName) == Actions.requestSignIn) {
            AutoCompleteTextView edEmail = (AutoCompleteTextView) findViewById(R.id.tvEmail);
            edEmail.setText("");
            EditText edPassword = (EditText) findViewById(R.id.edPassword);
            edPassword.setText("");
        }
    }

    /**
     * Maps the caller's class name to an event category. contains() is applied to the known
     * activity's full name, so a caller name that is a substring of it also matches. For
     * FtuePopupActivity the request code decides: 3 gives "Recents", 4 gives "MyPlaces", and any
     * other code leaves "". A null calling activity or an unknown class also gives "".
     */
    private String getKontagentCategoryFromCallingActivity() {
        ComponentName componentName = getCallingActivity();
        String from = "";
        if (componentName == null) {
            return from;
        }

        String className = componentName.getClassName();
        if (FtueActivity.class.getName().contains(className)) {
            from = "FTUE";
        } else if (ProfileActivity.class.getName().contains(className)) {
            from = "MyProfile";
        } else if (FtuePopupActivity.class.getName().contains(className)) {
            int flag = getRequestCode();
            if (flag == 3) {
                from = "Recents";
            } else if (flag == 4) {
                from = "MyPlaces";
            }
        }
        return from;
    }

    /**
     * Trims both inputs and checks them in order: an empty email or one that fails
     * EMAIL_ADDRESS_PATTERN, then a password under 4 characters, then one over 128. The first
     * failure shows one dialog and returns false. For example, "abc" fails as too short, while any
     * length from 4 to 128 passes.
     */
    private boolean preBuildSignInRequest(final String action) {
        boolean preExeSuccess = false;
        EditText emailInput = (EditText) findViewById(R.id.tvEmail);
        String email = emailInput.getText().toString().trim();
        EditText passwordInput = (EditText) findViewById(R.id.edPassword);
        String password = passwordInput.getText().toString().trim();
        // Validate input
        if (email.length() == 0 || !SignUpActivity.EMAIL_ADDRESS_PATTERN.matcher(email).matches()) {
            showMessageDialog("", 2131820910, 2131821376, true);
        } else if (password.length() < 4) {
            showMessageDialog("", getString(2131821414), 2131821376, true);
        } else if (password.length() > 128) {
            showMessageDialog("", getString(2131821413), 2131821376, true);
        } else {
            // Credentials go on this activity's Intent under UserAuthenticationManager keys.
            // SignInModel builds its UserAuthenticationManager with this same activity.
            getIntent().putExtra(UserAuthenticationManager.Keys.email.name(), email);
            getIntent().putExtra(UserAuthenticationManager.Keys.password.name(), password);
            // The progress dialog is keyed by the action name and is shown only once input has
            // passed.
            showProgressDialog(action, getString(2131821704), false);
            preExeSuccess = true;
        }
        return preExeSuccess;
    }

    /**
     * Builds the email field in code. Padding is 12dp and 16dp scaled by screen density, so a
     * density of 2.0 gives 24px and 32px. currentEmail prefills the field when the dialog is
     * reopened after an error.
     */
    private void showForgotPasswordDialog(String currentEmail) {
        DisplayMetrics dm = getResources().getDisplayMetrics();

        int padding1 = (int) (12 * dm.density);
        int padding2 = (int) (16 * dm.density);

        final EditText editText = new EditText(this);
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        editText.setBackgroundResource(2131231183);
        editText.setHint(2131820905);
        editText.setPadding(padding1, padding1, padding1, padding1);
        editText.setText(currentEmail);
        if (currentEmail != null) {
            editText.setSelection(currentEmail.length());
        }

        FrameLayout layout = new FrameLayout(this);
        layout.setPadding(padding2, 0, padding2, 0);
        layout.addView(editText);

        DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String email = editText.getText().toString().trim();
                submitForgotPasswordRequest(email);
            }
        };

        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(2131820931)
                .setView(layout)
                .setPositiveButton(2131821749, btnListener)
                .show();

        // getButton is called after show(), because the dialog's buttons exist only once it is
        // shown. Submit starts enabled only for a non-blank prefill, and the watcher keeps it in
        // step with the trimmed text.
        final Button submitButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        submitButton.setEnabled(currentEmail != null && currentEmail.trim().length() > 0);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                submitButton.setEnabled(text.length() > 0);
            }
        });

        // Clearing these window flags lets the field inside the dialog take keyboard input, and
        // ALWAYS_VISIBLE opens the keyboard at once.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    /**
     * Shows an indeterminate progress dialog on the UI thread, then makes the network call on a
     * TnThread. The request carries the service context, the application id and signature, the
     * email/password credential type, and the email as key.
     */
    private void submitForgotPasswordRequest(final String email) {
        final ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(getString(2131821186));
        progress.setIndeterminate(true);
        progress.show();

        new TnThread("SIGN_IN_ACTIVITY", new Runnable() {
            @Override
            public void run() {
                UserService userService = ServiceManager.getInstance().getUserService();
                ScoutContextHelper scoutContextHelper = ScoutContextHelper.getInstance();
                GetPasswordResetTokenRequest request = new GetPasswordResetTokenRequest();
                request.setContext(scoutContextHelper.getServiceContext("ForgotPassword"));
                request.setApplicationId(scoutContextHelper.getApplicationId());
                request.setApplicationSignature(scoutContextHelper.getApplicationSignature());
                request.setCredentialType(CredentialType.SGL_EMAIL_PASSWORD);
                request.setCredentialKey(email);

                // A messageId of 0 means no specific message. On OK, the success dialog is shown
                // and the method returns. NeedAuthentication and Forbidden pick a specific
                // message. Any other status, or an exception, falls back to the generic message
                // below.
                int messageId = 0;
                try {
                    int status = userService.getPasswordResetToken(request).getStatus().getStatusCode();
                    if (status == UserServiceStatus.OK.value()) {
                        finishForgotPasswordRequest(email, progress);
                        return;
                    } else if (status == UserServiceStatus.NeedAuthentication.value() || status == UserServiceStatus.Forbidden.value()) {
                        messageId = 2131820907;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                int errorMsgID = messageId != 0 ? messageId : 2131821901;
                errorForgotPasswordRequest(email, progress, errorMsgID);
            }
        }).start();
    }

    /**
     * Runs on the UI thread because it is called from the worker thread. Its button reopens the
     * forgot-password dialog with the same email, so the user can correct it.
     */
    private void errorForgotPasswordRequest(final String email, final ProgressDialog progress, final int messageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();
                DialogInterface.OnClickListener btnListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showForgotPasswordDialog(email);
                    }
                };

                new AlertDialog.Builder(SignInActivity.this)
                        .setPositiveButton(2131821867, btnListener)
                        .setMessage(messageId)
                        .show();
            }
        });
    }

    /**
     * Dismisses the progress dialog on the UI thread and shows a message formatted with the email
     * as its argument.
     */
    private void finishForgotPasswordRequest(final String email, final ProgressDialog progress) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progress.dismiss();

                String message = getString(2131821574, email);
                new AlertDialog.Builder(SignInActivity.this)
                        .setPositiveButton(2131820877, null)
                        .setMessage(message)
                        .show();
            }
        });
    }

}
