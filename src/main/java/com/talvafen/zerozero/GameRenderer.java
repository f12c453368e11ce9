/*
 * Feeds the native library its files directory path and the bytes of the "assets" asset when a GL
 * surface is created, then passes it the surface size, and draws each frame through function 3.
 * assetsLoaded links the two callbacks: the size is sent only after a data upload, and clearing it
 * makes the next surface creation upload again.
 */
package com.talvafen.zerozero;

import android.content.Context;
import android.opengl.GLSurfaceView;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GameRenderer implements GLSurfaceView.Renderer
{
    public GameRenderer(Context context)
    {
    	super();
    	appContext = context;
    }

    public void onDrawFrame(GL10 gl) 
    {
    	GameLib.call(3, 0, 0, 0);    	
    }

    public void onSurfaceChanged(GL10 gl, int width, int height)
    {
    	if (assetsLoaded)
    	{
    		GameLib.call(1, width, height, 0);
    		assetsLoaded = false;  // pass the data again on the next surface creation
    	}
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config)
    {
    	if (!assetsLoaded)
    	{
    		// pass the files dir path to the lib
    		String path = appContext.getFilesDir().getAbsolutePath();
    		byte[] data = null;
    		int length = 0;

    		try
			{
				data = path.getBytes("UTF-8");
				length = path.length();
			} catch (UnsupportedEncodingException e)
			{
			}
    			
    		// Bytes go one per call, last to first, each with its index; the third argument is -1
    		// for the path and 0 for asset data. A failed encoding leaves length at 0, so nothing
    		// is sent.
    		for (int i = length; i > 0; i--)
    		{
    			GameLib.call(6, data[i-1], i-1, -1);
    		}
        	
    		// pass the asset file data to the lib

        	data = null;
    		length = 0;
        	
        	InputStream stream = null;
        	try
			{
				stream = appContext.getAssets().open("assets");
				length = stream.available();
				if (length > 0)
				{
					data = new byte[length];
					stream.read(data);
				}
			} catch (Throwable t)
			{
				// A read failure sends no asset bytes but still marks assets as loaded below.
				length = 0;
			} finally
			{
				// Close the stream on every path, an empty or unreadable asset included.
				if (stream != null)
				{
					try
					{
						stream.close();
					} catch (IOException e)
					{
					}
				}
			}
    			
    		if (length > 0)
    		{
        		for (int i = length; i > 0; i--)
        		{
        			GameLib.call(6, data[i-1], i-1, 0);
        		}
    		}

    		assetsLoaded = true;
    	}
    }
    
    boolean assetsLoaded = false;
    private static Context appContext;
}
