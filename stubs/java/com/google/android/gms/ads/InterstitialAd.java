package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google's ad SDK: there is no ad server, so an ad loads whenever the device's active
 * network is connected, and showing it opens and closes it at once.
 */
public class InterstitialAd
{
	final Context context;
	String adUnitId;
	AdListener listener = new AdListener();
	boolean loaded = false;

	public InterstitialAd(Context context)
	{
		this.context = context;
	}

	public void setAdUnitId(String adUnitId)
	{
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener)
	{
		this.listener = listener;
	}

	public boolean isLoaded()
	{
		return loaded;
	}

	/** Reports later on the main thread, as the SDK does. */
	public void loadAd(AdRequest request)
	{
		// Unlike the SDK, which throws IllegalStateException when loadAd comes before an ad unit
		// ID is set, this stub never checks it.
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			public void run()
			{
				ConnectivityManager conMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
				if (activeNetwork != null && activeNetwork.isConnected())
				{
					loaded = true;
					listener.onAdLoaded();
				} else
				{
					listener.onAdFailedToLoad(2);  // a network error
				}
			}
		});
	}

	public void show()
	{
		if (loaded)
		{
			loaded = false;
			listener.onAdOpened();
			listener.onAdClosed();
		}
	}
}
