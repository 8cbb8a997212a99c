/*
 * Singleton entry point that chooses an address-id coder by a version tag at the end of the id.
 * encode always uses the coder stored under "V2" and appends "V2" to non-empty output. decode uses
 * the text after the last 'V' as the map key and passes the text before it to that coder as UTF-8
 * bytes. Every step that cannot proceed returns null.
 */
package com.fenvovel.entity.address;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class AddressEntityIdCoderFacade {

    private static AddressEntityIdCoderFacade instance = new AddressEntityIdCoderFacade();

    private Map<String, AddressEntityIdCoder> coderMap;

    private static final String VERSION_POSTIFX = "V";

    private static final String V2 = "V2";

    private AddressEntityIdCoderFacade() {
        coderMap = new HashMap<String, AddressEntityIdCoder>();
        coderMap.put(V2, new Base64KeyValueAddressIdCoder());
    }

    public static AddressEntityIdCoderFacade getInstance() {
        return instance;
    }

    public String encode(AddressEntityId addressEntityId) {
    	AddressEntityIdCoder coder = coderMap.get(V2);
        if (coder == null) {
            return null;
        }
        String encodeResultWithoutSuffix = coder.encode(addressEntityId);
        // Null or empty coder output is returned without the tag, so callers get null or "" rather
        // than a bare tag.
        if (encodeResultWithoutSuffix != null && !encodeResultWithoutSuffix.isEmpty()) {
            return encodeResultWithoutSuffix + V2;
        }

        return encodeResultWithoutSuffix;
    }

    public AddressEntityId decode(String encodedAddressId) {
        if (encodedAddressId == null) {
            return null;
        }
        int postFixVersionOffset = encodedAddressId.lastIndexOf(VERSION_POSTIFX);
        if (postFixVersionOffset == -1) {
            return null;
        }
        String postfix = encodedAddressId.substring(postFixVersionOffset + 1);
        AddressEntityIdCoder coder = coderMap.get(postfix);
        if (coder == null) {
            return null;
        }

        String stringWithoutPostfix = encodedAddressId.substring(0, postFixVersionOffset);
        try {
        	// UTF-8 is always supported, so the catch should not run; if it did, decode would fall
        	// through to null.
        	return coder.decode(stringWithoutPostfix.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
        return null;
    }

}
