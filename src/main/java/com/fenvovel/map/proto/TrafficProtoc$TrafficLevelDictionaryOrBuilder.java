/*
 * This is an empty subtype of MessageOrBuilder with no accessors of its own.
 */
package com.fenvovel.map.proto;

public interface TrafficProtoc$TrafficLevelDictionaryOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
