package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the device's EGL context, compiled with the tests only: EGL10.EGL_NO_CONTEXT is one,
 * and the real one needs a GL driver.
 */
public class EGLContextImpl extends EGLContext
{
	public EGLContextImpl(long context)
	{
	}

	/**
	 * Null here, unlike Android's, which returns the context's GL.
	 */
	public GL getGL()
	{
		return null;
	}
}
