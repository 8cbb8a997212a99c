/*
 * Second tutorial page, supplying fixed title, image and description resources.
 */
package com.fenvovel.scout.module.login.ftue

class StepTwo : HelpToPairPagerSteps(
        2131821745,
        2131232165,
        2131821389
)
