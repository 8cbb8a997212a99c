package com.android.grafika.gles;

import android.view.Surface;

/**
 * Stand-in for an outside EGL helper (Grafika's WindowSurface; a window surface over the encoder's
 * input Surface). No EGL under the host: setPresentationTime(long), makeCurrent(), swapBuffers()
 * and release() do nothing, so no frame reaches the encoder.
 */
public class WindowSurface {

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
    }

    public void setPresentationTime(long nanos) {
    }

    public void makeCurrent() {
    }

    public void swapBuffers() {
    }

    public void release() {
    }
}
