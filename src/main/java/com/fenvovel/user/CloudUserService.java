/*
 * Routes user-service calls to a remote endpoint delegate or a SQLite delegate, depending on a
 * connection type fixed at construction. Several calls first check the request's secure token, its
 * device info, or both. A failed check returns a response with code 13400 and network status 400
 * without calling either delegate. When offline, register, login, logout and token refresh go to
 * the local delegate, while password reset, receipts, sync and feedback return the shared
 * offline-unsupported status. Item, mark, profile and marker calls always use the local delegate,
 * and sync also uses it when online.
 */
package com.fenvovel.user;

import android.app.Application;

import com.fenvovel.foundation.vo.InternetConnectionType;
import com.fenvovel.foundation.vo.ServiceStatus;
import com.fenvovel.user.vo.BaseUserRequest;
import com.fenvovel.user.vo.DeviceInfo;
import com.fenvovel.user.vo.GetActiveReceiptsRequest;
import com.fenvovel.user.vo.GetActiveReceiptsResponse;
import com.fenvovel.user.vo.GetPasswordResetTokenRequest;
import com.fenvovel.user.vo.GetPasswordResetTokenResponse;
import com.fenvovel.user.vo.ListItemsRequest;
import com.fenvovel.user.vo.ListItemsResponse;
import com.fenvovel.user.vo.ListMarkersRequest;
import com.fenvovel.user.vo.ListMarkersResponse;
import com.fenvovel.user.vo.ListProfilesRequest;
import com.fenvovel.user.vo.ListProfilesResponse;
import com.fenvovel.user.vo.LoginRequest;
import com.fenvovel.user.vo.LoginResponse;
import com.fenvovel.user.vo.LogoutRequest;
import com.fenvovel.user.vo.LogoutResponse;
import com.fenvovel.user.vo.MarkRequest;
import com.fenvovel.user.vo.MarkResponse;
import com.fenvovel.user.vo.RefreshTokenRequest;
import com.fenvovel.user.vo.RefreshTokenResponse;
import com.fenvovel.user.vo.RegisterRequest;
import com.fenvovel.user.vo.RegisterResponse;
import com.fenvovel.user.vo.SaveProfileRequest;
import com.fenvovel.user.vo.SaveProfileResponse;
import com.fenvovel.user.vo.SaveReceiptRequest;
import com.fenvovel.user.vo.SaveReceiptResponse;
import com.fenvovel.user.vo.SaveUserFeedbackRequest;
import com.fenvovel.user.vo.SaveUserFeedbackResponse;
import com.fenvovel.user.vo.SyncRequest;
import com.fenvovel.user.vo.SyncResponse;
import com.fenvovel.user.vo.UnmarkRequest;
import com.fenvovel.user.vo.UnmarkResponse;

import org.json.JSONException;
import org.json.JSONObject;

final class CloudUserService extends AbstractUserService {
	/**
	 * Status code set on every validation failure built by responseByInvalidRequest;
	 * NETWORK_STATUS is sent alongside it.
	 */
	private static int INVALIDAT_REQUEST = 13400;
	private static int NETWORK_STATUS = 400;
	/**
	 * Assigned only at declaration and in the constructor, so the routing mode of an instance
	 * never changes after it is built.
	 */
	private InternetConnectionType connectionType = InternetConnectionType.Cellular;

	/**
	 * Defaults to Cellular, so every call takes its online route.
	 */
	public CloudUserService(Application application, UserServiceConfig config) {
		this(application, config, InternetConnectionType.Cellular);
	}

	/**
	 * Both delegates are built from the same config. The local one is needed even online, because
	 * items, marks, profiles, markers and sync always go to it, and the inherited init initializes
	 * it.
	 */
	public CloudUserService(Application application, UserServiceConfig config, InternetConnectionType type) {
		this.cloudDelegate = new EndPointCloudUserServiceDelegate(config);
		this.localDelegate = new SQLiteCloudUserServiceDelegate(application, config);
		this.connectionType = type;
	}

