/*
 * Four independent checks on app services: MyApplication.ejecutaTask running work in the
 * background, SoundManager passing volume, balance and rate to SoundPool, VolleySingleton sending
 * a request to a local HTTP server, and JSONParametros returning what it was built with.
 */
package brirora.advanced_guitar.tuner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

// Jobs 9-12: background tasks, sounds, the HTTP queue and the ad and link parameters.
@RunWith(RobolectricTestRunner.class)
public class AppPartsTest {
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();

	@Test
	public void tasksRunOneAtATimeInOrderOffTheMainThread() throws Exception {
		Thread mainThread = Thread.currentThread();
		List<Integer> order = new ArrayList<>();
		AtomicInteger running = new AtomicInteger();
		CountDownLatch done = new CountDownLatch(5);
		for (int i = 0; i < 5; i++) {
			final int task = i;
			app.ejecutaTask(() -> {
				// True only when no other task is running and this is not the main thread;
				// otherwise -1 is recorded, so the order check catches both overlap and a task run
				// on the caller's thread.
				boolean alone = running.incrementAndGet() == 1 && Thread.currentThread() != mainThread;
				try {
					// The pause widens the window in which an overlapping task would be caught.
					Thread.sleep(20);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				// Tasks add from a worker thread, and ArrayList has no locking of its own.
				synchronized (order) {
					order.add(alone ? task : -1);
				}
				running.decrementAndGet();
				done.countDown();
			});
		}
		assertTrue(done.await(5, TimeUnit.SECONDS));
		// Exactly 0 to 4 in this order shows the tasks ran one after another, in the order they
		// were submitted.
		assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
	}

	@Test
	public void soundsPlayAtTheClampedRateAndBalancedVolume() {
		SoundManager sounds = new SoundManager(app, 2);
		// The shadow SoundPool reads no file: any raw resource stands for the sound.
		int resource = android.R.raw.loaderror;
		int sound = sounds.load(resource);
		ShadowSoundPool pool = shadowOf(sounds.sndPool);

		sounds.setVolume(0.8f);
		sounds.setSpeed(5f);
		sounds.play(sound);
		sounds.setSpeed(0f);
		sounds.setBalance(0.25f);
		sounds.play(sound);
		sounds.setBalance(1f);
		sounds.playChord(sound);
		sounds.playAnterior(sound, 1.5f);

		List<ShadowSoundPool.Playback> plays = pool.getResourcePlaybacks(resource);
		// Playback fields are sound, left, right, priority, loop and rate. Speed 5 gives rate 2.0
		// and speed 0 gives 0.01, the two limits. Balance 0.25 keeps the left at the volume 0.8
		// and halves the right to 0.4. playChord gives 0.85 on both sides here, not the 0.8
		// volume. playAnterior uses its own rate 1.5, and balance 1 silences the left.
		assertEquals(Arrays.asList(
				new ShadowSoundPool.Playback(sound, 0.8f, 0.8f, 1, 0, 2.0f),
				new ShadowSoundPool.Playback(sound, 0.8f, 0.4f, 1, 0, 0.01f),
				new ShadowSoundPool.Playback(sound, 0.85f, 0.85f, 1, 0, 0.01f),
				new ShadowSoundPool.Playback(sound, 0f, 0.8f, 1, 0, 1.5f)), plays);
	}

	@Test
	public void requestRunsOnTheAppQueueAndItsResponseIsDelivered() throws Exception {
		// Port 0 lets the system pick a free port; the handler echoes the path, so the answer
		// proves the request reached this server.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = ("got " + exchange.getRequestURI().getPath()).getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		try {
			AtomicReference<String> answer = new AtomicReference<>();
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/parametros";
			VolleySingleton queue = VolleySingleton.getInstance(app);
			assertSame(queue, VolleySingleton.getInstance(app));
			// The error listener also fills answer, so a failure shows up as a wrong text rather
			// than a timeout.
			queue.addToRequestQueue(new StringRequest(Request.Method.GET, url, answer::set, error -> answer.set(error.toString())));
			long deadline = System.currentTimeMillis() + 10000;
			// Volley hands responses to the main looper, which Robolectric holds paused, so the
			// loop keeps idling it for up to 10 seconds.
			while (answer.get() == null && System.currentTimeMillis() < deadline) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertEquals("got /parametros", answer.get());
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void parametersComeBackFromTheirGetters() {
		// The twelve strings go in the getters' order; the check below shows each comes back
		// unchanged, with "30000" and "true" still text.
		JSONParametros p = new JSONParametros("red1", "red2", "red3", "red1f", "red2f", "red3f",
				"url", "imagen", "30000", "10000", "45000", "true");
		assertEquals(Arrays.asList("red1", "red2", "red3", "red1f", "red2f", "red3f", "url", "imagen",
						"30000", "10000", "45000", "true"),
				Arrays.asList(p.damePrimeraRed(), p.dameSegundaRed(), p.dameTerceraRed(), p.damePrimeraRedFinal(),
						p.dameSegundaRedFinal(), p.dameTerceraRedFinal(), p.dameUrlCrossGP(), p.dameUrlImagenCross(),
						p.dameTiempoSinAnuncios(), p.dameTiempoSinAnunciosInicial(), p.dameTiempoSinAnunciosFinal(),
						p.dameSiAnuncioHome()));
	}
}
