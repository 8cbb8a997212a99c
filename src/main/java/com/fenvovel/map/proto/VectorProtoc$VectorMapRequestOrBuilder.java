/*
 * The interface is empty, so reads go through the inherited MessageOrBuilder methods.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$VectorMapRequestOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
