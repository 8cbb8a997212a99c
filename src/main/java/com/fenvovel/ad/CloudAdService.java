/*
 * Cloud implementation of the ad service: each call builds an endpoint URL from the configuration,
 * issues an HTTP GET or POST through the shared network client, and turns the reply into a
 * response object. An empty body leaves only a status derived from the network response, while a
 * non-empty body is parsed as JSON into the response. Elapsed time is stamped on success and
 * logged in a finally block on every path, and any Throwable is rewrapped as AdServiceException.
 */
package com.fenvovel.ad;

import com.fenvovel.ad.vo.AdEventRequest;
import com.fenvovel.ad.vo.AdEventResponse;
import com.fenvovel.ad.vo.OrganicAdsRequest;
import com.fenvovel.ad.vo.OrganicAdsResponse;
import com.fenvovel.ad.vo.SearchAdsRequest;
import com.fenvovel.ad.vo.SearchAdsResponse;
import com.fenvovel.foundation.log.LogEnum;
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkResponse;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceStatus;

import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

final class CloudAdService extends AbstractAdService {
    /**
     * Stateless eager singleton; the manager hands out this one instance.
     */
    private static final CloudAdService instance = new CloudAdService();

    private CloudAdService() {
    }

    public static CloudAdService getInstance() {
        return instance;
    }

