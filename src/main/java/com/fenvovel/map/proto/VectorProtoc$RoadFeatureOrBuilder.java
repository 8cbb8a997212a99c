/*
 * This empty extension of MessageOrBuilder declares no fields or methods of its own.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$RoadFeatureOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
