/*
 * Turns an AddressEntityId into a Base64 string of "key=value;" pairs and parses it back. On
 * encode, generateKeyValueString walks the address, its optional street and cross street, the
 * coordinates and the geocoding source, writing only non-empty values under short fixed keys. On
 * decode, the Base64 is reversed, the text is split on ';' and '=', and each pair goes to
 * populateValue, which routes it to the matching setter by key. A key missing from the text leaves
 * its field unset, so empty and missing values decode the same way.
 */
package com.fenvovel.entity.address;

import android.util.Base64;

import com.fenvovel.foundation.vo.Address;
import com.fenvovel.foundation.vo.Country;
import com.fenvovel.foundation.vo.LatLon;
import com.fenvovel.foundation.vo.Street;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;

public class Base64KeyValueAddressIdCoder  implements AddressEntityIdCoder {

    /**
     * Values must not contain ';', which always ends a pair, and street directions must not
     * contain ','; neither separator is escaped.
     */
    private static final String KV_SEPARATOR = "=";
    private static final String ATTR_SEPARATOR = ";";
    private static final String COMMA_SEPARATOR = ",";

    /**
     * Keys are matched by exact equality, so "c" does not collide with "cy" or "co". Changing any
     * key breaks decoding of strings already produced.
     */
    private static final String CITY = "c";
    private static final String COUNTY = "cy";
    private static final String COUNTRY = "co";
    private static final String XSTREET_BODY = "xb";
    private static final String XSTREET_TYPE = "xt";
    private static final String XSTREET_DIR = "xd";
    private static final String XSTREET_FORMATTED_NAME = "xfn";

    private static final String HOUSENUM = "h";
    private static final String LOCALITY = "l";
    private static final String POSTAL_CODE = "z";
    private static final String STATE = "s";
    private static final String SUB_LOCALITY = "sl";
    private static final String SUB_STREET = "ss";
    private static final String SUITE = "su";

    private static final String STREET_BODY = "sb";
    private static final String STREET_TYPE = "st";
    private static final String STREET_DIR = "sd";
    private static final String STREET_FORMATTED_NAME = "sfn";

    private static final String LATITUDE = "lt";
    private static final String LONGITUDE = "ln";

    private static final String GEOCODING_SOURCE = "gs";

