package it.gread.linzelectric;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import it.gread.linzelectric.classes.GRDDataClass;
import it.gread.linzelectric.classes.GRDUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app as a launcher starts it: Home first, then each screen from the intent the one before
 * started. The app keeps its state in statics, which live on between tests in one JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void resetAppState() {
        GRDDataClass.istance = null;
        GRDUtils.paramDetail = null;
        GRDUtils.id_famiglia = 0;
        GRDUtils.id_fase = 0;
        GRDUtils.poli = 0;
        GRDUtils.id_frequenza = 1;
        GRDUtils.id_spazzole = 0;
        GRDUtils.id_regolazione = 0;
        GRDUtils.id_tipo_corrente = 0;
        GRDUtils.corrente = 0;
        GRDUtils.potenza = 0;
        GRDUtils.spinnerCorrenteAdapter = null;
        GRDUtils.spinnerRegolazioneAdapter = null;
        GRDUtils.spinnerPotenzaAdapter = null;
        GRDUtils.items_regolazione = null;
        GRDUtils.mItems = null;
        GRDUtils.filter = false;
        GRDUtils.isSpinnerSetted = false;
    }

    /** The host's Downloads app, which a tablet looks for before it downloads a document. */
    static void installDownloadsApp(Context context) throws Exception {
        ComponentName downloads = new ComponentName(
                "com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        launcher.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(downloads);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(downloads, launcher);
    }

    protected GRDMainActivity home() {
        return Robolectric.buildActivity(GRDMainActivity.class).setup().get();
    }

    /** Clicks a view of the screen, then lets the main looper run what it posted. */
    protected static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull(v);
        v.performClick();
        idle();
    }

    /** Runs the main looper for a moment: what was posted, and a frame, so that views lay out. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Chooses the entry with this text in a spinner, as a user does. */
    protected static void choose(Activity activity, int spinnerId, String entry) {
        Spinner spinner = activity.findViewById(spinnerId);
        assertTrue(entry + " not in " + entries(activity, spinnerId), entries(activity, spinnerId).contains(entry));
        spinner.setSelection(entries(activity, spinnerId).indexOf(entry));
        idle();
    }

    protected static List<String> entries(Activity activity, int spinnerId) {
        Spinner spinner = activity.findViewById(spinnerId);
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            entries.add(String.valueOf(spinner.getItemAtPosition(i)));
        }
        return entries;
    }

    /** Whether a toggle shows its selected look (it draws one of the two select images). */
    protected static boolean selected(Activity activity, int buttonId) {
        int drawn = shadowOf(activity.findViewById(buttonId).getBackground()).getCreatedFromResId();
        return drawn == R.drawable.radio_select || drawn == R.drawable.radio_select9;
    }

    /** The intent of the screen that the last click asked for. */
    protected static Intent next(Activity from, Class<? extends Activity> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The screen that the last click asked for, started from its intent. */
    protected static <T extends Activity> T started(Activity from, Class<T> screen) {
        T activity = Robolectric.buildActivity(screen, next(from, screen)).setup().get();
        idle();
        return activity;
    }

    /** The list of the screen, laid out so that each of its rows is shown. */
    protected static ListView list(Activity activity) {
        ListView list = activity.findViewById(android.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 4000);
        return list;
    }

    /** The text of the view with this id in each row of the list. */
    protected static List<String> column(Activity activity, int id) {
        ListView list = list(activity);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Clicks the view with this id in a row of the list. */
    protected static void clickInRow(Activity activity, int position, int id) {
        list(activity).getChildAt(position).findViewById(id).performClick();
        idle();
    }
}
