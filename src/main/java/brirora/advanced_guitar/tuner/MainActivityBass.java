/*
 * Start screen: onCreate inflates the layout, sends both buttons to the one onClick and asks
 * MyApplication to start the ads. onClick opens NewTuning with the typed name, or opens Settings.
 * onResume reapplies the keep-screen-on choice stored in the "Preferencias" file.
 */
package brirora.advanced_guitar.tuner;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

//Pantalla de inicio: pone en marcha los anuncios de apertura y abre la creación de afinaciones y los ajustes.
public class MainActivityBass extends AppCompatActivity implements View.OnClickListener
{
	// Valores por defecto de "modo_afinacion" y "ultimo_modo_antes_auto"
	public static final int DEFAULT_TUNING_MODE=0;
	public static final int DEFAULT_MODE_BEFORE_AUTO=1;
	EditText tuningNameInput;
	Button newTuningButton,settingsButton;

	@Override
	public void onClick(View v)
	{
		if(v==newTuningButton)//Nueva afinación con el nombre escrito
		{
			Intent intent=new Intent(this,NewTuning.class);
			// The name goes over exactly as typed, even when empty; nothing here checks it.
			intent.putExtra("nombrefichero",tuningNameInput.getText().toString());
			// False starts a blank tuning; Settings sends true with a saved file name so that
			// tuning is reloaded.
			intent.putExtra("venimos_de_editar",false);
			startActivity(intent);
		}
		if(v==settingsButton) startActivity(new Intent(this,Settings.class));
	}

	@Override
	protected void onCreate(Bundle instance)
	{
		super.onCreate(instance);
		setContentView(R.layout.main);
		tuningNameInput=findViewById(R.id.new_tuning_name);
		newTuningButton=findViewById(R.id.newTuning);
		newTuningButton.setOnClickListener(this);
		settingsButton=findViewById(R.id.settings);
		settingsButton.setOnClickListener(this);
		((MyApplication)getApplication()).inicializaAnuncios(new Runnable()
		{
			@Override
			public void run()
			{
				// Los anuncios de apertura los gestiona AppOpenManager: aquí nada más espera a que estén listos.
			}
		});
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Read on every resume rather than once in onCreate, so a box ticked in Settings applies
		// on return; the flag is cleared as well as set because window flags persist between
		// resumes.
		SharedPreferences pref=getSharedPreferences("Preferencias",MODE_PRIVATE);
		if(pref.getBoolean("pantalla_siempre_encendida", false))
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}
}
