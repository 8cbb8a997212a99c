/*
 * Shows a screen of step-by-step instructions for connecting to the car, inflating one layout in
 * onCreate and filling it in again on every onResume. The fill starts with the close button and
 * step one, where the last word of the advice text becomes a link to a pairing help screen. It
 * then branches on the head unit check: one branch (customizeLayoutFor17CY) shows steps one to
 * three plus a tappable action line that opens the companion app or its store page. The other
 * branch (customizeLayoutFor15CY) hides step two and the action line and shows brand-specific step
 * three resources. Each step container holds children with the same image and text ids, so every
 * lookup goes through the outer step id first.
 */
package com.fenvovel.scout.module.dashboard

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import com.fenvovel.app.android.scout4cars.R
import com.fenvovel.lahaina.LahainaUtils
import com.fenvovel.scout.module.BaseFragmentActivity
import com.fenvovel.scout.module.BaseModel
import com.fenvovel.scout.module.login.ftue.HelpToPairActivity
import com.fenvovel.scout.module.screenlock.SPIScreenLockGuidanceUtil
import com.fenvovel.scout.module.spi.SPIUtil
import org.slf4j.LoggerFactory

/** CarConnectTutorialActivity displays detailed steps on how to connect to the car */
class CarConnectTutorialActivity : BaseFragmentActivity() {

