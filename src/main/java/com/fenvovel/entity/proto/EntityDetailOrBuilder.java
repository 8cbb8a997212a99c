/*
 * Common read-only type implemented by both EntityDetail and its Builder.
 */
package com.fenvovel.entity.proto;

public interface EntityDetailOrBuilder
    extends com.google.protobuf.MessageOrBuilder {

}
