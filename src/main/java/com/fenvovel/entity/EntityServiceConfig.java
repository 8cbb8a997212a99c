/*
 * Configuration properties that map a fixed set of keys to service paths. For those keys
 * getProperty returns the ENTITY property followed by the stored path, and every other key falls
 * through to ConfigProperties unchanged.
 */
package com.fenvovel.entity;

import com.fenvovel.foundation.util.ConfigProperties;

import java.util.HashMap;

/**
 * Entity service configuration which provided with some default known properties.
 * 
 */
public class EntityServiceConfig extends ConfigProperties
{

	private HashMap<String, String> retrieveUrlHashMap;
	
	public EntityServiceConfig()
	{
		retrieveUrlHashMap = new HashMap<String, String>();
		// The path table is filled once in the constructor and is only read after that.
		initRetrieveUrl();
	}
	
	private void initRetrieveUrl()
	{
		this.retrieveUrlHashMap.put("service.entity.cloud.search.url","/entity/v1/search");
		this.retrieveUrlHashMap.put("service.entity.cloud.detail.url", "/entity/v1/entityDetail");
		this.retrieveUrlHashMap.put("service.entity.cloud.suggestion.url","/entity/v1/suggestions");
		this.retrieveUrlHashMap.put("service.entity.cloud.facet.url","/entity/v1/facet");
		this.retrieveUrlHashMap.put("service.map.embedded.preferSearch","false");
		this.retrieveUrlHashMap.put("service.entity.cloud.driving_search.url","/entity/v3/driving_search");
		this.retrieveUrlHashMap.put("service.entity.cloud.brand_search.url","/entity/v3/driving_filter_search");
	}
	
	@Override
	public String getProperty(String key)
	{
		// With ENTITY set to a base B, service.entity.cloud.search.url yields B followed by
		// /entity/v1/search.
		String urlString = this.retrieveUrlHashMap.get(key);
		if(urlString == null)
		{
			return super.getProperty(key);
		}
		return new StringBuffer().append(super.getProperty("ENTITY")).append(urlString).toString();
	}
}
