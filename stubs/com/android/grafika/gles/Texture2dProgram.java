package com.android.grafika.gles;

/**
 * Stand-in for an outside GLES helper (obfuscated name; a texture shader program of kind a).
 */
public class Texture2dProgram {

    public enum ProgramType { TEXTURE_EXT }

    public Texture2dProgram(ProgramType kind) {
    }
}
