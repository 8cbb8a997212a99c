/*
 * Serves user-service calls offline from a local SQLite database whose name comes from the config,
 * using SQLiteDataHandler for all reads and writes. Most public methods open the database through
 * SQLiteDatabaseFactory, do their work, and close it by name in a finally block, wrapping any
 * Throwable in UserServiceException. Login keeps a random token pair in memory, refreshToken
 * rotates it and logout clears it; those two token methods never touch the database. Mark, unmark,
 * profile saves and sync serialize on static mutexes shared by every instance, and saved records
 * get an MD5 checksum of their JSON packet plus a record status for later syncing.
 */
package com.fenvovel.user;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.util.MD5Generator;
import com.fenvovel.foundation.vo.ServiceStatus;
import com.fenvovel.user.vo.CredentialType;
import com.fenvovel.user.vo.Item;
import com.fenvovel.user.vo.ItemMarker;
import com.fenvovel.user.vo.ListItemsRequest;
import com.fenvovel.user.vo.ListItemsResponse;
import com.fenvovel.user.vo.ListMarkersRequest;
import com.fenvovel.user.vo.ListMarkersResponse;
import com.fenvovel.user.vo.ListProfilesRequest;
import com.fenvovel.user.vo.ListProfilesResponse;
import com.fenvovel.user.vo.LoginRequest;
import com.fenvovel.user.vo.LoginResponse;
import com.fenvovel.user.vo.LogoutRequest;
import com.fenvovel.user.vo.LogoutResponse;
import com.fenvovel.user.vo.MarkRequest;
import com.fenvovel.user.vo.MarkResponse;
import com.fenvovel.user.vo.MarkerType;
import com.fenvovel.user.vo.RefreshTokenRequest;
import com.fenvovel.user.vo.RefreshTokenResponse;
import com.fenvovel.user.vo.RegisterRequest;
import com.fenvovel.user.vo.RegisterResponse;
import com.fenvovel.user.vo.SaveProfileRequest;
import com.fenvovel.user.vo.SaveProfileResponse;
import com.fenvovel.user.vo.SyncRequest;
import com.fenvovel.user.vo.SyncResponse;
import com.fenvovel.user.vo.TokenSet;
import com.fenvovel.user.vo.UnmarkRequest;
import com.fenvovel.user.vo.UnmarkResponse;
import com.fenvovel.user.vo.UserServiceStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;

/**
 * Cloud User Service - SQLite implementation.
 */
final class SQLiteCloudUserServiceDelegate {
    /**
     * The application object.
     */
    private final Application application;
    /**
     * Built from the same config as the database name and used only by sync, which passes it the
     * open database.
     */
    private final SQLiteSyncService syncService;
    /**
     * Static, so sync calls on different delegate instances still run one at a time.
     */
    private static final Object syncMutex = new Object();
    /**
     * Guards item changes; saveItem takes it again while markItem and unmarkItem already hold it,
     * which works because Java monitors are re-entrant for the owning thread.
     */
    private static final Object listMutex = new Object();
    private static final Object profileMutex = new Object();
    private static Integer DESTINATION_INDEX = 1000;
    
    /**
     * Fake session keys.
     */
    private String secureToken = null;
    /**
     * Paired with secureToken; both are null until login succeeds and again after logout, so token
     * checks fail until the next login. They live per instance, not per database.
     */
    private String refreshToken = null;
    /**
     * Key shared by getDatabase and closeDatabase; the factory opens and closes the database under
     * this name.
     */
    private String databaseName = "";

    /**
     * Creates a delegate with an application and a config.
     * 
     * @param application
     *            The application.
     * @param config
     *            The user service config.
     */
    public SQLiteCloudUserServiceDelegate(final Application application, UserServiceConfig config) {
        this.application = application;
        // Database name from the config.
        databaseName = config.getProperty("service.user.sqlite.database");
        // The sync service gets the whole config, not just the database name.
        syncService = new SQLiteSyncService(config);
    }

    /**
     * Gets SQLite database.
     * 
     * @return The SQLite database.
     */
    private SQLiteDatabase getDatabase() {
        // Returns the factory's database for this application and name; each caller pairs it with
        // closeDatabase in a finally block.
        return SQLiteDatabaseFactory.getDatabase(this.application, this.databaseName);
    }

    /**
     * Closes SQLite database.
     */
    public void closeDatabase() {
        // Closes by name only, so it can be called even when getDatabase failed.
        SQLiteDatabaseFactory.closeDatabase(this.databaseName);
    }

