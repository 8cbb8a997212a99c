/*
 * Runs entity search and suggestion requests against a native engine reached through
 * EmbeddedEntityJNI, and answers detail requests locally by decoding address entity ids. Search
 * and suggestion each call init first, build a protobuf request whose context comes from
 * builderContext and whose sources come from configuration, and pass the serialized bytes to the
 * native call. The reply bytes are parsed back and converted into value objects, and a null reply
 * becomes an UnknownError status. Any Throwable is wrapped in EntityServiceException, and elapsed
 * time is logged afterwards. All callers share one eagerly created instance, so the initialized
 * flag is shared state.
 */
package com.fenvovel.entity;

import com.fenvovel.app.android.jni.EmbeddedEntityJNI;
import com.fenvovel.entity.address.AddressEntityId;
import com.fenvovel.entity.address.AddressEntityIdCoderFacade;
import com.fenvovel.entity.proto.EntityType;
import com.fenvovel.entity.proto.QuerySuggestion;
import com.fenvovel.entity.proto.SearchResult;
import com.fenvovel.entity.proto.SuggestionsType;
import com.fenvovel.entity.vo.Entity;
import com.fenvovel.entity.vo.EntityDetail;
import com.fenvovel.entity.vo.EntityDetailRequest;
import com.fenvovel.entity.vo.EntityDetailResponse;
import com.fenvovel.entity.vo.EntityFacetRequest;
import com.fenvovel.entity.vo.EntityFacetResponse;
import com.fenvovel.entity.vo.EntitySearchRequest;
import com.fenvovel.entity.vo.EntitySearchResponse;
import com.fenvovel.entity.vo.EntitySearchSubStatus;
import com.fenvovel.entity.vo.EntityServiceStatus;
import com.fenvovel.entity.vo.EntitySuggestionsRequest;
import com.fenvovel.entity.vo.EntitySuggestionsResponse;
import com.fenvovel.entity.vo.QueryResolution;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.BaseServiceRequest;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceStatus;
import com.fenvovel.proto.services.ApplicationContext;
import com.fenvovel.proto.services.Context;
import com.fenvovel.proto.services.InternetConnectionType;
import com.fenvovel.proto.services.NetworkContext;
import com.fenvovel.proto.services.TransactionContext;
import com.fenvovel.proto.services.UserContext;

/**
 * <code>EmbeddedEntityService</code> an embedded entity service.
 * 
 */
final class EmbeddedEntityService extends AbstractEntityService
{
	private static final EmbeddedEntityService instance = new EmbeddedEntityService();
	/**
	 * Set only by init, from the result of the native Initialize call; while it stays false, every
	 * search or suggestion call tries initialization again.
	 */
	private boolean isInitialized;
	
	private EmbeddedEntityService()
	{
		super();
	}
	
