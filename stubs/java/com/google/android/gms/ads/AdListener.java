package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad SDK: the events of an ad, each doing nothing unless overridden.
 */
public class AdListener
{
	public void onAdClosed()
	{
	}

	public void onAdFailedToLoad(int errorCode)
	{
	}

	public void onAdLeftApplication()
	{
	}

	public void onAdOpened()
	{
	}

	public void onAdLoaded()
	{
	}
}
