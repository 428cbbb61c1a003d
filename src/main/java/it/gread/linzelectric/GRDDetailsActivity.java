/*
 * Shows the details of one product model that another screen has stored in the static
 * GRDUtils.paramDetail, and offers two buttons that open that model's spare-parts list and
 * technical sheet as PDFs through GRDDocManager. onCreate sets up the window, reads the shared
 * model and fills the labels through setParams. If no model is stored, the screen closes at once.
 * The navigation methods close this screen with a result code for the activity that started it:
 * REQUEST_EXIT from home and problem, RESULT_OK from search and back.
 */
package it.gread.linzelectric;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import it.gread.linzelectric.classes.GRDDocManager;
import it.gread.linzelectric.classes.GRDModello;
import it.gread.linzelectric.classes.GRDUtils;

public class GRDDetailsActivity extends Activity {
	Activity activity;
    private GRDModello param;
	private Button listaRicambi;
	private Button schedaTecnica;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE); // must before
                                                       // setContentView
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_grddetails_percent);
		
		// The return stops the rest of onCreate from dereferencing a null param once finish has
		// been called.
		if(GRDUtils.paramDetail == null){
			finish();
			return;
		}
		
		param = GRDUtils.paramDetail;
		
		// setParams reads param, so it must run after the assignment above.
		setParams();

		listaRicambi = (Button) findViewById(R.id.btn_lista_ricambi);
		listaRicambi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener reads param when clicked and passes the model's spare-parts file
				// name under the "lista_ricambi" key.
				GRDDocManager.OpenDocument(
						"lista_ricambi",
						param.file_lista_ricambi,
						GRDDetailsActivity.this, GRDUtils.mimeTypePdf);
			}
		});

		schedaTecnica = (Button) findViewById(R.id.btn_lista_schedeatech);
		schedaTecnica.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				GRDDocManager.OpenDocument(
						"schede_tecniche",
						param.file_name_scheda,
						GRDDetailsActivity.this, 
						GRDUtils.mimeTypePdf);
			}
		});
		
		TextView titoloPotenza50 = (TextView) activity.findViewById(R.id.text_titolo_potenza);
		// The suffix is appended to the label text taken from the layout, so "Potenza" becomes
		// "Potenza (50Hz)".
		titoloPotenza50.setText(titoloPotenza50.getText() + " (50Hz)");
		
		TextView titoloPotenza60 = (TextView) activity.findViewById(R.id.text_titolo_potenza60);
		titoloPotenza60.setText(titoloPotenza60.getText() + " (60Hz)");
		
		/** Android 6+ runtime permission request **/
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
			// On Android 6 and later, storage write permission is requested with request code 1,
			// and only when it is not already granted.
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this, new String[]{
						Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 1);
			}
		}
	}

	private void setParams() {
		TextView paramModello = (TextView) activity
				.findViewById(R.id.text_param_modello);
		paramModello.setText(param.getName());

		TextView paramSerie = (TextView) activity
				.findViewById(R.id.text_param_serie);
		paramSerie.setText(param.printFamiglia(activity));

		TextView paramCtype = (TextView) activity
				.findViewById(R.id.text_param_typec);
		TextView paramCorrente = (TextView) activity
				.findViewById(R.id.text_param_corrente);
		// Only family id 2 shows current type and current value; for any other family both values
		// and their titles are set to GONE, so the rows take no space.
		if (param.getId_famiglia() == 2) {
			paramCtype.setText(param.printTipoCorrente(activity));
			paramCorrente.setText(String.valueOf(param.getCorrente()));
		} else {
			paramCtype.setVisibility(View.GONE);
			paramCorrente.setVisibility(View.GONE);
			TextView titleCtype = (TextView) activity
					.findViewById(R.id.text_titolo_typec);
			TextView titleCorrente = (TextView) activity
					.findViewById(R.id.text_titolo_corrente);
			titleCtype.setVisibility(View.GONE);
			titleCorrente.setVisibility(View.GONE);
		}

		TextView paramPoli = (TextView) activity.findViewById(R.id.text_param_poli);
		paramPoli.setText(String.valueOf(param.getPoli()));

		TextView paramFasi = (TextView) activity.findViewById(R.id.text_param_fasi);
		paramFasi.setText(param.printFasi(activity));

		TextView paramPotenza = (TextView) activity.findViewById(R.id.text_param_potenza);
		paramPotenza.setText(String.valueOf(param.getPotenza_50Hz()));
		
		TextView paramPotenza60 = (TextView) activity.findViewById(R.id.text_param_potenza60);
		paramPotenza60.setText(String.valueOf(param.getPotenza_60Hz()));

		TextView paramSpazzole = (TextView) activity.findViewById(R.id.text_param_spazzole);
		// Id 1 shows the "with brushes" label and id 2 the "without" label; any other id leaves
		// the layout's default text.
		if (param.getId_spazzole() == 1) {
			paramSpazzole.setText(activity.getResources().getString(
					R.string.LABEL_SPAZZOLE_CON));
		} else if (param.getId_spazzole() == 2) {
			paramSpazzole.setText(activity.getResources().getString(
					R.string.LABEL_SPAZZOLE_SENZA));
		}

		TextView paramRegolazione = (TextView) activity
				.findViewById(R.id.text_param_regolazione);
		paramRegolazione.setText(param.printRegolazione(activity));

		TextView paramCos = (TextView) activity.findViewById(R.id.text_param_cos);
		paramCos.setText(String.valueOf(param.getPower_factor()));
	}

	/**
	 * Sends REQUEST_EXIT with no data, which the caller can tell apart from the RESULT_OK set by
	 * goToRicerca and back.
	 */
	public void goToHome(View v) {
		setResult(GRDUtils.REQUEST_EXIT, null);
		super.finish();
	}

	/**
	 * The tutorial list is started first, then this screen finishes with REQUEST_EXIT so it does
	 * not stay on the back stack.
	 */
	public void goToProblema(View v) {
		Intent intent = new Intent(this, GRDListTutorialActivity.class);
		startActivity(intent);
		setResult(GRDUtils.REQUEST_EXIT, null);
		finish();
	}
	
	public void goToRicerca(View v) {
		setResult(RESULT_OK);
		finish();
	}
	
	@Override
	public void onBackPressed(){
		setResult(RESULT_OK);
		finish();
	}

}
