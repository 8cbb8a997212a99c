/*
 * Adds no members beyond MessageOrBuilder's reflective accessors.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.MessageOrBuilder;

public interface EntitySuggestionsResultOrBuilder extends MessageOrBuilder {
}
