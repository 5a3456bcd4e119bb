package brirora.advanced_guitar.tuner;

import android.content.Context;
import android.widget.Toast;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * Saved whole with Java serialization; files written earlier deserialize only while
 * serialVersionUID stays 1.
 */
public class Fichero implements Serializable {

	private static final long serialVersionUID=1L;
	public int notastotales = 0;
	ArrayList<Double> frecuencias = new ArrayList<>();
	ArrayList<String> nombres_de_notas = new ArrayList<>();
	ArrayList<String> nombre_de_afinacion = new ArrayList<>();

	/**
	 * ".tun" is added only if absent anywhere in the name. Always returns true; a write failure is
	 * reported only by a toast.
	 */
	public Boolean EscribeFichero(String nombre, Context context) {     //Se utiliza para guardar las afinaciones en las que uno esta 
																		//interesado y poder almacenarlas dentro de un fichero.
		if (!nombre.contains(".tun")) {
				nombre += ".tun";
		}
		try (FileOutputStream fos = context.openFileOutput(nombre, Context.MODE_PRIVATE)) {
			ObjectOutputStream os = new ObjectOutputStream(fos);

			os.writeObject(this);
			os.close();
			Toast.makeText(context, R.string.confirmation_tuning_creation, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			Toast.makeText(context, R.string.error, Toast.LENGTH_SHORT).show();
		}
		return true;
	}

	/**
	 * Returns null, not an empty list, when nothing matches, so callers must check for null.
	 */
	ArrayList<String> listTuningFiles(Context context){  // Devuelve los ficheros de afinaciones guardados, o null si no hay ninguno

		String[] ficherodentrodir = context.fileList();
		ArrayList<String> nombresvisibles = new ArrayList<>();

		for (int i = 0; i < ficherodentrodir.length; i++) {

			// Names with the package name are left out even if they contain ".tun".
			if (ficherodentrodir[i].contains(".tun") && !ficherodentrodir[i].contains("brirora.advanced_guitar.tuner")) {       //El fichero no debe contener el texto brirora.advanced_guitar.tuner
				nombresvisibles.add(ficherodentrodir[i]);
			}
		}
		if(nombresvisibles.size()==0)
			return null;
		return nombresvisibles;
	}

	public void Borra() {
		nombres_de_notas.clear();
		frecuencias.clear();
		nombre_de_afinacion.clear();
	}
}
