/*
 * This empty interface extends MessageOrBuilder and adds no accessors of its own.
 */
package com.fenvovel.map.proto;

public interface TrafficProtoc$TimeZoneResponseOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
