package com.fenvovel.entity.proto;

import com.google.protobuf.MessageOrBuilder;

/**
 * Declares nothing beyond MessageOrBuilder and adds no field accessors of its own.
 */
public interface EntityOrBuilder extends MessageOrBuilder {
}
