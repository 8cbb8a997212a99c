package com.fenvovel.speech.speex;

/**
 * Stand-in for the native Speex encoder that compresses the microphone audio sent to the cloud
 * speech recognition. Only what the code calls is here: creating one and releasing it.
 */
public class SpeexEncoder
{
    /** Releases the encoder. The stand-in holds nothing. */
    public void destroy()
    {
    }
}
