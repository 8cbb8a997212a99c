/*
 * Abstract value type for an active navigation session: source and destination entities, route,
 * request id and route style. builder() returns the concrete
 * AutoValue_HSActiveNavSessionInfo.Builder, which enforces that dest and route are set.
 */
package com.fenvovel;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.map.vo.Route;
import com.fenvovel.map.vo.RouteStyle;

public abstract class HSActiveNavSessionInfo {
    public abstract Entity src();

    public abstract Entity dest();

    public abstract Route route();

    public abstract String requestId();

    public abstract RouteStyle routeStyle();

    /**
     * Package-private, so subclasses can only be declared in this package.
     */
    HSActiveNavSessionInfo() {
    }

    public static HSActiveNavSessionInfo.Builder builder() {
        return new AutoValue_HSActiveNavSessionInfo.Builder();
    }

    public abstract static class Builder {
        public Builder() {
        }

        public abstract HSActiveNavSessionInfo.Builder src(Entity src);

        public abstract HSActiveNavSessionInfo.Builder dest(Entity dest);

        public abstract HSActiveNavSessionInfo.Builder route(Route route);

        public abstract HSActiveNavSessionInfo.Builder requestId(String requestId);

        public abstract HSActiveNavSessionInfo.Builder routeStyle(RouteStyle routeStyle);

        public abstract HSActiveNavSessionInfo build();
    }
}
