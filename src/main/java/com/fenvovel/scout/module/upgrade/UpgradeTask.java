/*
 * Logs a user back in with login details saved before an upgrade, and prepares the login request
 * that follows. It reads these values by string key from UpgradeStatusDao. verifyLoginRequest
 * marks an outgoing email/password login request with a session attribute while a data import is
 * pending. autoLogin builds its own login from the stored email and token, then saves the returned
 * tokens and IDs in UserContextDao. It then logs a service event and updates the upgrade flags.
 * clearLegacyUserInfo blanks the stored login keys; autoLogin calls it when the stored type is not
 * email or the service rejects the login.
 */
package com.fenvovel.scout.module.upgrade;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.NameValuePair;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.UpgradeStatusDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.vo.logevent.ServiceLogEvent;
import com.fenvovel.scout.log.TnDomainLog;
import com.fenvovel.scout.module.RefreshTokenService;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.user.UserServiceException;
import com.fenvovel.user.vo.CredentialType;
import com.fenvovel.user.vo.LoginRequest;
import com.fenvovel.user.vo.LoginResponse;
import com.fenvovel.user.vo.TokenSet;
import com.fenvovel.user.vo.UserCredentials;
import com.fenvovel.user.vo.UserServiceStatus;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A task that handles login when legacy data needs to be imported first.
 *
 */
public class UpgradeTask {

    /**
     * Changes the request in place and returns nothing. It acts only when three things hold: an
     * import is pending, the stored credential type equals "email" in any letter case, and the
     * request carries SGL_EMAIL_PASSWORD credentials. The request itself must not be null, because
     * getCredentials is called on it.
     */
    public static void verifyLoginRequest(LoginRequest request) {
        if (UpgradeStatusDao.getInstance().needImportData()) {
            String credentialType = UpgradeStatusDao.getInstance().getString("credential_type");
            // The null checks run before equalsIgnoreCase. A missing stored type or a request
            // without credentials therefore leaves the request unchanged instead of throwing.
            if (credentialType != null && request.getCredentials() != null && credentialType.equalsIgnoreCase("email")) {
                if (CredentialType.SGL_EMAIL_PASSWORD.equals(request.getCredentials().getType())) {
                    //set session attributes
                    ArrayList<NameValuePair> sessionAttributes = new ArrayList<NameValuePair>();
                    NameValuePair nameValuePair = new NameValuePair();
                    nameValuePair.setName("NEED_BACKEND_DATA_MIGRATION");
                    nameValuePair.setValue(String.valueOf(false));
                    sessionAttributes.add(nameValuePair);
                    // The request is given a new one-element list whose only pair has the value
                    // "false", the string form produced by String.valueOf.
                    request.setSessionAttributes(sessionAttributes);
                }
            }
        }
    }

