package com.android.grafika.gles;

/**
 * Stand-in for an outside EGL helper (obfuscated name; an off-screen pbuffer surface). No EGL
 * under the host: b() (make current) and d() (release) do nothing.
 */
public class OffscreenSurface {

    public OffscreenSurface(EglCore eglCore, int width, int height) {
    }

    public void b() {
    }

    public void d() {
    }
}
