/*
 * Only the accessors inherited from MessageOrBuilder are available, because none are declared
 * here.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$HighwayShieldOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
