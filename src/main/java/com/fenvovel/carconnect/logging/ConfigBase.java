/*
 * Parses the logging config JSON. Each entry in the "logger" array names an appender class by
 * fully qualified name; the class is loaded by reflection, its static getInstance is called, and
 * its level and optional append mode are set. A top-level "record_logcat" flag is stored for
 * isRecordingLogcat. For example,
 * {"logger":[{"appender":"com.fenvovel.carconnect.logging.FileAppender","level":"debug","append_mode":true}]}
 * gives FileAppender level DEBUG (3) in append mode. Malformed JSON, or an entry without
 * "appender", throws an unchecked JSONException out of parseConfig, and the remaining entries are
 * not processed.
 */
package com.fenvovel.carconnect.logging;

import com.fenvovel.json.JSONArray;
import com.fenvovel.json.JSONException;
import com.fenvovel.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ConfigBase {

    private static final String TAG = "TnCarConnectSDK";

    protected static final String CONFIG_FILENAME = "tn.carconnect.log.config.json";

    private boolean recordLogcat = false;

    public boolean isRecordingLogcat() {
        return recordLogcat;
    }

    // ==== HELPER FUNCTION ====

    private static int parseLogLevel(String logLevelStr) {
        // A missing or empty level yields Integer.MAX_VALUE, the same value as Log.NONE, which
        // silences the appender; an unrecognized name does the same.
        if (logLevelStr == null || logLevelStr.length() == 0) {
            return Integer.MAX_VALUE;
        }

        // Matching ignores case, so "warn" and "Warn" both map to Log.WARN (5).
        logLevelStr = logLevelStr.toUpperCase();

        if (logLevelStr.equals("VERBOSE")) {
            return Log.VERBOSE;
        }
        else if (logLevelStr.equals("DEBUG")) {
            return Log.DEBUG;
        }
        else if (logLevelStr.equals("INFO")) {
            return Log.INFO;
        }
        else if (logLevelStr.equals("WARN")) {
            return Log.WARN;
        }
        else if (logLevelStr.equals("ERROR")) {
            return Log.ERROR;
        }

        // unknown level disables the appender
        return Integer.MAX_VALUE;
    }

    // ==== PARSER ====

    protected void parseConfig(String json) {

        // Null or empty text leaves every appender and recordLogcat unchanged.
        if (json == null) {
            return;
        }

        if (json.length() == 0) {
            return;
        }

        JSONObject jObj = new JSONObject(json);

        if (jObj.has("logger")) {
            final JSONArray loggers = jObj.getJSONArray("logger");
            for (int i = 0; i < loggers.length(); i++) {

                // define
                final JSONObject loggerItem = loggers.getJSONObject(i);
                // Must be a fully qualified class name for Class.forName, such as
                // com.fenvovel.carconnect.logging.FileAppender.
                final String appenderClassName = loggerItem.getString("appender");
                // An entry without "level" still calls setLevel, with null, which disables that
                // appender rather than keeping its default level.
                final String appenderInfo = loggerItem.has("level") ? loggerItem.getString("level") : null;

                try {
                    // appenders are singletons reached through their static getInstance()
                    Class<?> appender = Class.forName(appenderClassName);
                    Method method = appender.getMethod("getInstance");
                    // Passing null as the receiver works because getInstance is static. A returned
                    // object that is not an AppenderBase raises ClassCastException, which is
                    // caught below and skips the entry.
                    AppenderBase appenderBase = (AppenderBase) method.invoke(null);
                    appenderBase.setLevel(parseLogLevel(appenderInfo));

                    // append_mode is optional; when it is absent, the appender keeps its current
                    // mode.
                    if (loggerItem.has("append_mode")) {
                        boolean isAppendMode = loggerItem.getBoolean("append_mode");
                        appenderBase.setAppendMode(isAppendMode);
                    }
                }
                catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    continue;
                }
                catch (NoSuchMethodException e) {
                    e.printStackTrace();
                    continue;
                }
                catch (InvocationTargetException e) {
                    e.printStackTrace();
                    continue;
                }
                catch (IllegalAccessException e) {
                    e.printStackTrace();
                    continue;
                }
                catch (ClassCastException | JSONException e) {
                    e.printStackTrace();
                    continue;
                }
            }
        }

        if (jObj.has("record_logcat")) {
            recordLogcat = jObj.getBoolean("record_logcat");
        }
    }
}
