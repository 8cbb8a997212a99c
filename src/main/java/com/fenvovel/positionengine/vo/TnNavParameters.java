/*
 * Holds the map matching settings: the constructor sets all seven fields and no setters follow, so
 * values stay fixed after construction. navParameterToJson reads them through the getters to build
 * the engine's JSON configuration.
 */
package com.fenvovel.positionengine.vo;

/**
 * 此类用作于地图匹配时候的参数，通过构造函数设置，只提供getter。
 */
public class TnNavParameters {

    private int m_nInterval;
    private boolean m_devLogOn;
    private boolean m_bNavLogOn;
    private String m_sLogPath;
    private int m_ReTileSideLen;
    private boolean m_GpsFilter;
    private boolean m_ErrorSizeValid;

    /**
     * 构造函数。
     */
    public TnNavParameters(final int interval,
            final int ReTileSideLen,
            final boolean devLogOn,
            final boolean bNavLogOn,
            final String sLogPath,
            final boolean gpsfilter,
            final boolean errorSizeValid) {

        // The parameter order differs from the field order: the tile side length comes second,
        // before the two log flags, so callers must pass arguments in the declared order.
        m_nInterval = interval;
        m_devLogOn = devLogOn;
        m_bNavLogOn = bNavLogOn;
        m_sLogPath = sLogPath;
        m_ReTileSideLen = ReTileSideLen;
        m_GpsFilter = gpsfilter;
        m_ErrorSizeValid = errorSizeValid;
    }

    public int getM_nInterval() {
        return m_nInterval;
    }

    public boolean isM_devLogOn() {
        return m_devLogOn;
    }

    public boolean isM_bNavLogOn() {
        return m_bNavLogOn;
    }

    public String getM_sLogPath() {
        return m_sLogPath;
    }

    public int getM_ReTileSideLen() {
        return m_ReTileSideLen;
    }

    public boolean isM_GpsFilter() {
        return m_GpsFilter;
    }

    public boolean isM_ErrorSizeValid() {
        return m_ErrorSizeValid;
    }

}
