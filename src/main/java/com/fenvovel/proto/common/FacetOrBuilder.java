/*
 * Empty read-only view of a protobuf message, adding no accessors of its own.
 */
package com.fenvovel.proto.common;

import com.google.protobuf.MessageOrBuilder;

public interface FacetOrBuilder extends MessageOrBuilder {
}
