/*
 * Shows the first-run permission screens and forwards each button click and lifecycle step to a
 * presenter it creates in onCreate. The presenter drives the flow back through the
 * InitialPermissionView methods. It picks which screen to show, reads and sets the activity
 * orientation, and asks for toasts. Both screens rearrange the same title, message and image views
 * in place, adjusting RelativeLayout rules and text spacing. Layout changes made by one screen
 * therefore remain until the other overrides them.
 */
package com.fenvovel.scout.module.initialpermission;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.fenvovel.app.android.scout4cars.R;

public class InitialPermissionFragment extends Fragment implements InitialPermissionView {
    public static final String TAG = "InitialPermissionFragment";

    private InitialPermissionPresenter presenter;

    private TextView title;
    private TextView message;
    private ImageView image;

    private View skipButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The lifecycle forwards below rely on the presenter having been created here first.
        presenter = new InitialPermissionPresenterImpl(this);
        presenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_initial_permission, container, false);

        title = view.findViewById(R.id.text_initial_permission_title);

        message = view.findViewById(R.id.text_initial_permission_message);

        image = view.findViewById(R.id.image_initial_permission);

        View enableAccessButton = view.findViewById(R.id.button_initial_permission_enable_access);
        // Both buttons only report clicks; the presenter decides what enabling access or skipping
        // does.
        enableAccessButton.setOnClickListener(v -> presenter.handleEnableAccessButtonClick());

        skipButton = view.findViewById(R.id.button_initial_permission_skip);
        skipButton.setOnClickListener(v -> presenter.handleSkipButtonClick());

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter.onViewCreated();
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
    }

    public boolean onBackPressed() {
        return presenter.onBackPressed();
    }

    @Override
    public int getDeviceOrientation() {
        // Falls back to SCREEN_ORIENTATION_UNSPECIFIED when the fragment is not attached to an
        // activity. The two setters below likewise do nothing when detached.
        return getActivity() != null
                ? getActivity().getRequestedOrientation()
                : ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    }

    @Override
    public void setDeviceOrientation(int orientation) {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(orientation);
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void blockDeviceOrientationInPortrait() {
        if (getActivity() != null) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroyView();

        super.onDestroyView();
    }

    @Override
    public void showPriorityPermissionEnableAccessScreen(String titleText, String messageText,
                                                         @DrawableRes int imageRes) {
        arrangeTitleForLocationScreen();

        RelativeLayout.LayoutParams messageLayoutParams =
                (RelativeLayout.LayoutParams) message.getLayoutParams();
        // addRule with 0 removes ALIGN_PARENT_BOTTOM, so the message is no longer pinned to the
        // bottom of its parent.
        messageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        arrangeMessageForLocationScreen();

        title.setText(titleText);
        message.setText(messageText);
        image.setImageResource(imageRes);
    }

    @Override
    public void showContactsEnableAccessScreen(String titleText, String messageText) {
        RelativeLayout.LayoutParams titleLayoutParams =
                (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Converts 16 dp to pixels; at density 2.0 this gives 32 px.
        titleLayoutParams.topMargin =
                (int) (16 * getResources().getDisplayMetrics().density);
        // The title sits above the message. With the image's BELOW rule cleared and its top margin
        // zero, the image is placed by its remaining rules.
        titleLayoutParams.addRule(RelativeLayout.ABOVE, message.getId());
        title.setText(titleText);
        arrangeTitleForContactsScreen();

        RelativeLayout.LayoutParams imageLayoutParams =
                (RelativeLayout.LayoutParams) image.getLayoutParams();
        imageLayoutParams.topMargin = 0;
        imageLayoutParams.addRule(RelativeLayout.BELOW, 0);
        image.setImageResource(R.drawable.illustration_enable_access_contacts);

        RelativeLayout.LayoutParams messageLayoutParams =
                (RelativeLayout.LayoutParams) message.getLayoutParams();
        messageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
        arrangeMessageForContactsScreen();

        message.setText(messageText);
        message.setVisibility(View.VISIBLE);

        // Only this screen makes the skip button visible in this class.
        skipButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToastMessage(String text) {
        if(getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public void handleLocationSettingsChangeResponse() {
        // Does nothing when called before onCreate, while presenter is still null.
        if (presenter != null) {
            presenter.handleLocationSettingsChangeResponse();
        }
    }

    private void arrangeTitleForLocationScreen() {
        // Letter spacing is in ems. The extra line spacing is 9 sp turned into pixels, for example
        // 27 px at scaledDensity 3.0, with a multiplier of 1.
        title.setLetterSpacing(0.01f);
        title.setLineSpacing(9.0f * getResources().getDisplayMetrics().scaledDensity, 1.0f);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
    }

    private void arrangeTitleForContactsScreen() {
        // Resets what the location layout set: no extra letter or line spacing, and a 27 sp title
        // instead of 25 sp.
        title.setLetterSpacing(0);
        title.setLineSpacing(0, 1.0f);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 27);
    }

    private void arrangeMessageForLocationScreen() {
        message.setLetterSpacing(0.01f);
        message.setLineSpacing(4.0f * getResources().getDisplayMetrics().scaledDensity, 1.0f);
    }

    private void arrangeMessageForContactsScreen() {
        // The contacts message gets 8 sp of extra line spacing versus 4 sp on the location screen,
        // for example 16 px at scaledDensity 2.0.
        message.setLetterSpacing(0);
        message.setLineSpacing(8.0f * getResources().getDisplayMetrics().scaledDensity, 1.0f);
    }
}
