/*
 * Screen where the user types written feedback. Sending non-empty text, cancelling or pressing
 * back each logs a NEGATIVE user-feedback entry through TnLogshedLog and finishes with RESULT_OK.
 * A text watcher updates the message line, its colours and the cancel button as the user types.
 * The keyboard's Done action goes to the same send handler.
 */
package com.fenvovel.scout.module.rating;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.scout.log.LogshedConstants;
import com.fenvovel.scout.log.TnLogshedLog;

public class FeedBackActivity extends Activity {

    /**
     * Shows the status or error message; its colour changes together with the divider.
     */
    private TextView infoText;
    private EditText feedbackET;
    private View divider;
    /**
     * Visible only while the feedback field is empty.
     */
    private ImageView cancelFeedbackButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492893);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        infoText = (TextView) findViewById(R.id.info_text);
        divider = findViewById(R.id.edit_text_divider);

        feedbackET = (EditText) findViewById(R.id.feedback_ET);

        // A plain-text raw input type without the multi-line flag makes the keyboard offer Done
        // instead of a newline, and setMaxLines caps the visible height at five lines.
        feedbackET.setImeOptions(EditorInfo.IME_ACTION_DONE);
        feedbackET.setMaxLines(5);
        feedbackET.setRawInputType(InputType.TYPE_CLASS_TEXT);

        cancelFeedbackButton = (ImageView) findViewById(R.id.cancel_button);

        feedbackET.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // At exactly 300 characters only the message changes, so the button and colours
                // keep their previous state. Any other length clears the message.
                if (s.length() == 300) {
                    infoText.setText(getResources().getString(2131821235));
                } else {
                    if (TextUtils.isEmpty(s)) {
                        cancelFeedbackButton.setVisibility(View.VISIBLE);
                    } else {
                        cancelFeedbackButton.setVisibility(View.GONE);
                    }

                    infoText.setText("");
                    // Resets the colours that sendFeedBackClicked sets on empty input.
                    divider.setBackgroundColor(getResources().getColor(2131099950));
                    infoText.setTextColor(getResources().getColor(2131099950));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        feedbackET.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only Done sends. Returning false leaves the event unconsumed, so the framework's
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    sendFeedBackClicked(v);
                }
                return false;
            }
        });
    }

    /**
     * Every exit path returns RESULT_OK with an empty intent, so the caller cannot tell from the
     * result whether feedback was sent or cancelled.
     */
    private void feedbackActivityFinished() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back is logged like cancel, as NEGATIVE with empty text.
        TnLogshedLog.processUserFeedbackLog(LogshedConstants.UserFeedbackType.NEGATIVE, "");
        feedbackActivityFinished();
    }

    public void sendFeedBackClicked(View v) {
        //Log feedback

        String feedbackMsg = feedbackET.getText().toString();

        // Empty text shows an error and keeps the screen open without logging. Text that is only
        // whitespace is not empty here and is sent.
        if (TextUtils.isEmpty(feedbackMsg)) {
            divider.setBackgroundColor(getResources().getColor(2131099699));
            infoText.setTextColor(getResources().getColor(2131099699));
            infoText.setText(getResources().getString(2131821455));
            return;
        }
        TnLogshedLog.processUserFeedbackLog(LogshedConstants.UserFeedbackType.NEGATIVE, feedbackMsg);
        feedbackActivityFinished();
    }

    public void cancelClicked(View v) {
        TnLogshedLog.processUserFeedbackLog(LogshedConstants.UserFeedbackType.NEGATIVE, "");
        feedbackActivityFinished();
    }
}
