package app.renretor.util;

/**
 * Base directory for the files the car link writes (the app's external files directory).
 */
public class FileStorage {
	private static String baseDirectory;

	public static void setBaseDirectory(String path) {
		baseDirectory = path;
	}
}
