package com.fenvovel.map.engine;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

/**
 * Surface view for the map engine, shaped like android.opengl.GLSurfaceView: its renderer and the
 * events queued with queueEvent() run on one GL thread, which renders continuously while the view
 * is attached, has a size and is not paused. It makes no EGL surface of its own (the map engine
 * draws by itself), so the renderer gets no GL object and the view runs where there is no EGL. When
 * the view is detached, the GL thread calls releaseMapEngine(), runs what is still queued, and ends.
 */
public class LegacyGLSurfaceView extends SurfaceView
{
    /** Frame pace of the GL thread in milliseconds, as a display refresh would give. */
    private static final long FRAME_INTERVAL = 16L;

    private final Object glMutex = new Object();
    private final ArrayList<Runnable> eventQueue = new ArrayList<Runnable>();
    private Renderer renderer;
    private Thread glThread;
    private boolean attached;
    private boolean paused;
    private boolean exit;
    private int surfaceWidth;
    private int surfaceHeight;
    private boolean sizeChanged;

    /**
     * Renders a frame on the GL thread. gl and config are null here, as no EGL surface is made.
     */
    public interface Renderer
    {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    /**
     * Creates and destroys EGL contexts for a GL surface.
     */
    public interface EGLContextFactory
    {
        EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

        void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
    }

    public LegacyGLSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** No EGL context is made here, so the version has no effect. */
    public void setEGLContextClientVersion(int version)
    {
    }

    /** No EGL context is made here, so there is none to keep. */
    public void setPreserveEGLContextOnPause(boolean preserveOnPause)
    {
    }

    /** No EGL context is made here, so the factory is not called. */
    public void setEGLContextFactory(EGLContextFactory factory)
    {
    }

    /** No EGL surface is made here, so the config has no effect. */
    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize)
    {
    }

    /**
     * Starts the GL thread with the renderer. Call it once.
     */
    public void setRenderer(Renderer renderer)
    {
        if (glThread != null)
        {
            throw new IllegalStateException("setRenderer has already been called for this instance.");
        }
        this.renderer = renderer;
        glThread = new Thread(new Runnable()
        {
            public void run()
            {
                guardedRun();
            }
        }, "GLThread");
        glThread.start();
    }

    /**
     * Runs r on the GL thread, after the events queued before it.
     */
    public void queueEvent(Runnable r)
    {
        synchronized (glMutex)
        {
            eventQueue.add(r);
            glMutex.notifyAll();
        }
    }

    public void onPause()
    {
        synchronized (glMutex)
        {
            paused = true;
            glMutex.notifyAll();
        }
    }

    public void onResume()
    {
        synchronized (glMutex)
        {
            paused = false;
            glMutex.notifyAll();
        }
    }

    /**
     * Called on the GL thread as it ends, before the events still queued are run.
     */
    protected void releaseMapEngine()
    {
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        synchronized (glMutex)
        {
            attached = true;
            glMutex.notifyAll();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        synchronized (glMutex)
        {
            surfaceWidth = w;
            surfaceHeight = h;
            sizeChanged = true;
            glMutex.notifyAll();
        }
    }

    /**
     * Ends the GL thread and waits for it.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        synchronized (glMutex)
        {
            attached = false;
            exit = true;
            glMutex.notifyAll();
        }
        if (glThread != null && glThread != Thread.currentThread())
        {
            try
            {
                glThread.join();
            }
            catch (InterruptedException e)
            {
                Thread.currentThread().interrupt();
            }
        }
        super.onDetachedFromWindow();
    }

    private void guardedRun()
    {
        boolean surfaceCreated = false;
        try
        {
            while (true)
            {
                boolean draw;
                boolean changed = false;
                int width;
                int height;
                synchronized (glMutex)
                {
                    if (exit)
                    {
                        break;
                    }
                    draw = attached && !paused && surfaceWidth > 0 && surfaceHeight > 0;
                    if (draw)
                    {
                        changed = sizeChanged;
                        sizeChanged = false;
                    }
                    width = surfaceWidth;
                    height = surfaceHeight;
                }
                runQueuedEvents();
                if (draw)
                {
                    if (!surfaceCreated)
                    {
                        renderer.onSurfaceCreated(null, null);
                        surfaceCreated = true;
                        changed = true;
                    }
                    if (changed)
                    {
                        renderer.onSurfaceChanged(null, width, height);
                    }
                    renderer.onDrawFrame(null);
                }
                synchronized (glMutex)
                {
                    if (!exit && eventQueue.isEmpty())
                    {
                        glMutex.wait(draw ? FRAME_INTERVAL : 0L);
                    }
                }
            }
        }
        catch (InterruptedException e)
        {
            Thread.currentThread().interrupt();
        }
        finally
        {
            releaseMapEngine();
            runQueuedEvents();
        }
    }

    private void runQueuedEvents()
    {
        while (true)
        {
            Runnable event;
            synchronized (glMutex)
            {
                if (eventQueue.isEmpty())
                {
                    return;
                }
                event = eventQueue.remove(0);
            }
            event.run();
        }
    }
}
