package com.fenvovel.foundation.log.appender;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A roll-over keeps the newest dated files of one log type and deletes the older ones. */
public class RollingFileAppenderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void deletesOnlyTheOldestDatedFilesOfTheType() throws Exception {
        File resend = folder.newFile("resend_logs_usage.log");
        File oldest = folder.newFile("logs_usage_1-1-2024.log");
        File kept = folder.newFile("logs_usage_1-2-2024.log");
        folder.newFile("logs_usage_1-3-2024.log");
        folder.newFile("logs_usage_1-4-2024.log");
        RollingFileAppender appender = new RollingFileAppender();
        appender.filePath = folder.getRoot().getPath();
        appender.rollOver("usage");
        assertFalse(oldest.exists());
        assertTrue(kept.exists());
        assertTrue(resend.exists());
    }
}
