/*
 * Callback fired by SecretKeyTrigger each time the full touch sequence is matched.
 */
package com.fenvovel.scout.util;

public interface SecretKeyTriggerListener {
	void onSecretKeyTriggered();
}
