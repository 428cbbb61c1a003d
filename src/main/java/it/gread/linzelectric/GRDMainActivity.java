package it.gread.linzelectric;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import it.gread.linzelectric.classes.GRDUtils;

/**
 * Activity Principale. Schermata iniziale.
 */
public class GRDMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The window feature must be requested before setContentView; once content has been set,
        // the request throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        /**
         * Viene letta la dimensione dello schermo ed inizializzata la variabile isSmall (usata nelle altre activity)
         * con un valore booleano.
         */
        int screen_size = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // The mask keeps only the screen size category bits of screenLayout. The flag has to be
        // set here, before any other activity reads it.
        GRDUtils.checkIsSmall(screen_size);
    }

    /**
     * Vai alla Documentazione
     * @param v
     */
    public void goToDocumentazione(View v){
        // This activity is not finished, so Back from the opened screen returns here.
        Intent dd = new Intent(this, GRDDocsActivity.class);
        this.startActivity(dd);
    }

    /**
     * Vai alla Ricerca
     * @param v
     */
    public void goToRicerca(View v){
        Intent dd = new Intent(this, GRDSearchActivity.class);
        this.startActivity(dd);
    }

    /**
     * Vai alla Lista dei Tutorial
     * @param v
     */
    public void goToTutorial(View v){
        Intent dd = new Intent(this, GRDListTutorialActivity.class);
        this.startActivity(dd);
    }
}
