/*
 * It declares no members and inherits only MessageOrBuilder's generic field access.
 */
package com.fenvovel.map.proto;

public interface VectorProtoc$TfcObjOrBuilder
    extends com.google.protobuf.MessageOrBuilder {
}
