package com.android.grafika.gles;

/**
 * Stand-in for an outside GLES helper (obfuscated name; draws a texture over the whole frame).
 * No GLES under the host: a() hands out a new texture name, a(int, float[]) (draw) and
 * a(boolean) (release) do nothing.
 */
public class FullFrameRect {

    private static int nextTexture = 1;

    public FullFrameRect(Texture2dProgram program) {
    }

    public int a() {
        synchronized (FullFrameRect.class) {
            return nextTexture++;
        }
    }

    public void a(int textureId, float[] matrix) {
    }

    public void a(boolean releaseProgram) {
    }
}
