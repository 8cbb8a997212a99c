package com.fenvovel.scout.service.scoutme;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkResponse;
import com.fenvovel.scout.asset.app.AppEnvAsset;
import com.fenvovel.scout.service.scoutme.vo.ScoutMeShareETARequest;
import com.fenvovel.scout.service.scoutme.vo.ScoutMeShareETAResponse;
import com.fenvovel.scout.service.scoutme.vo.ScoutMeTinyUrlRequest;
import com.fenvovel.scout.service.scoutme.vo.ScoutMeTinyUrlResponse;

import java.io.IOException;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * ScoutMe sharing service: makes short links to places and posts the updates of a shared drive
 * to the SCOUTME host of the current environment. Replies are JSON with a "status" object; a
 * reply without a body fails the call.
 */
public class ScoutMeService {

    private static ScoutMeService instance = new ScoutMeService();

    private ScoutMeService() {
    }

    public static ScoutMeService getInstance() {
        return instance;
    }

    public ScoutMeTinyUrlResponse requestTinyUrl(ScoutMeTinyUrlRequest request) throws ScoutMeServiceException {
        try {
            ScoutMeTinyUrlResponse response = new ScoutMeTinyUrlResponse();
            response.fromJSonPacket(post("/scoutme/v1/tinyurl", request.toJsonPacket()));
            return response;
        } catch (Exception e) {
            throw new ScoutMeServiceException(e);
        }
    }

    public ScoutMeShareETAResponse shareETA(ScoutMeShareETARequest request) throws ScoutMeServiceException {
        try {
            ScoutMeShareETAResponse response = new ScoutMeShareETAResponse();
            response.fromJSonPacket(post("/scoutme/v1/eta", request.toJsonPacket()));
            return response;
        } catch (Exception e) {
            throw new ScoutMeServiceException(e);
        }
    }

    /**
     * Posts the JSON body and parses the reply; a reply without a body is an error.
     */
    private JSONObject post(String path, JSONObject body) throws Exception {
        String url = AppEnvAsset.getInstance().getCurrentHostEnv().getProperty("SCOUTME") + path;
        TnLog.log(LogEnum.LogPriority.debug, getClass(), "scoutme url: %1$s", url);
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("content-type", "application/json");
        NetworkResponse response = HttpNetwork.getInstance().post(url, headers, new StringEntity(body.toString(), "UTF-8"));
        if (response.data == null || response.data.length == 0) {
            throw new IOException("scoutme reply without body, status " + response.status);
        }
        return new JSONObject(new String(response.data, "UTF-8"));
    }
}
