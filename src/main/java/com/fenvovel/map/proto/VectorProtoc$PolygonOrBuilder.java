/*
 * Adds nothing to MessageOrBuilder, so any access goes through its generic methods.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$PolygonOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
