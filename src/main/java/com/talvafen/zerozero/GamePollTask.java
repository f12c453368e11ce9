/*
 * Runs one UI-thread poll of the native library per timer tick, but only while the activity is
 * resumed. Each tick lets the library ask the activity to finish, reports connectivity on a
 * countdown kept in the activity, then acts on the command from function 9: 1 sets up and loads an
 * interstitial ad, 2 shows a loaded one, 3 opens the store page.
 */
package com.talvafen.zerozero;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

class GamePollTask implements Runnable
{
	final GameTimerTask task;
	
	GamePollTask(GameTimerTask tsk)
	{
		task = tsk;
	}

	public void run()
	{
		// only poll the lib while resumed
		if (task.activity.resumed)
		{
			// the lib asks to shut down
			if (GameLib.call(7, 0, 0, 0) == 1)
			{
				// Calling finish() does not end this tick, so the network and ad steps below still
				// run.
				task.activity.finish();
	    	}
			
			// check network connectivity every 60 ticks (about 18 sec)
			if (task.activity.networkCheckCountdown <= 0)
			{
			    ConnectivityManager conMgr = (ConnectivityManager) task.activity.getSystemService (Context.CONNECTIVITY_SERVICE);
			    NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();

			    if (activeNetwork != null)
			    {
			    	GameLib.call(11, activeNetwork.isConnected()? 1 : 0, 0, 0);
			    }
			    
		    	// The countdown is reset here and then decremented on the same tick, so starting
		    	// from 0 the check runs on the first resumed tick and then every 60th; a null
		    	// active network is not reported.
		    	task.activity.networkCheckCountdown = 60;
			}
			task.activity.networkCheckCountdown--;			
			
			
			// ads
			int command = GameLib.call(9, 0, 0, 0);

			if (command == 1)
			{
				// init
				if (task.activity.adState == 0)
				{
					task.activity.interstitialAd = new InterstitialAd(task.activity);

					// build the ad unit id from values supplied by the lib
					String id;
					if (task.activity.adsEnabled)
					{
						id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
						// Keeps the 11-character ca-app-pub- prefix, then appends 0 and the
						// decimal results of functions 24 to 27.
						id = id.substring(0, 11);
						id += "0";
						id += GameLib.call(24, 0, 0, 0);
						id += GameLib.call(25, 0, 0, 0);
						id += "/";
						id += GameLib.call(26, 0, 0, 0);
						id += GameLib.call(27, 0, 0, 0);
					} else
					{
						id = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
					}
					
					task.activity.interstitialAd.setAdUnitId(id);
					task.activity.interstitialAd.setAdListener(new InterstitialAdListener(task.activity));
				
					// Setting adState to 1 means setup runs only once; while adState is -1,
					// commands 1 and 2 do nothing with ads.
					task.activity.adState = 1;
				}
			
				// load ad
				if (task.activity.adState > 0)
				{
					if (!task.activity.interstitialAd.isLoaded())
					{
				        task.activity.interstitialAd.loadAd(new AdRequest.Builder().build());
					} 
				}
			
			} else if (command == 2)
			{ // display ad
				if (task.activity.adState > 0)
				{
					if (task.activity.interstitialAd.isLoaded())
					{ 
						task.activity.interstitialAd.show();
					}
				}
			} else if (command == 3)
			{
				// goto google play
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=" + task.activity.getPackageName()));
				try
				{
					task.activity.startActivity(intent);
				} catch (ActivityNotFoundException anfe)
				{
					// give up
				}
			}
			
			// Any positive command, including values not handled above, is acknowledged.
			if (command > 0)
			{
				// notify lib that the ad command has been processed
				GameLib.call(20, 0, 0, 0);
			}
		}
	}
}
