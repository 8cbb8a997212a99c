/*
 * Fragment subclass whose only addition is an empty onClick(View) that subclasses can override.
 */
package com.fenvovel.core.app;

import android.view.View;

import androidx.fragment.app.Fragment;

public class TnFragment extends Fragment {
 public void onClick(View view) {
 }
}
