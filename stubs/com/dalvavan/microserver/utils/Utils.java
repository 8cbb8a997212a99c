package com.dalvavan.microserver.utils;

import java.io.Closeable;
import java.io.IOException;
import java.net.HttpURLConnection;

/** Stand-in for the microserver SDK's I/O helpers. */
public final class Utils {
    private Utils() {
    }

    public static void close(HttpURLConnection connection) {
        if (connection != null) {
            connection.disconnect();
        }
    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
