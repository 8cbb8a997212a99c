package com.fenvovel.entity.proto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.fenvovel.proto.common.Address;
import com.fenvovel.proto.common.Country;
import com.fenvovel.proto.common.LatLon;
import com.fenvovel.proto.common.Street;
import com.fenvovel.proto.services.ApplicationContext;
import com.fenvovel.proto.services.Context;
import com.fenvovel.proto.services.ServiceStatus;
import com.fenvovel.proto.services.TransactionContext;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;

import org.junit.Test;

/** Search and suggestion messages for the embedded entity engine survive a trip through bytes. */
public class EntitySearchProtoTest {

    private static LatLon latLon(double lat, double lon) {
        return LatLon.newBuilder().setLat(lat).setLon(lon).build();
    }

    @Test
    public void searchRequestRoundTrips() throws Exception {
        Context context = Context.newBuilder()
                .setApplicationContext(ApplicationContext.newBuilder().setApplicationId("app")
                        .setApplicationSignature("sig").setApplicationName("name"))
                .setTransactionContext(TransactionContext.newBuilder().setTransactionId("t1")
                        .setTransactionName("search").setTransactionTimestamp(1700000000000L).build())
                .build();
        EntitySearchRequest request = EntitySearchRequest.newBuilder().setContext(context).setQuery("coffee")
                .addRoutePoint(latLon(37.39, -121.98)).setOffset(0).setLimit(10).build();

        // The engine reads requests; the app only writes them, so the class has no parseFrom.
        EntitySearchRequest back = EntitySearchRequest.newBuilder().mergeFrom(request.toByteArray()).build();

        assertEquals("coffee", back.getQuery());
        assertEquals(-121.98, back.getRoutePoint(0).getLon(), 0);
        assertEquals(1700000000000L, back.getContext().getTransactionContext().getTransactionTimestamp());
    }

    @Test
    public void searchResponseRoundTrips() throws Exception {
        Address address = Address.newBuilder().setCity("Santa Clara").setCountry(Country.US)
                .setStreet(Street.newBuilder().setBody("Main").setType("St").addAllDirs(Arrays.asList("N")).build()).build();
        Entity entity = Entity.newBuilder().setName("Cafe").setEntityType(EntityType.POI)
                .setDisplayAddress(address).setRooftopGeocode(latLon(37.35, -121.95)).build();
        EntitySearchResponse response = EntitySearchResponse.newBuilder()
                .setStatus(ServiceStatus.newBuilder().setStatus(12200).setMessage("ok").build())
                .addResult(SearchResult.newBuilder().setEntity(entity).setDistance(120).build())
                .build();

        EntitySearchResponse back = EntitySearchResponse.parseFrom(response.toByteArray());

        assertEquals(12200, back.getStatus().getStatus());
        Entity e = back.getResult(0).getEntity();
        assertEquals("Cafe", e.getName());
        assertEquals(Country.US, e.getDisplayAddress().getCountry());
        assertEquals("N", e.getDisplayAddress().getStreet().getDirs(0));
        assertEquals(37.35, e.getRooftopGeocode().getLat(), 0);
    }

    @Test
    public void suggestionsResponseRoundTrips() throws Exception {
        EntitySuggestionsResponse response = EntitySuggestionsResponse.newBuilder()
                .setStatus(ServiceStatus.newBuilder().setStatus(12200))
                .addResult(EntitySuggestionsResult.newBuilder()
                        .setSuggestion(QuerySuggestion.newBuilder().setDisplayLabel("Coffee").setQuery("coffee").build())
                        .setSuggestionLocation(latLon(1, 2)).build())
                .build();

        EntitySuggestionsResponse back = EntitySuggestionsResponse.parseFrom(response.toByteArray());

        assertEquals(1, back.getResultCount());
        assertEquals("Coffee", back.getResultList().get(0).getSuggestion().getDisplayLabel());
        assertEquals(2, back.getResult(0).getSuggestionLocation().getLon(), 0);
    }

    @Test
    public void countriesMapByNumberAndByName() {
        // EmbeddedMapService maps app countries by number, foundation.vo.Address maps back by name.
        for (com.fenvovel.foundation.vo.Country c : com.fenvovel.foundation.vo.Country.values()) {
            assertEquals(c.name(), Country.valueOf(c.value()).name());
        }
    }

    @Test
    public void fieldsOfNewerEnginesArePassedOn() throws Exception {
        byte[] known = EntitySearchResponse.newBuilder().setTotalResults(3).build().toByteArray();
        // field 999, varint 7: unknown to this schema
        byte[] bytes = Arrays.copyOf(known, known.length + 3);
        bytes[known.length] = (byte) 0xB8;
        bytes[known.length + 1] = 0x3E;
        bytes[known.length + 2] = 7;

        EntitySearchResponse back = EntitySearchResponse.parseFrom(bytes);

        assertEquals(3, back.getTotalResults());
        assertArrayEquals(bytes, back.toByteArray());
    }

    @Test
    public void truncatedOrIncompleteResponsesAreRejected() {
        byte[] bytes = EntitySuggestionsResponse.newBuilder().setStatus(ServiceStatus.newBuilder().setStatus(12200))
                .build().toByteArray();
        try {
            EntitySuggestionsResponse.parseFrom(Arrays.copyOf(bytes, bytes.length - 1));
            fail("truncated bytes parsed");
        } catch (InvalidProtocolBufferException expected) {
        }
        // status is required
        assertFalse(EntitySuggestionsResponse.newBuilder().isInitialized());
    }
}
