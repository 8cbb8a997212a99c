/*
 * Builds dump-file paths under the app's external cache directory and copies directory trees file
 * by file. Callers reach it through the lazily created instance from getInstance. copy walks the
 * source tree recursively: it creates destination directories, filters each file through
 * checkFile, and streams the files that pass through copyFile. Read and write errors are printed
 * and swallowed, so a failed copy gives no signal to the caller.
 */
package com.fenvovel.scout.module.secretkeys;

import com.fenvovel.scout.context.ScoutContextHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DumpFileManager {
	private static DumpFileManager manager = null;

	/**
	 * Joins the external cache directory, "/dumpfile/" and a 14-digit local-time stamp running
	 * from year to seconds. Two calls in the same second return the same path. Nothing is created
	 * on disk here.
	 */
	public String getDumpFilePath() {
		File externalCacheDir = ScoutContextHelper.getInstance()
				.getScoutAppInfo().getAppContext().getExternalCacheDir();
		StringBuffer sb = new StringBuffer();
		sb.append(externalCacheDir.getAbsolutePath()).append("/dumpfile/")
				.append(getFileName());
		return sb.toString();
	}

	private String getFileName() {
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String dateStr = format.format(date);
		return dateStr;
	}

	/**
	 * Synchronized so that concurrent first calls still create just one instance.
	 */
	public static synchronized DumpFileManager getInstance() {
		if (manager == null) {
			manager = new DumpFileManager();
		}
		return manager;
	}

	private DumpFileManager() {
	}

	/**
	 * Only builds the string from the package name and never checks that the path exists.
	 */
	public String getAppPath() {
		return "/data/data/"
				+ ScoutContextHelper.getInstance().getScoutAppInfo()
						.getAppContext().getPackageName();
	}
	
	public void copy(File src, File des) {

		File[] files = src.listFiles();
		File diretory = new File(des.getAbsolutePath());
		boolean isDirExist = true;
		if(diretory.exists() == false) {
			// mkdirs also creates missing parents; if it returns false, nothing under src is
			// copied.
			isDirExist = diretory.mkdirs();
		}
		if(isDirExist) {
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					File srcFile = new File(src.getAbsolutePath() + "/"
							+ files[i].getName());
					File desFile = new File(des.getAbsolutePath() + "/"
							+ files[i].getName());
					if(checkFile(srcFile)){
						copyFile(srcFile, desFile);
					}
					
				}
				if (files[i].isDirectory()) {
					File srcFile = new File(src.getAbsolutePath() + "/"
							+ files[i].getName());
					File desFile = new File(des.getAbsolutePath() + "/"
							+ files[i].getName());
					// Recursion happens only when mkdir creates the subdirectory now. If that
					// destination subdirectory already exists, mkdir returns false and its
					// contents are not copied.
					if (desFile.mkdir()) {
						copy(srcFile, desFile);
					}
				}
			}
		}
	}

	// Existing non-empty .so files are skipped; everything else is copied.
	private boolean checkFile(File srcFile) {
		if(!srcFile.exists() || srcFile.length() <= 0 || !srcFile.getName().endsWith(".so")){
			return true;
		}
		return false;
	}

	/**
	 * Overwrites desFile in 1024-byte chunks. Each stream is closed in its own try, so a failing
	 * close on one still lets the other close.
	 */
	public void copyFile(File srcFile, File desFile) {

		FileInputStream fis = null;
		FileOutputStream fos = null;

		try {

			fis = new FileInputStream(srcFile);

			fos = new FileOutputStream(desFile);

			byte[] buffer = new byte[1024];

			int len;

			while ((len = fis.read(buffer)) != -1) {

				fos.write(buffer, 0, len);

			}

		} catch (FileNotFoundException e) {

			e.printStackTrace();

		} catch (IOException e) {

			e.printStackTrace();

		} finally {

			try {

				if (fos != null) {

					fos.close();

				}

			} catch (IOException e) {

				e.printStackTrace();

			}

			try {

				if (fis != null) {

					fis.close();

				}

			} catch (IOException e) {

				e.printStackTrace();

			}

		}

	}
}
