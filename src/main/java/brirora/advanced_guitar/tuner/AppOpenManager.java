/*
 * Loads and shows app-open ads when the app comes back to the foreground, and stores in
 * preferences when one was last shown. The constructor registers the object for two kinds of
 * events: each activity's lifecycle, so it can track the current activity, and the process
 * lifecycle, whose ON_START calls onStart. onStart calls showAdIfAvailable only for non-premium
 * users once the ad-free interval has passed. showAdIfAvailable shows a cached ad younger than
 * four hours, or else fetches a new one. Dismissing an ad, or a failure to show it, clears the
 * cache and starts another fetch.
 */
package brirora.advanced_guitar.tuner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

//Clase con la mayoría de la lógica de los anuncios de apertura. En esta Clase se guarda el tiempo del último anuncio mostrado

public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
	public String AD_UNIT = "ca-app-pub-0000000000000000/0000000000"; //Producción del anuncio de apertura
	public String AD_UNIT_ID_TEST = "ca-app-pub-3940256099942544/3419835294";
	/**
	 * Static, so it is shared by every instance; it is set when the ad is actually on screen and
	 * blocks a second show until dismissal.
	 */
	private static boolean isShowingAd = false;

	private AppOpenAd.AppOpenAdLoadCallback loadCallback;

	private final MyApplication application;
	private AppOpenAd loadedAd = null;
	private Activity currentActivity;
	/**
	 * Epoch milliseconds of the last successful load; it only matters while loadedAd is non-null.
	 */
	private long loadTime = 0;

	public AppOpenManager(MyApplication myApplication) {
		this.application = myApplication;
		// Both registrations are needed: without the first, currentActivity stays null when show
		// is called.
		this.application.registerActivityLifecycleCallbacks(this);
		ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
	}

	private AdRequest createAdRequest() {
		return new AdRequest.Builder().build();
	}

	/**
	 * With numHours 4 the limit is 14,400,000 ms; an ad loaded 3h59m ago passes, but one loaded
	 * exactly 4h ago fails because the comparison is strict.
	 */
	private boolean wasLoadedWithinHours(final long numHours) {
		long dateDifference = (new Date()).getTime() - this.loadTime;
		long numMilliSecondsPerHours = numHours * 3600000;
		return dateDifference < (numMilliSecondsPerHours);
	}

	/**
	 * Saves the current time under "tiempo_anuncio", which onStart reads back; commit writes
	 * synchronously. It needs a live currentActivity to reach the preferences.
	 */
	public void PonTiempoUltimoAnuncio() {
		long timestamp = System.currentTimeMillis();
		SharedPreferences prefs = currentActivity.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = prefs.edit();
		ed.putLong("tiempo_anuncio", timestamp);
		ed.commit();
	}

    
    public void fetchAd() {
		// No se cargan anuncios nuevos hasta que el anterior expire
		if (isAdAvailable()) {
			return;
		}
		// A failed load leaves loadedAd as it was, so the next show attempt simply fetches again.
		loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
			
			@Override
			public void onAdLoaded(AppOpenAd ad) {
				AppOpenManager.this.loadedAd = ad;
				AppOpenManager.this.loadTime = (new Date()).getTime();
			}
			
			@Override
			public void onAdFailedToLoad(LoadAdError loadAdError) {

			}
		};

		AdRequest request = createAdRequest();
		// Loading is asynchronous, so the onStart that triggers this fetch shows nothing; the ad
		// is only ready for a later start.
		AppOpenAd.load(this.application, AD_UNIT, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, this.loadCallback);
	}

	public boolean isAdAvailable() {
		return loadedAd != null && wasLoadedWithinHours(4);
	}

	/**
	 * Fires once when the whole process moves to the foreground, not for every activity start.
	 */
	@OnLifecycleEvent(Lifecycle.Event.ON_START)
	public void onStart() {
		SharedPreferences prefs = application.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);

		Boolean premium = prefs.getBoolean("premium",false); // getting Boolean
		long ultimo_anuncio = prefs.getLong("tiempo_anuncio", 0); // getting long

		// Tiempo sin anuncios en milisegundos
		long t_sin_anuncios = prefs.getLong("t_sin_anuncios_final", 45000);

		if (!premium) {
			// The default interval is 45000 ms: 30000 ms after the last ad nothing shows, and
			// 50000 ms after it an ad may show. If no time was ever stored, ultimo_anuncio is 0
			// and the interval is always exceeded.
			if ((System.currentTimeMillis() - ultimo_anuncio) > t_sin_anuncios) {
				showAdIfAvailable();
			}
		}
	}

	public void showAdIfAvailable() {
		if (!isShowingAd && isAdAvailable()) {
			FullScreenContentCallback fullScreenContentCallback =
					new FullScreenContentCallback() {
						@Override
						public void onAdDismissedFullScreenContent() {
							// The cache must be cleared before fetchAd, because fetchAd returns
							// early while isAdAvailable is still true.
							AppOpenManager.this.loadedAd = null;
							isShowingAd = false;

							fetchAd();
						}
						@Override
						public void onAdFailedToShowFullScreenContent(AdError adError) {
							// An ad that failed to show is dropped, so a new one is fetched.
							AppOpenManager.this.loadedAd = null;
							fetchAd();
						}
						@Override
						public void onAdShowedFullScreenContent() {
							isShowingAd = true;
						}
					};

			loadedAd.setFullScreenContentCallback(fullScreenContentCallback);
			loadedAd.show(currentActivity);
			// The time is recorded as soon as show is requested, not when
			// onAdShowedFullScreenContent fires.
			PonTiempoUltimoAnuncio();
		} else {
			fetchAd();
		}
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	@Override
	public void onActivityStarted(Activity activity) {
		// Together with onActivityResumed, this keeps the most recently visible activity as the
		// target for show.
		currentActivity = activity;

	}

	@Override
	public void onActivityResumed(Activity activity) {
		currentActivity = activity;

	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivityPaused(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {
		// The reference is cleared when any activity is destroyed, even one that is not the
		// current activity.
		currentActivity = null;
	}
}
