/*
 * Collects a feedback report. It shows a question built from an entity's name or a category name,
 * and fills a radio group with answer choices picked by the "feedbackType" intent extra. The
 * submit button is enabled only once an answer is selected and, for answers tagged true, a comment
 * has been typed. Submitting shows a blocking progress dialog, builds a SaveUserFeedbackRequest
 * and sends it on a TnThread, then hands the outcome back to the UI thread through finishRequest.
 * A failure offers a retry that reruns the whole submission, while a success shows a dialog whose
 * dismissal returns RESULT_OK and closes the activity.
 */
package com.fenvovel.scout.module.reportissue

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.StyleSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.fenvovel.app.android.scout4cars.R
import com.fenvovel.core.app.TnThread
import com.fenvovel.core.location.TnLocationManager
import com.fenvovel.entity.vo.Entity
import com.fenvovel.foundation.vo.LatLon
import com.fenvovel.scout.context.ScoutContextHelper
import com.fenvovel.scout.data.store.UserProfileDao
import com.fenvovel.scout.service.ServiceManager
import com.fenvovel.user.vo.FeedbackDetailsPOI
import com.fenvovel.user.vo.FeedbackQuestion
import com.fenvovel.user.vo.FeedbackTopic
import com.fenvovel.user.vo.SaveUserFeedbackRequest
import com.fenvovel.user.vo.UserServiceStatus


class ReportIssueActivity : AppCompatActivity() {

    /**
     * Set by the radio group listener and null until the user picks an answer. toggleButtonState
     * uses it to gate submit, and the success dialog uses it to compute the "userLikedApp" result
     * extra.
     */
    var checkedButton: RadioButton? = null

    /**
     * Read lazily from the intent on first use. Any value other than the CATEGORY_SEARCH and
     * PROFILE_MENU types falls through to the else branches of getValues and getFeedbackTopic.
     */
    private val feedbackType by lazy {
        intent.getIntExtra("feedbackType", FeedbackType.POI_DETAILS.type)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_report_issue)

        findViewById<TextView>(R.id.commonTitleTextView).setText(R.string.report_an_issue)

        // The entity's name is set as the question first; a non-empty categoryName then overwrites
        // it, so the category text wins when both extras are present.
        val entity = intent.getParcelableExtra<Parcelable>("entityKey") as? Entity
        entity?.apply {
            setTextToQuestion(name)
        }

        val categoryName = intent.getStringExtra("categoryName")
        if (!TextUtils.isEmpty(categoryName)) {
            setTextToQuestion(categoryName)
        }
        // If neither extra was supplied, the view keeps its layout text, and it is hidden only
        // when that text is empty.
        val questionView = findViewById<TextView>(R.id.questionView)
        if (questionView.text.isEmpty()) {
            questionView.visibility = View.GONE
        }

        // Submit starts in whatever enabled state the layout declares, because toggleButtonState
        // first runs only after a comment edit or an answer selection.
        findViewById<Button>(R.id.submitButton).setOnClickListener {
            sendFeedbackRequest()
        }


