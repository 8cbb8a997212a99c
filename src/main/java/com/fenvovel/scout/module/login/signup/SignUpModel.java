/*
 * Does the background work for each action name posted by the sign-up activity, delegating to a
 * UserAuthenticationManager built from that same activity. doInBackground maps the name back to
 * Actions and fills a new ResponseStatus, which it returns. For sign-in it chooses the login
 * request when UserContextDao holds a non-empty secure token, and the sign-in request when the
 * token is null or empty. A name outside Actions makes valueOf throw IllegalArgumentException.
 */
package com.fenvovel.scout.module.login.signup;

import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;
import com.fenvovel.scout.module.ResponseStatus;
import com.fenvovel.scout.module.login.UserAuthenticationManager;

class SignUpModel extends BaseModel {
    private UserAuthenticationManager userAuthenticationManager;

    public SignUpModel(BaseFragmentActivity activity) {
        super(activity);
        userAuthenticationManager = new UserAuthenticationManager(activity);
    }

    @Override
    protected final ResponseStatus doInBackground(String param) {
        ResponseStatus responseStatus = new ResponseStatus();
        SignUpActivity.Actions action = SignUpActivity.Actions.valueOf(param);
        switch (action) {
            case requestSignUp:
                userAuthenticationManager.buildSignUpRequest(responseStatus);
                break;
            case requestSignIn:
                if (UserContextDao.getInstance().getSecureToken() != null
                        && UserContextDao.getInstance().getSecureToken().length() != 0) {
                    userAuthenticationManager.buildLoginRequest(responseStatus);
                } else {
                    userAuthenticationManager.buildSignInRequest(responseStatus);
                }
                break;
        }
        return responseStatus;
    }
}
