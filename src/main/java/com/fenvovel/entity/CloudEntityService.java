/*
 * Carries out the entity operations (search, detail, suggestion and facet) over HTTP against cloud
 * endpoints. Each operation builds a query string from its request and the configuration, reads a
 * base URL from configuration, appends "/json?" and the parameters, and sends a GET through the
 * shared HTTP client with the request's context. A reply with a non-empty body is parsed as JSON
 * into the matching response object. A reply with an empty body instead fills the response status
 * from the network response. Any failure is wrapped in EntityServiceException, and a finally block
 * logs the elapsed time whether or not the call succeeded.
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
import com.fenvovel.foundation.network.HttpNetwork;
import com.fenvovel.foundation.network.NetworkResponse;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.ServiceStatus;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CloudEntityService extends AbstractEntityService {
    /**
     * Created once when the class loads, and the private constructor stops other code from making
     * more, so every getInstance caller shares this object; it holds no per-call state.
     */
    private static final CloudEntityService instance = new CloudEntityService();

    private CloudEntityService() {

    }

    public static CloudEntityService getInstance() {
        return instance;
    }

    /**
     * Turns the category list into a JSON object holding one "category" array, e.g. ["food","bar"]
     * becomes {"category":["food","bar"]}; search then sends this text in place of the free-text
     * query.
     */
    private String getCategoriesQueryString(ArrayList<String> categories)
            throws JSONException {
        JSONArray categoryArray = new JSONArray();
        for (String category : categories) {
            categoryArray.put(category);
        }
        JSONObject query = new JSONObject();
        query.put("category", categoryArray);
        return query.toString();
    }

    @Override
    public EntitySearchResponse search(EntitySearchRequest req)
            throws EntityServiceException {
        // The start time is taken first, so both the response's elapsed time and the final log
        // line cover building the URL and the network round trip.
        long startTime = System.currentTimeMillis();
        try {
            EntitySearchResponse resp = null;
            log(getClass(), LogEnum.LogPriority.debug, "start search request to cloud.");
            String query = req.getQuery();
            // A non-empty category list replaces the text query entirely. getCategories must
            // return a list, because calling isEmpty on null throws, and that error reaches the
            // caller as EntityServiceException.
            if (!req.getCategories().isEmpty()) {
                query = getCategoriesQueryString(req.getCategories());
            }

            StringBuilder strParas = new StringBuilder();
            // A null query is sent as an empty value, so the parameter string always starts with
            // "query=". This value is URL-encoded as UTF-8 here; the later parameters are appended
            // as they come.
            strParas.append("query="
                    + URLEncoder.encode(query == null ? "" : query, "utf-8"));
            // rank_by is added only when it is non-null and non-empty.
            if (req.getRankBy() != null && req.getRankBy().length() > 0) {
                strParas.append("&rank_by=" + req.getRankBy());
            }

            if (req.getCurrentLocation() != null) {
                strParas.append("&current_location="
                        + req.getCurrentLocation().getLat() + ","
                        + req.getCurrentLocation().getLon());
            }
            // Each route point becomes its own route_point parameter, kept in list order, e.g. two
            // points give "&route_point=1.0,2.0&route_point=3.0,4.0".
            if (req.getRoutePoints() != null) {
                for (LatLon latLon : req.getRoutePoints()) {
                    strParas.append("&route_point=" + latLon.getLat() + ","
                            + latLon.getLon());
                }
            }
            strParas.append("&offset=" + req.getOffset());
            // A limit of zero or less falls back to 10, e.g. limit -1 sends "&limit=10"; the
            // offset is sent as given.
            strParas.append("&limit="
                    + (req.getLimit() > 0 ? req.getLimit() : 10));
            // Both sources are read with "" passed as the default, so geo_source and entity_source
            // are always present in the query, possibly with empty values.
            String geoSource = getConfig().getProperty(
                    "service.entity.geo.source", "");
            strParas.append("&geo_source=" + geoSource);
            String entitySource = getConfig().getProperty(
                    "service.entity.entity.source", "");
            strParas.append("&entity_source=" + entitySource);
            strParas.append("&intent=" + req.getSearchIntent());
            // The radius is sent only when it is positive; with zero or a negative value the
            // parameter is left out.
            if (req.getRadius() > 0) {
                strParas.append("&radius=" + req.getRadius());
            }

            // The base URL is read without a default, and the final form is base + "/json?" +
            // parameters.
            String url = getConfig()
                    .getProperty("service.entity.cloud.search.url")
                    + "/json?" + strParas.toString();
            log(getClass(), LogEnum.LogPriority.debug, "search url: " + url);
            NetworkResponse response = HttpNetwork.getInstance().get(url,
                    req.getContext());
            byte[] data = response.data;

            resp = new EntitySearchResponse();
            resp.setStatus(new ServiceStatus());
            // The metadata records only the parameter string, not the base URL.
            resp.setMetaData(strParas.toString());
            // The elapsed time is fixed here, before the body is parsed, so it leaves out JSON
            // parsing time.
            resp.setElapsedTime(System.currentTimeMillis() - startTime);
            // With a null or empty body there is nothing to parse, so the status comes from the
            // network response. The body is decoded with the platform default charset.
            if (data != null && data.length > 0) {
                JSONObject mainObj = new JSONObject(new String(data));
                resp.fromJSonPacket(mainObj);
            } else {
                resp.getStatus().fromNetworkResponse(response);
            }
            return resp;
        } catch (Throwable t) {
            throw new EntityServiceException(t);
        } finally {
            log(getClass(), LogEnum.LogPriority.debug,
                    "finish search request to cloud, and cost time is "
                            + (System.currentTimeMillis() - startTime));
        }
    }

    @Override
    public EntityDetailResponse detail(EntityDetailRequest req)
            throws EntityServiceException {
        long startTime = System.currentTimeMillis();
        try {
            EntityDetailResponse resp = null;
            log(getClass(), LogEnum.LogPriority.debug,
                    "start detail request to cloud.");
            // With no entity ids, no request is sent and the method goes on to return null; the
            // finally block still logs.
            if (req.getEntityIds().isEmpty()) {
                log(getClass(), LogEnum.LogPriority.debug,
                        "the request didn't contain any entity id.");
            } else {
                // The index counter puts "&" only between ids, e.g. ids "a" and "b" give
                // "entity_id=a&entity_id=b". Each id is URL-encoded, so a null id throws and is
                // wrapped.
                int index = 0;
                StringBuilder strParas = new StringBuilder();
                for (String entityId : req.getEntityIds()) {
                    if (index > 0) {
                        strParas.append("&");
                    }
                    strParas.append("entity_id="
                            + URLEncoder.encode(entityId, "utf-8"));
                    index++;
                }
                String entitySource = getConfig().getProperty(
                        "service.entity.entity.source", "");
                // In this method the entity source comes before the geo source; the server sees
                // both as plain query parameters.
                strParas.append("&entity_source=" + entitySource);
                String geoSource = getConfig().getProperty(
                        "service.entity.geo.source", "");
                strParas.append("&geo_source=" + geoSource);

                String url = getConfig().getProperty(
                        "service.entity.cloud.detail.url")
                        + "/json?" + strParas.toString();
                log(getClass(), LogEnum.LogPriority.debug, "detail url: " + url);
                NetworkResponse networkResponse = HttpNetwork.getInstance().get(url,
                        req.getContext());
                byte[] data = networkResponse.data;

                resp = new EntityDetailResponse();
                resp.setStatus(new ServiceStatus());
                resp.setMetaData(strParas.toString());
                resp.setElapsedTime(System.currentTimeMillis() - startTime);
                if (data != null && data.length > 0) {
                    JSONObject mainObj = new JSONObject(new String(data));
                    resp.fromJSonPacket(mainObj);
                } else {
                    resp.getStatus().fromNetworkResponse(networkResponse);
                }

                return resp;
            }
            // Reached only when the request held no entity ids.
            return null;
        } catch (Throwable t) {
            throw new EntityServiceException(t);
        } finally {
            log(getClass(), LogEnum.LogPriority.debug,
                    "finish detail request to cloud, and cost time is "
                            + (System.currentTimeMillis() - startTime));
        }
    }

    @Override
    public EntitySuggestionsResponse suggestion(EntitySuggestionsRequest req)
            throws EntityServiceException {
        long startTime = System.currentTimeMillis();
        try {
            EntitySuggestionsResponse resp = null;
            log(getClass(), LogEnum.LogPriority.debug,
                    "start suggestion request to cloud.");
            StringBuilder strParas = new StringBuilder();
            // The keyword is encoded directly, so a null keyword makes URLEncoder throw, and the
            // caller receives EntityServiceException.
            strParas.append("keyword="
                    + URLEncoder.encode(req.getKeyword(), "utf-8"));
            if (req.getCurrentLocation() != null) {
                strParas.append("&current_location="
                        + req.getCurrentLocation().getLat() + ","
                        + req.getCurrentLocation().getLon());
            }
            // Same rule as search: a limit of zero or less becomes 10.
            strParas.append("&limit="
                    + (req.getLimit() > 0 ? req.getLimit() : 10));
            String geoSource = getConfig().getProperty(
                    "service.entity.geo.source", "");
            strParas.append("&geo_source=" + geoSource);
            String entitySource = getConfig().getProperty(
                    "service.entity.entity.source", "");
            strParas.append("&entity_source=" + entitySource);

            String url = getConfig().getProperty(
                    "service.entity.cloud.suggestion.url")
                    + "/json?" + strParas.toString();
            log(getClass(), LogEnum.LogPriority.debug, "suggestion url: " + url);
            NetworkResponse networkResponse = HttpNetwork.getInstance().get(url,
                    req.getContext());
            byte[] data = networkResponse.data;

            resp = new EntitySuggestionsResponse();
            resp.setStatus(new ServiceStatus());
            resp.setMetaData(strParas.toString());
            resp.setElapsedTime(System.currentTimeMillis() - startTime);
            if (data != null && data.length > 0) {
                JSONObject mainObj = new JSONObject(new String(data));
                resp.fromJSonPacket(mainObj);
            } else {
                resp.getStatus().fromNetworkResponse(networkResponse);
            }
            return resp;
        } catch (Throwable t) {
            throw new EntityServiceException(t);
        } finally {
            log(getClass(), LogEnum.LogPriority.debug,
                    "finish suggestion request to cloud, and cost time is "
                            + (System.currentTimeMillis() - startTime));
        }
    }

    @Override
    public EntityFacetResponse facet(EntityFacetRequest req)
            throws EntityServiceException {
        long startTime = System.currentTimeMillis();
        try {
            EntityFacetResponse resp = null;
            log(getClass(), LogEnum.LogPriority.debug, "start facet request to cloud.");
            // Both lists must be non-empty; if either is empty, nothing is sent and the method
            // returns null.
            if (req.getEntityIds().isEmpty() || req.getFacetTypes().isEmpty()) {
                log(getClass(), LogEnum.LogPriority.debug,
                        "the facet request didn't contain any entity id or facet type.");
            } else {
                StringBuilder strParas = new StringBuilder();
                int index = 0;
                for (String entityId : req.getEntityIds()) {
                    if (index > 0) {
                        strParas.append("&");
                    }
                    strParas.append("entity_id="
                            + URLEncoder.encode(entityId, "utf-8"));
                    index++;
                }
                // Adds the single "&" between the last entity_id and the first facet, giving for
                // example "entity_id=a&facet=x&facet=y".
                if (req.getFacetTypes().size() > 0) {
                    strParas.append("&");
                }
                index = 0;
                for (String facetType : req.getFacetTypes()) {
                    if (index > 0) {
                        strParas.append("&");
                    }
                    strParas.append("facet=" + facetType);
                    index++;
                }
                // The date parameter is added only when getFacetThreatDate returns a non-empty
                // value.
                if (req.getFacetThreatDate() != null
                        && req.getFacetThreatDate().length() > 0) {
                    strParas.append("&facet.theater.date="
                            + req.getFacetThreatDate());
                }
                // Reads the facet URL through the manager directly. Only ids, facets and the
                // optional date make up this query; no source parameters are added.
                String url = EntityServiceManager.getInstance().getConfig()
                        .getProperty("service.entity.cloud.facet.url")
                        + "/json?" + strParas.toString();
                log(getClass(), LogEnum.LogPriority.debug, "facet url: " + url);
                NetworkResponse networkResponse = HttpNetwork.getInstance().get(url,
                        req.getContext());
                byte[] data = networkResponse.data;

                resp = new EntityFacetResponse();
                resp.setStatus(new ServiceStatus());
                // Facet responses get a status and an elapsed time but no metadata.
                resp.setElapsedTime(System.currentTimeMillis() - startTime);
                if (data != null && data.length > 0) {
                    JSONObject mainObj = new JSONObject(new String(data));
                    resp.fromJSonPacket(mainObj);
                } else {
                    resp.getStatus().fromNetworkResponse(networkResponse);
                }
                return resp;
            }
            // Reached when either the id list or the facet list was empty.
            return null;
        } catch (Throwable t) {
            // Wraps any failure from building, sending or parsing, as in the other operations.
            throw new EntityServiceException(t);
        } finally {
            log(getClass(), LogEnum.LogPriority.debug,
                    "finish facet request to cloud, and cost time is "
                            + (System.currentTimeMillis() - startTime));
        }

    }
}
