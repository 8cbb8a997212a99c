/*
 * Has no declared methods, so callers use MessageOrBuilder's reflective getters.
 */
package com.fenvovel.map.proto;

public interface TrafficProtoc$TrafficIncidentOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