	/**
	 * Returns null when the token is present. optString yields "" for a missing key, so a missing
	 * token and an empty token both fail. Only an exact "" is rejected, so a whitespace-only token
	 * passes. A JSONException while building the packet is rethrown as UserServiceException.
	 */
	private ServiceStatus validateSecureToken(BaseUserRequest request) throws UserServiceException {
		try {
			JSONObject json = request.toJsonPacket();
			if ("".equals(json.optString("secure_token"))) {
				return responseByInvalidRequest("error : object has missing required properties ([\\\"secure_token\\\"])\\n",
						INVALIDAT_REQUEST, NETWORK_STATUS);
			}
		} catch (JSONException e) {
			throw new UserServiceException(e);
		}
		return null;
	}

	/**
	 * Returns null when valid. With a non-blank device uid, the OS fields are not looked at.
	 */
	private ServiceStatus validateDeviceInfo(DeviceInfo deviceInfo) throws UserServiceException {
		if (deviceInfo == null) {
			return responseByInvalidRequest("error : deviceInfo is required", INVALIDAT_REQUEST, NETWORK_STATUS);
		}
		// Without a device uid, both OS name and OS version are needed
		if (!isNotEmpty(deviceInfo.getDeviceUid())) {
			// Example: uid " ", osName "Android" and osVersion "" fail, because the blank uid
			// triggers this branch and the blank version fails it.
			if ((!isNotEmpty(deviceInfo.getOsName())) || (!isNotEmpty(deviceInfo.getOsVersion())))
				return responseByInvalidRequest("error : device uid is required", INVALIDAT_REQUEST, NETWORK_STATUS);
		}
		return null;
	}

	private boolean isNotEmpty(String str) {
		return !isBlank(str);
	}

