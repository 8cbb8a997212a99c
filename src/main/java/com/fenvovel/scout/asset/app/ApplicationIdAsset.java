/*
 * Resolves the application id and secret of the selected group from the bundled
 * applicationIds.json. The group defaults to "production" and is replaced by a non-empty
 * "applicationId" secret setting. The constructor runs init, so the id and secret are fixed when
 * the singleton is created. getGroupNames lists the NAME of each group in the file.
 */
package com.fenvovel.scout.asset.app;

import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.data.store.SecretSettingsDao;
import com.fenvovel.scout.util.AssetFileUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asset for appid. 
 */
public class ApplicationIdAsset {
	private static ApplicationIdAsset instance = new ApplicationIdAsset();
	private String KEY_ENV_CONFIG_NAME = "applicationIds.json";

	private String applicationId;
	private String applicationSecret;
	private String currentApplicationIdGroup = "production";
	private ApplicationIdAsset() {
		init();
	}

	public static ApplicationIdAsset getInstance() {
		return instance;
	}
	
	/**
	 * Updates currentApplicationIdGroup as a side effect, but the id and secret loaded by init are
	 * not refreshed.
	 */
	public String getCurrentGroup(){
		String group = SecretSettingsDao.getInstance().getSettings("applicationId");
		if(group!=null && group.trim().length()>0){
			currentApplicationIdGroup = group;
		}
		return currentApplicationIdGroup;
	}
	
	public String getApplicationId(){
		return applicationId;
	}
	
	public String getApplicationSecret(){
		return applicationSecret;
	}
	
	/**
	 * Returns null when the file cannot be parsed. A JSON error partway through returns the array
	 * with its remaining slots left null.
	 */
	public String[] getGroupNames(){
		String[] names = null;
		JSONObject rJObject = getApplicationIdGroups();
		if(rJObject!=null){
			try{
				JSONArray applicationIdGroups = rJObject.getJSONArray("applicationIdGroups");
				names = new String[applicationIdGroups.length()];
				for(int i = 0;i<applicationIdGroups.length();i++){
					JSONObject jObject = applicationIdGroups.getJSONObject(i);
					String name = jObject.getString("NAME");
					names[i] = name;
				}
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
				
		}
		return names;
	}
	
	private JSONObject getApplicationIdGroups(){
		String contents = AssetFileUtil.getAssetForString(ScoutContextHelper.getInstance().getScoutAppInfo().getAppContext(), 
				"app/applicationId/" + KEY_ENV_CONFIG_NAME);
		//parse json from file
		JSONObject response = null;
		try{
			// Parse errors are swallowed, so callers get null.
			response = new JSONObject(contents);
		}catch (JSONException e) {
		}
		return response;
	}
	
	private void init() {
		try{
			if(applicationId!=null && applicationId.trim().length()!=0 && applicationSecret!=null && applicationSecret.trim().length()!=0){
				return ;
			}
			getCurrentGroup();
			
			JSONObject rJObject = getApplicationIdGroups();
			if(rJObject!=null){
				JSONArray applicationIdGroups = rJObject.getJSONArray("applicationIdGroups");
				for(int i = 0; i<applicationIdGroups.length();i++){
					JSONObject jobject = applicationIdGroups.getJSONObject(i);
					String name = jobject.getString("NAME");
					// The match is exact and case-sensitive. If no group matches, for example
					// "Staging" against "staging", the id and secret stay null.
					if(currentApplicationIdGroup.equals(name)){
						applicationId = jobject.getString("APPLICATIONID");
						applicationSecret = jobject.getString("APPLICATIONSECRET");
						return ;
					}
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
