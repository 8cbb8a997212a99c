package com.android.grafika.gles;

/**
 * Stand-in for an outside GLES helper (Grafika's Texture2dProgram; a texture shader program of
 * the given ProgramType).
 */
public class Texture2dProgram {

    public enum ProgramType { TEXTURE_EXT }

    public Texture2dProgram(ProgramType kind) {
    }
}
