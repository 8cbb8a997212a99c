/*
 * Immutable implementation of HSActiveNavSessionInfo that holds a source, destination, route,
 * request id and route style, and is created through its nested Builder. Setters on the builder
 * can be called in any order. dest and route are rejected when null at set time and checked again
 * in build; src, requestId and routeStyle may stay null. equals, hashCode and toString cover all
 * five fields, and only the nullable fields get null checks.
 */
package com.fenvovel;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteStyle;

import java.util.Objects;

final class AutoValue_HSActiveNavSessionInfo extends HSActiveNavSessionInfo {
    private final Entity src;
    private final Entity dest;
    private final Route route;
    private final String requestId;
    private final RouteStyle routeStyle;

    /**
     * Private, so instances come from Builder.build, which guarantees dest and route are non-null;
     * the values are stored as given.
     */
    private AutoValue_HSActiveNavSessionInfo(Entity src, Entity dest, Route route, String requestId, RouteStyle routeStyle) {
        this.src = src;
        this.dest = dest;
        this.route = route;
        this.requestId = requestId;
        this.routeStyle = routeStyle;
    }

    @Override
    public Entity src() {
        return this.src;
    }

    @Override
    public Entity dest() {
        return this.dest;
    }

    @Override
    public Route route() {
        return this.route;
    }

    @Override
    public String requestId() {
        return this.requestId;
    }

    @Override
    public RouteStyle routeStyle() {
        return this.routeStyle;
    }

    @Override
    public String toString() {
        return "HSActiveNavSessionInfo{src=" + this.src + ", dest=" + this.dest + ", route=" + this.route + ", requestId=" + this.requestId + ", routeStyle=" + this.routeStyle + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof HSActiveNavSessionInfo) {
            HSActiveNavSessionInfo that = (HSActiveNavSessionInfo) o;
            // Accepts any HSActiveNavSessionInfo and reads it through its accessors, so the
            // comparison is not limited to this class. dest and route skip null checks because
            // build never lets them be null.
            return (this.src != null ? this.src.equals(that.src()) : that.src() == null)
                    && this.dest.equals(that.dest())
                    && this.route.equals(that.route())
                    && (this.requestId != null ? this.requestId.equals(that.requestId()) : that.requestId() == null)
                    && (this.routeStyle != null ? this.routeStyle.equals(that.routeStyle()) : that.routeStyle() == null);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Each field is folded in declaration order by multiplying by 1000003 and then XOR-ing the
        // field's hash, with 0 for a null field. For example, with src null the hash is 1000003
        // after the first two steps, and the dest hash is mixed in next.
        int hash = 1;
        hash *= 1000003;
        hash ^= this.src == null ? 0 : this.src.hashCode();
        hash *= 1000003;
        hash ^= this.dest.hashCode();
        hash *= 1000003;
        hash ^= this.route.hashCode();
        hash *= 1000003;
        hash ^= this.requestId == null ? 0 : this.requestId.hashCode();
        hash *= 1000003;
        hash ^= this.routeStyle == null ? 0 : this.routeStyle.hashCode();
        return hash;
    }

    static final class Builder extends HSActiveNavSessionInfo.Builder {
        private Entity src;
        private Entity dest;
        private Route route;
        private String requestId;
        private RouteStyle routeStyle;

        @Override
        public HSActiveNavSessionInfo.Builder src(Entity src) {
            this.src = src;
            return this;
        }

        @Override
        public HSActiveNavSessionInfo.Builder dest(Entity dest) {
            // A null dest fails here with a NullPointerException carrying "Null dest", before
            // build is ever reached.
            this.dest = Objects.requireNonNull(dest, "Null dest");
            return this;
        }

        @Override
        public HSActiveNavSessionInfo.Builder route(Route route) {
            this.route = Objects.requireNonNull(route, "Null route");
            return this;
        }

        @Override
        public HSActiveNavSessionInfo.Builder requestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        @Override
        public HSActiveNavSessionInfo.Builder routeStyle(RouteStyle routeStyle) {
            this.routeStyle = routeStyle;
            return this;
        }

        @Override
        public HSActiveNavSessionInfo build() {
            // Gathers the name of each required property that was never set. If neither dest nor
            // route was given, the message is "Missing required properties: dest route".
            String missing = "";
            if (this.dest == null) {
                missing = missing + " dest";
            }

            if (this.route == null) {
                missing = missing + " route";
            }

            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            } else {
                // The builder keeps its values after this call, so it can build further instances.
                return new AutoValue_HSActiveNavSessionInfo(this.src, this.dest, this.route, this.requestId, this.routeStyle);
            }
        }
    }
}
