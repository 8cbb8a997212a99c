package com.fenvovel.proto.services;

import com.google.protobuf.MessageOrBuilder;

/**
 * Declares nothing beyond MessageOrBuilder and adds no field accessors of its own.
 */
public interface ServiceStatusOrBuilder extends MessageOrBuilder {
}
