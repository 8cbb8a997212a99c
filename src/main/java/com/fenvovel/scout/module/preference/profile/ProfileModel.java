/*
 * Does the background work for ProfileActivity's account actions. doInBackground maps each action
 * name to a logout, a sign-up, a sign-in or a login request, builds the request with
 * UserAuthenticationManager and returns the resulting status. An unknown action name returns a
 * fresh ResponseStatus with nothing built.
 */
package com.fenvovel.scout.module.preference.profile;

import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.login.UserAuthenticationManager;

public class ProfileModel extends BaseModel {
	private UserAuthenticationManager userAuthenticationManager;
	
	public ProfileModel(BaseFragmentActivity context) {
		super(context);
		// The manager is given the same activity as its context.
		userAuthenticationManager = new UserAuthenticationManager(context);
	}

	@Override
	protected ResponseStatus doInBackground(String action) {
		// The request builders fill in this status object rather than returning a new one; only
		// logout replaces it.
		ResponseStatus responseStatus = new ResponseStatus();

		if (ProfileActivity.Actions.requestLogout.name().equals(action)) {
			responseStatus = doLogout();
		} else if (ProfileActivity.Actions.requestSignUp.name().equals(action)){
			userAuthenticationManager.buildSignUpRequest(responseStatus);
		} else if (ProfileActivity.Actions.requestSignIn.name().equals(action)){
			// With a missing or empty secure token a sign-in request is built; when a token exists
			// a login request is built instead.
			if (UserContextDao.getInstance().getSecureToken() == null 
					|| UserContextDao.getInstance().getSecureToken().length() == 0) {
				userAuthenticationManager.buildSignInRequest(responseStatus);
			} else {
				userAuthenticationManager.buildLoginRequest(responseStatus);
			}
		}

		return responseStatus;
	}

}
