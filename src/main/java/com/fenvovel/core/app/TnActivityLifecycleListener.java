/*
 * Shared hook for activity lifecycle events. Each method logs the activity class and event at
 * debug priority through TnLog, then forwards the same call to an optional delegate.
 * TnFragmentActivity drives the singleton from getInstance. Delegates are instances of this type
 * too, so each one in a chain logs under its own runtime class and passes the call on to its own
 * delegate.
 */
package com.fenvovel.core.app;

import android.app.Activity;
import android.os.Bundle;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

/**
 * Logs activity lifecycle changes and forwards them to an optional delegate.
 */

public class TnActivityLifecycleListener {
  /**
   * Null until setDelegate is called; while null, each event is only logged.
   */
  private TnActivityLifecycleListener delegate;
  /**
   * Created eagerly when the class loads, and cannot be replaced, since there is no setter.
   */
  private static TnActivityLifecycleListener instance = new TnActivityLifecycleListener();

  /**
   * Protected, so further instances come only from subclasses or this package, for example to act
   * as delegates.
   */
  protected TnActivityLifecycleListener() {
  }

  public static TnActivityLifecycleListener getInstance() {
    return instance;
  }

  /**
   * Replaces any earlier delegate; passing null stops forwarding. The field is not synchronized or
   * volatile.
   */
  public final void setDelegate(TnActivityLifecycleListener delegate) {
    this.delegate = delegate;
  }

  public final TnActivityLifecycleListener getDelegate() {
    return delegate;
  }

  public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    // getClass() gives the runtime subclass, so a subclass logs under its own name.
    TnLog.log(LogEnum.LogPriority.debug, getClass(), activity.getClass() + ": onCreated");
    if (delegate != null) {
      delegate.onActivityCreated(activity, savedInstanceState);
    }
  }

  public void onActivityStarted(Activity activity) {
    TnLog.log(LogEnum.LogPriority.debug, getClass(), activity.getClass() + ": onStarted");
    if (delegate != null) {
      delegate.onActivityStarted(activity);
    }
  }

  public void onActivityResumed(Activity activity) {
    TnLog.log(LogEnum.LogPriority.debug, getClass(), activity.getClass() + ": onResumed");
    if (delegate != null) {
      delegate.onActivityResumed(activity);
    }
  }

  public void onActivityPaused(Activity activity) {
    TnLog.log(LogEnum.LogPriority.debug, getClass(), activity.getClass() + ": onPaused");
    if (delegate != null) {
      delegate.onActivityPaused(activity);
    }
  }

  public void onActivityStopped(Activity activity) {
    TnLog.log(LogEnum.LogPriority.debug, getClass(), activity.getClass() + ": onStopped");
    if (delegate != null) {
      delegate.onActivityStopped(activity);
    }
  }

  /**
   * Called from TnFragmentActivity.onRestart; it follows the same log-then-forward pattern as the
   * other events.
   */
  public void onActivityRestart(Activity activity) {
    TnLog.log(LogEnum.LogPriority.debug, getClass(), activity.getClass() + ": onRestart");
    if (delegate != null) {
      delegate.onActivityRestart(activity);
    }
  }

  public void onActivitySaveInstanceState(Activity activity, Bundle savedInstanceState) {
    TnLog.log(LogEnum.LogPriority.debug, getClass(), activity.getClass() + ": onSaveInstanceState");
    if (delegate != null) {
      delegate.onActivitySaveInstanceState(activity, savedInstanceState);
    }
  }

  /**
   * Called from TnFragmentActivity.onRestoreInstanceState, with the same bundle the platform
   * passed in.
   */
  public void onActivityRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    TnLog.log(LogEnum.LogPriority.debug, getClass(), activity.getClass() + ": onRestoreInstanceState");
    if (delegate != null) {
      delegate.onActivityRestoreInstanceState(activity, savedInstanceState);
    }
  }

  public void onActivityDestroyed(Activity activity) {
    TnLog.log(LogEnum.LogPriority.debug, getClass(), activity.getClass() + ": onDestroyed");
    if (delegate != null) {
      delegate.onActivityDestroyed(activity);
    }
  }
}
