package com.fenvovel.scout.service.scoutme.vo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks ScoutMe for a short link to a place: the product token from the ScoutMe settings, the data
 * token ("address@lat,lon") and the place name.
 */
public class ScoutMeTinyUrlRequest {

    private String productToken;
    private String dataToken;
    private String name;

    public void setProductToken(String productToken) {
        this.productToken = productToken;
    }

    public void setDataToken(String dataToken) {
        this.dataToken = dataToken;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("product_token", productToken);
        json.put("data_token", dataToken);
        json.put("name", name);
        return json;
    }
}
