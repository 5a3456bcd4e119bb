/*
 * Checks through Robolectric that coming back to the foreground shows an app-open ad, which the
 * app records as a time in "tiempo_anuncio". The first return shows one, a second return right
 * after does not, and the premium flag stops it altogether.
 */
package brirora.advanced_guitar.tuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

// Job 8: the app-open ads that the start screen sets going through MyApplication.inicializaAnuncios.
@RunWith(RobolectricTestRunner.class)
public class AppOpenAdsTest {
	private final SharedPreferences pref =
			RuntimeEnvironment.getApplication().getSharedPreferences("Preferencias", Context.MODE_PRIVATE);

	// ProcessLifecycleOwner reports the app in the background 700 ms after its last activity stops.
	private void backgroundAndForeground(ActivityController<MainActivityBass> main) {
		// Idling one second passes that 700 ms delay, so the stop event is dispatched; restart and
		// resume then raise the start event, and the final idle runs whatever that posted.
		main.pause().stop();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		main.restart().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void adShowsOnReturnToForegroundOnlyWhenDueAndNotPremium() {
		// What a device does before the app runs: the manifest's provider starts ProcessLifecycleOwner.
		Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
		ActivityController<MainActivityBass> main = Robolectric.buildActivity(MainActivityBass.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		// Launching alone shows no ad: only a return from the background does.
		assertEquals(0, pref.getLong("tiempo_anuncio", 0));

		// Taken before the round, so a stored time at or after it can only have been written
		// during that round.
		long before = System.currentTimeMillis();
		backgroundAndForeground(main);
		long shown = pref.getLong("tiempo_anuncio", 0);
		assertTrue(shown >= before);

		backgroundAndForeground(main);
		// Unchanged, since the second return comes before the next ad is due.
		assertEquals(shown, pref.getLong("tiempo_anuncio", 0));

		// commit writes synchronously, so the app sees premium on the next round; zeroing the time
		// makes any new write visible.
		pref.edit().putBoolean("premium", true).putLong("tiempo_anuncio", 0).commit();
		backgroundAndForeground(main);
		assertEquals(0, pref.getLong("tiempo_anuncio", 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}
}
