/*
 * This is an empty subtype of MessageOrBuilder with no accessors of its own.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$VectorTrafficTileOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
