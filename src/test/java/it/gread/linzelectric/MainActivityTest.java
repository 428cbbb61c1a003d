/*
 * Clicks each of Home's three buttons on one Home and checks, in order, the screen each one asks
 * for. Home stays open throughout.
 */
package it.gread.linzelectric;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void eachHomeButtonOpensItsScreen() {
        GRDMainActivity home = home();
        int[] buttons = {R.id.btn_documentazione, R.id.btn_ricerca, R.id.btn_tutorial};
        Class<?>[] screens = {GRDDocsActivity.class, GRDSearchActivity.class, GRDListTutorialActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            click(home, buttons[i]);
            // getNextStartedActivity consumes the intent it returns, so each pass reads only the
            // intent its own click started.
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        assertEquals(false, home.isFinishing());
    }
}
