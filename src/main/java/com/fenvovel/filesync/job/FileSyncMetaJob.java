/*
 * Hands each file in the shared FileSyncMeta to the supplied thread pool as a FileSizeJob,
 * starting with a download start time of 0. A file is skipped once the pool is shutting down or
 * shut down, and a failed submission is logged at debug priority.
 */
package com.fenvovel.filesync.job;

import com.fenvovel.filesync.FileSync;
import com.fenvovel.foundation.log.LogEnum;

import java.util.concurrent.ThreadPoolExecutor;

public class FileSyncMetaJob implements Runnable {

    FileSyncMeta syncMeta;

    public FileSyncMetaJob(FileSync fileSync, ThreadPoolExecutor executor) {
        syncMeta = new FileSyncMeta(fileSync, executor);
        syncMeta.downloadStartTime = 0L;
    }

    @Override
    public void run() {
        for (FileBean file : syncMeta.files) {
            FileSizeJob fileSizeJob = new FileSizeJob(file, syncMeta);
            // Checked again for each file, so a pool that shuts down mid-loop skips all later
            // files instead of queueing them.
            if (syncMeta.executor.isTerminating() || syncMeta.executor.isTerminated() || syncMeta.executor
                    .isShutdown()) {
                continue;
            }
            try {
                syncMeta.executor.execute(fileSizeJob);
            } catch (Exception e) {
                syncMeta.log(this.getClass(), LogEnum.LogPriority.debug, e.getMessage());
            }
        }

    }

}
