/*
 * Holds the shared state of one sync run: the FileBean list built from the request, the callback,
 * the executor and the run-wide timing and flags. The size jobs, download jobs and store jobs all
 * read and update this object. They use the totals for progress and speed, isFinished for
 * completion, and downloadAllFiles to start every download once, after the last size job has run.
 * The totals are recomputed from the FileBeans on each call, not cached.
 */
package com.fenvovel.filesync.job;

import com.fenvovel.filesync.FileSync;
import com.fenvovel.filesync.FileSyncCallback;
import com.fenvovel.filesync.vo.FileSyncBean;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.log.LogEnum.LogPriority;
import com.fenvovel.foundation.log.LogManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Shared state of one file sync run.
 *
 */
class FileSyncMeta {

    long startTime;
    /**
     * Zero means no download has started yet. The first FileDownloadJob sets it.
     */
    long downloadStartTime = 0;
    private FileSync fileSync;
    FileSyncCallback callback;
    List<FileBean> files;
    /**
     * Set under this object's lock by the first store thread that reports completion, so
     * syncFinished is sent once.
     */
    boolean hasCalledFinished = false;
    ThreadPoolExecutor executor;
    private boolean hasStartDownloadAllFiles;

    FileSyncMeta(FileSync fileSync, ThreadPoolExecutor executor) {
        this.fileSync = fileSync;
        this.startTime = System.currentTimeMillis();
        this.hasStartDownloadAllFiles = false;
        this.callback = fileSync.getCallback();
        this.executor = executor;

        if (files == null) {
            files = new ArrayList<FileBean>();
        }
        for (FileSyncBean fileSyncBean : fileSync.getFileSyncRequest().getFileSyncBeans()) {
            FileBean fileBean = new FileBean();
            fileBean.setUrl(fileSyncBean.getUrl());
            fileBean.setMd5(fileSyncBean.getMd5());
            fileBean.setSize(fileSyncBean.getSize());
            // The local name is the last URL path segment, put into the destination directory. For
            // example, a destPath of "/data" and a URL ending "/a.zip" gives "/data/a.zip".
            String fileName = fileSyncBean.getUrl().substring(fileSyncBean.getUrl().lastIndexOf("/") + 1);
            String destPath = fileSync.getFileSyncRequest().getDestPath();
            if (!destPath.endsWith("/") && !destPath.endsWith("\\")) {
                destPath += "/";
            }
            fileBean.path = destPath + fileName;
            files.add(fileBean);
        }
    }

    boolean isStarted() {
        return fileSync.isStarted();
    }

    int getDownloadDataBufferSize() {
        // Read from config on each call, with a default of 2048. A non-numeric value throws inside
        // doIt's try, which counts as a failed attempt.
        return Integer.parseInt(fileSync.getConfig().getProperty("filesync.download.dataBuffer.size", "2048"));
    }

    /**
     * Counts only bytes downloaded in this run. For example, a file that started at 4000 bytes and
     * is now at 7000 adds 3000.
     */
    long getTotalDownloadSize() {
        long total = 0;
        for (FileBean fileBean : files) {
            total += fileBean.downloadSize - fileBean.beforeDownloadSize;
        }
        return total;
    }

    /**
     * Includes bytes that were already on disk, so this matches what is in the files, unlike the
     * download total.
     */
    long getTotalStoreSize() {
        long total = 0;
        for (FileBean fileBean : files) {
            total += fileBean.storeSize;
        }
        return total;
    }

    long getTotalSize() {
        long total = 0;
        for (FileBean fileBean : files) {
            total += fileBean.getSize();
        }
        return total;
    }

    /**
     * A file is finished once it has any status or its stored bytes reach its size. The run is
     * finished only when every file is.
     */
    boolean isFinished() {
        boolean isFinished = true;
        for (FileBean fileBean : files) {
            if (fileBean.status == null && fileBean.storeSize < fileBean.getSize()) {
                isFinished = false;
                break;
            }
        }
        return isFinished;
    }

    void log(Class<?> clazz, LogPriority priority, String message) {
        LogManager.getInstance().log(LogEnum.FunctionalDomain.unknown, LogEnum.LogType.trace, priority, null,
                clazz.getName(), message);
    }

    void log(Class<?> clazz, LogPriority priority, String message, Throwable t) {
        LogManager.getInstance().log(LogEnum.FunctionalDomain.unknown, LogEnum.LogType.trace, priority, null,
                clazz.getName(), message, t);
    }

    /**
     * Starts all downloads once, when the size of every file is known.
     */
    synchronized void downloadAllFiles() {
        if (hasStartDownloadAllFiles) {
            return;
        }
        if (hasGetAllFileSize()) {
            List<FileBean> beans = new ArrayList<FileBean>();
            for (FileBean fileBean : files) {
                // Complete files are queued after the incomplete ones. Their jobs skip the
                // network, but their store threads compute the file MD5 and take part in the
                // finished check.
                if (fileBean.storeSize >= fileBean.getSize()) {
                    beans.add(fileBean);
                    continue;
                }

                FileDownloadJob downloadJob = new FileDownloadJob(fileBean, this);
                // Jobs are silently skipped once the executor is shutting down, and rejected
                // submissions are only logged.
                if (!executor.isTerminating() && !executor.isTerminated()
                        && !executor.isShutdown()) {
                    try {
                        executor.execute(downloadJob);
                    } catch (Exception e) {
                        log(getClass(), LogPriority.debug, e.getMessage());
                    }
                }
            }
            for (FileBean fileBean : beans) {
                FileDownloadJob downloadJob = new FileDownloadJob(fileBean, this);
                if (!executor.isTerminating() && !executor.isTerminated()
                        && !executor.isShutdown()) {
                    try {
                        executor.execute(downloadJob);
                    } catch (Exception e) {
                        log(getClass(), LogPriority.debug, e.getMessage());
                    }
                }
            }
            hasStartDownloadAllFiles = true;
        }
    }

    private boolean hasGetAllFileSize() {
        boolean hasGet = true;
        for (FileBean bean : files) {
            // A file counts as ready only after its FileSizeJob has set beforeDownloadSize and its
            // size is no longer the Long.MIN_VALUE marker.
            if (bean.getSize() != Long.MIN_VALUE && bean.beforeDownloadSize != Long.MIN_VALUE) {
            } else {
                hasGet = false;
                break;
            }
        }
        return hasGet;
    }

}
