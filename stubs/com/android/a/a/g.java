package com.android.a.a;

/**
 * Stand-in for an outside GLES helper (obfuscated name; a texture shader program of kind a).
 */
public class g {

    public enum a { TEXTURE_EXT }

    public g(a kind) {
    }
}
