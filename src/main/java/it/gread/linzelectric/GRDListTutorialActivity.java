/*
 * Lists tutorials read through GRDDbManager and filters them by title. onCreate binds an empty
 * adapter and calls cleanFilter, which loads the full list; search replaces it with the tutorials
 * whose title text contains the typed text, ignoring case. Titles are stored as string resource
 * names and resolved with GRDUtils.getStringResourceByName, both for matching and for display.
 * Each row's button opens GRDTutorialActivity with the tutorial's id and closes this screen, as
 * goToRicerca and goToDocumentazione also do.
 */
package it.gread.linzelectric;

import android.app.ListActivity;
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

import it.gread.linzelectric.classes.GRDDbManager;
import it.gread.linzelectric.classes.GRDTutorial;
import it.gread.linzelectric.classes.GRDUtils;

import java.util.ArrayList;
import java.util.Locale;

public class GRDListTutorialActivity extends ListActivity {

    private TutorialListItemAdapter mAdapter;
    private LayoutInflater mInflater;
    private ArrayList<GRDTutorial> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_list_tutorial);

        mInflater = LayoutInflater.from(this);

        if(mAdapter==null) {
            mItems     = new ArrayList<GRDTutorial>();
            mAdapter   = new TutorialListItemAdapter(this, mItems);
        }

        setListAdapter(mAdapter);

        // cleanFilter fills the list the first time; the list view only supplies a Context for the
        // database manager.
        cleanFilter(getListView());
    }

    public void search (View v)
    {
        // The keyboard is hidden only when some view has focus, because hiding it needs that
        // view's window token.
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = getCurrentFocus();
        if (focused != null) {
            inputManager.hideSoftInputFromWindow(focused.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }

        GRDDbManager db = new GRDDbManager(v.getContext());
        mAdapter.clear();
        ArrayList<GRDTutorial> list = db.getTutorialList();
        EditText editRicerca=(EditText)findViewById(R.id.edit_ricerca);
        // Matching is a substring test after lowercasing in the default locale, so "mot" matches a
        // title "Motor setup", and empty search text matches every tutorial.
        for (GRDTutorial l : list) {
            if(GRDUtils.getStringResourceByName(getBaseContext(), l.getTitolo()).toLowerCase(Locale.getDefault())
                    .contains(editRicerca.getText().toString().toLowerCase(Locale.getDefault()))){
                mAdapter.add(l);
            }
        }
    }

    /**
     * Reloads every tutorial from the database; the search field is cleared only when
     * GRDUtils.isSmall is false.
     */
    public void cleanFilter(View v){
        GRDDbManager db = new GRDDbManager(v.getContext());
        mAdapter.clear();
        if(!GRDUtils.isSmall){
            EditText editRicerca = (EditText) findViewById(R.id.edit_ricerca);
            editRicerca.setText("");
        }
        mAdapter.addAll(db.getTutorialList());
    }

    /**
     * Opens the search screen and closes this one, so Back does not return here.
     */
    public void goToRicerca(View v)
    {
        Intent intent = new Intent(this, GRDSearchActivity.class);
        startActivity(intent);
        finish();
    }

    public void goToHome(View v) {
        super.finish();
    }

    public void goToDocumentazione(View v)
    {
        Intent intent = new Intent(this, GRDDocsActivity.class);
        startActivity(intent);
        finish();
    }

    public void goToProblema(View v)
    {

    }

    /**
     * Row view holder: the title and button views are looked up once per row and then cached.
     */
    private class Wrapper {
        private final View mRoot;
        private TextView txt_titolo_tutorial;
        private Button btn_apri_tutorial;

        public Wrapper(View root) {
            mRoot = root;
        }

        public TextView getTextViewTitoloTutorial() {
            if (txt_titolo_tutorial == null) {
                txt_titolo_tutorial = (TextView) mRoot.findViewById(R.id.text_titolo_tutorial);
            }
            return txt_titolo_tutorial;
        }

        public Button getButtonApriTutorial() {
            if (btn_apri_tutorial == null) {
                btn_apri_tutorial = (Button) mRoot.findViewById(R.id.btn_apri_tutorial);
            }
            return btn_apri_tutorial;
        }
    }

    private class TutorialListItemAdapter extends ArrayAdapter<GRDTutorial> {
        GRDTutorial tutorial;

        public TutorialListItemAdapter(Context context, ArrayList<GRDTutorial> objects) {
            super(context, R.layout.listitem_tutorial, R.id.text_titolo_tutorial, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            Wrapper wrapper = null;
            if (view == null) {
                // New rows get a Wrapper as their tag; recycled rows reuse theirs.
                view = mInflater.inflate(R.layout.listitem_tutorial, null);
                // VERSION WITH WRAPPER
                wrapper=new Wrapper(view);
                view.setTag(wrapper);
                //END WRAPPER
            } else {
                wrapper = (Wrapper) view.getTag();
            }
            tutorial=getItem(position);
            // The stored title is a resource name, which is resolved to the text shown.
            wrapper.getTextViewTitoloTutorial().setText(GRDUtils.getStringResourceByName(getBaseContext(), tutorial.getTitolo()));

            wrapper.getButtonApriTutorial().setTag(position);
            wrapper.getButtonApriTutorial().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ListView lv = getListView();
                    // The row is found from the list at click time through the clicked button, not
                    // from the position captured when the row was bound.
                    int pos = lv.getPositionForView(v);
                    tutorial=getItem(pos);
                    Intent intent = new Intent(getApplicationContext(), GRDTutorialActivity.class);
                    intent.putExtra("id_tutorial", tutorial.id_tutorial);
                    startActivity(intent);
                    // This screen closes once the tutorial has been started.
                    finish();
                }
            });

            return view;
        }
    }
}
