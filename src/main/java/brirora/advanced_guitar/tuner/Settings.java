/*
 * Settings screen with a keep-screen-on checkbox and buttons to delete or edit saved custom
 * tunings. The checkbox is stored under pantalla_siempre_encendida in the "Preferencias"
 * preferences, the same file NewTuning writes tuning modes to. Both tuning buttons clear storage,
 * list the tuning files through it and show them in a picker dialog. Deleting removes the chosen
 * private file and renumbers the stored modes, while editing starts NewTuning with the file name
 * and the editing flag. onCreate binds the views and creates storage before any click.
 */
package brirora.advanced_guitar.tuner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class Settings extends AppCompatActivity implements View.OnClickListener
{
	CheckBox screenOnCheckBox;
	Button editTuningButton, deleteTuningButton;
	/**
	 * Mirror of the saved checkbox preference, loaded in onCreate; each click flips it and writes
	 * it back instead of reading the checkbox.
	 */
	Boolean keepScreenOn;
	final int maxStringIndex=6;
	Fichero storage;//Para dar peticiones a la clase fichero y borrar ficheros
	
	@Override
	public void onClick(View v) 
	{
        if(v==screenOnCheckBox)
        {
        	// Flipping stays in step with the checkbox only because onCreate sets both from the
        	// same stored value.
        	keepScreenOn=!keepScreenOn;
        	SharedPreferences pref=getSharedPreferences("Preferencias",MODE_PRIVATE);
    		SharedPreferences.Editor editor=pref.edit();
			editor.putBoolean("pantalla_siempre_encendida", keepScreenOn);//Que está seleccionado
			editor.commit();
        }
        
        if(v==deleteTuningButton)//Borrado de una afinación
        {
        	//Para mostrar listado
        	storage.Borra();
        	// A null list and an empty list both give count 0, which shows a toast and opens no
        	// dialog.
        	ArrayList<String> listatuning=storage.listTuningFiles(this);//Buscará y nos devolverá la lista de afinaciones
    		int numeroafinaciones=0;
    		if (listatuning!=null)
			{
				numeroafinaciones=listatuning.size();
			}
    		if(numeroafinaciones==0)
    		{
    			Toast.makeText(getApplicationContext(),R.string.no_tunings,Toast.LENGTH_SHORT).show();
    			return;
    		}
    		// Dialog items are the file names in list order, so the picked index which addresses
    		// the same entry in the captured listatuning.
    		String[]opciones=new String[numeroafinaciones];

    		if(listatuning!=null&&listatuning.size()!=0)
    		{
    			for(int i=0;i<numeroafinaciones;i++) opciones[i]=listatuning.get(i);
    		}
    		AlertDialog.Builder builderSingle=new AlertDialog.Builder(this);
			builderSingle.setTitle(R.string.delete_tuning);
			builderSingle.setItems(opciones,new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog,int which) 
				{
					// deleteFile removes a file from this app's private storage and returns false
					// if nothing was deleted; preferences change only on success.
					boolean deleted_ok=deleteFile(listatuning.get(which));
					if(deleted_ok)
					{
						Toast.makeText(getApplicationContext(),R.string.confirmation_tuning_deletion,
								Toast.LENGTH_SHORT).show();
						SharedPreferences pref=getSharedPreferences("Preferencias",MODE_PRIVATE);
						
						keepScreenOn=pref.getBoolean("pantalla_siempre_encendida", false);
						int afinacion_cargada=pref.getInt("modo_afinacion",MainActivityBass.DEFAULT_TUNING_MODE);
						int afinacion_cargada_antes=pref.getInt("ultimo_modo_antes_auto",MainActivityBass.DEFAULT_MODE_BEFORE_AUTO);
						// A custom tuning is stored as list index plus 7 (3+which+4), so the first
						// entry is mode 7. If the deleted tuning is the active one, both keys
						// reset to 0 and 1; tunings listed after it move up one place.
						if(afinacion_cargada==3+which+4)
						{
							SharedPreferences.Editor editor=pref.edit();
							editor.putInt("modo_afinacion", MainActivityBass.DEFAULT_TUNING_MODE);
							editor.putInt("ultimo_modo_antes_auto", MainActivityBass.DEFAULT_MODE_BEFORE_AUTO);
							editor.commit();
						}
						else
						{
							SharedPreferences.Editor editor=pref.edit();
							// Example: deleting entry 1 (mode 8) while mode 10 is active stores 9,
							// which under the same numbering is list index 2.
							if(afinacion_cargada>3+which+4) editor.putInt("modo_afinacion", afinacion_cargada-1);
							// The previous-mode key is shifted by the same rule, independently of
							// the active one.
							if(afinacion_cargada_antes>3+which+4) editor.putInt("ultimo_modo_antes_auto", afinacion_cargada_antes-1);
							editor.commit();
						}
					}
				}
			});
			builderSingle.show();//Mostrará el listado
			return;
        }
        
        if(v==editTuningButton)//Editar una afinación existente
        {
        	//Para mostrar listado
        	storage.Borra();//Borramos el objeto existente en la clase Fichero y empezamos con el vacío
    		ArrayList<String> listatuning=storage.listTuningFiles(this);//Buscará y nos devolverá la lista de afinaciones
    		int numeroafinaciones=0;
    		if (listatuning!=null)
			{
				numeroafinaciones=listatuning.size();
			}
    		if(numeroafinaciones==0)
    		{
    			Toast.makeText(getApplicationContext(),R.string.no_tunings_edit,Toast.LENGTH_SHORT).show();
    			return;
    		}
    		String[]opciones=new String[numeroafinaciones];

    		if(listatuning!=null&&listatuning.size()!=0)
    		{
    			for(int i=0;i<numeroafinaciones;i++) opciones[i]=listatuning.get(i);
    		}
    		AlertDialog.Builder builderSingle=new AlertDialog.Builder(this);
			builderSingle.setTitle(R.string.edit_tuning);
			builderSingle.setItems(opciones,new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog,int which)
				{
					// Passes the chosen file name with venimos_de_editar true, which makes
					// NewTuning load that file instead of starting empty.
					String afinacion_a_editar=listatuning.get(which);
					Intent intent=new Intent(Settings.this,NewTuning.class);
					intent.putExtra("nombrefichero",afinacion_a_editar);
					intent.putExtra("venimos_de_editar",true);
					startActivity(intent);					
				}
			});
			builderSingle.show();//Mostrará el listado
			return;
        }
	}
	
	@Override
    public void onCreate(Bundle instance)
    {
		// Portrait is requested before super.onCreate, and only below Android 8.0 (API 26).
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(instance);
    	setContentView(R.layout.settings);
    	// The checkbox starts from the stored preference, default false, which keeps it matched
    	// with keepScreenOn.
    	SharedPreferences pref=getSharedPreferences("Preferencias",MODE_PRIVATE);
    	keepScreenOn=pref.getBoolean("pantalla_siempre_encendida", false);
    	screenOnCheckBox=findViewById(R.id.screenOn);
    	screenOnCheckBox.setOnClickListener(this);
    	screenOnCheckBox.setChecked(keepScreenOn);
    	editTuningButton=findViewById(R.id.editCustomTuning);
        editTuningButton.setOnClickListener(this);
        deleteTuningButton=findViewById(R.id.deleteCustomTuning);
        deleteTuningButton.setOnClickListener(this);
        // One Fichero reused by both tuning buttons; each clears it with Borra before listing.
        storage=new Fichero();
	}	
}
