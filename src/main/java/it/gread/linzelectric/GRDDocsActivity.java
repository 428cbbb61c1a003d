/*
 * Shows every product as a table row with a text filter, and lets the user open each product's
 * spare-parts list or technical sheet as a PDF. onCreate wraps GRDDataClass's product_list in a
 * DocsListItemAdapter, fills the column headers, then calls cleanFilter to load rows from
 * GRDDbManager. search and cleanFilter replace the adapter's contents with the results of
 * selectAllProduct. getView fills each row through a Wrapper, which caches that row's views. The
 * row buttons find their model from the list position at click time and hand its file name to
 * GRDDocManager.
 */
package it.gread.linzelectric;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import it.gread.linzelectric.classes.GRDDataClass;
import it.gread.linzelectric.classes.GRDDbManager;
import it.gread.linzelectric.classes.GRDDocManager;
import it.gread.linzelectric.classes.GRDModello;
import it.gread.linzelectric.classes.GRDUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GRDDocsActivity extends ListActivity {
    ProgressDialog pd;

    /**
     * Formats the two power columns; it is created in onCreate before any row is drawn.
     */
    DecimalFormat df;

    private LayoutInflater mInflater;
    private DocsListItemAdapter mAdapter;
    private ArrayList<GRDModello> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE); // must before setContentView
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_docs);

        mInflater = LayoutInflater.from(this);
        // A new activity instance always starts with mAdapter null. ArrayAdapter works on the list
        // it is given, so the later clear and addAll calls change the singleton's product_list
        // itself.
        if (mAdapter == null) {
        	mItems = GRDDataClass.getInstance(this).product_list;
        	mAdapter = new DocsListItemAdapter(this, mItems);
        }
        
        TextView tx = (TextView) findViewById(R.id.text_modello_header); 
        tx.setText(getString(R.string.TABLE_HEADER_MODELLO));
        TextView tx1 = (TextView) findViewById(R.id.text_famiglia_header); 
        tx1.setText(getString(R.string.TABLE_HEADER_FAMIGLIA));
        TextView tx2 = (TextView) findViewById(R.id.text_poli_header); 
        tx2.setText(getString(R.string.TABLE_HEADER_POLI));
        TextView tx3 = (TextView) findViewById(R.id.text_fasi_header); 
        tx3.setText(getString(R.string.TABLE_HEADER_FASI));
        TextView tx4 = (TextView) findViewById(R.id.text_potenza50hz_header); 
        tx4.setText(getString(R.string.TABLE_HEADER_POTENZA_50HZ));
        TextView tx5 = (TextView) findViewById(R.id.text_potenza60hz_header); 
        tx5.setText(getString(R.string.TABLE_HEADER_POTENZA_60HZ));
        
        setListAdapter(mAdapter);
        
        // Rows show at most two fraction digits. For example, 1.2345 prints as 1.23 in a locale
        // that uses a dot separator.
        df = new DecimalFormat();
		df.setMaximumFractionDigits(2);
		
		// Loads the full product list at start. The list view is passed only to supply a Context.
		cleanFilter(getListView());

    }

    @Override
    public void onDestroy() { 
        super.onDestroy();
    }
    
	/**
	 * Hides the soft keyboard if any view has focus, then replaces the rows with the results of
	 * selectAllProduct for the text in the search box.
	 */
	public void search(View v){ 
		InputMethodManager inputManager = (InputMethodManager) 
                getSystemService(Context.INPUT_METHOD_SERVICE); 

		View focused = getCurrentFocus();
		if (focused != null) {
			inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 
             							InputMethodManager.HIDE_NOT_ALWAYS);
		}

		 GRDDbManager db = new GRDDbManager(v.getContext());
		 // The adapter is cleared before the query results are added, so old and new rows never
		 // mix.
		 mAdapter.clear();
		 EditText text = (EditText)findViewById(R.id.edit_ricerca);
		 mAdapter.addAll(db.selectAllProduct(text.getText().toString()));
	 } 

	 /**
	  * Empties the search box and reloads rows with an empty filter string, the same query used at
	  * start. v only provides the Context for the database manager.
	  */
	 public void cleanFilter(View v){
		 GRDDbManager db = new GRDDbManager(v.getContext());
		 mAdapter.clear();
		 EditText text = (EditText)findViewById(R.id.edit_ricerca);
		 text.setText("");
		 mAdapter.addAll(db.selectAllProduct(""));
	 }
	 
		/**
		 * Opens the search screen and finishes this one, so back does not return here.
		 */
		public void goToRicerca(View v) {
			Intent intent = new Intent(this, GRDSearchActivity.class);
			startActivity(intent);
			finish();
		}

		public void goToHome(View v) {
			super.finish();
		}

		public void goToDocumentazione(View v) {

		}

		public void goToProblema(View v) {
			Intent intent = new Intent(this, GRDListTutorialActivity.class);
			startActivity(intent);
			finish();
		}


    /**
     * The constructor gives ArrayAdapter the row layout and R.id.text_modello as its text field,
     * but getView below fills every field itself.
     */
    private class DocsListItemAdapter extends ArrayAdapter<GRDModello> {
    	GRDModello modello;

        public DocsListItemAdapter(Context context, ArrayList<GRDModello> objects) {
            super(context, R.layout.listitem_docs, R.id.text_modello, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
        	Wrapper wrapper;
            // Recycled rows keep their Wrapper in the tag, so view lookups happen once per
            // inflated row, not once per bind.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listitem_docs, null);
                wrapper = new Wrapper(convertView);
                convertView.setTag(wrapper);
            } else {
                wrapper = (Wrapper) convertView.getTag();
            }

            modello = getItem(position);
            wrapper.getTextViewModello().setText(modello.getName());
            wrapper.getTextViewFamiglia().setText(modello.printFamiglia(convertView.getContext()));
            // String concatenation turns the numeric poles value into text.
            wrapper.getTextViewPoli().setText(""+modello.poli);
            wrapper.getTextViewFasi().setText(modello.printFasi(convertView.getContext()));
            wrapper.getTextViewPotenza50Hz().setText(df.format(modello.potenza_50Hz));
            wrapper.getTextViewPotenza60Hz().setText(df.format(modello.potenza_60Hz));
            // The position tag is set, but the click handlers ask the ListView for the button's
            // current position. A recycled row's button therefore resolves to the product it is
            // currently showing.
            wrapper.getButtonListaRicambi().setTag(Integer.valueOf(position));
			wrapper.getButtonListaRicambi().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ListView lv = getListView();
					// getPositionForView walks up from the button to its row and returns that
					// row's adapter position.
					int pos = lv.getPositionForView(v);
					modello = getItem(pos);
        			
					// The clicked row's spare-parts file name is opened as a PDF under the
					// "lista_ricambi" key.
					GRDDocManager.OpenDocument(
						"lista_ricambi",
						modello.file_lista_ricambi,
						GRDDocsActivity.this, GRDUtils.mimeTypePdf);
				}
			});
			wrapper.getButtonSchedaTecnica().setTag(Integer.valueOf(position));
			wrapper.getButtonSchedaTecnica().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ListView lv = getListView();
					int pos = lv.getPositionForView(v);
					modello = getItem(pos);
					
					// Same lookup as the spare-parts button, but it opens the technical-sheet file
					// under "schede_tecniche".
					GRDDocManager.OpenDocument(
							"schede_tecniche",
							modello.file_name_scheda,
							GRDDocsActivity.this, 
							GRDUtils.mimeTypePdf);
				}
			});

            return convertView;
        }
    }

    /**
     * Holds one row's root view and finds each child view on the first call to its getter. Later
     * calls return the cached reference.
     */
    private class Wrapper {
        private final View mRoot;
        private TextView txt_modello;
        private TextView txt_famiglia;
        private TextView txt_poli;
        private TextView txt_fasi;
        private TextView txt_potenza50Hz;
        private TextView txt_potenza60Hz;
        private Button btn_lista_ricambi;
        private Button btn_scheda_tecnica;

        public Wrapper(View root) {
            mRoot = root;
        }

        public TextView getTextViewModello() {
            if (txt_modello == null) {
            	txt_modello = (TextView) mRoot.findViewById(R.id.text_modello);
            }
            return txt_modello;
        }

        public TextView getTextViewFamiglia() {
            if (txt_famiglia == null) {
            	txt_famiglia = (TextView) mRoot.findViewById(R.id.text_famiglia);
            }
            return txt_famiglia;
        }

        public TextView getTextViewPoli() {
            if (txt_poli == null) {
            	txt_poli = (TextView) mRoot.findViewById(R.id.text_poli);
            }
            return txt_poli;
        }

        public TextView getTextViewFasi() {
            if (txt_fasi == null) {
            	txt_fasi = (TextView) mRoot.findViewById(R.id.text_fasi);
            }
            return txt_fasi;
        }

        public TextView getTextViewPotenza50Hz() {
            if (txt_potenza50Hz == null) {
            	txt_potenza50Hz = (TextView) mRoot.findViewById(R.id.text_potenza50hz);
            }
            return txt_potenza50Hz;
        }

        public TextView getTextViewPotenza60Hz() {
            if (txt_potenza60Hz == null) {
            	txt_potenza60Hz = (TextView) mRoot.findViewById(R.id.text_potenza60hz);
            }
            return txt_potenza60Hz;
        }
        
        public Button getButtonListaRicambi() {
            if (btn_lista_ricambi == null) {
            	btn_lista_ricambi = (Button) mRoot.findViewById(R.id.btn_lista_ricambi);
            }
            return btn_lista_ricambi;
        }

        public Button getButtonSchedaTecnica() {
            if (btn_scheda_tecnica == null) {
            	btn_scheda_tecnica = (Button) mRoot.findViewById(R.id.btn_scheda_tecnica);
            }
            return btn_scheda_tecnica;
        }
    }
    
}
