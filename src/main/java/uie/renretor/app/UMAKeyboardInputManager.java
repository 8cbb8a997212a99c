/*
 * Routes text entry for one TextView to one of three keyboards and reports the result to a single
 * listener. A touch keyboard is shown through the presentation, a rotary software keyboard is
 * added as a view, and a head-unit native keyboard is requested through the projector service. A
 * single shared instance holds weak references to the presentation, service and context, and
 * obtain resets it for each new caller. Callers obtain it, set the presentation, title, language,
 * theme and listener, call initialize with the view and keyboard type, and then call showKeyboard
 * or hideKeyboard.
 */
package uie.renretor.app;

import android.content.Context;
import android.text.InputType;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import uie.renretor.app.util.HUKeyboardUtil;
import uie.renretor.widget.UMASoftwareKeyboard;
import uie.renretor.widget.UMASoftwareKeyboardListener;
import uie.renretor.widget.internal.touchkeyboard.KeyboardLanguage;

public class UMAKeyboardInputManager {
	public enum UMAInputLanguage {
		English, Chinese, Japanese, Thai
	}

	/**
	 * Stays null until setPresentation is called or getPresentation resolves it from the projector
	 * service.
	 */
	private WeakReference<UMAPresentation> presentationRef;
	private WeakReference<UMAProjectorService> projectorServiceRef;
	private WeakReference<Context> contextRef;
	private TextView inputView;
	private EditText editText;
	private UMAKeyboardInputManagerListener listener;
	private String title;
	private UMASoftwareKeyboard softwareKeyboard;
	private KeyboardLanguage language;
	private UMAPresentation.KeyboardType keyboardType;
	private Integer dialTheme;
	/**
	 * The one shared instance; obtain reuses it, so each caller must set its options again after
	 * obtaining it.
	 */
	private static UMAKeyboardInputManager instance;

	public static interface UMAKeyboardInputManagerListener {
		public void inputFinished(TextView inputView, String input);

		public void inputError(TextView inputView, int errorCode, String errorText);
	}

	/**
	 * Reads the manager's listener and inputView when the callback fires, not when the request was
	 * made, so it reports to whatever the instance holds at that time.
	 */
	private class HuEditResponseListener implements HUKeyboardUtil.EditResponseListener {
		@Override
		public void editingComplete(String mReturnText) {
			if (UMAKeyboardInputManager.this.listener == null)
				return;
			// A null result is passed on as an empty string, so listeners never get null here.
			UMAKeyboardInputManager.this.listener.inputFinished(inputView, mReturnText == null ? "" : mReturnText);
		}

		@Override
		public void editingCanceled(int errorCode, String errorText, String originalText) {
			if (UMAKeyboardInputManager.this.listener == null)
				return;
			if (originalText == null)
				UMAKeyboardInputManager.this.listener.inputError(inputView, errorCode, errorText);
			else {
				// The original text is added after a space, e.g. errorText "cancelled" with
				// originalText "abc" becomes "cancelled abc".
				errorText = errorText + " " + originalText;
				UMAKeyboardInputManager.this.listener.inputError(inputView, errorCode, errorText);
			}
		}
	}

	/**
	 * The first call builds the instance, and later calls reset it with the new context and
	 * service; every caller gets the same object back.
	 */
	static UMAKeyboardInputManager obtain(Context context, UMAProjectorService projectorService) {
		if (instance == null)
			instance = new UMAKeyboardInputManager(context, projectorService);
		else
			instance.reset(context, projectorService);
		return instance;
	}

	private UMAKeyboardInputManager(Context context, UMAProjectorService projectorService) {
		this.projectorServiceRef = new WeakReference<UMAProjectorService>(projectorService);
		this.contextRef = new WeakReference<Context>(context);
		initLanguage();
	}

	/**
	 * Only exact Locale equality counts, so ja_JP or ja gives Japanese, while fr_FR falls back to
	 * English, and so does zh_HK because it equals none of the four Chinese constants.
	 */
	private void initLanguage() {
		Locale locale = Locale.getDefault();
		if (Locale.JAPAN.equals(locale) || Locale.JAPANESE.equals(locale)) {
			language = KeyboardLanguage.JAPANESE;
		} else if (Locale.CHINA.equals(locale) || Locale.CHINESE.equals(locale)
				|| Locale.SIMPLIFIED_CHINESE.equals(locale) || Locale.TRADITIONAL_CHINESE.equals(locale)) {
			language = KeyboardLanguage.CHINESE;
		} else {
			language = KeyboardLanguage.ENGLISH;
		}
	}

	/**
	 * Clears all per-session state and removes any attached rotary keyboard before dropping it.
	 * The language is worked out again from the locale, so a value from an earlier setLanguage
	 * does not carry over.
	 */
	private void reset(Context context, UMAProjectorService projectorService) {
		this.keyboardType = null;
		this.title = null;
		this.editText = null;
		this.inputView = null;
		this.language = null;
		this.listener = null;
		this.dialTheme = null;
		if (softwareKeyboard != null)
			hideSoftwareKeyboard();
		this.softwareKeyboard = null;
		this.presentationRef = null;
		this.projectorServiceRef = new WeakReference<UMAProjectorService>(projectorService);
		this.contextRef = new WeakReference<Context>(context);
		initLanguage();
	}