    /** on create method */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every findViewById in this class depends on this layout, so it must be set before
        // onResume runs initialiseLayouts.
        setContentView(R.layout.connect_tutorial_layout)
    }

    override fun createModel(): BaseModel? {
        // This screen builds no model.
        return null
    }

    /** initialise layouts */
    override fun onResume() {
        super.onResume()

        // Rebuilding on every resume, not once in onCreate, re-runs the companion app and car
        // brand checks, for example after the user comes back from the store page.
        initialiseLayouts()
    }

    private fun initialiseLayouts() {
        val gotitButton = findViewById<Button>(R.id.got_it_button_tutorial)
        // The got-it button simply closes this screen.
        gotitButton.setOnClickListener { finish() }

        // Step one is filled before the branch because both layouts show it unchanged.
        setResourcesForFirstStepTutorial()

        // show different layouts for Wakiki and 17CY
        val isWaikiki = SPIScreenLockGuidanceUtil.isWaikikiHU()
        logger.debug("CarConnectTutorialActivity isWaikiki: $isWaikiki")
        // A true head unit check selects the 15CY layout; anything else gets the 17CY one.
        if (isWaikiki) {
            customizeLayoutFor15CY()
        } else {
            customizeLayoutFor17CY()
        }
    }

    private fun customizeLayoutFor17CY() {
        val headUnitLayout = findViewById<RelativeLayout>(R.id.tutorialTitleLayout)
        // With height 0, the parent LinearLayout sizes these two views by weight, here 0.5 to 2,
        // so the title gets one part to the steps' four.
        headUnitLayout.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.5f)

        val bottomTextView = findViewById<ScrollView>(R.id.tutorialStepsLayout)
        bottomTextView.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 2f)

        val actionRequiredForCompanionAppTextView =
            findViewById<TextView>(R.id.action_required_for_companion_app_text_view)
        // Shown here because the 15CY branch sets this line and step two to GONE.
        actionRequiredForCompanionAppTextView.visibility = View.VISIBLE

        val secondStepForCompanionAppLayout = findViewById<View>(R.id.step_2_for_companion_app_layout)
        secondStepForCompanionAppLayout.visibility = View.VISIBLE

        val cappToUse = LahainaUtils.getCappToUse(packageManager)
        // Any value other than NONE counts as installed; only LEXUS selects the Lexus resources,
        // and every other installed value gets the Toyota ones.
        val isCompanionAppInstalled = cappToUse != LahainaUtils.CappToUse.NONE
        logger.debug("CarConnectTutorialActivity isCompanionAppInstalled: $isCompanionAppInstalled")

        if (isCompanionAppInstalled) {
            setResourcesForCompanionAppNotConnected(isLexus = cappToUse == LahainaUtils.CappToUse.LEXUS)
        } else {
            setResourcesForCompanionAppNotInstalled()
        }

        // Must run after the action line's text is set above, because it reads that text to build
        // the clickable span.
        handleClickOnActionRequiredForCompanionApp(isCompanionAppInstalled)

        val thirdStepForCompanionAppLayout = findViewById<View>(R.id.step_3_for_companion_app_layout)
        thirdStepForCompanionAppLayout
            .findViewById<ImageView>(R.id.connect_tutorial_step_image_view)
            .setImageResource(R.drawable.ic_toyota_app_logo)

        // If neither brand check is true, the step three text keeps whatever the layout defines.
        if (LahainaUtils.isUserDrivingAToyotaCar()) {
            findViewById<View>(R.id.step_3_for_companion_app_layout)
                .findViewById<TextView>(R.id.connect_tutorial_step_text_view)
                .setText(R.string.connect_tutorial_third_step_text_view_for_third_party_car)
        } else if (LahainaUtils.isUserDrivingALexusCar()) {
            findViewById<View>(R.id.step_3_for_companion_app_layout)
                .findViewById<TextView>(R.id.connect_tutorial_step_text_view)
                .setText(R.string.connect_tutorial_third_step_text_view_for_third_party_car_lexus)
        }
    }

    private fun customizeLayoutFor15CY() {
        val headUnitLayout = findViewById<RelativeLayout>(R.id.tutorialTitleLayout)
        headUnitLayout.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 0.75f)

        val bottomTextView = findViewById<ScrollView>(R.id.tutorialStepsLayout)
        bottomTextView.layoutParams =
            LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.75f)

        val actionRequiredForCompanionAppTextView =
            findViewById<TextView>(R.id.action_required_for_companion_app_text_view)
        actionRequiredForCompanionAppTextView.visibility = View.GONE

        val secondStepForCompanionAppLayout = findViewById<View>(R.id.step_2_for_companion_app_layout)
        // With step two and the action line gone, only steps one and three remain visible.
        secondStepForCompanionAppLayout.visibility = View.GONE

        // make resources 15cy specific, don't show link
        var nextStepImage = R.drawable.ic_toyota_app_logo
        var nextStepText = R.string.connect_tutorial_third_step_text_view_15cy_for_toyota
        // The Toyota image and text stay in place unless the Lexus check is true, in which case
        // both are swapped together.
        if (LahainaUtils.isUserDrivingALexusCar()) {
            nextStepImage = R.drawable.ic_lexus_app_logo
            nextStepText = R.string.connect_tutorial_third_step_text_view_15cy_for_lexus
        }

        val thirdStepForCompanionAppLayout = findViewById<View>(R.id.step_3_for_companion_app_layout)
        thirdStepForCompanionAppLayout
            .findViewById<ImageView>(R.id.connect_tutorial_step_image_view)
            .setImageResource(nextStepImage)
        findViewById<View>(R.id.step_3_for_companion_app_layout)
            .findViewById<TextView>(R.id.connect_tutorial_step_text_view)
            .setText(nextStepText)
    }

    private fun setResourcesForFirstStepTutorial() {
        val firstStepForCompanionAppLayout = findViewById<View>(R.id.step_1_for_companion_app_layout)
        firstStepForCompanionAppLayout
            .findViewById<ImageView>(R.id.connect_tutorial_step_image_view)
            .setImageResource(R.drawable.ic_connect_tutorial_for_step_1)

        // The link spans run from the character after the last space up to, but not including, the
        // final character. For example, in "Need help? Tap here." (length 20) the last space is at
        // 14, so the spans cover 15 to 19, which is "here" without the period. If the text has no
        // space, lastIndexOf returns -1 and the spans start at 0.
        val text = getText(R.string.bluetooth_connection_advice)
        val firstStepForCompanionAppTextView =
            findViewById<View>(R.id.step_1_for_companion_app_layout)
                .findViewById<TextView>(R.id.connect_tutorial_step_text_view)
        // BufferType.SPANNABLE is what lets the text be read back below as a Spannable and have
        // spans added in place; without it the cast would fail.
        firstStepForCompanionAppTextView.setText(text, TextView.BufferType.SPANNABLE)
        val secondStartPos = text.lastIndexOf(" ")

        // Get the text added to TextView
        val textStepOne =
            findViewById<View>(R.id.step_1_for_companion_app_layout)
                .findViewById<TextView>(R.id.connect_tutorial_step_text_view)

        // Spans set on this object change the view's displayed text directly, so it does not need
        // to be assigned back.
        val spanText = textStepOne.text as Spannable
        val clickableSpan =
            object : ClickableSpan() {
                override fun onClick(textView: View) {
                    // Tapping the linked word opens the pairing help screen on top of this one.
                    val intent = Intent(this@CarConnectTutorialActivity, HelpToPairActivity::class.java)
                    startActivity(intent)
                }
            }
        spanText.setSpan(
            UnderlineSpan(),
            secondStartPos + 1,
            text.length - 1,
            0
        )
        spanText.setSpan(
            BackgroundColorSpan(getColor(R.color.search_bar)),
            secondStartPos + 1,
            text.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanText.setSpan(
            clickableSpan,
            secondStartPos + 1,
            text.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanText.setSpan(
            ForegroundColorSpan(getColor(R.color.blue_45)),
            secondStartPos + 1,
            text.length - 1,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Without LinkMovementMethod the view ignores taps on ClickableSpan, and the link would
        // not respond.
        textStepOne.movementMethod = LinkMovementMethod.getInstance()
    }

    private fun setResourcesForCompanionAppNotConnected(isLexus: Boolean) {
        // isLexus comes from the installed app type, whereas the not-installed path below decides
        // the brand from the car instead.
        val stepTwoImageRes =
            if (isLexus) R.drawable.ic_connect_tutorial_for_step_3_lexus_car
            else R.drawable.ic_connect_tutorial_for_step_2
        val stepTwoTitleRes =
            if (isLexus) R.string.connect_tutorial_second_step_title_for_lexus_car
            else R.string.connect_tutorial_second_step_title_for_toyota_car
        val stepTwoTextRes =
            if (isLexus) R.string.action_required_for_companion_app_for_lexus_car
            else R.string.action_required_for_companion_app_for_toyota_car

        val secondStepForCompanionAppLayout = findViewById<View>(R.id.step_2_for_companion_app_layout)
        secondStepForCompanionAppLayout
            .findViewById<ImageView>(R.id.connect_tutorial_step_image_view)
            .setImageResource(stepTwoImageRes)

        val secondStepForCompanionAppLayoutTitle =
            findViewById<View>(R.id.step_2_for_companion_app_layout)
                .findViewById<TextView>(R.id.connect_tutorial_step_text_view)
        secondStepForCompanionAppLayoutTitle.text = getText(stepTwoTitleRes)

        val actionRequiredForCompanionAppTextView =
            findViewById<TextView>(R.id.action_required_for_companion_app_text_view)
        // The brand-specific phrase is inserted into the not-connected template, so the final line
        // reads as one sentence.
        actionRequiredForCompanionAppTextView.text =
            getString(
                R.string.action_required_for_companion_app_not_connected_to_car,
                getString(stepTwoTextRes)
            )
    }

    private fun setResourcesForCompanionAppNotInstalled() {
        // Toyota resources are the defaults, replaced as a set only when the Lexus check is true.
        var stepTwoImageRes = R.drawable.ic_connect_tutorial_for_step_2
        var stepTwoTitleRes = R.string.connect_tutorial_second_step_title_for_toyota_car_not_installed
        var stepTwoTextRes = R.string.action_required_for_companion_app_for_toyota_car
        if (LahainaUtils.isUserDrivingALexusCar()) {
            stepTwoImageRes = R.drawable.ic_connect_tutorial_for_step_3_lexus_car
            stepTwoTitleRes = R.string.connect_tutorial_second_step_title_for_lexus_car_not_installed
            stepTwoTextRes = R.string.action_required_for_companion_app_for_lexus_car
        }

        val secondStepForCompanionAppLayout = findViewById<View>(R.id.step_2_for_companion_app_layout)
        secondStepForCompanionAppLayout
            .findViewById<ImageView>(R.id.connect_tutorial_step_image_view)
            .setImageResource(stepTwoImageRes)

        val secondStepForCompanionAppLayoutTitle =
            findViewById<View>(R.id.step_2_for_companion_app_layout)
                .findViewById<TextView>(R.id.connect_tutorial_step_text_view)
        secondStepForCompanionAppLayoutTitle.text = getText(stepTwoTitleRes)

        val actionRequiredForCompanionAppTextView =
            findViewById<TextView>(R.id.action_required_for_companion_app_text_view)
        actionRequiredForCompanionAppTextView.text =
            getString(
                R.string.action_required_for_companion_app_not_installed,
                getString(stepTwoTextRes)
            )
    }

    private fun handleClickOnActionRequiredForCompanionApp(isCompanionAppInstalled: Boolean) {
        // Reads the text the not-connected or not-installed setter just wrote, so the order of
        // calls in customizeLayoutFor17CY matters.
        val text = findViewById<TextView>(R.id.action_required_for_companion_app_text_view).text.toString()
        val outlinedStr =
            SPIUtil.getTextWithUnderline(
                text,
                0,
                findViewById<TextView>(R.id.action_required_for_companion_app_text_view).text.length
            )

        // Every span below covers the whole text, from 0 to its length, so the entire action line
        // is tappable.
        val clickableSpan =
            object : ClickableSpan() {
                override fun onClick(textView: View) {
                    // The installed flag is captured when the span is built, so a change only
                    // takes effect after the next onResume rebuilds it.
                    if (isCompanionAppInstalled) {
                        LahainaUtils.openCompanionApp(this@CarConnectTutorialActivity)
                    } else {
                        LahainaUtils.sendUserToGooglePlayStoreCompanionAppPage(this@CarConnectTutorialActivity)
                    }
                }
            }

        val spanText = outlinedStr
        // The view still holds the plain text at this point, so its length matches the string the
        // spans are added to.
        spanText.setSpan(
            BackgroundColorSpan(getColor(R.color.search_bar)),
            0,
            findViewById<TextView>(R.id.action_required_for_companion_app_text_view).text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanText.setSpan(
            clickableSpan,
            0,
            findViewById<TextView>(R.id.action_required_for_companion_app_text_view).text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanText.setSpan(
            ForegroundColorSpan(getColor(R.color.blue_45)),
            0,
            findViewById<TextView>(R.id.action_required_for_companion_app_text_view).text.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Set before the new text so taps on the clickable span are handled once it is shown.
        findViewById<TextView>(R.id.action_required_for_companion_app_text_view).movementMethod =
            LinkMovementMethod.getInstance()

        // Assigning the styled text last replaces the plain text with the underlined, coloured,
        // clickable version.
        findViewById<TextView>(R.id.action_required_for_companion_app_text_view).text = spanText
    }

    /** onClickDelegate function */
    override fun onClickDelegate(view: View) {
    }

    /** onPreExecute function */
    override fun onPreExecute(actionName: String): Boolean {
        // Returns false for every action name; this screen runs no actions.
        return false
    }

    /** onPostExecuteSuccessful function */
    override fun onPostExecuteSuccessful(actionName: String) {
    }

    companion object {
        /**
         * All logs here use the shared "SCOUT/APP" tag, and the !! asserts the factory returned a
         * logger.
         */
        private val logger = LoggerFactory.getLogger("SCOUT/APP")!!
    }
}
