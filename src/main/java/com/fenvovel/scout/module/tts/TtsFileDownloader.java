/*
 * Downloads a list of TTS files through FileSync and applies them when every file succeeds. start
 * builds one request from parallel lists of names, MD5s and sizes, marks the owning task as
 * syncing, and starts two download threads. syncFinished deletes files whose MD5 did not match.
 * After a fully successful sync it stores the license bytes and dictionary path in TtsDao and the
 * speech config. Every finish reports back through notifySyncStatus(false).
 */
package com.fenvovel.scout.module.tts;

import android.os.Environment;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.filesync.FileSync;
import com.fenvovel.filesync.FileSyncCallback;
import com.fenvovel.filesync.FileSyncConfig;
import com.fenvovel.filesync.vo.FileSyncBean;
import com.fenvovel.filesync.vo.FileSyncRequest;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.util.IOUtils;
import com.fenvovel.scout.data.store.TtsDao;
import com.fenvovel.speech.SpeechServiceConfig;
import com.fenvovel.speech.SpeechServiceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class TtsFileDownloader implements FileSyncCallback {
	
	/**
	 * Set in start before FileSync begins, so syncFinished can report back to the same task.
	 */
	private TtsDownloadTask task;

	public void start(TtsDownloadTask task, String urlBase, ArrayList<String> files
			, ArrayList<String> md5s, ArrayList<Integer> sizes) {
		
		// Any null or empty list returns before the task is marked syncing, so the index is not
		// saved.
		if(md5s == null || md5s.size() == 0
				|| files == null || files.size() == 0
				|| sizes == null || sizes.size() == 0) {
			return;
		}
		
		this.task = task;
		
		int totalSize = 0;
		for (Integer s : sizes) {
			totalSize += s;
		}
		
		// Without mounted external storage, start returns and no sync or status change happens.
		if(!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return;
		}
		
		// Marked before the request is built, so resourceChanged ignores index updates until
		// syncFinished clears the flag.
		task.notifySyncStatus(true);
		
		FileSyncRequest request = new FileSyncRequest();
		String dest = TtsDao.getInstance().getTtsStorePath();
		
		createDestDir(dest);
		
		request.setDestPath(dest);
		
		// The three lists are read by the same index and must be aligned. The URL is the base, a
		// slash and the name; for example, "x/speech" and "verification.txt" give
		// "x/speech/verification.txt".
		for(int i = 0; i < files.size(); i++) {
			FileSyncBean fsb = new FileSyncBean();
			
			fsb.setMd5(md5s.get(i));
			fsb.setUrl(urlBase + "/" + files.get(i));
			fsb.setSize(sizes.get(i).intValue());
			
			request.addFileSyncBean(fsb);
		}
		
		FileSyncConfig config = new FileSyncConfig();
		
		config.put("filesync.thread.count", "2");
		FileSync fileSync = new FileSync(config, request, this);
		
		// Start sync
		fileSync.start();
	}
	
	@Override
	public void syncProgress(int bytesPerSecond, int percent,
			long storedFileSize, long totalFileSize) {
		//no op
	}

	@Override
	public void syncFinished(List<SyncResult> results, long usedTime) {
		// A single non-ok status skips postSync for every file, while a null status counts as ok.
		// notifySyncStatus(false) runs either way, so the new index is saved even after a failure.
		boolean isSuccessful = true;
		
		if (results != null) {
			for (SyncResult res : results) {
				
				TnLog.log(LogEnum.LogPriority.debug, getClass(), res.filePath + " - status: " + res.status);
				
				if (res.status != null && res.status != FileSyncCallback.Status.ok) {
					isSuccessful = false;
					
					if(res.status == FileSyncCallback.Status.md5NotMatch) {
						File f = new File(res.filePath);
						
						boolean result = f.delete();
						
						TnLog.log(LogEnum.LogPriority.warn, getClass(), res.filePath + " is deleted for that MD5 is wrong. " + result);
					}
				}

			}
		}
		
		TnLog.log(LogEnum.LogPriority.debug, getClass(), "isSuccessful: " + isSuccessful + ", total cost time: " + usedTime);
		if (isSuccessful) {
			postSync(results);
		}
		
		
		task.notifySyncStatus(false);
	}

	/**
	 * Files are recognised by a substring of their URL, and other files need no follow-up here.
	 */
	private void postSync(List<SyncResult> results) {
		for (SyncResult result : results) {
			if (result.url != null && result.url.contains("verification.txt")) {
				handleLicenseFile(result.filePath);
			} else if (result.url != null && result.url.contains("tts_en_US_newdict.txt")) { // dictionary
				handleDictionaryFile(result.filePath);
			}
		}
	}
	
	/**
	 * The license is read in full, stored in TtsDao, pushed to the live speech config if one
	 * exists, and then the file is deleted. A stored license is what lets the next index check
	 * skip verification.txt.
	 */
	private void handleLicenseFile(String verificationTxtFilePath) {
		FileInputStream fis = null;
		try {
			File verificationFile = new File(verificationTxtFilePath);
			fis = new FileInputStream(verificationFile);
			byte[] licenseBytes = IOUtils.readBytes(fis);
			TtsDao.getInstance().setLicense(licenseBytes);
			SpeechServiceConfig config = SpeechServiceManager.getInstance().getConfig();
			if (config != null) {
				config.setTtsLicense(licenseBytes);
			}
			boolean isDeleted = verificationFile.delete();
			TnLog.log(LogEnum.LogPriority.warn, getClass(), verificationTxtFilePath + " delete is " + isDeleted);
		} catch (Exception e) {
			TnLog.log(LogEnum.LogPriority.warn, getClass(), "handleLicenseFile failed", e);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					TnLog.log(LogEnum.LogPriority.warn, getClass(), "handleLicenseFile failed", e);
				}
			}
		}
	}
	
	/**
	 * The dictionary file stays where it was downloaded, and only its path is recorded.
	 */
	private void handleDictionaryFile(String dictionaryFile) {
		TtsDao.getInstance().setDictionaryPath(dictionaryFile);
		SpeechServiceConfig config = SpeechServiceManager.getInstance().getConfig();
		if (config != null) {
			config.setTtsDictionaryPath(dictionaryFile);
		}
	}
	
	private void createDestDir(String dest) {
		// mkdirs also returns false when the directory already exists, so a logged false does not
		// by itself mean it failed.
		boolean ret = new File(dest).mkdirs();
		TnLog.log(LogEnum.LogPriority.warn, getClass(), "createDestDir: " + ret);
	}

}
