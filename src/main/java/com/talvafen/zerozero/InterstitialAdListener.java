/*
 * Reports interstitial ad events to the native library: 21 when an ad has loaded, 22 on a load
 * failure, and 23 when the ad closes or leaves the app.
 */
package com.talvafen.zerozero;

import com.google.android.gms.ads.AdListener;

class InterstitialAdListener extends AdListener
{
	final GameActivity activity;
	
	InterstitialAdListener(GameActivity activ)
	{
		activity = activ;
	}
	
	@Override
	public void onAdClosed()
	{
		GameLib.call(23, 0, 0, 0);
	}

	@Override
	public void onAdFailedToLoad(int error)
	{
		GameLib.call(22, 0, 0, 0);
	}
	
	@Override
	public void onAdLeftApplication()
	{
		GameLib.call(23, 0, 0, 0);
	}
	
	@Override
	public void onAdOpened()
	{

	}
	
	@Override
	public void onAdLoaded()
	{
		if (activity.interstitialAd.isLoaded())
		{ 
			GameLib.call(21, 0, 0, 0);
		}
	}
}
