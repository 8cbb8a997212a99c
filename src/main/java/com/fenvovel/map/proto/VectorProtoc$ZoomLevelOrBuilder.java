/*
 * Declares nothing, so every available method comes from MessageOrBuilder.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$ZoomLevelOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
