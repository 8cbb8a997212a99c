/*
 * Couples dialog text with the listener for it through two public, mutable fields.
 */
package com.fenvovel.lahaina.model;

import com.fenvovel.lahaina.DialogListener;

public class DialogModel {
    public DialogContent dc;
    public DialogListener l;
}
