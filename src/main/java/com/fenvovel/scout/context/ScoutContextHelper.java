package com.fenvovel.scout.context;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.fenvovel.core.connectivity.TnConnectivityManager;
import com.fenvovel.core.location.TnLocationManager;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.util.ApplicationSignature;
import com.fenvovel.foundation.vo.ApplicationContext;
import com.fenvovel.foundation.vo.DeviceContext;
import com.fenvovel.foundation.vo.InternetConnectionType;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.LocationContext;
import com.fenvovel.foundation.vo.NetworkContext;
import com.fenvovel.foundation.vo.RequestContext;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.foundation.vo.TransactionContext;
import com.fenvovel.foundation.vo.UserContext;
import com.fenvovel.scout.asset.app.ApplicationIdAsset;
import com.fenvovel.scout.data.store.SearchSessionDao;
import com.fenvovel.scout.data.store.UserContextDao;
import com.fenvovel.scout.module.legal.LegalInfoManager;
import com.fenvovel.user.vo.DeviceInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

import org.json.JSONException;

public final class ScoutContextHelper {
    private ScoutContextHelper(){}
    /**
     * Created eagerly at class load; the private constructor keeps this the only instance.
     */
    private static ScoutContextHelper instance = new ScoutContextHelper();
    public static ScoutContextHelper getInstance(){ return instance; }
    private String uuid;
    /**
     * Three slots indexed 0 to 2, written by setRouteLogId and read by getRouteLogId.
     */
    private String[] routeUUIDs = new String[3];

    private ScoutAppInfo appInfo;
    /**
     * Caches the id computed by getInstanceId, so ANDROID_ID is read and hashed only once per
     * process.
     */
    private String deviceId;

    public ScoutAppInfo getScoutAppInfo() {
        // Created lazily and never replaced, so every caller shares one ScoutAppInfo.
        if(appInfo == null) appInfo = new ScoutAppInfo();
        return appInfo;
    }

    public ServiceContext getServiceContextFromSearchSession(String transactionName) {
        return getServiceContextFromSearchSession(transactionName, false);
    }

    /**
     * With isFromCategorySearch true the saved request context is reused; otherwise a new request
     * id and timestamp are generated for transactionName.
     */
    public ServiceContext getServiceContextFromSearchSession(String transactionName, boolean isFromCategorySearch) {
        ServiceContext searchServiceContext = null;
        try {
            searchServiceContext = SearchSessionDao.getInstance().getSearchServiceContext();
        } catch (JSONException ex) {
            // A parse failure is only logged and leaves the context null, so the fresh-context
            // path below handles it.
            TnLog.log(LogEnum.LogPriority.debug, ScoutContextHelper.class, "Service service context retrieval from search Session failed", ex);
        }
        if(searchServiceContext == null) return getServiceContext(transactionName);


		ServiceContext currentServiceContext = new ServiceContext();
		// Network state is always read live rather than copied, while the user and device parts
		// always come from the saved session.
		currentServiceContext.setNetworkContext(ScoutContextHelper.getInstance().getNetworkContext(ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext()));
		currentServiceContext.setUserContext(searchServiceContext.getUserContext());
		currentServiceContext.setDeviceContext(searchServiceContext.getDeviceContext());
        //if search session has transaction info then reuse it
        if(searchServiceContext.getTransactionContext() != null) currentServiceContext.setTransactionContext(searchServiceContext.getTransactionContext());
        else currentServiceContext.setTransactionContext(ScoutContextHelper.getInstance().getTransactionContext(transactionName));

        // The application context is rebuilt on every call, so its signature is regenerated from
        // the current id and secret.
        currentServiceContext.setApplicationContext(ScoutContextHelper.getInstance().getApplicationContext());
        //reuse the search session's request info only when asked to
        if(isFromCategorySearch) {
            currentServiceContext.setRequestContext(searchServiceContext.getRequestContext());
        } else currentServiceContext.setRequestContext(ScoutContextHelper.getInstance().getRequestContext(transactionName));

        //fall back to the current location when the search session has none
        if(searchServiceContext.getLocationContext() != null) currentServiceContext.setLocationContext(searchServiceContext.getLocationContext());
        else currentServiceContext.setLocationContext(getLocationContext());

		return currentServiceContext;
	}

    /**
     * Each call yields new transaction and request UUIDs and timestamps; the location part is null
     * when there is no last known location.
     */
    public ServiceContext getServiceContext(String transactionName) {
        ServiceContext ctx = new ServiceContext();
        ctx.setApplicationContext(getApplicationContext());
        ctx.setTransactionContext(getTransactionContext(transactionName));
        ctx.setRequestContext(getRequestContext(transactionName));
        ctx.setNetworkContext(getNetworkContext(getScoutAppInfo().getAppContext()));
        ctx.setUserContext(getUserContext(getUserId(), getSecureToken()));
        ctx.setLocationContext(getLocationContext());
        ctx.setDeviceContext(getDeviceContext());
        return ctx;
    }

