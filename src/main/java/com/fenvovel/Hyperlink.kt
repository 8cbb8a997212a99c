/*
 * Holds one phrase to link, its colour and click action.
 */
package com.fenvovel

import android.text.style.ClickableSpan
import androidx.annotation.ColorInt

data class Hyperlink(
    val text: String,
    @ColorInt val color: Int,
    val action: ClickableSpan
)
