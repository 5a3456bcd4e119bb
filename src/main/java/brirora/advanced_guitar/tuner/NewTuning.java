/*
 * Builds a custom tuning of up to seven strings in the shared Fichero object tuning. Each string
 * has a note name of one or two characters and a frequency of at least 40 Hz. onCreate binds the
 * views and creates tuning before any click can arrive; when started with venimos_de_editar true,
 * it clears tuning and fills it from the private file named by nombrefichero. In onClick, a row's
 * edit button loads that string into the inputs and swaps the add button for change_string, which
 * writes the string back at the same index, while add_string appends a new one. Saving writes the
 * file and can store it as the active mode in the "Preferencias" preferences; cancelling calls
 * Borra and closes.
 */
package brirora.advanced_guitar.tuner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

//Este Activity crea una nueva afinación y la guarda, y también permite editar las ya existentes.
public class NewTuning extends Activity implements View.OnClickListener
{
	/**
	 * Shared model for the whole screen; its note-name and frequency lists are kept the same
	 * length and in string order, with index 0 being string 01.
	 */
	Fichero tuning;
	EditText nameInput,frequencyInput;
	TextView stringName1Text,stringName2Text,stringName3Text,stringName4Text,stringName5Text,stringName6Text,stringName7Text,frequency1Text,frequency2Text,
		frequency3Text,frequency4Text,frequency5Text,frequency6Text,frequency7Text;
	/**
	 * Seven-slot arrays filled by BindViews, so handlers reach the row, name label and edit button
	 * of string i by index i (0 to 6).
	 */
	TextView[] stringNameViews=new TextView[7];
	TextView[] frequencyViews=new TextView[7];
	LinearLayout[] rowLayouts=new LinearLayout[7];
	/**
	 * Index of the seventh and last row; once the last string index reaches it, the input row is
	 * hidden so no eighth string can be entered.
	 */
	final int maxStringIndex=6;
	Button[] editButtons=new Button[7];
	Button editButton1,editButton2,editButton3,editButton4,editButton5,editButton6,editButton7;
	LinearLayout leyenda,leyenda_nueva_nota,linea_nueva_nota,linea1,linea2,linea3,linea4,linea5,linea6,linea7;
	/**
	 * Set only from the launching intent; when true, onCreate loads an existing tuning instead of
	 * starting empty.
	 */
	Boolean venimos_de_editar=false;
	TextView numero_de_nueva_cuerda,nombre_de_afinacion;
	Button add_string,saveAffination,cancelAffination,change_string;
	/**
	 * File name from the intent, used as the displayed title, the file loaded when editing and the
	 * name passed on save; it stays null when the intent has no extras.
	 */
	String nombrefichero;
	
