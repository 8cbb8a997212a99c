package com.fenvovel.proto.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.fenvovel.entity.proto.EntityProtocol;
import com.fenvovel.map.proto.MapCommonProtoc;
import com.fenvovel.map.proto.TrafficProtoc;
import com.fenvovel.map.proto.VectorProtoc;
import com.fenvovel.map.proto.v4.DirectionsProtoc;
import com.fenvovel.proto.common.CommonProtoc;
import com.google.protobuf.Descriptors.FileDescriptor;

import org.junit.Test;

/** Every serialized file descriptor builds and links to the files it imports. */
public class ProtoDescriptorsTest {

    @Test
    public void everyDescriptorLoadsAndLinksItsImports() {
        assertEquals("com.fenvovel.proto", ServiceProtocol.getDescriptor().getPackage());
        assertEquals("com.fenvovel.proto.map", MapCommonProtoc.getDescriptor().getPackage());
        assertEquals(6, CommonProtoc.getDescriptor().getMessageTypes().size());

        FileDescriptor entity = EntityProtocol.getDescriptor();
        assertSame(CommonProtoc.getDescriptor(), entity.getDependencies().get(0));
        assertSame(ServiceProtocol.getDescriptor(), entity.getDependencies().get(1));
        // A type reference that named another package would not have linked.
        assertSame(ServiceStatus.getDescriptor(),
                entity.findMessageTypeByName("EntitySearchResponse").findFieldByName("status").getMessageType());

        FileDescriptor directions = DirectionsProtoc.getDescriptor();
        assertSame(MapCommonProtoc.RoadType.getDescriptor(),
                directions.findMessageTypeByName("Edge").findFieldByName("road_type").getEnumType());
        assertSame(MapCommonProtoc.getDescriptor(), VectorProtoc.getDescriptor().getDependencies().get(0));
        assertSame(ServiceProtocol.getDescriptor(), TrafficProtoc.getDescriptor().getDependencies().get(0));
    }

    @Test
    public void userContextPrintsAndComparesByItsFields() throws Exception {
        UserContext user = UserContext.newBuilder().setSecureToken("token-1").setUserId("u7").build();
        UserContext back = UserContext.newBuilder().mergeFrom(user.toByteArray()).build();

        assertEquals(user, back);
        assertTrue(back.toString(), back.toString().contains("secure_token: \"token-1\""));
    }
}
