/*
 * Read-side interface implemented by EntityDetailRequest and its Builder; declares no methods.
 */
package com.fenvovel.entity.proto;

public interface  EntityDetailRequestOrBuilder  extends
        com.google.protobuf.MessageOrBuilder {
}
