/*
 * Runs each of the four shared navigation buttons on the documentation screen and on the tutorial
 * list, each time from a new Home, and compares what opens against a table given per screen.
 */
package it.gread.linzelectric;

import android.app.Activity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The navigation buttons that the screens share: each opens its screen in place of this one. */
public class NavigationTest extends AppTestBase {
    /**
     * The order of these buttons matches the order of the opened arrays that the tests pass.
     */
    private static final int[] BUTTONS = {R.id.btn_nav_home, R.id.btn_nav_documentazione, R.id.btn_nav_ricerca, R.id.btn_nav_tutorial};

    private void assertNavigates(int homeButton, Class<? extends Activity> screen, Class<?>... opened) {
        for (int i = 0; i < BUTTONS.length; i++) {
            GRDMainActivity home = home();
            click(home, homeButton);
            Activity activity = started(home, screen);
            click(activity, BUTTONS[i]);
            // A null entry means no screen is started: for documentation, the home button finishes
            // the screen, so the app returns to Home, while the documentation button does nothing.
            if (opened[i] == null) {
                assertEquals(null, shadowOf(activity).getNextStartedActivity());
            } else {
                next(activity, opened[i].asSubclass(Activity.class));
            }
            // The screen must be finishing exactly when a screen was opened or when the button is
            // home.
            assertEquals(opened[i] != null || BUTTONS[i] == R.id.btn_nav_home, activity.isFinishing());
        }
    }

    @Test
    public void documentation() {
        assertNavigates(R.id.btn_documentazione, GRDDocsActivity.class, null, null, GRDSearchActivity.class, GRDListTutorialActivity.class);
    }

    @Test
    public void tutorialList() {
        assertNavigates(R.id.btn_tutorial, GRDListTutorialActivity.class, null, GRDDocsActivity.class, GRDSearchActivity.class, null);
    }
}
