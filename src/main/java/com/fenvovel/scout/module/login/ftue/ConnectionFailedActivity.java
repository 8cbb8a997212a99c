/*
 * Error screen that closes itself once a head unit connection appears, either from the head-unit
 * check or over Bluetooth. It reuses the companion prompt's layout resource, fills the icons and
 * default texts on create, and logs the CONNECTION_ERROR display. The top button opens
 * HelpToPairActivity with SHOULD_CLOSE_SCREEN_WHEN_HU_CONNECTED set to true. The bottom button
 * switches to standalone phone mode, logs in anonymously and opens the dashboard.
 */
package com.fenvovel.scout.module.login.ftue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.lahaina.HUBluetoothConnectionHelper;
import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.scout.log.TnLogshedLog;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.service.status.HandsetStatusService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ConnectionFailedActivity extends AbstractCarConnectionDetectActivity {
    @BindView(R.id.connection_icon)
    ImageView connectionImage;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.center_message)
    TextView centerText;
    @BindView(R.id.top_button)
    Button topButton;

    private static final Logger logger  = LoggerFactory.getLogger("SCOUT/FTUE");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the same layout resource as CompanionConnectionActivity's, so the view ids bound
        // below come from it.
        setContentView(2131492973);
        ButterKnife.bind(this);

        setResources();

        TnLogshedLog.processFTUEDisplay("CONNECTION_ERROR", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Either connection route closes the screen when it returns to the foreground.
        if (LahainaUtils.isHUConnected() || HUBluetoothConnectionHelper.isHuConnectedViaBt()) {
            onCarConnected();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request code 33 closes the screen; results for any other request are ignored.
        if (requestCode == 33) {
            finish();
        }
    }

    @Override
    public void onCarConnected() {

        logger.debug("HU connected, finish ConnectionFailed activity");
        finish();
    }

    //Back navigation is disabled on the ConnectionFailed screen
    @Override
    public void onBackPressed() {
    }

    private void setResources() {

        connectionImage.setImageResource(2131230815);
        leftImage.setImageResource(2131231179);


        // Title, message and button text come from fixed string resources, with no per-car
        // variation.
        setDefaultResources();
    }

    private void setDefaultResources() {

        titleText.setText(getResources().getString(2131820858));
        centerText.setText(getResources().getString(2131820857));
        topButton.setText(getResources().getString(2131820856));

    }

    @OnClick
    public void onBottomButtonClicked() {
        TnLogshedLog.processFTUEDisplay("CONNECTION_ERROR", "PHONE_ONLY");
        HandsetStatusService.getInstance().setClientMode(HandsetStatusService.ClientMode.STANDALONE);
        FtueActivity.loginAnonymous(false);
        // Unlike the Bluetooth prompt, this handler does not finish the screen after opening the
        // dashboard.
        DashboardActivity.execute(ConnectionFailedActivity.this);
    }

    @OnClick
    public void onTopButtonClicked() {
        TnLogshedLog.processFTUEDisplay("CONNECTION_ERROR", "HELP");
        Intent intent = new Intent(ConnectionFailedActivity.this, HelpToPairActivity.class);
        intent.putExtra("SHOULD_CLOSE_SCREEN_WHEN_HU_CONNECTED", true);
        // Started without a request code, so its result does not reach onActivityResult.
        startActivity(intent);
    }

}
