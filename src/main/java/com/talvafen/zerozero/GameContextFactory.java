/*
 * Creates and destroys the EGL context of a GLSurfaceView on its GL thread, always asking for
 * OpenGL ES 2 through one fixed attribute list.
 */
package com.talvafen.zerozero;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Makes the OpenGL ES 2 context that RgbaConfigChooser picks its configs for.
 */
class GameContextFactory implements GLSurfaceView.EGLContextFactory
{
    public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config)
    {
        // Shares no other context.
        return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attribList);
    }

    public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context)
    {
        egl.eglDestroyContext(display, context);
    }

    /**
     * EGL reads key and value pairs up to EGL_NONE; without the version pair it defaults to ES 1,
     * where ES 2 calls would fail.
     */
    private static int[] attribList = new int[] {
    	EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,  // OpenGL ES 2
        EGL10.EGL_NONE
    };
}
