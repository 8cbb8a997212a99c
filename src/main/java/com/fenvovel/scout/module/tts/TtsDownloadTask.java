/*
 * Keeps the on-device TTS files in step with a remote speech index. startDownload reads the index
 * on its own thread, and resourceChanged gets the index data. It compares each file entry with the
 * index saved in TtsDao and passes the changed or missing files to a TtsFileDownloader. The
 * downloader calls notifySyncStatus(true) when a sync starts and notifySyncStatus(false) when it
 * ends. The false call saves the new index as the local one, and index changes that arrive during
 * a sync are ignored.
 */
package com.fenvovel.scout.module.tts;

import com.fenvovel.app.resource.BootstrapConfiguration;
import com.fenvovel.app.resource.LoadingStrategy;
import com.fenvovel.app.resource.Resource;
import com.fenvovel.app.resource.ResourceEventListener;
import com.fenvovel.app.resource.ResourceManager;
import com.fenvovel.core.app.TnThread;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.scout.asset.app.BootstrapAsset;
import com.fenvovel.scout.data.store.TtsDao;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TtsDownloadTask implements ResourceEventListener {

	/**
	 * One shared instance, so a single isSyncing flag covers every download started through it.
	 */
	private static TtsDownloadTask instance = new TtsDownloadTask();
	
	/**
	 * Written in resourceChanged and read in notifySyncStatus from the downloader's callback, so
	 * it is volatile across threads.
	 */
	private volatile JSONObject indexObj;
	private volatile boolean isSyncing = false;
	
	private TtsDownloadTask() {
		/*no op*/
	}
	
	public static TtsDownloadTask getInstance() {
		return instance;
	}
	
	public void startDownload() {
		new TnThread("TTS_DOWNLOAD", new Runnable() {
			
			@Override
			public void run() {
				loadIndexJson();
			}
		}).start();
	}
	
	private void loadIndexJson() {
		BootstrapConfiguration bsConfig = BootstrapAsset.getInstance()
				.getBootstrapConfiguration();

		ResourceManager.getInstance().readResource("service/speech/index.json",
				LoadingStrategy.local,
				LoadingStrategy.local,
				bsConfig.getDefaultConfigurationBucket(), this);
	}
	
	@Override
	public void resourceRead(Resource resource) {
		//no op
	}

	@Override
	public synchronized void resourceChanged(Resource resource) {
		if(isSyncing) {
			return;
		}
		
		JSONObject previouseIndexObj = null;
		
		try {
			if(resource != null && resource.getData() != null) {
				
				// Stored before the downloads start so that notifySyncStatus(false) can save this
				// index once the sync ends.
				indexObj = new JSONObject(new String(resource.getData(), "UTF-8"));
				
				String previouseJson = TtsDao.getInstance().getIndexJson();
				
				// A blank or unreadable saved index leaves previouseIndexObj null, and fileChanged
				// then reports every file as changed, so all files are downloaded.
				if(previouseJson != null 
						&& previouseJson.trim().length() > 0) {
					
					try {
						previouseIndexObj = new JSONObject(previouseJson);
					} catch (Exception ex) {
						// the indexJson might has been corrupted, ignore it
					}
					
				}
				
				String url = resource.getRemoteUrl();
				String baseUrl = null;
				
				if(url != null) {
					// The base is everything before the last slash; for example,
					// "x/speech/index.json" gives "x/speech", and the file names are appended to
					// it.
					baseUrl = url.substring(0, url.lastIndexOf("/"));
				}
				
				processFileDownloads(baseUrl, previouseIndexObj, indexObj);
			}
			
		} catch (Exception ex) {
			TnLog.log(LogEnum.LogPriority.error, this.getClass(), "TtsDownloadTask failed", ex);
		}
	}
	
	private void processFileDownloads(String urlBase, 
			JSONObject localObj, JSONObject newObj) throws Exception {
		if(newObj == null) {
			return;
		}
		
		JSONArray fileArr = newObj.optJSONArray("file_item");
		
		if(fileArr == null) {
			return;
		}
		
		ArrayList<String> files = new ArrayList<String>();
		ArrayList<String> md5s = new ArrayList<String>();
		ArrayList<Integer> sizes = new ArrayList<Integer>();
		
		for(int i = 0; i < fileArr.length(); i++) {
			JSONObject fileObj = fileArr.optJSONObject(i);
			
			if(fileObj == null) {
				continue;
			}
			String fileName = fileObj.optString("name");
			String newMD5 = fileObj.optString("md5");
			int newSize = fileObj.optInt("size");
			
			// A file is also queued when the index is unchanged but the database file is missing
			// from disk or no license is stored, so a deleted file or license gets fetched again.
			if(fileChanged(fileName, newMD5, newSize, localObj) ||
					"tts_single_db_kate.vtdb".equalsIgnoreCase(fileName) && !isTtsDbFileExisted() ||
					"verification.txt".equalsIgnoreCase(fileName) && TtsDao.getInstance().getLicense() == null) {
				
				files.add(fileName);
				md5s.add(newMD5);
				sizes.add(newSize);
			} 
		}
		
		// Started even with empty lists; start then returns at once and isSyncing stays false.
		TtsFileDownloader downloader = new TtsFileDownloader();
		
		downloader.start(this, urlBase, files, md5s, sizes);
	}
	
	/**
	 * Entries are matched by name, ignoring case, and count as unchanged only when both MD5 and
	 * size are equal. For example, a local entry with size 10 and a new one with the same MD5 and
	 * size 12 gives true. A missing index, a missing array or no matching name also gives true.
	 */
	private boolean fileChanged(String fileName, 
			String newMD5, int newSize, JSONObject localObj) {
		if(localObj == null) {
			return true;
		}
		
		JSONArray localArr = localObj.optJSONArray("file_item");
		
		if(localArr == null) {
			return true;
		}
		
		for(int i = 0; i < localArr.length(); i++) {
			JSONObject oldObj = localArr.optJSONObject(i);
			
			if(oldObj == null) {
				continue;
			}
			String localName = oldObj.optString("name");
			String localMD5 = oldObj.optString("md5");
			int localSize = oldObj.optInt("size");
			
			if(fileName.equalsIgnoreCase(localName)) {
				if(newMD5.equals(localMD5)
						&& newSize == localSize) {
					return false;
				} else {
					return true;
				}
			}
		}
		return true;
	}
	
	private boolean isTtsDbFileExisted() {
		// The path is built by plain concatenation, so the store path must end with a separator.
		String filePath = TtsDao.getInstance().getTtsStorePath() + "tts_single_db_kate.vtdb";
		File file = new File(filePath);
		return file.isFile() && file.exists(); 
	}
	
	/**
	 * true marks a sync as running; false first saves indexObj to TtsDao and then clears the flag.
	 */
	void notifySyncStatus(boolean status) {
		if (!status) { // sync finished
			if (indexObj != null) {
				TtsDao.getInstance().setIndexJson(indexObj.toString());
			}
		}
		
		isSyncing = status;
	}
	
	@Override
	public void resourceRemoved(String resourceName) {
		//no op
	}
}
