/*
 * No accessors are declared, so all field access comes from MessageOrBuilder.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$PolylineOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
