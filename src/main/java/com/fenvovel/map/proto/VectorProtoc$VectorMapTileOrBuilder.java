/*
 * Adds no methods, so only MessageOrBuilder's descriptor-based getters apply.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$VectorMapTileOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
