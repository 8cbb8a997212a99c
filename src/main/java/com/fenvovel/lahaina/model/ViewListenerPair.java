/*
 * Binds a view to its click listener, both fixed at construction, so callers can pass them around
 * as one unit.
 */
package com.fenvovel.lahaina.model;

import android.view.View;

public class ViewListenerPair
{
    private View view;

    private View.OnClickListener listener;

    public ViewListenerPair(View view, View.OnClickListener listener)
    {
        this.listener = listener;
        this.view = view;
    }

    public View.OnClickListener getListener()
    {
        return listener;
    }

    public View getView()
    {
        return view;
    }

}
