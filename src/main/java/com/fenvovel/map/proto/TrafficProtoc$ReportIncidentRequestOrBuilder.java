/*
 * The interface adds no members of its own and only inherits MessageOrBuilder's generic accessors.
 */
package com.fenvovel.map.proto;

public interface TrafficProtoc$ReportIncidentRequestOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
