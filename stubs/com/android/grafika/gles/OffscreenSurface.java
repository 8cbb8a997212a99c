package com.android.grafika.gles;

/**
 * Stand-in for an outside EGL helper (Grafika's OffscreenSurface; an off-screen pbuffer surface).
 * No EGL under the host: makeCurrent() and release() do nothing.
 */
public class OffscreenSurface {

    public OffscreenSurface(EglCore eglCore, int width, int height) {
    }

    public void makeCurrent() {
    }

    public void release() {
    }
}
