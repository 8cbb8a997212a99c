/*
 * A dial-driven on-screen keyboard view that inflates its own layout, attaches itself to a
 * presentation's window manager or to an activity's content, and turns HID button, rotate and
 * translate events into edits of one EditText. The focused child view decides whether an event
 * turns the key dial, the input-type list or the conversion candidate list. In kana or pinyin
 * mode, typed keys form an underlined composing region, which is optionally rewritten to hiragana
 * and, after a 500 ms pause, queued as a TranslationRequest. A background TranslationPoller drains
 * that queue, calls the translation service off the main thread, and posts the resulting segments
 * and candidates back through main-looper handlers. show must run before any dismiss, and show
 * recreates the executors that dismiss shuts down.
 */
package uie.renretor.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import uie.renretor.R;
import uie.renretor.app.UMAApplicationActivity;
import uie.renretor.app.UMAPresentation;
import uie.renretor.input.UMASimpleHIDInputCallback;
import uie.renretor.service.UMAWindowManager;
import app.renretor.util.AppLog;
import uie.renretor.view.UMAFocusManager;
import uie.renretor.widget.internal.touchkeyboard.HiraganaConverter;
import uie.renretor.widget.internal.touchkeyboard.KeyboardLanguage;
import uie.renretor.widget.internal.touchkeyboard.TranslationResult;
import uie.renretor.widget.internal.touchkeyboard.TranslationService;
import uie.renretor.widget.internal.touchkeyboard.TranslationServiceFactory;

/**
 * Simple software keyboard controlled by dial input.<br>
 * Supports alphabet, number and symbol input, and kana or pinyin input
 * with conversion candidates depending on the default locale.
 */
public class UMASoftwareKeyboard extends FrameLayout {
	
	/**
	 * Used for the layout inflater, resources, label strings and loading animations.
	 */
	private Context context;
	// The presentation which software keyboard is shown.
	private UMAPresentation presentation;
	/**
	 * Set only when no presentation was given; it then hosts the HID listener and the content
	 * view.
	 */
	private UMAApplicationActivity activity;
	// ApplicationActivity which the presentation is associated with
	private UMAApplicationActivity ownerActivity;
	/**
	 * Resolved in show, either from the owner activity's "focus-manager" service or from the
	 * activity itself. Its current focus id decides how each HID event is routed.
	 */
	private UMAFocusManager focusManager;
	/**
	 * Looked up again in setText and show, so it is usable even if setText runs before show.
	 */
	private EditText editText;
	// Currently shown dial view
	private UMADialView currentDialView;
	/**
	 * The lowercase dial. It is rotated in lockstep with uppercaseDialView, so switching case
	 * keeps the same letter position.
	 */
	private UMADialView abcDialView;
	private UMADialView uppercaseDialView;
	/**
	 * Shared by both the kana and the pinyin input types.
	 */
	private UMADialView kanaDialView;
	// Number input
	private UMADialView numberDialView;
	// Symbol input
	private UMADialView symbolDialView;
	// List view for select input type (eg. alphabet/ABC/number/symbol)
	private UMASoftwareKeyboardListView typeList;
	// List view for select conversion candidates
	private UMASoftwareKeyboardListView candidateList;
	/**
	 * Shows the key at 180 degrees on the current dial, unless that key is rendered by the space
	 * or backspace views.
	 */
	private TextView centerKeyView;
	/**
	 * Receives state 1 after show, 3 after the done candidate, and 4 after a double click, each
	 * with the final text except state 1.
	 */
	private UMASoftwareKeyboardListener listener;
	
	/**
	 * Fixed at construction from the default locale; it decides the extra type-list entry and
	 * whether hiragana conversion runs.
	 */
	private KeyboardLanguage language;
	/**
	 * Resource ids of the enter and exit animations, taken from the style or falling back to the
	 * alpha window animations.
	 */
	private int enterAnimation;
	private int exitAnimation;
	private TranslationService translationService;
	/**
	 * A single shared instance marks the composing region, so getSpanStart and getSpanEnd on it
	 * always find that one region, or -1 when it is absent.
	 */
	private UnderlineSpan underlineSpan;
	/**
	 * Marks the segment currently offered for conversion; it starts at the underline start.
	 */
	private BackgroundColorSpan highlightSpan;
	/**
	 * Filled by debounced tasks on the scheduler thread and drained by the TranslationPoller on an
	 * executor thread.
	 */
	private LinkedBlockingQueue<TranslationRequest> requestQueue;
	/**
	 * Runs TranslationPollers; shut down by dismiss and replaced in show.
	 */
	private ExecutorService executor;
	/**
	 * Runs the 500 ms debounce tasks that enqueue translation requests.
	 */
	private ScheduledExecutorService scheduler;
	/**
	 * The newest debounce task. It is cancelled without interruption when newer input arrives, and
	 * cleared on the main thread once it has queued its request.
	 */
	private FutureTask<Void> pendingTask;
	// Whether the translation poller keeps running
	private volatile boolean translating = false;
	// The only poller allowed to keep running
	private volatile TranslationPoller activePoller;
	/**
	 * Segments from the last translation, assigned on the main thread. Null means no conversion is
	 * in progress, which lets the done candidate dismiss the keyboard.
	 */
	private TranslationResult[] segments;
	/**
	 * Index of the segment whose candidates are currently listed.
	 */
	private int segmentIndex;
	/**
	 * Read once at construction; onTranslate swaps its two axes when this is true.
	 */
	private boolean landscape = false;
	private HiraganaConverter converter;
	
