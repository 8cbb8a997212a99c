/*
 * Shows a subscription or trial popup. It marks the popup as shown, picks a support phone number
 * from the stored car brand, and then builds styled texts: a title, a message with a tappable dial
 * link, and a terms and privacy agreement line. The main button starts the purchase flow and the
 * second button closes the popup. A completed purchase saves the receipt, resets the dialog
 * counter and the end-subscription state, opens the thanks popup and finishes. The phone number
 * must be set before the texts are built, because the message embeds it and takes a span offset
 * from its length.
 */
package com.fenvovel.receipts.view

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.android.billingclient.api.Purchase
import com.fenvovel.formatCcpaAgreementText
import com.fenvovel.Hyperlink
import com.fenvovel.app.android.scout4cars.R
import com.fenvovel.lahaina.PageManager
import com.fenvovel.receipts.CarBrandModel
import com.fenvovel.receipts.PurchaseListener
import com.fenvovel.receipts.UserReceiptManager
import com.fenvovel.scout.module.BaseFragmentActivity
import com.fenvovel.scout.module.BaseModel
import com.fenvovel.scout.module.rating.ThanksPopupActivity
import com.fenvovel.scout.module.spi.SPIUtil

class SubscriptionPopupActivity : BaseFragmentActivity() {

    /**
     * Default number, kept when the car brand matches neither branch in
     * setPhoneNumberBasedOnCarBrand. It is read both by setMessage and by the dial span's click
     * handler.
     */
    private var subscriptionInfoPhoneNumber = "+1-555-555-0100"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.subscription_main_popup)
        UserReceiptManager.getInstance().subscriptionDialogManager.popupShownOnHS = true
        // This has to run before setTexts. Otherwise the message and the link offset would use the
        // default number even for a LEXUS brand.
        setPhoneNumberBasedOnCarBrand()
        setTexts()

        (findViewById<View>(R.id.scout_logo) as ImageView).visibility = View.GONE
        (findViewById<View>(R.id.main_action_button) as Button).setOnClickListener { doPurchase() }
        (findViewById<View>(R.id.second_action_button) as Button).setOnClickListener { finish() }
    }

    override fun createModel(): BaseModel? {
        return null
    }

    /**
     * The back key is ignored. The popup closes through the second button or after a completed
     * purchase.
     */
    override fun onBackPressed() {}

    override fun onClickDelegate(v: View) {}

    override fun onPostExecuteSuccessful(taskCode: String) {}

    override fun onPreExecute(taskCode: String): Boolean {
        return true
    }

    private fun doPurchase() {
        UserReceiptManager.getInstance().launchPurchaseFlow(this,
                object : PurchaseListener {

                    // Purchase errors are ignored, so the popup stays open and the user can tap
                    // the main button again.
                    override fun onPurchaseReceivedError(errorCode: Int) {
                    }

                    // The receipt is saved and the counters are reset before the thanks popup
                    // opens. This activity then finishes so it does not remain under the thanks
                    // screen.
                    override fun onPurchaseCompleted(purchase: Purchase) {
                        UserReceiptManager.getInstance().saveGoogleReceipt(purchase)
                        UserReceiptManager.getInstance().subscriptionDialogManager.resetCounterForSubscriptionDialog()
                        PageManager.getPageManager().resetEndSubscription()

                        startThanksActivity()
                        finish()
                    }
                })
    }

    private fun startThanksActivity() {
        val intent = Intent(this, ThanksPopupActivity::class.java)
        intent.putExtra("scope_key", "subscription")
        startActivity(intent)
    }

    private fun setTexts() {
        setTitle()
        setMessage()
        formatCcpaText()
        (findViewById<View>(R.id.main_action_button) as Button).text = getString(R.string.sub_main_button_lbl, UserReceiptManager.getInstance().formattedProductPrice)
        val button = findViewById<View>(R.id.second_action_button) as Button
        button.text = getString(R.string.sub_second_button_lbl)
    }

    /**
     * This one span instance is attached to the contact number in setMessage. Tapping it fires an
     * ACTION_DIAL intent, which opens the dialer with the number filled in and does not place the
     * call. The number is read when the span is tapped, not when it is created. updateDrawState
     * keeps the default link styling but removes the underline.
     */
    private val clickableSpan = object : ClickableSpan() {
        override fun onClick(view: View) {
            val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + subscriptionInfoPhoneNumber))
            startActivity(intent)
        }
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }

    /**
     * Compares the stored brand string with the enum constant names. Any other value, including
     * null, leaves the default. The TOYOTA branch assigns the same number as the default.
     */
    private fun setPhoneNumberBasedOnCarBrand() {
        if (UserReceiptManager.getInstance().carBrandModel == CarBrandModel.LEXUS.name) {
            subscriptionInfoPhoneNumber = "+1-555-555-0101"
        } else if (UserReceiptManager.getInstance().carBrandModel == CarBrandModel.TOYOTA.name) {
            subscriptionInfoPhoneNumber = "+1-555-555-0100"
        }
    }

    /**
     * The title comes from hasSubscription, and the second line comes from three cases. If the
     * product expires today, the expires-today text is used. If the period has expired, an
     * existing subscription gets the expired text, and no subscription gets the expired-trial
     * title plus the free-trial body. In every other case the text shows the remaining days.
     */
    private fun setTitle() {
        var subTitle: String

        val subscriptionDialogManager = UserReceiptManager.getInstance().subscriptionDialogManager
        var title = getString(if (subscriptionDialogManager.hasSubscription())
            R.string.sub_renew_title
        else
            R.string.trial_pop_up)

        var remainedDaysText : String

        val expiringToday = UserReceiptManager.getInstance().isProductExpiringToday
        if (expiringToday) {
            remainedDaysText = getString(R.string.sub_expires_today)
        } else if (subscriptionDialogManager.periodExpired()) {
                if (subscriptionDialogManager.hasSubscription()) {
                    remainedDaysText = getString(R.string.sub_body_expired)
                } else {
                    title = getString(R.string.trial_pop_up_for_expired)
                    remainedDaysText = getString(R.string.sub_free_body)
                }
        } else {
            subTitle = getString(R.string.sub_renew_body, UserReceiptManager.getInstance().remainingDaysUntilUserProductExpires)
            remainedDaysText = subTitle
        }
        // The title and the days text are joined with " \n ". The bold span starts at
        // title.length, so the title itself stays normal weight. For example, with a title of
        // length 5, bold covers index 5 to the end: the separator and the days text.
        subTitle = "$title \n $remainedDaysText"

        val spannableSubTitle = SpannableStringBuilder(subTitle)
        spannableSubTitle.setSpan(StyleSpan(Typeface.BOLD), title.length, spannableSubTitle.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        (findViewById<View>(R.id.title_tv) as TextView).setText(spannableSubTitle, TextView.BufferType.SPANNABLE)
    }

    private fun setMessage() {
        // The renew message is shown only when the period has expired and the product is not
        // expiring today. Every other combination shows the standard subscription body.
        var body = if (UserReceiptManager.getInstance().subscriptionDialogManager.periodExpired())
            if (UserReceiptManager.getInstance().isProductExpiringToday)
                getString(R.string.sub_body)
            else
                getString(R.string.sub_renew_message)
        else
            getString(R.string.sub_body)

        val emailBody = SpannableStringBuilder(getString(R.string.sub_online_stager_install))
        emailBody.setSpan(StyleSpan(Typeface.BOLD), 0, emailBody.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        emailBody.setSpan(ForegroundColorSpan(getColor(R.color.brigh_orange)), 0, emailBody.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val contactString = getString(R.string.sub_contact_number, subscriptionInfoPhoneNumber)

        val sb = SpannableStringBuilder(body).append(" ")
                .append(emailBody).append(". \n \n ").append(contactString)

        // The link range covers the last number.length + 1 characters of sb. For example, with the
        // 15-character number and sb.length 100, the range is 84 to 100. It lands on the number
        // only when the formatted contact text ends with it.
        val startContactNumber: Int =  sb.length - subscriptionInfoPhoneNumber.length - 1

        // The click, colour and bold spans all share this range. The click span works only because
        // message_tv is given LinkMovementMethod below.
        sb.setSpan(clickableSpan, startContactNumber,
                sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        sb.setSpan(ForegroundColorSpan(getColor(R.color.brigh_orange)), startContactNumber,
                sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        sb.setSpan(StyleSpan(Typeface.BOLD), startContactNumber,
                sb.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        (findViewById<View>(R.id.message_tv) as TextView).setText(sb, TextView.BufferType.SPANNABLE)

        (findViewById<View>(R.id.message_tv) as TextView).movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Builds two Hyperlink values in the same orange colour, one for the terms of use and one for
     * the privacy policy. It makes the agreement view visible, then hands both links and the base
     * message to formatCcpaAgreementText, which lays them out in that view.
     */
    private fun formatCcpaText() {
        val termsConditionTextPart1 = getString(R.string.terms_of_use)
        val termsConditionLink1 = getColor(R.color.brigh_orange)

        val listener = object : ClickableSpan() {
            override fun onClick(view: View) {
                 // The activity is looked up through BaseFragmentActivity.getActivity instead of
                 // using this, and the result is cast to a nullable Activity.
                 SPIUtil.setTermsAndConditionsForUsRegion(BaseFragmentActivity.getActivity(SubscriptionPopupActivity::class.java) as Activity?, getString(R.string.terms_of_use))
            }
        }

        val hyperlinkTermsConditions = Hyperlink(termsConditionTextPart1,
                termsConditionLink1, listener)

        val cpaTextPart2 = getString(R.string.privacy_policy)
        val cpaLink2 = getColor(R.color.brigh_orange)

        val listener2 = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // This compares two unequal string literals, so the US-region privacy call in the
                // else branch is the one that runs.
                if ("US" == "CA") {
                    SPIUtil.setCCPALinksForCaRegion(BaseFragmentActivity.getActivity(SubscriptionPopupActivity::class.java) as Activity?, getString(R.string.privacy_policy))
                } else {
                    SPIUtil.setCCPALinksForUsRegion(BaseFragmentActivity.getActivity(SubscriptionPopupActivity::class.java) as Activity?, getString(R.string.privacy_policy))
                }
            }
        }
        val hyperlinkSubscription = Hyperlink(cpaTextPart2, cpaLink2, listener2)
        
        val subscribeAgreementView =  findViewById<TextView>(R.id.subscribeAgreementView)
        with(subscribeAgreementView){
            visibility = View.VISIBLE
            formatCcpaAgreementText(this, getString(R.string.ccpa_subscriptions_message_1), hyperlinkTermsConditions, hyperlinkSubscription)
        }
    }

    companion object
}
