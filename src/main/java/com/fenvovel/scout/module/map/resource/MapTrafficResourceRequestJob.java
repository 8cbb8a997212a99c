/*
 * Returns traffic tile bytes for x, y and zoom, but only while the traffic preference is on. A
 * cached tile younger than two minutes is reused. Otherwise the tile is requested from the map
 * service in protobuf form, parsed only so its status and counts can be logged, and the raw bytes
 * are cached with the current time.
 */
package com.fenvovel.scout.module.map.resource;

import com.google.protobuf.InvalidProtocolBufferException;
import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.engine.AbstractGLMapResourceJob;
import com.fenvovel.map.proto.TrafficProtoc;
import com.fenvovel.map.vo.TileId;
import com.fenvovel.map.vo.TrafficTileRequest;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.module.spi.SPIUtil;
import com.fenvovel.scout.service.ServiceManager;

public class MapTrafficResourceRequestJob extends AbstractGLMapResourceJob {

    private int x;
    private int y;
    private int z;

    public MapTrafficResourceRequestJob(String parameters, int requestId, int x, int y, int z) {
        super(parameters, requestId);
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public byte[] requestDelegate() {
        // With traffic off the cache is not read or written and the engine gets null.
        if (!SPIUtil.isTrafficPreferenceOn()) {
            return null;
        }
        try {

            // Example: x=10, y=20, z=5 gives "10-20-5"; the parameters string is not part of the
            // key.
            String key = x + "-" + y + "-" + z;

            // Example: an entry stored at time t is reused at t + 119 s and counts as old at t +
            // 121 s.
            MapCacheManager.CacheData cacheData = MapCacheManager.getInstance().getTrafficTileResourceCache().get(key);
            // cached traffic tiles expire after two minutes
            boolean dataOld = cacheData != null && System.currentTimeMillis() - cacheData.time > 120 * 1000;
            if (cacheData != null && !dataOld) {
                return cacheData.data;
            } else {
                if (dataOld) {
                    // The stale entry is dropped before refetching, so if the request fails or
                    // returns null no outdated tile is left in the cache.
                    MapCacheManager.getInstance().getTrafficTileResourceCache().remove(key);
                }
                TrafficTileRequest request = new TrafficTileRequest();
                request.setTileId(new TileId(x, y, z));
                request.setContext(ScoutContextHelper.getInstance().getServiceContext("tile"));
                SPIUtil.log("TOYWAIKIKI-1503", "send traffic tile request", null);
                byte[] data = ServiceManager.getInstance().getMapService().trafficTileRequestInPB(request);
                // A null response is not cached, so the next call asks the service again.
                if (data == null) {
                    SPIUtil.log("TOYWAIKIKI-1503", "traffic tile response is null");
                    return null;
                } else {
                    try {
                        // Parsing serves only the log lines; a parse failure still caches and
                        // returns the raw bytes.
                        TrafficProtoc.TrafficResponse trafficResponse = TrafficProtoc.TrafficResponse.parseFrom(data);
                        SPIUtil.log("TOYWAIKIKI-1503", "service status : " + trafficResponse.getStatus().getStatus() + ". " + trafficResponse.getStatus().getMessage());
                        SPIUtil.log("TOYWAIKIKI-1503", "flows : " + trafficResponse.getTrafficFlowCount() + ". incidents : " + trafficResponse.getTrafficIncidentCount());
                    } catch (InvalidProtocolBufferException e) {
                        SPIUtil.log("TOYWAIKIKI-1503", "parse tr error : " + e.getMessage());
                    }
                    MapCacheManager.getInstance().getTrafficTileResourceCache().put(key, new MapCacheManager.CacheData(data, System.currentTimeMillis()));
                    return data;
                }
            }
        } catch (MapServiceException e) {
            // A service failure returns null with no retry, and anything already cached is left as
            // it was.
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "MapTrafficResourceRequestJob failed. parameter: " + getUri(), e);
            return null;
        }
    }

}
