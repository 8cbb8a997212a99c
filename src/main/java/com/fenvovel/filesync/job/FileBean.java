/*
 * Holds one file's sync state: its local path, its final status, and the byte counters and MD5
 * used to resume, download and store it.
 */
package com.fenvovel.filesync.job;

import com.fenvovel.filesync.FileSyncCallback;
import com.fenvovel.filesync.vo.FileSyncBean;

class FileBean extends FileSyncBean {

    public String path;
    public FileSyncCallback.Status status;
    public long beforeDownloadSize = Long.MIN_VALUE;
    public long downloadSize;
    public String downloadMD5;
    public long storeSize;
}
