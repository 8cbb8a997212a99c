/*
 * Records one user interaction with an entity and turns it into a JSON object through
 * toJsonPacket. The Builder supplies the entity, event type, source and service context. Entity
 * position and search request id can be set afterwards through setters. facetType and userClicked
 * keep their defaults, and pageNumber is fixed at 1. writeToParcel throws, so the event can be
 * sent only as JSON, not through a Parcel.
 */
package com.fenvovel.scout.data.vo.logevent;

import android.os.Parcel;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.JsonPacket;
import com.fenvovel.foundation.vo.ServiceContext;

import org.json.JSONException;
import org.json.JSONObject;

public class EntityLogEvent implements JsonPacket {
    private ServiceContext serviceContext;
    private String eventSource = "";
    private Entity entity;
    private EntityLogEventType entityEventType;
    private String facetType = "";
    private int entityPosition;
    private String searchRequestId = "";
    private boolean userClicked;
    private int pageNumber;

    /**
     * The builder's eventSource overwrites the "" default, so a source never set on the builder
     * becomes null here rather than "".
     */
    private EntityLogEvent(Builder builder) {
        this.entity = builder.entity;
        this.entityEventType = builder.entityEventType;
        this.eventSource = builder.eventSource;
        this.serviceContext = builder.serviceContext;
        // Nothing shown changes pageNumber after this, so every packet reports page 1.
        this.pageNumber = 1;
    }

    /**
     * entityPosition is 0 until this is called, and that 0 is what the packet then carries.
     */
    public void setEntityPosition(int pos) {
        entityPosition = pos;
    }

    public void setSearchRequestId(String id) {
        searchRequestId = id;
    }

    public static class Builder {

        private ServiceContext serviceContext;
        private String eventSource;
        private Entity entity;
        private EntityLogEventType entityEventType;

        public Builder entity(Entity entity) {
            this.entity = entity;
            return this;
        }

        public Builder eventType(EntityLogEventType eventType) {
            this.entityEventType = eventType;
            return this;
        }

        public Builder serviceContext(ServiceContext context) {
            this.serviceContext = context;
            return this;
        }

        public Builder eventSource(String eventSource) {
            this.eventSource = eventSource;
            return this;
        }

        public EntityLogEvent build() {
            return new EntityLogEvent(this);
        }
    }

    /**
     * serviceContext, entity and entityEventType are dereferenced, so a null in any of them throws
     * NullPointerException before a packet is returned.
     */
    @Override
    public JSONObject toJsonPacket() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("serviceContext", serviceContext.toJsonPacket());
        json.put("eventSource", eventSource);
        json.put("entity", entity.toJsonPacket());
        // name() writes the constant's identifier, not its wire string. For example, Call is
        // written as "Call", while toString would give "EntityPhoneCall".
        json.put("entityEventType", entityEventType.name());
        json.put("facetType", facetType);
        json.put("entityPosition", entityPosition);
        json.put("searchRequestId", searchRequestId);
        json.put("userClicked", userClicked);
        json.put("pageNumber", pageNumber);//currently only one page

        return json;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Any attempt to write this event into a Parcel throws UnsupportedOperationException.
     */
    public void writeToParcel(Parcel out, int i) {
        throw new UnsupportedOperationException();
    }
}