	/**
	 * Constructor for presentation
	 * 
	 * @param presentation
	 * @param context
	 */
	public UMASoftwareKeyboard(UMAPresentation presentation, Context context) {
		this(presentation, null, context, -1);
	}
	
	/**
	 * Constructor for presentation with style
	 * 
	 * @param presentation
	 * @param context
	 * @param style
	 */
	public UMASoftwareKeyboard(UMAPresentation presentation, Context context, int style) {
		this(presentation, null, context, style);
	}
	
	/**
	 * Constructor for renreTor activity
	 * 
	 * @param activity
	 * @param context
	 */
	public UMASoftwareKeyboard(UMAApplicationActivity activity, Context context) {
		this(null, activity, context, -1);
	}
	
	/**
	 * Constructor for activity with style
	 * 
	 * @param activity
	 * @param context
	 * @param style
	 */
	public UMASoftwareKeyboard(UMAApplicationActivity activity, Context context, int style) {
		this(null, activity, context, style);
	}
	
	/**
	 * Constructor for application activity and presentation
	 * 
	 * @param presentation
	 * @param activity
	 * @param context
	 * @param style
	 */
	public UMASoftwareKeyboard(UMAPresentation presentation, UMAApplicationActivity activity, Context context, int style) {
		// Exactly one host is kept: when both a presentation and an activity are passed, the
		// presentation wins and the activity is ignored. A style of -1 selects the default
		// animations.
		super(context);
		
		// With neither host there is nowhere to attach the view or register HID input, so
		// construction fails at once.
		if (presentation == null && activity == null) {
			throw new InvalidParameterException("presentation or activity must not be null");
		}
		
		this.context = context;
		
		if (presentation != null) {
			this.presentation = presentation;
		} else {
			this.activity = activity;
		}
		
		// Otherwise the style's SoftwareKeyboardTheme attributes are read, with the same alpha
		// animations used for any attribute the style leaves unset.
		if (style == -1) {
			this.enterAnimation = R.anim.alpha_window_enter;
			this.exitAnimation = R.anim.alpha_window_exit;
		} else {
			TypedArray a = context.obtainStyledAttributes(null, R.styleable.SoftwareKeyboardTheme, 0, style);
			this.enterAnimation = a.getResourceId(R.styleable.SoftwareKeyboardTheme_windowEnterAnimation,
					R.anim.alpha_window_enter);
			this.exitAnimation = a.getResourceId(R.styleable.SoftwareKeyboardTheme_windowExitAnimation,
					R.anim.alpha_window_exit);
			// TypedArray instances are pooled and must be recycled after use.
			a.recycle();
		}
		
		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing true attaches the inflated layout as children of this FrameLayout, so
		// findViewById on this view finds them.
		inflater.inflate(R.layout.skb, this, true);
		
		Configuration config = this.context.getResources().getConfiguration();
		if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			landscape = true;
		}
		
		this.translationService = TranslationServiceFactory
				.createTranslationService(this.context);
		this.underlineSpan = new UnderlineSpan();
		this.highlightSpan = new BackgroundColorSpan(this.context.getResources()
				.getColor(R.color.uma_dial_keyboard_translation_background));
		this.requestQueue = new LinkedBlockingQueue<TranslationRequest>();
		// The cached pool lets a new poller start while an older one is still finishing its last
		// poll.
		this.executor = Executors.newCachedThreadPool();
		this.scheduler = Executors.newSingleThreadScheduledExecutor();
		this.converter = HiraganaConverter.getInstance(this.context.getResources());
		