    /**
     * Initializes the user service.
     */
    public void init() {
        // Failures here are logged rather than thrown, so a failed schema setup is only visible in
        // the log; the database is closed either way.
        try {
            final SQLiteDatabase database = getDatabase();
            SQLiteDataHandler.initializeDatabase(database);
        } catch (final Throwable e) {
            UserLogger.log(SQLiteCloudUserServiceDelegate.class, LogPriority.error, "init failed.", e);
        } finally {
            closeDatabase();
        }
    }

    /**
     * Offline mode only supports anonymous credentials. Generate a new user id
     * and store in database, if the user already exists, the status
     * UserServiceStatus.UserAlreadyExist will be returned.
     * 
     * @param request
     *            A register user request.
     * @return A response.
     */
    public RegisterResponse registerUser(final RegisterRequest request) throws UserServiceException {
        // The status object is attached first so that even the early invalid-request return
        // carries a status.
        final RegisterResponse response = new RegisterResponse();
        response.setStatus(new ServiceStatus());
        
        // Only ANONYMOUS credentials are accepted; null credentials or any other type return
        // InvalidRequest without opening the database.
        if (request.getCredentials() == null || request.getCredentials().getType() != CredentialType.ANONYMOUS) {
        	response.getStatus().setStatusCode(UserServiceStatus.InvalidRequest.value());
        	response.getStatus().setMessage("offline mode only support anonymous credentials.");
        	return response;
        }

        long time1 = System.currentTimeMillis();

        try {
            UserLogger.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "start registerUser request in local.");
            final SQLiteDatabase database = this.getDatabase();
            // The credential key is the lookup key; a non-null result means an account already
            // exists for it.
            String userId = SQLiteDataHandler.lookupUserAccount(database, request.getCredentials().getKey());
            if (userId != null) {
                response.getStatus().setStatusCode(UserServiceStatus.UserAlreadyExist.value());
                response.getStatus().setMessage("User Account already exist");
            } else {
                // New accounts get a random UUID string as user id, stored against the credential
                // key.
                userId = UUID.randomUUID().toString();
                SQLiteDataHandler.saveUserAccount(database, userId, request.getCredentials().getKey());
                response.getStatus().setStatusCode(UserServiceStatus.OK.value());
            }

            // Set on both paths, so a duplicate registration still returns the existing user id
            // with the UserAlreadyExist status.
            response.setUserId(userId);
            response.setKey(request.getCredentials().getKey());
            response.setType(request.getCredentials().getType());
        } catch (final Throwable e) {
            // Any Throwable, including errors, is rethrown as UserServiceException after the
            // finally block closes the database.
            throw new UserServiceException(e);
        } finally {
            this.closeDatabase();
            // The elapsed time covers lookup and save; it is logged even when the call throws.
            long time2 = System.currentTimeMillis();
            UserLogger.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "finish registerUser in local, and cost time is " + (time2 - time1));
        }

        return response;
    }

    /**
     * Offline mode only supports anonymous credentials. If the user account can be found in database, return the user Id
     * and also the token set. It is not real token now.
     * 
     * @param request
     *            A login request.
     * @return A response with a user ID.
     */
    public LoginResponse login(final LoginRequest request) throws UserServiceException {
        // Same credential rule as registerUser: non-anonymous or missing credentials give
        // InvalidRequest before any database access.
        final LoginResponse response = new LoginResponse();
        response.setStatus(new ServiceStatus());
        
        if (request.getCredentials() == null || request.getCredentials().getType() != CredentialType.ANONYMOUS) {
        	response.getStatus().setStatusCode(UserServiceStatus.InvalidRequest.value());
        	response.getStatus().setMessage("offline mode only support anonymous credentials.");
        	return response;
        }

        long time1 = System.currentTimeMillis();

        try {
            UserLogger.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "start login request in local.");
            // Lookup for the user account.
            final SQLiteDatabase database = getDatabase();
            final String userId = SQLiteDataHandler.lookupUserAccount(database, request.getCredentials().getKey());
            // Tokens are only issued when the key maps to an existing account.
            if (userId != null) {
                response.getStatus().setStatusCode(UserServiceStatus.OK.value());
                response.setUserId(userId);

                // Create token set as new session keys for the login user.
                final TokenSet tokenSet = generateTokenSet();
                response.setTokenSet(tokenSet);

                // Overwriting the stored pair means tokens from any earlier login no longer match
                // in logout or refreshToken.
                this.secureToken = tokenSet.getSecureToken();
                this.refreshToken = tokenSet.getRefreshToken();
            } else {
                // An unknown key leaves the stored tokens untouched and asks the caller to
                // authenticate.
                response.getStatus().setStatusCode(UserServiceStatus.NeedAuthentication.value());
                response.getStatus().setMessage("User Account not found");
            }
        } catch (final Throwable e) {
            throw new UserServiceException(e);
        } finally {
            this.closeDatabase();
            long time2 = System.currentTimeMillis();
            UserLogger.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "finish login in local, and cost time is " + (time2 - time1));
        }

        return response;
    }

    /**
     * Both tokens are independent random UUID strings, so nothing links one to the other or to the
     * user id.
     */
    private TokenSet generateTokenSet() {
        final TokenSet tokenSet = new TokenSet();
        String secureToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();

        tokenSet.setSecureToken(secureToken);
        tokenSet.setRefreshToken(refreshToken);
        // 365 * 24 * 3600 = 31,536,000 seconds; this value is only reported to the caller, as the
        // token comparisons in this class never check it.
        tokenSet.setExpiresInSeconds(365 * 24 * 3600);
        
        return tokenSet;
    }
    
    /**
     * Clears the session keys if the given tokens match the current ones.
     * 
     * @param request
     *            A logout request.
     * @return A response.
     */
    public LogoutResponse logout(final LogoutRequest request) throws UserServiceException {
        final LogoutResponse response = new LogoutResponse();
        response.setStatus(new ServiceStatus());
        
        // Both tokens are required; checking null here keeps the equals calls below from failing.
        if (request.getSecureToken() == null || request.getRefreshToken() == null) {
        	response.getStatus().setStatusCode(UserServiceStatus.InvalidRequest.value());
        	response.getStatus().setMessage("secureToken/refreshToken are required");
        	return response;
        }

        // The request's values are compared against the stored ones, so if no one is logged in the
        // stored null makes equals false and NeedAuthentication is returned.
        if (request.getSecureToken().equals(this.secureToken) && request.getRefreshToken().equals(this.refreshToken)) {
            // Clearing both fields ends the session; a second logout with the same tokens then
            // fails.
            this.secureToken = null;
            this.refreshToken = null;

            response.getStatus().setStatusCode(UserServiceStatus.OK.value());
        } else {
            response.getStatus().setStatusCode(UserServiceStatus.NeedAuthentication.value());
            response.getStatus().setMessage("secureToken/refreshToken are invalid");
        }

        return response;
    }

    /**
     * Generates new session keys if the given tokens match the current ones.
     * 
     * @param request
     *            A refresh token request.
     * @return A response.
     */
    public RefreshTokenResponse refreshToken(final RefreshTokenRequest request) throws UserServiceException {
        // Mirrors logout's validation: missing tokens give InvalidRequest, mismatched ones
        // NeedAuthentication.
        final RefreshTokenResponse response = new RefreshTokenResponse();
        response.setStatus(new ServiceStatus());
        
        if (request.getSecureToken() == null || request.getRefreshToken() == null) {
        	response.getStatus().setStatusCode(UserServiceStatus.InvalidRequest.value());
        	response.getStatus().setMessage("secureToken/refreshToken are required");
        	return response;
        }

        // Both tokens must match exactly the pair from the last login or refresh.
        if (request.getSecureToken().equals(this.secureToken) && request.getRefreshToken().equals(this.refreshToken)) {
            // Create token set as new session keys for the login user.
            final TokenSet tokenSet = generateTokenSet();
            response.setTokenSet(tokenSet);

            response.getStatus().setStatusCode(UserServiceStatus.OK.value());
            
            // The stored pair is replaced, so the tokens just used for this refresh stop working
            // at once.
            this.secureToken = tokenSet.getSecureToken();
            this.refreshToken = tokenSet.getRefreshToken();
        } else {
            response.getStatus().setStatusCode(UserServiceStatus.NeedAuthentication.value());
            response.getStatus().setMessage("secureToken/refreshToken are invalid");
        }

        return response;
    }

    /**
     * List items from the local database.
     * 
     * @param request
     *            A list item request.
     * @return A list item response.
     */
    public ListItemsResponse listItems(final ListItemsRequest request) throws UserServiceException  {
        // Unlike the mark and unmark methods, listing takes no mutex and opens no transaction.
        long time1 = System.currentTimeMillis();

        SQLiteDatabase database = null;
        ListItemsResponse response = null;
        try {
            AbstractUserService.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "start listItems request to cloud.");

            database = getDatabase();
            // All six request filters are handed straight to SQLiteDataHandler; how nulls are
            // treated as filters is decided there.
            final ArrayList<ROItem> items = SQLiteDataHandler.getItems(database, request.getItemId(), request.getItemType(),
                    request.getCorrelationId(), request.getMarkerType(), request.getMarkerId(), request.getName());
            final ServiceStatus status = new ServiceStatus();

            status.setStatusCode(UserServiceStatus.OK.value());

            response = new ListItemsResponse();
            for (final ROItem item : items) {
                response.addItem(item);
            }
            response.setStatus(status);
        } catch (final Throwable e) {
            throw new UserServiceException(e);
        } finally {
            // The database is closed only if getDatabase returned; a failure inside getDatabase
            // skips the close.
            if (database != null) {
                closeDatabase();
            }

            long time2 = System.currentTimeMillis();
            AbstractUserService.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "finish listItems request to cloud, and cost time is " + (time2 - time1));
        }

        return response;
    }

    /**
     * Resolves the item a mark request targets: an item id wins; otherwise type plus correlation
     * id are used; with neither, null is returned and markItem reports InvalidRequest.
     */
    private ROItem getItem(SQLiteDatabase db, Item requestItem) {
    	ROItem trgtItem = null;
    	
		if (requestItem.getItemId() != null) {
			trgtItem = SQLiteDataHandler.getItem(db, requestItem.getItemId());
		} else if (requestItem.getCorrelationId() != null && requestItem.getType() != null) {
			// Finds every stored item of this type and correlation id, with no marker or name
			// filter.
			List<ROItem> items = SQLiteDataHandler.getItems(db, null,  requestItem.getType(), requestItem.getCorrelationId(), null, null, null);
			if (items.size() == 1) {
				trgtItem = items.get(0);
			} else if (items.size() > 1) {
				// multi item with same correlation id.
				trgtItem = mergeItemsOfSameCorrelationId(db, items);
			} else { // no item found
				// No match yields a fresh ROItem, so markItem goes on to save it as a new item
				// through saveItem.
				trgtItem = new ROItem();
			}
		} else {
			trgtItem = null;
		}
		
		// Type, correlation id, name and metadata are always copied from the request, so a null
		// field in the request overwrites the stored value with null.
		if (trgtItem != null) {
			// update trgtItem info from the request.
			trgtItem.setType(requestItem.getType());
			trgtItem.setCorrelationId(requestItem.getCorrelationId());
			trgtItem.setName(requestItem.getName());
			trgtItem.setMetadata(requestItem.getMetadata());
		}
		
		return trgtItem;
    }
    
	/**
	 * Collapses duplicate rows: builds the merged item, deletes every other row by id, stamps a
	 * new modified time and saves it. The result is whatever saveItem returns, which can be null.
	 */
	private ROItem mergeItemsOfSameCorrelationId(SQLiteDatabase db,
			List<ROItem> items) {
		ROItem item;
		if (items != null) {
			if (items.size() > 1) {
				// multi item with same correlation id.
				item = mergeItemsOfSameCorrelationId(items);
				// remove others.
				List<String> itemIdsToRemove = new ArrayList<String>();
				for (ROItem rmvItem : items) {
					// Rows are compared by item id, so only the row chosen as the merge source
					// survives.
					if (!rmvItem.getItemId().equals(item.getItemId())) {
						itemIdsToRemove.add(rmvItem.getItemId());
					}
				}
				SQLiteDataHandler.removeItems(db, itemIdsToRemove);
				// re-update this item.
				item.setModifiedUtcTimestamp(System.currentTimeMillis());
				item = saveItem(db, item.getItemId(), item);
				
			} else {
				item = items.get(0);
			}
		} else {
			item = null;
		}
		return item;
	}
	
	/**
	 * Picks as source the item with the latest modified timestamp, then gives it, for each marker
	 * id, the newest version of that marker found across all items. Example: item A has marker m1
	 * at 5, item B has m1 at 9 and is newer overall, so B is the source and keeps m1 at 9.
	 */
	private ROItem mergeItemsOfSameCorrelationId(List<ROItem> items) {
		// merge systemMarkers, userMarkers.
		// Note: removedMarkers are just like normal markers.
		Map<String/* marker id */, ItemMarker> systemMarkers = new HashMap<String, ItemMarker>();
		Map<String/* marker id */, ItemMarker> userMarkers = new HashMap<String, ItemMarker>();

		ROItem sourceItem = null;
		for (ROItem item : items) {
			// update the source item.
			if (sourceItem == null
					|| sourceItem.getModifiedUtcTimestamp() < item
							.getModifiedUtcTimestamp()) {
				sourceItem = item;
			}
			// system markers
			List<ItemMarker> markers = item.getMarksOfType(MarkerType.SYSTEM);
			for (ItemMarker marker : markers) {
				ItemMarker existMarker = systemMarkers.get(marker.getMarkerId());
				if (existMarker != null) {
					// update if modify time later
					if (existMarker.getModifiedUtcTimestamp() < marker.getModifiedUtcTimestamp()) {
						systemMarkers.put(marker.getMarkerId(), marker);
					}
				} else {
					systemMarkers.put(marker.getMarkerId(), marker);
				}
			}
			// user markers.
			markers = item.getMarksOfType(MarkerType.USER);
			for (ItemMarker marker : markers) {
				ItemMarker existMarker = userMarkers.get(marker.getMarkerId());
				if (existMarker != null) {
					// update if modify time later
					if (existMarker.getModifiedUtcTimestamp() < marker.getModifiedUtcTimestamp()) {
						userMarkers.put(marker.getMarkerId(), marker);
					}
				} else {
					userMarkers.put(marker.getMarkerId(), marker);
				}
			}
		}

		// All merged system markers are added to the source, including ones it already had;
		// addMarker decides how a duplicate id is handled.
		Set<String> mrkrSet = systemMarkers.keySet();
		for (String markerId : mrkrSet) {
			ItemMarker marker = systemMarkers.get(markerId);
			if (marker != null) {
				sourceItem.addMarker(marker, MarkerType.SYSTEM);
			}
		}

		// Same step for user markers, applied after the system markers.
		mrkrSet = userMarkers.keySet();
		for (String markerId : mrkrSet) {
			ItemMarker marker = userMarkers.get(markerId);
			if (marker != null) {
				sourceItem.addMarker(marker, MarkerType.USER);
			}
		}
		return sourceItem;
	}
    
    /**
     * Save item to the database.
     * 
     * @param db
     *            SQLite Database object
     * @param itemId
     *            The item Id.
     * @param item
     *            Item to be saved in database.
     * @return The saved item.
     */
    private ROItem saveItem(final SQLiteDatabase db, final String itemId, final ROItem item) {
        ROItem updatedItem = null;
        // Holding listMutex keeps id assignment, checksum and the write together; markItem and
        // unmarkItem re-enter it while already holding the lock.
        synchronized (listMutex) {
            try {
                // A null item id means insert. The item gets a random UUID as id and a sync id of
                // "-" plus its modified timestamp, e.g. "-12345", the dash prefix also used
                // elsewhere for records not yet synced.
                if (itemId == null) { // Add Item
                    String internalItemId = UUID.randomUUID().toString();
                    item.setSyncId("-" + item.getModifiedUtcTimestamp());
                    item.setItemId(internalItemId);
                    // The checksum is computed after the id and sync id are set, so the hashed
                    // packet is built from the item as it will be stored.
                    String checksum = MD5Generator.generateMD5(item.toJsonPacket().toString());
                    item.setChecksum(checksum);
                    updatedItem = SQLiteDataHandler.createItem(db, item, RecordStatus.RECORD_NEW);
                } else { // Modify Item
                    String checksum = MD5Generator.generateMD5(item.toJsonPacket().toString());
                    item.setChecksum(checksum);
                    // Items still marked RECORD_NEW stay NEW on update, so a record never synced
                    // is not turned into an update; every other item is saved as RECORD_UPDATE.
                    if (item.getStatus() != RecordStatus.RECORD_NEW) {
                        updatedItem = SQLiteDataHandler.updateItem(db, item, itemId, RecordStatus.RECORD_UPDATE);
                    } else {
                        updatedItem = SQLiteDataHandler.updateItem(db, item, itemId, RecordStatus.RECORD_NEW);
                    }
                }
            } catch (JSONException e) {
                // A JSON failure is logged and null is returned; callers turn a null result into
                // InternalError.
                UserLogger.log(SQLiteCloudUserServiceDelegate.class, LogPriority.error, "saveItem failed.", e);
            }

            return updatedItem;
        }
    }

    /**
     * Marks an item in the local database.
     * 
     * @param request
     *            A mark item request.
     * @return A mark item response.
     */
    public MarkResponse markItem(final MarkRequest request) throws UserServiceException {
        // The whole mark operation, lookup, optional merge and save, holds listMutex.
        synchronized (listMutex) {

            long time1 = System.currentTimeMillis();

            SQLiteDatabase database = null;
            MarkResponse response = null;
            try {
                AbstractUserService.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "start markItem request to cloud.");

                database = getDatabase();
                // Item update timestamp, the timestamp will be updated in mark,
                // unmark action for each marked item.
                final long timestamp = System.currentTimeMillis();
                ServiceStatus status = new ServiceStatus();

                response = new MarkResponse();

                // The transaction starts before getItem, so a duplicate merge with its deletes and
                // the final save commit or roll back together.
                database.beginTransaction();
                
                ROItem item = getItem(database, request.getItem());
                if (item == null) {
                    status.setStatusCode(UserServiceStatus.InvalidRequest.value());
                    status.setMessage("Item does not exist with the given ID");
                    response.setStatus(status);
                } else {
					ItemMarker marker = new ItemMarker();
					marker.setMarkerId(request.getMarkerId());
					marker.setModifiedUtcTimestamp(timestamp);

					// The marker goes under the request's marker type; addMarker decides what
					// happens if the item already has this marker id.
					item.addMarker(marker, request.getMarkerType());
					// firstly mark current time.
					if (item.getModifiedUtcTimestamp() == 0) {
						item.setModifiedUtcTimestamp(timestamp);
					}

					// The item id decides the path: a fresh item from getItem has none and is
					// inserted, a found item is updated.
					ROItem newItem = saveItem(database, item.getItemId(), item);
					if (newItem != null) {
						status.setStatusCode(UserServiceStatus.OK.value());
						response.setMarkedItem(newItem);
					} else {
						status.setStatusCode(UserServiceStatus.InternalError.value());
					}

					response.setStatus(status);
				}

                // The transaction is committed on the InvalidRequest and InternalError paths too;
                // only a thrown exception skips this, and endTransaction then rolls it back.
                database.setTransactionSuccessful();
            } catch (final Throwable throwable) {
                throw new UserServiceException(throwable);
            } finally {
                if (database != null) {
                    // endTransaction runs only when the database was opened, since
                    // beginTransaction needs an open database.
                    database.endTransaction();
                    closeDatabase();
                }

                long time2 = System.currentTimeMillis();
                AbstractUserService.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "finish markItem request to cloud, and cost time is "
                        + (time2 - time1));
            }

            return response;
        }
    }

    /**
     * Unmarks an item in the local database.
     * 
     * @param request
     *            An unmark item request.
     * @return An unmark item response.
     */
    public UnmarkResponse unmarkItem(final UnmarkRequest request) throws UserServiceException {
        // Holds listMutex for the whole unmark, so it cannot interleave with markItem or another
        // unmark.
        synchronized (listMutex) {

            long time1 = System.currentTimeMillis();

            SQLiteDatabase database = null;
            UnmarkResponse response = null;
            try {
                AbstractUserService.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "start unmarkItem request to cloud.");

                database = getDatabase();

                // Item update timestamp.
                final long timestamp = System.currentTimeMillis();

                ServiceStatus status = new ServiceStatus();

                response = new UnmarkResponse();
                // Item and marker lookups run before the transaction starts; only the writes below
                // are inside it.
                ROItem item = SQLiteDataHandler.getItem(database, request.getItemId());
                // Checks that a marker with this id and type exists at all; the label filter is
                // not used.
                ArrayList<ROMarker> markers = SQLiteDataHandler.getMarkers(database, request.getMarkerId(), request.getMarkerType(), null);

                database.beginTransaction();
                if (item == null) {
                    status.setStatusCode(UserServiceStatus.InvalidRequest.value());
                    status.setMessage("Item does not exist with the given ID");
                    response.setStatus(status);
                } else if (markers.size() == 0) {
                    status.setStatusCode(UserServiceStatus.InvalidRequest.value());
                    status.setMessage("Marker does not exist with the given ID and type");
                    response.setStatus(status);
                } else {
					// Unmarking records a marker flagged as removed rather than dropping it, so
					// the removal can be carried to the server by sync.
					ItemMarker marker = new ItemMarker();
					marker.setMarkerId(request.getMarkerId());
					marker.setModifiedUtcTimestamp(timestamp);
					marker.setRemoved(true);

					item.addMarker(marker, request.getMarkerType());

					// Case: client adds a marker and then deletes it without connecting.
					// it will be removed directly.
					removeUnsyncedDeletedMarkers(database, marker, item,request.getMarkerType());

					// Unlike markItem, an unmark always moves the item's modified time to now.
					item.setModifiedUtcTimestamp(timestamp);

					// An item never synced that is left with no markers is deleted outright
					// instead of saved; the response still returns the in-memory item.
					if (item.isNotSynced() && item.hasNoMarkers()) {
						ArrayList<String> removedItems = new ArrayList<String>();
						removedItems.add(item.getItemId());
						SQLiteDataHandler.removeItems(database, removedItems);

					} else {
						// Passing the request's item id makes saveItem take the update path.
						item = saveItem(database, request.getItemId(), item);
					}

					// Null here can only come from saveItem failing, which is reported as
					// InternalError.
					if (item != null) {
						status.setStatusCode(UserServiceStatus.OK.value());
						response.setUnmarkedItem(item);
					} else {
						status.setStatusCode(UserServiceStatus.InternalError.value());
					}

					response.setStatus(status);
				}

                database.setTransactionSuccessful();
            } catch (Throwable throwable) {
                throw new UserServiceException(throwable);
            } finally {
                if (database != null) {
                    database.endTransaction();
                    
                    closeDatabase();
                }
                long time2 = System.currentTimeMillis();
                AbstractUserService.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "finish unmarkItem request to cloud, and cost time is "
                        + (time2 - time1));
            }

            return response;
        }
    }

	/**
	 * Try to remove the marker, if the marker hasn't been uploaded
	 * 
	 * @param db
	 *            SQLite Database object
	 * @param marker
	 *            The removed marker.
	 * @param item
	 *            The item the marker belongs to.
	 * @param markerType
	 *            The marker type.
	 */
	private void removeUnsyncedDeletedMarkers(SQLiteDatabase db,
			ItemMarker marker, ROItem item, MarkerType markerType) {
		// A marker id beginning with "-" marks a marker created locally and not yet synced;
		// indexOf(...) == 0 tests exactly that prefix.
		if (marker.getMarkerId().indexOf("-") == 0) {
			// not synced, directly remove it.
			SQLiteDataHandler.updateItemMark(db, item, marker, markerType);
			ArrayList<ItemMarker> userMarks = item
					.getMarksOfType(markerType);
			for (int i = 0; i < userMarks.size(); i++) {
				if (marker.getMarkerId().equals(userMarks.get(i).getMarkerId())) {
					// Only the first match is removed; the break also stops the loop before
					// indexes shift after the removal.
					userMarks.remove(i);
					break;
				}
			}
		}
	}
	
    /**
     * List profiles from the local database.
     * 
     * @param request
     *            A list profile request.
     * @return A list profile response.
     */
    public ListProfilesResponse listProfiles(final ListProfilesRequest request) throws UserServiceException  {
        // Read-only listing; like listItems it takes no mutex and opens no transaction.
        SQLiteDatabase database = null;
        ListProfilesResponse response = null;
        try {
            database = getDatabase();

            final ServiceStatus status = new ServiceStatus();

            response = new ListProfilesResponse();
            // Profiles are filtered by key prefix through SQLiteDataHandler.
            for (final ROProfile profile : SQLiteDataHandler.getProfiles(database, request.getKeyStartsWith())) {
                response.addProfile(profile);
            }
            status.setStatusCode(UserServiceStatus.OK.value());
            response.setStatus(status);
        } catch (final Throwable e) {
            throw new UserServiceException(e);
        } finally {
            if (database != null) {
                closeDatabase();
            }
        }

        return response;
    }

    /**
     * Updates a profile in the local database. If the profile does not exist, create it.
     * 
     * @param request
     *            An update profile request.
     * @return An update profile response.
     */
    public SaveProfileResponse saveProfile(final SaveProfileRequest request) throws UserServiceException  {
        // profileMutex serializes profile saves, so two saves of the same key cannot both see it
        // as missing and both create it.
        synchronized (profileMutex) {
            long time1 = System.currentTimeMillis();
            SQLiteDatabase database = null;

            SaveProfileResponse response = null;
            try {
                AbstractUserService.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "start updateProfile request to cloud.");

                database = getDatabase();

                // Profile update timestamp.
                final long timestamp = System.currentTimeMillis();

                ServiceStatus status = new ServiceStatus();

                response = new SaveProfileResponse();

                // The profile key is the lookup key; null means this save creates the profile.
                ROProfile profile = SQLiteDataHandler.getProfile(database, request.getKey());
                if (profile == null) {
                    profile = new ROProfile();
                    profile.setKey(request.getKey());
                    // A profile created from a default value is stored as RECORD_UNCHANGED rather
                    // than RECORD_NEW.
                    if (request.isDefaultValue()) {
                        profile.setStatus(RecordStatus.RECORD_UNCHANGED);
                    } else {
                        profile.setStatus(RecordStatus.RECORD_NEW);
                    }
                    // New profiles get an unsynced sync id of "-" plus the save timestamp, e.g.
                    // "-12345".
                    profile.setSyncId("-" + timestamp);
                } else {
                    // Any existing profile becomes RECORD_UPDATE, whatever status it had before.
                    profile.setStatus(RecordStatus.RECORD_UPDATE);
                }
                profile.setValue(request.getValue());
                profile.setModifiedUtcTimestamp(timestamp);

                // The checksum is taken after value and timestamp are set, so it reflects the
                // saved content.
                final String checksum = MD5Generator.generateMD5(profile.toJsonPacket().toString());
                profile.setChecksum(checksum);

                // Only the write runs inside the transaction; the lookup above reads outside it.
                database.beginTransaction();

                // createProfile is used for new and existing profiles alike, given the status set
                // above.
                profile = SQLiteDataHandler.createProfile(database, profile, profile.getStatus());
                // The transaction is marked successful before the null check, so a null result is
                // still committed and only reported as InternalError.
                database.setTransactionSuccessful();
                if (profile != null) {
                    status.setStatusCode(UserServiceStatus.OK.value());

                    response.setProfile(profile);
                } else {
                    status.setStatusCode(UserServiceStatus.InternalError.value());
                }

                response.setStatus(status);
            } catch (final Throwable throwable) {
                throw new UserServiceException(throwable);
            } finally {
                if (database != null) {
                    database.endTransaction();
                    closeDatabase();
                }

                long time2 = System.currentTimeMillis();
                AbstractUserService.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "finish updateProfile request to cloud, and cost time is "
                        + (time2 - time1));
            }

            return response;
        }
    }

    /**
     * Lists markers from the local database.
     * 
     * @param request
     *            A list markers request.
     * @return A list markers response.
     */
    public ListMarkersResponse listMarkers(final ListMarkersRequest request) throws UserServiceException  {
        // Read-only; no mutex or transaction is taken.
        long time1 = System.currentTimeMillis();

        SQLiteDatabase database = null;
        ListMarkersResponse response = null;
        try {
            AbstractUserService.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "start listMarkers request to cloud.");

            database = getDatabase();
            final ServiceStatus status = new ServiceStatus();

            response = new ListMarkersResponse();
            // Marker id, marker type and label from the request are all passed as filters.
            for (final ROMarker marker : SQLiteDataHandler.getMarkers(database, request.getMarkerId(), request.getMarkerType(), request.getLabel())) {
                response.addMarker(marker);
            }
            status.setStatusCode(UserServiceStatus.OK.value());
            response.setStatus(status);
        } catch (final Throwable e) {
            throw new UserServiceException(e);
        } finally {
            if (database != null) {
                closeDatabase();
            }

            long time2 = System.currentTimeMillis();
            AbstractUserService.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "finish listMarkers request to cloud, and cost time is " + (time2 - time1));
        }

        return response;
    }

    /**
     * Syncs data through the sync service.
     * 
     * @param request
     *            A sync request.
     * @return A sync response.
     */
    public SyncResponse sync(final SyncRequest request) throws UserServiceException {
        // syncMutex is static, so sync calls from every instance run one at a time; it is separate
        // from listMutex, so syncs can overlap with mark and unmark calls.
        synchronized (syncMutex) {
            long time1 = System.currentTimeMillis();

            SQLiteDatabase database = null;
            SyncResponse response = null;
            try {
                AbstractUserService.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "start sync request to cloud.");

                database = getDatabase();

                // A null sync data type makes the switch throw, which surfaces as
                // UserServiceException.
                switch (request.getSyncDataType()) {
                case MARKERS:
                    response = this.syncService.syncMarkers(database, request);
                    break;
                case ITEMS:
                    // Items are synced only after markers sync with OK; otherwise the markers
                    // response is returned and items are not synced.
                    response = this.syncService.syncMarkers(database, request);
                    if(response.getStatus().getStatusCode()==UserServiceStatus.OK.value()) {
                        response = this.syncService.syncItems(database, request);
                    }
                    break;
                case PROFILE:
                    response = this.syncService.syncProfiles(database, request);
                    break;
                case TRIPPLAN:
                    response = this.syncService.syncTripPlans(database, request);
                    break;
                // Any other sync type leaves the response null, and null is returned.
                default:
                    break;
                }
            } catch (Throwable throwable) {
                throw new UserServiceException(throwable);
            } finally {
                if (database != null) {
                    // Closed only if it was opened; the sync service gets the open database and
                    // does not close it here.
                    this.closeDatabase();
                }

                long time2 = System.currentTimeMillis();
                AbstractUserService.log(SQLiteCloudUserServiceDelegate.class, LogPriority.debug, "finish sync request to cloud, and cost time is " + (time2 - time1));
            }

            return response;
        }
    }
}