	//Cargamos el objeto tuning desde el fichero
	void LoadFromStream(ObjectInputStream readStream)
	{
		Fichero tuningTemporal=null;
		try
		{
			tuningTemporal=(Fichero) readStream.readObject();
			
			tuning.nombres_de_notas=tuningTemporal.nombres_de_notas;
			tuning.frecuencias=tuningTemporal.frecuencias;
			tuning.nombre_de_afinacion=tuningTemporal.nombre_de_afinacion;//aqui ya podemos leer el nombre de la afinación
			
			readStream.close();
		}
		catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} 
		catch (IOException e) 
		{
			e.printStackTrace();
		} 
		catch (ClassNotFoundException e) 
		{
			e.printStackTrace();
		}
	}		
	
	/**
	 * Looks up every widget of the new_affination layout, so it must run after setContentView. It
	 * registers this activity as click listener for the seven edit buttons and for change, add,
	 * save and cancel.
	 */
	void BindViews()
	{
		nameInput=findViewById(R.id.name_of_new_string);
		frequencyInput=findViewById(R.id.frequency_of_new_string);
		stringName1Text=findViewById(R.id.string_01_name);
		stringName2Text=findViewById(R.id.string_02_name);
		stringName3Text=findViewById(R.id.string_03_name);
		stringName4Text=findViewById(R.id.string_04_name);
		stringName5Text=findViewById(R.id.string_05_name);
		stringName6Text=findViewById(R.id.string_06_name);
		stringName7Text=findViewById(R.id.string_07_name);

		frequency1Text=findViewById(R.id.frequency_01_name);
		frequency2Text=findViewById(R.id.frequency_02_name);
		frequency3Text=findViewById(R.id.frequency_03_name);
		frequency4Text=findViewById(R.id.frequency_04_name);
		frequency5Text=findViewById(R.id.frequency_05_name);
		frequency6Text=findViewById(R.id.frequency_06_name);
		frequency7Text=findViewById(R.id.frequency_07_name);
		
		editButton1=findViewById(R.id.edit_string_01);
		editButton2=findViewById(R.id.edit_string_02);
		editButton3=findViewById(R.id.edit_string_03);
		editButton4=findViewById(R.id.edit_string_04);
		editButton5=findViewById(R.id.edit_string_05);
		editButton6=findViewById(R.id.edit_string_06);
		editButton7=findViewById(R.id.edit_string_07);

		editButton1.setOnClickListener(this);
		editButton2.setOnClickListener(this);
		editButton3.setOnClickListener(this);
		editButton4.setOnClickListener(this);
		editButton5.setOnClickListener(this);
		editButton6.setOnClickListener(this);
		editButton7.setOnClickListener(this);

		// Array slot i holds the widget for string i+1, matching the list indexes in tuning.
		editButtons[0]=editButton1;
		editButtons[1]=editButton2;
		editButtons[2]=editButton3;
		editButtons[3]=editButton4;
		editButtons[4]=editButton5;
		editButtons[5]=editButton6;
		editButtons[6]=editButton7;

		change_string=findViewById(R.id.change_string);
		change_string.setOnClickListener(this);

		numero_de_nueva_cuerda=findViewById(R.id.number_of_new_string);
		nombre_de_afinacion=findViewById(R.id.name_of_affination);
		
		leyenda=findViewById(R.id.leyenda);
		linea_nueva_nota=findViewById(R.id.linea_nueva_nota);
		leyenda_nueva_nota=findViewById(R.id.linea_nueva_nota_leyenda);

		add_string=findViewById(R.id.add_string);
		add_string.setOnClickListener(this);
		saveAffination=findViewById(R.id.saveAffination);
		saveAffination.setOnClickListener(this);
		cancelAffination=findViewById(R.id.cancelAffination);
		cancelAffination.setOnClickListener(this);
		
		linea1=findViewById(R.id.linea1);
		linea2=findViewById(R.id.linea2);
		linea3=findViewById(R.id.linea3);
		linea4=findViewById(R.id.linea4);
		linea5=findViewById(R.id.linea5);
		linea6=findViewById(R.id.linea6);
		linea7=findViewById(R.id.linea7);

		rowLayouts[0]=linea1;
		rowLayouts[1]=linea2;
		rowLayouts[2]=linea3;
		rowLayouts[3]=linea4;
		rowLayouts[4]=linea5;
		rowLayouts[5]=linea6;
		rowLayouts[6]=linea7;

		stringNameViews[0]=stringName1Text;
		stringNameViews[1]=stringName2Text;
		stringNameViews[2]=stringName3Text;
		stringNameViews[3]=stringName4Text;
		stringNameViews[4]=stringName5Text;
		stringNameViews[5]=stringName6Text;
		stringNameViews[6]=stringName7Text;
		
		frequencyViews[0]=frequency1Text;
		frequencyViews[1]=frequency2Text;
		frequencyViews[2]=frequency3Text;
		frequencyViews[3]=frequency4Text;
		frequencyViews[4]=frequency5Text;
		frequencyViews[5]=frequency6Text;
		frequencyViews[6]=frequency7Text;
	}
	
	/**
	 * Identifies the clicked view by reference and handles one case per click. Change and add
	 * validate the same way: an empty name or one longer than two characters, a frequency
	 * Double.valueOf cannot parse, or one below 40 shows a toast and leaves tuning untouched.
	 */
	@Override
	public void onClick(View v) 
	{
		for(int i=0;i<7;i++)
		{
			// Edit button i shows the 1-based string number, e.g. i=2 shows "03"; change_string
			// later parses that label to know which index to replace.
			if(v==editButtons[i])
			{
				numero_de_nueva_cuerda.setText(String.format("%02d",i+1));
				nameInput.setText(tuning.nombres_de_notas.get(i));
				// Concatenation uses Double's own text form, e.g. 82.41, not the two-decimal
				// display format.
				frequencyInput.setText(""+tuning.frecuencias.get(i));
				// Swapping the buttons routes the next confirm through the replace branch instead
				// of appending.
				add_string.setVisibility(View.GONE);
				change_string.setVisibility(View.VISIBLE);
				return;
			}
		}
		if(v==change_string)
		{
			String s=nameInput.getText().toString();
			if(s.length()==0||s.length()>2)
			{
				Toast.makeText(getApplicationContext(), "Please, at least 1 character and maximum 2 characters "
						+ "for note name", Toast.LENGTH_LONG).show();
				return;
			}
			double d=0;
			try
			{
				d=Double.valueOf(frequencyInput.getText().toString());
			}
			catch(Exception e)
			{
				Toast.makeText(getApplicationContext(), "Please, use only decimal notes in frequency "
						+ "with a DOT separation", Toast.LENGTH_LONG).show();
				return;
			}
			if(d<40)
			{
				Toast.makeText(getApplicationContext(), "Please, at least 40Hz for frequency", Toast.LENGTH_LONG)
					.show();
				return;
			}
			
			// Parses the label set by the edit button, e.g. "02" gives num_nota 2 and list index
			// num 1.
			int num_nota=Integer.parseInt(numero_de_nueva_cuerda.getText().toString());
			int num=num_nota-1;
			// Replacement is insert-then-remove: inserting at index 1 pushes the old entry to
			// index 2, which equals num_nota. Removing index num_nota then drops the old value and
			// keeps both lists the same length and order.
			tuning.nombres_de_notas.add(num,nameInput.getText().toString());
			tuning.frecuencias.add(num,Double.valueOf(frequencyInput.getText().toString()));
			
			tuning.nombres_de_notas.remove(num_nota);
			tuning.frecuencias.remove(num_nota);
			
			// Only the edited row's labels change; that row was already visible.
			frequencyViews[num].setText(String.format("%.2f", tuning.frecuencias.get(num)));
			stringNameViews[num].setText(tuning.nombres_de_notas.get(num));
			
			change_string.setVisibility(View.GONE);
			add_string.setVisibility(View.VISIBLE);
			nameInput.setText("");
			frequencyInput.setText("");
			// The list size is unchanged by a replace, so the label returns to the next new string
			// number and the add visibility rules are reapplied.
			int ultima_cuerda=tuning.frecuencias.size()-1;
			numero_de_nueva_cuerda.setText(String.format("%02d",tuning.frecuencias.size()+1));
			// Legend and the save/cancel buttons need at least two strings (last index 1 or more);
			// the input row hides at seven strings (last index 6).
			if(ultima_cuerda>0) leyenda.setVisibility(View.VISIBLE);
			if(ultima_cuerda>=maxStringIndex)// Llegamos a máxima
			{
				linea_nueva_nota.setVisibility(View.GONE);
				leyenda_nueva_nota.setVisibility(View.GONE);
			}
			if(ultima_cuerda>=1)
			{
				cancelAffination.setVisibility(View.VISIBLE);
				saveAffination.setVisibility(View.VISIBLE);
			}
			return;
		}
		if(v==add_string)
		{
			String s=nameInput.getText().toString();
			if(s.length()==0||s.length()>2)
			{
				Toast.makeText(getApplicationContext(), "Please, at least 1 character and maximum 2 characters "
						+ "for note name", Toast.LENGTH_LONG).show();
				return;
			}
			double d=0;
			try
			{
				d=Double.valueOf(frequencyInput.getText().toString());
			} 
			catch(Exception e)
			{
				Toast.makeText(getApplicationContext(), "Please, use only decimal notes in frequency "
						+ "with a DOT separation", Toast.LENGTH_LONG).show();
				return;
			}
			if(d<40)
			{
				Toast.makeText(getApplicationContext(), "Please, at least 40Hz for frequency", Toast.LENGTH_LONG)
					.show();
				return;
			}
			
			// Appends to both lists together; the new last index picks the row to reveal, e.g. the
			// third string gives index 2 and shows linea3.
			tuning.nombres_de_notas.add(nameInput.getText().toString());
			tuning.frecuencias.add(Double.valueOf(frequencyInput.getText().toString()));
			int ultima_cuerda=tuning.frecuencias.size()-1;
			rowLayouts[ultima_cuerda].setVisibility(View.VISIBLE);
			frequencyViews[ultima_cuerda].setText(String.format("%.2f", 
					tuning.frecuencias.get(ultima_cuerda)));
			stringNameViews[ultima_cuerda].setText(tuning.nombres_de_notas.get(ultima_cuerda));
			nameInput.setText("");
			frequencyInput.setText("");
			// Label shows the number the next string will get, size plus one, e.g. "04" after
			// three strings.
			numero_de_nueva_cuerda.setText(String.format("%02d",tuning.frecuencias.size()+1));
			if(ultima_cuerda>0) leyenda.setVisibility(View.VISIBLE);
			if(ultima_cuerda>=maxStringIndex)// Llegamos a máxima
			{
				linea_nueva_nota.setVisibility(View.GONE);
				leyenda_nueva_nota.setVisibility(View.GONE);
			}
			if(ultima_cuerda>=1)
			{
				cancelAffination.setVisibility(View.VISIBLE);
				saveAffination.setVisibility(View.VISIBLE);
			}
			return;
		}
		if(v==saveAffination)//Guardar afinación
		{
			// The file name is added to the tuning's name list before EscribeFichero is called
			// with that same name.
			tuning.nombre_de_afinacion.add(nombrefichero);
			tuning.EscribeFichero(nombrefichero,this);
			// Files are counted after the write, so the count includes the one just saved; a null
			// or empty list leaves it at 0.
			ArrayList<String> listatuning=tuning.listTuningFiles(this);
			int numeroafinaciones=0;

			if(listatuning!=null&&listatuning.size()!=0)
				numeroafinaciones=listatuning.size();
			// Copied to a final local so the anonymous listener can capture it.
			final int selected=numeroafinaciones;
			
			AlertDialog.Builder useNowDialogBuilder=new AlertDialog.Builder(this);
			useNowDialogBuilder.setMessage("Do you want to use now the saved affination");
			// Add the buttons
			useNowDialogBuilder.setPositiveButton(getResources().getString(R.string.yes),
				new DialogInterface.OnClickListener()
			{
			    public void onClick(DialogInterface dialog, int id)
			    {
					SharedPreferences pref=getSharedPreferences("Preferencias",MODE_PRIVATE);
		    		SharedPreferences.Editor editor=pref.edit();
					// Stores the count plus 6. Under the index-plus-7 numbering Settings uses, n
					// listed files give mode n+6, which is the n-th entry; e.g. 3 files give mode
					// 9, index 2. commit writes synchronously before finish.
					editor.putInt("modo_afinacion", selected+6);//Y pedimos que use esta nueva afinación
					editor.putInt("ultimo_modo_antes_auto",selected+6);
					editor.commit();
					finish();	
			    }
			});
			useNowDialogBuilder.setNegativeButton(getResources().getString(R.string.no),
					new DialogInterface.OnClickListener()
			{
			    public void onClick(DialogInterface dialog, int id)
			    {
			        // Declining finishes without touching preferences; the file has already been
			        // written.
			        dialog.cancel();
			        finish();
			    }
			});
			AlertDialog useNowDialog=useNowDialogBuilder.create();
			useNowDialog.show();
			return;
		}
		
		
		if(v==cancelAffination)
		{
			// Cancel calls Borra on the shared object and closes without writing any file.
			tuning.Borra();
			finish();
		}
		
	}
	
	/**
	 * Order matters here: views are bound before their visibility is set, and tuning is created
	 * before its list size is read for the label. All seven rows, the legend, save and cancel
	 * start hidden, so a new tuning shows only the input row.
	 */
	@Override
	protected void onCreate(Bundle savedInstance) 
	{
		super.onCreate(savedInstance);
		setContentView(R.layout.new_affination);
		BindViews();
		cancelAffination.setVisibility(View.GONE);
		saveAffination.setVisibility(View.GONE);
		tuning=new Fichero();
		numero_de_nueva_cuerda.setText(String.format("%02d",tuning.frecuencias.size()+1));
		for(int i=0;i<7;i++)
		{
			rowLayouts[i].setVisibility(View.GONE);
		}
		leyenda.setVisibility(View.GONE);
		Bundle bundle=getIntent().getExtras();
		
		// Without extras, nombrefichero stays null and the editing flag stays false, so the screen
		// starts empty.
		if (bundle!=null)
		{
			nombrefichero=bundle.getString("nombrefichero");
			venimos_de_editar=bundle.getBoolean("venimos_de_editar");
		}
		nombre_de_afinacion.setText(nombrefichero);
		
		if(venimos_de_editar)
		{
			// Clears tuning before loading, so a failed read leaves an empty screen rather than
			// stale strings; exceptions are only printed.
			tuning.Borra();
			Context contexto=getApplicationContext();
			FileInputStream freadtuning;
			try 
			{
				freadtuning=contexto.openFileInput(nombrefichero);
				LoadFromStream(new ObjectInputStream(freadtuning));
			} 
			catch (FileNotFoundException e) 
			{
				e.printStackTrace();
			} 
			catch (IOException e) 
			{
				e.printStackTrace();
			}
			// Shows one row per loaded string in list order, filling names and two-decimal
			// frequencies.
			for(int i=0;i<tuning.frecuencias.size();i++)
			{
				rowLayouts[i].setVisibility(View.VISIBLE);
				frequencyViews[i].setText(String.format("%.2f", tuning.frecuencias.get(i)));
				stringNameViews[i].setText(tuning.nombres_de_notas.get(i));
			}
			// The loaded strings count as added, so the label, legend and input row follow the add rules.
			numero_de_nueva_cuerda.setText(String.format("%02d",tuning.frecuencias.size()+1));
			if(tuning.frecuencias.size()>1) leyenda.setVisibility(View.VISIBLE);
			if(tuning.frecuencias.size()-1>=maxStringIndex)// Llegamos a máxima
			{
				linea_nueva_nota.setVisibility(View.GONE);
				leyenda_nueva_nota.setVisibility(View.GONE);
			}
			// Unlike the add path, save and cancel are shown here whatever the loaded count.
			saveAffination.setVisibility(View.VISIBLE);
			cancelAffination.setVisibility(View.VISIBLE);
		}
	}
}
