package com.fenvovel.carconnect.impl.utils;

import android.util.Log;

import com.fenvovel.carconnect.impl.GlobalContext;

import java.io.File;
import java.io.IOException;

/**
 * Records the app's logcat to a file in its external files directory (or its files directory),
 * carconnect-logcat.txt, while record_logcat is set in the car-connect config.
 */
public class LogcatRecorder {
	private static final String TAG = "TNCarConnectSDK";
	private static LogcatRecorder instance;

	private Process process;

	public static synchronized LogcatRecorder getInstance() {
		if (instance == null) {
			instance = new LogcatRecorder();
		}
		return instance;
	}

	public synchronized void record() {
		if (process != null || GlobalContext.getContext() == null) {
			return;
		}
		File dir = GlobalContext.getContext().getExternalFilesDir(null);
		if (dir == null) {
			dir = GlobalContext.getContext().getFilesDir();
		}
		File file = new File(dir, "carconnect-logcat.txt");
		try {
			process = new ProcessBuilder("logcat", "-v", "time", "-f", file.getAbsolutePath()).start();
		} catch (IOException e) {
			Log.w(TAG, "cannot record logcat: " + e.getMessage());
		}
	}

	public synchronized void stop() {
		if (process != null) {
			process.destroy();
			process = null;
		}
	}
}
