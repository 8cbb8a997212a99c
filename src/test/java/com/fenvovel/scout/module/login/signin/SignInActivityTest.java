package com.fenvovel.scout.module.login.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.module.PhoneFlow;
import com.fenvovel.scout.module.RefreshTokenService;
import com.fenvovel.standin.StandInBackend;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** P3: sign in with e-mail and password against the backend; a wrong password is refused. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private static StandInBackend backend;

    @BeforeClass
    public static void startBackendWithAnAccount() throws Exception {
        backend = StandInBackend.start(StandInBackend.DEFAULT_PORT);
        HttpURLConnection register = (HttpURLConnection) new URL(backend.baseUrl() + "/user/v6/identity/register").openConnection();
        register.setDoOutput(true);
        try (OutputStream out = register.getOutputStream()) {
            out.write("{\"credentials\":{\"key\":\"ann@example.com\",\"secret\":\"good-pass\",\"type\":\"SGL_EMAIL_PASSWORD\"}}"
                    .getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, register.getResponseCode());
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
    public void goodPasswordSignsIn() throws Exception {
        SignInActivity signIn = signIn("good-pass");
        waitUntil(signIn::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(signIn).getResultCode());
        assertFalse(UserContextDao.getInstance().getSecureToken().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheErrorAndClearsTheForm() throws Exception {
        SignInActivity signIn = signIn("bad-pass");
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(signIn.getString(2131820909), ShadowToast.getTextOfLatestToast());
        assertFalse(signIn.isFinishing());
        assertTrue(((EditText) signIn.findViewById(R.id.tvEmail)).getText().toString().isEmpty());
        assertTrue(((EditText) signIn.findViewById(R.id.edPassword)).getText().toString().isEmpty());
    }

    /** A session that has expired is renewed as soon as the token refresh starts. */
    @Test
    public void expiredSessionIsRenewedWhenRefreshStarts() throws Exception {
        SignInActivity signIn = signIn("good-pass");
        waitUntil(signIn::isFinishing);
        UserContextDao user = UserContextDao.getInstance();
        String expired = user.getSecureToken();
        user.setTokenSet(expired, user.getRefreshToken(), 0);
        RefreshTokenService.getInstance().stop();
        RefreshTokenService.getInstance().start();
        try {
            waitUntil(() -> !expired.equals(user.getSecureToken()));
            assertFalse(user.isTokenExpired());
        } finally {
            RefreshTokenService.getInstance().stop();
        }
    }

    /**
     * An expired session that the server no longer knows, whose anonymous sign-in it refuses too:
     * the refusal shows once and the next try waits, rather than asking again at once in a loop.
     */
    @Test
    public void refusedRefreshWaitsBeforeTheNextTry() throws Exception {
        UserContextDao.getInstance().loginAnonymous();
        UserContextDao.getInstance().setTokenSet("old-secure", "old-refresh", 0);
        RefreshTokenService.getInstance().stop();
        RefreshTokenService.getInstance().start();
        try {
            waitUntil(() -> ShadowToast.shownToastCount() > 0);
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            RefreshTokenService.getInstance().stop();
            UserContextDao.getInstance().clearUserCredentialsAndTokenSet();
        }
    }

    /** Types the e-mail and password as a person would (the password field keeps the focus) and taps sign in. */
    private static SignInActivity signIn(String password) {
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) signIn.findViewById(R.id.tvEmail)).setText("ann@example.com");
        EditText passwordField = signIn.findViewById(R.id.edPassword);
        passwordField.requestFocus();
        shadowOf(signIn).setCurrentFocus(passwordField); // the host's activity answers getCurrentFocus() only from this
        passwordField.setText(password);
        signIn.findViewById(R.id.loginOrCreate).performClick();
        return signIn;
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }
}