    public String getApplicationId(){
        return ApplicationIdAsset.getInstance().getApplicationId();
    }

    public String getApplicationSecret() {
        return ApplicationIdAsset.getInstance().getApplicationSecret();
    }

    public String getApplicationSignature() {
        // The signature depends on both the id and the secret read from ApplicationIdAsset.
        return ApplicationSignature.generateSignature(getApplicationId(), getApplicationSecret());
    }

    public String getSecureToken() {
        return UserContextDao.getInstance().getSecureToken();
    }

    public String getRefreshToken() {
        return UserContextDao.getInstance().getRefreshToken();
    }

    public String getUserId() {
        return UserContextDao.getInstance().getUserId();
    }

    public DeviceInfo getDeviceInfo(){
        DeviceInfo di = new DeviceInfo();
        // getInstanceId returns an empty string until getScoutAppInfo has created appInfo, so the
        // device uid is empty in that case.
        di.setDeviceUid(getInstanceId());
        di.setMacAddress(getMacAddress());
        di.setOsName("ANDROID");
        di.setOsVersion(android.os.Build.VERSION.RELEASE);
        di.setModel(android.os.Build.MODEL);
        return di;
    }

    public String getVersion(){
        return getScoutAppInfo().getReleaseVersion();
    }

    public String getBuildNumber() {
        return getScoutAppInfo().getBuildNumber();
    }

    public String getBuildInfo() {
        String buildVersion = getInstance().getVersion();
        String buildNumber = getInstance().getBuildNumber();
        // Joins with a dot only when a build number exists: version 2.1 with build 45 gives
        // 2.1.45, and with a null or empty build it gives 2.1.
        return buildNumber == null || buildNumber.isEmpty() ? buildVersion : buildVersion + "." + buildNumber;
    }

    public String getDeviceCarrier() {
        // Reads appInfo without a null check, so getScoutAppInfo must have been called before
        // this.
        String networkOperatorName = ((TelephonyManager) appInfo.getAppContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        return networkOperatorName;
    }

    public String getMapCopyright() {
    	String data_source = UserContextDao.getInstance().getDataAttribute(UserContextDao.DataAttribute.MapSource);
        if(null==data_source || data_source.isEmpty()){
        	data_source = "TomTom";
        }
        // mapCopyright is static and kept once it is non-blank, so a later change of map source
        // only shows after setMapCopyright.
        if(null==mapCopyright || mapCopyright.trim().length()==0){
        	mapCopyright = LegalInfoManager.getInstance().getCopyRightInfo(data_source);
        }
        return mapCopyright;
    }
    
    public void setMapCopyright(String source){
    	// Overwrites the cached text unconditionally; if the result is blank, the next
    	// getMapCopyright reloads it.
    	mapCopyright = LegalInfoManager.getInstance().getCopyRightInfo(source);
    }
    public String getExternalStorageDirectory(){
    	// Reads appInfo without a null check, so getScoutAppInfo must have run first.
    	Context ctx = appInfo.getAppContext();
    	File dir = ctx.getExternalFilesDir("");
    	// getExternalFilesDir returns null when shared storage is unavailable. The fallback is a
    	// "fenvovel" folder under the external storage root.
    	if(dir == null)
    		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/fenvovel";
    	else
    		return dir.getAbsolutePath();
    }
	private static String mapCopyright;
    
    public enum DatabaseName {
        scoutUserServiceDatabase,
        scoutAppDatabase
    }    

    private String getMacAddress() {
        // Every unavailable case returns an empty string rather than null: no app info, no
        // connection info, or no MAC reported.
        if(appInfo == null) return "";
        WifiManager wm = (WifiManager) appInfo.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm.getConnectionInfo() == null) return "";
        String m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
        return m_szWLANMAC != null ? m_szWLANMAC : "";
    }

    private DeviceContext getDeviceContext() {
        DeviceInfo di = getDeviceInfo();
        DeviceContext dc = new DeviceContext();
        dc.setDeviceUid(di.getDeviceUid());
        dc.setInstanceId(di.getUniqueInstanceIdentifier());
        // The phone number comes from the stored user data, not from the telephony service.
        dc.setPtn(UserContextDao.getInstance().getPhoneNumber());
        dc.setMobileOs("ANDROID");
		return dc;
    }

    public String getApplicationName() {
        return "Scout4Cars";
    }    

