/*
 * Lists products in a table and narrows the list by technical criteria, with one layout for small
 * screens and another for larger ones. The chosen criteria live in static GRDUtils fields, so this
 * activity, the filter activity and the spinner adapters all read and write the same state. A
 * radio-style button or spinner stores its criterion in GRDUtils, and search then reloads the list
 * from GRDDbManager.selectAllProduct and rebuilds the spinner choices from the rows it got back.
 * On small screens the criteria are edited in GRDFilterActivity, and onResume applies them or
 * lists everything, depending on GRDUtils.filter. On larger screens the filter controls sit beside
 * the table and cleanFilter puts them back to their starting state.
 */
package it.gread.linzelectric;

import android.app.Activity;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import it.gread.linzelectric.classes.GRDDataClass;
import it.gread.linzelectric.classes.GRDDbManager;
import it.gread.linzelectric.classes.GRDDocManager;
import it.gread.linzelectric.classes.GRDModello;
import it.gread.linzelectric.classes.GRDUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;

public class GRDSearchActivity extends ListActivity implements AdapterView.OnItemSelectedListener
{
	/**
	 * Holds a reference to this activity; nothing in the methods here reads it.
	 */
	Activity activity;
	/**
	 * Formats power values for both table cells and the power spinner, so the two always show the
	 * same text for a value.
	 */
	DecimalFormat df;
	ProgressDialog pd;
	/**
	 * Backed by GRDUtils.mItems, so clearing it or adding to it changes that shared list too.
	 */
	private SearchListItemAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		
		activity = this;
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		 
		setContentView(R.layout.activity_search);
		
		// Uses the default locale with at most two fraction digits and no grouping, so 7.5 becomes
		// "7.5" and 10.0 becomes "10", and the decimal separator may be a comma. For that reason,
		// every place that parses these strings first replaces commas with dots.
		df = new DecimalFormat();
		df.setMaximumFractionDigits(2); 
		df.setGroupingUsed(false);
		
		// Must be set before the adapter is attached, because getView inflates rows through this
		// shared inflater.
		GRDUtils.mInflater = LayoutInflater.from(this);
		
		if (mAdapter == null)
		{
			// ArrayAdapter works on the list it is given, so later clear and addAll calls also
			// change the product_list held by the GRDDataClass singleton.
			GRDUtils.mItems = GRDDataClass.getInstance(this).product_list; 
			mAdapter = new SearchListItemAdapter(this, GRDUtils.mItems);
		}
		
		setListAdapter(mAdapter);
		
		TextView tx = (TextView)findViewById(R.id.text_modello_header);
		
		 // The small layout has no spinners or filter buttons, so it only sets the headers and
		 // goes straight to the filter activity.
		 if(GRDUtils.isSmall)
	     {

			 tx.setText(getString(R.string.TABLE_HEADER_MODELLO));
			 
			 TextView tx1 = (TextView)findViewById(R.id.text_famiglia_header);
			 tx1.setText(getString(R.string.TABLE_HEADER_FAMIGLIA));

			 TextView tx2 = (TextView)findViewById(R.id.text_poli_header);
			 tx2.setText(getString(R.string.TABLE_HEADER_POLI));

			 TextView tx3 = (TextView)findViewById(R.id.text_fasi_header);
			 tx3.setText(getString(R.string.TABLE_HEADER_FASI));

			 tx = (TextView)findViewById(R.id.text_potenza_header);
			 // The suffix matches the small-screen row cell, which shows the 50 Hz and 60 Hz power
			 // values together, separated by a slash.
			 tx.setText(getString(R.string.TABLE_HEADER_POTENZA) + " 50/60");
			
			setUpAndCallFilterActivity();
	     }
		 else
		 {	
			tx.setText(getString(R.string.TABLE_HEADER_MODELLO));
			 
			TextView tx1 = (TextView)findViewById(R.id.text_famiglia_header);
			tx1.setText(getString(R.string.TABLE_HEADER_FAMIGLIA));

			TextView tx2 = (TextView)findViewById(R.id.text_poli_header);
			tx2.setText(getString(R.string.TABLE_HEADER_POLI));

			TextView tx3 = (TextView)findViewById(R.id.text_fasi_header);
			tx3.setText(getString(R.string.TABLE_HEADER_FASI));
		
			TextView tx4 = (TextView)findViewById(R.id.text_potenza_header);
			tx4.setText(getString(R.string.TABLE_HEADER_POTENZA));
		
			TextView tx5 = (TextView)findViewById(R.id.text_spazzole_header);
			tx5.setText(getString(R.string.TABLE_HEADER_SPAZZOLE));
			
			TextView tx6 = (TextView)findViewById(R.id.text_regolazione_header);
			tx6.setText(getString(R.string.TABLE_HEADER_REGOLAZIONE));
		
			TextView tx7 = (TextView)findViewById(R.id.text_power_factor_header);
			tx7.setText(getString(R.string.TABLE_HEADER_POWER_FACTOR));
		
			TextView tx8 = (TextView)findViewById(R.id.text_tipo_corrente_header);
			tx8.setText(getString(R.string.TABLE_HEADER_TIPO_CORRENTE));
		
			TextView tx9 = (TextView)findViewById(R.id.text_corrente_header);
			tx9.setText(getString(R.string.TABLE_HEADER_CORRENTE));

		
			// Each spinner starts with only the placeholder entry, and updateSpinner fills in real
			// values once the list has been loaded.
			ArrayList<String> seleziona = new ArrayList<String>();
			seleziona.add(getString(R.string.LABEL_SELEZIONA));
		
			Spinner s = (Spinner)findViewById(R.id.spinner_regolazione);
		 
			GRDUtils.spinnerRegolazioneAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, seleziona);
			s.setAdapter(GRDUtils.spinnerRegolazioneAdapter);
		 
