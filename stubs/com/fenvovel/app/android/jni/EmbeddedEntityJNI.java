package com.fenvovel.app.android.jni;

/**
 * Stand-in for the native embedded (offline) place search engine. No offline place data ships
 * here, so it answers nothing (null, which EmbeddedEntityService reports as UnknownError).
 */
public class EmbeddedEntityJNI
{
    public static boolean Initialize(String configPath, String dataPath)
    {
        return configPath != null && dataPath != null;
    }

    public static byte[] Search(byte[] searchRequest)
    {
        return null;
    }

    public static byte[] Suggestion(byte[] suggestionRequest)
    {
        return null;
    }
}
