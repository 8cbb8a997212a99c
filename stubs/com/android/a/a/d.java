package com.android.a.a;

/**
 * Stand-in for an outside GLES helper (obfuscated name; draws a texture over the whole frame).
 * No GLES under the host: a() hands out a new texture name, a(int, float[]) (draw) and
 * a(boolean) (release) do nothing.
 */
public class d {

    private static int nextTexture = 1;

    public d(g program) {
    }

    public int a() {
        synchronized (d.class) {
            return nextTexture++;
        }
    }

    public void a(int textureId, float[] matrix) {
    }

    public void a(boolean releaseProgram) {
    }
}
