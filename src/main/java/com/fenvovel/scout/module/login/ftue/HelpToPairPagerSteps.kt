package com.fenvovel.scout.module.login.ftue

/**
 * Data container class for the different steps in HelpToPairActivity ViewPager
 * @constructor Do not use, only subclasses of this class
 */
sealed class HelpToPairPagerSteps(
        val titleResId: Int,
        val assetResId: Int,
        val descriptionResId: Int
)
