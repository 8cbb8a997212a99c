package com.fenvovel.scout.module.spi;

/**
 * callback for entity transfer requests
 */

public interface SPIConnectivityListener
{
    /**
     * Called with the category name when an entity transfer is requested.
     */
    public void onEntityTransfer(String categoryName);   
}
