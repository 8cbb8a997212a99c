package com.fenvovel.scout.module.login.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.login.editName.EditNameActivity;
import com.fenvovel.standin.StandInBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.TimeUnit;

/** P3: create an account with name, e-mail and password against the backend, which then signs in. */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = StandInBackend.start(StandInBackend.DEFAULT_PORT);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** A device not signed in: no session kept from an earlier test's server. */
    @Before
    public void signedOut() {
        UserContextDao.getInstance().clearUserCredentialsAndTokenSet();
    }

    @After
    public void pauseScreens() {
        PhoneFlow.pauseScreens();
    }

    @Test
    public void signUpCreatesTheAccountAndSignsIn() throws Exception {
        SignUpActivity signUp = fillIn("Ann Lee", "ann.lee@example.com", "Secret12", "Secret12");
        for (int i = 0; i < 100 && !signUp.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }

        assertEquals(Activity.RESULT_OK, shadowOf(signUp).getResultCode());
        assertFalse(UserContextDao.getInstance().getSecureToken().isEmpty());
        assertEquals("ann.lee@example.com",
                UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.user_profile_contact_email));
    }

    @Test
    public void anEmailEditedInTheProfileIsKept() throws Exception {
        SignUpActivity signUp = fillIn("Bo Chan", "bo.chan@example.com", "Secret12", "Secret12");
        PhoneFlow.runUntil(signUp::isFinishing);
        EditNameActivity edit = Robolectric.buildActivity(EditNameActivity.class).setup().get();
        ((EditText) edit.findViewById(R.id.signupEmail)).setText("bo@example.org");
        edit.findViewById(R.id.signupDone).performClick();
        PhoneFlow.runUntil(edit::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("bo@example.org",
                UserProfileDao.getInstance().getProfileValue(UserProfileDao.ProfileKeys.user_profile_contact_email));
    }

    @Test
    public void mismatchedConfirmationIsRefusedBeforeAnyRequest() {
        SignUpActivity signUp = fillIn("Ann Lee", "ann.lee@example.com", "Secret12", "Secret13");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(signUp.getString(2131821407), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(signUp.isFinishing());
    }

    private static SignUpActivity fillIn(String name, String email, String password, String confirmation) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignUpActivity.class)
                .putExtra(SignUpActivity.Keys.type.name(), SignUpActivity.Types.signUp.name());
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class, intent).setup().get();
        ((EditText) signUp.findViewById(R.id.edName)).setText(name);
        ((EditText) signUp.findViewById(R.id.tvEmail)).setText(email);
        ((EditText) signUp.findViewById(R.id.edPassword)).setText(password);
        ((EditText) signUp.findViewById(R.id.edPassword2)).setText(confirmation);
        signUp.findViewById(R.id.loginOrCreate).performClick();
        return signUp;
    }
}
