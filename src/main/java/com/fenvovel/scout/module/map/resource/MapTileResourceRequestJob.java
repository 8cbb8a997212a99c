/*
 * Requests one protobuf vector tile for the given x, y and zoom from the map service using the
 * "tile" service context. Results are not cached, and a MapServiceException triggers at most one
 * retry for each job instance.
 */
package com.fenvovel.scout.module.map.resource;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.engine.AbstractGLMapResourceJob;
import com.fenvovel.map.vo.VectorMapRequest;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.service.ServiceManager;

public class MapTileResourceRequestJob extends AbstractGLMapResourceJob {
    private int x;
    private int y;
    private int z;
    /**
     * Counts retries for this instance; it starts at 0 and is never reset.
     */
    private int retryTime;

    public MapTileResourceRequestJob(String parameters, int requestId, int x, int y, int z) {
        super(parameters, requestId);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public byte[] requestDelegate() {
        try {
            VectorMapRequest mapRequest = new VectorMapRequest();
            mapRequest.setX(x);
            mapRequest.setY(y);
            mapRequest.setZoomLevel(z);
            mapRequest.setContext(ScoutContextHelper.getInstance().getServiceContext("tile"));

            byte[] data = ServiceManager.getInstance().getMapService().vectorTileInPB(mapRequest,false);
            // Both branches return data, so a null response simply passes through as null.
            if (data == null) {
                return null;
            } else {
                return data;
            }
        } catch (MapServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "MapTileResourceRequestJob failed. parameter: " + getUri(), e);
            // retry once
            if (retryTime < 1) {
                retryTime++;
                return requestDelegate();
            }
            return null;
        }
    }


}
