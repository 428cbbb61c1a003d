/*
 * Serves model, lookup-list and tutorial data from a SQLite file shipped in the assets.
 * createDataBase copies that asset over the helper's database file, and openDataBase opens it
 * read-only. The query methods then turn rows into model objects or string lists. Every query
 * method except selectAllProduct goes through open(), which deletes and copies the file again
 * before handing out a readable database, and each query closes that database when done. DB_PATH
 * is static and set in the constructor, so an instance must exist before any copy, open or delete.
 */
package it.gread.linzelectric.classes;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class GRDDbManager extends SQLiteOpenHelper {


//The Android's default system path of your application database.
    private static String DB_PATH = "";

    /**
     * The asset file and the helper's database share this name, so the copy lands on the very file
     * that getReadableDatabase opens.
     */
    private static final String DB_NAME = "LinzAppDb.s3db";
    private SQLiteDatabase myDataBase;
    private final Context myContext;

    /**
     * Passed to SQLiteOpenHelper. onCreate and onUpgrade are empty, so a version change runs no
     * migration and the data comes only from the copied asset.
     */
    private static final int DB_VERSION = 18;

    public GRDDbManager(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // From API 17 the folder comes from the app's data directory; earlier it is built from the
        // package name. Because DB_PATH is static, every later copy, open and delete uses the
        // value set by the most recent constructor.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
            DB_PATH = context.getApplicationInfo().dataDir + "/databases/";
        else
            DB_PATH = "/data/data/" + context.getPackageName() + "/databases/";
        Log.d("DB",DB_PATH);
        this.myContext = context;
    }

    /**
     * Since checkDataBase returns false, the copy runs on every call and overwrites whatever
     * database file is already there.
     */
    public void createDataBase() throws IOException {

    	// If database not exists copy it from the assets

        boolean mDataBaseExist = checkDataBase();
        if(!mDataBaseExist) {
            // Opening through the helper first creates the databases folder and an empty database
            // file, so copyDataBase has a place to write.
            this.getReadableDatabase();
            // Closed before copying, so no connection from the helper holds the file that is about
            // to be overwritten.
            this.close();
            try {
    			//Copy the database from assests
                copyDataBase();
      			Log.e("DB", "createDatabase database created");
              } catch (IOException mIOException) {
                            // A copy failure surfaces as an Error, so callers never see the
                            // declared IOException from this path.
                            throw new Error("Error copying database");
              }
        }

    }

    // Always reports the database as missing, so it is copied again from the assets
    private boolean checkDataBase() {
        return false;
    }

 	// Copies your database from your local assets-folder to the just created empty database in the system folder, from where it can be accessed and handled.
    private void copyDataBase() throws IOException {
    	//Open your local db as the input stream
        InputStream myInput = myContext.getAssets().open(DB_NAME);
    	// Path to the just created empty db
        String outFileName = DB_PATH + DB_NAME;
    	//Open the empty db as the output stream
            OutputStream myOutput = new FileOutputStream(outFileName);
    	//transfer bytes from the inputfile to the outputfile
            byte[] buffer = new byte[1024];
            int length;
            // Copies 1024 bytes at a time until read signals the end of the asset with -1.
            while ((length = myInput.read(buffer)) > 0){
                    myOutput.write(buffer, 0, length);
            }
    	//Close the streams
            myOutput.flush();
            myOutput.close();
            myInput.close();
    }
    /**
     * Opens the copied file read-only into myDataBase, a connection kept apart from the helper's
     * own. SQLiteDatabase.openDatabase throws SQLiteException when the file cannot be opened.
     */
    public boolean openDataBase() {
            myDataBase = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null, SQLiteDatabase.OPEN_READONLY);
            return myDataBase != null;
    }
    /**
     * Because checkDataBase returns false, every call deletes the database, copies it again from
     * the assets and opens it. Both connections are then closed, and a fresh readable database
     * from the helper is returned, which the caller must close.
     */
    public SQLiteDatabase open(){
        if(!checkDataBase() || !openDataBase()) {
            try {
                Log.d("DB", "openDataBAse false");
                // deleteDatabase removes the helper's database and SQLite's side files, and the
                // File delete removes the file at DB_PATH.
                deleteDB();
                createDataBase();
                openDataBase();
            } catch (IOException ex) {
                Log.d("DB", "Here : 127");
                throw new Error(ex.getMessage());
            }
        }
        // Closing drops the helper's cached connection, so getReadableDatabase opens the newly
        // copied file instead of reusing one opened on the old file.
        close();
        return getReadableDatabase();
    }
    public void deleteDB()
    {
        myContext.deleteDatabase(DB_NAME);
        File file = new File(DB_PATH + DB_NAME);
        file.delete();
    }

    /**
     * Closes both connections: the read-only one from openDataBase and the helper's cached one.
     */
    @Override
    public synchronized void close() {
            if(myDataBase != null)
            myDataBase.close();
            super.close();
    }

    /**
     * Left empty: the helper may create an empty database here, and createDataBase then overwrites
     * it with the asset.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


    /**
     * Name-only search with every other filter set to 0, which switches it off.
     */
    public ArrayList<GRDModello> selectAllProduct(String modello) {
        return(selectAllProduct(modello, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, (short) 0, 0d, (short)0));
    }
    /**
     * Returns the models whose NOME contains modello and that pass each filter. A filter value of
     * 0 disables it; any other value must equal its column. It uses getReadableDatabase rather
     * than open(), so the file is not copied again.
     */
    public ArrayList<GRDModello> selectAllProduct(String modello, short id_famiglia, short poli, short id_fase, short id_spazzole, short id_regolazione, short id_tipo_corrente, short corrente, double potenza, short frequenza){
        ArrayList<GRDModello> res_list = new ArrayList<GRDModello>();
        SQLiteDatabase db = this.getReadableDatabase();
        String sql="";
            // With GRDUtils.isSmall, potenza matches either power column and frequenza is ignored.
            // Otherwise frequenza 1 selects the 50 Hz column and 2 the 60 Hz column. For example,
            // potenza 1.5 with frequenza 2 keeps only rows where M01_POTENZA_60HZ = 1.5, while
            // frequenza 0 with a non-zero potenza keeps no row.
            if (GRDUtils.isSmall) {
                // Numeric filters go into the SQL as literals; for example, id_famiglia 3 gives (3
                // = 0 OR 3 = F01_ID_FAMIGLIA). Only the name is bound as a parameter.
                sql = "SELECT * FROM " +
                        "TP01_MODELLO " +
                        "WHERE NOME LIKE ?  " +
                        "AND (" + id_famiglia + " = 0 OR " + id_famiglia + " = F01_ID_FAMIGLIA) AND  (" + poli + "= 0 OR " + poli + " = M01_POLI) " +
                        "AND ( " + id_fase + "= 0 OR " + id_fase + " = F02_ID_FASE) AND  (" + id_spazzole + " = 0 OR " + id_spazzole + " = F03_ID_SPAZZOLE) " +
                        "AND  (" + id_regolazione + " = 0 OR " + id_regolazione + " = F04_ID_REGOLAZIONE) AND  (" + id_tipo_corrente + " = 0 OR " + id_tipo_corrente + " = F05_ID_TIPO_CORRENTE) " +
                        "AND  (" + corrente + " = 0 OR " + corrente + " = M01_CORRENTE) "+
                        "AND  (" + potenza + " = 0 OR " + potenza + " = M01_POTENZA_50HZ " +" OR " + potenza + " = M01_POTENZA_60HZ) "+
                        " ORDER BY F01_ID_FAMIGLIA,M01_POLI,M01_POTENZA_50HZ";
            } else {
                sql = "SELECT * FROM " +
                        "TP01_MODELLO " +
                        "WHERE NOME LIKE ?  " +
                        "AND (" + id_famiglia + " = 0 OR " + id_famiglia + " = F01_ID_FAMIGLIA) AND  (" + poli + "= 0 OR " + poli + " = M01_POLI) " +
                        "AND ( " + id_fase + "= 0 OR " + id_fase + " = F02_ID_FASE) AND  (" + id_spazzole + " = 0 OR " + id_spazzole + " = F03_ID_SPAZZOLE) " +
                        "AND  (" + id_regolazione + " = 0 OR " + id_regolazione + " = F04_ID_REGOLAZIONE) AND  (" + id_tipo_corrente + " = 0 OR " + id_tipo_corrente + " = F05_ID_TIPO_CORRENTE) " +
                        "AND  (" + corrente + " = 0 OR " + corrente + " = M01_CORRENTE) " +
                        "AND  (" + potenza + " = 0 OR (" + potenza + " = M01_POTENZA_50HZ AND " + frequenza + " = 1)" + " OR  (" + potenza + " = M01_POTENZA_60HZ" + " AND " + frequenza + " = 2))"+
                        " ORDER BY F01_ID_FAMIGLIA,M01_POLI,M01_POTENZA_50HZ";
            }
        // The name is wrapped in %, so LIKE finds it anywhere in NOME. SQLite's LIKE ignores ASCII
        // case, and a % or _ inside modello acts as a wildcard.
        Cursor cursor = db.rawQuery(sql, new String[]{"%" + modello + "%"});
        if(cursor!=null) {
            GRDModello mod;
            while (cursor.moveToNext()) {
                mod = new GRDModello();
                // Columns are read by position, so this mapping follows the column order of
                // TP01_MODELLO. The byte casts keep only the low 8 bits, so ids must fit in
                // -128..127.
                mod.setId_modello((byte)cursor.getInt(0));
                mod.setName(cursor.getString(1));
                mod.setId_famiglia((byte)cursor.getInt(2));
                mod.setPoli((byte)cursor.getInt(3));
                mod.setId_fasi((byte)cursor.getInt(4));
                mod.setPotenza_50Hz(cursor.getDouble(5));
                mod.setPotenza_60Hz(cursor.getDouble(6));
                mod.setId_spazzole((byte)cursor.getInt(7));
                mod.setId_regolazione((byte)cursor.getInt(8));
                mod.setPower_factor(cursor.getDouble(9));
                mod.setId_tipo_corrente((byte)cursor.getInt(10));
                mod.setCorrente(cursor.getShort(11));
                mod.setFile_name_scheda(cursor.getString(12));
                mod.setFile_lista_ricambi(cursor.getString(13));

                res_list.add(mod);
            }
            cursor.close();
        }
        // Closes the helper's connection opened above; the next call opens a new one.
        db.close();
        return res_list;
    }
    /**
     * Returns column 2 of every row of the family table, in whatever order SQLite yields, since
     * there is no ORDER BY. The other string-list getters below follow the same pattern on their
     * own tables.
     */
    public ArrayList<String> getFamiglia() {
        ArrayList<String> res_list = new ArrayList<String>();
        SQLiteDatabase db = this.open();
        String sql = "SELECT * FROM TF01_FAMIGLIA";

        Cursor cursor = db.rawQuery(sql, null);

        if(cursor!=null) {
            while (cursor.moveToNext()) {
                res_list.add(cursor.getString(2));
            }
            cursor.close();
        }
        db.close();
        return res_list;
    }
    public ArrayList<String> getFasi() {
        ArrayList<String> res_list = new ArrayList<String>();
        SQLiteDatabase  db = this.open();
        String sql = "SELECT * FROM " +
                "TF02_FASI" ;
        Cursor cursor = db.rawQuery(sql, null);

        if(cursor!=null) {
            while (cursor.moveToNext()) {
                res_list.add(cursor.getString(2));
            }
            cursor.close();
        }
        db.close();
        return res_list;
    }
    public ArrayList<String> getSpazzole() {
        ArrayList<String> res_list = new ArrayList<String>();
        SQLiteDatabase db = this.open();
        String sql = "SELECT * FROM " +
                "TF03_SPAZZOLE" ;
        Cursor cursor = db.rawQuery(sql, null);

        if(cursor!=null) {
            while (cursor.moveToNext()) {
                res_list.add(cursor.getString(2));
            }
            cursor.close();
        }
        db.close();
        return res_list;
    }

    public ArrayList<String> getRegolazione() {
        ArrayList<String> res_list = new ArrayList<String>();
        SQLiteDatabase db = this.open();
        String sql = "SELECT * FROM " +
                "TF04_REGOLAZIONE" ;
        Cursor cursor = db.rawQuery(sql, null);

        if(cursor!=null) {
            while (cursor.moveToNext()) {
                res_list.add(cursor.getString(2));
            }
            cursor.close();
        }
        db.close();
        return(res_list);
    }
    public ArrayList<String> getTipoCorrente() {
        ArrayList<String> res_list = new ArrayList<String>();
        SQLiteDatabase db = this.open();
        String sql = "SELECT * FROM " +
                "TF05_TIPO_CORRENTE" ;
        Cursor cursor = db.rawQuery(sql, null);

        if(cursor!=null) {
            while (cursor.moveToNext()) {
                res_list.add(cursor.getString(2));
            }
            cursor.close();
        }
        db.close();

        return(res_list);
    }
    /**
     * Lists tutorials in T01_ORDINE order, each with its count of step numbers. The inner join
     * leaves out any tutorial with no steps, and the title is read from T01_RESX in column 2.
     */
    public ArrayList<GRDTutorial> getTutorialList() {
        ArrayList<GRDTutorial> res_list = new ArrayList<>();
        SQLiteDatabase db = this.open();
        String sql = "SELECT TT01_TUTORIAL._id, " +
                    "TT01_TUTORIAL.T01_DESCRIZIONE, " +
                    "TT01_TUTORIAL.T01_RESX, " +
                    "TT01_TUTORIAL.T02_ID_PRIMO_STEP, " +
                    "COUNT(DISTINCT T02_NUMERO) " +
                    "FROM TT01_TUTORIAL, TT02_TUTORIAL_STEP " +
                    "WHERE TT01_TUTORIAL._id = TT02_TUTORIAL_STEP.T01_ID_TUTORIAL " +
                    "GROUP BY TT01_TUTORIAL._id " +
                    "ORDER BY T01_ORDINE";

        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                GRDTutorial tutorial = new GRDTutorial();
                tutorial.setId_tutorial((byte)cursor.getInt(0));
                tutorial.setTitolo(cursor.getString(2));
                tutorial.setId_primo_step(cursor.getShort(3));
                // Steps that share a T02_NUMERO count once; for example, numbers 1, 2, 2, 3 give
                // 3.
                tutorial.setNum_step(cursor.getShort(4));
                res_list.add(tutorial);
            }
            cursor.close();
        }
        db.close();

        return(res_list);
    }
    /**
     * The same query as getTutorialList for one id, but without GROUP BY. As an aggregate it
     * always yields exactly one row, so an unknown id gives a row of NULL columns with a count of
     * 0 rather than no row.
     */
    public GRDTutorial getTutorial(int id_tutorial) {
        GRDTutorial res_tutorial = new GRDTutorial();
        SQLiteDatabase db = this.open();

        String sql = "SELECT TT01_TUTORIAL._id, " +
                "TT01_TUTORIAL.T01_DESCRIZIONE, " +
                "TT01_TUTORIAL.T01_RESX, " +
                "TT01_TUTORIAL.T02_ID_PRIMO_STEP, " +
                "COUNT(DISTINCT T02_NUMERO) " +
                "FROM TT01_TUTORIAL, TT02_TUTORIAL_STEP " +
                "WHERE TT01_TUTORIAL._id = TT02_TUTORIAL_STEP.T01_ID_TUTORIAL " +
                "AND TT01_TUTORIAL._id = " + id_tutorial ;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            res_tutorial.setId_tutorial((byte) cursor.getInt(0));
            res_tutorial.setTitolo(cursor.getString(2));
            res_tutorial.setId_primo_step(cursor.getShort(3));
            res_tutorial.setNum_step(cursor.getShort(4));
        }
        if (cursor != null)
            cursor.close();
        db.close();

        return(res_tutorial);
    }
    /**
     * id_step is set before the query, so it is kept even when no row matches; in that case the
     * other fields stay at their defaults.
     */
    public GRDTutorialStep getTutorialStep(short id_step) {
        GRDTutorialStep step = new GRDTutorialStep();
        step.id_step=id_step;

        SQLiteDatabase db = this.open();
        String sql = "SELECT * FROM TT02_TUTORIAL_STEP WHERE _id = " + id_step;
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null && cursor.moveToFirst()) {
            // Reads columns 2 to 5 by position, so this depends on the column order of
            // TT02_TUTORIAL_STEP.
            step.setNum_step(cursor.getShort(2));
            step.setNum_step2(cursor.getShort(3));
            step.setTitolo_step(cursor.getString(4));
            step.setDescrizione_step(cursor.getString(5));
        }
        if (cursor != null)
            cursor.close();
        db.close();

        return(step);
    }
    /**
     * Fills step.image_list with column 3 of each image row, in T03_ORDINE order. A fresh list
     * replaces the old one, so a second call does not duplicate entries. step.id_step must already
     * be set.
     */
    public void getTutorialStepImg(GRDTutorialStep step) {
        step.image_list = new ArrayList<String>();
        SQLiteDatabase db = this.open();

        String sql = "SELECT * FROM TT03_TUTORIAL_STEP_IMG WHERE T02_ID_TUTORIAL_STEP = " +step.id_step + " ORDER BY T03_ORDINE";
        Cursor cursor = db.rawQuery(sql, null);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                step.image_list.add(cursor.getString(3));
            }
            cursor.close();
        }
        db.close();
    }
    /**
     * Works like getTutorialStepImg for buttons: each row, in T06_ORDINE order, becomes a
     * GRDBottone built from columns 2 and 3.
     */
    public void getTutorialStepButton(GRDTutorialStep step) {
        step.button_list = new ArrayList<GRDBottone>();
        SQLiteDatabase db = this.open();
        String sql = "SELECT * FROM TT06_TUTORIAL_STEP_BOTTONI WHERE T02_ID_TUTORIAL_STEP = " +step.id_step + " ORDER BY T06_ORDINE";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                GRDBottone bottone = new GRDBottone();
                bottone.id_bottone  = cursor.getShort(2);
                bottone.id_next_step = cursor.getShort(3);
                step.button_list.add(bottone);
            }
            cursor.close();
        }
        db.close();

    }
    /**
     * Same pattern as getFamiglia, applied to the buttons table.
     */
    public ArrayList<String> getBottoni() {
        ArrayList<String> res_list = new ArrayList<String>();
        SQLiteDatabase db = this.open();
        String sql = "SELECT * FROM " +
                "TT05_BOTTONI" ;
        Cursor cursor = db.rawQuery(sql, null);

        if(cursor!=null) {
            while (cursor.moveToNext()) {
                res_list.add(cursor.getString(2));
            }
            cursor.close();
        }
        db.close();

        return(res_list);
    }
    /**
     * Returns the _id of the step in id_selected_tutorial whose T02_NUMERO equals checkdStep and
     * whose T02_NUMERO2 is 0. It returns 0 when none matches; if several match, the first row
     * returned wins.
     */
    public int getTutorialStepdaStep(int checkdStep, int id_selected_tutorial) {
        int res = 0;
        SQLiteDatabase db = this.open();
        String sql = "SELECT _id FROM TT02_TUTORIAL_STEP WHERE T01_ID_TUTORIAL = " + id_selected_tutorial + " AND T02_NUMERO = " + checkdStep + " AND T02_NUMERO2 = 0";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor != null && cursor.moveToFirst()) {
            res = cursor.getInt(0);
        }
        if (cursor != null)
            cursor.close();
        db.close();

        return(res);
    }
}
