package com.fenvovel.json;

/**
 * The <code>JSONString</code> interface allows a <code>toJSONString()</code>
 * method so that a class can provide its own JSON serialization.
 *
 */
public interface JSONString {
    /**
     * @return JSON text
     */
    String toJSONString();
}
