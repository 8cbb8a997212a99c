package com.android.grafika.gles;

import android.opengl.EGLContext;

/**
 * Stand-in for an outside EGL helper (Grafika's EglCore; the EGL display/context owner used by
 * VideoLink). Under the host there is no EGL: nothing is created and release() and
 * makeNothingCurrent() do nothing.
 */
public class EglCore {

    public EglCore(EGLContext sharedContext, int flags) {
    }

    public void release() {
    }

    public void makeNothingCurrent() {
    }
}
