/*
 * Singleton appender, created in a static initializer, that forwards messages at or above its
 * level (INFO by default) to android.util.Log. When a throwable is given, its stack trace is
 * appended to the message text.
 */
package com.fenvovel.carconnect.logging;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ConsoleAppender extends AppenderBase {
    private static ConsoleAppender instance;

    public static ConsoleAppender getInstance() {
        return instance;
    }

    static {
        instance = new ConsoleAppender();
    }

    private ConsoleAppender() {
        mLogLevel = Log.INFO;
    }

    @Override
    public void println(int priority, String tag, String message, Throwable t) {
        // Messages below the level are dropped: with INFO (4), a DEBUG (3) message is skipped and
        // a WARN (5) message is printed.
        if (mLogLevel > priority) {
            return;
        }

        if (tag == null || tag.length() == 0) {
            tag = "CarConnectSDK";
        }

        if (message == null) {
            message = "null";
        }

        StringBuilder sb = new StringBuilder();
        sb.append(message);

        if (t != null) {
            StringWriter errors = new StringWriter();
            t.printStackTrace(new PrintWriter(errors));

            sb.append("\n").append(errors.toString());
        }

        // The priority passes through unchanged because the Log constants have the same values as
        // android.util.Log's.
        android.util.Log.println(priority, tag, sb.toString());
    }
}
