/*
 * The interface extends MessageOrBuilder and adds no accessors of its own.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$BuildingBlockListOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
