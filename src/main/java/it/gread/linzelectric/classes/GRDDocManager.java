/*
 * Opens a document for the user, downloading it first when it is not on the device. Images that
 * exist as drawables open by their resource Uri. Other files are looked up under LINZ_ELECTRIC on
 * external storage and passed to a viewer as a FileProvider content Uri. A missing file prompts
 * the user, and on consent a background thread fetches www_path plus dir/file_name, saves it in
 * that folder and opens it. OpenDocument leaves the document path, activity and progress dialog in
 * static fields for the dialog and download thread to pick up.
 */
package it.gread.linzelectric.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import it.gread.linzelectric.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class GRDDocManager {

    /**
     * Base URL; the dir/file_name path from OpenDocument is appended to it to form the download
     * address.
     */
    public final static String www_path = "http://docs.example/";
    /**
     * Folder under external storage where documents are looked up and downloads are saved.
     */
    public final static String dir_path = "LINZ_ELECTRIC";

    /**
     * Shared by OpenDocument, its dialog listener and the download thread; each OpenDocument call
     * overwrites them.
     */
    static ProgressDialog pd;
    static String last_file_name;
    static Activity activity;

    /**
     * Decides only whether a download is offered; the transfer itself uses HttpURLConnection. In
     * small mode the download service alone is enough. Otherwise, from API 9, the system downloads
     * list activity must resolve. Any exception, or an older API, gives false.
     */
    public static boolean isDownloadManagerAvailable(Context context) {
        try {
            if(GRDUtils.isSmall) {
                DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                if(dm == null) {
                    return false;
                }
                return true;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.setClassName("com.android.providers.downloads.ui", "com.android.providers.downloads.ui.DownloadList");
                List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                return list.size() > 0;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    public static void OpenDocument(String dir, String file_name, Activity act, String mimeType) {
        File file;
        Uri path = null;
        // The resource Uri is always built, but path is set only when a drawable with that name
        // exists.
        if(mimeType.equals(GRDUtils.mimeTypeImage)) {
            Uri nuri = Uri.parse("android.resource://" + act.getPackageName() + "/drawable/" + file_name);
            file = new File(nuri.getPath());
            // A drawable is no file: one that the app holds opens by its resource Uri.
            if(act.getResources().getIdentifier(file_name, "drawable", act.getPackageName()) != 0) path = nuri;
        } else file = new File(Environment.getExternalStorageDirectory() + "/" + GRDDocManager.dir_path+ "/" + file_name);

        // This relative path is what gets downloaded; for example, dir docs and file m1.pdf give
        // docs/m1.pdf.
        last_file_name=dir+ "/" + file_name;
        activity = act;

        Log.d("DOC", last_file_name);

        // A found drawable or an existing file opens at once; anything else takes the download
        // branch.
        if(path != null || file.exists()) {
            // Se il file esiste provo ad aprirlo autorizzandolo
            Log.d("DOC", "File esiste - provo ad aprirlo");

            // A file on storage is handed out as a content Uri from the app's FileProvider, while
            // drawables keep their resource Uri.
            if(path == null) path = FileProvider.getUriForFile(activity, "it.gread.linzelectric.fileprovider", file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, mimeType);
            // setFlags replaces all flags, so it must come before addFlags or the read grant would
            // be lost.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // No installed app handles this MIME type for the Uri.
                Toast.makeText(activity.getApplication(), R.string.DOC_NO_APP_AVAILABLE, Toast.LENGTH_SHORT).show();
            }
        } else {
            // SE SONO QUI IL FILE NON ESISTE - PROVO A SCARICARLO

            if(!isDownloadManagerAvailable(activity.getApplicationContext())) {
                // Without a download manager the user is told, and nothing is fetched.
                Toast.makeText(activity.getApplication(), R.string.DOC_NO_DOWNLOAD_MANAGER_AVAILABLE, Toast.LENGTH_SHORT).show();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
                alertDialogBuilder.setTitle(activity.getString(R.string.DOWNLOAD_DOC_TITLE));
                // Not cancelable, so the dialog closes only through one of its two buttons.
                alertDialogBuilder
                        .setMessage(activity.getString(R.string.DOWNLOAD_DOC_TEXT))
                        .setCancelable(false)
                        .setPositiveButton(activity.getString(R.string.DOWNLOAD_DOC_OK_BUTTON), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                                // The progress dialog gets the Holo theme from Honeycomb on and
                                // the activity's own theme before that.
                                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
                                    pd = new ProgressDialog(new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog));
                                } else
                                    pd = new ProgressDialog(activity);
                                pd.setMessage("Downloading...");
                                pd.show();

                                new Thread() {
                                    // This download's own document, dialog and screen: a later
                                    // OpenDocument replaces the shared ones.
                                    String last_file_name = GRDDocManager.last_file_name;
                                    ProgressDialog pd = GRDDocManager.pd;
                                    Activity activity = GRDDocManager.activity;

                                    @SuppressWarnings("deprecation")
                                    public void run() {
                                        try {
                                            // For example, docs/m1.pdf is fetched from www_path
                                            // followed by docs/m1.pdf.
                                            URL url = new URL(GRDDocManager.www_path + last_file_name);
                                            Log.d("DOC","Scarico file: " + url);

                                            HttpURLConnection c = (HttpURLConnection) url.openConnection();
                                            c.setRequestMethod("GET");
                                            c.setDoOutput(false);
                                            c.connect();

                                            File SDCardRoot = Environment.getExternalStorageDirectory();

                                            // Keeps the name from its last slash on, slash
                                            // included, so docs/m1.pdf becomes /m1.pdf and then
                                            // LINZ_ELECTRIC//m1.pdf. java.io.File folds the double
                                            // slash, so the file lands where OpenDocument looks
                                            // the next time. last_file_name always holds the slash
                                            // added in OpenDocument, so lastIndexOf never returns
                                            // -1.
                                            last_file_name = last_file_name.substring(last_file_name.lastIndexOf("/"), last_file_name.length());
                                            last_file_name = GRDDocManager.dir_path + "/" + last_file_name;

                                            Log.d("DOC","Salvo su SDCARD: " + last_file_name);

                                            File dir = new File(Environment.getExternalStorageDirectory() + "/" + GRDDocManager.dir_path);
                                            // mkdir creates only LINZ_ELECTRIC itself, not any
                                            // missing parent folder.
                                            if (!dir.exists())
                                                dir.mkdir();

                                            File file = new File(SDCardRoot, last_file_name);
                                            // An error status or a broken download leaves no file
                                            // that would later be opened as the document.
                                            try (FileOutputStream fos = new FileOutputStream(file);
                                                 InputStream is = c.getInputStream()) {
                                                // Copies in 1 MB chunks until read returns -1 at the
                                                // end of the stream.
                                                byte[] buffer = new byte[1024 * 1024];
                                                int len1 = 0;
                                                while ((len1 = is.read(buffer)) > 0) {
                                                    fos.write(buffer, 0, len1);
                                                }
                                            } catch (IOException e) {
                                                file.delete();
                                                throw e;
                                            } finally {
                                                // The connection is released whether the copy
                                                // succeeded or threw.
                                                c.disconnect();
                                            }

                                            Log.d("DOC", "Fatto - provo ad aprire file scaricato");
                                            // chiudo il progress dialog

                                            pd.dismiss();
                                            // provo ad aprire file scaricato
                                            Uri path = FileProvider.getUriForFile(activity, "it.gread.linzelectric.fileprovider", file);
                                            try {
                                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                                intent.setDataAndType(path, mimeType);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                activity.startActivity(intent);
                                            } catch (ActivityNotFoundException e) {
                                                // Toasts need the UI thread
                                                activity.runOnUiThread(new Runnable() {
                                                    public void run() {
                                                        Toast.makeText(activity.getApplication(), R.string.DOC_NO_APP_AVAILABLE, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }

                                        } catch (Exception e) {
                                            // Any failure from building the URL onward ends here:
                                            // the progress dialog is closed and an error toast is
                                            // posted to the UI thread.
                                            e.printStackTrace();
                                            pd.dismiss();
                                            activity.runOnUiThread(new Runnable() {
                                                public void run() {
                                                    Toast.makeText(activity.getApplication(), R.string.DOWNLOAD_DOC_ERROR, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                }.start();
                            }
                        })
                        .setNegativeButton(activity.getString(R.string.DOWNLOAD_DOC_CANCEL_BUTTON), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancel only closes the dialog; nothing is downloaded.
                                dialog.cancel();
                            }
                        });

                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        }
    }
}
