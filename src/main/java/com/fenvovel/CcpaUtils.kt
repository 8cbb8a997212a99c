/*
 * Links phrases inside plain text on a TextView: each Hyperlink's phrase is found by a
 * case-insensitive search, then underlined, coloured and made clickable.
 */
package com.fenvovel

import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.widget.TextView

fun formatCcpaAgreementText(textView: TextView, textToFormat: String, vararg hyperlinks: Hyperlink) {
    val spannable = SpannableString(textToFormat)
    hyperlinks.forEach {
        // Only the first match is linked; in "Read our Privacy Policy", "privacy policy" starts at
        // 9, so spans run from 9 up to 23, end excluded.
        val spanStart = spannable.indexOf(it.text, 0, true)
        if (spanStart < 0) return@forEach
        val spanEnd = spanStart + it.text.length
        spannable.apply {
            setSpan(UnderlineSpan(), spanStart, spanEnd, 0)
            setSpan(it.action, spanStart, spanEnd, 0)
            setSpan(ForegroundColorSpan(it.color), spanStart, spanEnd, 0)
        }
    }
    // Without LinkMovementMethod the TextView would not send taps to ClickableSpan.
    textView.movementMethod = LinkMovementMethod.getInstance()
    textView.text = spannable
}
