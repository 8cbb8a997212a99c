/*
 * No members are declared, so the inherited MessageOrBuilder methods are all there is.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$BigTileConfigOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
