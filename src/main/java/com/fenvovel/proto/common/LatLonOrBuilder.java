package com.fenvovel.proto.common;

import com.google.protobuf.MessageOrBuilder;

/**
 * Declares nothing beyond MessageOrBuilder and adds no field accessors of its own.
 */
public interface LatLonOrBuilder extends MessageOrBuilder {
}
