/*
 * Supplies file sync settings such as filesync.thread.count through inherited ConfigProperties
 * behavior.
 */
package com.fenvovel.filesync;

import com.fenvovel.foundation.util.ConfigProperties;

public class FileSyncConfig extends ConfigProperties {

}
