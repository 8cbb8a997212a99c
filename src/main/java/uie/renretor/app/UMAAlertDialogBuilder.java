package uie.renretor.app;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

/**
 * The Class UMAAlertDialogBuilder.
 */
public class UMAAlertDialogBuilder extends AlertDialog.Builder {
	
	/**
	 * Instantiates a new UMA alert dialog builder.
	 *
	 * @param context
	 *            the context
	 */
	public UMAAlertDialogBuilder(Context context) {
		// Dialogs from this builder get their window type only in create(), which
		// applyRemoteDialog sets.
		super(context);
	}

	/**
	 * Instantiates a new UMA alert dialog builder.
	 *
	 * @param context
	 *            the context
	 * @param themeResId
	 *            the theme res id
	 */
	public UMAAlertDialogBuilder(Context context, int themeResId) {
		super(context, themeResId);
	}
	
	/* (non-Javadoc)
	 * @see android.app.AlertDialog.Builder#create()
	 */
	@Override
	public AlertDialog create() {
		// AlertDialog.Builder.show() also goes through create(), so shown dialogs get the window
		// type too.
		final AlertDialog ad = super.create();
		applyRemoteDialog(ad);
		return ad;
	}
	
	/**
	 * Apply remote dialog.
	 *
	 * @param dlg
	 *            the dlg
	 */
	public static void applyRemoteDialog(Dialog dlg) {
		// The dialog must already have a window; attributes are written back only when the type
		// differs.
		final WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
		// 2030: private presentation window type
		if(lp.type != 2030) {
			lp.type = 2030;
			dlg.getWindow().setAttributes(lp);
		}
	}
}
