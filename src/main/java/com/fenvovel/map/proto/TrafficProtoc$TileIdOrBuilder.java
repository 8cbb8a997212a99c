/*
 * Declares no members, so only the inherited MessageOrBuilder reflective access is available.
 */
package com.fenvovel.map.proto;

public interface TrafficProtoc$TileIdOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
