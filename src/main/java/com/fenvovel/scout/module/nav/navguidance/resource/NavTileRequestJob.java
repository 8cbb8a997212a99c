/*
 * Fetches vector map tiles in a square around a position, skipping tiles the guidance delegate
 * already holds. The zoom level starts at 17 and drops by one per route deviation. The grid spans
 * offset tiles on each side of the tile containing the point. Each missing tile is requested from
 * the map service with one retry, and fetched tiles collect in getTiles as id and byte pairs.
 */
package com.fenvovel.scout.module.nav.navguidance.resource;

import com.fenvovel.core.log.TnLog;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.ServiceContext;
import com.fenvovel.map.MapServiceException;
import com.fenvovel.map.vo.TileId;
import com.fenvovel.map.vo.VectorMapRequest;
import com.fenvovel.scout.context.ScoutContextHelper;
import com.fenvovel.scout.module.nav.navguidance.NavGuidanceDelegate;
import com.fenvovel.scout.service.ServiceManager;

import java.util.ArrayList;

public class NavTileRequestJob extends AbstractNavResourceJob {
    private double lat;
    private double lon;
    private ArrayList<NavTileObject> tiles;
    private int zoomLevel;
    private int offset;

    private int retryTime;

    public ArrayList<NavTileObject> getTiles() {
        return tiles;
    }

    public NavTileRequestJob(double lat, double lon, int offset, int route_deviateTimes) {
        this.lat = lat;
        this.lon = lon;
        this.offset = offset;
        // E.g. two deviations give zoom 15.
        this.zoomLevel = 17 - route_deviateTimes;
        this.tiles = new ArrayList<NavTileRequestJob.NavTileObject>();
    }

    public String getJobUri() {
        return "NavTileRequestJob:" + lat + "," + lon + "," + offset;
    }

    @Override
    protected void requestDelegate() {
        // A position of exactly 0,0 is treated as no position and fetches nothing.
        if (lat == 0 && lon == 0) {
            return;
        }

        ArrayList<TileId> tileIds = getSurroundingTileIds(lat, lon, offset);
        ArrayList<TileId> tileRequired = tileNotCached(tileIds);
        for (TileId tile : tileRequired) {
            // Reset before each tile so every tile gets its own single retry.
            retryTime = 0;
            requestTile(tile);
        }
    }

    public class NavTileObject {
        public TileId tileId;
        public byte[] tile;
    }

    private void requestTile(TileId tileId) {
        VectorMapRequest vectorMapRequest = new VectorMapRequest();
        vectorMapRequest.setX(tileId.getXIndex());
        vectorMapRequest.setY(tileId.getYIndex());
        vectorMapRequest.setZoomLevel(tileId.getZIndex());
        ServiceContext context = ScoutContextHelper.getInstance().getServiceContext("tile");
        vectorMapRequest.setContext(context);

        try {
            byte[] result = ServiceManager.getInstance().getMapService().vectorTileInPB(vectorMapRequest, false);
            NavTileObject object = new NavTileObject();
            object.tileId = tileId;
            object.tile = result;
            // Only successful fetches are added; a tile that fails twice is left out.
            tiles.add(object);
        } catch (MapServiceException e) {
            TnLog.log(LogEnum.LogPriority.warn, this.getClass(), "NavTileRequestJob failed. " + getJobUri(), e);
            if (retryTime < 1) {
                retryTime++;
                requestTile(tileId);
            }
        }
    }

    private ArrayList<TileId> tileNotCached(ArrayList<TileId> tiles) {
        ArrayList<TileId> tileSet = new ArrayList<TileId>();
        for (TileId tile : tiles) {
            if (!NavGuidanceDelegate.getInstance().isTileExisted(tile)) {
                tileSet.add(tile);
            }
        }
        return tileSet;
    }

    private ArrayList<TileId> getSurroundingTileIds(double lat, double lon, int offset) {
        ArrayList<TileId> tileIds = new ArrayList<TileId>();
        // Web Mercator projection: x and y are fractions of the map width and height, in 0 to 1,
        // with y growing southward.
        double rawTmp = Math.log(Math.tan((lat + 90.0) * Math.PI / 360.0));
        double y = 0.5 - rawTmp / 2.0 / Math.PI;
        double x = (lon + 180.0) / 360.0;
        // Tiles per side at this zoom, e.g. 131072 at zoom 17. A tile index is the fraction times
        // this value, truncated.
        int modeZoomLevel = (1 << zoomLevel);
        int originXIndex = (int) (x * modeZoomLevel);
        int originYIndex = (int) (y * modeZoomLevel);
        // Covers a square of 2*offset+1 tiles per side, e.g. up to 9 tiles for offset 1.
        for (int xIndex = originXIndex - offset; xIndex <= originXIndex + offset; xIndex++) {
            for (int yIndex = originYIndex - offset; yIndex <= originYIndex + offset; yIndex++) {

                // Rows and columns at index zero or below are skipped, so fewer tiles are produced
                // near those map edges.
                if (yIndex <= 0 || xIndex <= 0) continue;

                TileId tile = new TileId();
                tile.setXIndex(xIndex);
                tile.setYIndex(yIndex);
                tile.setZIndex(zoomLevel);
                tileIds.add(tile);
            }
        }
        return tileIds;
    }
}
