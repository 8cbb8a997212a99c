package com.fenvovel.scout.module.screenlock;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenvovel.app.android.scout4cars.R;

/**
 * Connects a SecretLayer to its views. It looks up the debug view and wires the sec1, sec2 and
 * sec3 targets to onClick, onClick2 and onClick3 through ButterKnife's debouncing click listener.
 * It keeps the three views so that unbind can detach their listeners and drop every reference.
 */
public class SecretLayer_ViewBinding implements Unbinder {
  private SecretLayer target;

  private View sec1View;
  private View sec2View;
  private View sec3View;

  public SecretLayer_ViewBinding(SecretLayer target, View source) {
    this.target = target;

    // Each required lookup throws if its id is not in the layout, so binding fails at once rather
    // than leaving a null field.
    target.dbgView = Utils.findRequiredViewAsType(source, R.id.debugview, "field 'dbgView'", DebugView.class);
    View sec1 = Utils.findRequiredView(source, R.id.sec1, "method 'onClick'");
    sec1View = sec1;
    sec1.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    View sec2 = Utils.findRequiredView(source, R.id.sec2, "method 'onClick2'");
    sec2View = sec2;
    sec2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick2();
      }
    });
    View sec3 = Utils.findRequiredView(source, R.id.sec3, "method 'onClick3'");
    sec3View = sec3;
    sec3.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick3();
      }
    });
  }

  @Override
  public void unbind() {
    SecretLayer target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dbgView = null;

    sec1View.setOnClickListener(null);
    sec1View = null;
    sec2View.setOnClickListener(null);
    sec2View = null;
    sec3View.setOnClickListener(null);
    sec3View = null;
  }
}
