/*
 * Callback pair for being told when the phone becomes idle or busy with a call.
 */
package com.fenvovel.core.telephony;

public interface TnPhoneStateListener {
    void onPhoneIdle();
    void onPhoneBusy();
}
