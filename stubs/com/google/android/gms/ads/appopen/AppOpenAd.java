// Stand-in for the Google Mobile Ads SDK, which no registry here serves: only the members the app calls.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/** A blank ad: loading always succeeds, and showing it opens and closes it at once. */
public class AppOpenAd {
	public static final int APP_OPEN_AD_ORIENTATION_PORTRAIT = 1;

	private FullScreenContentCallback fullScreenContentCallback;

	public abstract static class AppOpenAdLoadCallback {
		public abstract void onAdLoaded(AppOpenAd ad);

		public abstract void onAdFailedToLoad(LoadAdError loadAdError);
	}

	public static void load(Context context, String adUnitId, AdRequest request, int orientation,
			AppOpenAdLoadCallback loadCallback) {
		// Unit id, request and orientation are ignored and the callback runs before load returns;
		// the SDK fetches over the network and calls back later.
		loadCallback.onAdLoaded(new AppOpenAd());
	}

	public void setFullScreenContentCallback(FullScreenContentCallback callback) {
		fullScreenContentCallback = callback;
	}

	public void show(Activity activity) {
		if (fullScreenContentCallback != null) {
			fullScreenContentCallback.onAdShowedFullScreenContent();
			fullScreenContentCallback.onAdDismissedFullScreenContent();
		}
	}
}
