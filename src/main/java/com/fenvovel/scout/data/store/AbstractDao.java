package com.fenvovel.scout.data.store;

abstract class AbstractDao {

	/**
	 * Put the object to the cache
	 * @param key
	 * @param value
	 */
	protected void putCacheObject(String storeName,String key, Object value){
		// The store name is prefixed to the key so one shared cache can hold entries from several
		// stores.
		StoreManager.getInstance().putCacheObject(storeName+key, value);
	}
	
	/**
	 * Retrive the object from the cache
	 * @param key
	 * @return
	 */
	protected Object getCacheObject(String storeName,String key){
		return StoreManager.getInstance().getCacheObject(storeName+key);
	}
	
	protected void removeCacheObject(String storeName, String key) {
		StoreManager.getInstance().removeCacheObject(storeName+key);
	}
}
