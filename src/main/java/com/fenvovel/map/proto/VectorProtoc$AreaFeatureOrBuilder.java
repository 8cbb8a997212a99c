/*
 * This empty extension of MessageOrBuilder offers only generic, descriptor-based field access.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$AreaFeatureOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
