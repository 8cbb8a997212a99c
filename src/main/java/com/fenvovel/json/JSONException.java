package com.fenvovel.json;

/**
 * Thrown when JSON text does not parse, or when a value is missing or of the wrong type. It is
 * unchecked, so callers catch it only where they recover.
 */
public class JSONException extends RuntimeException {

    public JSONException(String message) {
        super(message);
    }

    public JSONException(String message, Throwable cause) {
        super(message, cause);
    }
}
