/*
 * Picks an EGL config by first asking EGL for all ES 2 renderable configs with at least 4 bits per
 * color channel, then scanning them for exact 5-6-5 color, no alpha and some depth. Returns null
 * when nothing matches.
 */
package com.talvafen.zerozero;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Chooses an OpenGL ES 2 capable RGB 565 config without alpha and with a depth buffer.
 */
class RgbaConfigChooser implements GLSurfaceView.EGLConfigChooser
{
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
    {
        int[] value = new int[1];

        // The first call passes no array and only stores the match count in value[0]; the second
        // call fills an array of that size. A count of 0 gives an empty loop and a null result.
        egl.eglChooseConfig(display, configSpec, null, 0, value);

        int count = value[0];

        EGLConfig[] configs = new EGLConfig[count];
        egl.eglChooseConfig(display, configSpec, configs, count, value);
        for (EGLConfig config : configs)
        {
            int r = getConfigOption(egl, display, config, EGL10.EGL_RED_SIZE);
            int g = getConfigOption(egl, display, config, EGL10.EGL_GREEN_SIZE);
            int b = getConfigOption(egl, display, config, EGL10.EGL_BLUE_SIZE);
            int a = getConfigOption(egl, display, config, EGL10.EGL_ALPHA_SIZE);
            int d = getConfigOption(egl, display, config, EGL10.EGL_DEPTH_SIZE);
            if ((d >= 1) && (r == 5) && (g == 6) && (b == 5) && (a == 0))  // we want to always have a depth buffer (for ZBuffering)
            {
                return config;
            }
        }
        return null;
    }

    private int getConfigOption(EGL10 egl, EGLDisplay display,
            EGLConfig config, int option)
    {
        // A failed attribute query reads as 0, which passes the alpha test but fails the depth
        // test; attribValue is scratch space reused by every query.
        return egl.eglGetConfigAttrib(display, config, option, attribValue) ? attribValue[0] : 0;
    }

    private static int[] configSpec = new int[] {
    	EGL10.EGL_RED_SIZE, 4,
    	EGL10.EGL_GREEN_SIZE, 4,
    	EGL10.EGL_BLUE_SIZE, 4,
    	EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
        EGL10.EGL_NONE
    };
    private int[] attribValue = new int[1];
}
