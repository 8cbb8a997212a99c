/*
 * Carries a service call's outcome: a user message, a prepare flag starting true, and a service
 * type set with its status. The sign-in flow fills the message and shows it as a toast when it is
 * non-null.
 */
package com.fenvovel.scout.module;

import com.fenvovel.foundation.vo.ServiceStatus;

/**
 * Response status.
 */
public class ResponseStatus {
    public enum ServiceType {ads, user, entity, speech, map}

    ServiceType serviceType;
    /**
     * Read directly by checkNeedShowFTUEFlow, which needs it set first.
     */
    ServiceStatus serviceStatus;

    private String message;

    private boolean isPrepareOk = true;

    public boolean isPrepareOk() {
        return isPrepareOk;
    }

    public void setPrepareOk(boolean isPrepareOk) {
        this.isPrepareOk = isPrepareOk;
    }

    public void setServiceStatus(ServiceType serviceType, ServiceStatus serviceStatus) {
        this.serviceType = serviceType;
        this.serviceStatus = serviceStatus;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public ServiceStatus getServiceStatus() {
        return serviceStatus;
    }
}
