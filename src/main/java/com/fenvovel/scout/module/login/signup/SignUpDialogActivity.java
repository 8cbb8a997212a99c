/*
 * Runs the inherited sign-up flow unchanged. Its launcher differs from the parent's only by naming
 * this class in the intent, and it has no needSyncResource variant.
 */
package com.fenvovel.scout.module.login.signup;

import android.app.Activity;
import android.content.Intent;

public class SignUpDialogActivity extends SignUpActivity {
    public static boolean executeForResult(Activity activity, Types type, int requesetCode) {
        Intent intent = getBaseIntent(activity, SignUpDialogActivity.class);
        intent.putExtra(Keys.type.name(), type.name());
        activity.startActivityForResult(intent, requesetCode);
        return true;
    }
}
