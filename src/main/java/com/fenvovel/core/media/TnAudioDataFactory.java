/*
 * Abstract source of TnAudioData, with one overload taking a buffer size.
 */
package com.fenvovel.core.media;

public abstract class TnAudioDataFactory {
    public abstract TnAudioData createAudioData();

    public abstract TnAudioData createAudioData(int bufSize);
}
