/*
 * Shows a tutorial one step at a time and lets the user move between its steps and the images of
 * each step. onCreate reads the tutorial whose id comes in the intent extra "id_tutorial", builds
 * a numbered breadcrumb on screens that are not small, then calls loadStep. loadStep reads the
 * step from the database, fills title and description from string resources, adds the image, pager
 * dots and arrows, and adds the action buttons. Taps on dots, the arrows and horizontal flings on
 * the image all change index_image and then redraw through getResourceId, updateImageButton and
 * updateImageArrow. Every step change after the first calls cleanViews before loadStep, and
 * seg_change_manually keeps breadcrumb updates made in code from reloading a step.
 */
package it.gread.linzelectric;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;

import it.gread.linzelectric.classes.GRDBottone;
import it.gread.linzelectric.classes.GRDDataClass;
import it.gread.linzelectric.classes.GRDDbManager;
import it.gread.linzelectric.classes.GRDTutorial;
import it.gread.linzelectric.classes.GRDTutorialStep;
import it.gread.linzelectric.classes.GRDUtils;

import java.util.ArrayList;
import java.util.Locale;

public class GRDTutorialActivity extends Activity implements RadioGroup.OnCheckedChangeListener{
    /**
     * A fling counts as horizontal navigation only if it moves more than 80 pixels along x and its
     * x velocity exceeds 200 pixels per second.
     */
    private static final int SWIPE_MIN_DISTANCE = 80;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Pager dots of the current step, in image order, so the position in this list equals the
     * image index stored in each dot's tag.
     */
    ArrayList<Button> image_button_list;
    GRDTutorial tutorial;
    GRDTutorialStep step;

    /**
     * index_image = Indice per l'immagine da visualizzare
     */
    int index_image = 0;
    /**
     * pallino_size = Grandezza in pixel di un pallino dell'indicatore di 'pager' per l'immagine
     */
    int pallino_size;

    /**
     * Shared by every action button of the step; the button's tag selects its entry in
     * step.button_list.
     */
    View.OnClickListener onClick;
    View.OnClickListener onClickPallino;
    /**
     * Step number (num_step) shown before the latest loadStep, used to uncheck its breadcrumb; 1
     * on the first load, matching the breadcrumb checked in onCreate.
     */
    short prev_step;
    /**
     * Recreated in each onCreate; every touch listener set on the image forwards its events here
     * so flings reach GestureListener.
     */
    static GestureDetector gdt;

    /**
     * seg_change_manually = Indica se occorre modificare lo stato dei radioButton dei breadcrumb segmento (del titolo).
     * Questa variabile è utilizzata allo scopo di distinguere se lo stato dei radioButton è stato
     * modificato 'manualmente' oppure perchè un bottone di un tutorial ha 'chiamato' un altro
     * step del tutorial stesso.
     */
    boolean seg_change_manually = false;

    /**
     * activity = activity per effettuare il finish() dopo aver premuto il bottone (classe anonima onClick)
     */
    Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        gdt = new GestureDetector(new GestureListener());

        // Window features must be requested before setContentView, otherwise Android throws when
        // the content is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_tutorial);

        GRDDbManager db = new GRDDbManager(this.getApplicationContext());

        /*
         * Recupero tutorial
         */
        this.tutorial = db.getTutorial(this.getIntent().getExtras().getInt("id_tutorial"));

        /*
         * Contesto del Tutorial
         */
        this.activity = this;

        /**
         * Recupera la densità del display
         */
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // Density times 160 gives dots per inch: density 2.0 gives 320, above DENSITY_HIGH (240),
        // so dots are 32px; density 1.5 gives exactly 240, which is not above it, so dots are
        // 16px.
        float dpi = (int) (metrics.density * DisplayMetrics.DENSITY_MEDIUM);
        /**
         * In base alla densità del display lo stato dei pallini (per le immagini dello step del tutorial) sarà di 32px (x i dpi > 240)
         * altrimenti 16px per i dpi <= 240
         */
        if(dpi > DisplayMetrics.DENSITY_HIGH)
            this.pallino_size = 32;
        else
            this.pallino_size = 16;

