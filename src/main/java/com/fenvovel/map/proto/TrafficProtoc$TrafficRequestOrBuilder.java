/*
 * The interface declares nothing, so it inherits all of its behaviour from MessageOrBuilder.
 */
package com.fenvovel.map.proto;

public interface TrafficProtoc$TrafficRequestOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
