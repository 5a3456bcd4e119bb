/*
 * Application subclass that installs multidex before anything else and creates a single-thread
 * executor for background tasks. On request, it initializes the mobile ads SDK and, once that
 * completes, builds the AppOpenManager on the main thread and then runs the caller's callback.
 */
package brirora.advanced_guitar.tuner;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.multidex.MultiDex;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

//Clase de utilidad para inicializar las librerías de anuncios de forma asíncrona

public class MyApplication extends Application {

	/**
	 * Static, so the manager stays reachable for the life of the process; each completed
	 * initialization replaces it.
	 */
	private static AppOpenManager appOpenManager;
	Executor executor;

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// This runs in attachBaseContext so secondary dex files are loadable before onCreate runs.
		MultiDex.install(this);
	}

	public void ejecutaTask(Runnable tarea){
		// Tasks run one at a time in submission order; executor stays null until onCreate.
		executor.execute(tarea);
	}

	public void inicializaAnuncios(Runnable onready) {
		MobileAds.initialize(this, new OnInitializationCompleteListener() {
			@Override
			public void onInitializationComplete(InitializationStatus initializationStatus) {
				// Se ejecuta en el hilo principal
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The manager adds a process lifecycle observer, which has to be done on
						// the main thread, hence the post to the main looper.
						appOpenManager = new AppOpenManager(MyApplication.this);
						onready.run();
					}
				});
			}
		});
	}

	@Override
	public void onCreate() {
		super.onCreate();
		executor = Executors.newSingleThreadExecutor();
	}
}
