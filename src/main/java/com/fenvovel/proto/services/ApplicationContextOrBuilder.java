/*
 * Shared read view implemented by ApplicationContext and its Builder.
 */
package com.fenvovel.proto.services;

import com.google.protobuf.MessageOrBuilder;

public interface ApplicationContextOrBuilder extends MessageOrBuilder {
}
