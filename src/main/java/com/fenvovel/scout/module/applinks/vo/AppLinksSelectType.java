/*
 * Nine plain constants, such as drive, map and search, with no fields or methods.
 */
package com.fenvovel.scout.module.applinks.vo;

public enum AppLinksSelectType
{
    drive, map, search, share, oneBox, view, setupHome, setupWork, dsr;
}
