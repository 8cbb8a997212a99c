/*
 * Runs the account flows against the user service: registration, sign-in, and a login that also
 * syncs the profile and, when asked, the user's items. All inputs come from extras on the wrapped
 * activity's intent. Results reach the caller as messages and statuses set on the passed
 * ResponseStatus, not as return values. Each flow builds a request, calls the service
 * synchronously and maps the status code. On success it saves credentials, tokens and ids in the
 * DAO singletons, then logs a service event.
 */
package com.fenvovel.scout.module.login;

import android.app.Activity;
import android.content.Intent;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.foundation.vo.ServiceStatus;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.DashboardDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.data.store.UserItemDao;
import com.fenvovel.scout.data.store.UserProfileDao;
import com.fenvovel.scout.data.vo.logevent.ServiceLogEvent;
import com.fenvovel.scout.log.TnDomainLog;
import com.fenvovel.scout.module.RefreshTokenService;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.upgrade.UpgradeTask;
import com.fenvovel.scout.service.ServiceManager;
import com.fenvovel.user.UserServiceException;
import com.fenvovel.user.vo.CredentialType;
import com.fenvovel.user.vo.DeviceInfo;
import com.fenvovel.user.vo.LoginRequest;
import com.fenvovel.user.vo.LoginResponse;
import com.fenvovel.user.vo.RegisterRequest;
import com.fenvovel.user.vo.RegisterResponse;
import com.fenvovel.user.vo.TokenSet;
import com.fenvovel.user.vo.UserCredentials;
import com.fenvovel.user.vo.UserServiceStatus;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAuthenticationManager {

	/**
	 * Names of the intent extras this class reads, plus signupResponseCode, which it writes back
	 * into the intent.
	 */
	public enum Keys {
		firstName, lastName, email, password, needSyncResource, signupResponseCode
	}

	private Activity activity;

	public UserAuthenticationManager(Activity activity) {
		this.activity = activity;
	}

	public Intent getIntent() {
		return activity.getIntent();
	}

	public String getString(int resourceId) {
		return activity.getString(resourceId);
	}

	/**
	 * Created on the first anonymous credential request and reused after that. A sign-up followed
	 * by a login on the same instance therefore sends the same key, while a new instance generates
	 * a new id.
	 */
	private String uuid = null;

	/**
	 * Registers the user with the first and last name from the intent and the credentials from
	 * getUserCredentials. The status code is copied into the intent before branching, so it is
	 * there for every outcome except a thrown UserServiceException.
	 */
	public void buildSignUpRequest(ResponseStatus status) {
		RegisterRequest registerRequest = new RegisterRequest();
		ServiceContext context = ScoutContextHelper.getInstance().getServiceContext("RegisterUser");
		registerRequest.setContext(context);
		registerRequest.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
		registerRequest.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
		DeviceInfo deviceInfo = ScoutContextHelper.getInstance().getDeviceInfo();

		registerRequest.setFirstName(getIntent().getStringExtra(Keys.firstName.name()));
		registerRequest.setLastName(getIntent().getStringExtra(Keys.lastName.name()));
		registerRequest.setCredentials(getUserCredentials());
		registerRequest.setDeviceInfo(deviceInfo);

		try {
			RegisterResponse response = ServiceManager.getInstance().getUserService().registerUser(registerRequest);
			int code = response.getStatus().getStatusCode();
			getIntent().putExtra(Keys.signupResponseCode.name(), code);
			if (code == UserServiceStatus.OK.value()) {
				parseSignUpResponse(response);
			} else if (code == UserServiceStatus.InvalidRequest.value()) {
				status.setMessage(getString(2131821568));
			} else if (code == UserServiceStatus.Forbidden.value()) {
				status.setMessage(getString(2131820649));
			} else if (code == UserServiceStatus.UserAlreadyExist.value()) {
				status.setMessage(getString(2131820908));
			} else {
				// Any other code passes the service's status through. Its message replaces the
				// current one only when it is not null, so a null message leaves whatever was set
				// before.
				status.setServiceStatus(ResponseStatus.ServiceType.user, response.getStatus());
				if (response.getStatus().getMessage() != null) {
					status.setMessage(response.getStatus().getMessage());
				}
			}

			JSONObject serviceAttributes = new JSONObject();
			ServiceLogEvent log = new ServiceLogEvent.Builder().
					serviceContext(context).
					domain(LogEnum.FunctionalDomain.users).statusCode(code).
					serviceAttributes(serviceAttributes).eventSource("SessionManagement").build();
			TnDomainLog.processServiceEvent(log);
		} catch (UserServiceException e) {
			// A service exception skips the event log and sets the generic error message.
			TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildSignUpRequest", e);
			status.setMessage(getString(2131821901));
		}
	}

	/**
	 * Runs only on OK and stores the same credentials that were sent, because getUserCredentials
	 * reads the unchanged extras and, for anonymous users, the cached uuid. It saves no tokens.
	 */
	private void parseSignUpResponse(RegisterResponse response) {
		ServiceStatus status = response.getStatus();
		TnLog.log(LogEnum.LogPriority.debug, getClass(), "sign up response status: %1$s, message: %2$s, full: %3$s",
				status.getStatusCode(), status.getMessage(), status);
		UserCredentials account = getUserCredentials();
		UserContextDao.getInstance().setUserCrendentials(account);
		UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.user_profile_firstName,
				getIntent().getStringExtra(Keys.firstName.name()));
		UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.user_profile_lastName,
				getIntent().getStringExtra(Keys.lastName.name()));
		UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.user_profile_contact_email,
				getIntent().getStringExtra(Keys.email.name()));
	}

	/**
	 * Uses email-and-password credentials when the email extra is non-null and non-empty, taking
	 * the password extra as the secret even if that is null. Otherwise the key and secret are both
	 * the cached uuid. For example, an email extra of "" yields ANONYMOUS.
	 */
	private UserCredentials getUserCredentials() {
		UserCredentials account = new UserCredentials();
		String email = getIntent().getStringExtra(Keys.email.name());
		if (email != null && email.length() > 0) {
			account.setKey(email);
			account.setSecret(getIntent().getStringExtra(Keys.password.name()));
			account.setType(CredentialType.SGL_EMAIL_PASSWORD);
		} else {
			if (uuid == null) {
				uuid = UUID.randomUUID().toString();
			}
			account.setKey(uuid);
			account.setSecret(uuid);
			account.setType(CredentialType.ANONYMOUS);
		}

		return account;
	}

	/**
	 * Unlike sign-up, this has no special message for UserAlreadyExist, which falls to the generic
	 * branch, and it does not write the code into the intent. The built request is handed to
	 * UpgradeTask before it is sent.
	 */
	public void buildSignInRequest(ResponseStatus status) {
		LoginRequest request = new LoginRequest();
		ServiceContext context = ScoutContextHelper.getInstance().getServiceContext("Authentication");
		request.setContext(context);
		request.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
		request.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
		request.setCredentials(getUserCredentials());
		request.setDeviceInfo(ScoutContextHelper.getInstance().getDeviceInfo());
		UpgradeTask.verifyLoginRequest(request);
		try {
			LoginResponse response = ServiceManager.getInstance().getUserService().login(request);
			int code = response.getStatus().getStatusCode();
			if (code == UserServiceStatus.OK.value()) {
				parseSignInResponse(response);
			} else if (code == UserServiceStatus.InvalidRequest.value()) {
				status.setMessage(getString(2131821567));
			} else if (code == UserServiceStatus.Forbidden.value()) {
				status.setMessage(getString(2131820909));
			} else {
				status.setServiceStatus(ResponseStatus.ServiceType.user, response.getStatus());
				if (response.getStatus().getMessage() != null) {
					status.setMessage(response.getStatus().getMessage());
				}
			}

			JSONObject serviceAttributes = new JSONObject();
			ServiceLogEvent log = new ServiceLogEvent.Builder().
					serviceContext(context).
					domain(LogEnum.FunctionalDomain.users).statusCode(code).
					serviceAttributes(serviceAttributes).eventSource("SessionManagement").build();
			TnDomainLog.processServiceEvent(log);

		} catch (UserServiceException e) {
			TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildSignInRequest", e);
			status.setMessage(getString(2131821901));
		}
	}

	/**
	 * Stores the application id and token set, then calls scheduleTokenRefreshTask, then stores
	 * the ids and clears legacy info. The CSR id is stored even when null, while a null legacy id
	 * leaves the stored one alone.
	 */
	private void parseSignInResponse(LoginResponse response) {
		ServiceStatus status = response.getStatus();
		TnLog.log(LogEnum.LogPriority.debug, getClass(), "sign in response status: %1$s, message: %2$s, full: %3$s",
				status.getStatusCode(), status.getMessage(), status);

		TokenSet tokenSet = response.getTokenSet();
		UserContextDao.getInstance().setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
		UserContextDao.getInstance().setTokenSet(tokenSet.getSecureToken(), tokenSet.getRefreshToken(),
				tokenSet.getExpiresInSeconds());
		RefreshTokenService.getInstance().scheduleTokenRefreshTask();

		UserContextDao.getInstance().setUserId(response.getUserId());
		if (response.getLegacyUserId() != null) {
			UserContextDao.getInstance().setLegacyUserId(response.getLegacyUserId());
		}
		UserContextDao.getInstance().setCsrId(response.getCsrId());

		UpgradeTask.clearLegacyUserInfo();
	}

	/**
	 * Also sends the stored secure token. NotFound gets the same message as Forbidden.
	 */
	public void buildLoginRequest(ResponseStatus status) {
		LoginRequest loginRequest = new LoginRequest();
		loginRequest.setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
		loginRequest.setApplicationSignature(ScoutContextHelper.getInstance().getApplicationSignature());
		loginRequest.setCredentials(getUserCredentials());
		ServiceContext context = ScoutContextHelper.getInstance().getServiceContext("Login");
		loginRequest.setContext(context);
		loginRequest.setSecureToken(UserContextDao.getInstance().getSecureToken());
		loginRequest.setDeviceInfo(ScoutContextHelper.getInstance().getDeviceInfo());

		try {
			LoginResponse response = ServiceManager.getInstance().getUserService().login(loginRequest);
			int code = response.getStatus().getStatusCode();
			if (code == UserServiceStatus.OK.value()) {
				parseLoginResponse(response);
			} else if (code == UserServiceStatus.InvalidRequest.value()) {
				status.setMessage(getString(2131821567));
			} else if (code == UserServiceStatus.Forbidden.value()) {
				status.setMessage(getString(2131820909));
			} else if (code == UserServiceStatus.NotFound.value()) {
				status.setMessage(getString(2131820909));
			} else if (code == UserServiceStatus.NeedAuthentication.value()) {
				status.setMessage(getString(2131820667));
			} else {
				status.setServiceStatus(ResponseStatus.ServiceType.user, response.getStatus());
				if (response.getStatus().getMessage() != null) {
					status.setMessage(response.getStatus().getMessage());
				}
			}
			// The profile sync runs after any status code, not only OK. A failed sync overwrites
			// the message set above with the generic error.
			buildSyncProfile(status);

			// Runs only when the caller set needSyncResource, which defaults to false. The item
			// sync is followed by retrieveEntityDataMissed and a dashboard last-updated value of
			// -1.
			if (getIntent().getBooleanExtra(Keys.needSyncResource.name(), false)) {
				buildSyncResRequest(status);
				UserItemDao.getInstance().retrieveEntityDataMissed();
				DashboardDao.getInstance().setLastUpdated(-1);
			}

			JSONObject serviceAttributes = new JSONObject();
			UserCredentials credentials = loginRequest.getCredentials();
			// The credential type is always logged, but the key only for non-anonymous users, so
			// an email is logged and a generated uuid is not.
			serviceAttributes.put("type", credentials.getType().name());
			if (credentials.getType() != CredentialType.ANONYMOUS) {
				serviceAttributes.put("key", credentials.getKey());
			}
			ServiceLogEvent log = new ServiceLogEvent.Builder().
					serviceContext(context).
					domain(LogEnum.FunctionalDomain.users).statusCode(code).
					serviceAttributes(serviceAttributes).eventSource("SessionManagement").build();
			TnDomainLog.processServiceEvent(log);

		} catch (UserServiceException e) {
			TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildLoginRequest", e);
			status.setMessage(getString(2131821901));
		} catch (JSONException e) {
			// Only the attribute puts above throw this. When one does, the event is not logged and
			// no message is set.
			TnLog.log(LogEnum.LogPriority.warn, getClass(), "buildLoginRequest", e);
		}
	}

	/**
	 * For email-password logins, the CSR id is first set to the email and then replaced by the
	 * response's CSR id when that is not null.
	 */
	private void parseLoginResponse(LoginResponse response) {
		ServiceStatus status = response.getStatus();
		TnLog.log(LogEnum.LogPriority.debug, getClass(), "sign in response status: %1$s, message: %2$s, full: %3$s",
				status.getStatusCode(), status.getMessage(), status);

		UserCredentials account = getUserCredentials();
		UserContextDao.getInstance().setUserCrendentials(account);
		if (account.getType() == CredentialType.SGL_EMAIL_PASSWORD) {
			UserContextDao.getInstance().setCsrId(account.getKey());
		}

		UserProfileDao.getInstance().setProfileValue(UserProfileDao.ProfileKeys.user_profile_contact_email,
				getIntent().getStringExtra(Keys.email.name()));

		TokenSet tokenSet = response.getTokenSet();
		UserContextDao.getInstance().setApplicationId(ScoutContextHelper.getInstance().getApplicationId());
		UserContextDao.getInstance().setTokenSet(tokenSet.getSecureToken(), tokenSet.getRefreshToken(),
				tokenSet.getExpiresInSeconds());
		RefreshTokenService.getInstance().scheduleTokenRefreshTask();

		UserContextDao.getInstance().setUserId(response.getUserId());
		if (response.getLegacyUserId() != null) {
			UserContextDao.getInstance().setLegacyUserId(response.getLegacyUserId());
		}
		if (response.getCsrId() != null) {
			UserContextDao.getInstance().setCsrId(response.getCsrId());
		}

		// Runs before the caller's buildSyncProfile, so the profile DAO already holds a last sync
		// time of -1 when that sync starts.
		UserItemDao.getInstance().setLastUpdateTime(-1);
		UserProfileDao.getInstance().setLastSyncTime(-1);
	}

	/**
	 * The profile DAO also receives the status; a false result sets the generic error message.
	 */
	private void buildSyncProfile(ResponseStatus status) {
		boolean result = UserProfileDao.getInstance().syncProfile(status);
		if (!result) {
			status.setMessage(getString(2131821901));
		}

	}

	/**
	 * A false result from syncItem sets the generic error message, replacing any message set
	 * earlier.
	 */
	private void buildSyncResRequest(ResponseStatus status) {
		boolean result = UserItemDao.getInstance().syncItem(status);
		if (!result) {
			status.setMessage(getString(2131821901));
		}
	}

}