	public static EmbeddedEntityService getInstance()
	{
		return instance;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.fenvovel.entity.AbstractEntityService#search(com.fenvovel.entity.vo.EntitySearchRequest)
	 */
	@Override
	public EntitySearchResponse search(EntitySearchRequest request)
		throws EntityServiceException
	{
		// Captured before the try so the finally block can log elapsed milliseconds on both
		// success and failure.
		long start = System.currentTimeMillis();
		try
		{
			// The native engine must be initialized with its config and data paths before any
			// Search call.
			init();
			com.fenvovel.entity.proto.EntitySearchRequest.Builder builder = com.fenvovel.entity.proto.EntitySearchRequest.newBuilder();
			builder.setContext(builderContext(request));
			builder.setQuery(request.getQuery());
			// An empty or null rank is left unset in the proto rather than sent as an empty
			// string.
			if(request.getRankBy() != null
				&& request.getRankBy().length() > 0)
			{
				builder.setRankBy(request.getRankBy());
			}
			
			if(!request.getCategories().isEmpty())
			{
				for(String cat : request.getCategories())
					builder.addCategory(cat);
			}
			// The location travels as a single "lat,lon" string, e.g. lat 37.5 and lon -122.1 give
			// "37.5,-122.1".
			if(request.getCurrentLocation() != null)
				builder.setCurrentLocation(request.getCurrentLocation().getLat() + ","
						+ request.getCurrentLocation().getLon());
			
			// Each route point is copied in order into a proto LatLon.
			if(request.getRoutePoints() != null
				&& !request.getRoutePoints().isEmpty())
			{
				for(LatLon latLon : request.getRoutePoints())
				{
					com.fenvovel.proto.common.LatLon.Builder builder2 = com.fenvovel.proto.common.LatLon.newBuilder();
					builder2.setLat(latLon.getLat());
					builder2.setLon(latLon.getLon());
					builder.addRoutePoint(builder2.build());
				}
			}
			
			// Offset is passed through unchanged, while a limit of zero or below falls back to 10,
			// e.g. -5 gives 10 and 25 stays 25.
			builder.setOffset(request.getOffset());
			
			// default limit is 10
			builder.setLimit(request.getLimit() > 0 ? request.getLimit() : 10);
			// Kept in a local because it is also handed to the response conversion, where it is
			// stamped into every result's encoded entity id; a missing key yields an empty string.
			String geoSource = getConfig().getProperty("service.entity.geo.source", "");
			builder.setGeoSource(geoSource);
			builder.setEntitySource(getConfig().getProperty("service.entity.entity.source", ""));
			
			byte[] response = EmbeddedEntityJNI.Search(builder.build()
					.toByteArray());
			EntitySearchResponse searchResponse = new EntitySearchResponse();
			ServiceStatus status = new ServiceStatus();
			// A null reply yields an empty response with UnknownError and skips parsing.
			if (response == null)
			{
				status.setStatusCode(EntityServiceStatus.UnknownError.value());
			} else
			{
				com.fenvovel.entity.proto.EntitySearchResponse pSearchResponse = com.fenvovel.entity.proto.EntitySearchResponse
						.parseFrom(response);
				convertToEntitySearchResponseVO(searchResponse,
						pSearchResponse, geoSource);
				status.setStatusCode(convertToServiceStatusVO(pSearchResponse
						.getStatus()));
			}
			searchResponse.setStatus(status);
			return searchResponse;
		} catch (Throwable e)
		{
			// Catches Throwable, so parse failures, NullPointerExceptions from missing request
			// contexts and native errors all surface as EntityServiceException.
			throw new EntityServiceException(e);
		} finally
		{
			log(getClass(), LogEnum.LogPriority.debug,
					"finish search request to embedded, and cost time is "
							+ (System.currentTimeMillis() - start));
		}
	}//end search
	
	/*
	 * (non-Javadoc)
	 * @see com.fenvovel.entity.AbstractEntityService#detail(com.fenvovel.entity.vo.EntityDetailRequest)
	 */
	@Override
	public EntityDetailResponse detail(EntityDetailRequest request)
		throws EntityServiceException
	{
		// Unlike search, this path never calls init or the native engine; each id is decoded
		// locally, and null is returned when the list is null or empty.
		if(request.getEntityIds() != null
			&& !request.getEntityIds().isEmpty())
		{
			EntityDetailResponse response = new EntityDetailResponse();
			for(String entityId : request.getEntityIds())
			{
				// Ids that fail to decode are skipped, so the response can hold fewer details than
				// ids requested.
				Entity entity = entityById(entityId);
				if(entity != null)
				{
					EntityDetail detail = new EntityDetail();
					detail.setEntity(entity);
					response.getEntityDetails().add(detail);
				}
			}
			
			ServiceStatus status = new ServiceStatus();
			// The status is set to OK only when at least one id decoded; otherwise its code stays
			// at the ServiceStatus default.
			if(response.getEntityDetails() != null
				&& !response.getEntityDetails().isEmpty())
				status.setStatusCode(EntityServiceStatus.OK.value());
			
			response.setStatus(status);
			
			return response;
		}
		
		return null;
	}
	
	/**
	 * Rebuilds an entity from the address and coordinates packed into the id by the coder facade,
	 * keeping the id as given; returns null when decoding fails.
	 */
	private Entity entityById(String entityId)
	{
		Entity result = null;
		AddressEntityId addressEntityId = AddressEntityIdCoderFacade.getInstance().decode(entityId);
		if(addressEntityId != null)
		{
			result = new Entity();
			result.setAddress(addressEntityId.getAddress());
			result.setRooftopGeocode(addressEntityId.getLatLon());
			result.setEntityId(entityId);
		}
		
		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.fenvovel.entity.AbstractEntityService#suggestion(com.fenvovel.entity.vo.EntitySuggestionsRequest)
	 */
	@Override
	public EntitySuggestionsResponse suggestion(EntitySuggestionsRequest request)
		throws EntityServiceException
	{
		long start = System.currentTimeMillis();
		try
		{
			init();
			com.fenvovel.entity.proto.EntitySuggestionsRequest.Builder builder = com.fenvovel.entity.proto.EntitySuggestionsRequest.newBuilder();
			builder.setContext(builderContext(request));
			builder.setKeyword(request.getKeyword());
			
			// The request's suggestion type is mapped to the proto enum by numeric value, so the
			// two enums must share numbers.
			builder.setType(SuggestionsType.valueOf(request.getSuggestionType().value()));
			if(request.getCurrentLocation() != null)
				builder.setCurrentLocation(request.getCurrentLocation().getLat() + ","
						+ request.getCurrentLocation().getLon());
			// default limit is 10
			builder.setLimit(request.getLimit() > 0 ? request.getLimit() : 10);
			
			// Unlike search, the geo source is not kept, because suggestion replies are converted
			// by fromProto, which takes no source.
			builder.setGeoSource(getConfig().getProperty("service.entity.geo.source", ""));
			builder.setEntitySource(getConfig().getProperty("service.entity.entity.source", ""));
			
			byte[] response = EmbeddedEntityJNI.Suggestion(builder.build()
					.toByteArray());
			
			EntitySuggestionsResponse suggestionsResponse = new EntitySuggestionsResponse();
			ServiceStatus status = new ServiceStatus();
			// As in search, a null native reply leaves the response empty with UnknownError.
			if (response == null)
			{
				status.setStatusCode(EntityServiceStatus.UnknownError.value());
			} else
			{
				com.fenvovel.entity.proto.EntitySuggestionsResponse pSuggestionsResponse = com.fenvovel.entity.proto.EntitySuggestionsResponse
						.parseFrom(response);
				suggestionsResponse.fromProto(pSuggestionsResponse);
				status.setStatusCode(convertToServiceStatusVO(pSuggestionsResponse
						.getStatus()));
			}
			suggestionsResponse.setStatus(status);
			return suggestionsResponse;
		} catch (Throwable e)
		{
			throw new EntityServiceException(e);
		} finally
		{
			log(getClass(), LogEnum.LogPriority.debug,
					"finish suggestion request to embedded, and cost time is "
							+ (System.currentTimeMillis() - start));
		}
	}
	
	/**
	 * init embedded service.
	 */
	private synchronized void init()
	{
		// Synchronized so concurrent first requests cannot initialize twice; after a successful
		// Initialize, later calls return here at once.
		if (isInitialized)
			return;
		
		// Read with no default, so a missing key passes null to the native Initialize.
		String config = getConfig().getProperty(
				"service.entity.embedded.configPath");
		String data = getConfig().getProperty(
				"service.entity.embedded.dataPath");
		
		log(getClass(), LogEnum.LogPriority.info, "config path: " + config);
		log(getClass(), LogEnum.LogPriority.info, "data path: " + data);
		
		isInitialized = EmbeddedEntityJNI.Initialize(config, data);
	}
	
	/* convert request context vo to embedded entity service context pb */
	private Context.Builder builderContext(BaseServiceRequest request) {
		// Copies application, transaction and user fields from the request context, and
		// dereferences each sub-context without a null check.
		Context.Builder ctxBuilder = Context.newBuilder();

		ApplicationContext.Builder appBuilder = ApplicationContext.newBuilder();
		appBuilder.setApplicationId(request.getContext()
				.getApplicationContext().getApplicationId());
		appBuilder.setApplicationName(request.getContext()
				.getApplicationContext().getApplicationName());
		appBuilder.setApplicationSignature(request.getContext()
				.getApplicationContext().getApplicationSignature());
		ctxBuilder.setApplicationContext(appBuilder);

		NetworkContext.Builder networkBuilder = NetworkContext.newBuilder();
		// Always marked OFFLINE, whatever connection type the incoming request carries.
		networkBuilder.setConnectionType(InternetConnectionType.OFFLINE);
		ctxBuilder.setNetworkContext(networkBuilder);

		TransactionContext.Builder transactionBuilder = TransactionContext
				.newBuilder();
		transactionBuilder.setTransactionId(request.getContext()
				.getTransactionContext().getTransactionId());
		transactionBuilder.setTransactionName(request.getContext()
				.getTransactionContext().getTransactionName());
		transactionBuilder.setTransactionTimestamp(request.getContext()
				.getTransactionContext().getTransactionTimestamp());
		ctxBuilder.setTransactionContext(transactionBuilder);

		UserContext.Builder userBuilder = UserContext.newBuilder();
		userBuilder.setSecureToken(request.getContext().getUserContext()
				.getSecureToken());
		userBuilder.setUserId(request.getContext().getUserContext().getUserId());
		ctxBuilder.setUserContext(userBuilder);

		return ctxBuilder;
	}
	
	/* convert service status pb to service status vo */
	private int convertToServiceStatusVO(
			com.fenvovel.proto.services.ServiceStatus pSatuts)
	{
		// Five codes are matched explicitly; 12500 and every unmatched code both become
		// UnknownError.
		int statsCode = pSatuts.getStatus();
		switch (statsCode)
		{
		case 12200:
			return EntityServiceStatus.OK.value();
		case 12404:
			return EntityServiceStatus.UnknownEntity.value();
		case 12204:
			return EntityServiceStatus.ZeroResults.value();
		case 12400:
			return EntityServiceStatus.InvalidRequest.value();
		case 12500:
			return EntityServiceStatus.UnknownError.value();
		// Any unlisted code, e.g. 12401, is reported as UnknownError.
		default:
			return EntityServiceStatus.UnknownError.value();
		}
	}
	
	/**
	 * Fills the response in place: sub-status by proto number, results through
	 * fromProtoSearchResult, suggestions and query resolution through their own fromProto, and
	 * total results as 0 when absent.
	 */
	private void convertToEntitySearchResponseVO(EntitySearchResponse vo,
			com.fenvovel.entity.proto.EntitySearchResponse pb, String geoSource)
	{
		// The proto sub-status is mapped into the value-object enum by its number.
		if (pb.hasSubStatus())
			vo.setSubStatus(EntitySearchSubStatus.valueOf(pb.getSubStatus()
					.getNumber()));
		
		if (pb.getResultCount() > 0)
		{
			for (SearchResult searchResult : pb.getResultList())
			{
				com.fenvovel.entity.vo.SearchResult s_result = new com.fenvovel.entity.vo.SearchResult();
				fromProtoSearchResult(s_result, searchResult, geoSource);
				vo.addResult(s_result);
			}
		}
		
		if (pb.getSuggestionCount() > 0)
		{
			for (QuerySuggestion querySuggestion : pb.getSuggestionList())
			{
				com.fenvovel.entity.vo.QuerySuggestion s_querysuggestion = new com.fenvovel.entity.vo.QuerySuggestion();
				s_querysuggestion.fromProto(querySuggestion);
				vo.addSuggestion(s_querysuggestion);
			}
		}
		
		if (pb.hasQueryResolution())
		{
			QueryResolution queryResolution = new QueryResolution();
			queryResolution.fromProto(pb.getQueryResolution());
			vo.setQueryResolution(queryResolution);
		}
		vo.setTotalResults(pb.hasTotalResults() ? pb.getTotalResults() : 0);
	}
	
	/**
	 * Entity and distance are copied only when present in the proto; otherwise they stay unset on
	 * the target.
	 */
	private void fromProtoSearchResult(
			com.fenvovel.entity.vo.SearchResult target, SearchResult search,
			String geoSource)
	{
		if (search.hasEntity())
		{
			Entity entity = new Entity();
			convertToEntityVO(entity, search.getEntity(), geoSource);
			target.setEntity(entity);
		}
		
		if (search.hasDistance())
		{
			target.setDistance(search.getDistance());
		}
	}
	
	/**
	 * Copies optional fields, using null for absent strings, except that an ADDRESS-type entity
	 * always gets an empty name. Categories are appended in order. The entity type is then always
	 * set to Address, and the id is replaced by an encoding of the display address, rooftop
	 * geocode and geo source.
	 */
	public void convertToEntityVO(Entity entity,
			com.fenvovel.entity.proto.Entity pb, String geoSource)
	{
		if (pb.getEntityType() == EntityType.ADDRESS)
			entity.setName("");
		else
			entity.setName(pb.hasName() ? pb.getName() : null);
		
		entity.setEntityId(pb.hasEntityId() ? pb.getEntityId() : null);
		
		entity.setPhoneNumber(pb.hasPhoneNumber() ? pb.getPhoneNumber() : null);
		
		if (pb.getCategoryCount() > 0)
		{
			for (String cateogry : pb.getCategoryList())
			{
				entity.addCategory(cateogry);
			}
		}
		
		if (pb.hasDisplayAddress())
		{
			Address displayAddress = new Address();
			displayAddress.fromProto(pb.getDisplayAddress());
			entity.setAddress(displayAddress);
		}
		
		if (pb.hasRooftopGeocode())
		{
			LatLon rooftopGeocode = new LatLon();
			rooftopGeocode.fromProto(pb.getRooftopGeocode());
			entity.setRooftopGeocode(rooftopGeocode);
		}
		
		entity.setLogoUrl(pb.hasLogoUrl() ? pb.getLogoUrl() : null);
		
		entity.setWebsite(pb.hasWebsite() ? pb.getWebsite() : null);
		
		entity.setEmail(pb.hasEmail() ? pb.getEmail() : null);
		
		// This overwrites any id copied from the proto above; because the same facade decodes ids
		// in entityById, detail can later rebuild this entity from the id. An absent address or
		// geocode is encoded as whatever the entity holds, possibly null.
		AddressEntityId entityId = new AddressEntityId();
		entityId.setAddress(entity.getAddress());
		entityId.setLatLon(entity.getRooftopGeocode());
		entityId.setGeoCodingSource(geoSource);
		entity.setEntityId(AddressEntityIdCoderFacade.getInstance().encode(entityId));
		entity.setEntityType(com.fenvovel.entity.vo.EntityType.Address);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.fenvovel.entity.AbstractEntityService#facet(com.fenvovel.entity.vo.EntityFacetRequest)
	 */
	@Override
	public EntityFacetResponse facet(EntityFacetRequest request)
		throws EntityServiceException
	{
		// Returns null without calling the native engine.
		return null;
	}
}
