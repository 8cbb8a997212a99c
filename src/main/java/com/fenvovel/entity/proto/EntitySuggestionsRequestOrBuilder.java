/*
 * Common MessageOrBuilder type for the request and its Builder; it declares nothing more.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.MessageOrBuilder;

public interface EntitySuggestionsRequestOrBuilder extends MessageOrBuilder {
}
