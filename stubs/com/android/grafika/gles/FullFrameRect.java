package com.android.grafika.gles;

/**
 * Stand-in for an outside GLES helper (Grafika's FullFrameRect; draws a texture over the whole
 * frame). No GLES under the host: createTextureObject() hands out a new texture name,
 * drawFrame(int, float[]) and release(boolean) do nothing.
 */
public class FullFrameRect {

    private static int nextTexture = 1;

    public FullFrameRect(Texture2dProgram program) {
    }

    public int createTextureObject() {
        synchronized (FullFrameRect.class) {
            return nextTexture++;
        }
    }

    public void drawFrame(int textureId, float[] matrix) {
    }

    public void release(boolean releaseProgram) {
    }
}
