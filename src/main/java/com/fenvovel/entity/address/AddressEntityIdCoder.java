package com.fenvovel.entity.address;

/**
 * Each implementation's decode reads bytes of the text its own encode produced.
 */
public interface AddressEntityIdCoder {

    /* for encoding purpose */
    String encode(AddressEntityId addressEntityId);

    /* for decoding purpose */
    AddressEntityId decode(byte[] bytes);
}
