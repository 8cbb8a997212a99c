package com.android.a.a;

/**
 * Stand-in for an outside EGL helper (obfuscated name; an off-screen pbuffer surface). No EGL
 * under the host: b() (make current) and d() (release) do nothing.
 */
public class f {

    public f(b eglCore, int width, int height) {
    }

    public void b() {
    }

    public void d() {
    }
}
