package com.fenvovel.scout.data.store;

import android.text.TextUtils;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.core.storage.TnSQLiteMapStorage;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.receipts.TnOffer;
import com.fenvovel.user.vo.CredentialType;
import com.fenvovel.user.vo.UserCredentials;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class UserContextDao.
 * 
 */
public class UserContextDao extends AbstractDao
{

    /**
     * The Enum DataAttribute.
     */
    public static enum DataAttribute
    {

        /** The MapSource. */
        MapSource,
        /** The AddressSource. */
        AddressSource,
        /** The PoiSource. */
        PoiSource,
        /** The TrafficSource. */
        TrafficSource,
        /** The MapSourceTmp. */
        MapSourceTmp,
        /** The AddressSourceTmp. */
        AddressSourceTmp
    };

    /**
     * key of store table.
     *
     */
    enum Keys
    {
        /** The k user crendentials. */
        k_userCredentials,

        /** The k secure token. */
        k_secureToken,

        k_refreshToken,
        
        /** The k token set expired time. */
        k_tokenExpiredTime,

        /** The k user id. */
        k_userId,

        /** The k legacy user id. */
        k_legacyUserId,

        /** The k csr id. */
        k_csrId,

        /** The k phone number. */
        k_phoneNumber,

        /** The k carrier name. */
        k_carrierName,

        /** The k show ftue. */
        k_showFTUE,

        /** The k ftue on top. */
        k_FTUEInDisplay,

        /** The k application id. */
        k_applicationId,

        /** The k current locale. */
        k_currentLocale,
        
        /** The k ADS id. */
        k_adsId,

        /** The Constant k_welcomeFlowCompleted that completed set as true when welcomeFlow is finished. */
        k_welcomeFlowCompleted,

        /** The Constant k_ftueFlowCompleted15CYHU that completed set as true when the 15 CYHU ftue flow is finished. */
        k_ftueFlowCompleted15CYHU,
    };

    /**
     * Created eagerly. The private constructor below keeps every caller on this one instance.
     */
    private static UserContextDao dao = new UserContextDao();

    private UserContextDao()
    {
    }

    /**
     * Gets the single instance of UserContextDao.
     * 
     * @return single instance of UserContextDao
     */
    public static UserContextDao getInstance()
    {
        return dao;
    }

    /**
     * Sets the carrier name.
     * 
     * @param carrierName
     *            the new carrier name
     */
    public void setCarrierName(String carrierName)
    {
        putString(Keys.k_carrierName.name(), carrierName);
    }

    /**
     * Sets the phone number.
     * 
     * @param phoneNumber
     *            the new phone number
     */
    public void setPhoneNumber(String phoneNumber)
    {
        putString(Keys.k_phoneNumber.name(), phoneNumber);
    }

    /**
     * Gets the phone number.
     * 
     * @return the phone number
     */
    public String getPhoneNumber()
    {
        return getString(Keys.k_phoneNumber.name());
    }

    /**
     * Sets the data attribute.
     * 
     * @param ele
     *            the ele
     * @param val
     *            the val
     */
    public void setDataAttribute(DataAttribute ele, String val)
    {
        putString(ele.name(), val);
    }

    /**
     * Gets the data attribute.
     * 
     * @param ele
     *            the ele
     * @return the data attribute
     */
    public String getDataAttribute(DataAttribute ele)
    {
        return getString(ele.name());
    }

    protected TnSQLiteMapStorage getStore()
    {
        return StoreManager.getInstance().getUserContextStore();
    }

    public void clear()
    {
        getStore().clear();
    }

    /**
     * Clear items except phone number.
     */
    public void clearItemsLogout()
    {
        // Read before clear() wipes the store. An absent number reads as "" and is written back as
        // "".
        String phoneNumber = getPhoneNumber();

        clear();

        setPhoneNumber(phoneNumber);
    }

    /**
     * Sets the user crendentials.
     * 
     * @param userCredentails
     *            the new user crendentials
     */
    public void setUserCrendentials(UserCredentials userCredentails)
    {
        // While the FTUE is in display, incoming credentials are dropped and not saved.
        if (!isFTUEInDisplay())
        {
            saveCredentialsToCache(userCredentails);
        }
    }
    
