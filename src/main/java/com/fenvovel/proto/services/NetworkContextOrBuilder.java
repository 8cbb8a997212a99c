/*
 * Declares no members; NetworkContext and its Builder both implement it as a shared type.
 */
package com.fenvovel.proto.services;

import com.google.protobuf.MessageOrBuilder;

public interface NetworkContextOrBuilder extends MessageOrBuilder {

}
