/*
 * Keeps one shared record of tile usage: a started flag, a set of long keys and byte totals for
 * map and traffic tiles, which stop clears through reset and the getters report in megabytes.
 */
package com.fenvovel.scout.module.map.resource;

import java.util.HashSet;
import java.util.Set;

/**
 *  monitor the resource usage of map and traffic tiles
 */
public class TileResourceUsageMonitor {    
    
    boolean isStarted;
    Set<Long> mapTileSet = new HashSet<>();
    long bytesForMapTiles;
    long bytesForTrafficTiles;
    /**
     * Built on the first getInstance call; class initialization runs this only once.
     */
    private static class InstanceHolder {
        public static final TileResourceUsageMonitor instance = new TileResourceUsageMonitor();
    }
    
    private TileResourceUsageMonitor() {
    }
    
    public static TileResourceUsageMonitor getInstance() {
        return InstanceHolder.instance;
    }
        
    public void start() {
        isStarted = true;
    }
    
    public void stop() {
        isStarted = false;
        reset();
    }
    
    public double getTrafficTileUsageInMegaBytes() {
        return toMegaBytes(bytesForTrafficTiles);
    }
    
    public double getMapTileUsageInMegaBytes() {
        return toMegaBytes(bytesForMapTiles);
    }
    
    public void reset() {
        mapTileSet.clear();
        bytesForMapTiles = 0;
        bytesForTrafficTiles = 0;
    }
    
    private double toMegaBytes(long bytes) {
        // Float division: 3145728 bytes gives 3072 then 3.0, widened to double.
        return bytes / 1024f /1024;
    }

}
