/*
 * Binds DebugView to its layout for ButterKnife. The constructor fills the target's four view
 * fields by id. It also attaches a debounced click listener to each of six buttons, each calling
 * the matching handler. unbind clears the fields and removes those listeners. The button views are
 * held only here, since the target has no fields for them.
 */
package com.fenvovel.scout.module.screenlock;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

public class DebugView_ViewBinding implements Unbinder {
  private DebugView target;

  private View receivedMessageButton;

  private View mapButton;

  private View memoryButton;

  private View settingButton;

  private View backButton;

  private View closeButton;

  public DebugView_ViewBinding(final DebugView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type. The debugpanel layout
    // must therefore hold all these ids with views of the DbgMapView, DebugMessageView and
    // DebugMemoryView classes.
    target.buttonContainer = Utils.findRequiredViewAsType(source, R.id.buttoncontainer, "field 'buttonContainer'", LinearLayout.class);
    target.dbgMapView = Utils.findRequiredViewAsType(source, R.id.dbgmapview, "field 'dbgMapView'", DbgMapView.class);
    target.dbgMsgView = Utils.findRequiredViewAsType(source, R.id.messageview, "field 'dbgMsgView'", DebugMessageView.class);
    target.dbgMemView = Utils.findRequiredViewAsType(source, R.id.memoryview, "field 'dbgMemView'", DebugMemoryView.class);
    view = Utils.findRequiredView(source, R.id.dbgReceivedMessage, "method 'onDebugReceivedMessage'");
    receivedMessageButton = view;
    // The debounce drops a repeat click in quick succession, so a double tap doesn't run
    // onDebugReceivedMessage, and with it start, twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDebugReceivedMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbgMap, "method 'onDebugMapClicked'");
    mapButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDebugMapClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dbgMemory, "method 'onDebugMemory'");
    memoryButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDebugMemory();
      }
    });
    view = Utils.findRequiredView(source, R.id.settingbtn, "method 'showSetting'");
    settingButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSetting();
      }
    });
    view = Utils.findRequiredView(source, R.id.backbtn, "method 'back'");
    backButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.closebtn, "method 'close'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  public void unbind() {
    DebugView target = this.target;
    // Calling unbind twice throws here, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonContainer = null;
    target.dbgMapView = null;
    target.dbgMsgView = null;
    target.dbgMemView = null;

    // Removing each listener drops the anonymous class holding target, so button views that
    // outlive the binding don't keep the panel reachable.
    receivedMessageButton.setOnClickListener(null);
    receivedMessageButton = null;
    mapButton.setOnClickListener(null);
    mapButton = null;
    memoryButton.setOnClickListener(null);
    memoryButton = null;
    settingButton.setOnClickListener(null);
    settingButton = null;
    backButton.setOnClickListener(null);
    backButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
