/*
 * Checked exception for the RTP audio sender that carries an ErrorReasonCode beside the usual
 * message and cause; the constructors differ only in which of message and cause they pass on.
 */
package uie.renretor.media;

import uie.renretor.media.UMARTPAudioStreamManager.ErrorReasonCode;

public class UMARTPAudioSenderException extends Exception {
	private ErrorReasonCode reasonCode;
	
	public UMARTPAudioSenderException(String detailMessage, ErrorReasonCode code) {
		super(detailMessage);
		reasonCode = code;
	}

	public UMARTPAudioSenderException(String detailMessage, Throwable throwable, ErrorReasonCode code) {
		super(detailMessage, throwable);
		reasonCode = code;
	}

	public UMARTPAudioSenderException(Throwable throwable, ErrorReasonCode code) {
		super(throwable);
		reasonCode = code;
	}

	public ErrorReasonCode getReasonCode() {
		return reasonCode;
	}
	
	/**
	 * Puts the reason in brackets after the class name and appends ": message" only when one
	 * exists, e.g. uie.renretor.media.UMARTPAudioSenderException[IO_ERROR]: read failed.
	 */
	@Override
	public String toString() {
		String s = getLocalizedMessage();
		String name = getClass().getName();
		String reason = reasonCode.toString();
		return (s == null ? name+"["+reason+"]" : name+"["+reason+"]" + ": " + s);
	}
}
