package it.gread.linzelectric;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import it.gread.linzelectric.classes.GRDDataClass;
import it.gread.linzelectric.classes.GRDUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
    static void installDownloadsApp(Context context) {
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(new ComponentName(
                "com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList"));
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

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the last click asked for, started from its intent. */
    protected static <T extends Activity> T started(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The text of the view with this id in each shown row of the list. */
    protected static List<String> column(Activity activity, int id) {
        ListView list = activity.findViewById(android.R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 2000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    protected static View row(Activity activity, int position) {
        column(activity, R.id.text_modello);
        return ((ListView) activity.findViewById(android.R.id.list)).getChildAt(position);
    }
}
