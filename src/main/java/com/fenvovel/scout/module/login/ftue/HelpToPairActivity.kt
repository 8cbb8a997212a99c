/*
 * Shows a paged pairing tutorial with dot indicators and a single button that advances the pages.
 * The page-change listener keeps currentPosition current and relabels the button on the last page.
 * goNext and Back both read currentPosition to step forward, step backward or close the screen. On
 * every resume, a head unit connected through the app or by Bluetooth triggers onCarConnected.
 * That closes the tutorial only when the launching intent asked for it.
 */
package com.fenvovel.scout.module.login.ftue

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.fenvovel.app.android.scout4cars.R
import com.fenvovel.lahaina.HUBluetoothConnectionHelper
import com.fenvovel.lahaina.LahainaUtils
import org.slf4j.Logger
import org.slf4j.LoggerFactory

class HelpToPairActivity : AbstractCarConnectionDetectActivity() {

    private lateinit var viewPager: ViewPager
    /**
     * Starts at 0 and changes only in onPageSelected, so the goNext and Back handlers depend on
     * the listener having run.
     */
    private var currentPosition: Int = 0
    private lateinit var viewPagerAdapter: HelpToPairPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492894)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        viewPager = findViewById(R.id.viewpager)
        viewPagerAdapter = HelpToPairPagerAdapter(this)
        viewPager.adapter = viewPagerAdapter

        val tabLayout = findViewById<TabLayout>(R.id.tabDots)
        tabLayout.setupWithViewPager(viewPager, true)

        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                logger.debug("OnPageSelected called with position {}", position)
                currentPosition = position

                val lastIndex = viewPagerAdapter.count - 1

                val goToNextPage = findViewById<Button>(R.id.go_to_next_page_button)

                // With two steps, lastIndex is 1: page 1 gets the finishing label and page 0 gets
                // the next-page label.
                if (currentPosition == lastIndex) {
                    goToNextPage.text = resources.getString(2131820877)
                } else {
                    goToNextPage.text = resources.getString(2131821335)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
    }

    /**
     * The View parameter matches the signature Android requires for XML onClick handlers.
     */
    @Suppress("UNUSED_PARAMETER")
    fun goNext(view: View) {
        val lastIndex = viewPagerAdapter.count - 1

        // From page 0 this moves to page 1. From page 1, the last page, it closes the tutorial.
        if (currentPosition == lastIndex) {
            finish()
        } else {
            viewPager.setCurrentItem(currentPosition + 1)
        }
    }

    override fun onBackPressed() {
        handleBackButton()
    }


    private fun handleBackButton() {
        // Back walks the pages in reverse and closes the tutorial only from the first page.
        if (currentPosition == 0) {
            finish()
        } else {
            viewPager.setCurrentItem(currentPosition - 1)
        }
    }

    override fun onResume() {
        super.onResume()
        // Either the app-level connection or a Bluetooth link counts as the car being connected.
        if (LahainaUtils.isHUConnected() || HUBluetoothConnectionHelper.isHuConnectedViaBt) {
            onCarConnected()
        }
    }

    override fun onCarConnected() {
        logger.debug("HU connected, finish How to Pair tutorial activity: ")
        if (shouldScreenBeDismissed()) {
            finish()
        }
    }

    /**
     * A null intent or a missing extra gives false, so the tutorial stays open.
     */
    private fun shouldScreenBeDismissed(): Boolean = intent?.getBooleanExtra("SHOULD_CLOSE_SCREEN_WHEN_HU_CONNECTED", false) ?: false

    companion object {
        private val logger: Logger = LoggerFactory.getLogger("SCOUT/FTUE")
    }

}
