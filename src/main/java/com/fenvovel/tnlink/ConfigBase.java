/*
 * Holds link-type switches with built-in defaults and lets a subclass turn them on from a JSON
 * string whose optional linker_wrappers array names the link types to enable.
 */
package com.fenvovel.tnlink;

import com.fenvovel.json.JSONArray;
import com.fenvovel.json.JSONObject;

public class ConfigBase {
    // Feature switch
    private boolean enableTnlinkBluetoth = true;
    private boolean enableTnlinkWifi = false;
    private boolean enableTnlinkUsb = false;
    private boolean enableAppLink = false;


    /**
     * Switches are only turned on, never off, and a null or empty string keeps the defaults; for
     * example ["TNLINK_WIFI", "usb"] enables the wifi switch, since matching ignores case, and
     * prints usb as unknown to stderr.
     */
    protected void parseConfig(String jsonConfig) {
        if (jsonConfig == null || jsonConfig.length() == 0) {
            return;
        }
        JSONObject jo = new JSONObject(jsonConfig);
        if (jo.has("linker_wrappers")) {
            // set valid values to true
            JSONArray linkerWrappers = jo.getJSONArray("linker_wrappers");
            for (int i = 0; i < linkerWrappers.length(); ++i) {
                String linkerWrapper = linkerWrappers.getString(i);
                if (linkerWrapper.equalsIgnoreCase("tnlink_bluetooth")) {
                    enableTnlinkBluetoth = true;
                } else if (linkerWrapper.equalsIgnoreCase("applink")) {
                    enableAppLink = true;
                } else if (linkerWrapper.equalsIgnoreCase("tnlink_wifi")) {
                    enableTnlinkWifi = true;
                } else if (linkerWrapper.equalsIgnoreCase("tnlink_usb")) {
                    enableTnlinkUsb = true;
                } else {
                    System.err.println("tnlink\tUnknown link wrapper : " + linkerWrapper);
                }
            }
        }
    }
}