    public void loginAnonymous()
    {
        UserCredentials userCredentials = new UserCredentials();

        // Each call makes a new random key, replacing any credentials already stored.
        userCredentials.setKey(UUID.randomUUID().toString());
        userCredentials.setType(CredentialType.ANONYMOUS);
        
        saveCredentialsToCache(userCredentials);
    }
    
    private void saveCredentialsToCache(UserCredentials userCredentails)
    {
        // The secret on the caller's own object is replaced by a fixed placeholder before caching
        // and persisting.
        userCredentails.setSecret("NothingHere");
        // The cache is filled before the store. If the store write fails, the failure is only
        // logged and the cache still holds the credentials.
        putCacheObject(getStore().getStoreName(), Keys.k_userCredentials.name(), userCredentails);
        try
        {
            getStore().put(Keys.k_userCredentials.name(), userCredentails.toJsonPacket().toString().getBytes());
        }
        catch (Throwable e)
        {
            TnLog.log(LogEnum.LogPriority.warn, getClass(), "setUserCrendentials failed", e);
        }
    }

    /**
     * Gets the user crendentials.
     * 
     * @return the user crendentials
     */
    public UserCredentials getUserCrendentials()
    {
        // The cache is checked first, then the store. Returns null only when neither holds
        // credentials.
        UserCredentials userCredentials = (UserCredentials) getCacheObject(getStore().getStoreName(),
                Keys.k_userCredentials.name());
        if (userCredentials != null)
        {
            return userCredentials;
        }

        byte[] data = getStore().get(Keys.k_userCredentials.name());
        if (data != null)
        {
            userCredentials = new UserCredentials();
            try
            {
                // If parsing fails, the empty or partly filled object is still cached and
                // returned.
                userCredentials.fromJSonPacket(new JSONObject(new String(data)));
            }
            catch (JSONException e)
            {
                TnLog.log(LogEnum.LogPriority.debug, getClass(), "failed", e);
            }
            putCacheObject(getStore().getStoreName(), Keys.k_userCredentials.name(), userCredentials);
        }

        return userCredentials;
    }

    public void clearUserCredentialsAndTokenSet()
    {
        removeCacheObject(getStore().getStoreName(), Keys.k_userCredentials.name());
        getStore().remove(Keys.k_userCredentials.name());
        // These go through remove(), which drops the cache entry and the store row together, as
        // the two lines above do for credentials.
        remove(Keys.k_secureToken.name());
        remove(Keys.k_refreshToken.name());
        remove(Keys.k_tokenExpiredTime.name());
    }
    
    /**
     * Clear token expired time.
     */
    public void clearTokenExpiredTime()
    {
        remove(Keys.k_tokenExpiredTime.name());
    }

    /**
     * Clear token set.
     */
    public synchronized void clearTokenSet()
    {
        remove(Keys.k_secureToken.name());
        remove(Keys.k_refreshToken.name());
        remove(Keys.k_tokenExpiredTime.name());
    }

    public synchronized boolean isTokenSetAvailable()
    {
        // The token set counts as available when either token is non-empty.
        if (TextUtils.isEmpty(UserContextDao.getInstance().getRefreshToken())
            && TextUtils.isEmpty(UserContextDao.getInstance().getSecureToken()))
        {
            return false;
        }
        return true;
    }
    
    /**
     * Gets the secure token.
     * 
     * @return the secure token
     */
    public synchronized String getSecureToken()
    {
        return getString(Keys.k_secureToken.name());
    }

    public synchronized String getRefreshToken()
    {
        return getString(Keys.k_refreshToken.name());
    }
    
