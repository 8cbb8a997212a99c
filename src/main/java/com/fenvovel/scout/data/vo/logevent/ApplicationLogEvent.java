/*
 * Carries a named application log event with its service context and JSON attributes. A nested
 * Builder collects the three values through chained setters, and build() hands them to a new
 * event.
 */
package com.fenvovel.scout.data.vo.logevent;

import com.fenvovel.foundation.vo.ServiceContext;

import org.json.JSONObject;

public class ApplicationLogEvent {
    private ServiceContext serviceContext;
    private String name;
    private JSONObject eventAttributes;

    /**
     * The constructor is private, so events are made only through Builder.build(). Fields the
     * builder never set arrive here as null.
     */
    private ApplicationLogEvent(Builder builder) {
        this.serviceContext = builder.serviceContext;
        this.name = builder.name;
        this.eventAttributes = builder.eventAttributes;
    }

    public static class Builder {

        private ServiceContext serviceContext;
        private String name;
        private JSONObject eventAttributes;

        public Builder serviceContext(ServiceContext serviceContext) {
            this.serviceContext = serviceContext;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder eventAttributes(JSONObject eventAttributes) {
            this.eventAttributes = eventAttributes;
            return this;
        }

        public ApplicationLogEvent build() {
            return new ApplicationLogEvent(this);
        }
    }
}
