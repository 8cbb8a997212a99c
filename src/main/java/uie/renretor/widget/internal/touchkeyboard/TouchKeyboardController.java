package uie.renretor.widget.internal.touchkeyboard;

import android.app.Activity;
import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalFocusChangeListener;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.slf4j.Logger;

import uie.renretor.R;
import uie.renretor.app.UMAPresentation;
import uie.renretor.input.UMAHIDInputEventListener;
import uie.renretor.input.UMASimpleHIDInputCallback;
import app.renretor.util.AppLog;
import uie.renretor.view.UMAFocusManager;

public final class TouchKeyboardController implements KeyboardView.OnKeyboardActionListener, OnClickListener,
    View.OnTouchListener, OnGlobalFocusChangeListener
{
    private final Logger log = AppLog.getNamedLogger("UMA/Keyboard");

    private final static int keyHeight = R.dimen.key_height;

    private final String continueText;

    private UMAPresentation presentation = null;
    private TranslationService translationService;

    private Mode mode = Mode.FULL_SCREEN;

    private UMAKeyboardView keyboardView;
    private ViewTreeObserver treeObserver;
    private HorizontalScrollView suggestionBox;
    private EditText targetField;
    private EditText keyboardEditor;
    private LinearLayout suggestionContainer;


    private NavigableKeyboard lowerKeyboard;
    private NavigableKeyboard upperKeyboard;
    private NavigableKeyboard symbolKeyboard;
    private NavigableKeyboard altKeyboard;

    private View keyboardLayout;

    private KeyboardLanguage language;

    /**
     * indicates if the currently active keyboard layout is a dictionary-enabled alternative 
     * (to one of the pre-loaded language keyboard layouts)
     */
    private boolean altLayoutShown = false;
    private BackgroundColorSpan highlightSpan;
    private UnderlineSpan composingSpan;

    private LinearLayout suggestionRow;

    private int screenWidth;
    private int screenHeight;
    private int suggestionHeight = 69;

    private LinkedBlockingQueue<Suggestion> resultQueue;

    private ExecutorService worker;

    private ScheduledExecutorService scheduler;
    
    private FutureTask<Void> pendingTranslation;
    private TranslationResult[] candidates;

    private HiraganaConverter kanaConverter;
    private int candidateIndex;

    private float suggestionTextSize = 0;

    private UMAHIDInputEventListener hidListener;

    private volatile boolean polling = false;

    private volatile SuggestionPoller activePoller;

    private boolean ignoringFocus = false;

    // flag to keep track of what kind of focus root exists (null is undefined)
    private Boolean focusRootIsContent;

    private boolean focusStatePushed = false;

    private Handler mainHandler;

    /**
     * Public constructor.
     * @param presentation        The presentation that hosts this {@code TouchKeyboardController}.
     * @param translationService  The service used to translate the composed text, or {@code null} to use
     *        a service that does not translate.
     */
    public TouchKeyboardController(UMAPresentation presentation, TranslationService translationService) {
        this.presentation = presentation;
        mainHandler = new Handler(Looper.getMainLooper());

        if (null != translationService) {
            this.translationService = translationService;
        } else if (null != this.presentation) {
            // With no service given the no-op service is used.
            this.translationService = new NoOpTranslationService();
        }

        // listen for global focus changes (logged for debugging)
        View contentView = presentation.findViewById(android.R.id.content);
        if (null != contentView) {
            View rootView = contentView.getRootView();
            if (null != rootView) {
                treeObserver = rootView.getViewTreeObserver();
                if (treeObserver.isAlive()) treeObserver.addOnGlobalFocusChangeListener(this);
            }
        }

        // get screen dimensions to determine keyboard and suggestion panel heights
        Context ctx = presentation.getContext();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Sizes scale with screen height against a 480-pixel baseline. For example, 480 px gives
        // 69 and 800 px gives 115 (800 × 69 / 480).
        suggestionHeight = (int) (screenHeight * 69f / 480);

        // Screens under 470 px high get the _416 variants of all four layouts.
        if (screenHeight < 470)
        {
            lowerKeyboard = new NavigableKeyboard(ctx, R.xml.qwerty_lower_416, 0, screenWidth, screenHeight);
            upperKeyboard = new NavigableKeyboard(ctx, R.xml.qwerty_upper_416, 0, screenWidth, screenHeight);
            symbolKeyboard = new NavigableKeyboard(ctx, R.xml.symbol_416, 0, screenWidth, screenHeight);
            altKeyboard = new NavigableKeyboard(ctx, R.xml.qwerty_alt_416, 0, screenWidth, screenHeight);
        } else
        {
            lowerKeyboard = new NavigableKeyboard(ctx, R.xml.qwerty_lower, 0, screenWidth, screenHeight);
            upperKeyboard = new NavigableKeyboard(ctx, R.xml.qwerty_upper, 0, screenWidth, screenHeight);
            symbolKeyboard = new NavigableKeyboard(ctx, R.xml.symbol, 0, screenWidth, screenHeight);
            altKeyboard = new NavigableKeyboard(ctx, R.xml.qwerty_alt, 0, screenWidth, screenHeight);
        }

        LayoutInflater layoutInflater = presentation.getLayoutInflater();
        keyboardLayout = layoutInflater.inflate(R.layout.keyboard_layout, null);
        keyboardLayout.setOnTouchListener(this);

        // keyboard text editor
        keyboardEditor = (EditText) keyboardLayout.findViewById(R.id.uma_keyboard_editor);
        keyboardEditor.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        // Returning false from onCreateActionMode suppresses the selection toolbar. Together with
        // the consuming long-click listener below, the editor offers no text selection menu.
        keyboardEditor.setCustomSelectionActionModeCallback(new ActionMode.Callback()
        {
            public boolean onActionItemClicked(ActionMode mode, MenuItem item)
            {
                return false;
            }

            public boolean onCreateActionMode(ActionMode mode, Menu menu)
            {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode)
            {
                // NO-OP
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu)
            {
                return false;
            }
        });
        keyboardEditor.setLongClickable(false);
        keyboardEditor.setOnLongClickListener(new OnLongClickListener()
        {
            public boolean onLongClick(View v)
            {
                return true;
            }
        });
        // Keeps the system input method from opening when the editor gains focus.
        if (Build.VERSION_CODES.O <= Build.VERSION.SDK_INT)
        {
            keyboardEditor.setShowSoftInputOnFocus(false);
        }
        // adjust keyboard editor's text size
        keyboardEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, keyboardEditor.getTextSize() * screenHeight / 480);
        // end keyboard text editor
        // keyboard view
        View keyboard = keyboardLayout.findViewById(R.id.keyboardview);
        suggestionContainer = (LinearLayout) keyboardLayout.findViewById(R.id.suggestion_container);

        updateLanguage();

        if (keyboard != null)
        {
            keyboardView = (UMAKeyboardView) keyboard;
            
            // The translation key is disabled for English, which has no alt layout.
            keyboardView.setTranslationKeyEnabled(language != KeyboardLanguage.ENGLISH);

            // start with lower-case keyboard
            switchKeyboard(lowerKeyboard, 62000);

            keyboardView.setPreviewEnabled(false);
            keyboardView.setOnKeyboardActionListener(this);
            keyboardView.setPresentation(presentation);

            // get the layout for the translation suggestion box
            suggestionBox = (HorizontalScrollView) keyboardLayout.findViewById(R.id.keyboard_suggestion_box);
            setSuggestionFocusable(false);

            FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, suggestionHeight);

            suggestionRow = new LinearLayout(ctx);
            suggestionRow.setOrientation(LinearLayout.HORIZONTAL);
            suggestionRow.setFocusable(false);
            suggestionRow.setFocusableInTouchMode(false);
            suggestionRow.setTag("keyboard_view");
            suggestionBox.addView(suggestionRow, layoutParams);

            highlightSpan = new BackgroundColorSpan(ctx.getResources().getColor(R.color.uma_keyboard_translation_background));
            composingSpan = new UnderlineSpan();

            // The queue, pool and scheduler are created only when the keyboard view was found;
            // release() and the translation path use them.
            resultQueue = new LinkedBlockingQueue<Suggestion>();
            worker = Executors.newCachedThreadPool();
            scheduler = Executors.newSingleThreadScheduledExecutor();

            keyboardView.setKeyIcon(62000, ctx.getResources().getDrawable(R.drawable.segmented_button_left));
            keyboardView.setKeyIcon(62001, ctx.getResources().getDrawable(R.drawable.segmented_button_middle));
            keyboardView.setKeyIcon(62002, ctx.getResources().getDrawable(R.drawable.segmented_button_middle));
            keyboardView.setKeyIcon(62003, ctx.getResources().getDrawable(R.drawable.segmented_button_right));

            kanaConverter = HiraganaConverter.getInstance(ctx.getResources());
        }

        this.presentation.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // create the HID handler used for navigation while the keyboard is shown
        hidListener = new HidKeyHandler(this.presentation.getFocusManager());

        continueText = ctx.getString(R.string.translation_continuation_text);
    }

    private void updateLanguage()
    {
        // The language is read once from the default locale at construction, so later locale
        // changes are not picked up.
        String defaultLang = Locale.getDefault().getLanguage();

        if (Locale.JAPANESE.getLanguage().equals(defaultLang))
        {
            language = KeyboardLanguage.JAPANESE;
        } else if (Locale.SIMPLIFIED_CHINESE.getLanguage().equals(defaultLang) ||
            Locale.CHINESE.getLanguage().equals(defaultLang))
        {
            language = KeyboardLanguage.CHINESE;
        } else if (null != defaultLang && "th".equals(defaultLang))
        {
            language = KeyboardLanguage.THAI;
        } else
        {
            // fall back to English
            language = KeyboardLanguage.ENGLISH;
        }
    }

    private void addDivider(LinearLayout view, Context ctx)
    {
        View divider = new View(ctx);
        divider.setBackgroundColor(ctx.getResources().getColor(R.color.uma_keyboard_divider));
        divider.setTag("keyboard_view");
        // The divider is 2 dp wide; at a display density of 2.0 that is 4 px.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, ctx.getResources().getDisplayMetrics());
        view.addView(divider, new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    private void addSuggestion(String text, Context ctx) {
        SuggestionView suggestion = new SuggestionView(ctx);
        if (suggestionTextSize == 0) {
            // adjust candidate view's text size
            suggestionTextSize = suggestion.getTextSize() * screenHeight / 480;
        }
        suggestion.setTextSize(TypedValue.COMPLEX_UNIT_PX, suggestionTextSize);
        suggestion.setBackgroundResource(R.drawable.uma_keyboard_suggestion_background);
        suggestion.setMinimumHeight(suggestionHeight);
        suggestion.setClickable(true);
        suggestion.setLongClickable(true);
        suggestion.setFocusable(true);
        suggestion.setFocusableInTouchMode(true);
        suggestion.setPaddingRelative(15, 0, 15, 0);
        suggestion.setGravity(Gravity.CENTER);
        suggestion.setTag("keyboard_view");

        // mark the continuation entry so that clicking it requests further translation
        if (continueText.equals(text)) {
            // A keyed tag is used so the plain tag can stay "keyboard_view", which isKeyboardView
            // relies on to treat the suggestion as part of the keyboard.
            suggestion.setTag(keyHeight, "42");
        }

        LinearLayout.LayoutParams layoutParams =
            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, suggestionHeight);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        suggestion.setText(text);
        suggestion.setOnClickListener(this);
        suggestionRow.addView(suggestion, layoutParams);
        addDivider(suggestionRow, ctx);
    }

    /**
     * Method required by OnClickListener
     *
     * @param v The candidate picked from the list
     */
    public void onClick(final View v)
    {
        if (v instanceof TextView)
        {
            CharSequence text = ((TextView) v).getText();

            // Only the presence of this keyed tag is checked. addSuggestion sets it only on the
            // entry whose text equals continueText.
            if (null != v.getTag(keyHeight)) {
                // the continuation entry requests further translation of the composing text

                Editable fieldContent = null;
                // The text source is picked the same way as in onKey: the focused EditText, else
                // the keyboard editor in FULL_SCREEN mode. append=true makes showCandidates extend
                // the existing row instead of replacing it.
                View focused = presentation.getCurrentFocus();
                if (focused instanceof EditText) {
                    fieldContent = ((EditText) focused).getText();
                } else if (mode == Mode.FULL_SCREEN) {
                    fieldContent = keyboardEditor.getText();
                }

                // submit and append the text to the resulting translation text
                scheduleTranslation(fieldContent, true);
            } else {
                Editable editor = keyboardEditor.getEditableText();

                // replace the composing text in the keyboard text editor with the selected candidate
                int candidatePosition = editor.getSpanStart(highlightSpan);
                // A candidate click only acts while a highlighted segment exists in the keyboard
                // editor.
                if (candidatePosition >= 0) {
                    editor.replace(candidatePosition, editor.getSpanEnd(highlightSpan), text);

                    // clear the candidate list
                    suggestionRow.removeAllViews();

                    // Once the candidate for the last segment is picked the composition is
                    // finished: both spans go and focus leaves the suggestion row.
                    if (candidateIndex < candidates.length - 1) {
                        // display the next candidate
                        int compositionStart = editor.getSpanStart(composingSpan) + text.length();
                        int compositionEnd = editor.getSpanEnd(composingSpan);
                        editor.setSpan(composingSpan, compositionStart, compositionEnd,
                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE | Spanned.SPAN_COMPOSING);
                        candidateIndex++;
                        TranslationResult result = candidates[candidateIndex];
                        showCandidates(result.getInput(), result.getCandidates(), false);
                    } else {
                        editor.removeSpan(composingSpan);
                        editor.removeSpan(highlightSpan);
                        setSuggestionFocusable(false);
                        restoreFocus();
                    }
                }
            }
        }
    }

    /**
     * Method required by OnTouchListener; swallows all touches on the keyboard layout.
     */
    public boolean onTouch(final View v, final MotionEvent event)
    {
        log.debug("mKeyboardLayout - onTouch()");
        return true; // swallow
    }

    /**
     * Display the soft keyboard and bind it to the provided {@link EditText} view (a null value binds the
     * soft keyboard to the last focused input field).
     *
     * @param field  An {@link EditText} object to act as the input focus for the soft keyboard
     */
    public synchronized void showKeyboard(EditText field)
    {
        // In FULL_SCREEN mode a different field is adopted only after the editor's text has been
        // written back to the previous target. Without that, the edits would be lost when the
        // editor is reloaded from the new field.
        if ((null == targetField) || (mode != Mode.FULL_SCREEN))
        {
            // non-fullscren mode always binds input to the current input focus
            targetField = field;
        } else if ((null != field) && !targetField.equals(field))
        {
            // sync the content of the keyboard editor to the (previously) targeted field
            // and replace the target with the selected one
            syncTextToField();
            targetField = field;
            if (isKeyboardVisible())
            {
                // if the keyboard is visible rebind it to the new selected field (without changing focus)
                keyboardEditor.setText(targetField.getText());
                keyboardEditor.setSelection(keyboardEditor.getEditableText().length());

                // The flag is set around this focus move so no FieldListener reacts to it, and is
                // then put back to its earlier value.
                boolean oldIgnoringFocus = ignoringFocus;
                ignoringFocus = true;
                keyboardEditor.requestFocus();
                ignoringFocus = oldIgnoringFocus;
            }
        }

        if (isKeyboardVisible())
        {
            return;
        }

        // In FULL_SCREEN mode focus is about to move from the target field to the keyboard editor.
        // The target's FieldListener would treat that focus loss as a reason to hide the keyboard.
        // The flag stays set until hideKeyboard resets it.
        ignoringFocus = (mode == Mode.FULL_SCREEN);

        if (keyboardLayout.getParent() == null)
        {
            presentation.addContentView(keyboardLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        keyboardLayout.bringToFront();

        presentation.addHIDInputEventListener(hidListener);

        keyboardView.setVisibility(View.VISIBLE);
        keyboardView.setEnabled(true);
        final UMAFocusManager focusManager = presentation.getFocusManager();

        // This must run before the delayed block below and before anything unboxes
        // focusRootIsContent. The value is decided on the first show only and kept for the
        // lifetime of this controller.
        initFocusRoot(focusManager);

        mainHandler.postDelayed(new Runnable()
        {
            public void run()
            {
                // Visibility is checked again because hideKeyboard may have run during the 10 ms
                // delay.
                if (isKeyboardVisible())
                {
                    if (mode == Mode.FULL_SCREEN)
                    {
                        keyboardEditor.setVisibility(View.VISIBLE);

                        // Each pushState here is paired with the popState in hideKeyboard, which
                        // pops only when this push has run.
                        if (focusRootIsContent)
                        {
                            // change the focus root to this keyboard (will implicitly reset the focus to the keyboard editor)
                            focusManager.pushState();
                            focusStatePushed = true;
                            focusManager.setFocusRoot((ViewGroup) keyboardLayout);
                            focusManager.requestFocusForView(keyboardEditor);

                        } else
                        {
                            keyboardEditor.requestFocus();
                        }

                        // The editor is reloaded from the target on every show, so edits made in
                        // it survive only through syncTextToField.
                        if (null != targetField)
                        {
                            // sync the content of the keyboard editor with that of the targeted field
                            keyboardEditor.setText(targetField.getText());
                            keyboardEditor.setSelection(keyboardEditor.getEditableText().length());

                        } else
                        {
                            keyboardEditor.setText("");
                        }

                    } else
                    {
                        // change the focus root to this keyboard
                        if (focusRootIsContent)
                        {
                            focusManager.pushState();
                            focusStatePushed = true;
                            focusManager.setFocusRoot((ViewGroup) keyboardLayout);

                            keyboardView.setFocus(focusManager);
                        }
                    }
                }
            }
        }, 10); // delayed update to let layout and focus roots catch up

        // The system input method may already be open for the field; it is hidden so that only
        // this keyboard is in use.
        if (field != null)
        {
            InputMethodManager imm = (InputMethodManager) presentation.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
    }

    /**
     * Decides whether the keyboard may take over the presentation's content focus root (true) or
     * must keep all focus operations inside its own container (false). False applies when focus
     * sits in another window root, that root is not visible, or no focus manager or focus root
     * exists. Only the first call has an effect.
     */
    private void initFocusRoot(UMAFocusManager focusManager)
    {
        if (null == focusRootIsContent)
        {
            if (null != focusManager)
            {
                View currentFocusRoot = focusManager.getFocusRoot();
                View contentRoot = presentation.findViewById(android.R.id.content);
                if (null != currentFocusRoot)
                {
                    View root = currentFocusRoot.getRootView();

                    // if the current root has been defined and it's not the content root
                    // then it must be a dialog window root, so set the flag to false
                    // that will ensure that all focus stack operations will be restricted
                    // to the keyboard container
                    focusRootIsContent =
                        (root.getVisibility() == View.VISIBLE) && (root.equals(contentRoot.getRootView()));
                } else
                {
                    focusRootIsContent = Boolean.FALSE;
                }
            } else
            {
                focusRootIsContent = Boolean.FALSE;
            }
        }
    }

    /**
     * Hide the soft keyboard.
     */
    public synchronized void hideKeyboard()
    {
        if (!isKeyboardVisible())
        {
            return;
        }

        // Teardown order: stop HID navigation, detach the layout, pop the focus stack, then hand
        // the editor text back. The pop runs with ignoringFocus set so the restored focus does not
        // go through a FieldListener.
        presentation.removeHIDInputEventListener(hidListener);

        ViewGroup parent = (ViewGroup) keyboardLayout.getParent();
        if (parent != null)
        {
            parent.removeView(keyboardLayout);
        }
        keyboardView.setVisibility(View.GONE);
        keyboardView.setEnabled(false);

        if (focusRootIsContent && focusStatePushed)
        {
            // restore the focus stack
            // put on the ignoring focus flag to avoid reactions to focus changes as the focus stack is restored
            boolean oldIgnoringFocus = ignoringFocus;
            ignoringFocus = true;

            UMAFocusManager focusManager = presentation.getFocusManager();
            focusManager.popState();
            focusStatePushed = false;

            ignoringFocus = oldIgnoringFocus;
        }

        // hide the keyboard editor and hand its content back to the target field
        if (mode == Mode.FULL_SCREEN)
        {
            // The flag stays set while the text is synced and focus returns to the target, so
            // those focus changes do not reopen the keyboard.
            ignoringFocus = true;

            keyboardEditor.setVisibility(View.INVISIBLE);

            // sync the buffer of the keyboard editor to the target
            if (targetField != null)
            {
                syncTextToField();

                // restore the focus to the targeted field
                if (!focusRootIsContent)
                {
                    targetField.requestFocus();
                }
            }
        }

        // targetField is cleared after this, so the next showKeyboard takes its first branch and
        // binds to whatever field it is given.
        ignoringFocus = false;

        // clear the targeted field when the keyboard has been dismissed and the buffer has been
        // synced to the target
        targetField = null;
    }

    /**
     * Inspect the visibility state of the keyboard.
     *
     * @return A {@code boolean} value, {@code true} if visible and {@code false} otherwise.
     */
    public boolean isKeyboardVisible()
    {
        // keyboardView's visibility is the only visibility state, and showKeyboard and
        // hideKeyboard toggle it.
        return keyboardView.getVisibility() == View.VISIBLE;
    }

    /**
     * Bind the soft keyboard to the provided {@link EditText} field.
     *
     * @param field The {@code EditText} field to bind
     */
    public void bindField(EditText field)
    {
        // No reference is kept here. The FieldListener stays reachable through the listeners it
        // installs on the field, and those replace any focus, click and touch listeners set on it
        // before.
        new FieldListener(field);
    }

    /**
     * Bind the soft keyboard to the provided {@link EditText} field and specify an {@link TextView.OnEditorActionListener}
     * that receives the field's editor action when the ENTER key of the keyboard is pressed.
     *
     * @param field    The {@code EditText} field to bind
     * @param listener An {@code OnEditorActionListener} which will be invoked when the editor action
     *                 is executed for the field
     */
    public void bindFieldWithListener(EditText field, TextView.OnEditorActionListener listener)
    {
        // performEditorAction reads this tag when ENTER is pressed.
        field.setTag(R.id.tag_kb_listener, listener);

        new FieldListener(field);
    }

    /**
     * Switches only when a different layout is requested, and highlights the key for keyCode in
     * either case. Entering altKeyboard starts a SuggestionPoller; leaving it clears polling and
     * ends any composition.
     */
    private void switchKeyboard(Keyboard keyboard, int keyCode)
    {
        if (keyboardView.getKeyboard() != keyboard)
        {
            // adapt to the specific language needs of the currently used keyboard
            List<Keyboard.Key> keys = keyboard.getKeys();
            for (Keyboard.Key key: keys) {
                // The key with code 62002 is relabelled for the current language. For THAI the
                // label from the layout XML is kept.
                if (key.codes.length > 0 && key.codes[0] == 62002)
                {
                    if (language == KeyboardLanguage.ENGLISH)
                    {
                        // U+3000 = IDEOGRAPHIC SPACE
                        key.label = "\u3000";
                    } else if (language == KeyboardLanguage.JAPANESE)
                    {
                        // HIRAGANA
                        key.label = "\u3041\u3043\u3045";
                    } else if (language == KeyboardLanguage.CHINESE)
                    {
                        // PINYIN
                        key.label = "\u62fc\u97f3";
                    }
                }
            }

            keyboardView.setKeyboard(keyboard);

            // activate dictionary input for all non-English languages
            if (keyboard == altKeyboard)
            {
                // start a new word and show the keyboard suggestion box
                suggestionRow.removeAllViews();
                setSuggestionFocusable(false);
                suggestionContainer.setVisibility(View.VISIBLE);

                altLayoutShown = true;

                // start a worker thread that polls the translation requests
                polling = true;
                // The poller keeps running as long as polling is true and it is the latest poller
                // started; leaving the alt layout clears the flag.
                activePoller = new SuggestionPoller();
                worker.execute(activePoller);
            } else
            {
                // hide the kesyboard suggestion box
                suggestionContainer.setVisibility(View.INVISIBLE);

                altLayoutShown = false;
                polling = false;

                // tidy up the state keeping variables
                clearComposition(keyboardEditor.getEditableText());
            }

            if (isKeyboardVisible() && focusRootIsContent)
            {
                UMAFocusManager focusManager = presentation.getFocusManager();
                // change the focus root to this keyboard and put its default focused view in focus
                focusManager.setFocusRoot((ViewGroup) keyboardLayout);
                if (mode == Mode.FULL_SCREEN)
                {
                    focusManager.requestFocusForView(keyboardEditor);
                } else
                {
                    keyboardView.setFocus(focusManager);
                }
            }
        }

        keyboardView.setKeyPressed(keyCode);
    }

    /**
     * With a selection, the selected range is deleted; otherwise one character before the cursor
     * is deleted. At position 0 with no selection nothing changes.
     */
    private void deleteBeforeCursor(EditText field, Editable focusedInput)
    {
        int start = field.getSelectionStart();
        int end = field.getSelectionEnd();
        if (end > start)
        {
            focusedInput.delete(start, end);
        } else if (start > 0)
        {
            focusedInput.delete(start - 1, start);
        }
    }

    /**
     * Codes 62000 to 62003 select the lower, upper, alt and symbol layouts. DELETE and 10 (ENTER)
     * edit the text, and every other code is inserted as a single char. Text goes to the focused
     * EditText, else to the keyboard editor in FULL_SCREEN mode. In PAN mode with no EditText
     * focused, text keys do nothing.
     */
    public void onKey(int primaryCode, int[] keyCodes)
    {
        View focused = presentation.getCurrentFocus();
        Editable focusedInput = null;
        int cursorPosition = 0;
        EditText focusedEditField = null;
        if (focused instanceof EditText)
        {
            focusedEditField = (EditText) focused;
            focusedInput = focusedEditField.getText();
            cursorPosition = focusedEditField.getSelectionStart();
        } else if (mode == Mode.FULL_SCREEN)
        {
            focusedEditField = keyboardEditor;
            focusedInput = focusedEditField.getText();
            cursorPosition = focusedEditField.getSelectionStart();
        }

        if (log.isDebugEnabled())
        {
            if (primaryCode > 32 && primaryCode < 256)
            {
                log.debug("onKey({} [{}])", primaryCode, Character.toString((char) primaryCode));
            } else
            {
                log.debug("onKey({})", primaryCode);
            }
        }

        switch (primaryCode)
        {
            case 62000:
                switchKeyboard(lowerKeyboard, primaryCode);

                break;
            case 62001:
                switchKeyboard(upperKeyboard, primaryCode);

                break;
            case 62002:
                // English has no alt layout, so this key does not switch; the current layout's key
                // is highlighted again in its place.
                if (language == KeyboardLanguage.ENGLISH)
                {
                    // keep the key of the current layout (lower/upper/symbol) highlighted
                    UMAKeyboardView keyboardView = this.keyboardView;
                    Keyboard kb = keyboardView.getKeyboard();
                    if (kb == upperKeyboard)
                    {
                        // continue from upper case
                        keyboardView.setKeyPressed(62001);

                    } else if (kb == symbolKeyboard)
                    {
                        // continue from symbol case
                        keyboardView.setKeyPressed(62003);
                    } else
                    {
                        keyboardView.setKeyPressed(62000);
                    }

                } else
                {
                    switchKeyboard(altKeyboard, primaryCode);
                }

                break;
            case 62003:
                switchKeyboard(symbolKeyboard, primaryCode);

                break;
            case Keyboard.KEYCODE_DELETE:
                if (focusedInput != null)
                {
                    deleteBeforeCursor(focusedEditField, focusedInput);
                    if (altLayoutShown)
                    {
                        // insertKey inserts nothing for DELETE. It only requests translation of
                        // the shortened composition, or clears it if nothing remains.
                        insertKey(focusedInput, cursorPosition, primaryCode);
                    }
                }

                break;
            case 10: // ENTER
                if (targetField != null)
                {
                    // The composition state is read before clearComposition. An ENTER that only
                    // ends a composition therefore does not also run the editor action or add a
                    // newline.
                    int compPos = focusedInput.getSpanStart(composingSpan);
                    if (altLayoutShown)
                    {
                        if (focusedInput != null)
                        {
                            clearComposition(focusedInput);
                        }
                    }

                    if (compPos < 0)
                    {
                        int fieldInputType = targetField.getInputType();
                        // Multi-line targets get a literal ENTER key and other fields run their
                        // IME action. The input type is always taken from targetField, not from
                        // the focused field.
                        if ((null != focusedEditField) && ((fieldInputType & InputType.TYPE_TEXT_FLAG_MULTI_LINE) != 0))
                        {
                            sendEnterKey(focusedEditField);
                        } else
                        {
                            // execute the default action associated with an ENTER key
                            performEditorAction(focusedEditField);
                        }
                    }
                }

                break;
            default:
                if (focusedInput != null)
                {
                    String input = Character.toString((char) primaryCode);
                    if (altLayoutShown)
                    {
                        insertKey(focusedInput, cursorPosition, primaryCode);
                    } else
                    {
                        focusedInput.insert(cursorPosition, input);
                    }
                }
        }
    }

    /**
     * Execute the default action associated with an ENTER key.
     *
     * @param inputField   The EditText view that receives an ENTER key if no action handles the input.
     */
    private void performEditorAction(EditText inputField)
    {
        boolean actionExecuted = false;

        int editorInfoAction = targetField.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        TextView.OnEditorActionListener listener = (TextView.OnEditorActionListener) targetField.getTag(R.id.tag_kb_listener);

        // A bound listener gets the first chance to handle the action. Its event argument is
        // non-null only for IME_ACTION_NONE, and the text is synced first so the listener sees the
        // final content.
        if (listener != null)
        {
            int action = editorInfoAction;
            if (editorInfoAction == EditorInfo.IME_ACTION_UNSPECIFIED)
            {
                action = targetField.getImeOptions() & EditorInfo.IME_MASK_ACTION;
            }
            // pass a synthetic ENTER key press along with IME_ACTION_NONE
            KeyEvent event = null;
            if (action == EditorInfo.IME_ACTION_NONE){
                event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
            }
            // always sync the keyboard editor buffer to the targeted field before notifying the listener
            syncTextToField();
            actionExecuted = listener.onEditorAction(targetField, action, event);
        }

        if (!actionExecuted)
        {
            boolean handled = true;

            // This fallback runs when there is no listener or the listener returns false. GO,
            // SEARCH and SEND only sync the text, NEXT and PREVIOUS move focus, and DONE syncs and
            // closes the keyboard. Any other action falls through to a plain ENTER key.
            switch (editorInfoAction)
            {
                case EditorInfo.IME_ACTION_GO:
                    syncTextToField();

                    break;
                case EditorInfo.IME_ACTION_SEARCH:
                    syncTextToField();

                    break;
                case EditorInfo.IME_ACTION_SEND:
                    syncTextToField();

                    break;
                case EditorInfo.IME_ACTION_NEXT:
                case EditorInfo.IME_ACTION_PREVIOUS:
                    // shift the focus to the next (or previous) field with text input support, so loop doing it
                    boolean forward = (editorInfoAction == EditorInfo.IME_ACTION_NEXT);
                    View view = targetField;
                    // focusSearch repeats until it finds an EditText or returns null, skipping
                    // non-text views on the way. With no EditText in that direction the action
                    // counts as unhandled and ENTER is sent.
                    while (null != view)
                    {
                        if (forward)
                        {
                            view = view.focusSearch(View.FOCUS_DOWN);

                        } else
                        {
                            view = view.focusSearch(View.FOCUS_UP);
                        }
                        if (view instanceof EditText)
                        {
                            // sync the content of the keyboard editor to the targeted field before shifting the focus
                            syncTextToField();

                            // let the field listener react to the focus change
                            boolean oldIgnoringFocus = ignoringFocus;
                            // Focus events are allowed here so the new field's FieldListener calls
                            // showKeyboard and rebinds the keyboard to it.
                            ignoringFocus = false;
                            view.requestFocus();
                            ignoringFocus = oldIgnoringFocus;
                            view = null;
                            actionExecuted = true;
                        }
                    }
                    handled = actionExecuted;

                    break;
                case EditorInfo.IME_ACTION_DONE:
                    syncTextToField();
                    hideKeyboard();

                    break;
                default:
                    handled = false;
            }
            actionExecuted = handled;
        }
        if (!actionExecuted)
        {
            // no action handled the input, so inject the ENTER key
            sendEnterKey(inputField);
        }
    }

    /**
     * Take a snapshot of the content of the keyboard editor and place this (extended) data
     * into the original target field.
     */
    private void syncTextToField()
    {
        // do not sync the target when not in full screen mode as the targeted field is the final target
        if ((mode == Mode.FULL_SCREEN) && (targetField != null))
        {
            // The target receives the whole editor text and its cursor moves to the end. In PAN
            // mode edits already land in the field itself.
            targetField.setText(keyboardEditor.getText());
            targetField.setSelection(targetField.getEditableText().length());
        }
    }

    private void sendEnterKey(EditText targetView)
    {
        // A DOWN/UP pair, so the view sees one complete key press.
        targetView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        targetView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Maintains composingSpan as the range of text awaiting translation. The first key starts a
     * one-character span at the cursor, and later keys are appended at the span's end whatever the
     * cursor position. SPAN_EXCLUSIVE_INCLUSIVE lets the span grow when text is inserted at its
     * end.
     */
    private void insertKey(Editable editor, int currentCursorPos, int primaryCode)
    {
        int poz = editor.getSpanStart(composingSpan);

        // insert the pressed key taking composition spans into account
        if (primaryCode != Keyboard.KEYCODE_DELETE)
        {
            if (poz < 0)
            {
                editor.insert(currentCursorPos, Character.toString((char) primaryCode));

                editor.setSpan(composingSpan, currentCursorPos, currentCursorPos + 1,
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE | Spanned.SPAN_COMPOSING);

            } else
            {
                int end = editor.getSpanEnd(composingSpan);
                editor.insert(end, Character.toString((char) primaryCode));
                // From here currentCursorPos is the composition start, which the kana conversion
                // below uses as its lower bound.
                currentCursorPos = poz;
            }

            // if entered language is Japanese, convert the composing text with the kana converter
            if (language == KeyboardLanguage.JAPANESE)
            {
                // The whole composition is converted again on every key, and the span is then
                // re-set to cover the converted text.
                int end = editor.getSpanEnd(composingSpan);
                String kana = editor.toString().substring(currentCursorPos, end);
                String h2kana = kanaConverter.convert(kana);
                editor.replace(currentCursorPos, end, h2kana);
                editor.setSpan(composingSpan, currentCursorPos, editor.getSpanEnd(composingSpan),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE | Spanned.SPAN_COMPOSING);
            }
        }
        scheduleTranslation(editor, false);
    }

    private synchronized void scheduleTranslation(Editable editor, final boolean append) {
        // cancel any previous pending translations
        if (pendingTranslation != null) {
            // Each keystroke cancels the previous request and starts a new 500 ms wait, so only
            // text left unchanged for 500 ms reaches the queue. cancel(false) does not interrupt a
            // request that is already running.
            pendingTranslation.cancel(false);
        }

        final int start = editor.getSpanStart(composingSpan);
        final int end = editor.getSpanEnd(composingSpan);
        // An empty or missing composition queues nothing and clears any leftover spans and
        // suggestions instead. This happens, for example, after DELETE removed the last composed
        // character.
        if (start >= 0 && end > start) {
            // The composing text is copied here, so the queued request carries the text as it was
            // at this keystroke even if the editor changes during the delay.
            final char[] chars = new char[end - start];
            editor.getChars(start, end, chars, 0);

            // queue the text for translation
            final AtomicReference<FutureTask<Void>> self = new AtomicReference<FutureTask<Void>>();
            pendingTranslation = new FutureTask<Void>(new Runnable() {
                public void run() {
                    Suggestion r = new Suggestion();
                    r.append = append;
                    r.text = new String(chars);
                    resultQueue.offer(r);
                    synchronized (TouchKeyboardController.this) {
                        if (pendingTranslation == self.get()) {
                            pendingTranslation = null;
                        }
                    }
                }
            }, null);
            self.set(pendingTranslation);

            // The task runs on the scheduler thread and only queues the text. The translation
            // itself runs later on the SuggestionPoller's worker thread.
            scheduler.schedule(pendingTranslation, 500, TimeUnit.MILLISECONDS);
        } else {
            // clear composition
            clearComposition(editor);
        }
    }

    private void clearComposition(Editable focused)
    {
        // Does nothing when no composition exists. Otherwise it drops both spans, empties the
        // suggestion row and moves focus off it.
        int poz = focused.getSpanStart(composingSpan);
        if (poz >= 0)
        {
            focused.removeSpan(composingSpan);
            focused.removeSpan(highlightSpan);
            // remove suggestions
            suggestionRow.removeAllViews();
            setSuggestionFocusable(false);
            restoreFocus();
        }
    }

    public void swipeRight()
    {
        // NO-OP
    }

    public void swipeLeft()
    {
        // NO-OP
    }

    public void swipeDown()
    {
        // NO-OP
    }

    public void swipeUp()
    {
        // NO-OP
    }

    public void onPress(int primaryCode)
    {
        // NO-OP
    }

    public void onRelease(int primaryCode)
    {
        // NO-OP
    }

    public void onText(CharSequence text)
    {
        // NO-OP
    }

    // Implementation of OnGlobalFocusChangeListener
    public void onGlobalFocusChanged(View oldFocus, View newFocus)
    {
        if (log.isDebugEnabled())
        {
            log.debug("old focus: {} {}", (oldFocus == null ? "null" : oldFocus.getClass().getName()), (oldFocus == null ? "" : oldFocus.hashCode()));
            log.debug("new focus: {} {}", (newFocus != null ? newFocus.getClass().getName() : "null"), (newFocus != null ? newFocus.hashCode() : ""));
        }
    }

    /**
     * Release resources used by this {@code TouchKeyboardController}.
     */
    public void release()
    {
        if (null != treeObserver)
        {
            if (treeObserver.isAlive())
            {
                treeObserver.removeOnGlobalFocusChangeListener(this);
            }
        }

        // polling is cleared before shutdownNow, so the interrupted poller leaves its loop instead
        // of polling again. The keyboard itself is not hidden here.
        polling = false;
        worker.shutdownNow();

        if (null != pendingTranslation) {
            pendingTranslation.cancel(true);
            pendingTranslation = null;
        }

        scheduler.shutdownNow();
    }

    private void onTranslationResult(Suggestion result) {
        if (result.text != null) {
            TranslationResult[] results = translationService.translate(result.text, language, null);
            if (results != null && results.length > 0) {
                // There is one TranslationResult per segment of the composing text. onClick walks
                // them in order through candidateIndex, starting with the first.
                final TranslationResult[] fresh = results;
                mainHandler.post(new Runnable() {
                    public void run() {
                        candidates = fresh;
                        candidateIndex = 0;
                    }
                });

                if (results != null && results.length > 0) {
                    TranslationResult first = results[0];
                    showCandidates(first.getInput(), first.getCandidates(), result.append);
                }
            } else {
                clearSuggestions();
            }
        }
    }

    /**
     * Called from the worker thread and from onClick. All view changes run on the owner activity's
     * UI thread.
     */
    private void showCandidates(final String input, final String[] candidates, final boolean append) {
        Activity activity = presentation.getOwnerActivity();

        activity.runOnUiThread(new Runnable() {
            public void run() {
                Context ctx = presentation.getContext();

                if (!append) {
                    // remove all the children from the suggestion view
                    suggestionRow.removeAllViews();
                    suggestionRow.setScrollX(0);
                    addDivider(suggestionRow, ctx);
                } else {
                    // In append mode the row ends with the continuation entry followed by its
                    // divider, because each addSuggestion adds a suggestion and then a divider.
                    // Those last two children are removed before the new candidates are added, so
                    // the row must hold at least two children here.
                    int childCount = suggestionRow.getChildCount();
                    // remove the continuation suggestion from the view by removing the last two items:
                    // the divider and the suggestion itself
                    suggestionRow.removeViews(childCount - 2, 2);
                }

                Editable editable = keyboardEditor.getEditableText();

                final int start = editable.getSpanStart(composingSpan);
                // The highlight covers only the part of the composing text this result consumed.
                // Example: a composing span starting at 3 with input "abcde" is highlighted over
                // 3..8, and the rest of the composition stays unhighlighted. Candidates are added
                // only if that range still fits in the editor.
                final int end = start + input.length();

                // highlight the entered text
                if (start >= 0 && end <= editable.length() && end > start) {
                    editable.setSpan(highlightSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // display the results in the keyboard
                    for (String candidate : candidates) {
                        addSuggestion(candidate, ctx);
                    }
                }
                setSuggestionFocusable(true);
                restoreFocus();
            }
        });
    }

    private void clearSuggestions() {
        // These fields are reset on the UI thread, together with the view changes.
        Activity activity = presentation.getOwnerActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                candidates = null;
                candidateIndex = 0;
                suggestionRow.removeAllViews();
                setSuggestionFocusable(false);
                restoreFocus();
            }
        });
    }

    private class SuggestionPoller implements Runnable
    {
        public void run()
        {
            // The 600 ms poll timeout makes the loop recheck polling at least that often, so
            // clearing the flag stops the thread even when the queue stays empty. release() also
            // interrupts it through shutdownNow.
            while (polling && activePoller == this)
            {
                Suggestion result = null;
                try
                {
                    // wait for the next translation request
                    result = resultQueue.poll(600, TimeUnit.MILLISECONDS);
                } catch (InterruptedException ie)
                {
                    // ignored, the polling flag decides whether to continue
                }
                if (result != null) {
                    // This runs on the worker thread, so translate() may block without stalling
                    // the UI. showCandidates and clearSuggestions post their view work to the UI
                    // thread.
                    onTranslationResult(result);
                }
            }
        }
    }

    private class SuggestionView extends TextView
    {
        private SuggestionView(Context context)
        {
            super(context);
        }

        public boolean onTouchEvent(MotionEvent ev)
        {
            // if this is the start of a touch event on this view, try to grab initiative focus
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN)
            {
                if (!isFocused())
                {

                    requestFocus();
                }
            }

            return super.onTouchEvent(ev);
        }
    }

    /**
     * Turns HID button 1 into synthetic touch events at the centre of the focused view, but only
     * while the keyboard owns the content focus root. Events for key views go to keyboardView, and
     * suggestions receive them directly. pressTime holds the DOWN time and is reused as the
     * downTime of the matching UP; 0 means no press is outstanding.
     */
    private class HidKeyHandler
        extends UMASimpleHIDInputCallback
    {
        private UMAFocusManager focusManager;
        private View pressedView;
        private long pressTime;

        public HidKeyHandler(UMAFocusManager focusManager)
        {
            this.focusManager = focusManager;
        }

        @Override
        public boolean onPressDownButton(int button)
        {
            log.debug("got HID event DOWN for button {}", button);

            if (focusRootIsContent)
            {
                View focusedView = focusManager.getCurrentFocus();
                switch (button)
                {
                    case 1: // emulate TOUCH_DOWN for the current focused view
                        return pressView(focusedView);

                }
            }
            return false;
        }

        @Override
        public boolean onPressUpButton(int button)
        {
            log.debug("got HID event UP for button {}", button);

            if (focusRootIsContent)
            {
                switch (button)
                {
                    case 1: // emulate TOUCH_UP for the current focused view
                        return releaseView(focusManager.getCurrentFocus());

                }
            }
            return false;
        }

        @Override
        public boolean onTranslate(int dx, int dy)
        {
            log.debug("got HID event TRANSLATE at ({}, {})", dx, dy);

            return super.onTranslate(dx, dy);  // default implementation
        }

        @Override
        public void onDoubleClickButton(int button)
        {
            log.debug("got HID event DOUBLE_CLICK for button {}", button);

            super.onDoubleClickButton(button);  // default implementation
        }

        @Override
        public void onLongPressButton(int button)
        {
            log.debug("got HID event LONG_PRESS for button {}", button);

            super.onLongPressButton(button);  // default implementation
        }

        private boolean pressView(View targetView)
        {
            // A second DOWN without an UP first closes the earlier press, so every DOWN sent is
            // followed by an UP.
            if ((null != pressedView) && (0 != pressTime))
            {
                // the pressedView has not been released yet so release it first
                cancelPress(pressedView);
            }

            if (targetView instanceof UMAKeyboardView.KeyView || (targetView instanceof SuggestionView))
            {
                View eventReceiver = (targetView instanceof UMAKeyboardView.KeyView ? keyboardView : targetView);

                // The target is the view's centre in its parent's coordinates. Example: a view at
                // x=100 with width 60 is hit at x=130.
                float x = targetView.getX() + (targetView.getWidth() / 2);
                float y = targetView.getY() + (targetView.getHeight() / 2);
                long time = SystemClock.uptimeMillis();

                pressTime = time;
                MotionEvent displacedEvent = MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0);
                eventReceiver.onTouchEvent(displacedEvent);
                displacedEvent.recycle();

                pressedView = targetView;

                // return true to signal that the event has resolved inside the keyboard
                return true;

            } else
            {
                // reset the state as this is not a supported view
                pressedView = null;
                pressTime = 0;
            }

            // return false to signal that the event is resolved outside the keyboard
            return false;
        }

        private boolean releaseView(View targetView)
        {
            // A release on a view other than the pressed one sends it a DOWN first, so the UP
            // always follows a DOWN on the same receiver.
            if (targetView instanceof UMAKeyboardView.KeyView || targetView instanceof SuggestionView)
            {
                // if this is a different view send a DOWN event to it first
                if (targetView != pressedView)
                {
                    pressView(targetView);
                }

                View eventReceiver = (targetView instanceof UMAKeyboardView.KeyView ? keyboardView : targetView);

                float x = targetView.getX() + (targetView.getWidth() / 2);
                float y = targetView.getY() + (targetView.getHeight() / 2);
                long time = SystemClock.uptimeMillis();

                MotionEvent displacedEvent = MotionEvent.obtain(pressTime, time, MotionEvent.ACTION_UP, x, y, 0);
                eventReceiver.onTouchEvent(displacedEvent);
                displacedEvent.recycle();
                pressedView = null;
                pressTime = 0;

                // return true to signal that the event has resolved inside the keyboard
                return true;

            } else
            {
                // if the pressed key was initiated inside the keyboard's scope, but the key is being released
                // outside the keyboard, then release the pressed view

                if ((null != pressedView) && (pressTime > 0))
                {
                    cancelPress(pressedView);
                }
            }

            pressedView = null;
            pressTime = 0;

            // return false to signal that the event is resolved outside the keyboard
            return false;
        }

        /**
         * Ends an outstanding press with an UP at the view's centre, using the original down time.
         */
        private void cancelPress(View targetView)
        {
            if (targetView instanceof UMAKeyboardView.KeyView || (targetView instanceof SuggestionView))
            {
                View eventReceiver = (targetView instanceof UMAKeyboardView.KeyView ? keyboardView : targetView);

                float x = targetView.getX() + (targetView.getWidth() / 2);
                float y = targetView.getY() + (targetView.getHeight() / 2);
                long time = SystemClock.uptimeMillis();

                MotionEvent displacedEvent = MotionEvent.obtain(pressTime, time, MotionEvent.ACTION_UP, x, y, 0);
                eventReceiver.onTouchEvent(displacedEvent);
                displacedEvent.recycle();
                pressTime = 0;
                pressedView = null;
            }
        }
    }

    /**
     * Called after the suggestion row changes. With the content root, focus stays on the
     * previously focused view if it is still shown. Otherwise it falls back to the editor in
     * FULL_SCREEN mode or the keyboard's default key in PAN mode. Without the content root, focus
     * goes straight to the editor or targetField.
     */
    private void restoreFocus()
    {
        if (focusRootIsContent)
        {
            UMAFocusManager focusManager = presentation.getFocusManager();
            View prevFocused = focusManager.getCurrentFocus();

            // change the focus root to this keyboard
            focusManager.setFocusRoot((ViewGroup) keyboardLayout);

            if (prevFocused.isShown())
            {
                // restore the focus to the view that was previously focused if it is still visible
                focusManager.requestFocusForView(prevFocused);
            } else
            {
                if (mode == Mode.FULL_SCREEN)
                {
                    focusManager.requestFocusForView(keyboardEditor);
                } else
                {
                    // restore focus onto its default (child) view
                    keyboardView.setFocus(focusManager);
                }
            }

        } else
        {
            if (mode == Mode.FULL_SCREEN)
            {
                keyboardEditor.requestFocus();
            } else
            {
                targetField.requestFocus();
            }
        }
    }

    private void setSuggestionFocusable(boolean v) {
        suggestionBox.setFocusable(v);
        suggestionBox.setFocusableInTouchMode(v);
    }

    // Field listener bean
    private class FieldListener
        implements OnClickListener, OnFocusChangeListener, OnTouchListener
    {
        private EditText field;

        // Constructor
        public FieldListener(EditText field)
        {
            this.field = field;

            field.setOnFocusChangeListener(this);
            field.setOnClickListener(this);
            field.setOnTouchListener(this);

            int currentInputType = field.getInputType();
            // disable suggestions for the attached field
            field.setInputType(currentInputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        // Method required by OnFocusChangeListener
        public void onFocusChange(View v, boolean hasFocus)
        {
            if (log.isDebugEnabled())
            {
                if (v != null)
                {
                    log.debug("onFocusChanged({} [{}], {}) ignoring = {}", v.getClass().getSimpleName(), v.hashCode(), hasFocus, ignoringFocus);
                } else
                {
                    log.debug("onFocusChanged(null, {}) ignoring = {}", hasFocus, ignoringFocus);
                }
            }

            if (ignoringFocus)
            {
                // ignoring focus changes temporarily
                return;
            }

            // A field that gains focus shows the keyboard unless it is already the target or is
            // itself part of the keyboard.
            if (hasFocus && v != targetField && !isKeyboardView(v))
            {
                log.debug("    showing keyboard for field {}", (v != null ? v.hashCode() : "null"));
                showKeyboard((EditText) v);
            } else if (!hasFocus && !isKeyboardView(presentation.getCurrentFocus()))
            {
                // hide the keyboard only if the current focused view is not part of the keyboard
                log.debug("    hiding keyboard for field {}", (v != null ? v.hashCode() : "null"));
                hideKeyboard();
            }
        }

        // Method required by OnTouchListener
        public boolean onTouch(View v, MotionEvent event)
        {
            log.debug("onTouch()");
            if (v.equals(field))
            {
                // The field handles the touch with TYPE_NULL, so it can move its cursor without
                // opening the system input method. Its real input type is restored right after.
                int save = field.getInputType();
                field.setInputType(InputType.TYPE_NULL);
                field.onTouchEvent(event);
                field.setInputType(save);
                if ((event.getActionMasked() == MotionEvent.ACTION_UP) && !isKeyboardVisible())
                {
                    log.debug("    showing keyboard for field {}", v.hashCode());
                    showKeyboard(field);
                }

                // Returning true stops the field from handling the same touch a second time.
                return true;
            }
            return false;
        }

        // Method required by OnClickListener
        public void onClick(View v)
        {
            log.debug("onClick()");
            if (v.equals(field))
            {
                log.debug("    showing keyboard for field {}", v.hashCode());
                showKeyboard((EditText) v);
            }
        }
    }

    private boolean isKeyboardView(View v)
    {
        // keyboardEditor counts as part of the keyboard only in FULL_SCREEN mode. Views created
        // here carry the plain tag "keyboard_view": the suggestion row, its suggestions and the
        // dividers.
        boolean isView = (v == keyboardEditor && (mode == Mode.FULL_SCREEN));
        isView |= (v instanceof UMAKeyboardView.KeyView);

        // include internally-created views
        if (!isView && (v != null))
        {
            isView = hasKeyboardTag(v);
        }

        return isView;
    }

    private boolean hasKeyboardTag(View v)
    {
        Object tag = v.getTag();
        return ((tag != null) && "keyboard_view".equals(tag));
    }

    /**
     * Display mode of the keyboard. FULL_SCREEN edits the text in the keyboard's own editor and
     * syncs it to the target field; PAN edits the currently focused field directly.
     */
    public enum Mode
    {
        PAN, FULL_SCREEN
    }

    private class Suggestion {
        boolean append;
        String text;
    }
}
