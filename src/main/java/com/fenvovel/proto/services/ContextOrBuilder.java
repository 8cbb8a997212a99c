/*
 * Shared type for Context and its Builder, adding no members beyond MessageOrBuilder.
 */
package com.fenvovel.proto.services;

import com.google.protobuf.MessageOrBuilder;

public  interface ContextOrBuilder extends
    MessageOrBuilder {
}
