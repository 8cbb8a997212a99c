/*
 * Holds one playlist item: its URL, its downloaded file and a state that moves from DOWNLOADING to
 * DOWNLOADED or FAILED_DOWNLOAD, and later to FAILED_PLAY, DELETED or DELETE_DEFERRED. create()
 * submits a ContentDownloader to a static two-thread pool shared by all items. The downloader
 * streams the URL into a file named by a hex SHA-256 of the URL and, on success, hands the item to
 * ContentStore. Each submission restarts a one-minute timer that shuts the pool down, and
 * download() rebuilds the pool when it is gone. markInUse and release bracket playback so
 * deleteFile defers instead of removing a file in use.
 */
package com.dalvavan.microserver.modules.canaria.voicenavi;

import com.dalvavan.microserver.MicroServer;
import com.dalvavan.microserver.utils.Utils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * プレーヤーコンテント クラス。クライアントから設定されたURL, 再生のステータス、ダウンロードしたファイルを保持する<br>
 * URL先からコンテントをダウンロードする。ファイル名はURLをSHA-256でハッシュした文字列とする<br>
 * ファイルは指定されたディレクトリにダウンロードする<br>
 * 
 */
class PlayContent {
	
	enum ContentState {
		DOWNLOADING, DOWNLOADED, FAILED_DOWNLOAD, FAILED_PLAY, DELETED, DELETE_DEFERRED
	}
	
	private static ExecutorService sExecutor = Executors.newFixedThreadPool(2);
	/**
	 * Pending idle-shutdown timer; it is replaced on every download.
	 */
	private static Timer sTimer;
	
	private final String url;
	private File file; // mp3ファイル
	private ContentState state;
	private Future<Boolean> task;
	private boolean inUse = false; // 再生中ならばtrue
	/**
	 * Volatile because cancel() sets it from another thread while the download loop reads it.
	 */
	private volatile boolean stopFlag = false; 

	private boolean isInUse() {
		return inUse;
	}
	
	private PlayContent(String url) {
		this.url = url;
		this.state = ContentState.DOWNLOADING;
	}
	
