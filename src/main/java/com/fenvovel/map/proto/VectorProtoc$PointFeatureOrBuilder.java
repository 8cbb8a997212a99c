/*
 * The interface is empty, so callers rely on MessageOrBuilder's reflective getters.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$PointFeatureOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
