package uie.renretor.app;

import java.util.Map;

/**
 * Source of the applications a projection service offers, queried through
 * {@link UMAApplicationManager}. Discovery answers through the listener and returns a request id
 * that cancelRequest takes.
 */
public interface UMAAppCatalogAdapter {
	int startApplicationDiscovery(Map<String, String> properties, UMAApplicationManager.DiscoveryListener listener);

	int cancelRequest(int requestId);
}
