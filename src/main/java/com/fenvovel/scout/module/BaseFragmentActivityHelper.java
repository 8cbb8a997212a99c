/*
 * Runs named background actions for an activity and shows one dialog at a time for it. postAsync
 * asks the activity's onActivityPreExecute, starts an AsyncTaskLoader that calls the model's
 * baseDoInBackground, and hands the result back through onActivityPostExecute. A map keyed by
 * action name tracks which actions are still running, and cancelAsync and isAsyncCancelled read
 * it. Message and progress dialogs share currentAlertDialog and currentDialogId, and every button
 * click or cancel is reported to the activity with the id of the last dialog shown.
 */
package com.fenvovel.scout.module;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import androidx.loader.content.AsyncTaskLoader;
import androidx.loader.content.Loader;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;

import java.util.HashMap;

class BaseFragmentActivityHelper implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener {
    AlertDialog currentAlertDialog;
    String currentDialogId;
    private BaseFragmentActivity baseFragmentActivity;
    /**
     * Holds at most one loader per action; posting the same action again replaces the entry, and
     * finished or cancelled loaders remove only their own entry.
     */
    private HashMap<String, Loader> asyncTaskHashMap = new HashMap<>();

    public BaseFragmentActivityHelper(BaseFragmentActivity activity) {
        this.baseFragmentActivity = activity;
    }

    void postAsync(final BaseModel model, final String action) {
        // Runs on the calling thread before the loader starts. A false result still starts the
        // loader, which then returns a ResponseStatus with prepareOk false instead of doing any
        // work.
        final boolean isPrepareOk = getActionActivity().onActivityPreExecute(action);
        Loader<ResponseStatus> loader = new AsyncTaskLoader<ResponseStatus>(getActionActivity().getApplication()) {
            @Override
            public ResponseStatus loadInBackground() {
                if (!isPrepareOk) {
                    ResponseStatus rs = new ResponseStatus();
                    rs.setPrepareOk(false);
                    return rs;
                }
                if (null != model) {
                    ResponseStatus rs = model.baseDoInBackground(action);
                    Activity activity = getActionActivity();
                    // The flags are read once, after the work ends. When the activity was
                    // finishing or changing configuration, the loop keeps sleeping in 250 ms steps
                    // until about 3000 ms have passed, which delays delivery by roughly three
                    // seconds.
                    boolean finishing = activity.isFinishing();
                    boolean changingConfigurations = activity.isChangingConfigurations();
                    long start = System.currentTimeMillis();
                    while ((finishing || changingConfigurations) && (System.currentTimeMillis() - start) < 3000) {
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            TnLog.log(LogEnum.LogPriority.warn, getClass(), "postAsync failed.", e);
                        }
                    }
                    return rs;
                }
                // Reached only when there is no model; the activity then receives a null result.
                return null;
            }

            @Override
            public void deliverResult(ResponseStatus rs) {
                getActionActivity().onActivityPostExecute(action, rs);
                // A newer postAsync for the same action may have replaced this loader in the map;
                // the identity check keeps this loader from dropping the newer entry.
                if (asyncTaskHashMap.get(action) == this) {
                    asyncTaskHashMap.remove(action);
                }
            }

            @Override
            public void onCanceled(ResponseStatus data) {
                if (asyncTaskHashMap.get(action) == this) {
                    asyncTaskHashMap.remove(action);
                }
            }
        };
        asyncTaskHashMap.put(action, loader);
        loader.forceLoad();
    }

    private BaseFragmentActivity getActionActivity() {
        return baseFragmentActivity;
    }

    void cancelAsync(String action) {
        if (asyncTaskHashMap.containsKey(action)) {
            Loader loader = asyncTaskHashMap.get(action);
            if (null != loader) {
                ((AsyncTaskLoader) loader).cancelLoad();
            }
            // The entry is removed even when it held null, so isAsyncCancelled reports true
            // afterwards.
            asyncTaskHashMap.remove(action);
        }
    }

    boolean isAsyncCancelled(String action) {
        // True for any action with no entry, so it is also true after a normal delivery and for an
        // action that was never posted.
        return !asyncTaskHashMap.containsKey(action);
    }

    void showMessageDialog(String dialogId, Bitmap icon, String title, int titleId, String msg, int msgId, int[] buttons, boolean iscancelable, boolean dismissOld) {
        if (null != currentAlertDialog && dismissOld) {
            currentAlertDialog.dismiss();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(baseFragmentActivity, AlertDialog.THEME_HOLO_LIGHT);
        // Text wins over resource ids: a non-empty title string is used, otherwise titleId when it
        // is non-zero, otherwise no title; the body likewise prefers msg over msgId.
        if (null != title && title.length() > 0) {
            builder.setTitle(title);
        } else if (titleId != 0) {
            builder.setTitle(titleId);
        }
        if (null != msg && msg.length() > 0) {
            builder.setMessage(msg);
        } else {
            builder.setMessage(msgId);
        }
        builder.setCancelable(iscancelable);
        if (iscancelable) {
            builder.setOnCancelListener(this);
        }
        if (null != icon) {
            BitmapDrawable drawable = new BitmapDrawable(baseFragmentActivity.getResources(), icon);
            builder.setIcon(drawable);
        }

        // One button is neutral; two are positive and negative; three are positive, neutral and
        // negative. Any other count gives a dialog with no buttons.
        if (buttons.length == 1) {
            builder.setNeutralButton(buttons[0], this);
        } else if (buttons.length == 2) {
            builder.setPositiveButton(buttons[0], this);
            builder.setNegativeButton(buttons[1], this);
        } else if (buttons.length == 3) {
            builder.setPositiveButton(buttons[0], this);
            builder.setNeutralButton(buttons[1], this);
            builder.setNegativeButton(buttons[2], this);
        }
        currentAlertDialog = builder.show();
        // Set after show, so click and cancel callbacks from any earlier dialog now report this
        // id.
        currentDialogId = dialogId;
    }

    void showProgressDialog(String dialogId, String msg, boolean iscancelable) {
        if (null != currentAlertDialog) {
            currentAlertDialog.dismiss();
        }
        // Unlike showMessageDialog, the previous dialog is always dismissed first, and the cancel
        // listener is attached even when the dialog is not cancelable.
        currentAlertDialog = new ProgressDialog(baseFragmentActivity);
        currentAlertDialog.setTitle("");
        currentAlertDialog.setMessage(msg);
        currentAlertDialog.setCanceledOnTouchOutside(false);
        currentAlertDialog.setCancelable(iscancelable);
        currentAlertDialog.setOnCancelListener(this);
        currentAlertDialog.show();
        currentDialogId = dialogId;
    }

    void dismissProgressDialog() {
        // Dismisses whichever dialog is current, message or progress, and keeps the reference.
        if (null != currentAlertDialog) {
            currentAlertDialog.dismiss();
        }
    }

    public void onClick(DialogInterface alertDialog, int whichButton) {
        baseFragmentActivity.onActivityDialogClick(currentDialogId, whichButton);
    }

    public void onCancel(DialogInterface dialog) {
        baseFragmentActivity.onActivityDialogCancel(currentDialogId);
    }
}