    /**
     * Returns null when no pairs were written or UTF-8 encoding fails. The DEFAULT flags insert
     * line breaks into the output, and decode uses the same flags to read them back.
     */
    @Override
    public String encode(AddressEntityId addressEntityId) {

        String kvString = generateKeyValueString(addressEntityId);
        if (kvString == null || kvString.isEmpty()) {
            return null;
        }

        String result = null;
		try {
			result = Base64.encodeToString(kvString.getBytes("utf-8"),Base64.DEFAULT);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

        return result;
    }

    /**
     * Returns null for null input, for text that is not valid Base64 (IllegalArgumentException)
     * and for an empty result. Otherwise it always returns an id with a non-null Address and
     * LatLon, even when no pair is recognised.
     */
    @Override
    public AddressEntityId decode(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        String kvString;
        try {
            kvString = new String(Base64.decode(bytes, Base64.DEFAULT), "utf-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }

        if (kvString.isEmpty()) {
            return null;
        }

        // Address and LatLon are created up front because populateValue writes through their
        // getters without null checks.
        AddressEntityId addressEntityId = new AddressEntityId();
        addressEntityId.setAddress(new Address());
        addressEntityId.setLatLon(new LatLon());
        // StringTokenizer drops empty tokens, so a trailing ';' or ';;' produces no extra pair.
        StringTokenizer stringTokenizer = new StringTokenizer(kvString, ATTR_SEPARATOR);
        while (stringTokenizer.hasMoreTokens()) {
            String attr = stringTokenizer.nextToken();
            // Splits at the first '='. A value may contain '=', and a token with no '=' is
            // skipped.
            int index = attr.indexOf(KV_SEPARATOR);
            if (index < 0) {
                continue;
            }
            String key = attr.substring(0, index);
            String value = attr.substring(index + 1);
            populateValue(addressEntityId, key, value);
        }
        return addressEntityId;
    }

    /**
     * Empty values and unknown keys are ignored. A repeated key overwrites the earlier value,
     * except the dir keys, whose directions accumulate through addDir. Country.valueOf and
     * Double.parseDouble throw on text they cannot parse, and nothing in decode catches those
     * exceptions.
     */
    void populateValue(AddressEntityId addressId, String key, String value) {
        if (value == null || value.length() == 0) {
            return;
        }

        if (CITY.equals(key)) {
            addressId.getAddress().setCity(value);
        } else if (COUNTY.equals(key)) {
            addressId.getAddress().setCounty(value);
        } else if (COUNTRY.equals(key)) {
            addressId.getAddress().setCountry(Country.valueOf(value));
        } else if (XSTREET_BODY.equals(key)) {
            // Streets are created on first use, so all cross-street keys fill one shared Street,
            // and the field stays null when no such key appears.
            newCrossStreet(addressId);
            addressId.getAddress().getCrossStreet().setBody(value);
        } else if (XSTREET_TYPE.equals(key)) {
            newCrossStreet(addressId);
            addressId.getAddress().getCrossStreet().setType(value);
        } else if (XSTREET_DIR.equals(key)) {
            newCrossStreet(addressId);
            // The comma-separated dirs that encode writes become separate addDir calls, in their
            // written order.
            StringTokenizer tokens = new StringTokenizer(value, COMMA_SEPARATOR);
            while (tokens.hasMoreTokens()) {
                String dirName = tokens.nextToken();
                addressId.getAddress().getCrossStreet().addDir(dirName);
            }
        } else if (XSTREET_FORMATTED_NAME.equals(key)) {
            newCrossStreet(addressId);
            addressId.getAddress().getCrossStreet().setFormattedName(value);
        } else if (HOUSENUM.equals(key)) {
            addressId.getAddress().setHouseNumber(value);
        } else if (LOCALITY.equals(key)) {
            addressId.getAddress().setLocality(value);
        } else if (POSTAL_CODE.equals(key)) {
            addressId.getAddress().setPostalCode(value);
        } else if (STATE.equals(key)) {
            addressId.getAddress().setState(value);
        } else if (SUB_LOCALITY.equals(key)) {
            addressId.getAddress().setSubLocality(value);
        } else if (SUB_STREET.equals(key)) {
            addressId.getAddress().setSubStreet(value);
        } else if (SUITE.equals(key)) {
            addressId.getAddress().setSuite(value);
        } else if (STREET_BODY.equals(key)) {
            newStreet(addressId);
            addressId.getAddress().getStreet().setBody(value);
        } else if (STREET_TYPE.equals(key)) {
            newStreet(addressId);
            addressId.getAddress().getStreet().setType(value);
        } else if (STREET_DIR.equals(key)) {
            newStreet(addressId);
            StringTokenizer tokens = new StringTokenizer(value, COMMA_SEPARATOR);
            while (tokens.hasMoreTokens()) {
                String dirName = tokens.nextToken();
                addressId.getAddress().getStreet().addDir(dirName);
            }
        } else if (STREET_FORMATTED_NAME.equals(key)) {
            newStreet(addressId);
            addressId.getAddress().getStreet().setFormattedName(value);
        } else if (LATITUDE.equals(key)) {
            // Parsed with Double.parseDouble, which reads the Double.toString form that
            // generateKeyValueString writes, e.g. "-97.5".
            addressId.getLatLon().setLat(Double.parseDouble(value));
        } else if (LONGITUDE.equals(key)) {
            addressId.getLatLon().setLon(Double.parseDouble(value));
        } else if (GEOCODING_SOURCE.equals(key)) {
            addressId.setGeoCodingSource(value);
        }
    }

    /**
     * Requires a non-null Address and LatLon, which are dereferenced directly. Keys are written in
     * a fixed order, though decode does not depend on that order. For city Austin at 30.0, -97.5
     * with nothing else set, the result is "c=Austin;lt=30.0;ln=-97.5;".
     */
    private String generateKeyValueString(AddressEntityId addressEntityId) {
        Address address = addressEntityId.getAddress();
        LatLon latLon = addressEntityId.getLatLon();
        StringBuilder stringBuilder = new StringBuilder();

        appendKVPair(stringBuilder, CITY, address.getCity());
        appendKVPair(stringBuilder, COUNTY, address.getCounty());
        if (address.getCountry() != null) {
            // The enum constant name is stored so that Country.valueOf can rebuild the constant on
            // decode.
            appendKVPair(stringBuilder, COUNTRY, address.getCountry().name());
        }
        if (address.getCrossStreet() != null) {
            appendKVPair(stringBuilder, XSTREET_BODY, address.getCrossStreet().getBody());
            appendKVPair(stringBuilder, XSTREET_TYPE, address.getCrossStreet().getType());
            if (address.getCrossStreet().getDirs() != null) {
                // Dirs are joined with commas and no trailing comma, so [N, E] gives "N,E". An
                // empty list gives "", and appendKVPair then skips the key.
                String xstDir = "";
                for (int i = 0; i < address.getCrossStreet().getDirs().size(); i++) {
                    xstDir += address.getCrossStreet().getDirs().get(i);
                    if (i != address.getCrossStreet().getDirs().size() - 1) {
                        xstDir += COMMA_SEPARATOR;
                    }
                }
                appendKVPair(stringBuilder, XSTREET_DIR, xstDir);
            }

            appendKVPair(stringBuilder, XSTREET_FORMATTED_NAME, address.getCrossStreet().getFormattedName());
        }

        appendKVPair(stringBuilder, HOUSENUM, address.getHouseNumber());
        appendKVPair(stringBuilder, LOCALITY, address.getLocality());
        appendKVPair(stringBuilder, POSTAL_CODE, address.getPostalCode());
        appendKVPair(stringBuilder, STATE, address.getState());
        appendKVPair(stringBuilder, SUB_LOCALITY, address.getSubLocality());
        appendKVPair(stringBuilder, SUB_STREET, address.getSubStreet());
        appendKVPair(stringBuilder, SUITE, address.getSuite());

        if (address.getStreet() != null) {
            appendKVPair(stringBuilder, STREET_BODY, address.getStreet().getBody());
            appendKVPair(stringBuilder, STREET_TYPE, address.getStreet().getType());
            if (address.getStreet().getDirs() != null) {
                String streetDir = "";
                for (int i = 0; i < address.getStreet().getDirs().size(); i++) {
                    streetDir += address.getStreet().getDirs().get(i);
                    if (i != address.getStreet().getDirs().size() - 1) {
                        streetDir += COMMA_SEPARATOR;
                    }
                }
                appendKVPair(stringBuilder, STREET_DIR, streetDir);
            }
            appendKVPair(stringBuilder, STREET_FORMATTED_NAME, address.getStreet().getFormattedName());
        }

        // Coordinates are always written, even 0.0, because a double always converts to a
        // non-empty string. A LatLon left at its defaults therefore still produces output.
        appendKVPair(stringBuilder, LATITUDE, latLon.getLat() + "");
        appendKVPair(stringBuilder, LONGITUDE, latLon.getLon() + "");

        appendKVPair(stringBuilder, GEOCODING_SOURCE, addressEntityId.getGeoCodingSource());

        return stringBuilder.toString();
    }

    /**
     * Skips null and empty values, so they are absent from the output rather than written as
     * "key=;".
     */
    private void appendKVPair(StringBuilder stringBuilder, String key, String value) {
        if (value != null && !value.isEmpty()) {
            stringBuilder.append(key).append(KV_SEPARATOR).append(value).append(ATTR_SEPARATOR);
        }
    }

    /**
     * Package-private helpers used by populateValue. Each keeps an existing Street so that values
     * set by earlier keys are not lost.
     */
    void newCrossStreet(AddressEntityId addressId) {
        if (addressId.getAddress().getCrossStreet() == null) {
            addressId.getAddress().setCrossStreet(new Street());
        }
    }

    void newStreet(AddressEntityId addressId) {
        if (addressId.getAddress().getStreet() == null) {
            addressId.getAddress().setStreet(new Street());
        }
    }
}
