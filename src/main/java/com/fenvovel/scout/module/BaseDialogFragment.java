/*
 * Base for dialog fragments hosted by a BaseFragmentActivity. onCreate records the fragment's tag
 * in the host activity's intent, builds a helper bound to that activity and then asks the subclass
 * for its model, so subclasses can rely on both existing afterwards. Message dialogs and async
 * actions are forwarded to the helper, and postAsync always calls the helper on the main thread.
 */
package com.fenvovel.scout.module;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.fenvovel.core.app.TnDialogFragment;

public abstract class BaseDialogFragment extends TnDialogFragment implements IBaseFragment {
    protected BaseModel model;
    private BaseFragmentActivityHelper helper;
    private String tag;

    public BaseDialogFragment(String tag) {
        this.tag = tag;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the extra put in onCreate, so the intent names this fragment only between
        // creation and view destruction.
        this.getActivity().getIntent().removeExtra(BaseFragmentActivity.CommonKeys.currentFragment.name());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getActivity().getIntent().putExtra(BaseFragmentActivity.CommonKeys.currentFragment.name(), tag);
        // The cast requires the host to be a BaseFragmentActivity; any other host throws
        // ClassCastException here.
        helper = new BaseFragmentActivityHelper((BaseFragmentActivity)getActivity());
        model = createModel();
    }

    @Override
    public void onPostExecuteFailed(String action){}

    @Override
    public void onDialogClick(String dialogId, int whichButton){}

    @Override
    public void onDialogCancel(String dialogId){}

    public final void showMessageDialog(String dialogId, int messageId, final int[] buttons, final boolean iscancelable) {
        // With an empty title, a zero title id and empty text, the helper uses messageId for the
        // body and shows no title.
        this.showMessageDialog(dialogId, "", 0, "", messageId, buttons, iscancelable);
    }

    public final void showMessageDialog(String dialogId, String title, int titleId, String msg,
                                        int msgId, final int[] buttons, final boolean isCancelable) {
        showMessageDialog(dialogId, null, title, titleId, msg, msgId, buttons, isCancelable);
    }

    public final void showMessageDialog(String dialogId, Bitmap icon, String title, int titleId, String msg, int msgId, final int[] buttons, final boolean isCancelable){
        // Passing true makes the helper dismiss whatever dialog it is currently showing before
        // this one appears.
        helper.showMessageDialog(dialogId, icon, title, titleId, msg, msgId, buttons, isCancelable, true);
    }

    public final void onClick(View v) { this.onClickDelegate(v); }

    protected abstract void onClickDelegate(View v);

    protected abstract BaseModel createModel();

    public final void postAsync(final String action) {
        boolean isUIThread = Looper.getMainLooper().getThread() == Thread.currentThread();
        // The model is captured now, so reassigning the field later does not change which model
        // the posted run uses.
        final BaseModel bm = model;
        if (isUIThread) {
            helper.postAsync(bm, action);
        } else {
            this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    helper.postAsync(bm, action);
                }
            });
        }
    }

    @Override
    public boolean needShowErrorToast(String action){
        return true;
    }
}
