package com.fenvovel.scout.module.spi;

/**
 * Define the callback interface for spi navigation.
 * 
 */
public interface SPINavStatusListener {

    /**
     * when navigation status update, notify spi.
     * 
     * @param json_status
     *            json string for a navigation status packet
     */
    void onUpdateNavigationStatus(String json_status);

    /**
     * when traffic update, notify spi.
     * 
     * @param json_traffic
     *            json string for a traffic packet
     */
    void onUpdateTraffic(String json_traffic);

    /**
     * when some path has route detail, notify spi.
     * 
     * @param json_route
     *            json string for all the detail of the route for all the paths.
     */
    void onUpdateRouteDetail(String json_route);

    /**
     * when some new audio data is going to play, notify spi.
     * 
     * @param json_audio
     *            json string for the audio guidance packet
     */
    void onUpdateAudioGuidance(String json_audio);

    /**
     * Reset the audio guidance to the old one.
     */
    void onResetAudioGuidance();

    /**
     * when some new route is found, notify spi.
     * 
     * @param json_alternative_route
     *            json string for the an alternative route compared
     */
    void onUpdateAlternativeRoute(String json_alternative_route);
}
