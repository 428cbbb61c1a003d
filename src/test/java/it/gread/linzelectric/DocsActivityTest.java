/*
 * Opens the documentation screen from Home and checks its list: all six models in order, with
 * family, poles, phases and power at 50 and 60 Hz. It then checks a search by name and that
 * clearing it brings the full list back.
 */
package it.gread.linzelectric;

import android.widget.EditText;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

public class DocsActivityTest extends AppTestBase {

    @Test
    public void listsEveryModelAndSearchesByName() {
        GRDMainActivity home = home();
        click(home, R.id.btn_documentazione);
        GRDDocsActivity docs = started(home, GRDDocsActivity.class);

        assertEquals(Arrays.asList("GA20 S", "GA24 T", "GA42 S", "GA40 T", "WS20 DC", "WS22 AC"), column(docs, R.id.text_modello));
        assertEquals(Arrays.asList("Alternators", "Alternators", "Alternators", "Alternators", "Welders", "Welders"), column(docs, R.id.text_famiglia));
        assertEquals("4", column(docs, R.id.text_poli).get(2));
        assertEquals("Three phase", column(docs, R.id.text_fasi).get(1));
        assertEquals("5.5", column(docs, R.id.text_potenza50hz).get(0));
        assertEquals("6.5", column(docs, R.id.text_potenza60hz).get(0));

        ((EditText) docs.findViewById(R.id.edit_ricerca)).setText("ws2");
        click(docs, R.id.btn_cerca);
        assertEquals(Arrays.asList("WS20 DC", "WS22 AC"), column(docs, R.id.text_modello));

        // The clean button empties the field and restores all six rows.
        click(docs, R.id.btn_pulisci);
        assertEquals("", ((EditText) docs.findViewById(R.id.edit_ricerca)).getText().toString());
        assertEquals(6, column(docs, R.id.text_modello).size());
    }
}
