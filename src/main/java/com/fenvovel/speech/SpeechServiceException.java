/*
 * Checked exception for speech service failures, built from a message or a wrapped cause.
 */
package com.fenvovel.speech;

public class SpeechServiceException extends Exception {

    public SpeechServiceException(String name) {
        super(name);
    }

    public SpeechServiceException(Throwable thr) {
        super(thr);
    }
}
