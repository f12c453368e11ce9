package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL;

/**
 * Stand-in for the device's EGL binding, compiled with the tests only: the host (Robolectric) can't
 * load the real one, whose natives need a GL driver. It lets EGL10's constants be made; the EGL
 * calls go to the EGL10 that a test hands in.
 */
public class EGLImpl implements EGL
{
}
