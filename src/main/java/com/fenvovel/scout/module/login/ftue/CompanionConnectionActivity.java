/*
 * Prompt that asks the user to open or install the companion app until the head unit connects.
 * onCreate binds the views, builds a receiver whose callback runs onHuConnected, and starts a
 * looping wobble on the companion icon. Each onResume checks for an existing connection, registers
 * the receiver for the local HUConnectionStatusChanged broadcast, and picks the not-connected or
 * not-installed screen. That choice is stored in currentScreen for the top button. onPause
 * unregisters the receiver, returns whether the open button was pressed, and finishes, so the
 * screen closes whenever it leaves the foreground.
 */
package com.fenvovel.scout.module.login.ftue;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvovel.app.android.scout4cars.R;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvovel.lahaina.LahainaUtils;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.module.dashboard.DashboardActivity;
import com.fenvovel.scout.module.login.onboardexperience.OnboardExperienceActivityFactory;
import com.fenvovel.scout.service.status.HandsetStatusService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CompanionConnectionActivity extends Activity {

    private static final String TAG = CompanionConnectionActivity.class.getSimpleName();
    /**
     * Set only by onTopButtonClicked, and reported to the caller in onPause under
     * OPEN_BUTTON_PRESSED.
     */
    private boolean openButtonWasPressed;
    HuConnectedEventCallback connectedEventCallback;

    @BindView(R.id.connection_icon)
    ImageView connectionImage;
    @BindView(R.id.companion_app_image)
    ImageView companionAppImage;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.center_message)
    TextView centerText;
    @BindView(R.id.top_button)
    Button topButton;
    @BindView(R.id.bottom_text)
    TextView bottomText;
    @BindView(R.id.left_image)
    ImageView leftImage;
    @BindView(R.id.addition_image)
    TextView additionImage;
    /**
     * Created in onCreate, and registered only between onResume and onPause.
     */
    HuConnectionStatusChangedReceiver huConnectionStatusChangedReceiver;
    private static Logger logger  = LoggerFactory.getLogger("SCOUT/FTUE");
    /**
     * Null until the first onResume; onTopButtonClicked does nothing while it is empty.
     */
    private String currentScreen;
    /**
     * Kept so that onDestroy can stop the self-restarting animation.
     */
    private ObjectAnimator companionIconAnimator;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492973);
        ButterKnife.bind(this);

        // The receiver is handed this callback, which routes a connection event to onHuConnected.
        connectedEventCallback = () -> {
            onHuConnected();
        };
        huConnectionStatusChangedReceiver = new HuConnectionStatusChangedReceiver(connectedEventCallback);

        addCompanionIconAnimation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the head unit is already connected, the onboard experience starts and finish is
        // requested at once. The rest of onResume still runs, and onPause unregisters the receiver
        // as usual.
        if (LahainaUtils.isHUConnected()) {
            onHuConnected();
        }

        // Registered here and unregistered in onPause, so only the foreground screen reacts to the
        // broadcast.
        LocalBroadcastManager.getInstance(this).registerReceiver(huConnectionStatusChangedReceiver,
                new IntentFilter("HUConnectionStatusChanged"));

        // Any companion app value other than NONE counts as installed and selects the open-app
        // text; otherwise the install text is shown.
        if (LahainaUtils.getCappToUse(getPackageManager()) != LahainaUtils.CappToUse.NONE) {

            //When the C-APP is installed on phone and C-APP get launched the APP is not connected with HU
            currentScreen = "ONE_APP_NOT_CONNECTED";
            setResourcesForCompanionAppNotConnected();

        } else {

            //When the C-APP is not installed on phone
            currentScreen = "ONE_APP_NOT_INSTALLED";

            setResourcesForCompanionAppNotInstalled();
        }

        // Set for both screens after the branch-specific resources.
        leftImage.setImageResource(2131231341);
        companionAppImage.setVisibility(View.VISIBLE);
        additionImage.setVisibility(View.VISIBLE);

        logger.debug("{} onResume current screen = {}", TAG, currentScreen);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(huConnectionStatusChangedReceiver);

        Intent intent = new Intent();
        intent.putExtra("OPEN_BUTTON_PRESSED", openButtonWasPressed);
        setResult(Activity.RESULT_OK, intent);
        // Finishing on every pause means that returning from the companion app or the store never
        // lands back on this screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (companionIconAnimator != null) {
            // Listeners are removed before cancel because cancel also reports an end, and the end
            // listener would otherwise start the animation again.
            companionIconAnimator.removeAllListeners();
            companionIconAnimator.cancel();
        }
        super.onDestroy();
    }

    private void addCompanionIconAnimation() {
        // The keyframes rock the icon between 3 and -3 degrees twice within 500 ms. The 1000 ms
        // start delay is reapplied on every restart, so one wobble plays every 1.5 seconds.
        ObjectAnimator animator = ObjectAnimator.ofFloat(companionAppImage, "rotation", 0f, 3f, 0f, -3f, 0f, 3f, 0f, -3f, 0f);
        animator.setDuration(500);
        animator.setStartDelay(1000);
        companionIconAnimator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from the end callback makes the animation loop until onDestroy
                // removes this listener.
                animator.start();
            }
        });
        animator.start();
    }

    private void setResourcesForCompanionAppNotInstalled() {
        connectionImage.setImageResource(2131230815);

        // Only the two car-brand checks set text here. If neither matches, the layout's own title,
        // button and message text remain, and only the connection icon changes.
        if (LahainaUtils.isUserDrivingAToyotaCar()) {

            titleText.setText(getString(2131821841));
            topButton.setText(getString(2131821096));
            centerText.setText(getString(2131821842));
            companionAppImage.setImageResource(2131231345);

        } else if (LahainaUtils.isUserDrivingALexusCar()) {

            titleText.setText(getString(2131821175));
            topButton.setText(getString(2131821096));
            centerText.setText(getString(2131821176));
            companionAppImage.setImageResource(2131231335);

        }
    }

    private void setResourcesForCompanionAppNotConnected() {
        connectionImage.setImageResource(2131230814);

        // Same fallback as the not-installed case: a value other than the two handled ones leaves
        // the layout text in place.
        LahainaUtils.CappToUse cappToUse = LahainaUtils.getCappToUse(getPackageManager());
        if (cappToUse == LahainaUtils.CappToUse.TOYOTA) {

            titleText.setText(getString(2131821839));
            topButton.setText(getString(2131821388));
            companionAppImage.setImageResource(2131231346);
            centerText.setText(getString(2131821840));

        } else if (cappToUse == LahainaUtils.CappToUse.LEXUS) {

            titleText.setText(getString(2131821173));
            topButton.setText(getString(2131821388));
            companionAppImage.setImageResource(2131231336);
            centerText.setText(getString(2131821174));

        }
    }

    /**
     * Reached from onResume or from the broadcast callback.
     */
    private void onHuConnected() {

        logger.debug("HU connected, finish Open/Install Companion tutorial activity");

        //When HU get connected with C-APP, start the onboard experience
        OnboardExperienceActivityFactory.INSTANCE.execute(this);

        finish();
    }

    //Back navigation is disabled on this screen
    @Override
    public void onBackPressed() {
    }

    /**
     * Switches to standalone phone mode, clears both FTUE flags and brings the dashboard forward.
     * CLEAR_TOP with SINGLE_TOP reuses an existing dashboard instance and removes the activities
     * above it. This handler does not finish the screen, but the pause that follows does.
     */
    @OnClick
    public void onBottomButtonClicked() {
        HandsetStatusService.getInstance().setClientMode(HandsetStatusService.ClientMode.STANDALONE);
        FtueActivity.loginAnonymous(false);
        UserContextDao.getInstance().clearFTUEInDisplay();
        UserContextDao.getInstance().clearShowFTUEFlag();
        Intent intent = new Intent();
        intent.setClass(this, DashboardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @OnClick
    public void onTopButtonClicked() {

        // Guards against a click that arrives before onResume has chosen a screen.
        if (TextUtils.isEmpty(currentScreen)) {
            return;
        }

        if (currentScreen.equals("ONE_APP_NOT_INSTALLED")) {

            // Sending the user to the store does not count as an open, so the caller receives
            // false.
            openButtonWasPressed = false;
            LahainaUtils.sendUserToGooglePlayStoreCompanionAppPage(this);

        } else if (currentScreen.equals("ONE_APP_NOT_CONNECTED")) {

            openButtonWasPressed = true;
            LahainaUtils.openCompanionApp(this);
        }
    }
}
