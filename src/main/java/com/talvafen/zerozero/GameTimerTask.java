/*
 * On each timer tick, posts a fresh GamePollTask to the activity's UI thread.
 */
package com.talvafen.zerozero;

import java.util.TimerTask;

class GameTimerTask extends TimerTask
{
	final GameActivity activity;
	
	GameTimerTask(GameActivity activ)
	{
		activity = activ;
	}
	
	final public void run()
	{
		activity.runOnUiThread(new GamePollTask(this));
	}
}
