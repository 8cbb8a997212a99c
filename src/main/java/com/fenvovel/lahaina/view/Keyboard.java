/*
 * Builds an on-screen keyboard by stacking horizontal rows of key buttons, picking one of two
 * layouts from the head unit vendor string when constructed. Character, space and delete keys edit
 * the EditText given to bindingView at its caret, and the search key passes that EditText to the
 * ActionListener. Until bindingView has stored an EditText, the text-editing helpers do nothing.
 * The delete key's image and enabled state follow whether the text is empty. The digit row is
 * shown by the digit key or by hideDigitalLine, and each change ends with a global layout update.
 */
package com.fenvovel.lahaina.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import com.fenvovel.app.android.scout4cars.R;
import com.fenvovel.core.app.TnApplication;
import com.fenvovel.lahaina.LayoutUpdateManager;
import com.fenvovel.lahaina.layoutmanagers.KeyboardLayoutManager;
import com.fenvovel.lahaina.model.HeadUnitStatusModel;
import com.fenvovel.lahaina.resourcesmanagers.HUKeyboardResourceManager;

public class Keyboard extends LinearLayout
{
    /**
     * Set only by bindingView, together with input; the hide key and digit key call it without a
     * null check, so a listener must be bound before they are pressed.
     */
    private ActionListener actionListener;
    /**
     * The "1234567890" row; its visibility is switched between VISIBLE and GONE by the digit key
     * and hideDigitalLine.
     */
    private LinearLayout digitalLine = null;
    private Button searchbtn = null;
    /**
     * Kept so enableSearch can detach the click handler with null and attach this same instance
     * again.
     */
    private View.OnClickListener searchClickListener;
    private Button digitalbtn = null;
    private View hidebtn = null;
    private View spacebtn = null;
    /**
     * A layout from createImageButton whose button_image child is swapped between active and
     * disabled delete art.
     */
    private View deleteButton = null;
    /**
     * The text all keys edit; null until bindingView receives an EditText, and fireOnChar,
     * doSearch and deleteChar do nothing while it is null.
     */
    private EditText input = null;
    /**
     * Supplies the key widths, heights, gaps, indent and text size used by every row and button.
     */
    private KeyboardLayoutManager layoutManager = new KeyboardLayoutManager();
    private HUKeyboardResourceManager resourceManager = new HUKeyboardResourceManager();

    /**
     * Lets callers that empty the text themselves grey out the delete key; the null check covers
     * calls made before a delete key exists.
     */
    public void textCleared(){
        if(deleteButton != null){
            enableDeleteButton(false);
        }
    }

    /**
     * Toggles clickable and enabled together, so a disabled delete key ignores taps. The dark
     * background is reapplied in both cases, which resets any pressed background left from a
     * touch. Requires deleteButton to be non-null.
     */
    private void enableDeleteButton(boolean enable){
        if(enable){
            deleteButton.setClickable(true);
            deleteButton.setEnabled(true);
            setImageResourceForButton(deleteButton, resourceManager.getDeleteKeyImageActive());
        }else{
            deleteButton.setClickable(false);
            deleteButton.setEnabled(false);
            setImageResourceForButton(deleteButton, resourceManager.getDeleteKeyImageDisabled());
        }

        deleteButton.setBackgroundResource(resourceManager.getKeyDarkBackground());
    }

