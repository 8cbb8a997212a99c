/*
 * Declares two no-argument callbacks, onAccept and onCancel, for a dialog's outcome.
 */
package com.fenvovel.lahaina;

public interface DialogListener {
    void onAccept();
    void onCancel();
}
