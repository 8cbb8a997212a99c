/*
 * Pairs an entity with an optional list of facets. The one-argument constructor leaves facets
 * null, and toString then prints "null" after the entity. The getters return the stored
 * references.
 */
package com.fenvovel;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.Facet;

import java.util.List;

public class HSPOIDetailsInfo {
    private Entity entity;
    private List<Facet> facets;

    public HSPOIDetailsInfo(Entity entity, List<Facet> facets) {
        this.entity = entity;
        this.facets = facets;
    }

    public HSPOIDetailsInfo(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public List<Facet> getFacets() {
        return facets;
    }

    @Override
    public String toString() {
        return entity.toString() + " " + facets;
    }
}
