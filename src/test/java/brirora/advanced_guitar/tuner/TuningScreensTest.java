/*
 * Drives MainActivityBass, NewTuning and Settings through Robolectric and checks the views, toasts
 * and dialogs they produce, the tuning files left in the app's files folder and the modes stored
 * in "Preferencias". The helpers build the same two extras the screens send and fill the note and
 * frequency inputs. They also click the add button, answer dialogs after idling the main looper,
 * and read saved tunings back as serialized Fichero objects.
 */
package brirora.advanced_guitar.tuner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.Arrays;

// Jobs 1-7: the start, creating, changing, cancelling, editing and deleting a tuning, and keeping the screen on.
@RunWith(RobolectricTestRunner.class)
public class TuningScreensTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences pref = app.getSharedPreferences("Preferencias", Context.MODE_PRIVATE);

	/**
	 * setup runs create, start and resume, so by the time this returns the screen has already read
	 * both extras.
	 */
	private NewTuning openNewTuning(String name, boolean editing) {
		Intent intent = new Intent(app, NewTuning.class);
		intent.putExtra("nombrefichero", name);
		intent.putExtra("venimos_de_editar", editing);
		return Robolectric.buildActivity(NewTuning.class, intent).setup().get();
	}

	/**
	 * Only fills the inputs; add also clicks add_string, while the change test clicks
	 * change_string itself.
	 */
	private void type(NewTuning screen, String note, String frequency) {
		((EditText) screen.findViewById(R.id.name_of_new_string)).setText(note);
		((EditText) screen.findViewById(R.id.frequency_of_new_string)).setText(frequency);
	}

	private void add(NewTuning screen, String note, String frequency) {
		type(screen, note, frequency);
		screen.findViewById(R.id.add_string).performClick();
	}

	private String text(NewTuning screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * Idling lets a dialog posted by the click appear; if the click opens none, this returns
	 * whatever dialog was shown last in the test, or null.
	 */
	private AlertDialog clickForDialog(View button) {
		button.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void answer(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Needs the name with its extension: a tuning saved as "seven" is read from "seven.tun".
	 */
	private Fichero read(String file) throws Exception {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(app.getFilesDir(), file)))) {
			return (Fichero) in.readObject();
		}
	}

	/**
	 * Writes a one-string tuning straight through Fichero, giving Settings something to list
	 * without going through a screen.
	 */
	private void saveTuning(String name, String note, double frequency) {
		Fichero tuning = new Fichero();
		tuning.nombres_de_notas.add(note);
		tuning.frecuencias.add(frequency);
		tuning.EscribeFichero(name, app);
	}

	@Test
	public void launcherStartsMainScreenThatOpensNewTuningAndSettings() {
		assertTrue(app instanceof MyApplication);
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher intent from the manifest must name this start screen.
		assertEquals(MainActivityBass.class.getName(), launch.getComponent().getClassName());
		MainActivityBass main = Robolectric.buildActivity(MainActivityBass.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		((EditText) main.findViewById(R.id.new_tuning_name)).setText("drop d");
		main.findViewById(R.id.newTuning).performClick();
		Intent started = shadowOf(main).getNextStartedActivity();
		assertEquals(NewTuning.class.getName(), started.getComponent().getClassName());
		assertEquals("drop d", started.getStringExtra("nombrefichero"));
		// The default is true, so a missing extra fails the check.
		assertFalse(started.getBooleanExtra("venimos_de_editar", true));

		main.findViewById(R.id.settings).performClick();
		assertEquals(Settings.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void createTuningRefusesWrongInputFillsSevenRowsAndSaves() throws Exception {
		NewTuning screen = openNewTuning("seven", false);
		add(screen, "E", "82.41");
		// Rejected for three characters where at most two are allowed; the next two fail on 30 Hz,
		// under the 40 Hz floor, and on a comma separator.
		add(screen, "ABC", "110");
		assertEquals("Please, at least 1 character and maximum 2 characters for note name", ShadowToast.getTextOfLatestToast());
		add(screen, "A", "30");
		assertEquals("Please, at least 40Hz for frequency", ShadowToast.getTextOfLatestToast());
		add(screen, "A", "110,5");
		assertEquals("Please, use only decimal notes in frequency with a DOT separation", ShadowToast.getTextOfLatestToast());
		// Only the valid first string was kept, so one row shows and the save button stays hidden.
		assertEquals(1, screen.tuning.frecuencias.size());
		assertEquals(View.GONE, screen.findViewById(R.id.linea2).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.saveAffination).getVisibility());

		// Six more reach seven rows; "110" shows as "110.00", with two decimals, and the
		// new-string line hides once the seventh row is filled.
		String[] notes = {"A", "D", "G", "B", "E", "B"};
		for (String note : notes) add(screen, note, "110");
		assertEquals("E", text(screen, R.id.string_01_name));
		assertEquals("82.41", text(screen, R.id.frequency_01_name));
		assertEquals("B", text(screen, R.id.string_07_name));
		assertEquals("110.00", text(screen, R.id.frequency_07_name));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linea7).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.linea_nueva_nota).getVisibility());

		// The file is written and the toast shown on the save click itself, before the question is
		// answered.
		AlertDialog useNow = clickForDialog(screen.findViewById(R.id.saveAffination));
		assertEquals(app.getString(R.string.confirmation_tuning_creation), ShadowToast.getTextOfLatestToast());
		Fichero saved = read("seven.tun");
		assertEquals(Arrays.asList("E", "A", "D", "G", "B", "E", "B"), saved.nombres_de_notas);
		// Delta 0: the double comes back exact through serialization.
		assertEquals(82.41, saved.frecuencias.get(0), 0);
		answer(useNow, AlertDialog.BUTTON_POSITIVE);
		// Yes selects the new tuning: it is the only saved file, and the first saved tuning is
		// mode 7, so both mode keys become 7.
		assertEquals(7, pref.getInt("modo_afinacion", -1));
		assertEquals(7, pref.getInt("ultimo_modo_antes_auto", -1));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void changeStringReplacesItInPlace() {
		NewTuning screen = openNewTuning("change", false);
		add(screen, "E", "82.41");
		add(screen, "A", "110");
		// Editing row 1 loads its note, frequency and number "01" into the inputs and hides add,
		// so the next click replaces the string rather than appending one.
		screen.findViewById(R.id.edit_string_01).performClick();
		assertEquals("E", text(screen, R.id.name_of_new_string));
		assertEquals("82.41", text(screen, R.id.frequency_of_new_string));
		assertEquals("01", text(screen, R.id.number_of_new_string));
		assertEquals(View.GONE, screen.findViewById(R.id.add_string).getVisibility());

		type(screen, "D", "73.42");
		screen.findViewById(R.id.change_string).performClick();
		// Index 0 is replaced and A stays second; the list does not grow.
		assertEquals(Arrays.asList("D", "A"), screen.tuning.nombres_de_notas);
		assertEquals(Arrays.asList(73.42, 110.0), screen.tuning.frecuencias);
		assertEquals("D", text(screen, R.id.string_01_name));
		assertEquals("73.42", text(screen, R.id.frequency_01_name));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.add_string).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.change_string).getVisibility());
	}

	@Test
	public void cancelClosesWithoutWriting() {
		NewTuning screen = openNewTuning("never", false);
		add(screen, "E", "82.41");
		add(screen, "A", "110");
		screen.findViewById(R.id.cancelAffination).performClick();
		assertTrue(screen.isFinishing());
		// Nothing reaches disk before save, so the files folder stays empty.
		assertArrayEquals(new String[0], app.fileList());
	}

	@Test
	public void editFromSettingsLoadsTheTuningAndSaveOverwritesIt() throws Exception {
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		settings.findViewById(R.id.editCustomTuning).performClick();
		assertEquals(app.getString(R.string.no_tunings_edit), ShadowToast.getTextOfLatestToast());
		// With no tunings, Settings only shows a toast and opens no list.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		saveTuning("open", "D", 73.42);
		AlertDialog list = clickForDialog(settings.findViewById(R.id.editCustomTuning));
		// The list shows file names with their extension.
		assertArrayEquals(new CharSequence[] {"open.tun"}, shadowOf(list).getItems());
		shadowOf(list).clickOnItem(0);
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertTrue(intent.getBooleanExtra("venimos_de_editar", false));
		// Built from the very intent Settings started, so it carries "open.tun" and the editing
		// flag.
		NewTuning screen = Robolectric.buildActivity(NewTuning.class, intent).setup().get();
		assertEquals("D", text(screen, R.id.string_01_name));
		assertEquals("73.42", text(screen, R.id.frequency_01_name));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.linea1).getVisibility());
		// One string is loaded, so the next one to add is numbered 02.
		assertEquals("02", text(screen, R.id.number_of_new_string));

		add(screen, "A", "110");
		AlertDialog useNow = clickForDialog(screen.findViewById(R.id.saveAffination));
		// Saving while editing rewrites the same file rather than creating a second one.
		assertEquals(Arrays.asList("D", "A"), read("open.tun").nombres_de_notas);
		answer(useNow, AlertDialog.BUTTON_NEGATIVE);
		assertTrue(screen.isFinishing());
		// No keeps the current mode: the key was never written.
		assertFalse(pref.contains("modo_afinacion"));

		Fichero seven = new Fichero();
		for (int i = 0; i < 7; i++) { seven.nombres_de_notas.add("E"); seven.frecuencias.add(82.41); }
		seven.EscribeFichero("seven", app);
		// A file that already holds seven strings opens with no new-string line, though the number
		// reads 08.
		screen = openNewTuning("seven.tun", true);
		assertEquals(View.GONE, screen.findViewById(R.id.linea_nueva_nota).getVisibility());
		assertEquals("08", text(screen, R.id.number_of_new_string));
	}

	@Test
	public void deleteFromSettingsRemovesFileAndResetsModesOnlyWhenInUse() {
		saveTuning("first", "E", 82.41);
		saveTuning("second", "A", 110);
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		View delete = settings.findViewById(R.id.deleteCustomTuning);

		// The tuning in use is listed second; deleting the first moves it up to mode 7.
		pref.edit().putInt("modo_afinacion", 8).putInt("ultimo_modo_antes_auto", 3).commit();
		AlertDialog list = clickForDialog(delete);
		// Read before the click so the test can check that this exact file is gone, whichever of
		// the two the list put first.
		CharSequence deleted = shadowOf(list).getItems()[0];
		shadowOf(list).clickOnItem(0);
		assertEquals(app.getString(R.string.confirmation_tuning_deletion), ShadowToast.getTextOfLatestToast());
		assertFalse(Arrays.asList(app.fileList()).contains(deleted.toString()));
		assertEquals(7, pref.getInt("modo_afinacion", -1));
		// ultimo_modo_antes_auto was 3, not a saved tuning's mode, so it stays.
		assertEquals(3, pref.getInt("ultimo_modo_antes_auto", -1));

		// Now the tuning in use, mode 7, is deleted, so both keys fall back to 0 and 1.
		shadowOf(clickForDialog(delete)).clickOnItem(0);
		assertArrayEquals(new String[0], app.fileList());
		assertEquals(0, pref.getInt("modo_afinacion", -1));
		assertEquals(1, pref.getInt("ultimo_modo_antes_auto", -1));

		// A plain click: with no files no dialog opens, only a toast whose text differs from the
		// edit case.
		delete.performClick();
		assertEquals(app.getString(R.string.no_tunings), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void screenOnCheckboxKeepsTheMainScreenOn() {
		ActivityController<MainActivityBass> main = Robolectric.buildActivity(MainActivityBass.class).setup();
		Settings settings = Robolectric.buildActivity(Settings.class).setup().get();
		// The click saves the choice at once, but the start screen reads it only in onResume,
		// hence the pause and resume.
		settings.findViewById(R.id.screenOn).performClick();
		assertTrue(pref.getBoolean("pantalla_siempre_encendida", false));
		main.pause().resume();
		int flags = main.get().getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);

		// A second click unticks the box, and the flag is cleared on the next resume.
		settings.findViewById(R.id.screenOn).performClick();
		assertFalse(pref.getBoolean("pantalla_siempre_encendida", true));
		main.pause().resume();
		flags = main.get().getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
