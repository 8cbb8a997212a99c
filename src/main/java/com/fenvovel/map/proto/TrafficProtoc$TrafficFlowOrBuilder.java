/*
 * It contributes nothing beyond the generic field access of MessageOrBuilder.
 */
package com.fenvovel.map.proto;

public interface TrafficProtoc$TrafficFlowOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
