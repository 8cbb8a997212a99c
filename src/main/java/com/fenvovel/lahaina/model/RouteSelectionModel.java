/*
 * Carries a set of routes toward one entity into route selection, together with the request id and
 * whether the cross-border prompt was already shown; only the facets remain unset in the public
 * fields after construction.
 */
package com.fenvovel.lahaina.model;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.lahaina.AddressValidator;
import com.fenvovel.map.vo.Route;

import java.util.List;

public class RouteSelectionModel
{

    public final List<Route> routes;

    public final Entity entity;

    public final String requestId;

    public final boolean bCrossborderPromptShown;

    private List<Facet> facets;

    /**
     * Facets stay null with this constructor; the six-argument one chains here and then sets them.
     */
    public RouteSelectionModel(List<Route> routes, Entity entity, String requestId, AddressValidator validator,
                               boolean bPromptShown)
    {
        this.routes = routes;
        this.entity = entity;
        this.requestId = requestId;
        this.bCrossborderPromptShown = bPromptShown;
    }

    public RouteSelectionModel(List<Route> routes, Entity entity, String requestId, AddressValidator validator,
                               boolean bPromptShown, List<Facet> facets)
    {
        this(routes, entity, requestId, validator, bPromptShown);
        this.facets = facets;
    }

    public List<Facet> getFacets()
    {
        return facets;
    }

}
