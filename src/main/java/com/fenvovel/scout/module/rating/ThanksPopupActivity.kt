/*
 * Shows a short thank-you popup that closes itself after 2500 ms or when clicked. onCreate sets
 * the message for a "scope_key" of "subscription" or "feedback". Any other or missing value keeps
 * the layout's default text.
 */
package com.fenvovel.scout.module.rating

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import butterknife.ButterKnife
import com.fenvovel.app.android.scout4cars.R

class ThanksPopupActivity : Activity() {

    companion object {
    }

    private var messageDismissed: Boolean = false


    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        ButterKnife.bind(this)
        setContentView(2131493166)


        if (intent != null && intent.hasExtra("scope_key")) {
            val scopeKey: String? = intent.getStringExtra("scope_key")
            if ("subscription" == scopeKey) {
                val tv: TextView? = findViewById(R.id.message_tv) as TextView?
                tv?.setText(getString(2131821540))

            } else if ("feedback" == scopeKey) {
                val tv: TextView? = findViewById(R.id.message_tv) as TextView?
                tv?.setText(getString(2131820650))
            }
        }

        // The delayed finish checks messageDismissed, so a popup already closed by messageClicked
        // is not finished a second time.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            if (!messageDismissed) {
                finish()
            }

        }, 2500)


    }

    /**
     *
     * @param view press anywhere to exit activity.
     */
    fun messageClicked(view: View?) {
        messageDismissed = true
        finish()
    }


}
