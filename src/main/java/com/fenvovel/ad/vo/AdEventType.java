package com.fenvovel.ad.vo;

/**
 * Constant names are sent verbatim as the "event" value in JSON and parcels, so renaming one
 * changes the wire format.
 */
public enum AdEventType {
    call, // start a phone call
    click, // ad clicked, will lead to action below
    click_second, // second ad clicked, will lead to action below
    deals, // current deals for this area
    details, // go to ad details
    details_second, // second ad details, will lead to action below
    expand, // ad expanded to see more detail
    impression, // ad shown
    map, // show POI on map
    map_all, // show all of the POIs on map
    menu, // show menu / more options
    navigation, // navigate to POI
    share, // share POI with a friend
    unknown // unknown action
}
