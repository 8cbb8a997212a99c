package com.fenvovel.scout.module.legal;

import com.fenvovel.app.resource.BootstrapConfiguration;
import com.fenvovel.app.resource.LoadingStrategy;
import com.fenvovel.app.resource.Resource;
import com.fenvovel.app.resource.ResourceEventListener;
import com.fenvovel.app.resource.ResourceManager;
import com.fenvovel.scout.asset.app.BootstrapAsset;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegalInfoManager implements ResourceEventListener {

	private static LegalInfoManager instance = new LegalInfoManager();

	/**
	 * Replaced as a whole and never edited in place; looking up an unknown source returns null.
	 */
	private HashMap<String, String> copyrightMapping = new HashMap<String, String>();

	private LegalInfoManager() {
		BootstrapConfiguration configuration = BootstrapAsset.getInstance().getBootstrapConfiguration();
		Resource resource = ResourceManager.getInstance().readResource("app/legal/mapInfo.json",
						LoadingStrategy.local,
						LoadingStrategy.localUpdate,
						configuration.getDefaultConfigurationBucket(),
						this);
		reloadLegalInfoWithData(resource);
	}

	public static LegalInfoManager getInstance() {
		return instance;
	}

	private void reloadLegalInfoWithData(Resource res) {
		try {
			// Null resource or data keeps the previous mapping, because the mapping is only replaced
			// after this check.
			if (res == null || res.getData() == null) {
				return;
			}
			HashMap<String, String> parsed = new HashMap<String, String>();
			String jsonString = new String(res.getData(), "UTF-8");
			JSONObject root = new JSONObject(jsonString);
			JSONArray list = root.getJSONArray("mapInfo");
			for (int index = 0; index < list.length(); index++) {
				JSONObject json = list.getJSONObject(index);
				String dataSource = json.getString("dataSource");
				String copyright = json.getString("copyright");
				parsed.put(dataSource, copyright);
			}
			copyrightMapping = parsed;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void resourceRead(Resource resource) {
	}

	@Override
	public void resourceChanged(Resource resource) {
		reloadLegalInfoWithData(resource);
	}

	@Override
	public void resourceRemoved(String filePath) {
	}

	public String getCopyRightInfo(String source) {
		return copyrightMapping.get(source);
	}
}
