package brirora.advanced_guitar.tuner;

/**
 * Calls to Logg produce no output; messages are discarded.
 */
public class ClaseUtilidad {    //Clase de ayuda con funciones que se resuelven de forma inmediata y se utilizan en múltiples partes de la app.
	// Registro desactivado: no hace nada
	public static void Logg(String cadena){
	}
}
