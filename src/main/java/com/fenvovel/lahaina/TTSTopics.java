package com.fenvovel.lahaina;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Tts Topics are used to classify different TTS message types
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface TTSTopics
{
}
