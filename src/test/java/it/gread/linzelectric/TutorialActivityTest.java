/*
 * Robolectric tests that open the tutorial screen by clicking from home through the tutorial list,
 * then check step titles, images, pager dots and arrows, swipes and the branching step buttons,
 * plus, on a large screen, a breadcrumb radio group. The helpers turn screen state into compact
 * values that are easy to compare: pager renders the dots and arrows as a short string, image
 * gives the drawable's source resource id, and stepButtons lists the button labels so
 * clickStepButton can pick one by its text. Each test builds a fresh screen through tutorial().
 */
package it.gread.linzelectric;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TutorialActivityTest extends AppTestBase {

    private GRDTutorialActivity tutorial() {
        GRDMainActivity home = home();
        click(home, R.id.btn_tutorial);
        GRDListTutorialActivity list = started(home, GRDListTutorialActivity.class);
        clickInRow(list, 0, R.id.btn_apri_tutorial);
        return started(list, GRDTutorialActivity.class);
    }

    private static String text(GRDTutorialActivity t, int id) {
        return ((TextView) t.findViewById(id)).getText().toString();
    }

    private static int image(GRDTutorialActivity t) {
        // Compares resource ids rather than drawable objects, so each step's picture can be
        // checked with a plain equality.
        return shadowOf(((ImageView) t.findViewById(R.id.imageTutorial)).getDrawable()).getCreatedFromResId();
    }

    /** Which pager dot is selected, and whether each arrow shows. */
    private static String pager(GRDTutorialActivity t) {
        LinearLayout dots = t.findViewById(R.id.pallini_box);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < dots.getChildCount(); i++) {
            // A dot counts as selected when its background came from pager_select, so three dots
            // with the middle one selected give ".o.".
            s.append(shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.pager_select ? 'o' : '.');
        }
        // A hidden arrow becomes a space, so the string always has two more characters than there
        // are dots; the middle of three steps reads "<.o.>".
        return (t.findViewById(R.id.btnLeftArrow1).getVisibility() == View.VISIBLE ? "<" : " ") + s
                + (t.findViewById(R.id.btnRightArrow1).getVisibility() == View.VISIBLE ? ">" : " ");
    }

    /** Where the middle of a view stands across the screen. */
    private static int middle(View v) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // at[0] is the left edge in screen coordinates, and adding half the width gives the
        // horizontal centre.
        return at[0] + v.getWidth() / 2;
    }

    private static List<String> stepButtons(GRDTutorialActivity t) {
        LinearLayout box = t.findViewById(R.id.bottoni_box);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < box.getChildCount(); i++) {
            texts.add(((TextView) box.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static void clickStepButton(GRDTutorialActivity t, String text) {
        LinearLayout box = t.findViewById(R.id.bottoni_box);
        // The label must be among the buttons; the first child whose text matches exactly is
        // clicked.
        box.getChildAt(stepButtons(t).indexOf(text)).performClick();
        idle();
    }

    private static void swipe(GRDTutorialActivity t, float fromX, float toX) {
        View image = t.findViewById(R.id.imageTutorial);
        long start = SystemClock.uptimeMillis();
        // All three events share the same down time and y of 50, and the move passes halfway so
        // the gesture reads as one drag from fromX to toX.
        image.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, toX, 50, 0));
        idle();
    }

    @Test
    public void stepsImagesAndStepButtons() {
        GRDTutorialActivity t = tutorial();
        assertEquals(Arrays.asList("Starting the alternator", "Check the connections",
                        "Look at the terminal board, the cable glands and the earth cable."),
                Arrays.asList(text(t, R.id.textTitoloTutorial), text(t, R.id.textTitoloStep), text(t, R.id.textDescrizioneStep)));
        assertEquals(R.drawable.tutorial_step_01, image(t));
        // First of three dots selected, and only the right arrow shows.
        assertEquals(" o..>", pager(t));
        LinearLayout dots = t.findViewById(R.id.pallini_box);
        // The image must sit centred between the first and last dot, within a tolerance of 10
        // pixels.
        assertEquals(middle(t.findViewById(R.id.imageTutorial)),
                (middle(dots.getChildAt(0)) + middle(dots.getChildAt(2))) / 2, 10);

        click(t, R.id.btnRightArrow1);
        assertEquals(R.drawable.tutorial_step_02, image(t));
        assertEquals("<.o.>", pager(t));
        ((LinearLayout) t.findViewById(R.id.pallini_box)).getChildAt(2).performClick();
        assertEquals(R.drawable.tutorial_step_03, image(t));
        assertEquals("<..o ", pager(t));
        click(t, R.id.btnLeftArrow1);
        assertEquals(R.drawable.tutorial_step_02, image(t));
        // Dragging rightward from 40 to 300 goes back one step, and the reverse drag moves
        // forward.
        swipe(t, 40, 300);
        assertEquals(R.drawable.tutorial_step_01, image(t));
        swipe(t, 300, 40);
        assertEquals(R.drawable.tutorial_step_02, image(t));

        clickStepButton(t, "Next step");
        assertEquals("Measure the voltage", text(t, R.id.textTitoloStep));
        // The question step shows neither dots nor arrows, so only the two arrow spaces remain.
        assertEquals("  ", pager(t));
        assertEquals(Arrays.asList("Yes", "No"), stepButtons(t));
        clickStepButton(t, "No");
        assertEquals("Adjust the regulator", text(t, R.id.textTitoloStep));
        assertEquals(R.drawable.tutorial_step_05, image(t));
        // Back returns to the question, so the other answer can be tried on the same screen.
        clickStepButton(t, "Back");
        clickStepButton(t, "Yes");
        assertEquals("Connect the load", text(t, R.id.textTitoloStep));

        clickStepButton(t, "Tutorial list");
        next(t, GRDListTutorialActivity.class);
        // Leaving for the list must also finish this screen.
        assertTrue(t.isFinishing());
    }

    @Test
    @Config(qualifiers = "large")
    public void aTabletJumpsToAStepByItsBreadcrumb() {
        GRDTutorialActivity t = tutorial();
        RadioGroup crumbs = t.findViewById(R.id.breadcrumbSeg);
        // One crumb per step of the tutorial, with the first one checked at the start.
        assertEquals(3, crumbs.getChildCount());
        assertTrue(((RadioButton) crumbs.getChildAt(0)).isChecked());

        crumbs.getChildAt(2).performClick();
        idle();
        assertEquals("Connect the load", text(t, R.id.textTitoloStep));
        assertEquals(Arrays.asList(false, false, true), checked(crumbs));

        crumbs.getChildAt(0).performClick();
        idle();
        assertEquals("Check the connections", text(t, R.id.textTitoloStep));
        clickStepButton(t, "Next step");
        // Moving forward with a step button also moves the checked crumb, not only tapping a
        // crumb.
        assertEquals(Arrays.asList(false, true, false), checked(crumbs));
    }

    private static List<Boolean> checked(RadioGroup crumbs) {
        List<Boolean> checked = new ArrayList<>();
        for (int i = 0; i < crumbs.getChildCount(); i++) {
            checked.add(((RadioButton) crumbs.getChildAt(i)).isChecked());
        }
        return checked;
    }
}