	/**
	 * Null and zero-length strings count as blank. Otherwise a string is blank only when every
	 * character satisfies Character.isWhitespace, so " \t" is blank and " a" is not.
	 */
	private boolean isBlank(String str) {
		int strLen;
		if ((str == null) || ((strLen = str.length()) == 0)) {
			return true;
		}
		for (int i = 0; i < strLen; i++) {
			if (!(Character.isWhitespace(str.charAt(i)))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Builds a fresh status on each call, unlike the shared offline status.
	 */
	private ServiceStatus responseByInvalidRequest(String msg, int statusCode, int networkStatus) {
		ServiceStatus status = new ServiceStatus();
		status.setMessage(msg);
		status.setStatusCode(statusCode);
		status.setNetworkStatus(networkStatus);
		return status;
	}

	@Override
	public RegisterResponse registerUser(RegisterRequest request) throws UserServiceException {
		if (connectionType == InternetConnectionType.Offline) {
			return localDelegate.registerUser(request);
		}
		return cloudDelegate.registerUser(request);
	}

	@Override
	public LoginResponse login(LoginRequest request) throws UserServiceException {
		// Device info is checked before the connection type, so a bad request gets the 13400
		// status even when offline.
		ServiceStatus invalidRequest = validateDeviceInfo(request.getDeviceInfo());
		if (invalidRequest != null) {
			LoginResponse response = new LoginResponse();
			response.setStatus(invalidRequest);
			return response;
		}
		if (connectionType == InternetConnectionType.Offline) {
			return localDelegate.login(request);
		}
		return cloudDelegate.login(request);
	}

	@Override
	public LogoutResponse logout(LogoutRequest request) throws UserServiceException {
		if (connectionType == InternetConnectionType.Offline) {
			return localDelegate.logout(request);
		}
		return cloudDelegate.logout(request);
	}

	@Override
	public RefreshTokenResponse refreshToken(RefreshTokenRequest request) throws UserServiceException {
		// The token check runs before routing, so an offline refresh without a token never reaches
		// the local delegate.
		ServiceStatus invalidRequest = validateSecureToken(request);
		if (invalidRequest != null) {
			RefreshTokenResponse refreshTokenResponse = new RefreshTokenResponse();
			refreshTokenResponse.setStatus(invalidRequest);
			return refreshTokenResponse;
		}
		if (connectionType == InternetConnectionType.Offline) {
			return localDelegate.refreshToken(request);
		}
		return cloudDelegate.refreshToken(request);
	}

	@Override
	public GetPasswordResetTokenResponse getPasswordResetToken(GetPasswordResetTokenRequest request)
			throws UserServiceException {
		// There is no local fallback, so offline callers get the shared offline-unsupported status
		// instead of a token.
		if (connectionType == InternetConnectionType.Offline) {
			GetPasswordResetTokenResponse response = new GetPasswordResetTokenResponse();
			response.setStatus(STATUS_NOT_SUPPORT_OFFLINE);
			return response;
		}
		return cloudDelegate.getPasswordResetToken(request);
	}

	@Override
	public SaveReceiptResponse saveReceipt(SaveReceiptRequest request) throws UserServiceException {
		// The token is checked before device info, so a request failing both reports only the
		// token error. Both checks come before the offline check, so an invalid offline request
		// gets 13400 rather than the offline status.
		ServiceStatus invalidRequest = validateSecureToken(request);
		if (invalidRequest != null) {
			SaveReceiptResponse response = new SaveReceiptResponse();
			response.setStatus(invalidRequest);
			return response;
		}
		invalidRequest = validateDeviceInfo(request.getDeviceInfo());
		if (invalidRequest != null) {
			SaveReceiptResponse response = new SaveReceiptResponse();
			response.setStatus(invalidRequest);
			return response;
		}
		if (connectionType == InternetConnectionType.Offline) {
			SaveReceiptResponse saveReceiptResponse = new SaveReceiptResponse();
			saveReceiptResponse.setStatus(STATUS_NOT_SUPPORT_OFFLINE);
			return saveReceiptResponse;
		}
		return cloudDelegate.saveReceipt(request);
	}

	@Override
	public GetActiveReceiptsResponse getActiveReceipts(GetActiveReceiptsRequest request) throws UserServiceException {
		ServiceStatus invalidRequest = validateSecureToken(request);
		if (invalidRequest != null) {
			GetActiveReceiptsResponse response = new GetActiveReceiptsResponse();
			response.setStatus(invalidRequest);
			return response;
		}
		// Same order as in saveReceipt: token first, then device info, then the offline check.
		invalidRequest = validateDeviceInfo(request.getDeviceInfo());
		if (invalidRequest != null) {
			GetActiveReceiptsResponse response = new GetActiveReceiptsResponse();
			response.setStatus(invalidRequest);
			return response;
		}
		if (connectionType == InternetConnectionType.Offline) {
			GetActiveReceiptsResponse response = new GetActiveReceiptsResponse();
			response.setStatus(STATUS_NOT_SUPPORT_OFFLINE);
			return response;
		}
		return cloudDelegate.getActiveReceipts(request);
	}

	@Override
	public ListItemsResponse listItems(ListItemsRequest request) throws UserServiceException {
		// Ignores connectionType, so this works the same online and offline.
		return localDelegate.listItems(request);
	}

	@Override
	public MarkResponse markItem(MarkRequest request) throws UserServiceException {
		return localDelegate.markItem(request);
	}
	
	@Override
	public UnmarkResponse unmarkItem(UnmarkRequest request) throws UserServiceException {
		return localDelegate.unmarkItem(request);
	}

	@Override
	public ListProfilesResponse listProfiles(ListProfilesRequest request) throws UserServiceException {
		return localDelegate.listProfiles(request);
	}

	@Override
	public SaveProfileResponse saveProfile(SaveProfileRequest request) throws UserServiceException {
		return localDelegate.saveProfile(request);
	}

	@Override
	public ListMarkersResponse listMarkers(ListMarkersRequest request) throws UserServiceException {
		return localDelegate.listMarkers(request);
	}

	@Override
	public SyncResponse sync(SyncRequest request) throws UserServiceException {
		// Only the token is validated here; device info is not checked for sync.
		ServiceStatus invalidRequest = validateSecureToken(request);
		if (invalidRequest != null) {
			SyncResponse response = new SyncResponse();
			response.setStatus(invalidRequest);
			return response;
		}
		if (connectionType == InternetConnectionType.Offline) {
			SyncResponse syncResponse = new SyncResponse();
			syncResponse.setStatus(STATUS_NOT_SUPPORT_OFFLINE);
			return syncResponse;
		}
		// The cloud delegate is not used for sync; the local delegate handles the online path.
		return localDelegate.sync(request);
	}

	@Override
	public SaveUserFeedbackResponse saveUserFeedback(SaveUserFeedbackRequest request) throws UserServiceException {
		// No request validation here; only the connection type decides the outcome.
		if (connectionType == InternetConnectionType.Offline) {
			SaveUserFeedbackResponse response = new SaveUserFeedbackResponse();
			response.setStatus(STATUS_NOT_SUPPORT_OFFLINE);
			return response;
		}
		return cloudDelegate.saveUserFeedback(request);
	}
}
