// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
	/** Nothing to set up: the listener is told at once that initialization is complete. */
	public static void initialize(Context context, OnInitializationCompleteListener listener) {
		// Called synchronously, whereas the SDK reports completion later.
		listener.onInitializationComplete(new InitializationStatus());
	}
}
