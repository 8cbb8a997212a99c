package com.fenvovel.scout.module.nav.navguidance;

import com.fenvovel.scout.module.nav.navguidance.event.NavGuidanceEvent;

/**
 * Receives every event passed to NavGuidanceDelegate.broadcastEvent while the delegate is started.
 */
interface NavGuidanceListener
{
	/**
	 * to listen the specified guidance listener.
	 * 
	 * @param event
	 *            the guidance event.
	 */
	void broadcastGuidance(NavGuidanceEvent event);
}
