package com.fenvovel.lahaina.view.custom;

/**
 * Told which row of an HU suggestion list was clicked, by its adapter position.
 */
public interface CustomClickListener {

    void onItemClick(int position);
}
