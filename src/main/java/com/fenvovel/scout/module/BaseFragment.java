/*
 * Same lifecycle and async plumbing as BaseDialogFragment, for regular fragments and without the
 * tag extra or message dialogs. onCreate makes the helper and then the model, clicks go to
 * onClickDelegate, and postAsync moves to the UI thread when needed.
 */
package com.fenvovel.scout.module;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.fenvovel.core.app.TnFragment;

public abstract class BaseFragment extends TnFragment implements IBaseFragment, View.OnClickListener {
    protected BaseModel model;
    private BaseFragmentActivityHelper helper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException unless the host activity is a BaseFragmentActivity.
        helper = new BaseFragmentActivityHelper((BaseFragmentActivity)getActivity());
        model = createModel();
    }

    @Override
    public void onPostExecuteFailed(String action){}

    @Override
    public void onDialogClick(String dialogId, int whichButton){}

    @Override
    public void onDialogCancel(String dialogId){}

    public final void onClick(View v) { this.onClickDelegate(v); }

    protected abstract void onClickDelegate(View v);

    protected abstract BaseModel createModel();

    public final void postAsync(final String action) {
        // Comparing threads decides whether helper.postAsync can be called directly or must be
        // posted through runOnUiThread.
        boolean isUIThread = Looper.getMainLooper().getThread() == Thread.currentThread();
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