	/**
	 * Cancels any pending shutdown and schedules a new one 60 seconds later, so the pool lives
	 * until a minute after the last submission.
	 */
	private static synchronized void scheduleExecutorShutdown() {
		if(sTimer != null){
			sTimer.cancel();
		}
		sTimer = new Timer(true);

		sTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				ExecutorService executor;
				// The pool is detached under the class lock, so a concurrent download() sees null
				// and builds a fresh pool instead of submitting to one that is shutting down.
				synchronized (PlayContent.class) {
					executor = sExecutor;
					sExecutor = null;
				}

				MicroServer.Logger.d("vn.PlayContent","Shutdown sExecutor");

				executor.shutdown();
				try {
					// Waits up to 60 seconds for running downloads, then interrupts them and waits
					// up to 60 more.
					if (!executor.awaitTermination(60, TimeUnit.SECONDS)) {
						MicroServer.Logger.d("vn.PlayContent","ShutdownNow sExecutor");
						executor.shutdownNow();
						if (!executor
								.awaitTermination(60, TimeUnit.SECONDS)) {
			                MicroServer.Logger.w("vn.PlayContent", "Executor did not terminate");
	                    }
					}
				} catch (InterruptedException ie) {
					MicroServer.Logger.d("vn.PlayContent","ShutdownNow_2 sExecutor");
					executor.shutdownNow();
					// Preserve interrupt status
					Thread.currentThread().interrupt();
				}
			}
		}, 1000 * 60);

	}
	

	File getFile() {
		return file;
	}

	ContentState getState() {
		return state;
	}

	String getUrl() {
		return url;
	}

	void markInUse() {
		inUse = true;
	}

	void markFailed() {
		setState(ContentState.FAILED_PLAY);
	}

	/**
	 * A deletion requested during playback is carried out here, once the item is no longer in use.
	 */
	void release() {
		inUse = false;
		if (getState() == ContentState.DELETE_DEFERRED) {
			deleteFile();
		}
	}

    /**
     * Runs on the download thread and registers the finished item with ContentStore.
     */
    void onDownloaded(File file) {
        this.file = file;
        setState(ContentState.DOWNLOADED);
        ContentStore.getInstance().add(this);        
    }

	/**
	 * シンクロナスで生成する。ダウンロードのタスクを起動したら、生成して返す
	 */
	static PlayContent create(String url, File destDir) {
		if (url == null) {
			throw new AssertionError();
		}
		PlayContent content = new PlayContent(url);
		content.download(destDir);
		return content;
	}

	/**
	 * Does nothing before a file exists. While the item is in use, it only marks DELETE_DEFERRED,
	 * so that release() deletes the file later.
	 */
	void deleteFile() {
		if (file == null) {
			return;
		}
		if (isInUse()) {
			setState(ContentState.DELETE_DEFERRED);
		} else {
			MicroServer.Logger.d("vn.PlayContent", "deleteFile: " + url);
			file.delete();
			setState(ContentState.DELETED);
		}
	}

	private void setState(ContentState state) {
		this.state = state;
	}

	/**
	 * The null check, pool creation, submission and timer restart all happen under one class lock,
	 * so the timer task cannot null the pool between the check and the submit.
	 */
	void download(File destDir) {
		setState(ContentState.DOWNLOADING);
		synchronized (PlayContent.class) {
			if (sExecutor == null) {
				sExecutor = Executors.newFixedThreadPool(2);
			}
			task = sExecutor.submit(new ContentDownloader(destDir));
			scheduleExecutorShutdown();
		}
	}

	/**
	 * The flag is set first, so the copy loop ends at its next check even if a blocking read does
	 * not react to the interrupt.
	 */
	void cancel() {
		stopFlag = true;
		if (task != null) {
			task.cancel(true);
		}
	}

	class ContentDownloader implements Callable<Boolean> {

		private final File file;

		ContentDownloader(File destDir) {
			if (destDir == null) {
				throw new AssertionError();
			}
			this.file = destDir;
		}
		
        /**
         * Each byte becomes Integer.toHexString(b & 0xff) with no zero padding, so byte 0x0a gives
         * "a" and 0xff gives "ff". The name is therefore 32 to 64 characters long.
         */
        private String sha256Hex(String s) {
            try {
                MessageDigest digest = MessageDigest.getInstance("SHA-256");
                digest.update(s.getBytes());
                byte[] shaBytes = digest.digest();
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < shaBytes.length; i++) {
                    sb.append(Integer.toHexString(shaBytes[i] & 0xff));
                }
                return sb.toString();
            } catch (NoSuchAlgorithmException e) {
            	MicroServer.Logger.w("vn.PlayContent", e);
            }
            return "";
        }

		/**
		 * The output file is opened before connecting, so each failure path deletes it. On a
		 * cancel, the partial file is deleted and false is returned, leaving the state at
		 * DOWNLOADING.
		 */
		@Override
		public Boolean call() throws Exception {
			OutputStream os = null;
			InputStream is = null;
			HttpURLConnection urlConnection = null;
			MicroServer.Logger.d("vn.PlayContent", "start downloading: " + url);

			File destFile = new File(file, sha256Hex(url));
			try {
				os = new BufferedOutputStream(new FileOutputStream(destFile));
				urlConnection = (HttpURLConnection) new URL(url).openConnection();
				urlConnection.setRequestMethod("GET");
				urlConnection.setInstanceFollowRedirects(true);
				urlConnection.connect();
				is = urlConnection.getInputStream();
				byte[] buf = new byte[8096];
				int read;
				// stopFlag is checked before every read of up to 8096 bytes.
				while (!stopFlag && (read = is.read(buf)) >= 0) {
					os.write(buf, 0, read);
				}
				os.flush();

				if (stopFlag) {
					MicroServer.Logger.d("vn.PlayContent",
							"deleteFile due to stopFlag: " + url);
					destFile.delete();
					return false;
				} else {
					MicroServer.Logger.d("vn.PlayContent",
							"Finish downloaidng: " + url);
					onDownloaded(destFile);
					return true;
				}
			} catch (MalformedURLException e) {
				MicroServer.Logger.d("vn.PlayContent",
						"MalformedURLException: " + e.getMessage());
				setState(ContentState.FAILED_DOWNLOAD);
				destFile.delete();
				return false;
			} catch (IOException e) {
				MicroServer.Logger.d("vn.PlayContent", "IOException: "
						+ e.getMessage());
				setState(ContentState.FAILED_DOWNLOAD);
				destFile.delete();
				return false;
			} catch (Exception e) {
				MicroServer.Logger.w("vn.PlayContent", e);
				setState(ContentState.FAILED_DOWNLOAD);
				destFile.delete();
				return false;
			} finally {
				Utils.close(urlConnection);
				Utils.closeQuietly(os);
				Utils.closeQuietly(is);
			}		
		}

	}
}
