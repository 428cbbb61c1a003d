/*
 * Checks how the app opens a model's documents. A PDF already saved under LINZ_ELECTRIC in
 * external storage opens at once through the FileProvider. A missing one is first offered for
 * download, then fetched from a document server, saved and opened. A server starts before each
 * test and stops after it, and a test that needs another server replaces the field so the stop
 * still reaches the running one. Further tests cover a refused download, a server without the
 * file, a device with no viewer, and a large screen without the Downloads app.
 */
package it.gread.linzelectric;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import docserver.DocServer;
import it.gread.linzelectric.classes.GRDDocManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DocManagerTest extends AppTestBase {
    private DocServer server;

    @Before
    public void startDocumentServer() throws Exception {
        // FileProvider keeps each authority's roots for the process; each test has its own storage
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field of FileProvider, reached by reflection. If it were
        // not cleared, root paths resolved against an earlier test's storage would be reused.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Kept in a field so that a test may swap the server and stopDocumentServer still stops
        // the one that runs.
        server = new DocServer(DocServer.DEFAULT_FOLDER, 0).useAsProxy();
    }

    @After
    public void stopDocumentServer() {
        server.stop();
    }

    private static File saved(String name) {
        // This is the folder under external storage where the app looks for saved documents, and
        // every check on files resolves against it.
        return new File(Environment.getExternalStorageDirectory(), "LINZ_ELECTRIC/" + name);
    }

    private static void saveSparePartsOfTheFirstModel() throws Exception {
        // Fresh storage has no app folder, so it is created before the file is written.
        saved("GA20_S_ricambi.pdf").getParentFile().mkdirs();
        // The bytes only need to be known: assertOpens compares what the provider reads against
        // this file.
        Files.write(saved("GA20_S_ricambi.pdf").toPath(), "%PDF-1.4 saved".getBytes());
    }

    /** The viewer intent for a saved document: its uri is the FileProvider's, and reads the file. */
    private static void assertOpens(Intent view, String name) throws Exception {
        assertNotNull("no viewer was asked", view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The viewer can read the content uri only if this flag is granted.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = view.getData();
        assertEquals("content://it.gread.linzelectric.fileprovider/documents/" + name, uri.toString());
        // The provider is attached here under the same authority so that the content resolver can
        // resolve the uri. FileProvider refuses to attach unless grantUriPermissions is true.
        ProviderInfo info = new ProviderInfo();
        info.authority = "it.gread.linzelectric.fileprovider";
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(FileProvider.class).create(info);
        // Reading through the resolver proves that the uri maps to the saved file itself.
        try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(saved(name).toPath()), in.readAllBytes());
        }
    }

    /** Says yes to the download, then waits for the viewer that the app asks for. */
    private static Intent download(Activity from) throws Exception {
        // The latest alert is the download question, and its positive button accepts it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent view = null;
        // The fetch finishes off the main thread. The loop polls up to 200 times with 50 ms waits,
        // about ten seconds, and idles the looper so that the posted start of the viewer runs. It
        // returns null if nothing came, and assertOpens then fails with its message.
        for (int i = 0; i < 200 && view == null; i++) {
            Thread.sleep(50);
            idle();
            view = shadowOf(from).getNextStartedActivity();
        }
        return view;
    }

    private GRDDocsActivity docs() {
        GRDMainActivity home = home();
        click(home, R.id.btn_documentazione);
        return started(home, GRDDocsActivity.class);
    }

    @Test
    public void aSavedDocumentOpensAtOnce() throws Exception {
        // The file must exist before the documents screen is opened.
        saveSparePartsOfTheFirstModel();
        GRDDocsActivity docs = docs();

        // Row 0 is GA20 S, whose spare parts list is the file just saved.
        clickInRow(docs, 0, R.id.btn_lista_ricambi);

        // No question is asked, because the document is already on the device.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpens(shadowOf(docs).getNextStartedActivity(), "GA20_S_ricambi.pdf");
    }

    @Test
    public void aMissingDocumentIsDownloadedSavedAndOpened() throws Exception {
        GRDDocsActivity docs = docs();
        // Row 4 is WS20 DC, whose technical sheet is not saved yet.
        clickInRow(docs, 4, R.id.btn_scheda_tecnica);

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(docs.getString(R.string.DOWNLOAD_DOC_TEXT), shadowOf(ask).getMessage().toString());
        Intent view = download(docs);
        // The saved file must equal, byte for byte, the stub that the server holds.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/docs/schede_tecniche/WS20_DC_scheda.pdf")),
                Files.readAllBytes(saved("WS20_DC_scheda.pdf").toPath()));
        assertOpens(view, "WS20_DC_scheda.pdf");

        // opened again: the saved file, without asking
        ShadowAlertDialog.reset();
        clickInRow(docs, 4, R.id.btn_scheda_tecnica);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertOpens(shadowOf(docs).getNextStartedActivity(), "WS20_DC_scheda.pdf");
    }

    @Test
    public void aDocumentTheServerDoesNotHoldLeavesNoFileAndIsAskedForAgain() throws Exception {
        server.stop();
        // The server now serves an empty temporary folder, so the document cannot be found. The
        // field is reassigned so that the @After stops this server.
        server = new DocServer(Files.createTempDirectory("nodocs").toString(), 0).useAsProxy();
        GRDDocsActivity docs = docs();
        clickInRow(docs, 4, R.id.btn_scheda_tecnica);

        // The download is accepted here without waiting for a viewer, since none should come.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A progress dialog shows while the fetch runs. The loop waits, for about ten seconds at
        // most, until the dialog is dismissed.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertFalse(progress.isShowing());
        // A failed fetch must leave no partial file behind, otherwise the next click would open
        // it.
        assertFalse(saved("WS20_DC_scheda.pdf").exists());

        ShadowAlertDialog.reset();
        clickInRow(docs, 4, R.id.btn_scheda_tecnica);
        // Because nothing was saved, the question is asked again and no viewer is started.
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(shadowOf(docs).getNextStartedActivity());
    }

    @Test
    public void aDocumentOpensAsTheTypeItIsAskedFor() throws Exception {
        GRDDocsActivity docs = docs();

        // an image that the app holds opens at once, by its resource uri
        GRDDocManager.OpenDocument("", "tutorial_step_01", docs, "image/jpeg");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        Intent view = shadowOf(docs).getNextStartedActivity();
        assertEquals("android.resource://it.gread.linzelectric/drawable/tutorial_step_01", view.getData().toString());
        assertEquals("image/jpeg", view.getType());

        // a downloaded document keeps the type that it was asked for
        GRDDocManager.OpenDocument("schede_tecniche", "GA24_T_scheda.pdf", docs, "application/octet-stream");
        view = download(docs);
        assertTrue(saved("GA24_T_scheda.pdf").exists());
        assertEquals("application/octet-stream", view.getType());
    }

    @Test
    public void cancelFetchesNothing() {
        GRDDocsActivity docs = docs();
        // Row 1 is GA24 T, whose spare parts list is not saved, so the question is asked.
        clickInRow(docs, 1, R.id.btn_lista_ricambi);

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        assertFalse(ask.isShowing());
        assertFalse(saved("GA24_T_ricambi.pdf").exists());
        assertNull(shadowOf(docs).getNextStartedActivity());
    }

    @Test
    public void aSavedDocumentWithNoViewerGivesItsToast() throws Exception {
        saveSparePartsOfTheFirstModel();
        GRDDocsActivity docs = docs();
        // With activity checks on, starting an intent that nothing resolves fails. That is the
        // case the app answers with its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        clickInRow(docs, 0, R.id.btn_lista_ricambi);

        assertEquals(docs.getString(R.string.DOC_NO_APP_AVAILABLE), ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(qualifiers = "large")
    public void aTabletWithoutTheDownloadsAppGivesItsToastAndFetchesNothing() throws Exception {
        // The large qualifier gives the tablet path. The fresh package manager has no Downloads
        // app, so the first click is refused before any question.
        GRDMainActivity home = home();
        click(home, R.id.btn_ricerca);
        GRDSearchActivity search = started(home, GRDSearchActivity.class);

        // Row 0 of the search is GA20 S, whose technical sheet is missing.
        clickInRow(search, 0, R.id.btn_scheda_tecnica);

        assertEquals(search.getString(R.string.DOC_NO_DOWNLOAD_MANAGER_AVAILABLE), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Once the Downloads app is installed, the same click raises the question. The question is
        // not accepted, so no file appears.
        installDownloadsApp(search);
        clickInRow(search, 0, R.id.btn_scheda_tecnica);
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        assertFalse(saved("GA20_S_scheda.pdf").exists());
    }
}
