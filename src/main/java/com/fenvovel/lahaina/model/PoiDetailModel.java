/*
 * Holds what a point-of-interest detail page shows: the entity, its distance, an optional name,
 * validator and facets, and the routes computed for it. Every constructor funnels into the
 * four-argument one, which sets the intent to DETAIL; the facet constructors then overwrite the
 * intent or the facets. The cross-border flag changes only when checkCrossborder runs over the
 * routes already stored with setmRoutes.
 */
package com.fenvovel.lahaina.model;

import com.fenvovel.entity.vo.Entity;
import com.fenvovel.foundation.vo.Facet;
import com.fenvovel.lahaina.AddressValidator;
import com.fenvovel.lahaina.CrossBorderUtils;
import com.fenvovel.map.vo.Route;

import java.util.List;

public class PoiDetailModel
{

    public final String name;

    public final int distance;

    public final AddressValidator validator;

    private Entity entity;

    private List<Facet> facets;

    private List<Route> mRoutes;

    private String requestId;

    private boolean bCrossborderRoute;

    private boolean bPromptCrossborderShown;

    private DetailModel.Intent detailModel;

    /**
     * Leaves name and validator null; both are final and are assigned only through the chained
     * four-argument constructor.
     */
    public PoiDetailModel(int distance, Entity entity)
    {
        this(distance, null, entity, null);
    }

    public PoiDetailModel(int distance, String name, Entity entity, AddressValidator validator)
    {
        this.distance = distance;
        setEntity(entity);
        this.name = name;
        this.detailModel = DetailModel.Intent.DETAIL;
        this.validator = validator;
    }

    /**
     * Runs the two-argument constructor first, so the DETAIL intent set there is replaced by the
     * given one.
     */
    public PoiDetailModel(int distance, Entity entity, DetailModel.Intent detailModel, List<Facet> facets)
    {
        this(distance, entity);
        this.detailModel = detailModel;
        setFacets(facets);
    }

    public PoiDetailModel(int distance, Entity entity, List<Facet> facets)
    {
        this(distance, entity);
        setFacets(facets);
    }

    /**
     * Reads only the first route, so setmRoutes must have stored a non-empty list first; the
     * result stays in the flag until this runs again.
     */
    public void checkCrossborder()
    {
        bCrossborderRoute = CrossBorderUtils.isRouteCrossBorder(mRoutes.get(0));
    }

    public Entity getEntity()
    {
        return entity;
    }

    public void setEntity(Entity entity)
    {
        this.entity = entity;
    }

    public List<Facet> getFacets()
    {
        return facets;
    }

    public void setFacets(List<Facet> facets)
    {
        this.facets = facets;
    }

    public List<Route> getmRoutes()
    {
        return mRoutes;
    }

    public void setmRoutes(List<Route> mRoutes)
    {
        this.mRoutes = mRoutes;
    }

    public String getRequestId()
    {
        return requestId;
    }

    public void setRequestId(String requestId)
    {
        this.requestId = requestId;
    }

    public boolean isbCrossborderRoute()
    {
        return bCrossborderRoute;
    }

    public boolean isbPromptCrossborderShown()
    {
        return bPromptCrossborderShown;
    }

    public void setbPromptCrossborderShown(boolean bPromptShown)
    {
        this.bPromptCrossborderShown = bPromptShown;
    }

    public DetailModel.Intent getDetailModel()
    {
        return detailModel;
    }

}