	public void setPresentation(UMAPresentation presentation) {
		this.presentationRef = new WeakReference<UMAPresentation>(presentation);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * The argument must not be null, because a switch on a null enum throws NullPointerException.
	 */
	public void setLanguage(UMAInputLanguage language) {
		switch (language) {
			case Chinese:
				this.language = KeyboardLanguage.CHINESE;
				break;
			case Japanese:
				this.language = KeyboardLanguage.JAPANESE;
				break;
			case Thai:
				this.language = KeyboardLanguage.THAI;
				break;
			case English:
			default:
				this.language = KeyboardLanguage.ENGLISH;
				break;

		}
	}

	/**
	 * Kept boxed so that null means no theme was set; showSoftwareKeyboard picks its constructor
	 * on that basis.
	 */
	public void setDialKeyboardTheme(int themeResId) {
		this.dialTheme = Integer.valueOf(themeResId);
	}

	public void setUMAKeyboardInputManagerListener(UMAKeyboardInputManagerListener listener) {
		this.listener = listener;
	}

	/**
	 * The touch path applies only to an EditText. Long-click and the selection action mode are
	 * suppressed, and the field is registered with the presentation if one can be found.
	 */
	public void initialize(TextView inputView, UMAPresentation.KeyboardType type) {
		if (type == UMAPresentation.KeyboardType.TOUCH_KEYBOARD && inputView instanceof EditText) {
			EditText editText = (EditText) inputView;
			UMAPresentation presentation = getPresentation();
			if (presentation != null) {
				inputView.setOnLongClickListener(new LongClickListener());
				inputView.setLongClickable(false);
				inputView.setCustomSelectionActionModeCallback(new ActionModeCallback());
				presentation.registerEditFieldForKeyboard(editText);
			}
			// Only the first EditText is kept until reset, and a call that takes the non-touch
			// branch clears the field, because the unqualified editText there refers to the field.
			if (this.editText == null)
				this.editText = editText;
		} else
			editText = null;
		this.inputView = inputView;
		keyboardType = type;
	}

	/**
	 * initialize must come first, because a null keyboardType makes the switch throw. The language
	 * code is put into the owner activity's intent as "selectedLanguage" before the keyboard is
	 * shown, and nothing happens when no presentation can be found.
	 */
	public void showKeyboard() {
		UMAPresentation presentation = getPresentation();
		if (presentation != null) {
			presentation.getOwnerActivity().getIntent().putExtra("selectedLanguage", language.getCode());
			switch (keyboardType) {
				case TOUCH_KEYBOARD:
					if (editText != null)
						presentation.showKeyboard(editText);
					break;
				case ROTARY_KEYBOARD:
					showSoftwareKeyboard();
					break;
				case HU_NATIVE_KEYBOARD:
					showHuKeyboard();
					break;
			}
		}
	}

	/**
	 * Builds a new keyboard each time, starting with the view's current text, and its listener
	 * reports back through SoftwareKeyboardListener.
	 */
	private void showSoftwareKeyboard() {
		Context context = contextRef.get();
		UMAPresentation presentation = getPresentation();
		if (context != null && presentation != null) {
			if (dialTheme == null)
				softwareKeyboard = new UMASoftwareKeyboard(presentation, context);
			else
				softwareKeyboard = new UMASoftwareKeyboard(presentation, context, dialTheme.intValue());
			softwareKeyboard.setText(inputView.getText().toString());
			softwareKeyboard.setListener(new SoftwareKeyboardListener());
			softwareKeyboard.show();
		}
	}

	/**
	 * Derives the keyboard type and flags from the view's inputType and sends them with the title
	 * and the current text.
	 */
	private void showHuKeyboard() {
		UMAProjectorService projectorService = projectorServiceRef.get();
		if (projectorService != null) {
			int inputType = inputView.getInputType();
			HUKeyboardUtil.KeyboardType type = toKeyboardType(inputType);
			HUKeyboardUtil.KeyboardFlag[] flags = toKeyboardFlags(type, inputType);
			projectorService.requestHUKeyboard(new HuEditResponseListener(), this.title, inputView.getText()
					.toString(), type, flags);
		}
	}

	/**
	 * Only the class bits are used, e.g. TYPE_CLASS_NUMBER | TYPE_NUMBER_VARIATION_PASSWORD gives
	 * NUMERIC, and a datetime class falls through to TEXT.
	 */
	private HUKeyboardUtil.KeyboardType toKeyboardType(int inputType) {
		int inputClass = inputType & InputType.TYPE_MASK_CLASS;
		HUKeyboardUtil.KeyboardType type = HUKeyboardUtil.KeyboardType.TEXT;
		if (inputClass == InputType.TYPE_CLASS_NUMBER)
			type = HUKeyboardUtil.KeyboardType.NUMERIC;
		else if (inputClass == InputType.TYPE_CLASS_PHONE)
			type = HUKeyboardUtil.KeyboardType.PHONE;
		return type;
	}

	/**
	 * Returns null rather than an empty array when no flag applies, e.g. TYPE_CLASS_TEXT |
	 * TYPE_TEXT_VARIATION_PASSWORD gives [PASSWORD], and plain TYPE_CLASS_TEXT gives null.
	 */
	private HUKeyboardUtil.KeyboardFlag[] toKeyboardFlags(HUKeyboardUtil.KeyboardType type, int inputType) {
		List<HUKeyboardUtil.KeyboardFlag> flags = new ArrayList<HUKeyboardUtil.KeyboardFlag>();
		int variations = inputType & InputType.TYPE_MASK_VARIATION;
		int flagsValue = inputType & InputType.TYPE_MASK_FLAGS;
		if (type == HUKeyboardUtil.KeyboardType.TEXT) {
			// Variations are enumerated values and are compared for equality.
			// TYPE_TEXT_VARIATION_VISIBLE_PASSWORD and TYPE_TEXT_VARIATION_WEB_PASSWORD also get PASSWORD.
			if (variations == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS)
				flags.add(HUKeyboardUtil.KeyboardFlag.EMAIL);
			if ((flagsValue & InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS) == InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
				flags.add(HUKeyboardUtil.KeyboardFlag.DO_NOT_SUGGEST);
			if (variations == InputType.TYPE_TEXT_VARIATION_PASSWORD
					|| variations == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
					|| variations == InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD)
				flags.add(HUKeyboardUtil.KeyboardFlag.PASSWORD);
		} else if (type == HUKeyboardUtil.KeyboardType.NUMERIC) {
			// Number variations are tested as a bit mask here, unlike the equality tests used for
			// text.
			if ((variations & InputType.TYPE_NUMBER_VARIATION_PASSWORD) == InputType.TYPE_NUMBER_VARIATION_PASSWORD)
				flags.add(HUKeyboardUtil.KeyboardFlag.PASSWORD);
		}
		HUKeyboardUtil.KeyboardFlag[] extraFlags = null;
		if (flags.size() > 0) {
			extraFlags = new HUKeyboardUtil.KeyboardFlag[flags.size()];
			flags.toArray(extraFlags);
		}
		return extraFlags;
	}

	/**
	 * The head-unit keyboard has no case here, so hiding does nothing for it, and a null
	 * keyboardType throws.
	 */
	public void hideKeyboard() {
		switch (keyboardType) {
			case TOUCH_KEYBOARD:
				UMAPresentation presentation = getPresentation();
				if (presentation != null)
					presentation.hideKeyboard();
				break;
			case ROTARY_KEYBOARD:
				hideSoftwareKeyboard();
				break;
		}
	}

	/**
	 * Detaches the keyboard view from its parent if it is attached and drops the reference.
	 */
	private void hideSoftwareKeyboard() {
		if (softwareKeyboard != null) {
			ViewGroup parent = (ViewGroup) softwareKeyboard.getParent();
			if (parent != null) {
				parent.removeView(softwareKeyboard);
			}
			softwareKeyboard = null;
		}
	}

	/**
	 * Resolves the presentation again from the projector service when the reference is unset or
	 * cleared, and returns null if neither can be reached.
	 */
	private UMAPresentation getPresentation() {
		UMAProjectorService projectorService = projectorServiceRef.get();
		if ((presentationRef == null || presentationRef.get() == null) && projectorService != null)
			presentationRef = new WeakReference<UMAPresentation>(projectorService.getPresentation());
		return presentationRef != null ? presentationRef.get() : null;
	}

	private class SoftwareKeyboardListener implements UMASoftwareKeyboardListener {

		@Override
		public void onStateChanged(int state, Object event) {
			if (UMAKeyboardInputManager.this.listener == null)
				return;
			// All other states are ignored, and nothing is reported when no listener is set.
			switch (state) {
				case 3:
					// the keyboard delivers the entered text with the event
					UMAKeyboardInputManager.this.listener.inputFinished(inputView, event != null ? event.toString() : "");
					break;
				case 4:
					// report the text the view currently holds
					UMAKeyboardInputManager.this.listener.inputFinished(inputView, inputView.getText().toString());
					break;
			}
		}

	}

	/**
	 * Returning true consumes the long press, so the view's default long-press handling does not
	 * run.
	 */
	private class LongClickListener implements View.OnLongClickListener {

		@Override
		public boolean onLongClick(View v) {
			return true;
		}

	}

	/**
	 * Returning false from onCreateActionMode stops the text-selection action mode from starting
	 * on the registered field.
	 */
	private class ActionModeCallback implements ActionMode.Callback {

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			return false;
		}

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {

		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			return false;
		}

	}
}
