/*
 * Keeps secret settings as string key-value pairs in the secret-settings store and derives two
 * on/off switches from them. Writes persist at once, and a switch whose setting is missing or
 * empty counts as on.
 */
package com.fenvovel.scout.data.store;

import android.text.TextUtils;

import com.fenvovel.core.storage.TnSortableMapStorage;
import com.fenvovel.scout.configurablefeatures.ConfigurableFeaturesManager;

/**
 * <code>SecretSettingsDao.java</code> <br/>
 * <p/>
 * This class provides the functions to manage the secret settings
 * <p/>
 *
 */
public class SecretSettingsDao extends AbstractSortableMapDao{

    private static SecretSettingsDao instance = new SecretSettingsDao();
    public static SecretSettingsDao getInstance(){
        return instance;
    }

    public void saveSettings(String key, String value){
        putString(key, value);
        getStore().store();
    }

    public String getSettings(String key){
        return getString(key);
    }

    /**
     * A null array is ignored and null keys are skipped; the store is written once after all
     * removals.
     */
    public void removeSettings(String[] keys){
    	if(keys == null){
    		return;
    	}
    	
    	for(String key: keys){
    		if(key != null){
    			remove(key);
    		}
    	}
    	getStore().store();
    }

    protected TnSortableMapStorage<String, byte[]> getStore() {
        return StoreManager.getInstance().getSecretSettingsStore();
    }
    
    /**
     * Returns false whenever the configurable feature is off; otherwise an unset value gives true
     * and a set one is parsed by Boolean.valueOf, so "TRUE" gives true and "yes" gives false.
     */
    public boolean isMixPanelEnabled(){
    	Boolean configurableEnable = ConfigurableFeaturesManager.getInstance().getMixPanelConfigurableFeatureManager().isFeatureOn();
    	if(!configurableEnable)
    		return false;
    		
    	String secretValue = getSettings("mixpanel_enable");
    	boolean secretEnable = Boolean.valueOf(getSettings("mixpanel_enable"));
    	
    	if(TextUtils.isEmpty(secretValue))
    		return true;
    	
    	return secretEnable;
    }
    
    /**
     * Same rule as isMixPanelEnabled, without the configurable-feature check.
     */
    public boolean isLogshedEnabled(){
    	String secretValue = getSettings("logshed_enable");
    	boolean secretEnabled = Boolean.valueOf(getSettings("logshed_enable"));
    	
    	if(TextUtils.isEmpty(secretValue))
    		return true;
    	
    	return secretEnabled;
    }
}
