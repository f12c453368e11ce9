package com.talvafen.zerozero;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Hosts the GL view and a 300ms poll timer. Lifecycle hooks check GameLib.initialized because
 * onCreate returns before creating the view or timer when the library failed to load.
 */
public class GameActivity extends Activity
{
	GameSurfaceView gameView;
	InterstitialAd interstitialAd;
	Timer timer;
	TimerTask timerTask;
	
	boolean adsEnabled = true;
	boolean resumed = false;
	int adState = -1;  // -1 = ads disabled, 0 = ads can be attempted, 1 = ads initialized
	int networkCheckCountdown = 0;
	
	
	/**
	 * Does not call super, so back never closes the activity here; the lib gets the press and can
	 * ask to shut down through the poll.
	 */
	@Override
	public void onBackPressed()
	{
		if (GameLib.initialized)
		{
			GameLib.call(8, 0, 0, 0);  // back press
		}
	}
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	
    	if (!GameLib.initialized)
        {
    		Toast.makeText(getApplicationContext(), "Please re-install this app. An installation error occurred.", Toast.LENGTH_SHORT).show();
    		finish();
    		return;
        }

    	// pass the sum of the user's two country code characters, shifted by 8 bits, to the lib
        String country = getApplicationContext().getResources().getConfiguration().locale.getCountry();
        // Example: "US" gives (85 + 83) << 8 = 43008; a country shorter than two characters sends
        // 0.
        int countrySum = 0;
        if (country.length() >= 2)
        {
        	countrySum = country.charAt(0);
        	countrySum += country.charAt(1);
        	countrySum <<= 8;
        }
        GameLib.call(0, countrySum, 0, 0);

        gameView = new GameSurfaceView(getApplication());
        setContentView(gameView);
        
        // check if we can use ads/google play services
        adState = -1;
        
        if (com.google.android.gms.common.GooglePlayServicesUtil.isGooglePlayServicesAvailable(this) == 0)  // ConnectionResult.SUCCESS
        {
            adState = 0;  // we can use ads
        }

        // start checking in 1ms, then run every 300ms
        timer = new Timer();
        timerTask = new GameTimerTask(this);
    	timer.schedule(timerTask, 1, 300);	
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// The timer only exists when onCreate got past the library check.
    	if (GameLib.initialized)
        {
    		timerTask.cancel();
    		timer.cancel();
    		timer.purge();
    	}
    }

    @Override
    protected void onPause()
    {
    	super.onPause();
    	if (GameLib.initialized)
        {
        	gameView.onPause();
        	resumed = false;
        	GameLib.call(2, 0, 0, 0);  // pause
        }
    }
    
    @Override
    public void onRestart()
    {
        super.onRestart();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        if (GameLib.initialized)
        {
        	gameView.onResume();
        	resumed = true;
        }
    }
    
    @Override
    public void onStart()
    {
        super.onStart();
    }
    
    @Override
    public void onStop()
    {
    	super.onStop();
    }
}
