/*
 * Lets the user choose the famiglia, spazzole, tipo corrente, poli, fase, frequenza, regolazione,
 * potenza and corrente filters for the product search. Every choice is kept in static fields of
 * GRDUtils, not in the activity. onCreate fills the three spinners from adapters held in GRDUtils.
 * It then calls updateSelections, which replays the matching select method for each stored value
 * so the buttons show the earlier choice. Each select method writes one GRDUtils field and redraws
 * its pair of buttons through updateFlag; cleanFilter resets both the buttons and, via
 * setParameters, the fields.
 */
package it.gread.linzelectric;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import it.gread.linzelectric.classes.GRDDataClass;
import it.gread.linzelectric.classes.GRDModello;
import it.gread.linzelectric.classes.GRDUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;

public class GRDFilterActivity extends Activity {

    GRDSearchActivity searchAct;
    Activity activity;
    /**
     * Formats model power in the list rows with at most two fraction digits and no grouping, so
     * 1234.567 becomes 1234.57 in a locale that uses a dot.
     */
    DecimalFormat df;
    char decSeparator = '0';
    private SearchListItemAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title request has to come before setContentView, because the window rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_grdfilter_percent);

        activity=this;

        // '0' marks the separator as not yet read from the locale
        if(decSeparator=='0'){
            // Must run before setSpinner type 2, which uses decSeparator to turn the stored power
            // into the adapter's label text.
            setDecSeparator();
        }

        Spinner spinnerRegolazione= (Spinner)findViewById(R.id.spinner_regolazione);
        // The spinners are set up before updateSelections so they show the values already stored;
        // types 1, 2 and 3 choose the regolazione, potenza and corrente adapters.
        setSpinner(spinnerRegolazione, 1);
        Spinner spinnerPotenza= (Spinner)findViewById(R.id.spinner_potenza);
        setSpinner(spinnerPotenza, 2);
        Spinner spinnerCorrente= (Spinner)findViewById(R.id.spinner_corrente);
        setSpinner(spinnerCorrente, 3);

        searchAct=new GRDSearchActivity();
        if(mAdapter ==null){
            // The product list is loaded from GRDDataClass only when GRDUtils.mItems is still
            // null, and is then shared through that field.
            if(GRDUtils.mItems==null){
                GRDUtils.mItems = GRDDataClass.getInstance(this).product_list;
            }
            mAdapter=new SearchListItemAdapter(this, GRDUtils.mItems);
        }
        df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setGroupingUsed(false);
        View v=findViewById(android.R.id.content);
        // Redraws the buttons from the values already held in GRDUtils, so reopening the screen
        // shows the earlier filter.
        updateSelections(v);
        // GRDUtils.filter is set to true on every onCreate.
        GRDUtils.filter=true;
    }

    /**
     * Selects the first famiglia button and hides all the corrente controls. It also zeroes
     * id_tipo_corrente and corrente, so no current filter stays stored while its controls are
     * hidden.
     */
    public void selectFamiglia1(View v)
    {
        GRDUtils.id_famiglia=1;

        Button buttonAlternatori= (Button)findViewById(R.id.btn_alternatori);
        updateFlag(buttonAlternatori, 1);
        Button buttonSaldatrici= (Button)findViewById(R.id.btn_saldatrici);
        updateFlag(buttonSaldatrici, 0);

        TextView textTitoloCorrente= (TextView) findViewById(R.id.text_titolo_corrente);
        textTitoloCorrente.setVisibility(View.INVISIBLE);
        TextView textTitoloTipoCorrente= (TextView) findViewById(R.id.text_titolo_tipo_corrente);
        textTitoloTipoCorrente.setVisibility(View.INVISIBLE);
        Button buttonCorrenteAlternata= (Button)findViewById(R.id.btn_corrente_alternata);
        buttonCorrenteAlternata.setVisibility(View.INVISIBLE);
        Button buttonCorrenteContinua= (Button)findViewById(R.id.btn_corrente_continua);
        buttonCorrenteContinua.setVisibility(View.INVISIBLE);
        Spinner spinnerCorrente= (Spinner)findViewById(R.id.spinner_corrente);
        spinnerCorrente.setVisibility(View.INVISIBLE);
        GRDUtils.id_tipo_corrente=0;
        GRDUtils.corrente=0;
    }

    /**
     * Shows the corrente controls again but keeps whatever id_tipo_corrente and corrente are
     * already stored.
     */
    public void selectFamiglia2(View v)
    {
        GRDUtils.id_famiglia=2;

        Button buttonAlternatori= (Button)findViewById(R.id.btn_alternatori);
        updateFlag(buttonAlternatori, 0);
        Button buttonSaldatrici= (Button)findViewById(R.id.btn_saldatrici);
        updateFlag(buttonSaldatrici, 1);

        TextView textTitoloCorrente= (TextView) findViewById(R.id.text_titolo_corrente);
        textTitoloCorrente.setVisibility(View.VISIBLE);
        TextView textTitoloTipoCorrente= (TextView) findViewById(R.id.text_titolo_tipo_corrente);
        textTitoloTipoCorrente.setVisibility(View.VISIBLE);
        Button buttonCorrenteAlternata= (Button)findViewById(R.id.btn_corrente_alternata);
        buttonCorrenteAlternata.setVisibility(View.VISIBLE);
        Button buttonCorrenteContinua= (Button)findViewById(R.id.btn_corrente_continua);
        buttonCorrenteContinua.setVisibility(View.VISIBLE);
        Spinner spinnerCorrente= (Spinner)findViewById(R.id.spinner_corrente);
        spinnerCorrente.setVisibility(View.VISIBLE);
    }

    /**
     * Draws a button as deselected (0) or selected (1); any other value leaves it unchanged. The
     * left padding is 10 dp rounded to pixels: density 1.5 gives (int)(15 + 0.5) = 15 px, and
     * density 2.0 gives 20 px.
     */
    public void updateFlag(Button button, int deselect_select){

        // Get the screen's density scale
        final float scale = getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        int mLeftPaddingInPx = (int) (10 * scale + 0.5f);
        int mTopPaddingInPx = 0;

        switch (deselect_select){
            case 0:
                //FLAG CLOSED
                button.setBackgroundResource(R.drawable.radio_deselect9);
                // Padding is set after the background because a nine-patch background can bring
                // its own padding and replace the view's.
                button.setPadding(mLeftPaddingInPx, mTopPaddingInPx, 0, 0);
                break;
            case 1:
                //FLAG OPEN
                button.setBackgroundResource(R.drawable.radio_select9);
                button.setPadding(mLeftPaddingInPx, mTopPaddingInPx, 0, 0);
                break;
        }
    }

    /**
     * Each pair of select methods from here on writes one GRDUtils field, marks its own button
     * selected and the partner deselected; updateSelections calls them too when restoring state.
     */
    public void selectSpazzole1(View v)
    {
        GRDUtils.id_spazzole=1;

        Button buttonConSpazzole= (Button)findViewById(R.id.btn_con_spazzole);
        updateFlag(buttonConSpazzole, 1);
        Button buttonSenzaSpazzole= (Button)findViewById(R.id.btn_senza_spazzole);
        updateFlag(buttonSenzaSpazzole, 0);

    }

    public void selectSpazzole2(View v)
    {
        GRDUtils.id_spazzole=2;

        Button buttonConSpazzole= (Button)findViewById(R.id.btn_con_spazzole);
        updateFlag(buttonConSpazzole, 0);
        Button buttonSenzaSpazzole= (Button)findViewById(R.id.btn_senza_spazzole);
        updateFlag(buttonSenzaSpazzole, 1);
    }

    /**
     * id_tipo_corrente 1 highlights btn_corrente_continua and 2 highlights btn_corrente_alternata.
     */
    public void selectTipoCorrente1(View v)
    {
        GRDUtils.id_tipo_corrente=1;

        Button buttonCorrenteContinua= (Button)findViewById(R.id.btn_corrente_continua);
        updateFlag(buttonCorrenteContinua, 1);
        Button buttonCorrenteAlternata= (Button)findViewById(R.id.btn_corrente_alternata);
        updateFlag(buttonCorrenteAlternata, 0);

    }

    public void selectTipoCorrente2(View v)
    {
        GRDUtils.id_tipo_corrente=2;

        Button buttonCorrenteContinua= (Button)findViewById(R.id.btn_corrente_continua);
        updateFlag(buttonCorrenteContinua, 0);
        Button buttonCorrenteAlternata= (Button)findViewById(R.id.btn_corrente_alternata);
        updateFlag(buttonCorrenteAlternata, 1);
    }

    public void selectPoli1(View v)
    {
        // poli stores the pole count itself (2 or 4), not a 1/2 id as the other filters do, so
        // updateSelections tests for 2 and 4.
        GRDUtils.poli=2;

        Button buttonDuePoli= (Button)findViewById(R.id.btn_2_poli);
        updateFlag(buttonDuePoli, 1);

        Button buttonQuattroPoli= (Button)findViewById(R.id.btn_4_poli);
        updateFlag(buttonQuattroPoli, 0);
    }

    public void selectPoli2(View v)
    {
        GRDUtils.poli=4;

        Button buttonDuePoli= (Button)findViewById(R.id.btn_2_poli);
        updateFlag(buttonDuePoli, 0);

        Button buttonQuattroPoli= (Button)findViewById(R.id.btn_4_poli);
        updateFlag(buttonQuattroPoli, 1);
    }

    public void selectFasi1(View v)
    {
        GRDUtils.id_fase=1;

        Button buttonMonoFase= (Button)findViewById(R.id.btn_mono_fase);
        updateFlag(buttonMonoFase, 1);

        Button buttonTriFase= (Button)findViewById(R.id.btn_tri_fase);
        updateFlag(buttonTriFase, 0);

    }

    public void selectFasi2(View v)
    {
        GRDUtils.id_fase=2;

        Button buttonMonoFase= (Button)findViewById(R.id.btn_mono_fase);
        updateFlag(buttonMonoFase, 0);

        Button buttonTriFase= (Button)findViewById(R.id.btn_tri_fase);
        updateFlag(buttonTriFase, 1);
    }

    /**
     * id_frequenza 1 marks the 50 Hz button; the list adapter then shows potenza_50Hz, and any
     * other value makes it show potenza_60Hz.
     */
    public void selectFrequenza1(View v)
    {
        GRDUtils.id_frequenza=1;

        Button buttonFrequenza50Hz= (Button)findViewById(R.id.btn_frequenza_50hz);
        updateFlag(buttonFrequenza50Hz, 1);

        Button buttonFrequenza60Hz= (Button)findViewById(R.id.btn_frequenza_60hz);
        updateFlag(buttonFrequenza60Hz, 0);
    }

    public void selectFrequenza2(View v)
    {
        GRDUtils.id_frequenza=2;

        Button buttonFrequenza50Hz= (Button)findViewById(R.id.btn_frequenza_50hz);
        updateFlag(buttonFrequenza50Hz, 0);

        Button buttonFrequenza60Hz= (Button)findViewById(R.id.btn_frequenza_60hz);
        updateFlag(buttonFrequenza60Hz, 1);
    }

    public void search (View v)
    {
        // Nothing is handed back because the choices already live in GRDUtils, so closing the
        // screen is enough.
        finish();
    }

    /**
     * Returns every control to its default. All buttons are deselected except 50 Hz, which matches
     * the id_frequenza of 1 that setParameters writes.
     */
    public void cleanFilter(View v)
    {
        Button buttonAlternatori= (Button)findViewById(R.id.btn_alternatori);
        updateFlag(buttonAlternatori, 0);
        Button buttonSaldatrici= (Button)findViewById(R.id.btn_saldatrici);
        updateFlag(buttonSaldatrici, 0);
        Button buttonConSpazzole= (Button)findViewById(R.id.btn_con_spazzole);
        updateFlag(buttonConSpazzole, 0);
        Button buttonSenzaSpazzole= (Button)findViewById(R.id.btn_senza_spazzole);
        updateFlag(buttonSenzaSpazzole, 0);
        Button buttonDuePoli= (Button)findViewById(R.id.btn_2_poli);
        updateFlag(buttonDuePoli, 0);

        Button buttonQuattroPoli= (Button)findViewById(R.id.btn_4_poli);
        updateFlag(buttonQuattroPoli, 0);

        Button buttonMonoFase= (Button)findViewById(R.id.btn_mono_fase);
        updateFlag(buttonMonoFase, 0);

        Button buttonTriFase= (Button)findViewById(R.id.btn_tri_fase);
        updateFlag(buttonTriFase, 0);

        Button buttonCorrenteContinua= (Button)findViewById(R.id.btn_corrente_continua);
        updateFlag(buttonCorrenteContinua, 0);
        Button buttonCorrenteAlternata= (Button)findViewById(R.id.btn_corrente_alternata);
        updateFlag(buttonCorrenteAlternata, 0);

        Button buttonFrequenza50Hz= (Button)findViewById(R.id.btn_frequenza_50hz);
        updateFlag(buttonFrequenza50Hz, 1);
        Button buttonFrequenza60Hz= (Button)findViewById(R.id.btn_frequenza_60hz);
        updateFlag(buttonFrequenza60Hz, 0);


        // The corrente controls are hidden as in selectFamiglia1, since no famiglia is selected
        // after the reset.
        TextView textTitoloCorrente= (TextView) findViewById(R.id.text_titolo_corrente);
        textTitoloCorrente.setVisibility(View.INVISIBLE);
        TextView textTitoloTipoCorrente= (TextView) findViewById(R.id.text_titolo_tipo_corrente);
        textTitoloTipoCorrente.setVisibility(View.INVISIBLE);
        buttonCorrenteAlternata.setVisibility(View.INVISIBLE);
        buttonCorrenteContinua.setVisibility(View.INVISIBLE);
        Spinner spinnerCorrente= (Spinner)findViewById(R.id.spinner_corrente);
        spinnerCorrente.setVisibility(View.INVISIBLE);

        // The spinners go back to position 0. The potenza and corrente listeners ignore position
        // 0, so setParameters is what zeroes those stored values.
        spinnerCorrente.setSelection(0);
        setParameters();
        Spinner spinnerRegolazione= (Spinner)findViewById(R.id.spinner_regolazione);
        spinnerRegolazione.setSelection(0);
        Spinner spinnerPotenza= (Spinner)findViewById(R.id.spinner_potenza);
        spinnerPotenza.setSelection(0);


    }

    /**
     * Replays the select method for each stored value; 0 or any other value leaves those buttons
     * as drawn. Order matters: when id_famiglia is 1, selectFamiglia1 sets id_tipo_corrente to 0
     * before it is checked, so neither current type button is restored.
     */
    public void updateSelections(View v)
    {
        if(GRDUtils.id_famiglia==1){
            selectFamiglia1(v);
        }
        else if(GRDUtils.id_famiglia==2){
            selectFamiglia2(v);
        }

        if(GRDUtils.id_spazzole==1){
            selectSpazzole1(v);
        }
        else if(GRDUtils.id_spazzole==2){
            selectSpazzole2(v);
        }

        if(GRDUtils.id_tipo_corrente==1){
            selectTipoCorrente1(v);
        }
        else if(GRDUtils.id_tipo_corrente==2){
            selectTipoCorrente2(v);
        }

        if(GRDUtils.poli==2){
            selectPoli1(v);
        }
        else if(GRDUtils.poli==4){
            selectPoli2(v);
        }

        if(GRDUtils.id_fase==1){
            selectFasi1(v);
        }
        else if(GRDUtils.id_fase==2){
            selectFasi2(v);
        }

        if(GRDUtils.id_frequenza==1){
            selectFrequenza1(v);
        }
        else if(GRDUtils.id_frequenza==2){
            selectFrequenza2(v);
        }

    }

    /**
     * Attaches one of the shared GRDUtils adapters, selects the entry matching the stored value,
     * and installs a listener that writes the user's later choice back to GRDUtils.
     */
    private void setSpinner(Spinner spinner, int type){

        if(type==1){
            spinner.setAdapter(GRDUtils.spinnerRegolazioneAdapter);
            // items_regolazione holds each entry's regulation id at the entry's position.
            spinner.setSelection(GRDUtils.items_regolazione.indexOf((int) GRDUtils.id_regolazione));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // The position is mapped to its regulation id, as the tablet search does;
                    // position 0 maps to id 0.
                    GRDUtils.id_regolazione = (byte) GRDUtils.items_regolazione.get(position).intValue();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            GRDUtils.spinnerRegolazioneAdapter.setDropDownViewResource(R.layout.spinner_item);
        }
        else if (type==2){
            spinner.setAdapter(GRDUtils.spinnerPotenzaAdapter);
            String value;
            // The stored power is rendered as the adapter's label text. Whole values lose the
            // fraction (5.0 becomes "5"); others keep it with the locale separator (5.5 becomes
            // "5,5" where the separator is a comma).
            if(GRDUtils.potenza==(int)GRDUtils.potenza)
                value=String.valueOf((int)GRDUtils.potenza);
            else
                value=String.valueOf(GRDUtils.potenza);
            spinner.setSelection(GRDUtils.spinnerPotenzaAdapter.getPosition(value.replace(".", String.valueOf(decSeparator))));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // Position 0 is skipped, so choosing it keeps the previous potenza. Labels may
                    // use a comma, which is replaced by a dot before parsing: "7,5" gives 7.5.
                    if(position!=0) {
                        Object item = adapterView.getItemAtPosition(position);
                        GRDUtils.potenza = Double.parseDouble(((String) item).replace(",", "."));
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        else if(type==3){
            spinner.setAdapter(GRDUtils.spinnerCorrenteAdapter);

            // A corrente of 0 selects the first entry directly; otherwise the value's decimal text
            // is looked up, so 150 matches the label "150".
            if(GRDUtils.corrente==0)
            {
                spinner.setSelection(GRDUtils.corrente);
            }
            else{
                spinner.setSelection(GRDUtils.spinnerCorrenteAdapter.getPosition(String.valueOf(GRDUtils.corrente)));
            }
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                    // As with potenza, position 0 leaves the stored corrente unchanged; other
                    // labels are parsed as a short.
                    if(position!=0) {
                        Object item = adapterView.getItemAtPosition(position);
                        GRDUtils.corrente = Short.parseShort((String) item);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
    }

    /**
     * Caches the views of one list row. Each getter calls findViewById only on first use and
     * returns the stored view afterwards.
     */
    private class Wrapper {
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

        public TextView getTextViewPotenza() {
            if (txt_potenza == null) {
                txt_potenza = (TextView) mRoot.findViewById(R.id.text_potenza);
            }
            return txt_potenza;
        }

        public TextView getTextViewSpazzole() {
            if (txt_spazzole == null) {
                txt_spazzole = (TextView) mRoot.findViewById(R.id.text_spazzole);
            }
            return txt_spazzole;
        }

        public TextView getTextViewRegolazione() {
            if (txt_regolazione == null) {
                txt_regolazione = (TextView) mRoot.findViewById(R.id.text_regolazione);
            }
            return txt_regolazione;
        }

        public TextView getTextViewPowerFactor() {
            if (txt_power_factor == null) {
                txt_power_factor = (TextView) mRoot.findViewById(R.id.text_power_factor);
            }
            return txt_power_factor;
        }

        public TextView getTextViewTipoCorrente() {
            if (txt_tipo_corrente == null) {
                txt_tipo_corrente = (TextView) mRoot.findViewById(R.id.text_tipo_corrente);
            }
            return txt_tipo_corrente;
        }

        public TextView getTextViewCorrente() {
            if (txt_corrente == null) {
                txt_corrente = (TextView) mRoot.findViewById(R.id.text_corrente);
            }
            return txt_corrente;
        }

        public Button getButtonSchedaTecnica() {
            if (btn_scheda_tecnica == null) {
                btn_scheda_tecnica = (Button) mRoot.findViewById(R.id.btn_scheda_tecnica);
            }
            return btn_scheda_tecnica;
        }
    }

    /**
     * Renders product rows, reusing recycled views and their Wrapper tag so view lookups are not
     * repeated while scrolling.
     */
    private class SearchListItemAdapter extends ArrayAdapter<GRDModello> {
        GRDModello modello;

        public SearchListItemAdapter(Context context, ArrayList<GRDModello> objects) {
            super(context, R.layout.listitem_search, R.id.text_modello, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            Wrapper wrapper = null;
            if (view == null) {
                // A new row gets a Wrapper stored as its tag; a recycled row is expected to carry
                // one already, since the cast below depends on it.
                view =GRDUtils.mInflater.inflate(R.layout.listitem_search, null);
                // VERSION WITH WRAPPER
                wrapper=new Wrapper(view);
                view.setTag(wrapper);
                //END WRAPPER
            } else {
                wrapper = (Wrapper) view.getTag();
            }
            modello=getItem(position);
            wrapper.getTextViewModello().setText(modello.getName());
            wrapper.getTextViewFamiglia().setText(modello.printFamiglia(view.getContext()));
            wrapper.getTextViewPoli().setText(""+modello.poli);
            wrapper.getTextViewFasi().setText(modello.printFasi(view.getContext()));
            // Power follows the chosen frequency: id_frequenza 1 uses the 50 Hz rating, and any
            // other value uses the 60 Hz rating.
            if(GRDUtils.id_frequenza==1)
                wrapper.getTextViewPotenza().setText(df.format(modello.potenza_50Hz));
            else
                wrapper.getTextViewPotenza().setText(df.format(modello.potenza_60Hz));
            // The extra columns are filled only when GRDUtils.isSmall is false. A regolazione or
            // corrente of 0 appears as an empty cell rather than as 0.
            if(!GRDUtils.isSmall) {
                wrapper.getTextViewSpazzole().setText(modello.printSpazzole(view.getContext()));
                if(modello.id_regolazione==0)
                    wrapper.getTextViewRegolazione().setText("");
                else
                    wrapper.getTextViewRegolazione().setText(modello.printRegolazione(view.getContext()));
                wrapper.getTextViewPowerFactor().setText("" + (modello.power_factor));
                wrapper.getTextViewTipoCorrente().setText(modello.printTipoCorrente(view.getContext()));
                if(modello.corrente!=0)
                    wrapper.getTextViewCorrente().setText(""+modello.corrente);
                else
                    wrapper.getTextViewCorrente().setText("");
            }
            // The button's tag is rewritten on every bind, so a recycled row's button never keeps
            // the position of an earlier row.
            wrapper.getButtonSchedaTecnica().setTag(position);


            return view;
        }
    }

    /**
     * Writes the default filter values to GRDUtils. Each field gets 0, meaning no choice, except
     * id_frequenza, which defaults to 1.
     */
    private void setParameters(){
        GRDUtils.id_famiglia=0;
        GRDUtils.id_fase=0;
        GRDUtils.poli=0;
        GRDUtils.id_frequenza=1;
        GRDUtils.id_spazzole=0;
        GRDUtils.id_regolazione=0;
        GRDUtils.id_tipo_corrente=0;
        GRDUtils.corrente=0;
        GRDUtils.potenza=0;

    }

    /**
     * Reads the decimal separator of the default locale's number format; if that format is not a
     * DecimalFormat, decSeparator stays '0'.
     */
    private void setDecSeparator(){
        NumberFormat nf = NumberFormat.getInstance();
        if(nf instanceof DecimalFormat) {
            DecimalFormatSymbols sym = ((DecimalFormat) nf).getDecimalFormatSymbols();
            decSeparator = sym.getDecimalSeparator();
        }
    }
}