		// This runs last so that language is known before show builds the type list.
		detectLanguage();
	}
	
	/**
	 * Show software keyboard.
	 */
	public void show() {
		show(null);
	}
	
	/**
	 * If there's something has been written in EditText, set it.
	 * @param text
	 */
	public void setText(String text) {
		// text must not be null, since its length places the cursor at the end of the new text.
		editText = (EditText)findViewById(R.id.skb_edit_text);
		editText.setText(text, TextView.BufferType.NORMAL);
		editText.setSelection(text.length());
	}
	
	/**
	 * Show software keyboard.
	 * @param animLis Listener that handles animation processing upon software keyboard launching
	 */
	public void show(AnimationListener animLis) {		
		// A non-null parent means the keyboard is already attached.
		if (getParent() != null) {
			// Already shown, do nothing here.
			return;
		}
		
		// Both branches register the same callback instance, so dismiss can remove it again.
		UMASimpleHIDInputCallback cb = null;
		if (presentation != null) {
			cb = hidInputCallback;
			presentation.addHIDInputEventListener(cb);
		} else {
			cb = hidInputCallback;
			activity.addHIDInputEventListener(cb);
		}
		
		// The list is rebuilt on each show in the order lowercase, uppercase, the optional kana or
		// pinyin entry, number, symbol. Thai and English get four entries, Japanese and Chinese
		// get five.
		typeList = (UMASoftwareKeyboardListView)findViewById(R.id.type_list);
		ArrayList<String> items = new ArrayList<String>();
		items.add(context.getString(R.string.skb_type_label_lowercase));
		items.add(context.getString(R.string.skb_type_label_uppercase));
		
		if (language == KeyboardLanguage.JAPANESE) {
			items.add(context.getString(R.string.skb_type_label_kana));
		} else if (language == KeyboardLanguage.CHINESE) {
			items.add(context.getString(R.string.skb_type_label_pinyin));
		}
		
		items.add(context.getString(R.string.skb_type_label_number));
		items.add(context.getString(R.string.skb_type_label_symbol));
		typeList.clearItems();
		typeList.addItems(items);
		
		// Candidates start with only the done entry, which is what the candidate press treats as a
		// dismiss request.
		candidateList = (UMASoftwareKeyboardListView)findViewById(R.id.candidate_list);
		candidateList.clearItems();
		candidateList.addItem(context.getString(R.string.skb_done_button_label));
		
		centerKeyView =  (TextView)findViewById(R.id.skb_text_view_center_key);
		editText = (EditText)findViewById(R.id.skb_edit_text);
		abcDialView = (UMADialView)findViewById(R.id.dial_view_abc);
		uppercaseDialView = (UMADialView)findViewById(R.id.dial_view_ABC);
		kanaDialView = (UMADialView)findViewById(R.id.dial_view_kana);
		numberDialView = (UMADialView)findViewById(R.id.dial_view_123);
		symbolDialView = (UMADialView)findViewById(R.id.dial_view_SPC);
		
		// currentDialView survives dismiss, so a second show restores the last input type and its
		// key.
		if (currentDialView != null) {
		    // Remember current dial view even after finishing input
	        centerKeyView.setText(currentDialView.getKeyAt(180));
		} else {
		    // At the initial startup
	        currentDialView = abcDialView;
	        centerKeyView.setText("a");
		}
		// In the presentation case the view goes into the owner activity's window manager;
		// otherwise it fills the activity's content.
		if (presentation != null) {
			ownerActivity = (UMAApplicationActivity)presentation.getOwnerActivity();
			UMAWindowManager wm = (UMAWindowManager)this.ownerActivity.getUMAService("window-manager");
			wm.addView(this);
		} else {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			activity.addContentView(this, params);
		}
		
		// ownerActivity is assigned only on the presentation path, so the activity path reaches
		// the else branch.
		if (this.ownerActivity != null) {
			focusManager = (UMAFocusManager)ownerActivity.getUMAService("focus-manager");
			focusManager.setFocusRoot((ViewGroup) findViewById(R.id.skb_layout));
			// Focus always starts on the key dial.
			focusManager.requestFocusForView(findViewById(R.id.skb_text_view_key_select));
			focusManager.setVisibility(View.VISIBLE);
		} else {
			focusManager = activity.getFocusManager();
			focusManager.setFocusRoot((ViewGroup) findViewById(R.id.skb_layout));
			focusManager.requestFocusForView(findViewById(R.id.skb_text_view_key_select));
			focusManager.setVisibility(View.VISIBLE);
		}
		
        Animation anim = AnimationUtils.loadAnimation(context, enterAnimation);
        if (animLis != null) {
            anim.setAnimationListener(animLis);
        }
        startAnimation(anim);
		
        editText.setBackgroundResource(R.drawable.edit_text);
		// A synthetic down and up pair is dispatched at x equal to the field's measured width and
		// y = 10, so the EditText handles it as a tap at its right end.
		MotionEvent downEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100,
				MotionEvent.ACTION_DOWN, editText.getMeasuredWidth(), 10, 0);
		editText.dispatchTouchEvent(downEvent);
		MotionEvent upEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis() + 100,
				MotionEvent.ACTION_UP, editText.getMeasuredWidth(), 10, 0);
		editText.dispatchTouchEvent(upEvent);
		
		// dismiss shuts both executors, and a shut executor rejects new tasks, so both are
		// replaced before a poller is started.
		if (executor.isShutdown()) {
			executor = Executors.newCachedThreadPool();
			scheduler = Executors.newSingleThreadScheduledExecutor();
		}
		// If kana or pinyin was the active type at dismiss, translation polling resumes here.
		if (currentDialView == kanaDialView) {
			translating = true;
			executor.execute(new TranslationPoller());
		}
		
		if (listener != null) {
			listener.onStateChanged(1, null);
		}
	}
	
	/**
	 * Dismiss software keyboard. 
	 * 
	 * @param state disposal state.
	 */
	private void dismiss(final int state) {
		// Dismissing a keyboard that is not attached does nothing.
		if (getParent() == null) {
			return;
		}
		
		UMASimpleHIDInputCallback cb = null;
		if (presentation != null) {
			cb = hidInputCallback;
			presentation.removeHIDInputEventListener(cb);
		} else {
			cb = hidInputCallback;
			activity.removeHIDInputEventListener(cb);
		}
		
		// Removal from the parent and the listener call are deferred to the end of the exit
		// animation, so the animation plays on an attached view.
		Animation anim = AnimationUtils.loadAnimation(context, exitAnimation);
		anim.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// Remove this software keyboard from the parent, then report the new state.
				((ViewGroup) getParent()).removeView(UMASoftwareKeyboard.this);
				if (listener != null) {
					listener.onStateChanged(state, editText.getText().toString());
				}
			}
		});
		startAnimation(anim);
		// Clearing translating ends the poller within one 600 ms poll. shutdown lets running tasks
		// finish while refusing new ones.
		focusManager.setVisibility(View.INVISIBLE);
		translating = false;
		executor.shutdown();
		scheduler.shutdown();
	}
	
	public void setListener(UMASoftwareKeyboardListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Only the language code is compared. For example, zh_TW gives "zh" and maps to CHINESE, "th"
	 * maps to THAI, and every other language falls back to ENGLISH.
	 */
	private void detectLanguage() {
		Locale locale = Locale.getDefault();
		String currentLang = locale.getLanguage();
		
		if (Locale.JAPANESE.getLanguage().equals(currentLang)) {
			this.language = KeyboardLanguage.JAPANESE;
		} else if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(currentLang) ||
				Locale.CHINESE.getLanguage().equals(currentLang)) {
			this.language = KeyboardLanguage.CHINESE;
		} else if (currentLang != null && "th".equals(currentLang)) {
			this.language = KeyboardLanguage.THAI;
		} else {
			this.language = KeyboardLanguage.ENGLISH;
		}
	}
	
	/**
	 * A single callback instance routes each HID event by the id of the currently focused view.
	 */
	private UMASimpleHIDInputCallback hidInputCallback = new UMASimpleHIDInputCallback() {
		// A press on the type list moves focus as a positive translate would. A press on the key
		// dial edits the text. A press on the candidate list either dismisses or commits a
		// candidate.
		@Override
		public boolean onPressUpButton(int eventId) {
			int buttonId = focusManager.getCurrentFocus().getId();
			if (buttonId == R.id.skb_text_view_type_select) {
				focusManager.moveFocus(1, 2);
			} else if (buttonId == R.id.skb_text_view_key_select) {
				editText.getText().toString();
				Editable editableText = editText.getText();
				int selectionStart = editText.getSelectionStart();
				int selectionEnd = editText.getSelectionEnd();
				
				// The key shown at 180 degrees on the current dial is the selected one.
				String selectedKey = currentDialView.getKeyAt(180);
				boolean scheduled = true;
				
				// Backspace deletes the selection if there is one, otherwise the single character
				// before the cursor. At position 0 nothing is deleted. scheduled is false so no
				// new composing region starts, but translation is still rescheduled for the
				// existing one.
				if (selectedKey.equals("BS")) {
					if (editableText.length() > 0) {
						if (selectionEnd > selectionStart) {
							editableText.delete(selectionStart, selectionEnd);
						} else if (selectionStart > 0) {
							editableText.delete(selectionStart - 1, selectionStart);
						}
					}
					scheduled = false;
				} else {
					// Insert only selected key onto the current cursor position.
					editableText.insert(selectionStart, selectedKey);
				}
				
				// Only the kana dial, which serves kana and pinyin, builds composing text and
				// requests translation.
				if (currentDialView == kanaDialView) {
					updateComposingText(editableText, selectionStart, scheduled);
				}
			} else if (buttonId == R.id.skb_text_view_candidate_select) {
				// Done dismisses with state 3 only while no segments are pending; during a
				// conversion it is treated as an ordinary candidate.
				if (candidateList.getSelectedText().equals(context.getString(R.string.skb_done_button_label))
						&& segments == null) {
					dismiss(3);
				} else {
					String selectedCandidate = candidateList.getSelectedText();
					Editable editableText = editText.getEditableText();
					
					// The continuation entry re-queues the same composing text with continuation
					// set, so more candidates are appended instead of replacing the list.
					if (selectedCandidate.equals(context.getString(R.string.translation_continuation_text))) {
						scheduleTranslation(editableText, true);
					} else {
						// spanStart is -1 when no segment is highlighted, and then the press
						// changes nothing.
						int spanStart = editableText.getSpanStart(highlightSpan);
						
						if (spanStart >= 0) {
							// The highlighted segment is replaced by the chosen candidate.
							editableText.replace(spanStart, editableText.getSpanEnd(highlightSpan), selectedCandidate);
							
							resetCandidates(true);
							// When more segments remain, the underline start moves past the
							// committed candidate, so only the unconverted rest stays composing.
							// For example, with 3 segments, committing segment 0 moves
							// segmentIndex to 1 and lists that segment's candidates.
							if (segmentIndex < segments.length - 1) {
								int nextSpanStart = editableText.getSpanStart(underlineSpan) + selectedCandidate.length();
								int nextSpanEnd = editableText.getSpanEnd(underlineSpan);
								editableText.setSpan(underlineSpan, nextSpanStart, nextSpanEnd,
										Spannable.SPAN_COMPOSING | Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
								
								segmentIndex++;
								TranslationResult result = segments[segmentIndex];
								showTranslation(result.getText(), result.getCandidates(), false);
							} else {
								// After the last segment, both spans are dropped, which commits
								// the text, and focus returns to the key dial.
								editableText.removeSpan(underlineSpan);
								editableText.removeSpan(highlightSpan);
								segments = null;
								focusManager.requestFocusForView(findViewById(R.id.skb_text_view_key_select));
							}
						}
					}
				}
			}
			// Returning false is the only return value of this handler.
			return false;
		}
	    @Override
	    public void onDoubleClickButton(int eventId) {
	        dismiss(4);
	    }
		@Override
	    public boolean onRotate(int eventId, int direction) {			
			AppLog.info("onRotate(%d)(%d)", eventId, direction);
			int buttonId = focusManager.getCurrentFocus().getId();
			// The do-while turns at least one step and continues past dial slots whose key is
			// empty.
			if (buttonId == R.id.skb_text_view_key_select) {
				// Loop until find String that is not empty.
				do {
					if (direction == 1) {
						currentDialView.rotateForward();
						if (currentDialView == abcDialView) {
							uppercaseDialView.rotateForward();
						}
						if (currentDialView == uppercaseDialView) {
							abcDialView.rotateForward();
						}
					} else {
						currentDialView.rotateBackward();
						if (currentDialView == abcDialView) {
							uppercaseDialView.rotateBackward();
						}
						if (currentDialView == uppercaseDialView) {
							abcDialView.rotateBackward();
						}
					}
					
				} while (currentDialView.getKeyAt(180).equals(""));
			} else if (buttonId == R.id.skb_text_view_type_select) {
				// When the list cannot slide further, the handler returns early, leaving the input
				// type and the center key unchanged.
				if (direction == 1) {
					if (!typeList.slideNext()) {
						return true;
					}
				} else {
					if (!typeList.slidePrevious()) {
						return true;
					}
				}
				
				// Switch dial view to input type
				clearComposition(editText.getText());
				// Switching type clears translating so the running poller exits. Only kana and
				// pinyin set it again and start a new poller, which becomes activePoller and
				// replaces any old one.
				translating = false;
				
				if (typeList.getSelectedText().equals(
						context.getString(R.string.skb_type_label_lowercase))) {
					currentDialView.setVisibility(INVISIBLE);
					currentDialView = abcDialView;
					currentDialView.setVisibility(VISIBLE);
				} else if (typeList.getSelectedText().equals(
						context.getString(R.string.skb_type_label_uppercase))) {
					currentDialView.setVisibility(INVISIBLE);
					currentDialView = uppercaseDialView;
					currentDialView.setVisibility(VISIBLE);
				} else if (typeList.getSelectedText().equals(
						context.getString(R.string.skb_type_label_kana))) {
					// Kana and pinyin both use kanaDialView and translation polling.
					currentDialView.setVisibility(INVISIBLE);
					currentDialView = kanaDialView;
					currentDialView.setVisibility(VISIBLE);
					
					translating = true;
					executor.execute(new TranslationPoller());
				} else if (typeList.getSelectedText().equals(
						context.getString(R.string.skb_type_label_pinyin))) {
					currentDialView.setVisibility(INVISIBLE);
					currentDialView = kanaDialView;
					currentDialView.setVisibility(VISIBLE);
					
					translating = true;
					executor.execute(new TranslationPoller());
				} else if (typeList.getSelectedText().equals(
						context.getString(R.string.skb_type_label_number))) {
					currentDialView.setVisibility(INVISIBLE);
					currentDialView = numberDialView;
					currentDialView.setVisibility(VISIBLE);
				} else if (typeList.getSelectedText().equals(
						context.getString(R.string.skb_type_label_symbol))) {
					currentDialView.setVisibility(INVISIBLE);
					currentDialView = symbolDialView;
					currentDialView.setVisibility(VISIBLE);
				}
			} else if (buttonId == R.id.skb_text_view_candidate_select) {
				// Sliding the candidate list only changes the selection; a candidate is committed
				// on a press.
				if (direction == 1) {
					if (!candidateList.slideNext()) {
						return true;
					}
				} else {
					if (!candidateList.slidePrevious()) {
						return true;
					}
				}
			}
			
			// Runs after every successful turn so the center key matches the dial.
			updateCenterKey();
			return true;
		}
			
		@Override
		public boolean onTranslate(int eventId, int value) {
			AppLog.info("onTranslate(%d)(%d)", eventId, value);
			
			// Axes are swapped in landscape orientation.
			int direction;
			int magnitude;
			// In landscape eventId is the focus direction and value the scroll amount; in portrait
			// the two are swapped. For example, in portrait eventId = -1 and value = 1 give
			// magnitude -1, a backward turn, and direction 1, a focus move of (1, 2).
			if (landscape) {
				direction = eventId;
				magnitude = value;
			} else {
				direction = value;
				magnitude = eventId;
			}
			
			int buttonId = focusManager.getCurrentFocus().getId();
			if (buttonId == R.id.skb_text_view_key_select) {
				// Loop until find String that is not empty.
				do {
					if (magnitude > 0) {
						currentDialView.rotateForward();
						if (currentDialView == abcDialView) {
							uppercaseDialView.rotateForward();
						}
						if (currentDialView == uppercaseDialView) {
							abcDialView.rotateForward();
						}
					} else if (magnitude < 0) {
						currentDialView.rotateBackward();
						if (currentDialView == abcDialView) {
							uppercaseDialView.rotateBackward();
						}
						if (currentDialView == uppercaseDialView) {
							abcDialView.rotateBackward();
						}
					}
					
				} while (currentDialView.getKeyAt(180).equals(""));
			} else if (buttonId == R.id.skb_text_view_type_select) {
				// A magnitude of zero leaves the type list where it is but still re-applies its
				// current selection.
				if (magnitude > 0) {
					if (!typeList.slideNext()) {
						return true;
					}
				} else if (magnitude < 0) {
					if (!typeList.slidePrevious()) {
						return true;
					}
				}
				
				// Switch dial view to input type
				clearComposition(editText.getText());
				translating = false;
				
				if (typeList.getSelectedText().equals(
						context.getString(R.string.skb_type_label_lowercase))) {
					currentDialView.setVisibility(INVISIBLE);
					currentDialView = abcDialView;
					currentDialView.setVisibility(VISIBLE);
				} else if (typeList.getSelectedText().equals(
						context.getString(R.string.skb_type_label_uppercase))) {
					currentDialView.setVisibility(INVISIBLE);
					currentDialView = uppercaseDialView;
					currentDialView.setVisibility(VISIBLE);
				} else if (typeList.getSelectedText().equals(
						context.getString(R.string.skb_type_label_kana))) {
					currentDialView.setVisibility(INVISIBLE);
					currentDialView = kanaDialView;
					currentDialView.setVisibility(VISIBLE);
					
					translating = true;
					executor.execute(new TranslationPoller());
				} else if (typeList.getSelectedText().equals(
						context.getString(R.string.skb_type_label_pinyin))) {
					currentDialView.setVisibility(INVISIBLE);
					currentDialView = kanaDialView;
					currentDialView.setVisibility(VISIBLE);
					
					translating = true;
					executor.execute(new TranslationPoller());
				} else if (typeList.getSelectedText().equals(
						context.getString(R.string.skb_type_label_number))) {
					currentDialView.setVisibility(INVISIBLE);
					currentDialView = numberDialView;
					currentDialView.setVisibility(VISIBLE);
				} else if (typeList.getSelectedText().equals(
						context.getString(R.string.skb_type_label_symbol))) {
					currentDialView.setVisibility(INVISIBLE);
					currentDialView = symbolDialView;
					currentDialView.setVisibility(VISIBLE);
				}
			} else if (buttonId == R.id.skb_text_view_candidate_select) {
				if (magnitude > 0) {
					if (!candidateList.slideNext()) {
						return true;
					}
				} else if (magnitude < 0) {
					if (!candidateList.slidePrevious()) {
						return true;
					}
				}
			}
			
			updateCenterKey();
			
			// Set focus moving to an adjacent view
			if (direction < 0) {
				focusManager.moveFocus(1, 1);
			} else if (direction > 0) {
				focusManager.moveFocus(1, 2);
			}
			
			return true;
		}
		
		// "BS" and " " are shown by dedicated backspace and space views; every other key is shown
		// as text.
		private void updateCenterKey() {
			String keyValue = currentDialView.getKeyAt(180);
			if (keyValue.equals("BS")) {
		        centerKeyView.setVisibility(INVISIBLE);
		        findViewById(R.id.skb_center_key_space).setVisibility(INVISIBLE);
		        findViewById(R.id.skb_center_key_backspace).setVisibility(VISIBLE);
		    } else if (keyValue.equals(" ")) {
		        centerKeyView.setVisibility(INVISIBLE);
		        findViewById(R.id.skb_center_key_space).setVisibility(VISIBLE);
		        findViewById(R.id.skb_center_key_backspace).setVisibility(INVISIBLE);
		    } else {
		        centerKeyView.setVisibility(VISIBLE);
		        findViewById(R.id.skb_center_key_space).setVisibility(INVISIBLE);
		        findViewById(R.id.skb_center_key_backspace).setVisibility(INVISIBLE);
		        centerKeyView.setText(keyValue);
		    }
	    }
	};
	
	/**
	 * selectionStart is the cursor position before the new key was inserted.
	 */
	private void updateComposingText(Editable editableText, int selectionStart, boolean scheduled) {
		if (scheduled) {
			int spanStart = editableText.getSpanStart(underlineSpan);
			// With no composing region yet, one is started at the old cursor and runs to the end
			// of the text, so it covers the key just typed. EXCLUSIVE_INCLUSIVE lets later
			// insertions at its end extend it.
			if (spanStart < 0) {
				spanStart = selectionStart;
				int spanEnd = editableText.length();
				editableText.setSpan(underlineSpan, spanStart, spanEnd,
						Spannable.SPAN_COMPOSING | Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
			// For Japanese the whole region is rewritten by the converter. The end is read again
			// afterwards because the converted text can differ in length, and the span is
			// reapplied over the new range.
			if (currentDialView == kanaDialView && language == KeyboardLanguage.JAPANESE) {
				int spanEnd = editableText.getSpanEnd(underlineSpan);
				String composedKana = editableText.toString().substring(spanStart, spanEnd);
				editableText.replace(spanStart, spanEnd, converter.convert(composedKana));
				
				spanEnd = editableText.getSpanEnd(underlineSpan);
				editableText.setSpan(underlineSpan, spanStart, spanEnd,
						Spannable.SPAN_COMPOSING | Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		}
		
		// Translation is rescheduled even after a backspace, so the candidates follow the
		// shortened text.
		scheduleTranslation(editableText, false);
	}
	
	/**
	 * Debounces translation: each call cancels the previous task and schedules a new one 500 ms
	 * later, so only a pause in typing reaches the queue.
	 */
	private void scheduleTranslation(final Editable editableText, final boolean continuation) {
		// If there's pending task, cancel and ignore it.
		if (pendingTask != null) {
			// cancel(false) stops a task that has not started yet but does not interrupt one that
			// is already queuing.
			pendingTask.cancel(false);
		}
		
		int spanStart = editableText.getSpanStart(underlineSpan);
		int spanEnd = editableText.getSpanEnd(underlineSpan);
		
		if (spanStart >= 0 && spanEnd > spanStart) {
			// The characters are copied now on the main thread, because the Editable may change
			// before the task runs.
			final char[] chars = new char[spanEnd - spanStart];
			editableText.getChars(spanStart, spanEnd, chars, 0);
			
			// The one-element array lets the task compare itself with pendingTask, since the task
			// cannot refer to itself before construction completes.
			final Object[] self = new Object[1];
			pendingTask = new FutureTask<Void>(new Runnable() {
				@Override
				public void run() {
					TranslationRequest request = new TranslationRequest();
					request.continuation = continuation;
					request.text = new String(chars);
					requestQueue.offer(request);
					// Cleared on the main thread once the request is queued, unless a newer task
					// has replaced it.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (pendingTask == self[0]) {
								pendingTask = null;
							}
						}
					});
				}
			}, null);
			self[0] = pendingTask;
			
			scheduler.schedule(pendingTask, 500, TimeUnit.MILLISECONDS);
		} else {
			// An empty or missing composing region, such as after deleting every composed
			// character, ends the composition.
			clearComposition(editableText);
		}
	}
	
	/**
	 * Does nothing when no composing region exists.
	 */
	private void clearComposition(Editable editableText) {
		int spanStart = editableText.getSpanStart(underlineSpan);
		if (spanStart >= 0) {
			editableText.removeSpan(underlineSpan);
			editableText.removeSpan(highlightSpan);
			// Reset candidates to the done button only.
			resetCandidates(true);
		}
	}
	
	/**
	 * One debounced snapshot of composing text; continuation marks a request for more candidates
	 * for the same text.
	 */
	private class TranslationRequest {
		boolean continuation;
		String text;
	}
	
	/**
	 * Runs on the poller thread, so the blocking translate call stays off the UI. Both posts go to
	 * the main looper in order, so segments are set before the candidate UI is updated.
	 */
	private void handleTranslationRequest(TranslationRequest request) {
		if (request.text != null) {
			TranslationResult[] results = translationService.translate(
					request.text, language, null);
			
			if (results != null && results.length > 0) {				
				final TranslationResult[] newSegments = results;
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						segments = newSegments;
						segmentIndex = 0;
					}
				});
				
				if (results != null && results.length > 0) {
					TranslationResult result = results[0];
					showTranslation(result.getText(), result.getCandidates(), request.continuation);
				}
			} else {
				// A null or empty result drops any conversion and leaves only the done entry.
				clearTranslation();
			}
		}
	}
	
	// Update UI and show list of candidates on the main thread
	private void showTranslation(final String text, final String[] choices, final boolean continuation) {
		
		// Without continuation the list is cleared completely, done entry included. With
		// continuation only its last item, the continuation entry, is removed before new choices
		// are appended.
		Handler uiHandler = new Handler(Looper.getMainLooper());
		
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!continuation) {
					// Reset candidate list
					resetCandidates(false);
				} else {
					// Remove "continuation" candidate
					candidateList.removeItem(candidateList.getChildCount() - 1);
				}
				
				Editable editableText = editText.getEditableText();
				int spanStart = editableText.getSpanStart(underlineSpan);
				// The highlight runs from the underline start for the length of the segment text.
				// For example, a start of 3 and a segment of length 2 give 3..5, which is applied
				// only if the text is at least 5 long.
				int spanEnd = text.length() + spanStart;
				
				if (spanStart >= 0 && spanEnd <= editableText.length() && spanEnd > spanStart) {
					editableText.setSpan(highlightSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					candidateList.addItems(new ArrayList<String>(Arrays.asList(choices)));
				}
			}
		});
	}
	
	/**
	 * Posted to the main thread because the poller thread calls it.
	 */
	private void clearTranslation() {
		// Update UI under main thread
		Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				resetCandidates(true);
				segments = null;
				editText.getEditableText().removeSpan(highlightSpan);
			}
		});
	}
	
	/**
	 * With continuous true the done entry is kept as the only item; with false the list is left
	 * empty for new choices.
	 */
	private void resetCandidates(boolean continuous) {
		candidateList.clearItems();
		if (continuous) {
			candidateList.addItem(context.getString(R.string.skb_done_button_label));
		}
	}
	
	/**
	 * The constructor claims activePoller, so creating a new poller makes any older one exit at
	 * its next loop check. The 600 ms poll timeout bounds how long such a check can wait.
	 */
	private class TranslationPoller implements Runnable {
		TranslationPoller() {
			activePoller = this;
		}
		
		@Override
		public void run() {
			while (translating && activePoller == this) {
				TranslationRequest request = null;
				try {
					// An interrupt leaves request null, and the loop re-checks its flags and
					// continues.
					request = requestQueue.poll(600, TimeUnit.MILLISECONDS);
				} catch (InterruptedException e) {
					// ignore
				}
				
				if (request != null) {
					handleTranslationRequest(request);
				}
			}
		}
	}
}
