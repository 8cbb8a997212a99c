/*
 * Read interface implemented by QueryResolution and its Builder; it declares nothing beyond
 * MessageOrBuilder.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.MessageOrBuilder;

public interface QueryResolutionOrBuilder extends
        MessageOrBuilder {
}
