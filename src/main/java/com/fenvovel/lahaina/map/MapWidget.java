/*
 * On-map widgets that owners show or hide, and that onWidgetClicked reports.
 */
package com.fenvovel.lahaina.map;

public enum MapWidget {

    MW_CURRENTSTREET, MW_CENTERMAP_BTN, MW_CENTERPOI_BTN, MW_ZOOMIN_BTN, MW_ZOOMOUT_BTN, MW_CENTERROUTE_BTN,

}
