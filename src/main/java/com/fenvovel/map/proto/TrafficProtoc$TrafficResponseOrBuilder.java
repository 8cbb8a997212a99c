/*
 * Adds no fields or methods on top of MessageOrBuilder.
 */
package com.fenvovel.map.proto;

public interface TrafficProtoc$TrafficResponseOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
