/*
 * Routes the app's log calls through one slf4j logger named by TAG and skips formatting when a
 * level is off. Each level method formats its message with String.format in the US locale. It then
 * appends the caller's class, method, file and line, found by walking the current stack. The
 * Throwable variants log Android's stack-trace string at the matching level.
 */
package app.renretor.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>Provide convenient logging for all variety of level. This class requires
 * slf4j.</p>
 */
public class AppLog {
	/**
	 * TAG_MQTT and TAG_RTSP are built from this root tag when the class loads. Changing TAG later
	 * leaves them and the logger name as they were.
	 */
	public static String TAG = "UMA";
	public static String TAG_MQTT = TAG + "/MQTT";
	public static String TAG_RTSP = TAG + "/RTSP";

	private static Logger logger = LoggerFactory.getLogger(TAG);

	public static Logger getLogger() {
		return logger;
	}

	/**
	 * Returns null for a null name instead of asking the factory.
	 */
	public static Logger getNamedLogger(String name) {
		Logger lg = null;
		if (name != null) {
			lg = LoggerFactory.getLogger(name);
		}
		return lg;
	}

	public static void trace(String message, Object... args) {
		if (logger.isTraceEnabled()) {
			logger.trace(formatMessage(message, args));
		}
	}

	public static void info(String message, Object... args) {
		if (logger.isInfoEnabled()) {
			logger.info(formatMessage(message, args));
		}
	}

	public static void debug(String message, Object... args) {
		if (logger.isDebugEnabled()) {
			logger.debug(formatMessage(message, args));
		}
	}

	public static void warn(String message, Object... args) {
		if (logger.isWarnEnabled()) {
			logger.warn(formatMessage(message, args));
		}
	}

	public static void error(String message, Object... args) {
		if (logger.isErrorEnabled()) {
			logger.error(formatMessage(message, args));
		}
	}

	public static void debugThrowable(Throwable t) {
		if (logger.isDebugEnabled()) {
			// The trace is passed as an argument to %s, not as the format, so percent signs in it
			// are not read as format codes.
			logger.debug(formatMessage("%s", Log.getStackTraceString(t)));
		}
	}

	public static void warnThrowable(Throwable t) {
		if (logger.isWarnEnabled()) {
			logger.warn(formatMessage("%s", Log.getStackTraceString(t)));
		}
	}

	public static void errorThrowable(Throwable t) {
		if (logger.isErrorEnabled()) {
			logger.error(formatMessage("%s", Log.getStackTraceString(t)));
		}
	}

	public static String stackTraceToString(Exception ex) {
		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		ex.printStackTrace(pw);
		return sw.toString();
	}

	private static String formatMessage(String format, Object... args) {
		String msg = null;
		if (args != null) {
			msg = String.format(Locale.US, format, args);
		} else {
			msg = format;
		}

		String originator = null;
		StackTraceElement stack[] = (new Throwable()).fillInStackTrace().getStackTrace();
		// Index 0 is formatMessage and index 1 is the public AppLog method that called it, so the
		// scan starts at that method's caller.
		for (int index = 2; index < stack.length; index++) {
			if (stack[index].getClass().equals(AppLog.class)) {
				continue;
			}
			String className = stack[index].getClassName();
			className = className.substring(className.lastIndexOf('.') + 1);
			className = className.substring(className.lastIndexOf('$') + 1);
			className += "." + stack[index].getMethodName();
			className += "(" + stack[index].getFileName() + ":" + stack[index].getLineNumber() + ")";

			originator = className;
			break;
		}
		if (originator == null) {
			originator = "<unknown>";
		}

		return String.format(Locale.US, "%s (at %s)", msg, originator);
	}
}
