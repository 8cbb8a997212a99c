package uie.renretor.app;

import java.security.InvalidParameterException;
import java.util.List;
import java.util.Map;

/**
 * The application manager is used to query supported services within a
 * projection service.
 * 
 * @param <AppCatalog>
 *            the generic type
 */
public class UMAApplicationManager<AppCatalog extends UMAAppCatalogAdapter> {
	/** The Constant ERROR_NETWORK. */
	public static final int ERROR_NETWORK = 0x01;
	/** The Constant ERROR_OPERATION_CANCELLED. */
	public static final int ERROR_OPERATION_CANCELLED = 0x02;

	/**
	 * The listener interface for receiving discovery events.
	 */
	public interface DiscoveryListener {
		/**
		 * On success.
		 * 
		 * @param appList
		 *            the app list
		 */
		void onSuccess(List<UMAApplicationInfo> appList);

		/**
		 * On failure.
		 * 
		 * @param errorCode
		 *            the error code
		 * @param errorText
		 *            the error text
		 */
		void onFailure(int errorCode, String errorText);
	}

	/** The m app catalog. */
	protected AppCatalog mAppCatalog;

	/**
	 * Instantiates a new uMA application manager.
	 * 
	 * @param appCatalog
	 *            the app catalog
	 */
	public UMAApplicationManager(AppCatalog appCatalog) {
		// Rejected here, so the delegating methods below need no null check.
		if (appCatalog == null) {
			throw new InvalidParameterException("appCatalog must not be null");
		}
		this.mAppCatalog = appCatalog;
	}

	/**
	 * Start application discovery.
	 * 
	 * @param properties
	 *            the properties
	 * @param listener
	 *            the listener
	 * @return the int
	 */
	public int startApplicationDiscovery(Map<String, String> properties, DiscoveryListener listener) {
		// The int result is passed through unchanged from the catalog, as is cancelRequest's.
		return this.mAppCatalog.startApplicationDiscovery(properties, listener);
	}
	
	/**
	 * requestId goes to the same catalog that ran the discovery.
	 */
	public int cancelRequest(int requestId){
		return this.mAppCatalog.cancelRequest(requestId);
	}

}
