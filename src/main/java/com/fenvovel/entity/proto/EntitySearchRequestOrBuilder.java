/*
 * Read-only view type shared by a message and its builder; declares nothing beyond
 * MessageOrBuilder.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.MessageOrBuilder;

public interface EntitySearchRequestOrBuilder
    extends MessageOrBuilder {
}
