/*
 * This is an empty subtype of MessageOrBuilder with no members of its own.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$FeatureNameOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
