/*
 * Declares nothing, so field reads go through MessageOrBuilder's generic methods.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$BuildingBlockRefOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