    private ApplicationContext getApplicationContext() {
        ApplicationContext ac = new ApplicationContext();
        ac.setApplicationId(getApplicationId());
        ac.setApplicationName(getApplicationName());
        ac.setApplicationSignature(getApplicationSignature());
        // Version and build number are joined with no separator, unlike getBuildInfo: 2.1 and 45
        // give 2.145.
        ac.setApplicationVersion(getVersion() + getBuildNumber());
        return ac;
    }

    private TransactionContext getTransactionContext(String transactionName) {
        TransactionContext transactionContext = new TransactionContext();
        // A fresh random id and the current epoch milliseconds mark each transaction.
        transactionContext.setTransactionId(UUID.randomUUID().toString());
        transactionContext.setTransactionName(transactionName);
        transactionContext.setTransactionTimestamp(System.currentTimeMillis());
        return transactionContext;
    }

    private RequestContext getRequestContext(String transactionName) {
        RequestContext requestContext = new RequestContext();
        requestContext.setRequestId(UUID.randomUUID().toString());
        requestContext.setRequestName(transactionName);
        requestContext.setRequestTimestamp(System.currentTimeMillis());
        // The time zone is the device's UTC offset string produced by getTimeZone.
        requestContext.setRequestTimeZone(getTimeZone());
        return requestContext;
    }

    private LocationContext getLocationContext() {
        Location lastKnownLocation = TnLocationManager.getInstance().getLastKnownLocation();
        // With no fix yet there is no location part at all, and callers receive null rather than
        // an empty context.
        if(lastKnownLocation == null) return null;
        LocationContext lc = new LocationContext();
        LatLon position = new LatLon();
        position.setLat(lastKnownLocation.getLatitude());
        position.setLon(lastKnownLocation.getLongitude());
        lc.setPosition(position);
        lc.setHeading(lastKnownLocation.getBearing());
        lc.setSpeed(lastKnownLocation.getSpeed());
        return lc;
    }

    private UserContext getUserContext(String userId, String secureToken) {
        UserContext uc = new UserContext();
        uc.setSecureToken(secureToken);
        // A missing user id becomes an empty string, while a null secure token is passed through
        // unchanged.
        uc.setUserId(userId == null ? "" : userId);
        uc.setInstanceId(getInstanceId());
        return uc;
    }

    public String generateLogID() {
        // Each call replaces the stored log id with a new random UUID.
        uuid = UUID.randomUUID().toString();
        return uuid;
    }

    public void setRouteLogId(String id, int slot) {
        // slot must be 0, 1 or 2; any other value throws ArrayIndexOutOfBoundsException.
        routeUUIDs[slot] = id;
    }

    public String getRouteLogId(int requestedId) {
        // Indexes past the third slot return an empty string, and a slot that was never set
        // returns null.
        if(routeUUIDs.length > requestedId) {
            return routeUUIDs[requestedId];
        }

        return "";
    }

    public String getInstanceId() {
        // Without app info there is no content resolver, so an empty string is returned and
        // nothing is cached.
        if(appInfo == null) return "";

        if(deviceId != null && !deviceId.isEmpty()) return deviceId;

        // derived from ANDROID_ID when available, random otherwise
        String str = Settings.Secure.getString(appInfo.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // nameUUIDFromBytes hashes ANDROID_ID into a name-based UUID, so the same device gives the
        // same id across runs; the random fallback stays stable only while deviceId remains cached
        // in this process.
        java.util.UUID uuid = str != null ? java.util.UUID.nameUUIDFromBytes(str.getBytes()) : java.util.UUID.randomUUID();
        deviceId = uuid.toString();
        TnLog.log(LogEnum.LogPriority.debug, getClass(), "the device UID: %1$s", deviceId);
        return deviceId;
    }

	public NetworkContext getNetworkContext(Application application) {
		NetworkContext networkContext = new NetworkContext();
		// Wifi takes precedence over cellular, but only when some network is available; otherwise
		// the type is Offline.
		if (TnConnectivityManager.getInstance().isNetworkAvailable()) {
            networkContext.setConnectionType(InternetConnectionType.Cellular);
            if(TnConnectivityManager.getInstance().isWifiAvailable()) {
                networkContext.setConnectionType(InternetConnectionType.Wifi);
            }
		} else {
            networkContext.setConnectionType(InternetConnectionType.Offline);
		}
        // The carrier name is read from the Application passed in, not from appInfo.
        networkContext.setMobileCarrier(((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
		return networkContext;
	}

    public String getTimeZone(){
        // The formatter uses the device's default zone, not the calendar's GMT zone, so the output
        // is the local offset, for example +0530 on a device set to UTC+5:30.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        String tz = null;
        if(cal != null){
            Date currTime = cal.getTime();
            SimpleDateFormat sdf=new SimpleDateFormat("Z");
            tz = sdf.format(currTime);
        }
        return tz;
    }
}