        addRadioButtons()
    }

    private fun setTextToQuestion(text: String?) {
        val fullText = String.format(getString(R.string.poi_feedback_question), text)
        // Everything after the first line break is shown in bold
        val spannable = SpannableStringBuilder(fullText).also {
            it.setSpan(
                StyleSpan(Typeface.BOLD),
                fullText.indexOf('\n'),
                fullText.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        findViewById<TextView>(R.id.questionView).text = spannable
    }

    private fun addRadioButtons() {
        // Gating is rerun after every edit, so clearing the comment disables submit again while a
        // comment-required answer is selected.
        findViewById<EditText>(R.id.feedbackComment).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                toggleButtonState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })

        val radioGroup = findViewById<RadioGroup>(R.id.radioGroup)
        // The tapped button is looked up by the checked id and stored before gating, so
        // toggleButtonState sees the new selection.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            checkedButton = group.findViewById<RadioButton>(checkedId)

            // A tag of true marks an answer that requires a comment
            if (checkedButton?.tag == true) {
                requestComment()
            }

            toggleButtonState()

            // Deferred by 100 ms so the scroll runs after the selection change and any keyboard
            // request have been handled; it scrolls to the ScrollView's own bottom coordinate.
            findViewById<ScrollView>(R.id.feedbackScrollView).postDelayed({
                val feedbackScrollView = findViewById<ScrollView>(R.id.feedbackScrollView)
                feedbackScrollView.smoothScrollTo(0, feedbackScrollView.bottom)
            }, 100L)
        }

        // Each pair holds a string resource id and whether that answer requires a comment. The
        // Boolean is stored as the button's tag, which the listener and toggleButtonState compare
        // with true.
        for ((textRes, hasFocus) in getValues()) {
            val radioButton =
                (layoutInflater.inflate(R.layout.layout_radio_button_report_issue, radioGroup, false) as RadioButton)
                    .apply {
                        setText(textRes)
                        tag = hasFocus

                    }


            radioGroup.addView(radioButton)
        }
    }

    /**
     * The rule for the submit button: with no selection it is disabled; with a tag-true answer and
     * an empty comment it is disabled; in all other cases it is enabled. For example, choosing
     * general_feedback2 with an empty comment disables it, and typing one character enables it.
     */
    fun toggleButtonState() {
        if (checkedButton != null) {
            if (checkedButton?.tag == true && findViewById<EditText>(R.id.feedbackComment).length() <= 0) {
                disableButton()
            } else {
                enableButton()
            }
        } else {
            disableButton()
        }

    }

    private fun disableButton() {
        findViewById<Button>(R.id.submitButton).apply {
            // The half alpha is a visual cue that accompanies the disabled state.
            alpha = 0.5f
            isEnabled = false
        }
    }

    private fun enableButton() {
        findViewById<Button>(R.id.submitButton).apply {
            alpha = 1f
            isEnabled = true
        }

    }

    /**
     * Under PROFILE_MENU, three of the five answers require a comment. In the default set, only
     * the fifth answer does, and no category answer does.
     */
    private fun getValues(): Array<Pair<Int, Boolean>> {
        return when (feedbackType) {
            FeedbackType.CATEGORY_SEARCH.type -> {
                arrayOf(
                    Pair(R.string.category_feedback1, false),
                    Pair(R.string.category_feedback2, false),
                    Pair(R.string.category_feedback3, false)
                )
            }
            FeedbackType.PROFILE_MENU.type -> {
                arrayOf(
                    Pair(R.string.general_feedback1, false),
                    Pair(R.string.general_feedback2, true),
                    Pair(R.string.general_feedback3, true),
                    Pair(R.string.general_feedback4, false),
                    Pair(R.string.general_feedback5, true)
                )
            }
            else -> {
                arrayOf(
                    Pair(R.string.feedback1, false),
                    Pair(R.string.feedback2, false),
                    Pair(R.string.feedback3, false),
                    Pair(R.string.feedback4, false),
                    Pair(R.string.feedback5, true)
                )
            }
        }
    }

    fun sendFeedbackRequest() {
        // The dialog cannot be cancelled, which blocks a second submission while one is in flight.
        // It is dismissed only in finishRequest.
        val progressDialog = ProgressDialog(this)
        progressDialog.setMessage(getString(R.string.submitting_feedback))
        progressDialog.setCancelable(false)
        progressDialog.isIndeterminate = true
        progressDialog.show()

        // The network call runs off the main thread, and the request, including the answer and
        // comment read from the views, is assembled inside the worker.
        TnThread("SEND_FEEDBACK") {
            val userService = ServiceManager.getInstance().userService
            val saveUserFeedbackReq = getSaveUserFeedbackRequest()
            try {
                val response = userService.saveUserFeedback(saveUserFeedbackReq)
                // Only a status code equal to UserServiceStatus.OK counts as success. Any other
                // status, or any exception from building or sending the request, takes the error
                // path.
                if (response.status.statusCode == UserServiceStatus.OK.value()) {
                    finishRequest(progressDialog, false)
                } else {
                    finishRequest(progressDialog, true)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                finishRequest(progressDialog, true)
            }
        }.start()
    }

    private fun finishRequest(progressDialog: ProgressDialog, isError: Boolean) {
        // Posted to the UI thread because the worker calls this method and dialogs must be shown
        // and dismissed there.
        runOnUiThread {
            progressDialog.dismiss()
            if (isError) {
                // Try again calls sendFeedbackRequest afresh, which opens a new progress dialog
                // and rebuilds the request from the current views.
                AlertDialog.Builder(this)
                    .setPositiveButton(R.string.try_again) { _, _ ->
                        sendFeedbackRequest()
                    }
                    .setNegativeButton(R.string.cancel, null)
                    .setMessage(R.string.sending_feedback_error_message)
                    .show()
            } else {
                // The thank-you text is chosen by feedback type; only CATEGORY_SEARCH gets
                // feedback_thank_you.
                if (feedbackType == FeedbackType.CATEGORY_SEARCH.type) {
                    setTextToFeedbackSubmittedDialog(getString(R.string.feedback_thank_you))
                } else {
                    setTextToFeedbackSubmittedDialog(getString(R.string.category_search_feedback_submitted))
                }
            }
        }
    }

    fun setTextToFeedbackSubmittedDialog(message: String) {
        AlertDialog.Builder(this@ReportIssueActivity)
            .setPositiveButton(R.string.ok, null)
            .setMessage(message)
            .setOnDismissListener {
                // This runs on any dismissal of the dialog, not only on the OK button, so the
                // result is set before every finish here.
                setResult(Activity.RESULT_OK, Intent().apply {
                    putExtra(
                        "userLikedApp",
                        checkedButton?.text == getString(R.string.general_feedback1)
                    )
                })
                finish()
            }
            .show()
    }

    private fun getSaveUserFeedbackRequest(): SaveUserFeedbackRequest =
        SaveUserFeedbackRequest().apply {
            // The service context is labelled "SaveUserFeedback", and the token, id and signature
            // come from the same ScoutContextHelper instance.
            context = ScoutContextHelper.getInstance().getServiceContext("SaveUserFeedback")
            secureToken = ScoutContextHelper.getInstance().secureToken
            applicationId = ScoutContextHelper.getInstance().applicationId
            applicationSignature = ScoutContextHelper.getInstance().applicationSignature
            // Each request carries exactly one topic, built from the current feedback type.
            setFeedbackTopics(arrayListOf(getFeedbackTopic()))
            setMobileCarrier(ScoutContextHelper.getInstance().deviceCarrier)
            setContactEmail(UserProfileDao.getInstance()
                .getProfileValue(UserProfileDao.ProfileKeys.user_profile_contact_email))
            setAdditionalInfo(ScoutContextHelper.getInstance().deviceInfo.toString())
        }

    private fun getFeedbackTopic(): FeedbackTopic =
        FeedbackTopic().apply {
            when (feedbackType) {
                FeedbackType.CATEGORY_SEARCH.type -> {
                    setTopic("Category")
                    this.setTitle("Category Feedback")

                }
                FeedbackType.PROFILE_MENU.type -> {
                    setTopic("General")
                    this.setTitle("General Feedback")
                }
                else -> {
                    setTopic("POI")
                    this.setTitle("POI Feedback")
                }
            }
            // The version is fixed at "V3" for every topic.
            setVersion("V3")
            setFeedback(arrayListOf(getUserFeedback()))
            // This is null when no entity extra was passed, for example for category and
            // profile-menu feedback.
            setPoiAdditionalInfo(getFeedbackDetailsPoi())

            // The user location is attached only when a last known location exists; otherwise it
            // is left unset.
            val loc = TnLocationManager.getInstance().lastKnownLocation
            if (loc != null) {
                LatLon().apply {
                    lat = loc.latitude
                    lon = loc.longitude
                    setUserLocation(this)
                }
            }

        }

    private fun getUserFeedback() = FeedbackQuestion().apply {
        // PROFILE_MENU sends a fixed question string. Other types send the displayed question
        // text, including the formatted entity or category name.
        setQuestion(if (feedbackType == FeedbackType.PROFILE_MENU.type) {
            "General questions"
        } else {
            findViewById<TextView>(R.id.questionView).text.toString()
        })
        // The answer is the text of the checked button. Submit can only be enabled after a
        // selection, so a checked id is present when this runs.
        setAnswers(arrayListOf(
            findViewById<RadioButton>(
                findViewById<RadioGroup>(R.id.radioGroup).checkedRadioButtonId
            ).text.toString()
        ))

        // The comment is sent even when empty, as it is for answers that do not require one.
        setComments(findViewById<EditText>(R.id.feedbackComment).text.toString())
    }

    private fun getFeedbackDetailsPoi() =
        (intent.getParcelableExtra<Parcelable>("entityKey") as? Entity)?.let {
            FeedbackDetailsPOI().apply {
                // The first entrance geocode is preferred, and the rooftop geocode is used when
                // the entrance list is null or empty.
                setPoiLocation(if (!it.entranceGeocodes.isNullOrEmpty()) it.entranceGeocodes.first() else it.rooftopGeocode)
                setPoiAddress(it.address)
                setPoiName(it.name)
                setPoiPhone(it.phoneNumber)
                setPoiId(it.entityId)
            }
        }

    /**
     * This is called when a comment-required answer is selected, so the user can type straight
     * away. SHOW_IMPLICIT asks for the keyboard without forcing it.
     */
    private fun requestComment() {
        with(findViewById<EditText>(R.id.feedbackComment)) {
            requestFocus()
            val imm =
                this@ReportIssueActivity.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
        }

    }
}
