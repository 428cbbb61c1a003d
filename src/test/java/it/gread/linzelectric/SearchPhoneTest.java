/*
 * Drives search on a phone-sized screen. Search, opened from Home, starts the filter screen at
 * once. The filter's choices are kept in the statics of GRDUtils, which Search reads when it comes
 * back to the front. The tests cover narrowing with the filter toggle switched off and on, every
 * choice being shown again when the filter reopens until it is cleaned, and the regulation spinner
 * applying the entry chosen rather than its position.
 */
package it.gread.linzelectric;

import android.app.Activity;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import it.gread.linzelectric.classes.GRDUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search and Filter on a phone: the filter is its own screen, and Search applies it on resume. */
public class SearchPhoneTest extends AppTestBase {
    /**
     * The controller is kept so that the tests can pause and resume Search by hand once the filter
     * screen closes.
     */
    private ActivityController<GRDSearchActivity> searchScreen;
    private GRDSearchActivity search;

    private GRDFilterActivity openSearch() {
        GRDMainActivity home = home();
        click(home, R.id.btn_ricerca);
        // Search is built here instead of by started() so that its controller stays available.
        searchScreen = Robolectric.buildActivity(GRDSearchActivity.class, next(home, GRDSearchActivity.class)).setup();
        search = searchScreen.get();
        idle();
        // No click is needed: Search started the filter screen by itself during setup.
        return started(search, GRDFilterActivity.class);
    }

    /** The filter screen's search closes it, and Search comes back to the front. */
    private void apply(GRDFilterActivity filter) {
        click(filter, R.id.btn_cerca);
        assertTrue(filter.isFinishing());
        // The test does not bring Search to the front itself, so a pause and a resume run the step
        // where Search applies the filter.
        searchScreen.pause().resume();
        idle();
    }

    private void assertModels(String... names) {
        assertEquals(Arrays.asList(names), column(search, R.id.text_modello));
    }

    @Test
    public void theFilterScreenNarrowsTheListAndTheFilterTurnsOffAndOn() {
        GRDFilterActivity filter = openSearch();
        assertModels("GA20 S", "GA24 T", "GA42 S", "GA40 T", "WS20 DC", "WS22 AC");
        // Phone rows show the 50 Hz and 60 Hz power as one text joined by a slash.
        assertEquals("5.5/6.5", column(search, R.id.text_potenza).get(0));

        click(filter, R.id.btn_saldatrici);
        apply(filter);
        assertModels("WS20 DC", "WS22 AC");
        // The filter toggle is drawn selected once a filter has been applied.
        assertTrue(selected(search, R.id.btn_ch_filter));

        // Switching the toggle off shows every model, and switching it on again restores the
        // filtered list without reopening the filter screen.
        click(search, R.id.btn_ch_filter);
        assertModels("GA20 S", "GA24 T", "GA42 S", "GA40 T", "WS20 DC", "WS22 AC");
        assertFalse(selected(search, R.id.btn_ch_filter));
        click(search, R.id.btn_ch_filter);
        assertModels("WS20 DC", "WS22 AC");

        click(search, R.id.btn_imposta_filtro);
        started(search, GRDFilterActivity.class);

        // Row 1 of the filtered list is WS22 AC.
        clickInRow(search, 1, R.id.btn_detail);
        Intent toDetails = next(search, GRDDetailsActivity.class);
        Activity details = Robolectric.buildActivity(GRDDetailsActivity.class, toDetails).setup().get();
        assertEquals("WS22 AC", ((TextView) details.findViewById(R.id.text_param_modello)).getText().toString());
        click(details, R.id.btn_nav_home);
        // The details result is handed back by hand. The home answer makes Search finish as well,
        // so the user ends up on Home.
        shadowOf(search).receiveResult(toDetails, shadowOf(details).getResultCode(), null);
        assertTrue(search.isFinishing());
    }

    @Test
    public void eachFilterChoiceIsKeptAndShownAgainUntilCleaned() {
        GRDFilterActivity filter = openSearch();
        // Each toggle moves away from a default, since alternators and 50 Hz start selected.
        int[] toggles = {R.id.btn_saldatrici, R.id.btn_senza_spazzole, R.id.btn_2_poli, R.id.btn_tri_fase,
                R.id.btn_frequenza_60hz, R.id.btn_corrente_alternata};
        for (int toggle : toggles) {
            click(filter, toggle);
        }
        // choose fails the test if the entry is not offered in the spinner.
        choose(filter, R.id.spinner_regolazione, "Compound");
        choose(filter, R.id.spinner_potenza, "6");
        choose(filter, R.id.spinner_corrente, "250");
        apply(filter);
        // Only WS22 AC matches every choice made above.
        assertModels("WS22 AC");

        click(search, R.id.btn_imposta_filtro);
        filter = started(search, GRDFilterActivity.class);
        for (int toggle : toggles) {
            assertTrue(selected(filter, toggle));
        }
        assertFalse(selected(filter, R.id.btn_alternatori));
        assertFalse(selected(filter, R.id.btn_frequenza_50hz));
        assertEquals("Compound", ((Spinner) filter.findViewById(R.id.spinner_regolazione)).getSelectedItem());
        assertEquals("6", ((Spinner) filter.findViewById(R.id.spinner_potenza)).getSelectedItem());
        assertEquals("250", ((Spinner) filter.findViewById(R.id.spinner_corrente)).getSelectedItem());

        click(filter, R.id.btn_pulisci);
        for (int toggle : toggles) {
            assertFalse(selected(filter, toggle));
        }
        assertTrue(selected(filter, R.id.btn_frequenza_50hz));
        // Clean also zeroes the shared filter statics, checked here as one sum with no tolerance,
        // and power separately.
        assertEquals(0, GRDUtils.id_famiglia + GRDUtils.id_spazzole + GRDUtils.poli + GRDUtils.id_fase
                + GRDUtils.id_regolazione + GRDUtils.id_tipo_corrente + GRDUtils.corrente, 0);
        assertEquals(0, GRDUtils.potenza, 0);
        apply(filter);
        assertModels("GA20 S", "GA24 T", "GA42 S", "GA40 T", "WS20 DC", "WS22 AC");
    }

    @Test
    public void theRegulationChosenIsTheOneApplied() {
        GRDFilterActivity filter = openSearch();
        // the entries follow the models' order: Capacitor (id 3) stands at position 2
        assertEquals(Arrays.asList("Select", "AVR", "Capacitor", "None", "Compound"), entries(filter, R.id.spinner_regolazione));
        // Chosen by its text. Only GA24 T has the Capacitor regulation, so any other result means
        // another entry was applied.
        choose(filter, R.id.spinner_regolazione, "Capacitor");
        apply(filter);
        assertModels("GA24 T");

        click(search, R.id.btn_imposta_filtro);
        filter = started(search, GRDFilterActivity.class);
        // The regulation chosen is still selected when the filter reopens.
        assertEquals("Capacitor", ((Spinner) filter.findViewById(R.id.spinner_regolazione)).getSelectedItem());
    }
}
