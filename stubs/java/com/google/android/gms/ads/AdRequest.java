package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad SDK: a request carries nothing, as there is no ad server.
 */
public class AdRequest
{
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
