package com.fenvovel.entity;

import com.fenvovel.entity.vo.EntityDetailRequest;
import com.fenvovel.entity.vo.EntityDetailResponse;
import com.fenvovel.entity.vo.EntityFacetRequest;
import com.fenvovel.entity.vo.EntityFacetResponse;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.EntitySuggestionsRequest;
import com.fenvovel.entity.vo.EntitySuggestionsResponse;

/**
 * <code>EntityService</code> is the top interface for Entity Service protocol, contains
 * all the entity functions such as search, suggest etc.
 */
public interface EntityService
{
	/**
	 * Launches a search to find recommended entities matching the query and optional
	 * location filter. You can use this API to perform the search based on entity basics like
	 * category, address, or business name.
	 * 
	 * @param request  the <code>EntitySearchRequest</code> contains entity search 
	 * 	parameters from client.
	 * @return <code>EntitySearchResponse</code> for this search request.
	 * @throws EntityServiceException when service error occurs, or there is something wrong at client's end.
	 */
	EntitySearchResponse search(EntitySearchRequest request) throws EntityServiceException;
	
	/**
	 * Launches a search to find the details of the matched entity explicitly.
	 * 
	 * @param request  the <code>EntityDetailRequest</code> contains entity detail
	 * 	parameters from client.
	 * @return <code>EntityDetailResponse</code> for this detail request.
	 * @throws EntityServiceException when service error occurs, or there is something wrong at client's end.
	 */
	EntityDetailResponse detail(EntityDetailRequest request) throws EntityServiceException;
	
	/**
	 * Launches a search to find all the suggested query when user types in the partial query. And when 
	 * user touches one of the resulted query, a subsequent search API
	 * should be called to perform the search.
	 * 
	 * @param request the <code>EntitySuggestionsRequest</code> for specify the parameters
	 * 	which used for suggestion request.
	 * @return <code>EntitySuggestionsResponse</code> for this suggestion request.
	 * @throws EntityServiceException when service error occurs, or there is something wrong at client's end.
	 */
	EntitySuggestionsResponse suggestion(EntitySuggestionsRequest request) throws EntityServiceException;
	
	/**
	 * Launches a search to find all categories for the matched entities. And when
	 * user touches one of the category, a subsequent search API should be called to
	 * perform the search in the specified category.
	 * 
	 * @param request the <code>EntityFacetRequest</code> contains entity facet
	 * 	parameters from client.
	 * @return <code>EntityFacetResponse</code> for this facet request.
	 * @throws EntityServiceException when service error occurs, or there is something wrong at client's end.
	 */
	EntityFacetResponse facet(EntityFacetRequest request) throws EntityServiceException;
}
