/*
 * Applies one of four guidance variants to the lock-screen views and drives the alternating
 * background animation. Each customize method sets the guide text with one phrase in bold, stores
 * the two images shared through guidanceFirstImage and guidanceSecondImage, and shows the first
 * one. The activity must call a customize method before it reads those images and passes them to
 * animateGuidanceScreen. That method fades the image in, swaps it at the end, and calls itself
 * with the pair reversed for as long as the container is visible.
 */
package com.fenvovel.scout.module.screenlock

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView

import com.fenvovel.app.android.scout4cars.R
import com.fenvovel.core.app.TnApplication
import com.fenvovel.lahaina.LahainaUtils
import com.fenvovel.scout.module.spi.SPIDefinitions
import com.fenvovel.scout.module.spi.SPIHUStatusManager
import com.fenvovel.scout.module.spi.SPIUtil

object SPIScreenLockGuidanceUtil {
    /**
     * This is process-wide state held in the object; it stays 0 until a customize method runs and
     * is overwritten by each later one.
     */
    @JvmStatic
    var guidanceFirstImage = 0
        private set

    @JvmStatic
    var guidanceSecondImage = 0
        private set

    /**
     * Each call loads a new fade-in animation. When it ends, the view switches to imageId and
     * recurses with the two arguments swapped. For example, if A is shown and the call is (B, A),
     * A fades in and then B is set; the next call (A, B) fades B in and then sets A, and so on,
     * one switch per second.
     */
    @JvmStatic
    fun animateGuidanceScreen(imageId: Int,
                              nextImage: Int,
                              guidanceBackgroundImage: ImageView,
                              guidanceLockScreenContainer: View,
                              context: Context) {
        val animationIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in)
        animationIn.duration = 1000 // in millisecond

        animationIn.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {
                // Do nothing
            }

            override fun onAnimationEnd(animation: Animation) {
                // remove the animation listener to avoid endless loop
                animationIn.setAnimationListener(null)

                guidanceBackgroundImage.setImageResource(imageId)
                // The loop stops once the container is no longer VISIBLE, which means the view's
                // current image remains shown.
                if (guidanceLockScreenContainer.visibility == View.VISIBLE) {
                    animateGuidanceScreen(nextImage, imageId, guidanceBackgroundImage, guidanceLockScreenContainer, context)
                }
            }
        })

        guidanceBackgroundImage.startAnimation(animationIn)
    }

    @JvmStatic
    fun customizeGuidanceScreenForWaikikiToyota(guidanceBackgroundImage: ImageView,
                                                guidanceTextView: TextView,
                                                infoView: View) {
        val guidanceText = TnApplication.application.resources.getString(R.string.press_apps_toyota_waikiki)
        // The bold target is a literal that must appear in the resource string for the bolding to
        // match.
        boldText(guidanceTextView, guidanceText, "APPS")

        // The first image is stored and shown at once, so the animation starts from it; the second
        // is the image it alternates to.
        guidanceFirstImage = 2131230926
        guidanceSecondImage = 2131230927
        guidanceBackgroundImage.setImageResource(2131230926)
        // The info view is hidden in the Waikiki variants, while the Lahaina variants fill it
        // through customizeGuidanceText.
        infoView.setVisibility(View.GONE)
    }

    @JvmStatic
    fun customizeGuidanceScreenForWaikikiLexus(guidanceBackgroundImage: ImageView,
                                               guidanceTextView: TextView,
                                               infoView: View) {
        val guidanceText = TnApplication.application.resources.getString(R.string.press_menu_lexus_waikiki)
        boldText(guidanceTextView, guidanceText, "MENU")

        guidanceFirstImage = 2131230924
        guidanceSecondImage = 2131230925
        guidanceBackgroundImage.setImageResource(2131230924)
        infoView.setVisibility(View.GONE)
    }

    @JvmStatic
    fun customizeGuidanceScreenForLahainaToyota(guidanceBackgroundImage: ImageView,
                                                guidanceTextView: TextView,
                                                cappInfoTextView: TextView) {
        val guidanceText = TnApplication.application.resources.getString(R.string.press_apps_toyota)
        boldText(guidanceTextView, guidanceText, "APPS")

        guidanceFirstImage = 2131230930
        guidanceSecondImage = 2131230931
        guidanceBackgroundImage.setImageResource(2131230930)
        customizeGuidanceText(cappInfoTextView)
    }

    @JvmStatic
    fun customizeGuidanceScreenForLahainaLexus(guidanceBackgroundImage: ImageView,
                                               guidanceTextView: TextView,
                                               cappInfoTextView: TextView) {
        val guidanceText = TnApplication.application.resources.getString(R.string.press_menu_lexus)
        // This variant bolds a menu path rather than a single word.
        boldText(guidanceTextView, guidanceText, "MENU > APPS")

        guidanceFirstImage = 2131230928
        guidanceSecondImage = 2131230929
        guidanceBackgroundImage.setImageResource(2131230928)
        customizeGuidanceText(cappInfoTextView)
    }

    /**
     * The app name is chosen from what getCappToUse returns for the installed packages. It is
     * formatted into capp_open_info, and the same name is then bolded within the result.
     */
    private fun customizeGuidanceText(textView: TextView) {
        val cappToUse = LahainaUtils.getCappToUse(textView.getContext().getPackageManager())
        val coreAppName: String = when (cappToUse) {
            LahainaUtils.CappToUse.TOYOTA -> textView.getContext().getString(2131821838)
            LahainaUtils.CappToUse.LEXUS -> textView.getContext().getString(2131821172)
            LahainaUtils.CappToUse.NONE -> ""
        }

        val cappInfo = String.format(textView.getContext().getString(R.string.capp_open_info), coreAppName)
        boldText(textView, cappInfo, coreAppName)
    }

    /**
     * getWordStartEndIndexes returns an entry whose key and value are passed as the start and end
     * of the bold range.
     */
    private fun boldText(textView: TextView, text: String, textToBold: String) {
        val spEntry = SPIUtil.getWordStartEndIndexes(text, textToBold)
        SPIUtil.setTextWithBold(textView, text, spEntry.key, spEntry.value)
    }

    @JvmStatic
    fun isWaikikiHU(): Boolean {
        // This returns true for any production code other than Lahaina, so every other head unit
        // type gets the Waikiki variants.
        return SPIDefinitions.ProductionCode.Lahaina != SPIHUStatusManager.getInstance().getProductionCode()
    }
}
