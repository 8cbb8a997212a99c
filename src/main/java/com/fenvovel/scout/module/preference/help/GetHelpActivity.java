/*
 * A help screen that sets its title and, when the view with the help email id is clicked, opens an
 * email composer addressed to the help address from resources. Clicks arrive through the base
 * activity's onClickDelegate. There is no model and onPreExecute returns false for any action.
 */
package com.fenvovel.scout.module.preference.help;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.module.BaseFragmentActivity;
import com.fenvovel.scout.module.BaseModel;

public class GetHelpActivity extends BaseFragmentActivity {
    public static boolean execute(Activity activity) {
        activity.startActivity(
                BaseFragmentActivity.getBaseIntent(
                        activity,
                        GetHelpActivity.class));
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_help);
        TextView titleView = (TextView) findViewById(R.id.profile_titleLabel);
        titleView.setText(getResources().getString(R.string.get_help_title));
    }

    @Override
    protected void onClickDelegate(View view) {
        if (view.getId() == R.id.help_email_address) {
            // ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps, and the
            // recipient is passed separately in EXTRA_EMAIL.
            Intent feedbackEmail = new Intent(Intent.ACTION_SENDTO);
            feedbackEmail.setData(Uri.parse("mailto:"));
            feedbackEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{getResources().getString(R.string.help_email)});
            // When no app can handle the intent, startActivity would throw, so the click then does
            // nothing.
            if (feedbackEmail.resolveActivity(getPackageManager()) != null) {
                startActivity(feedbackEmail);
            }
        }
    }

    @Override
    protected BaseModel createModel() {
        return null;
    }

    @Override
    public boolean onPreExecute(String action) {
        return false;
    }

    @Override
    public void onPostExecuteSuccessful(String action) {

    }
}