    public Keyboard(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    /**
     * Shorthand for a new row of light keys that darken while pressed.
     */
    private LinearLayout addLine(Context context, String str, int indent)
    {
        return addLine(context, str, indent, null, resourceManager.getKeyLightBackground(), resourceManager.getKeyPressedBackGround());
    }

    /**
     * Each character of str becomes one key that types that character, so an empty str gives a row
     * holding only the indent spacer, ready for special keys. When ll is given, keys are appended
     * after its existing children and its layout params are replaced. The row is not added to the
     * keyboard a second time.
     */
    private LinearLayout addLine(Context context, String str, int indent, LinearLayout ll, final int defaulyBackground, final int pressedBackground)
    {
        // keys are appended to the given line, or to a new line added to the keyboard
        boolean newLine = ll == null;
        if (newLine)
        {
            ll = new LinearLayout(context);
        }
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, layoutManager.getButtonHeight());

        // Fresh params start with a top margin of 0, so this sets it to exactly the vertical
        // interval.
        params.topMargin += layoutManager.getVerticalInterval();
        params.rightMargin = layoutManager.getLineRightMargin();
        ll.setLayoutParams(params);

        // The indent is a zero-height Space of that width placed first in the row. An indent of 0
        // or less adds no spacer, which shifts the child indices used by callers.
        if (indent > 0)
        {
            Space space = new Space(context);
            space.setLayoutParams(new ViewGroup.LayoutParams(indent, 0));
            ll.addView(space);
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < str.length(); i++)
        {
            final char c = str.charAt(i);
            // Inflated without a parent; its size and left gap come from params1 when it is added
            // below.
            final Button btn = (Button) inflater.inflate(R.layout.keyboard_button, null);
            btn.setBackgroundResource(defaulyBackground);
            btn.setText("" + c);
            // Returning false lets the event continue to the click listener, so the pressed look
            // and the typed character come from the same tap.
            btn.setOnTouchListener(new OnTouchListener()
            {

                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    if (event.getAction() == MotionEvent.ACTION_DOWN)
                    {
                        btn.setBackgroundResource(pressedBackground);
                    }
                    else if (event.getAction() == MotionEvent.ACTION_UP)
                    {
                        btn.setBackgroundResource(defaulyBackground);
                    }
                    return false;
                }
            });
            btn.setPadding(0, 0, 0, 0);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(layoutManager.getButtonWidth(), layoutManager.getButtonHeight());
            // Only a left margin is set, so the horizontal gap sits before each key, including the
            // first.
            params1.setMargins(layoutManager.getHorizontalInterval(), 0, 0, 0);
            btn.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    fireOnChar(c);
                }
            });
            ll.addView(btn, params1);
        }
        // Only a line built here is attached; a passed-in line is expected to be in the keyboard
        // already.
        if (newLine)
        {
            addView(ll);
        }
        return ll;
    }

    /**
     * Any vendor other than exactly "lexus-lahaina" gets the Toyota layout; equals is called on
     * getVendor's result, so it must be non-null.
     */
    public Keyboard(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.setOrientation(LinearLayout.VERTICAL);
        if (HeadUnitStatusModel.getInstance().getInfo().getVendor().equals("lexus-lahaina")) {
            createLexusKeyboard(context);
        }else {
            createToyotaKeyboard(context);
        }
    }

    /**
     * Inserts at addPosition among the line's current children, counting the indent spacer and any
     * keys already there.
     */
    private Button createButton(Context context, int backgroundID, int buttonWidth, LinearLayout layout, int addPosition, OnClickListener onClickListener) {
        Button button = new Button(context);
        button.setBackgroundResource(backgroundID);
        LayoutParams lp = new LayoutParams(buttonWidth, layoutManager.getButtonHeight());
        lp.setMargins(layoutManager.getHorizontalInterval(), 0, 0, 0);
        button.setPadding(0, 0, 0, 0);
        button.setOnClickListener(onClickListener);
        layout.addView(button, addPosition, lp);
        return button;
    }

    /**
     * The whole inflated layout acts as the key and its button_image child shows the icon.
     * Background swaps on touch down and up give pressed feedback, and returning false lets the
     * click listener still run.
     */
    private View createImageButton(Context context, final int backgroundID, final int pressedBackgroundID, int imageResID, int imageWidth, int imageHeight, int buttonWidth, LinearLayout layout, int addPosition, OnClickListener onClickListener) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final LinearLayout btn = (LinearLayout) inflater.inflate(R.layout.image_button_layout, null, false);
        btn.setBackgroundResource(backgroundID);
        ImageView imageView = (ImageView) btn.findViewById(R.id.button_image);
        imageView.setImageResource(imageResID);
        imageView.setLayoutParams(new LayoutParams(imageWidth,imageHeight));

        LayoutParams lp = new LayoutParams(buttonWidth, layoutManager.getButtonHeight());
        lp.setMargins(layoutManager.getHorizontalInterval(), 0, 0, 0);
        btn.setPadding(0, 0, 0, 0);
        btn.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    btn.setBackgroundResource(pressedBackgroundID);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    btn.setBackgroundResource(backgroundID);
                }
                return false;
            }
        });
        btn.setOnClickListener(onClickListener);
        layout.addView(btn, addPosition, lp);
        return btn;
    }

    /**
     * Works only on views built by createImageButton, which contain a button_image child.
     */
    private void setImageResourceForButton(View buttonView, int resID){
        ImageView deleteImage = (ImageView)buttonView.findViewById(R.id.button_image);
        deleteImage.setImageResource(resID);
    }

    /**
     * Starts with disabled colours but is not setEnabled(false) here; enableSearch sets the real
     * state. Pressed feedback applies only while the button is enabled.
     */
    private Button createSearchButton(Context context, int buttonWidth, LinearLayout layout, int position, OnClickListener onClickListener) {
        final Button btn = new Button(context);
        btn.setBackgroundColor(TnApplication.application.getResources().getColor(resourceManager.getSearchKeyBackgroundColorDisabled()));
        btn.setText(TnApplication.application.getResources().getString(R.string.microphone_panel_result_search));
        // Clearing the transformation method shows the label as written instead of in the button's
        // default all-caps form.
        btn.setTransformationMethod(null);
        btn.setTextColor(TnApplication.application.getResources().getColor(resourceManager.getSearchKeyTextColorDisabled()));
        btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutManager.getKeyboardTextSize());
        LayoutParams lp = new LayoutParams(buttonWidth, layoutManager.getButtonHeight());
        lp.setMargins(layoutManager.getHorizontalInterval(), 0, 0, 0);
        lp.gravity = Gravity.CENTER;
        btn.setPadding(0, 0, 0, 0);

        btn.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(btn.isEnabled()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        btn.setBackgroundResource(resourceManager.getSearchKeyBackgroundPressed());
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        btn.setBackgroundResource(resourceManager.getSearchKeyBackgroundColorEnabled());
                    }
                }
                return false;
            }
        });
        btn.setOnClickListener(onClickListener);
        layout.addView(btn, position, lp);
        return btn;
    }

    /**
     * Four rows of ten keys share one indent, then a fifth row is built empty. Inserting the
     * special keys at indices 0 to 4 puts hide, 123, space, delete and search in that order, ahead
     * of any indent spacer the row received.
     */
    private void createLexusKeyboard(Context context) {
        digitalLine = addLine(context, "1234567890", layoutManager.getIndent());
        addLine(context, "QWERTYUIOP", layoutManager.getIndent());
        addLine(context, "ASDFGHJKL/", layoutManager.getIndent());
        addLine(context, "ZXCVBNM@,.", layoutManager.getIndent());
        LinearLayout line = addLine(context, "", layoutManager.getIndent());
        createHideButton(context, line, 0);
        createDigitalButton(context, line, 1);
        createSpaceButton(context, line, 2);
        createDeleteButton(context, line, 3);
        createSearchButton(context, line, 4);
    }

    /**
     * Rows are built in a fixed order because several insert indices depend on what each row
     * already holds. The comma row gets a 43-pixel spacer at index 0 and a dark ',' at index 1. Z
     * to M are then appended to that same row at indices 2 to 8, so the delete key goes at 9,
     * after M.
     */
    private void createToyotaKeyboard(Context context) {
        digitalLine = addLine(context, "1234567890", layoutManager.getIndent(),
                null, resourceManager.getKeyLightBackground(), resourceManager.getKeyPressedBackGround());
        addLine(context, "QWERTYUIOP", layoutManager.getIndent());
        addLine(context, "ASDFGHJKL", 43);
        LinearLayout commaLine = addLine(context, ",", 43,
                null, resourceManager.getKeyDarkBackground(), resourceManager.getKeyPressedBackGround());
        LinearLayout xLine = addLine(context, "ZXCVBNM", 0,
                commaLine, resourceManager.getKeyLightBackground(), resourceManager.getKeyPressedBackGround());
        createDeleteButton(context, xLine, 9);
        // With a spacer from a positive indent, the row starts as spacer . @ /. Inserting hide at
        // 1, 123 at 2, space at 4 and search at 7 gives spacer, hide, 123, '.', space, '@', '/',
        // search. Index 7 equals the child count at that point, so search is appended last.
        LinearLayout line = addLine(context, ".@/", layoutManager.getIndent(),
                null, resourceManager.getKeyDarkBackground(), resourceManager.getKeyPressedBackGround());
        createHideButton(context, line, 1);
        createDigitalButton(context, line, 2);
        createSpaceButton(context, line, 4);
        createSearchButton(context, line, 7);
    }

    /**
     * Notifies the listener first and then requests the global layout update.
     */
    public void createHideButton(Context context, LinearLayout line, int index) {
        hidebtn = createImageButton(context, resourceManager.getKeyDarkBackground(), resourceManager.getKeyPressedBackGround(), resourceManager.getHideImageRes(), layoutManager.getHideImageWidth(), layoutManager.getHideImageHeight(), layoutManager.getHideButtonWidth(), line, index, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                hideKeyboard();
                LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
            }
        });
    }

    /**
     * Tapping inserts a space through the same path as letter keys, so the 255-character limit
     * applies to it too.
     */
    public void createSpaceButton(Context context, LinearLayout line, int index) {
        spacebtn =  createImageButton(context, resourceManager.getKeyLightBackground(), resourceManager.getKeyPressedBackGround(), resourceManager.getSpaceKeyImage(), layoutManager.getSpaceImageWidth(), layoutManager.getSpaceImageHeight(), layoutManager.getSpaceButtonWidth(), line, index, new OnClickListener()
                {
                            @Override
                            public void onClick(View v) {
                                fireOnChar(' ');
                            }
                        });

        // Replaces the touch listener set by createImageButton; it reads the light and pressed
        // backgrounds from resourceManager on each touch.
        spacebtn.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    spacebtn.setBackgroundResource(resourceManager.getKeyPressedBackGround());
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    spacebtn.setBackgroundResource(resourceManager.getKeyLightBackground());
                }
                return false;
            }
        });
    }

    /**
     * The button is created with this listener attached even though it is drawn in disabled
     * colours.
     */
    public void createSearchButton(Context context, LinearLayout line, int index) {
        searchClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
            }
        };
        searchbtn = createSearchButton(context, layoutManager.getSearchButtonWidth(), line, index, searchClickListener);
    }

    /**
     * A tap acts only when the digit row is not visible. It shows the row and disables this key,
     * which stays disabled until hideDigitalLine(true). The listener hears about the layout and
     * visibility changes before the global layout update.
     */
    public void createDigitalButton(Context context, LinearLayout line, int index) {
        digitalbtn = createButton(context, resourceManager.getKeyLightBackground(), layoutManager.getDigitalButtonWidth(), line, index, new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (digitalLine.getVisibility() != View.VISIBLE)
                {
                    digitalLine.setVisibility(View.VISIBLE);
                    digitalbtn.setEnabled(false);
                    digitalbtn.setTextColor(getResources().getColor(resourceManager.getSearchKeyTextColorDisabled()));
                    actionListener.onLayoutChanged();
                    actionListener.onDigitalLineVisibilityChanged();
                    LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
                }
            }
        });

        // Feedback applies only while enabled; on release the key returns to the dark background
        // rather than the light one it was created with.
        digitalbtn.setOnTouchListener(new OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (digitalbtn.isEnabled()) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        digitalbtn.setBackgroundResource(resourceManager.getKeyPressedBackGround());
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {

                        digitalbtn.setBackgroundResource(resourceManager.getKeyDarkBackground());
                    }
                }
                return false;
            }
        });

        // Sets the starting look: a dark key with the enabled text colour and the keyboard_123
        // label.
        digitalbtn.setBackgroundResource(resourceManager.getKeyDarkBackground());
        digitalbtn.setTextColor(getResources().getColor(resourceManager.getSearchKeyTextColorEnabled()));
        digitalbtn.setText(R.string.keyboard_123);
    }

    /**
     * A tap deletes one character or the selection, then disables the key if the text is now
     * empty. The tap path reads input without a null check, so bindingView must have run first.
     */
    public void createDeleteButton(Context context, LinearLayout line, int index) {
        deleteButton = createImageButton(context, resourceManager.getKeyDarkBackground(), resourceManager.getKeyPressedBackGround(), resourceManager.getDeleteKeyImageActive(), layoutManager.getDeleteImageWidth(), layoutManager.getDeleteImageHeight(), layoutManager.getDeleteButtonWidth(), line, index, new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                deleteChar();
                if (TextUtils.isEmpty(input.getText())) {
                    enableDeleteButton(false);
                }
            }});

        // Returning true consumes the long press, so the tap handler does not also run. The whole
        // text is cleared at once.
        deleteButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if(input != null) {
                    input.setText("");
                    enableDeleteButton(false);
                }
                return true;
            }
        });
    }

    @Override
    public void onFinishInflate()
    {
        super.onFinishInflate();
    }

    private void hideKeyboard()
    {

        actionListener.onHideKeyboard();
    }

    /**
     * Passing true hides the row with GONE, so it takes no space, and enables the digit key with
     * the enabled colour. Passing false shows the row and disables the key, matching the digit
     * key's own tap.
     */
    public void hideDigitalLine(boolean hide)
    {
        digitalLine.setVisibility(hide ? View.GONE : View.VISIBLE);
        digitalbtn.setTextColor(getResources().getColor(hide ? resourceManager.getSearchKeyTextColorEnabled() : resourceManager.getSearchKeyTextColorDisabled()));
        digitalbtn.setEnabled(hide);
        LayoutUpdateManager.getLayoutUpdateManager().updateLayout();
    }

    /**
     * Replaces the selected range [start, end) with c and puts the caret just after it. For
     * example, "CAR" with the caret at 1 and c = 'X' gives "CXAR" with the caret at 2, and "CAR"
     * fully selected with 'B' gives "B" with the caret at 1. Input is ignored once the text holds
     * 255 characters or more.
     */
    private void fireOnChar(char c)
    {
        if (this.input != null && input.getText().length() < 255)
        {
            int selectionStart = this.input.getSelectionStart();
            int selectionEnd = this.input.getSelectionEnd();

            String input = this.input.getText().toString();
            String newString = new StringBuilder(input.substring(0, selectionStart)).append(c).append(input.substring(selectionEnd)).toString();
            // The whole string is replaced, so the caret has to be restored explicitly on the next
            // line.
            this.input.setText(newString);

            this.input.setSelection(selectionStart + 1);
            // The text cannot be empty after an insert, so the delete key is always enabled here.
            enableDeleteButton(true);
        }

    }

    /**
     * Empty text never reaches the listener, even while the search key is enabled.
     */
    private void doSearch()
    {
        if (this.input != null && actionListener != null && this.input.getText().toString().length() > 0)
        {
            actionListener.onAction(this.input);
        }
    }

    /**
     * Deletes the selection if there is one, otherwise the character before the caret. A caret at
     * 0 with nothing selected changes nothing.
     */
    private void deleteChar()
    {
        if (this.input != null)
        {
            String str = this.input.getText().toString();

            if (str.length() > 0)
            {
                int selectionStart = this.input.getSelectionStart();
                int selectionEnd = this.input.getSelectionEnd();

                // Example: "CART" with the caret at 4 becomes "CAR" with the caret at 3, and
                // "CART" with 1..3 selected becomes "CT" with the caret at 1.
                if (selectionStart > 0 || selectionStart != selectionEnd)
                {
                    String newString;

                    if (selectionStart == selectionEnd)
                    {
                        newString = str.substring(0, selectionStart - 1) + str.substring(selectionEnd);
                    }
                    else
                    {
                        newString = str.substring(0, selectionStart) + str.substring(selectionEnd);
                    }
                    this.input.setText(newString);

                    int caret = selectionStart == selectionEnd ? selectionStart - 1 : selectionStart;
                    // The caret can equal the new length, for example after deleting the last
                    // character, in which case the caret is placed at the end.
                    if (newString.length() > caret)
                    {

                        this.input.setSelection(caret);
                    }
                    else
                    {
                        this.input.setSelection(newString.length());
                    }
                }
            }
        }
    }

    /**
     * Sets the colours, the enabled state and the click handler together; when disabled, the
     * handler is removed so taps do nothing. Requires createSearchButton to have run, which both
     * layouts do in the constructor.
     */
    public void enableSearch(boolean enable)
    {
        this.searchbtn.setBackgroundColor(enable ? TnApplication.application.getResources().getColor(resourceManager.getSearchKeyBackgroundColorEnabled())
                : TnApplication.application.getResources().getColor(resourceManager.getSearchKeyBackgroundColorDisabled()));
        this.searchbtn.setTextColor(enable ? TnApplication.application.getResources().getColor(resourceManager.getSearchKeyTextColorEnabled())
                : TnApplication.application.getResources().getColor(resourceManager.getSearchKeyTextColorDisabled()));
        this.searchbtn.setEnabled(enable);
        this.searchbtn.setOnClickListener(enable ? searchClickListener : null);
    }

    /**
     * Only an EditText is accepted; any other view leaves both input and the listener unchanged.
     */
    public void bindingView(View view, ActionListener listener)
    {

        if (view instanceof EditText)
        {
            input = (EditText) view;
            // Posted to run later on the view's queue. Only the delete image is updated to match
            // whether the text is empty; the key's enabled state is left as it is.
            input.post(new Runnable() {
                @Override
                public void run() {
                    if(deleteButton != null){
                        setImageResourceForButton(deleteButton,
                                TextUtils.isEmpty(input.getText()) ? resourceManager.getDeleteKeyImageDisabled() :
                                resourceManager.getDeleteKeyImageActive());
                    }
                }
            });
            this.actionListener = listener;
        }
    }

    /**
     * onAction receives the bound EditText when a non-empty search is triggered. The other
     * callbacks report hiding the keyboard and showing the digit row.
     */
    public interface ActionListener
    {
        void onAction(View view);

        void onDigitalLineVisibilityChanged();

        void onHideKeyboard();

        void onLayoutChanged();
    }
}
