/*
 * Shared values for the head unit integration: HTTP-style status codes that handlers turn into
 * response status objects, plus enums for connection state, production code, car brand and the
 * source of a brand value.
 */
package com.fenvovel.scout.module.spi;

public class SPIDefinitions {

    static Integer TnSPICommonStatus_OK = 200;

    static Integer TnSPICommonStatus_NoContent = 204;

    static Integer TnSPICommonStatus_BadRequest = 400;

    static Integer TnSPICommonStatus_NotFound = 404;

    static Integer TnSPICommonStatus_InternalServerError = 500;

    static Integer TnSPICommonStatus_ServiceUnavailable = 503;

    static Integer TnSPICommonStatus_GatewayTimeout = 504;

    /**
     * Only ApplicationConnected counts as connected for SPIHUStatusManager.isHUAppConnected.
     */
    public enum HUConnectionStatus {
        NotConnected,
        AccessoryConnected,
        ApplicationConnected
    }

    public enum ProductionCode {
        Lahaina,
        Waikiki
    }

    public enum CarBrand {
        Lexus,
        Toyota,
        None
    }

    /**
     * FROM_USER is ignored by SPIHUStatusManager.setCarBrand while a Bluetooth or USB link to the
     * head unit is up.
     */
    public enum CarBrandSource {
        FROM_USER,
        VIA_BT,
        VIA_USB
    }

}
