/*
 * Hosts the GL renderer with a custom context factory and an RGB 565 config chooser, and forwards
 * single-pointer touches to the native library.
 */
package com.talvafen.zerozero;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

class GameSurfaceView extends GLSurfaceView
{
    public GameSurfaceView(Context context)
    {
        super(context);
        setEGLContextFactory(new GameContextFactory());
        setEGLConfigChooser(new RgbaConfigChooser());
        setRenderer(new GameRenderer(context));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
    	// Multi-touch events are dropped but still consumed, and coordinates are truncated to
    	// ints.
    	if (event.getPointerCount() == 1)
    	{
    		GameLib.call(5, event.getAction(), (int)event.getX(), (int)event.getY());
    	}
    	return true;
    }
}
