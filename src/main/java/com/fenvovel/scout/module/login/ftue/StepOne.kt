package com.fenvovel.scout.module.login.ftue

/**
 * First ViewPager step for different car manufacturers
 * @param isToyota - true if the user drives a Toyota car
 */
class StepOne(isToyota: Boolean) : HelpToPairPagerSteps(
        2131821744,
        if (isToyota) 2131232164 else 2131232163,
        2131821477
)