    /**
     * Returns true when the upgrade login no longer needs retrying. That covers a successful
     * login, a status that is neither OK nor Timeout with no service exception, and a stored type
     * other than email. Returns false after a UserServiceException or a Timeout status, and in
     * those cases the stored data is kept.
     */
    public static boolean autoLogin() {
        String credentialType = UpgradeStatusDao.getInstance().getString("credential_type");
        String tokenS = UpgradeStatusDao.getInstance().getString("key_user_token");
        String email = UpgradeStatusDao.getInstance().getString("key_user_email");

        if (credentialType != null && credentialType.equalsIgnoreCase("email")) {
            LoginRequest request = new LoginRequest();
            UserCredentials userCredentials = new UserCredentials();
            // The stored email becomes the credential key and the stored token becomes the secret
            // of an SSO-token credential.
            userCredentials.setType(CredentialType.FENVOVEL_SSO_TOKEN);
            userCredentials.setKey(email);
            userCredentials.setSecret(tokenS);
            request.setCredentials(userCredentials);
            // The same service context is later passed to the service log event, so the login and
            // its log share one context.
            ServiceContext serviceContext = ScoutContextHelper.getInstance().getServiceContext("Authentication");
            request.setContext(serviceContext);
            request.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
            ArrayList<NameValuePair> sessionAttributes = new ArrayList<NameValuePair>();
            NameValuePair nameValuePair = new NameValuePair();
            nameValuePair.setName("NEED_BACKEND_DATA_MIGRATION");
            nameValuePair.setValue(String.valueOf(false));
            sessionAttributes.add(nameValuePair);
            request.setSessionAttributes(sessionAttributes);
            request.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
            request.setDeviceInfo(ScoutContextHelper.getInstance().getDeviceInfo());

            // errCode stays at -1 until a status is read. A failure before the read therefore
            // reaches the checks below with -1 and connErr still false.
            boolean connErr = false;
            int errCode = -1;
            try {
                LoginResponse response = ServiceManager.getInstance().getUserService().login(request);
                errCode = response.getStatus().getStatusCode();
                if (errCode == UserServiceStatus.OK.value()) {
                    // Only an OK status stores anything. The credentials, application ID and token
                    // set are written before the refresh task is scheduled.
                    UserContextDao.getInstance().setUserCrendentials(userCredentials);
                    TokenSet tokenSet = response.getTokenSet();
                    UserContextDao.getInstance().setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
                    UserContextDao.getInstance().setTokenSet(tokenSet.getSecureToken(), tokenSet.getRefreshToken(), tokenSet.getExpiresInSeconds());
                    RefreshTokenService.getInstance().scheduleTokenRefreshTask();
                    UserContextDao.getInstance().setUserId(response.getUserId());
                    // The legacy user ID and the CSR ID are written only when the response has
                    // them. A null leaves whatever value the DAO already holds.
                    if (response.getLegacyUserId() != null) {
                        UserContextDao.getInstance().setLegacyUserId(response.getLegacyUserId());
                    }
                    if (response.getCsrId() != null) {
                        UserContextDao.getInstance().setCsrId(response.getCsrId());
                    }
                }
            } catch (UserServiceException e) {
                connErr = true;
                try {
                    // log
                    TnLog.log(LogEnum.LogPriority.warn, UpgradeTask.class, "buildSignInRequest", e);
                } catch (Throwable t) {
                    // just in case
                }
            } catch (Throwable t) {
                // any other failure is handled by the status code checks below
            }
            // Runs on every email-path outcome, including after an exception, with the status code
            // that was read or -1.
            TnDomainLog.processServiceEvent(
                    new ServiceLogEvent.Builder().serviceContext(serviceContext)
                            .domain(LogEnum.FunctionalDomain.users).statusCode(errCode)
                            .serviceAttributes(new JSONObject())
                            .eventSource("SessionManagement")
                            .build());
            // On success only the stored email is blanked and legacy data is marked unavailable.
            // credential_type, the token and the import flag stay untouched here.
            if (errCode == UserServiceStatus.OK.value()) {
                UpgradeStatusDao.getInstance().putString("key_user_email", "");
                UpgradeStatusDao.getInstance().setIsLegacyDataAvailable(false);
                return true;
            } else if (!connErr && errCode != UserServiceStatus.Timeout.value()) {
                //clear legacy data
                clearLegacyUserInfo();
                // A definite non-OK answer with no exception clears the legacy keys and turns off
                // both the import flag and legacy-data availability.
                UpgradeStatusDao.getInstance().setNeedImportData(false);
                UpgradeStatusDao.getInstance().setIsLegacyDataAvailable(false);
                return true;
            }
            // Reached only after a UserServiceException or a Timeout status, with the legacy data
            // left in place for a later call.
            return false;
        } else {
            // A null or non-email type still clears the stored keys, but the import and
            // availability flags are left unchanged.
            clearLegacyUserInfo();
            return true;
        }
    }

    /**
     * Writes empty strings instead of removing the keys. Afterwards credential_type is "", which
     * does not match "email", so autoLogin takes its non-email branch.
     */
    public static void clearLegacyUserInfo() {
        UpgradeStatusDao.getInstance().putString("credential_type", "");
        UpgradeStatusDao.getInstance().putString("key_user_email", "");
        UpgradeStatusDao.getInstance().putString("key_user_Account", "");
        UpgradeStatusDao.getInstance().putString("key_user_token", "");
        UpgradeStatusDao.getInstance().putString("key_user_token", "");
        UpgradeStatusDao.getInstance().putString("key_phoneNumber", "");
    }

}
