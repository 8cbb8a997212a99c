/*
 * Marker interface extending protobuf MessageOrBuilder, declaring no members itself.
 */
package com.fenvovel.map.proto.v4;

import com.google.protobuf.MessageOrBuilder;

public interface DirectionsProtoc$LaneInfoOrBuilder
    extends MessageOrBuilder {

}