    public synchronized long getTokenRefreshTime()
    {
        long accessTokenExpiredTime = getLong(Keys.k_tokenExpiredTime.name());
        // The refresh is scheduled 30 s before expiry. For example, an expiry at now + 600000 ms
        // gives now + 570000. An expiry that passed less than 30 s ago still lands here and yields
        // a time already in the past.
        if (accessTokenExpiredTime > 0 && accessTokenExpiredTime > System.currentTimeMillis() - 30000)
        {
            return accessTokenExpiredTime - 30000l;
        }
        else if (TextUtils.isEmpty(UserContextDao.getInstance().getRefreshToken())
                && TextUtils.isEmpty(UserContextDao.getInstance().getSecureToken()))
        {
            // With no tokens at all, the next attempt is 30 s from now.
            return System.currentTimeMillis() + 30000;
        }
        // Tokens exist but the expiry is missing or more than 30 s past, so refresh is due now.
        return System.currentTimeMillis();
    }

    public boolean isTokenExpired()
    {
        long accessTokenExpiredTime = getLong(Keys.k_tokenExpiredTime.name());
        // A missing or zero expiry counts as expired, and a token counts as expired 30 s early.
        // For example, an expiry at now + 20000 ms returns true.
        if (accessTokenExpiredTime <= 0
                || (accessTokenExpiredTime > 0 && System.currentTimeMillis() + 30000 > accessTokenExpiredTime))
        {
            return true;
        }
        return false;
    }
    
    /**
     * Sets the user id.
     * 
     * @param userId
     *            the new user id
     */
    public void setUserId(String userId)
    {
        putString(Keys.k_userId.name(), userId);
    }

    /**
     * Gets the user id.
     * 
     * @return the user id
     */
    public String getUserId()
    {
        return getString(Keys.k_userId.name());
    }

    /**
     * Sets the csr id.
     * 
     * @param csrId
     *            the new csr id
     */
    public void setCsrId(String csrId)
    {
        putString(Keys.k_csrId.name(), csrId);
    }

    /**
     * Gets the csr id.
     * 
     * @return the csr id
     */
    public String getCsrId()
    {
        return getString(Keys.k_csrId.name());
    }

    /**
     * Sets the token set.
     * 
     * @param secureToken
     *            the new secure token
     * @param refreshToken
     *            the new refresh token
     * @param duration
     *            the token lifetime in seconds
     */
    public synchronized void setTokenSet(String secureToken, String refreshToken, long duration)
    {
        putString(Keys.k_secureToken.name(), secureToken);
        putString(Keys.k_refreshToken.name(), refreshToken);

        // Duration is in seconds and is stored as an absolute time in ms. For example, 3600 gives
        // now + 3600000.
        putLong(Keys.k_tokenExpiredTime.name(), System.currentTimeMillis() + duration * 1000);
    }

    /**
     * Sets the legacy user id.
     * 
     * @param legacyUserId
     *            the new legacy user id
     */
    public void setLegacyUserId(String legacyUserId)
    {
        putString(Keys.k_legacyUserId.name(), legacyUserId);
    }

    /**
     * Sets the application id.
     * 
     * @param applicationId
     *            the new application id
     */
    public void setApplicationId(String applicationId)
    {
        putString(Keys.k_applicationId.name(), applicationId);
    }

    /**
     * Gets the application id.
     * 
     * @return the application id
     */
    public String getApplicationId()
    {
        return getString(Keys.k_applicationId.name());
    }

    /**
     * Sets the show ftue flag.
     */
    public void setShowFTUEFlag()
    {
        putBoolean(Keys.k_showFTUE.name(), true);
    }

    /**
     * Checks if is show ftue flag.
     * 
     * @return true, if is show ftue flag
     */
    public boolean isShowFTUEFlag()
    {
        return getBoolean(Keys.k_showFTUE.name());
    }

    /**
     * Clear show ftue flag.
     */
    public void clearShowFTUEFlag()
    {
        remove(Keys.k_showFTUE.name());
    }

    /**
     * Sets the FTUE on top.
     */
    public void setFTUEInDisplay()
    {
        putBoolean(Keys.k_FTUEInDisplay.name(), true);
    }

    public void setWelcomeFlowCompleted()
    {
        putBoolean(Keys.k_welcomeFlowCompleted.name(), true);
    }

    public boolean isWelcomeFlowCompleted()
    {
        return getBoolean(Keys.k_welcomeFlowCompleted.name());
    }

