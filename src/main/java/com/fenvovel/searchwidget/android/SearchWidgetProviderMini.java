/*
 * Adds no members to SearchWidgetProvider; all behavior is inherited unchanged.
 */
package com.fenvovel.searchwidget.android;

import com.fenvovel.scout.module.searchwidget.provider.SearchWidgetProvider;

public class SearchWidgetProviderMini extends SearchWidgetProvider {
}
