package uie.renretor;

/**
 * These are compile-time constants, so other classes inline them and must be rebuilt when they
 * change.
 */
public class Version {

	public static final String VERSION = "2.2.66";

	public static final int VERSION_MAJOR = 2;

	public static final int VERSION_MINOR = 1;

	public static final int VERSION_BUILD = 0;

}
