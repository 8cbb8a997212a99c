package com.android.grafika.gles;

import android.view.Surface;

/**
 * Stand-in for an outside EGL helper (obfuscated name; a window surface over the encoder's input
 * Surface). No EGL under the host: a(long) (presentation time), b() (make current), c() (swap)
 * and d() (release) do nothing, so no frame reaches the encoder.
 */
public class WindowSurface {

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
    }

    public void a(long nanos) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
