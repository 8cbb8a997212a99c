/*
 * Extends DialogFragment without adding any fields or methods, so it behaves exactly like its
 * parent.
 */
package com.fenvovel.core.app;

import androidx.fragment.app.DialogFragment;

public class TnDialogFragment extends DialogFragment {

}
