/*
 * Binds DebugMessageView to its layout for ButterKnife. The constructor looks up the required
 * views by id and assigns them to the target's fields. It also wires the filter box's text watcher
 * and the stop, stack and clear buttons to the target's handlers. Its own references to those
 * views let unbind detach the listeners after the target's fields are nulled.
 */
package com.fenvovel.scout.module.screenlock;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class DebugMessageView_ViewBinding implements Unbinder {
  private DebugMessageView target;

  private View filterInputView;

  private TextWatcher filterInputTextWatcher;

  private View stopButton;

  private View stackButton;

  private View clearButton;

  public DebugMessageView_ViewBinding(final DebugMessageView target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing or the view has another type; the message
    // names the field or method involved.
    target.listview = Utils.findRequiredViewAsType(source, R.id.list, "field 'listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.filter_inputbox, "field 'filterBox' and method 'onTextChanged'");
    target.filterBox = Utils.castView(view, R.id.filter_inputbox, "field 'filterBox'", EditText.class);
    filterInputView = view;
    // Only afterTextChanged forwards, so the filter receives the whole text once per edit.
    filterInputTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
        target.onTextChanged(p0);
      }
    };
    ((TextView) view).addTextChangedListener(filterInputTextWatcher);
    view = Utils.findRequiredView(source, com.google.android.material.R.id.stop, "field 'stopBtn' and method 'onStopStart'");
    target.stopBtn = Utils.castView(view, com.google.android.material.R.id.stop, "field 'stopBtn'", Button.class);
    stopButton = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap toggles capture once
    // instead of twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onStopStart();
      }
    });
    target.tvContents = Utils.findRequiredViewAsType(source, R.id.contents, "field 'tvContents'", TextView.class);
    // The stack and clear buttons have no field on the target, so the references kept here are the
    // only way unbind can reach them.
    view = Utils.findRequiredView(source, R.id.stack, "method 'onCallStack'");
    stackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCallStack();
      }
    });
    view = Utils.findRequiredView(source, R.id.clear, "method 'onClear'");
    clearButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
  }

  @Override
  public void unbind() {
    DebugMessageView target = this.target;
    // A second call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
    target.filterBox = null;
    target.stopBtn = null;
    target.tvContents = null;

    ((TextView) filterInputView).removeTextChangedListener(filterInputTextWatcher);
    filterInputTextWatcher = null;
    filterInputView = null;
    // Clearing the listeners releases the anonymous classes that hold target, so views that
    // outlive the binding don't keep the panel reachable.
    stopButton.setOnClickListener(null);
    stopButton = null;
    stackButton.setOnClickListener(null);
    stackButton = null;
    clearButton.setOnClickListener(null);
    clearButton = null;
  }
}
