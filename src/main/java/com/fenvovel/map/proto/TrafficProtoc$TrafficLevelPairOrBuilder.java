/*
 * Only the members inherited from MessageOrBuilder are available, because none are declared here.
 */
package com.fenvovel.map.proto;

public interface TrafficProtoc$TrafficLevelPairOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
