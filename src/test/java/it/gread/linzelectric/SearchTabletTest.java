/*
 * On a large screen, the filter controls sit on the Search screen itself, so each toggle or
 * spinner choice narrows the list at once. One long test starts with alternators and 50 Hz
 * selected. It then steps through brushes, poles, phases, frequency, regulation, power, family,
 * current type and current, cleaning between groups and checking the rows and spinner entries each
 * choice leaves.
 */
package it.gread.linzelectric;

import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The large qualifier gives the tablet layout, where the filter controls are on this screen.
 */
@Config(qualifiers = "large")
public class SearchTabletTest extends AppTestBase {

    private GRDSearchActivity search() {
        GRDMainActivity home = home();
        click(home, R.id.btn_ricerca);
        return started(home, GRDSearchActivity.class);
    }

    private static void assertModels(GRDSearchActivity search, String... names) {
        assertEquals(Arrays.asList(names), column(search, R.id.text_modello));
    }

    @Test
    public void togglesAndSpinnersNarrowTheList() {
        GRDSearchActivity search = search();
        assertTrue(selected(search, R.id.btn_alternatori));
        assertTrue(selected(search, R.id.btn_frequenza_50hz));
        assertFalse(selected(search, R.id.btn_saldatrici));
        // The current spinner stays invisible while alternators are selected, and becomes visible
        // once welders are.
        assertEquals(View.INVISIBLE, search.findViewById(R.id.spinner_corrente).getVisibility());
        assertModels(search, "GA20 S", "GA24 T", "GA42 S", "GA40 T");
        // The third row, GA42 S, shows an empty regulation text.
        assertEquals(Arrays.asList("With brushes", "AVR", "1.0", ""),
                Arrays.asList(column(search, R.id.text_spazzole).get(0), column(search, R.id.text_regolazione).get(0),
                        column(search, R.id.text_power_factor).get(0), column(search, R.id.text_regolazione).get(2)));

        // Choices combine: with brushes leaves two models, and 4 poles then leaves GA42 S.
        click(search, R.id.btn_con_spazzole);
        assertModels(search, "GA20 S", "GA42 S");
        click(search, R.id.btn_4_poli);
        assertModels(search, "GA42 S");
        // The clean comes first, so that the earlier choices do not narrow the three-phase result.
        click(search, R.id.btn_pulisci);
        click(search, R.id.btn_tri_fase);
        assertModels(search, "GA24 T", "GA40 T");
        click(search, R.id.btn_frequenza_60hz);
        // At 60 Hz, the power column and the spinner entries switch to 60 Hz values, and the
        // entries follow the narrowed list: 12 and 24.
        assertEquals(Arrays.asList("12", "24"), column(search, R.id.text_potenza));
        assertEquals(Arrays.asList("Select", "12", "24"), entries(search, R.id.spinner_potenza));

        click(search, R.id.btn_pulisci);
        // regulations as the models list them, not by id
        assertEquals(Arrays.asList("Select", "AVR", "Capacitor", "None", "Compound"), entries(search, R.id.spinner_regolazione));
        choose(search, R.id.spinner_regolazione, "Capacitor");
        assertModels(search, "GA24 T");
        click(search, R.id.btn_pulisci);
        // After the clean, the frequency is back to 50 Hz and the four alternator powers are
        // offered. Choosing 7.5 leaves GA42 S.
        assertEquals(Arrays.asList("Select", "5.5", "7.5", "10", "20"), entries(search, R.id.spinner_potenza));
        choose(search, R.id.spinner_potenza, "7.5");
        assertModels(search, "GA42 S");

        click(search, R.id.btn_saldatrici);
        assertEquals(View.VISIBLE, search.findViewById(R.id.spinner_corrente).getVisibility());
        click(search, R.id.btn_pulisci);
        // Clean returns the family to alternators, as the last checks show, so welders are
        // selected again.
        click(search, R.id.btn_saldatrici);
        assertModels(search, "WS20 DC", "WS22 AC");
        assertEquals(Arrays.asList("Direct current", "180"),
                Arrays.asList(column(search, R.id.text_tipo_corrente).get(0), column(search, R.id.text_corrente).get(0)));
        click(search, R.id.btn_corrente_alternata);
        assertModels(search, "WS22 AC");
        // The current type toggles replace each other, so direct current leaves only WS20 DC.
        click(search, R.id.btn_corrente_continua);
        assertModels(search, "WS20 DC");
        click(search, R.id.btn_pulisci);
        click(search, R.id.btn_saldatrici);
        // The current entries list the welders' two values.
        assertEquals(Arrays.asList("Select", "180", "250"), entries(search, R.id.spinner_corrente));
        choose(search, R.id.spinner_corrente, "250");
        assertModels(search, "WS22 AC");

        click(search, R.id.btn_pulisci);
        // The final clean restores the alternator default and its four models.
        assertModels(search, "GA20 S", "GA24 T", "GA42 S", "GA40 T");
        assertTrue(selected(search, R.id.btn_alternatori));
        assertFalse(selected(search, R.id.btn_saldatrici));
    }
}
