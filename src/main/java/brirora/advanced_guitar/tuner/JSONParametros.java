package brirora.advanced_guitar.tuner;

//Parámetros de los anuncios y de los enlaces de la app.

public class JSONParametros {

	/**
	 * Every value, including the ad-free times, is kept as a String; callers must parse numbers
	 * themselves.
	 */
	private String primera_red;     //Estado normal de la app
	private String segunda_red;
	private String tercera_red;

	//Estado final

	private String primera_red_final;
	private String segunda_red_final;
	private String tercera_red_final;

	//Estado normal y final
	private String url_cross_gp;
	private String url_imagen_cross;   //Dirección de la imagen del anuncio cruzado

	//Los siguientes controles afectan al tiempo sin anuncios.
	private String t_sin_anuncios_inicial;
	/**
	 * AppOpenManager reads a long under the preference key "t_sin_anuncios_final", defaulting to
	 * 45000 ms.
	 */
	private String t_sin_anuncios_final;

	private String t_sin_anuncios;

	private String anuncio_home;

	//Constructores de la clase.
	public JSONParametros(String primera_red,
	                      String segunda_red,
	                      String tercera_red,
	                      String primera_red_final,
	                      String segunda_red_final,
	                      String tercera_red_final,
	                      String url_cross_gp,
	                      String url_imagen_cross,
	                      String t_sin_anuncios,
	                      String t_sin_anuncios_inicial,
	                      String t_sin_anuncios_final,
						  String anuncio_home
	) {
		// The parameter order puts t_sin_anuncios before the initial and final times, unlike the
		// field order, so positional callers must follow the parameter list.
		this.primera_red = primera_red;
		this.segunda_red = segunda_red;
		this.tercera_red = tercera_red;

		this.primera_red_final = primera_red_final;
		this.segunda_red_final = segunda_red_final;
		this.tercera_red_final = tercera_red_final;

		this.url_cross_gp = url_cross_gp;
		this.url_imagen_cross = url_imagen_cross;

		this.t_sin_anuncios = t_sin_anuncios;
		this.t_sin_anuncios_inicial = t_sin_anuncios_inicial;
		this.t_sin_anuncios_final = t_sin_anuncios_final;

		this.anuncio_home = anuncio_home;
	}

	/* Getters de los valores de la clase */
	public String damePrimeraRed(){return primera_red;}

	public String damePrimeraRedFinal(){return primera_red_final;}

	public String dameSegundaRed(){return segunda_red;}

	public String dameSegundaRedFinal(){return segunda_red_final;}

	/**
	 * Returned as stored; no conversion to boolean is done here.
	 */
	public String dameSiAnuncioHome(){return anuncio_home;}

	public String dameTerceraRed(){return tercera_red;}

	public String dameTerceraRedFinal(){return tercera_red_final;}

	public String dameTiempoSinAnuncios(){return t_sin_anuncios;}

	public String dameTiempoSinAnunciosFinal(){return t_sin_anuncios_final;}

	public String dameTiempoSinAnunciosInicial(){return t_sin_anuncios_inicial;}

	public String dameUrlCrossGP(){return url_cross_gp;}

	public String dameUrlImagenCross(){return url_imagen_cross;}
}