        /*
         * Classe Anonima che definisce la logica dei bottoni assegnati al tutorial
         */
        this.onClick = new View.OnClickListener() {
            public void onClick(View v) {
                Button btn = (Button) v;
                // The tag is the button's index in step.button_list, set in loadStep, so parsing
                // it picks the matching GRDBottone of the current step.
                GRDBottone myBtn = step.button_list.get(Integer.parseInt(btn.getTag().toString()));
                /*
                 * Il bottone con id = 5 riporta alla lista dei tutorial
                 */
                if(myBtn.id_bottone == 5) {
                    // A button whose id_bottone is 5 goes to the tutorial list and closes this
                    // tutorial instead of moving to another step.
                    Intent learnIntent = new Intent(v.getContext(), GRDListTutorialActivity.class);
                    startActivity(learnIntent);
                    /*
                     * Chiude l'activity corrente
                     */
                    activity.finish();
                }
                else {
                    // loadStep only appends dots and buttons, so the old ones must be removed
                    // first or the new step would show both sets.
                    cleanViews();
                    loadStep(myBtn.id_next_step);
                }
            }
        };

        /**
         * Classe Anonima per gestire l'indicatore di 'pager' dell'immagine (I pallini dell'immagine)
         */
        this.onClickPallino = new View.OnClickListener() {
            public void onClick(View v) {
                Button btn = (Button) v;
                Log.d("IMAGE", "TAG:"+btn.getTag());
                // The dot's tag is its image index, so tapping the third dot shows image 2.
                index_image = Integer.valueOf(btn.getTag().toString());

                Resources resources = getApplicationContext().getResources();
                int resourceId = getResourceId(resources);
                final ImageView image = (ImageView) findViewById(R.id.imageTutorial);
                Log.d("IMAGE", "Image to load: tutorial_" + step.image_list.get(index_image).replace(".jpg", "").replace("-", "_").toLowerCase(Locale.getDefault()));
                image.setImageDrawable(resources.getDrawable(resourceId));
                // The touch listener is set again on the image so flings keep working after the
                // drawable is replaced.
                image.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        gdt.onTouchEvent(event);
                        return true;
                    }
                });
                updateImageButton();
                updateImageArrow();
            }
        };

        /**
         * Logica per aggiungere i segment button (Breadcrumb del titolo)
         */
        if(!GRDUtils.isSmall) {
            // One RadioButton per step is added in order, so child index i stands for step number
            // i+1; loadStep and onCheckedChanged both rely on this mapping.
            RadioGroup segment = (RadioGroup) findViewById(R.id.breadcrumbSeg);
            segment.setOnCheckedChangeListener(this);

            TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 17f);

            for (int i = 0; i < tutorial.num_step; i++) {
                RadioButton segBtn = new RadioButton(this.getApplicationContext());
                if (i == 0) {
                    // Raising the flag before checking the first button makes onCheckedChanged
                    // treat the resulting change as coming from code and not load a step.
                    seg_change_manually = true;
                    segBtn.setChecked(true);
                }
                segBtn.setLayoutParams(lp);
                segBtn.setButtonDrawable(android.R.color.transparent);
                segBtn.setGravity(Gravity.CENTER);
                segBtn.setPadding(0, 0, 0, 0);
                segBtn.setTextSize(19f);
                segBtn.setBackgroundResource(R.drawable.segment_button);
                segBtn.setWidth(67);
                segBtn.setHeight(51);
                segBtn.setText("" + (i + 1));
                segment.addView(segBtn);
            }
        }

        // The description can be longer than its box, so it scrolls; the first step of the
        // tutorial is then shown.
        TextView t = (TextView)findViewById(R.id.textDescrizioneStep);
        t.setMovementMethod(new ScrollingMovementMethod());
        this.loadStep(this.tutorial.id_primo_step);
    }

    /**
     * Removes the pager dots and the action buttons; the image, arrows and texts are reset by
     * loadStep itself.
     */
    public void cleanViews() {
        LinearLayout box_bottoni = (LinearLayout) findViewById(R.id.bottoni_box);
        box_bottoni.removeAllViews();
        LinearLayout box_pallini = (LinearLayout) findViewById(R.id.pallini_box);
        box_pallini.removeAllViews();
    }

    public void loadStep(short id_step) {

        // On the very first load there is no previous step, so 1 is used, the breadcrumb checked
        // in onCreate.
        if(this.step == null)
            this.prev_step = 1;
        else
            this.prev_step = this.step.num_step;

        GRDDbManager db = new GRDDbManager(this.getApplicationContext());
        this.step = db.getTutorialStep(id_step);

        // The breadcrumb is synced only when the step number changes: going from step 2 to step 4
        // unchecks child 1 and checks child 3. onCheckedChanged clears the flag every time it
        // runs, so it is raised again before the second change.
        if(!GRDUtils.isSmall && this.prev_step != this.step.num_step) {
            RadioGroup segment = (RadioGroup) findViewById(R.id.breadcrumbSeg);
            this.seg_change_manually = true;
            ((RadioButton) segment.getChildAt(this.prev_step - 1)).setChecked(false);
            this.seg_change_manually = true;
            ((RadioButton) segment.getChildAt(this.step.num_step - 1)).setChecked(true);
        }

        TextView t = (TextView) findViewById(R.id.textTitoloTutorial);
        t.setText(GRDUtils.getStringResourceByName(this.getBaseContext(), this.tutorial.getTitolo()));

        t = (TextView)findViewById(R.id.textTitoloStep);
        // Step title and description are string resource names built by prefixing "TUTORIAL_" to
        // the values read for the step.
        t.setText(GRDUtils.getStringResourceByName(this.getBaseContext(), "TUTORIAL_" + this.step.getTitolo_step()));

        t = (TextView)findViewById(R.id.textDescrizioneStep);
        t.setText(GRDUtils.getStringResourceByName(this.getBaseContext(), "TUTORIAL_" + this.step.getDescrizione_step()));
        // The same TextView is reused across steps, so its scroll is reset to the top.
        t.scrollTo(0, 0);

        // The step object itself is passed, and step.image_list is read right after this call.
        db.getTutorialStepImg(this.step);

        final ImageView image = (ImageView) findViewById(R.id.imageTutorial);
        // The previous image is cleared so a step without images shows nothing.
        image.setImageResource(android.R.color.transparent);
        image.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                gdt.onTouchEvent(event);
                return true;
            }
        });

        Button btn_left_arrow = (Button) findViewById(R.id.btnLeftArrow1);
        Button btn_right_arrow = (Button) findViewById(R.id.btnRightArrow1);
        // Both arrows start hidden; only the right one is shown when there is more than one image,
        // since the index starts at 0.
        btn_left_arrow.setVisibility(View.INVISIBLE);
        btn_right_arrow.setVisibility(View.INVISIBLE);

        Resources resources = getApplicationContext().getResources();

        if(this.step.image_list.size() > 0) {
            // Every new step starts from its first image.
            this.index_image = 0;
            int resourceId = getResourceId(resources);
            image.setImageDrawable(resources.getDrawable(resourceId));

            this.image_button_list = new ArrayList<Button>();

            // Dots are built only when the step has two or more images; with one image there is
            // nothing to page.
            if(this.step.image_list.size() > 1) {
                btn_right_arrow.setVisibility(View.VISIBLE);
                final LinearLayout box_pallini = (LinearLayout) findViewById(R.id.pallini_box);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.pallino_size, this.pallino_size);
                Log.d("MARGINE: ", image.getWidth() + " - " + this.pallino_size);
                // params is replaced inside the loop, so the first dot's params are kept here for
                // the deferred centering margin.
                final LinearLayout.LayoutParams first_params = params;
                final int pallini_width = (20+pallino_size) * this.step.image_list.size();
                // Centers the row of dots: each dot takes pallino_size plus a 20px gap. For
                // example, width 600, size 16 and 3 images give (600 - 36*3)/2 = 246. The image has
                // no width before its first layout, so the margin is set once it is laid out.
                image.post(new Runnable() {
                    public void run() {
                        first_params.setMargins((image.getWidth() - pallini_width)/2, 0, 0, 0);
                        box_pallini.requestLayout();
                    }
                });

                Button btn;
                for (int i = 0; i < this.step.image_list.size(); i++) {
                    btn = new Button(this.getApplicationContext());
                    btn.setOnClickListener(this.onClickPallino);
                    if (i == 0)
                        btn.setBackgroundResource(R.drawable.pager_select);
                    else
                        btn.setBackgroundResource(R.drawable.pager_unselect);
                    btn.setLayoutParams(params);
                    btn.setTag(i);
                    box_pallini.addView(btn);
                    this.image_button_list.add(btn);
                    // Each later dot gets its own params with a 20px left gap, so that gap never
                    // changes the first dot's centering margin.
                    params = new LinearLayout.LayoutParams(this.pallino_size, this.pallino_size);
                    params.setMargins(20, 0, 0, 0);
                }
            }
        }

        db.getTutorialStepButton(this.step);

        if(this.step.button_list.size() > 0) {
            LinearLayout box_bottoni = (LinearLayout) findViewById(R.id.bottoni_box);

            // One params object is shared by all buttons; on small screens its size is set to 65
            // by 30 dp converted to pixels, the same for each button.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            for(int i = 0; i < this.step.button_list.size(); i++){
                GRDBottone currBtn = this.step.button_list.get(i);
                final Button btn = new Button(this.getApplicationContext());
                btn.setOnClickListener(this.onClick);
                if(GRDUtils.isSmall) {
                    btn.setBackgroundResource(R.drawable.btn_tutorial_small);
                    params.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, resources.getDisplayMetrics());
                    params.width = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, resources.getDisplayMetrics());
                    btn.setLayoutParams(params);
                    btn.setTextSize(11);
                    btn.setPadding(0, 0, 0, 0);
                }
                else {
                    btn.setBackgroundResource(R.drawable.btn_tutorial);
                    btn.setLayoutParams(params);
                }
                btn.setTextColor(Color.WHITE);
                // The label's resource name comes from bottoni_list at id_bottone minus 1, so
                // button ids start at 1: id 5 reads entry 4.
                btn.setText(GRDUtils.getStringResourceByName(this.getBaseContext(), GRDDataClass.getInstance(this.getApplicationContext()).bottoni_list.get(currBtn.id_bottone-1)));
                // The index stored here is what onClick parses to find this button's GRDBottone.
                btn.setTag(i);

                box_bottoni.addView(btn);
            }
        }
    }

    /**
     * Does nothing at the last image; the View argument is not read, which lets the fling handler
     * pass null.
     */
    public void loadNextImage(View v) {
        if(this.index_image < this.step.image_list.size()-1) {
            this.index_image++;

            Resources resources = getApplicationContext().getResources();
            int resourceId = getResourceId(resources);
            final ImageView image = (ImageView) findViewById(R.id.imageTutorial);
            image.setImageDrawable(resources.getDrawable(resourceId));
            image.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    gdt.onTouchEvent(event);
                    return true;
                }
            });
            updateImageButton();
            updateImageArrow();
        }
    }

    /**
     * Does nothing at the first image; like loadNextImage it ignores its View argument.
     */
    public void loadPrevImage(View v) {
        if(this.index_image > 0) {
            this.index_image--;

            Resources resources = getApplicationContext().getResources();
            int resourceId = getResourceId(resources);
            final ImageView image = (ImageView) findViewById(R.id.imageTutorial);
            image.setImageDrawable(resources.getDrawable(resourceId));
            image.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent event) {
                    gdt.onTouchEvent(event);
                    return true;
                }
            });
            updateImageButton();
            updateImageArrow();
        }
    }

    /**
     * With two or more images, the left arrow hides at the first image and the right one at the
     * last: with 3 images and index 2 the left shows and the right hides.
     */
    public void updateImageArrow(){
        if(this.step.image_list.size() <= 1) {
            Button b = (Button) findViewById(R.id.btnLeftArrow1);
            b.setVisibility(View.INVISIBLE);
            b = (Button) findViewById(R.id.btnRightArrow1);
            b.setVisibility(View.INVISIBLE);
        }
        else{
            Button b = (Button) findViewById(R.id.btnLeftArrow1);
            b.setVisibility(View.VISIBLE);
            if(this.index_image == 0)
                b.setVisibility(View.INVISIBLE);
            b = (Button) findViewById(R.id.btnRightArrow1);
            b.setVisibility(View.VISIBLE);
            if(this.index_image == this.step.image_list.size() - 1)
                b.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks the dot at index_image as selected and all others as unselected.
     */
    public void updateImageButton(){
        for(int i = 0; i < this.image_button_list.size(); i++) {
            if(i == this.index_image)
                this.image_button_list.get(i).setBackgroundResource(R.drawable.pager_select);
            else
                this.image_button_list.get(i).setBackgroundResource(R.drawable.pager_unselect);
        }
    }

    /**
     * Vai alla Ricerca
     * @param v
     */
    public void goToRicerca(View v){
        // The tutorial is finished after starting search, so Back from search does not return to
        // it.
        Intent dd = new Intent(this, GRDSearchActivity.class);
        this.startActivity(dd);
        this.finish();
    }

    /**
     * Torna alla Home
     * @param v
     */
    public void goToHome(View v){
        // Finishing returns to whatever activity lies beneath this one on the back stack.
        super.finish();
    }

    /**
     * Vai alla Documentazione
     * @param v
     */
    public void goToDocumentazione(View v){
        Intent dd = new Intent(this, GRDDocsActivity.class);
        this.startActivity(dd);
        this.finish();
    }

    /**
     * Vai alla Lista dei Tutorial
     * @param v
     */
    public void goToProblema(View v){
        // Opens the tutorial list and closes this tutorial.
        Intent dd = new Intent(this, GRDListTutorialActivity.class);
        this.startActivity(dd);
        this.finish();
    }

    /**
     * Called for every breadcrumb change, both taps and the setChecked calls made in code.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Log.d("BREADCRUMB", "CHECKED "+checkedId+" SEG_CHANGE_MANUAL "+seg_change_manually);

        // Only changes not flagged as made in code load a step; a checkedId of -1 means no button
        // is checked and is ignored.
        if(checkedId > 0 && !this.seg_change_manually) {
            GRDDbManager db = new GRDDbManager(this.getApplicationContext());
            RadioButton r = (RadioButton) group.findViewById(checkedId);
            Log.d("RADIO", "CHECK ID: " + group.indexOfChild(r));
            // The tapped child's index plus one is the step number, which the database turns into
            // a step id for this tutorial.
            short id_step_to_load = (short)db.getTutorialStepdaStep(group.indexOfChild(r)+1, this.tutorial.id_tutorial);
            Log.d("RADIO", "STEP TO LOAD: "+id_step_to_load);
            this.cleanViews();
            loadStep(id_step_to_load);
        }
        // The flag is cleared on every call so only the next change after a code-driven one is
        // skipped.
        this.seg_change_manually = false;
    }

    /**
     * Builds the drawable name from the current image's file name: "Foto-A.jpg" becomes "foto_a".
     * On small screens "tutorial_small_foto_a" is tried first, and if it does not exist (0) the
     * lookup falls back to "tutorial_foto_a"; 0 is returned if neither exists.
     */
    private int getResourceId(Resources resources){
        int resourceId = 0;

        if(GRDUtils.isSmall) {
            resourceId = resources.getIdentifier("tutorial_small_" + this.step.image_list.get(this.index_image).replace(".jpg", "").replace("-", "_").toLowerCase(Locale.getDefault()), "drawable", this.getApplicationContext().getPackageName());
        }

        if(resourceId == 0)
            resourceId = resources.getIdentifier("tutorial_"+this.step.image_list.get(this.index_image).replace(".jpg","").replace("-","_").toLowerCase(Locale.getDefault()), "drawable", this.getApplicationContext().getPackageName());

        return resourceId;
    }

    /**
     * Maps horizontal flings on the image to image paging.
     */
    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Moving right to left by more than the minimum shows the next image; left to right
            // shows the previous one.
            if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                loadNextImage(null);
            } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                loadPrevImage(null);
            }if (e1.getY() - e2.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
            } else if (e2.getY() - e1.getY() > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
            }
            // Returning false reports the fling as not consumed.
            return false;
        }
    }
}