			s.setSelection(0);
			s.setOnItemSelectedListener(this);
			
			// Runs parallel to the regulation spinner, turning a spinner position into a
			// regulation id; position 0, the placeholder, maps to 0.
			GRDUtils.items_regolazione = new ArrayList<Integer>();
			GRDUtils.items_regolazione.add(0);
		
			ArrayList<String> seleziona1 = new ArrayList<String>();
			seleziona1.add(getString(R.string.LABEL_SELEZIONA));
		
			Spinner s1 = (Spinner)findViewById(R.id.spinner_potenza);
		 
			GRDUtils.spinnerPotenzaAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, seleziona1);
			s1.setAdapter(GRDUtils.spinnerPotenzaAdapter);
		 
			s1.setSelection(0);
			s1.setOnItemSelectedListener(this);
			
			ArrayList<String> seleziona2 = new ArrayList<String>();
			seleziona2.add(getString(R.string.LABEL_SELEZIONA));
		
			Spinner s2 = (Spinner)findViewById(R.id.spinner_corrente);
		 
			GRDUtils.spinnerCorrenteAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, seleziona2);
			s2.setAdapter(GRDUtils.spinnerCorrenteAdapter);
		 
			s2.setSelection(0);
			s2.setOnItemSelectedListener(this);
		
			// Resets every criterion and runs the first query. The list view is passed only
			// because cleanFilter needs a View to get a context from.
			cleanFilter(getListView());
        }
		 
		
	}
 
	@Override
	protected void onResume()
	{
		
		super.onResume();
		
		// Only the small layout reloads here, picking up any criteria changed in GRDFilterActivity
		// while this activity was in the background.
		if(GRDUtils.isSmall)
        {
        	
        	GRDDbManager db = new GRDDbManager(getBaseContext());
 		
			Button b = (Button)findViewById(R.id.btn_ch_filter);
	        
			// With the filter on, the stored GRDUtils criteria are applied. With it off, zero is
			// passed for every criterion and for the frequency.
			if(GRDUtils.filter)
	        {
	        	updateFlag(b, 1);
	        
	        	mAdapter.clear();
	        
	        	mAdapter.addAll(db.selectAllProduct("", GRDUtils.id_famiglia, GRDUtils.poli, GRDUtils.id_fase, GRDUtils.id_spazzole, GRDUtils.id_regolazione, GRDUtils.id_tipo_corrente, GRDUtils.corrente, GRDUtils.potenza, GRDUtils.id_frequenza));
	        }
	        else
	        {
	        	updateFlag(b, 0);
		        
		       	mAdapter.clear();
		        
		       	mAdapter.addAll(db.selectAllProduct("", (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, 0., (short)0));
		}
        }
		
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	   // Closes this screen whenever a started activity returns GRDUtils.REQUEST_EXIT, whatever
	   // the request code was.
	   if (resultCode == GRDUtils.REQUEST_EXIT)
	   {
		   finish();
	   }
	   
	}
        
	/**
	 * Rebuilds the three spinner lists from the rows now in mAdapter, so they offer only values
	 * that occur in the current results. The adapters are created here if they are missing, which
	 * happens on the small-screen path where onCreate never builds them. Must run after mAdapter
	 * has been refilled.
	 */
	public void updateSpinner()
	 {
		 ArrayList<String> seleziona = new ArrayList<String>();
		 
		 seleziona.add(getString(R.string.LABEL_SELEZIONA));
		
		 if(GRDUtils.spinnerRegolazioneAdapter == null)GRDUtils.spinnerRegolazioneAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, seleziona);
		 if(GRDUtils.spinnerPotenzaAdapter == null)
		 {
			 ArrayList<String> seleziona1 = new ArrayList<String>();
			 
			 seleziona1.add(getString(R.string.LABEL_SELEZIONA));
			 
			 GRDUtils.spinnerPotenzaAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, seleziona1);
		 }
		 if(GRDUtils.items_regolazione == null)GRDUtils.items_regolazione = new ArrayList<Integer>();
		 if(GRDUtils.spinnerCorrenteAdapter == null)
		 {
			 ArrayList<String> seleziona1 = new ArrayList<String>();
			 
			 seleziona1.add(getString(R.string.LABEL_SELEZIONA));
			 
			 GRDUtils.spinnerCorrenteAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, seleziona1);
		 }
		
		 // Cleared together with the regulation adapter and refilled with it, so index i in the id
		 // list always matches entry i in the spinner.
		 GRDUtils.items_regolazione.clear();
		 GRDUtils.items_regolazione.add(0);
		 
		GRDUtils.spinnerRegolazioneAdapter.clear();
		 GRDUtils.spinnerPotenzaAdapter.clear();
		 GRDUtils.spinnerCorrenteAdapter.clear();
		
		 // The placeholder goes in first because the regulation list is never sorted, which keeps
		 // it at position 0.
		 GRDUtils.spinnerRegolazioneAdapter.insert(getString(R.string.LABEL_SELEZIONA),0);
		
		 for(int i=0; i < mAdapter.getCount(); i++)
		 {
			 GRDModello mod = mAdapter.getItem(i);
			 
			 // The frequency choice decides which power column feeds the spinner. For example,
			 // with id_frequenza 2, a model rated 5.5 at 50 Hz and 6.6 at 60 Hz adds "6.6".
			 if(GRDUtils.id_frequenza == 1)
			 {
				 // getPosition returning a negative value means the text is not in the list yet,
				 // so each distinct value is added only once.
				 if(GRDUtils.spinnerPotenzaAdapter.getPosition(df.format(mod.potenza_50Hz)) < 0)GRDUtils.spinnerPotenzaAdapter.add(df.format(mod.potenza_50Hz));
			 }
			 else if(GRDUtils.spinnerPotenzaAdapter.getPosition(df.format(mod.potenza_60Hz)) < 0)GRDUtils.spinnerPotenzaAdapter.add(df.format(mod.potenza_60Hz));
			 
			 if(GRDUtils.spinnerCorrenteAdapter.getPosition(""+mod.corrente) < 0)GRDUtils.spinnerCorrenteAdapter.add(""+mod.corrente);
			 
			 // The regulation name is taken from regolazione_list by the model's id. When the name
			 // is new, the id is stored at the matching index. Example: models with ids 3, 1, 3
			 // give spinner entries [placeholder, name of 3, name of 1] and ids [0, 3, 1].
			 if(GRDUtils.spinnerRegolazioneAdapter.getPosition(GRDUtils.getStringResourceByName(this.getBaseContext(), GRDDataClass.getInstance(this.getBaseContext()).regolazione_list.get(mod.id_regolazione))) < 0)
			 {
				 GRDUtils.spinnerRegolazioneAdapter.add(GRDUtils.getStringResourceByName(this.getBaseContext(), GRDDataClass.getInstance(this.getBaseContext()).regolazione_list.get(mod.id_regolazione)));
				 GRDUtils.items_regolazione.add(Integer.valueOf(mod.id_regolazione));
			 }
		 }
		 
		 // power values are sorted numerically, accepting a comma as decimal separator
		 GRDUtils.spinnerPotenzaAdapter.sort(new Comparator<String>() {
			 
	     // If either string is not a number, the exception is caught and the pair is treated as
	     // equal, so the sort still finishes.
	     @Override
	     public int compare(String lhs, String rhs) {
	    	 
	    	 int i = 0;
	    	 
	    	 try
	    	 {
		    	 String s = lhs.replace(",", ".");
		    	 String s1 = rhs.replace(",", ".");
		    	 
		    	 Double d = Double.valueOf(s);
		    	 Double d2 = Double.valueOf(s1);
		    	 
		    	 i  = d.compareTo(d2);
	    	 }
	    	 catch(NumberFormatException e){}

	         return i;
	     }
	 });
		 
		 
		 // The placeholder is inserted after sorting, so it stays at position 0 and is not sorted
		 // among the numbers.
		 GRDUtils.spinnerPotenzaAdapter.insert(getString(R.string.LABEL_SELEZIONA),0);
		 
		 // Current values are compared as text, so "100" sorts before "20".
		 GRDUtils.spinnerCorrenteAdapter.sort(new Comparator<String>() {
			 
		     @Override
		     public int compare(String item1, String item2)
		     {
		    	 return item1.compareTo(item2);
		     }
		 });
		 
		 GRDUtils.spinnerCorrenteAdapter.insert(getString(R.string.LABEL_SELEZIONA),0);
		 
	 }
    
	/**
	 * Reloads the list with every stored criterion, then rebuilds the spinners from the new rows.
	 * The filter buttons use it as their common last step.
	 */
	public void search(View v)
	{
		// Each query creates a new GRDDbManager from the context of the view that was clicked.
		GRDDbManager db = new GRDDbManager(v.getContext());
	  
		mAdapter.clear();
	  	  
		mAdapter.addAll(db.selectAllProduct("", GRDUtils.id_famiglia, GRDUtils.poli, GRDUtils.id_fase, GRDUtils.id_spazzole, GRDUtils.id_regolazione, GRDUtils.id_tipo_corrente, GRDUtils.corrente, GRDUtils.potenza, GRDUtils.id_frequenza));
	   
		updateSpinner();
	   
	}
	
	/**
	 * Puts the larger-screen filter panel back to its starting state, with alternators and 50 Hz
	 * selected and every other flag cleared. It then resets the criteria and reloads the full
	 * list. It looks up large-layout views only, so it is called only on that layout.
	 */
	public void cleanFilter(View v)
	{
		 Button b = (Button)findViewById(R.id.btn_alternatori);
		 updateFlag(b, 1);
	     
		 Button b1 = (Button)findViewById(R.id.btn_saldatrici);
		 updateFlag(b1, 0);
		      
		 Button b2 = (Button)findViewById(R.id.btn_con_spazzole);
		 updateFlag(b2, 0);
		      
		 Button b3 = (Button)findViewById(R.id.btn_senza_spazzole);
		 updateFlag(b3, 0);
		      
		 Button b4 = (Button)findViewById(R.id.btn_2_poli);
		 updateFlag(b4, 0);
		      
		 Button b5 = (Button)findViewById(R.id.btn_4_poli);
		 updateFlag(b5, 0);
		      
		 Button b6 = (Button)findViewById(R.id.btn_mono_fase);
		 updateFlag(b6, 0);
		      
		 Button b7 = (Button)findViewById(R.id.btn_tri_fase);
		 updateFlag(b7, 0);
		      
		 Button b8 = (Button)findViewById(R.id.btn_corrente_continua);
		 updateFlag(b8, 0);
		      
		 Button b9 = (Button)findViewById(R.id.btn_corrente_alternata);
		 updateFlag(b9, 0);
		      
		 Button b10 = (Button)findViewById(R.id.btn_frequenza_50hz);
		 updateFlag(b10, 1);
		      
		 Button b11 = (Button)findViewById(R.id.btn_frequenza_60hz);
		 updateFlag(b11, 0);
		   
		 // The current-related controls only apply to the second family, so they are hidden when
		 // the family returns to the first.
		 TextView t = (TextView)findViewById(R.id.text_titolo_corrente);
		 t.setVisibility(View.INVISIBLE);
	   
		 TextView t1 = (TextView)findViewById(R.id.text_titolo_tipo_corrente);
		 t1.setVisibility(View.INVISIBLE);
	   
		 Button b12 = (Button)findViewById(R.id.btn_corrente_alternata);
		 b12.setVisibility(View.INVISIBLE);
		   
		 Button b13 = (Button)findViewById(R.id.btn_corrente_continua);
		 b13.setVisibility(View.INVISIBLE);
	   
		 Spinner s = (Spinner)findViewById(R.id.spinner_corrente);
	   
		 s.setVisibility(View.INVISIBLE);
		 s.setSelection(0);
	   
		 // The criteria are reset before the spinners are moved to position 0. That way, when
		 // onItemSelected later sees position 0, the mapped value already equals the stored one
		 // and no extra search runs.
		 setParameters();
	   
		 Spinner s1 = (Spinner)findViewById(R.id.spinner_regolazione);
	   
		 s1.setSelection(0);
		 
		 Spinner s2 = (Spinner)findViewById(R.id.spinner_potenza);
		 
		 s2.setSelection(0);
	   
		 GRDDbManager db = new GRDDbManager(v.getContext());
	  
		 mAdapter.clear();
	  	  
		 mAdapter.addAll(db.selectAllProduct("", GRDUtils.id_famiglia, GRDUtils.poli, GRDUtils.id_fase, GRDUtils.id_spazzole, GRDUtils.id_regolazione, GRDUtils.id_tipo_corrente, GRDUtils.corrente, GRDUtils.potenza, GRDUtils.id_frequenza));
	   
		   updateSpinner();
	   
	}
	
	
	public void goToRicerca(View v)
	{
		
	}
    
	/**
	 * Closes this activity and returns to whatever screen started it.
	 */
	public void goToHome(View v)
	{
		super.finish();
		
	}
    
	/**
	 * Opens the documentation screen and closes this one, so going back does not return here.
	 */
	public void goToDocumentazione(View v)
	{
		Intent intent = new Intent(this, GRDDocsActivity.class);
	    startActivity(intent);
	    finish();
	}
    
	public void goToProblema(View v)
	{
		 Intent intent = new Intent(this, GRDListTutorialActivity.class);
	     startActivity(intent);
	     finish();
	}
          
	/**
	 * Draws a radio-style button as selected when value is 1 and as deselected when value is 0;
	 * any other value leaves it unchanged. Small screens use the drawables with the 9 suffix. The
	 * padding is set after the background because setting a new background can replace the view's
	 * padding.
	 */
	public void updateFlag(Button b, int value)
	{
		switch(value)
		{
	          	case 0: if(GRDUtils.isSmall)
	          			{
	          				b.setBackgroundResource(R.drawable.radio_deselect9);
	          				b.setPadding(10, 0, 0, 0);
	          			}
	          			else 
	          			{
	          				b.setBackgroundResource(R.drawable.radio_deselect);
	          				b.setPadding(10, 0, 0, 0);
	          			}
	          			break;
	          			case 1: if(GRDUtils.isSmall)
	          					{
	          						b.setBackgroundResource(R.drawable.radio_select9);
	          						b.setPadding(10, 0, 0, 0);
	          					}
	          					else 
	          					{
	          						b.setBackgroundResource(R.drawable.radio_select);
	          						b.setPadding(10, 0, 0, 0);
	          					}
	          					break;
		}
	}
         
	/**
	 * Picks the first family and hides the current-related controls, which only the second family
	 * shows.
	 */
	public void selectFamiglia1(View v)
	{
		GRDUtils.id_famiglia = 1;
	     
	    Button b = (Button)findViewById(R.id.btn_alternatori);
	    updateFlag(b, 1);
	     
	    Button b1 = (Button)findViewById(R.id.btn_saldatrici);
	    updateFlag(b1, 0);
	     
	    TextView t = (TextView)findViewById(R.id.text_titolo_corrente);
		 t.setVisibility(View.INVISIBLE);
	      
		 TextView t1 = (TextView)findViewById(R.id.text_titolo_tipo_corrente);
		 t1.setVisibility(View.INVISIBLE);
	      
		   Button b2 = (Button)findViewById(R.id.btn_corrente_alternata);
		   b2.setVisibility(View.INVISIBLE);
		   
		   Button b3 = (Button)findViewById(R.id.btn_corrente_continua);
		   b3.setVisibility(View.INVISIBLE);
		
		 Spinner s = (Spinner)findViewById(R.id.spinner_corrente);
		   
		 s.setVisibility(View.INVISIBLE);
	     
		 search(v);
	}
        
	/**
	 * Picks the second family and shows the current type buttons, the current spinner and their
	 * titles.
	 */
	public void selectFamiglia2 (View v)
	{
		GRDUtils.id_famiglia = 2;
	    
		 Button b = (Button)findViewById(R.id.btn_alternatori);
		 updateFlag(b, 0);
	     
		 Button b1 = (Button)findViewById(R.id.btn_saldatrici);
		 updateFlag(b1, 1);
	      
		 TextView t = (TextView)findViewById(R.id.text_titolo_corrente);
		 t.setVisibility(View.VISIBLE);
	      
		 TextView t1 = (TextView)findViewById(R.id.text_titolo_tipo_corrente);
		 t1.setVisibility(View.VISIBLE);
	      
		 Button b2 = (Button)findViewById(R.id.btn_corrente_alternata);
		 b2.setVisibility(View.VISIBLE);
		   
		 Button b3 = (Button)findViewById(R.id.btn_corrente_continua);
		 b3.setVisibility(View.VISIBLE);
		
		 Spinner s = (Spinner)findViewById(R.id.spinner_corrente);
		   
		 s.setVisibility(View.VISIBLE);
	    
		 search(v);
	}
	
	public void selectFasi1(View v)
	{ 
		GRDUtils.id_fase = 1;
	     
	    Button b = (Button)findViewById(R.id.btn_mono_fase);
	    updateFlag(b, 1);
	     
	    Button b1 = (Button)findViewById(R.id.btn_tri_fase);
	    updateFlag(b1, 0);
	    
	    search(v);
	}
         
	public void selectFasi2(View v)
	{ 
		GRDUtils.id_fase = 2;  
	     
	    Button b = (Button)findViewById(R.id.btn_mono_fase);
	    updateFlag(b, 0);
	     
	    Button b1 = (Button)findViewById(R.id.btn_tri_fase);
	    updateFlag(b1, 1);
	    
	    search(v);
	}
        
	public void selectPoli1(View v)
	{
		// The pole count is stored directly as 2 or 4, unlike the other criteria, which store 1 or
		// 2 as an id.
		GRDUtils.poli = 2;
	    
		Button b = (Button)findViewById(R.id.btn_2_poli);
		updateFlag(b, 1);
	     
		Button b1 = (Button)findViewById(R.id.btn_4_poli);
		updateFlag(b1, 0);
	    
		search(v);
	}
         
	public void selectPoli2(View v)
	{
		GRDUtils.poli = 4; 
	    
		Button b = (Button)findViewById(R.id.btn_2_poli);
		updateFlag(b, 0);
	     
		Button b1 = (Button)findViewById(R.id.btn_4_poli);
		updateFlag(b1, 1);
	    
		search(v);
	}
	
	public void selectFrequenza1(View v)
	{ 
		// Changing frequency also changes which power column the table and the power spinner show,
		// because search calls updateSpinner.
		GRDUtils.id_frequenza = 1;
	      
	    Button b = (Button)findViewById(R.id.btn_frequenza_50hz);
	    updateFlag(b, 1);
	       
	    Button b1 = (Button)findViewById(R.id.btn_frequenza_60hz);
	    updateFlag(b1, 0);
	    
	    search(v);
	}
          
	public void selectFrequenza2(View v)
	{
		GRDUtils.id_frequenza = 2; 
	      
	    Button b = (Button)findViewById(R.id.btn_frequenza_50hz);
	    updateFlag(b, 0);
	       
	    Button b1 = (Button)findViewById(R.id.btn_frequenza_60hz);
	    updateFlag(b1, 1);
	    
	    search(v);
	}
         
	public void selectSpazzole1(View v)
	{
		GRDUtils.id_spazzole = 1;
	    
		Button b = (Button)findViewById(R.id.btn_con_spazzole);
		updateFlag(b, 1);
	     
		Button b1 = (Button)findViewById(R.id.btn_senza_spazzole);
		updateFlag(b1, 0);
	    
		search(v);
	}
         
	public void selectSpazzole2(View v)
	{
		GRDUtils.id_spazzole = 2;
	    
		Button b = (Button)findViewById(R.id.btn_con_spazzole);
		updateFlag(b, 0);
	     
		Button b1 = (Button)findViewById(R.id.btn_senza_spazzole);
		updateFlag(b1, 1);
	    
		search(v);
	}
			
	public void selectTipoCorrente1(View v)
	{
		GRDUtils.id_tipo_corrente = 1;
	     
	    Button b = (Button)findViewById(R.id.btn_corrente_continua);
	    updateFlag(b, 1);
	       
	    Button b1 = (Button)findViewById(R.id.btn_corrente_alternata);
	    updateFlag(b1, 0);
	    
	    search(v);
	}
         
	
	public void selectTipoCorrente2(View v)
	{
		GRDUtils.id_tipo_corrente = 2;
	      
	    Button b = (Button)findViewById(R.id.btn_corrente_continua);
	    updateFlag(b, 0);
	       
	    Button b1 = (Button)findViewById(R.id.btn_corrente_alternata);
	    updateFlag(b1, 1);
	    
	    search(v);
	}
	 
	 /**
	  * Turns criteria filtering on or off and reloads the list to match; it takes a View only so
	  * it can get a context.
	  */
	 public void enableDisable(View v)
	 {  
		 GRDDbManager db = new GRDDbManager(v.getContext());
		 
		 setFilter(db);
	 }

	
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
		{ 
			// One listener serves all three spinners, and the spinner's id decides which criterion
			// changes.
			Spinner spinner = (Spinner) parent;
			
			// a new search is run only when the selected value actually changes
	        if(spinner.getId() == R.id.spinner_potenza)
	        {
	        	double old_value = GRDUtils.potenza;
	        	
	        	// Position 0 is the placeholder and clears the power criterion. Any other entry is
	        	// parsed back from the text df produced, with a comma turned into a dot, so "7,5"
	        	// becomes 7.5.
	        	if(position == 0)GRDUtils.potenza = 0.;
	        	else GRDUtils.potenza = Double.parseDouble(parent.getItemAtPosition(position).toString().replace(",", "."));
	        	
	        	if(GRDUtils.potenza != old_value) search(spinner);
	        }
	        
	        if(spinner.getId() == R.id.spinner_corrente)
	        {
	        	int old_value = GRDUtils.corrente;
	        	
	        	if(position == 0)GRDUtils.corrente = 0;
	        	else GRDUtils.corrente = (short)Integer.parseInt(parent.getItemAtPosition(position).toString());
	        	
	        	if(GRDUtils.corrente != old_value) search(spinner);
	        }
	        
	        if(spinner.getId() == R.id.spinner_regolazione)
	        {
	        	byte old_value = GRDUtils.id_regolazione;

	        	// The position indexes the parallel id list built by updateSpinner, so position 2
	        	// in the example [0, 3, 1] selects id 1.
	        	GRDUtils.id_regolazione = (byte)GRDUtils.items_regolazione.get(position).intValue();
	        	
	        	if(GRDUtils.id_regolazione != old_value) search(spinner);
	        }
		
		}
		    
		 public void setFilterActivity(View v)
		 {
			    setUpAndCallFilterActivity();
		 }
		 
		 /**
		  * The spinner lists are built only once across all instances, guarded by the shared
		  * isSpinnerSetted flag, before the filter activity that uses them is opened.
		  */
		 private void setUpAndCallFilterActivity()
		 {
			 if(!GRDUtils.isSpinnerSetted)
			 {
				 updateSpinner();	
				 GRDUtils.isSpinnerSetted = true;
			 }
				 
			 Intent i = new Intent(this, GRDFilterActivity.class);
				 
			 startActivity(i);
		 }
	 
		 /**
		  * Sets the default criteria. Family 1 and frequency 1 are preset, matching the buttons
		  * that cleanFilter marks as selected, and every other criterion is 0.
		  */
		 private void setParameters()
		 { 
		     GRDUtils.id_famiglia = 1;
		     GRDUtils.id_fase = 0;
		     GRDUtils.poli = 0;
		     GRDUtils.id_frequenza = 1;
		     GRDUtils.id_spazzole = 0;
		     GRDUtils.id_regolazione = 0;
		     GRDUtils.id_tipo_corrente = 0;
		     GRDUtils.corrente = 0;
		     GRDUtils.potenza = 0.;

		 }
	 

		 /**
		  * Flips GRDUtils.filter, updates the filter button to match and reloads. Switching off
		  * passes zero for every criterion; switching on passes the stored criteria.
		  */
		 private void setFilter(GRDDbManager db)
		 {
		        Button b = (Button)findViewById(R.id.btn_ch_filter);
		        
		        if(GRDUtils.filter)
		        {
		        	updateFlag(b, 0);
		        
		        	GRDUtils.filter = false;
		        
		        	mAdapter.clear();
		        
		        	mAdapter.addAll(db.selectAllProduct("", (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, 0., (short)0));
		        }
		        else
		        {
		        	updateFlag(b, 1);
		        
		        	GRDUtils.filter = true;
		        
		       		mAdapter.clear();
		        
		       		mAdapter.addAll(db.selectAllProduct("", GRDUtils.id_famiglia, GRDUtils.poli, GRDUtils.id_fase, GRDUtils.id_spazzole, GRDUtils.id_regolazione, GRDUtils.id_tipo_corrente, GRDUtils.corrente, GRDUtils.potenza, GRDUtils.id_frequenza));
		        }
		 }
	 
		 /**
		  * Fills each table row from a GRDModello. The columns and the row button depend on
		  * GRDUtils.isSmall.
		  */
		 private class SearchListItemAdapter extends ArrayAdapter<GRDModello>
		 {
			 /**
			  * Shared by getView and every row's click listener. Each listener sets it again from
			  * the clicked row's position before using it.
			  */
			 GRDModello modello;
		 
			 public SearchListItemAdapter(Context context, ArrayList<GRDModello> objects)
			 {
	            super(context, R.layout.listitem_search, R.id.text_modello, objects);
			 }
	      
			 @Override
			 public View getView(int position, View convertView, ViewGroup parent)
			 {
				 View view = convertView;
		         Wrapper wrapper;
		            
		         // A new row is inflated only when there is no recycled view. The Wrapper stored
		         // in the tag keeps the cached child lookups for later reuse.
		         if (view == null)
		         {
		            view = GRDUtils.mInflater.inflate(R.layout.listitem_search, null);
		            wrapper = new Wrapper(view);
		            view.setTag(wrapper);
		         }
		         else
		         {
		            wrapper = (Wrapper) view.getTag();
		         }
	     
		         modello = getItem(position);
		            
		         wrapper.getTextViewModello().setText(modello.getName());
		         
		         wrapper.getTextViewFamiglia().setText(modello.printFamiglia(view.getContext()));
		
		         wrapper.getTextViewPoli().setText(""+modello.poli);
		         
		         wrapper.getTextViewFasi().setText(modello.printFasi(view.getContext()));
		         
		         // Larger screens show all columns, with power taken at the selected frequency.
		         // Small screens show only the base columns plus both power values, written as
		         // "50/60".
		         if(!GRDUtils.isSmall)
		         {
		        	 if(GRDUtils.id_frequenza == 1)
		        	 {
		        		 wrapper.getTextViewPotenza().setText(df.format(modello.potenza_50Hz));
		        	 }
		        	 else wrapper.getTextViewPotenza().setText(df.format(modello.potenza_60Hz));
		        
		        	 wrapper.getTextViewSpazzole().setText(modello.printSpazzole(view.getContext()));
		        
		        	 // Regulation id 0 and current 0 are shown as blank cells rather than as a
		        	 // name or a zero.
		        	 if(modello.id_regolazione == 0)wrapper.getTextViewRegolazione().setText("");
		        	 else wrapper.getTextViewRegolazione().setText(modello.printRegolazione(view.getContext()));
		        
		        	 wrapper.getTextViewPowerFactor().setText(""+modello.power_factor);
		        
		        	 wrapper.getTextViewTipoCorrente().setText(modello.printTipoCorrente(view.getContext()));
		        
		        	 if(modello.corrente != 0)wrapper.getTextViewCorrente().setText(""+modello.corrente);
		        	 else wrapper.getTextViewCorrente().setText("");
		         }
		         else wrapper.getTextViewPotenza().setText((df.format(modello.potenza_50Hz))+"/"+(df.format(modello.potenza_60Hz)));
		         
		         if(GRDUtils.isSmall)
		         {
		        	 // Only the small layout opens a detail screen. It does so through the static
		        	 // GRDUtils.paramDetail, which must be set before the activity starts.
		        	 wrapper.getButtonDetail().setTag(position);
		        	 wrapper.getButtonDetail().setOnClickListener(new View.OnClickListener() 
		        	 {
		            
		           	 @Override
		           	 public void onClick(View v)
		           	 {
		           		 ListView lv = getListView();

		        		 // The position is looked up from the list view when the button is tapped,
		        		 // because the row view may have been recycled for a different item.
		        		 int pos = lv.getPositionForView(v);
		          
		           		 modello = getItem(pos);

		           		 Log.d("search_debug", String.valueOf(modello.getCorrente()));
		           
		           		 Intent myIntent = new Intent(GRDSearchActivity.this, GRDDetailsActivity.class);
		           		 
		           		 GRDUtils.paramDetail = modello;

		           		 // Started for a result, so the detail screen can close this one by
		           		 // returning GRDUtils.REQUEST_EXIT.
		           		 startActivityForResult(myIntent, 1);
		           	 }
		        	 });
		         }
		         else
		         {
		        	 wrapper.getButtonSchedaTecnica().setTag(position);
		        	 wrapper.getButtonSchedaTecnica().setOnClickListener(new View.OnClickListener() 
		        	 {
		            
		           	 @Override
		           	 public void onClick(View v)
		           	 {
		           		 ListView lv = getListView();

		           		 int pos = lv.getPositionForView(v);
		          
		           		 modello = getItem(pos);
		          
		           		 // Larger screens open the model's technical sheet as a PDF from the
		           		 // "schede_tecniche" folder, using the file name stored in the model.
		           		 GRDDocManager.OpenDocument("schede_tecniche", modello.file_name_scheda, GRDSearchActivity.this, GRDUtils.mimeTypePdf);
		           	 }
		        	 });
		         }

		         return view;
			 }
		 }
		 
		/**
		 * Holds one row's root view and finds each child view the first time it is asked for, then
		 * returns the cached reference on later calls. Only one of the two buttons is used in any
		 * given layout.
		 */
		private class Wrapper
		{
			private final View mRoot;
			private TextView txt_modello;
			private TextView txt_famiglia;
			private TextView txt_poli;
			private TextView txt_fasi;
			private TextView txt_potenza;
			private TextView txt_spazzole;
	       	private TextView txt_regolazione;
	       	private TextView txt_power_factor;
	       	private TextView txt_tipo_corrente;
	       	private TextView txt_corrente;
			private Button btn_scheda_tecnica;
			private Button btn_detail;

			public Wrapper(View root)
			{
				mRoot = root;
			}

	        public TextView getTextViewModello()
	        {
		        if (txt_modello == null)
		        {
		            txt_modello = (TextView) mRoot.findViewById(R.id.text_modello);
		        }
	   
		        return txt_modello;
			}
	        
	        public TextView getTextViewFamiglia()
	        {
		        if (txt_famiglia == null)
		        {
		            txt_famiglia = (TextView) mRoot.findViewById(R.id.text_famiglia);
		        }
	   
		        return txt_famiglia;
			}
	        
	        public TextView getTextViewPoli()
	        {
		        if (txt_poli == null)
		        {
		            txt_poli = (TextView) mRoot.findViewById(R.id.text_poli);
		        }
	   
		        return txt_poli;
			}
	        
	        public TextView getTextViewFasi()
	        {
		        if (txt_fasi == null)
		        {
		            txt_fasi = (TextView) mRoot.findViewById(R.id.text_fasi);
		        }
	   
		        return txt_fasi;
			}
	        
	        public TextView getTextViewPotenza()
	        {
		        if (txt_potenza == null)
		        {
		            txt_potenza = (TextView) mRoot.findViewById(R.id.text_potenza);
		        }
	   
		        return txt_potenza;
			}
	        
	        public TextView getTextViewSpazzole()
	        {
		        if (txt_spazzole == null)
		        {
		            txt_spazzole = (TextView) mRoot.findViewById(R.id.text_spazzole);
		        }
	   
		        return txt_spazzole;
			}
	        
	        public TextView getTextViewRegolazione()
	        {
		        if (txt_regolazione == null)
		        {
		            txt_regolazione = (TextView) mRoot.findViewById(R.id.text_regolazione);
		        }
	   
		        return txt_regolazione;
			}
	        
	        public TextView getTextViewPowerFactor()
	        {
		        if (txt_power_factor == null)
		        {
		            txt_power_factor = (TextView) mRoot.findViewById(R.id.text_power_factor);
		        }
	   
		        return txt_power_factor;
			}
	        
	        public TextView getTextViewTipoCorrente()
	        {
		        if (txt_tipo_corrente == null)
		        {
		            txt_tipo_corrente = (TextView) mRoot.findViewById(R.id.text_tipo_corrente);
		        }
	   
		        return txt_tipo_corrente;
			}
	        
	        public TextView getTextViewCorrente()
	        {
		        if (txt_corrente == null)
		        {
		            txt_corrente = (TextView) mRoot.findViewById(R.id.text_corrente);
		        }
	   
		        return txt_corrente;
			}
	        
	        public Button getButtonSchedaTecnica()
	        {
		        if (btn_scheda_tecnica == null)
		        {
		            btn_scheda_tecnica = (Button) mRoot.findViewById(R.id.btn_scheda_tecnica);
		        }
	   
	            return btn_scheda_tecnica;
			}
	        
	        public Button getButtonDetail()
	        {
		        if (btn_detail == null)
		        {
		            btn_detail = (Button) mRoot.findViewById(R.id.btn_detail);
		        }
	   
	            return btn_detail;
			}
		}
}
