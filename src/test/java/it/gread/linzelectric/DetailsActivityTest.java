/*
 * Drives the app from Home through the phone search to the details screen of one result row, then
 * checks what that screen shows and how it closes. The details helper builds each screen from the
 * intent the screen before it started, so every test walks the same path: Home, Search, Details. A
 * welder row shows its current fields, an alternator row hides them, and each navigation button or
 * Back finishes the screen with the result code that Search reads.
 */
package it.gread.linzelectric;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailsActivityTest extends AppTestBase {

    /** Details of the model in this row of the phone search, opened by its detail button. */
    private GRDDetailsActivity details(int row) {
        // The last test calls this four times, and the base class resets the app's statics only
        // before each test, so later calls start from what earlier ones left.
        GRDMainActivity home = home();
        click(home, R.id.btn_ricerca);
        GRDSearchActivity search = started(home, GRDSearchActivity.class);
        // The row is a position among the laid-out children of the unfiltered search list: 5 is
        // WS22 AC, the last of the six models, and 2 is GA42 S.
        clickInRow(search, row, R.id.btn_detail);
        return started(search, GRDDetailsActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity a, int... ids) {
        // The texts keep the order of the ids, so the returned list lines up with the expected
        // strings.
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = text(a, ids[i]);
        }
        return Arrays.asList(texts);
    }

    @Test
    public void aWelderShowsEveryFieldWithItsCurrent() {
        GRDDetailsActivity details = details(5);
        assertEquals(Arrays.asList("WS22 AC", "Welders", "2", "Three phase", "6.0", "7.2", "Brushless", "Compound", "0.8",
                        "Alternating current", "250", "Power kVA (50Hz)", "Power kVA (60Hz)"),
                texts(details, R.id.text_param_modello, R.id.text_param_serie, R.id.text_param_poli, R.id.text_param_fasi,
                        R.id.text_param_potenza, R.id.text_param_potenza60, R.id.text_param_spazzole,
                        R.id.text_param_regolazione, R.id.text_param_cos, R.id.text_param_typec, R.id.text_param_corrente,
                        R.id.text_titolo_potenza, R.id.text_titolo_potenza60));
        // For a welder the current title stays visible, unlike the alternator case below.
        assertEquals(View.VISIBLE, details.findViewById(R.id.text_titolo_corrente).getVisibility());
        // Opening details asks for storage write permission, and the shadow records that request.
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(details).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void anAlternatorHidesTheCurrentRows() {
        GRDDetailsActivity details = details(2);
        assertEquals(Arrays.asList("GA42 S", "Alternators", "With brushes", "None"), texts(details,
                R.id.text_param_modello, R.id.text_param_serie, R.id.text_param_spazzole, R.id.text_param_regolazione));
        // Both current values and both of their titles must be GONE, not just hidden.
        for (int id : new int[] {R.id.text_param_typec, R.id.text_param_corrente, R.id.text_titolo_typec, R.id.text_titolo_corrente}) {
            assertEquals(View.GONE, details.findViewById(id).getVisibility());
        }
    }

    @Test
    public void homeAndTutorialsAnswerOneSearchAndBackAnswerOk() {
        // The 0 entry is a marker that presses Back instead of clicking a button.
        int[] buttons = {R.id.btn_nav_home, R.id.btn_nav_tutorial, R.id.btn_nav_ricerca, 0};
        // Home and Tutorials answer 1, the value of RESULT_FIRST_USER. The search button and Back
        // answer RESULT_OK, which is -1.
        int[] results = {1, 1, Activity.RESULT_OK, Activity.RESULT_OK};
        for (int i = 0; i < buttons.length; i++) {
            // Each press finishes the screen, so each button gets its own chain from a new Home.
            GRDDetailsActivity details = details(0);
            if (buttons[i] == 0) {
                details.onBackPressed();
            } else {
                click(details, buttons[i]);
            }
            assertTrue(details.isFinishing());
            assertEquals(results[i], shadowOf(details).getResultCode());
        }
    }
}
