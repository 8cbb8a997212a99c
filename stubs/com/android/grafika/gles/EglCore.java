package com.android.grafika.gles;

import android.opengl.EGLContext;

/**
 * Stand-in for an outside EGL helper (obfuscated name; the EGL display/context owner used by
 * VideoLink). Under the host there is no EGL: nothing is created and a() (release) and
 * b() (make nothing current) do nothing.
 */
public class EglCore {

    public EglCore(EGLContext sharedContext, int flags) {
    }

    public void a() {
    }

    public void b() {
    }
}
