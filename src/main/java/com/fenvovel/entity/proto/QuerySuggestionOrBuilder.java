/*
 * Read view shared by QuerySuggestion and its Builder, adding nothing to MessageOrBuilder.
 */
package com.fenvovel.entity.proto;

import com.google.protobuf.MessageOrBuilder;

public interface QuerySuggestionOrBuilder extends
    MessageOrBuilder{
}
