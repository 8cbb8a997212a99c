/*
 * Routes each entity request to either the cloud or the embedded singleton. Search and suggestion
 * go to embedded only when the embedded service is marked available and the request is offline or
 * a per-operation preference flag is true. Detail and facet always go to the cloud.
 */
package com.fenvovel.entity;

import com.fenvovel.entity.vo.EntityDetailRequest;
import com.fenvovel.entity.vo.EntityDetailResponse;
import com.fenvovel.entity.vo.EntityFacetRequest;
import com.fenvovel.entity.vo.EntityFacetResponse;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.EntitySuggestionsRequest;
import com.fenvovel.entity.vo.EntitySuggestionsResponse;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.InternetConnectionType;

/**
 * <code>HybridEntityService</code> is a hybrid entity service, which will decided working on 
 * cloud or embedded based on the environment.
 * 
 */
final class HybridEntityService extends AbstractEntityService
{
    private static final HybridEntityService instance = new HybridEntityService();

    private HybridEntityService()
    {
        super();
    }

    public static HybridEntityService getInstance()
    {
        return instance;
    }

    @Override
    public EntitySearchResponse search(EntitySearchRequest request)
            throws EntityServiceException
    {
        boolean isEmbedded;
        // Boolean.valueOf is true only for "true" in any letter case, so a missing key or any
        // other text selects cloud. For example, available=true with an online request and
        // preferSearch unset gives cloud, while the same request offline gives embedded.
        isEmbedded = Boolean.valueOf(getConfig().getProperty("service.entity.embedded.available", Boolean.FALSE.toString()))
        									&& ((request.getContext().getNetworkContext().getConnectionType() == InternetConnectionType.Offline) || Boolean.valueOf(getConfig().getProperty("service.map.embedded.preferSearch", Boolean.FALSE.toString())));
        log(getClass(), LogEnum.LogPriority.debug, "search: isEmbedded - " + isEmbedded);

        return (isEmbedded ? EmbeddedEntityService.getInstance()
                : CloudEntityService.getInstance()).search(request);
    }

    @Override
    public EntityDetailResponse detail(EntityDetailRequest request)
            throws EntityServiceException
    {
        // Detail always uses the cloud service, even when the request is offline.
        return CloudEntityService.getInstance().detail(request);
    }

    @Override
    public EntitySuggestionsResponse suggestion(EntitySuggestionsRequest request)
            throws EntityServiceException
    {
        boolean isEmbedded;
        // Same rule as search, except that the preference key is preferSuggestion.
        isEmbedded = Boolean.valueOf(getConfig().getProperty("service.entity.embedded.available", Boolean.FALSE.toString()))
        		&& ((request.getContext().getNetworkContext().getConnectionType() == InternetConnectionType.Offline) || Boolean.valueOf(getConfig().getProperty("service.map.embedded.preferSuggestion", Boolean.FALSE.toString())));
        log(getClass(), LogEnum.LogPriority.debug, "suggestion: isEmbedded - " + isEmbedded);
        
        return (isEmbedded ? EmbeddedEntityService.getInstance()
                : CloudEntityService.getInstance()).suggestion(request);
    }

    @Override
    public EntityFacetResponse facet(EntityFacetRequest request)
            throws EntityServiceException
    {
        return CloudEntityService.getInstance().facet(request);
    }
}
