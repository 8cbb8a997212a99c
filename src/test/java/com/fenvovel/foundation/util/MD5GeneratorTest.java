package com.fenvovel.foundation.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The checksum is the MD5 of the text's UTF-8 bytes in 32 lowercase hex digits. */
public class MD5GeneratorTest {

    @Test
    public void digestsKnownStrings() {
        assertEquals("9e107d9d372bb6826bd81d3542a419d6",
                MD5Generator.generateMD5("The quick brown fox jumps over the lazy dog"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Generator.generateMD5(""));
    }

    @Test
    public void keepsLeadingZeros() {
        // The digest of "jk8ssl" starts with a zero byte.
        assertEquals("0000000018e6137ac2caab16074784a6", MD5Generator.generateMD5("jk8ssl"));
    }
}
