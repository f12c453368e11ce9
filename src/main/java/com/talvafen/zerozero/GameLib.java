/*
 * Loads the native engine library when the class initializes, clearing initialized if loading
 * fails; call forwards integer commands to it.
 */
package com.talvafen.zerozero;

public class GameLib
{
	public static boolean initialized = true;
	
	public static native int call(int function, int p1, int p2, int p3);	
	
    static
    {
    	try
    	{
    		System.loadLibrary("EngineGameProject");
    	} catch (UnsatisfiedLinkError e)
    	{
    		initialized = false;
    	}
    }

}
