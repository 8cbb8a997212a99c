/*
 * Builds a settings row whose first line is a fixed title and whose second line describes the
 * user's subscription or product status. onCreateView chooses one of six status texts. It first
 * checks whether the subscription dialog manager reports a subscription, then checks in order
 * whether the product expires today, whether the period has expired, or otherwise shows the days
 * remaining. The text color is chosen by a separate check before the text is set. The click
 * handler does nothing, and the long-click handler consumes the event.
 */
package com.fenvovel.scout.module.preference

import android.content.Context
import android.preference.Preference
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fenvovel.app.android.scout4cars.R
import com.fenvovel.receipts.UserReceiptManager

class SubscriptionPreference : Preference, View.OnLongClickListener, View.OnClickListener {

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    /**
     * Only this constructor sets the layout. The constructors that take attributes leave the
     * layout to the superclass.
     */
    constructor(context: Context) : super(context) {
        layoutResource = 2131493170
    }

    override fun onClick(v: View?) {
    }

    override fun onLongClick(v: View?): Boolean {
        return true
    }

    override fun onCreateView(parent: ViewGroup?): View {
        val view = super.onCreateView(parent)

        // The layout must contain both ids, because these variables are non-null and a missing
        // view fails here.
        val titleView: TextView = view.findViewById(R.id.first_line_tv)
        val contentView: TextView = view.findViewById(R.id.second_line_tv)

        val subscriptionDialogManager = UserReceiptManager.getInstance().subscriptionDialogManager
        titleView.text = context.getString(2131821925)

        val contentBuilder = StringBuilder()
        if (subscriptionDialogManager.hasSubscription()) {

            // Expiring-today is tested before periodExpired, so when both are true the
            // expiring-today text is shown.
            if (UserReceiptManager.getInstance().isProductExpiringToday) {
                contentBuilder.append(context.getString(2131820607))
                        .append(" ").append(context.getString(2131820960))

            } else if (subscriptionDialogManager.periodExpired()) {
                contentBuilder.append(context.getString(2131821751))
                        .append(" ").append(context.getString(2131820954))
            } else {
                contentBuilder.append(context.getString(2131820607))
                        .append(" ").append(context.getString(2131820958, UserReceiptManager.getInstance().remainingDaysUntilUserProductExpires))
            }
        } else {

            if (UserReceiptManager.getInstance().isProductExpiringToday) {
                contentBuilder.append(context.getString(2131821864))
            } else if (subscriptionDialogManager.periodExpired()) {
                contentBuilder.append(context.getString(2131821858))
            } else {
                contentBuilder.append(context.getString(2131821859, UserReceiptManager.getInstance().remainingDaysUntilUserProductExpires))
            }
        }

        // When the product is expired or expires today, this color is used regardless of the
        // subscription branch above.
        if (subscriptionDialogManager.periodExpired() || UserReceiptManager.getInstance().isProductExpiringToday) {
            contentView.setTextColor(context.getColor(2131099699))
        } else {
            if (UserReceiptManager.getInstance().hasGoogleSubscription()) {
                // Only a Google subscription with more than 45 days left gets the other color. For
                // example, 46 days takes the first color and 45 days falls through to the expired
                // color.
                if (UserReceiptManager.getInstance().remainingDaysUntilUserProductExpires > 45) {
                    contentView.setTextColor(context.getColor(2131099698))
                } else {
                    contentView.setTextColor(context.getColor(2131099699))
                }
            } else {
                contentView.setTextColor(context.getColor(2131099699))
            }
        }

        contentView.text = contentBuilder.toString()
        return view
    }
}
