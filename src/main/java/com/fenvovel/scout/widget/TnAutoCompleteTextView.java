package com.fenvovel.scout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * An auto-complete field whose listener decides the text that a picked suggestion puts in the
 * field (a "street, city" suggestion fills the street field with the street alone).
 */
public class TnAutoCompleteTextView extends AutoCompleteTextView {

    /**
     * Gets the picked suggestion and the id of the field, returns the text the field shows.
     */
    public interface TextCompletionListener {
        String onCompletion(int viewId, String text);
    }

    private TextCompletionListener textCompletionListener;

    public TnAutoCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextCompletionListener(TextCompletionListener listener) {
        this.textCompletionListener = listener;
    }

    @Override
    protected void replaceText(CharSequence text) {
        if (textCompletionListener != null) {
            text = textCompletionListener.onCompletion(getId(), text.toString());
        }
        super.replaceText(text);
    }
}
