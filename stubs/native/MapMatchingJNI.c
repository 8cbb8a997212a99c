/*
 * Stand-in for the native map-matching library libMapMatchingJNI, which cannot be had here.
 * TxNavEngineUser loads it by name when the class is first used; the matching itself is done by
 * the Java stand-ins com.fenvovel.positionengine.jni.TxNavEngineJNI and TxNavEngineUserJNI, so
 * this library only has to load. build/prepare.sh compiles it into target/native, which the
 * tests and the start command put on java.library.path.
 */
const char MapMatchingJNI_version[] = "stand-in";
