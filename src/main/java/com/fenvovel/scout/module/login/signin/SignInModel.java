/*
 * Runs the background step of sign-in. For requestSignIn it checks whether UserContextDao holds a
 * secure token and asks UserAuthenticationManager to fill a ResponseStatus with either a sign-in
 * or a login request. Any other action returns an untouched ResponseStatus.
 */
package com.fenvovel.scout.module.login.signin;

import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.login.UserAuthenticationManager;

/**
 * @description: model for sign in.
 */
class SignInModel extends BaseModel {
    private UserAuthenticationManager userAuthenticationManager;

    SignInModel(BaseFragmentActivity base) {
        super(base);
        // The manager gets the same activity, whose Intent carries the email and password set by
        // preBuildSignInRequest.
        userAuthenticationManager = new UserAuthenticationManager(base);
    }

    @Override
    protected final ResponseStatus doInBackground(final String actionAsName) {
        ResponseStatus responseStatus = new ResponseStatus();
        if (SignInActivity.Actions.valueOf(actionAsName) == SignInActivity.Actions.requestSignIn) {
            if (UserContextDao.getInstance().getSecureToken() == null || UserContextDao.getInstance().getSecureToken().length() == 0) {
                // we do not have a secure token, hence we have to sign in first
                userAuthenticationManager.buildSignInRequest(responseStatus);
            } else {
                // Any non-empty token takes the login path.
                userAuthenticationManager.buildLoginRequest(responseStatus);
            }
        }
        return responseStatus;
    }
}