    @Override
    public SearchAdsResponse searchAds(SearchAdsRequest request) throws AdServiceException {

        long start = System.currentTimeMillis();
        try {
            log(getClass(), LogEnum.LogPriority.debug, "start searchAds request to cloud.");

            // The configuration prepends the ADS base to the search path, so the URL starts as
            // that base plus /ads/v1/search.
            StringBuilder urlBuilder = new StringBuilder(getConfig().getProperty("service.ads.cloud.search.url"));
            urlBuilder.append("/json?query=");
            // A null query is sent as an empty value, so query= is always present.
            urlBuilder.append(URLEncoder.encode(request.getQuery() != null ? request.getQuery() : "", "utf-8"));
            urlBuilder.append("&current_location=");
            // Coordinates are appended unencoded as lat,lon, e.g. 37.5 and -122.1 give
            // current_location=37.5,-122.1; a null current location throws and surfaces as
            // AdServiceException.
            urlBuilder.append(request.getCurrentLocation().getLat() + "," + request.getCurrentLocation().getLon());

            // Each category becomes its own repeated parameter: categories a and b append
            // &category=a&category=b.
            if (request.getCategories() != null) {
                for (String category : request.getCategories()) {
                    urlBuilder.append("&category=").append(URLEncoder.encode(category, "utf-8"));
                }
            }

            if (request.getRoutePoints() != null) {
                // Route points repeat the same way, one route_point=lat,lon parameter per point,
                // in list order.
                for (LatLon routePoint : request.getRoutePoints()) {
                    urlBuilder.append("&route_point=").append(routePoint.getLat()).append(",").
                            append(routePoint.getLon());
                }
            }
            urlBuilder.append("&offset=").append(request.getOffset());
            urlBuilder.append("&limit=").append(request.getLimit());
            urlBuilder.append("&geo_source=").append(getConfig().getProperty("service.ads.geo.source", ""));
            String url = urlBuilder.toString();
            log(getClass(), LogEnum.LogPriority.debug, "searchAds url: " + url);
            NetworkResponse response = HttpNetwork.getInstance().get(url, request.getContext());
            byte[] body = response.data;

            SearchAdsResponse ret = new SearchAdsResponse();
            ret.setStatus(new ServiceStatus());
            // Without a body there is no JSON to read, so the status is filled from the
            // network-level response instead.
            if (body == null || body.length <= 0) {
                ret.getStatus().fromNetworkResponse(response);
            } else {
                // Decodes the bytes with the platform default charset before JSON parsing;
                // malformed JSON throws and is wrapped below.
                JSONObject json = new JSONObject(new String(body));
                ret.fromJSonPacket(json);
            }
            ret.setElapsedTime(System.currentTimeMillis() - start);
            return ret;
        } catch (Throwable t) {
            throw new AdServiceException(t);
        } finally {
            log(getClass(), LogEnum.LogPriority.debug, "finish searchAds request to cloud, and cost time is "
                    + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public OrganicAdsResponse organicAds(OrganicAdsRequest request) throws AdServiceException {
        long start = System.currentTimeMillis();
        try {
            log(getClass(), LogEnum.LogPriority.debug, "start organicAds request to cloud.");

            StringBuilder urlBuilder = new StringBuilder(getConfig().getProperty("service.ads.cloud.organic.url"));
            urlBuilder.append("/json?");
            // Joins the IDs as repeated entity_id parameters with & only between them, because the
            // base already ends in ?; IDs x and y give /json?entity_id=x&entity_id=y. A null ID
            // list throws and is wrapped.
            if (request.getEntityIDs().size() > 0) {
                int i = 0;
                for (String entity_id : request.getEntityIDs()) {
                    if (i > 0) {
                        urlBuilder.append("&");
                    }
                    urlBuilder.append("entity_id=").append(URLEncoder.encode(entity_id, "utf-8"));
                    i++;
                }

            } else {
                log(getClass(), LogEnum.LogPriority.debug, "the request didn't contain any entity id.");
                // No IDs means no network call and a null result rather than an exception; the
                // finally block still logs the time.
                return null;
            }

            // Reached only after at least one entity_id was appended, so the & separates it from
            // the previous parameter.
            urlBuilder.append("&geo_source=").append(getConfig().getProperty("service.ads.geo.source", ""));
            String url = urlBuilder.toString();
            log(getClass(), LogEnum.LogPriority.debug, "organicAds url: " + url);

            NetworkResponse response = HttpNetwork.getInstance().get(url, request.getContext());
            byte[] body = response.data;
            OrganicAdsResponse ret = new OrganicAdsResponse();
            ret.setStatus(new ServiceStatus());
            if (body == null || body.length <= 0) {
                ret.getStatus().fromNetworkResponse(response);
            } else {
                JSONObject json = new JSONObject(new String(body));
                ret.fromJSonPacket(json);
            }
            ret.setElapsedTime(System.currentTimeMillis() - start);
            return ret;
        } catch (Throwable t) {
            throw new AdServiceException(t);
        } finally {
            log(getClass(), LogEnum.LogPriority.debug, "finish organicAds request to cloud, and cost time is "
                    + (System.currentTimeMillis() - start));
        }
    }

    @Override
    public AdEventResponse reportEvents(AdEventRequest request) throws AdServiceException {
        long start = System.currentTimeMillis();
        try {
            log(getClass(), LogEnum.LogPriority.debug, "start report events request to cloud.");

            // A plain String despite the name: the report URL is used as configured, with no query
            // string.
            String urlBuilder = getConfig().getProperty("service.ads.cloud.report.url");
            log(getClass(), LogEnum.LogPriority.debug, "Ad event report url: " + urlBuilder);

            // The JSON body holds an events array; each event serialises its service context, so
            // every event needs one set.
            JSONObject jsobObject = request.toJsonPacket();

            StringEntity entity = new StringEntity(jsobObject.toString(), "UTF-8");
            // Sent as a UTF-8 POST with an empty header map and the request's context.
            NetworkResponse response = HttpNetwork.getInstance().post(urlBuilder, new HashMap<String, String>(),
                    request.getContext(), entity);
            byte[] body = response.data;
            AdEventResponse ret = new AdEventResponse();
            ret.setStatus(new ServiceStatus());

            if (body == null || body.length <= 0) {
                ret.getStatus().fromNetworkResponse(response);
            } else {
                JSONObject json = new JSONObject(new String(body));
                ret.fromJSonPacket(json);
            }
            ret.setElapsedTime(System.currentTimeMillis() - start);
            return ret;
        } catch (Throwable t) {
            throw new AdServiceException(t);
        } finally {
            log(getClass(), LogEnum.LogPriority.debug, "finish report events request to cloud, and cost time is "
                    + (System.currentTimeMillis() - start));
        }
    }
}
