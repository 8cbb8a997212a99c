/*
 * Supplies the tutorial pager with one page per step. Each page inflates the same layout and fills
 * its title, image and description from the step's resource ids. The description passes through
 * formatSpan so paragraph breaks render tighter. Since instantiateItem returns the page view
 * itself, isViewFromObject is an identity check.
 */
package com.fenvovel.scout.module.login.ftue

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import com.fenvovel.app.android.scout4cars.R
import com.fenvovel.lahaina.LahainaUtils
import java.util.regex.Pattern

/**
 * Adapter for [HelpToPairActivity] ViewPager
 */
class HelpToPairPagerAdapter(private val context: Context) : PagerAdapter() {

    /**
     * The Toyota check runs once, when the adapter is built, so the first step's image is fixed
     * for the adapter's lifetime.
     */
    private val steps = listOf(
            StepOne(LahainaUtils.isUserDrivingAToyotaCar()),
            StepTwo()
    )

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val inflater = LayoutInflater.from(context)
        // Inflated without attaching, then added explicitly below so the pager owns the view.
        val layout = inflater.inflate(2131493250, collection, false) as ViewGroup

        val tutorialTitle: TextView = layout.findViewById(R.id.tutorial_title)
        // The position must be below steps.size, which getCount guarantees to the pager.
        val helpToPairPagerStep = steps[position]
        tutorialTitle.text = context.resources.getText(helpToPairPagerStep.titleResId)

        val imageView = layout.findViewById<ImageView>(R.id.help_to_pair_image)
        imageView.setImageResource(helpToPairPagerStep.assetResId)

        val description = layout.findViewById<TextView>(R.id.pair_description)
        description.text = formatSpan(context.resources.getText(helpToPairPagerStep.descriptionResId))

        collection.addView(layout)
        return layout
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        // Removes the view that instantiateItem added and returned.
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        return steps.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    // This is a workaround to get the new line implemented with a smaller size.
    private fun formatSpan(text: CharSequence): Spannable {
        // Gives the second newline of each "\n\n" a zero text size, collapsing the blank line. For
        // "A\n\nB", the match runs from 1 to 3, so the span covers index 2 to 3. Matches do not
        // overlap, so four newlines produce two spans.
        val spannable = SpannableString(text)

        val pattern = Pattern.compile("\n\n")
        val m = pattern.matcher(text)
        while (m.find()) {
            spannable.setSpan(AbsoluteSizeSpan(0), m.start() + 1, m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        return spannable
    }
}
