/*
 * Common type for UserContext and its Builder, adding nothing to MessageOrBuilder.
 */
package com.fenvovel.proto.services;

import com.google.protobuf.MessageOrBuilder;

public interface UserContextOrBuilder extends MessageOrBuilder {
}
