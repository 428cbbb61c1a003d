/*
 * Loads the lookup lists and the complete product list from the bundled database once, and keeps
 * them in one static instance that every caller of getInstance shares. On first use it has
 * GRDDbManager copy and open the database, then reads each list in turn. Later calls return the
 * cached instance untouched.
 */
package it.gread.linzelectric.classes;

import android.content.Context;
import android.database.SQLException;

import java.io.IOException;
import java.util.ArrayList;

public class GRDDataClass {
    public ArrayList<GRDModello> product_list;
    public ArrayList<String> famiglia_list;
    public ArrayList<String> fasi_list;
    public ArrayList<String> spazzole_list;
    public ArrayList<String> regolazione_list;
    public ArrayList<String> tipo_corrente_list;
    public ArrayList<String> bottoni_list;

    public static GRDDataClass istance = null;
    public static GRDDataClass getInstance(Context context) {
        // product_list is filled last: without it an earlier call failed half way, and is made again.
        if(istance == null || istance.product_list == null) {
            // Starting from a fresh instance drops any lists left by a failed earlier call.
            istance = new GRDDataClass();

            GRDDbManager db = new GRDDbManager(context);
            try {
                db.createDataBase();
            } catch (IOException ioe) {
                throw new Error("Unable to create database");
            } try {
                db.openDataBase();
            }catch(SQLException sqle){
                throw sqle;
            }

            istance.famiglia_list = db.getFamiglia();
            istance.fasi_list = db.getFasi();
            istance.spazzole_list = db.getSpazzole();
            istance.regolazione_list = db.getRegolazione();
            istance.tipo_corrente_list = db.getTipoCorrente();
            istance.bottoni_list = db.getBottoni();
            // An empty name becomes the pattern %% and every zero turns its filter off, so all
            // models with a non-null name are loaded.
            istance.product_list = db.selectAllProduct("", (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, (short)0, 0d, (short)0);
        }
        return istance;
    }
}
