/*
 * Goes from Home to the tutorial list and checks its two titles, a title search that ignores case,
 * and its clearing. It then opens the second tutorial, which passes the tutorial's id and finishes
 * the list.
 */
package it.gread.linzelectric;

import android.widget.EditText;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ListTutorialActivityTest extends AppTestBase {

    @Test
    public void listsSearchesAndOpensTutorials() {
        GRDMainActivity home = home();
        click(home, R.id.btn_tutorial);
        GRDListTutorialActivity list = started(home, GRDListTutorialActivity.class);
        assertEquals(Arrays.asList("Starting the alternator", "Brush maintenance"), column(list, R.id.text_titolo_tutorial));

        ((EditText) list.findViewById(R.id.edit_ricerca)).setText("BRUSH");
        click(list, R.id.btn_cerca);
        assertEquals(Arrays.asList("Brush maintenance"), column(list, R.id.text_titolo_tutorial));
        click(list, R.id.btn_pulisci);
        assertEquals(2, column(list, R.id.text_titolo_tutorial).size());

        // After clearing, row 1 is Brush maintenance, and its intent carries id 2.
        clickInRow(list, 1, R.id.btn_apri_tutorial);
        assertEquals(2, next(list, GRDTutorialActivity.class).getIntExtra("id_tutorial", 0));
        assertTrue(list.isFinishing());
    }
}
