/*
 * Holds the log data for one service call: context, functional domain, JSON attributes, source,
 * status code, metadata and duration. Every value passes through the nested Builder's chained
 * setters. build() copies them into a new event via a private constructor.
 */
package com.fenvovel.scout.data.vo.logevent;

import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.ServiceContext;

import org.json.JSONObject;

public class ServiceLogEvent {
    private ServiceContext serviceContext;
    private LogEnum.FunctionalDomain domain;
    private JSONObject serviceAttributes;
    private String eventSource;
    private int statusCode;
    private String metaData;
    private long duration;

    /**
     * The copy is field by field. The attributes JSONObject is the same instance the builder held,
     * so later changes to that object also show in this event.
     */
    private ServiceLogEvent(Builder builder) {
        this.serviceContext = builder.serviceContext;
        this.domain = builder.domain;
        this.serviceAttributes = builder.serviceAttributes;
        this.eventSource = builder.eventSource;
        this.statusCode = builder.statusCode;
        this.metaData = builder.metaData;
        this.duration = builder.duration;
    }

    /**
     * Any setter left uncalled leaves its field null, or 0 for statusCode and duration. build()
     * performs no checks, so an event can be built with nothing set.
     */
    public static class Builder {

        private ServiceContext serviceContext;
        private LogEnum.FunctionalDomain domain;
        private JSONObject serviceAttributes;
        private String eventSource;
        private int statusCode;
        private String metaData;
        private long duration;

        public Builder serviceContext(ServiceContext context) {
            this.serviceContext = context;
            return this;
        }

        public Builder domain(LogEnum.FunctionalDomain domain) {
            this.domain = domain;
            return this;
        }

        public Builder serviceAttributes(JSONObject serviceAttributes) {
            this.serviceAttributes = serviceAttributes;
            return this;
        }

        public Builder eventSource(String eventSource) {
            this.eventSource = eventSource;
            return this;
        }

        /**
         * A status code never set stays 0, which the event cannot tell apart from an explicit 0.
         */
        public Builder statusCode(int statusCode) {
            this.statusCode = statusCode;
            return this;
        }

        public Builder metaData(String metaData) {
            this.metaData = metaData;
            return this;
        }

        /**
         * The duration is stored as given, and this class fixes no unit for it.
         */
        public Builder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public ServiceLogEvent build() {
            return new ServiceLogEvent(this);
        }
    }
}
