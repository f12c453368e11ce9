package com.google.android.gms.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for Google Play services' GooglePlayServicesUtil: the services count as there when
 * their package is installed.
 */
public class GooglePlayServicesUtil
{
	/** 0 (success) when com.google.android.gms is installed, else 1 (missing). */
	public static int isGooglePlayServicesAvailable(Context context)
	{
		try
		{
			// Checks presence only; the real one also checks version and enabled state.
			context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
			return 0;
		} catch (PackageManager.NameNotFoundException e)
		{
			return 1;
		}
	}
}
