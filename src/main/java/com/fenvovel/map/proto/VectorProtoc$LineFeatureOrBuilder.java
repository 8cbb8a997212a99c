/*
 * It contributes no methods beyond those of MessageOrBuilder.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$LineFeatureOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