    public void setFtueFlow15CYHUCompleted()
    {
        putBoolean(Keys.k_ftueFlowCompleted15CYHU.name(), true);
    }

    public boolean isFtueFlow15CYCompleted()
    {
        return getBoolean(Keys.k_ftueFlowCompleted15CYHU.name());
    }

    /**
     * Checks if is FTUE on top.
     * 
     * @return true, if is FTUE on top
     */
    public boolean isFTUEInDisplay()
    {
        return getBoolean(Keys.k_FTUEInDisplay.name());
    }

    /**
     * Clear FTUE in display.
     */
    public void clearFTUEInDisplay()
    {
        remove(Keys.k_FTUEInDisplay.name());
    }

    public void setPremiumFeatureStatus(TnOffer.TnPremiumFeature feature, Boolean enabled)
    {
        // Stored as the text "true", "false" or "null". A null flag reads back as false, since
        // Boolean.valueOf yields true only for "true", ignoring case.
        putString(feature.name() + "_status", enabled + "");
    }

    public Boolean getPremiumFeatureStatus(TnOffer.TnPremiumFeature feature)
    {
        return Boolean.valueOf(getString(feature.name() + "_status"));
    }

    /**
     * Put string.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     */
    protected void putString(String key, String value)
    {
        // The in-memory cache is updated before the store. The value must not be null.
        putCacheObject(getStore().getStoreName(), key, value);
        getStore().put(key, value.getBytes());
    }

    /**
     * Put long.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     */
    protected void putLong(String key, long value)
    {
        putCacheObject(getStore().getStoreName(), key, value);
        getStore().put(key, (value + "").getBytes());
    }

    /**
     * Put boolean.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     */
    protected void putBoolean(String key, Boolean value)
    {
        putCacheObject(getStore().getStoreName(), key, value);
        getStore().put(key, value.toString().getBytes());
    }

    /**
     * Gets the string.
     * 
     * @param key
     *            the key
     * @return the string
     */
    protected String getString(String key)
    {
        // The cache holds typed objects per key, so a key must be read with the getter that
        // matches how it was put, or the cast fails.
        Object valueObj = getCacheObject(getStore().getStoreName(), key);
        if (valueObj != null)
        {
            return (String) valueObj;
        }

        byte[] data = getStore().get(key);
        if (data == null)
        {
            // An absent key reads as an empty string, never null.
            return "";
        }
        String value = new String(data);
        putCacheObject(getStore().getStoreName(), key, value);

        return value;
    }

    /**
     * Gets the boolean.
     * 
     * @param key
     *            the key
     * @return the boolean
     */
    protected boolean getBoolean(String key)
    {
        Object valueObj = getCacheObject(getStore().getStoreName(), key);
        if (valueObj != null)
        {
            return (Boolean) valueObj;
        }

        byte[] data = getStore().get(key);
        if (data == null)
        {
            // An absent key reads as false. Only the text "true", ignoring case, parses as true.
            return false;
        }
        boolean value = Boolean.valueOf(new String(data));
        putCacheObject(getStore().getStoreName(), key, value);

        return value;
    }

    /**
     * Gets the long.
     * 
     * @param key
     *            the key
     * @return the long
     */
    protected Long getLong(String key)
    {
        Object valueObj = getCacheObject(getStore().getStoreName(), key);
        if (valueObj != null)
        {
            return (Long) valueObj;
        }

        byte[] data = getStore().get(key);

        String valueTxt = data == null ? null : new String(data);
        if (valueTxt == null || valueTxt.length() == 0)
        {
            // An absent or empty value reads as 0. Non-numeric text makes parseLong throw
            // NumberFormatException.
            return 0l;
        }

        Long value = Long.parseLong(valueTxt);
        putCacheObject(getStore().getStoreName(), key, value);

        return value;
    }

    /**
     * Removes the.
     * 
     * @param key
     *            the key
     */
    protected void remove(String key)
    {
        // The cache entry is dropped together with the store row, so later reads cannot return a
        // stale cached value.
        removeCacheObject(getStore().getStoreName(), key);
        getStore().remove(key);
    }
}
