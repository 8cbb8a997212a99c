/*
 * Receives each decoded map-matching indicator and the tile requests derived from it.
 */
package com.fenvovel.positionengine.api;

public interface NavEngineDelegate
{
    void mapMatchUpdate(MapMatchingIndicator indicator);
    
    void needMoreTiles();
    
    void resetTileRequestOffset();
}
