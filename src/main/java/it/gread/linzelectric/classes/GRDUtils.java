/*
 * Keeps process-wide static state and small helpers. The static fields hold selection values named
 * like GRDModello's fields, spinner adapters and a model list, shared by any code that touches the
 * class. getStringResourceByName depends on getResIdByName to turn a name into an id, and
 * checkIsSmall stores the screen size class in isSmall.
 */
package it.gread.linzelectric.classes;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

public class GRDUtils {
	public static final String mimeTypePdf = "application/pdf";
	public static final String mimeTypeImage = "image/jpeg";
	public static final int REQUEST_SEARCH = 2;
	public static final int REQUEST_NO_EXIT = -1;
	public static final int REQUEST_EXIT = 1;

	public static LayoutInflater mInflater;
	public static GRDModello paramDetail;

	public static boolean isSmall;

	public static byte id_famiglia = 0;
	public static byte id_fase = 0;
	public static byte poli = 0;
	/**
	 * Starts at 1, while the other selection values start at 0.
	 */
	public static byte id_frequenza = 1;
	public static byte id_spazzole = 0;
	public static byte id_regolazione = 0;
	public static byte id_tipo_corrente = 0;
	public static short corrente = 0;
	public static double potenza = 0;

	public static ArrayAdapter<String> spinnerCorrenteAdapter;
	public static ArrayAdapter<String> spinnerRegolazioneAdapter;
	public static ArrayList<Integer> items_regolazione;
	public static ArrayAdapter<String> spinnerPotenzaAdapter;
	public static ArrayList<GRDModello> mItems;

	public static boolean filter = false;
	public static boolean isSpinnerSetted = false;

	public static String getStringResourceByName(Context context, String aString){
		return context.getString(getResIdByName(context, aString));
	}

	/**
	 * getIdentifier returns 0 when the app package has no string with this name, and getString
	 * with 0 then throws Resources.NotFoundException.
	 */
	public static int getResIdByName(Context context, String aString) {
		int resId = 0;
		String packageName = context.getPackageName();
		resId = context.getResources().getIdentifier(aString, "string", packageName);
		return resId;
	}

	/**
	 * sl has to be the size bits alone, screenLayout masked with SCREENLAYOUT_SIZE_MASK; small and
	 * normal set isSmall true, while large, xlarge or undefined set it false.
	 */
	public static void checkIsSmall(int sl){
		switch (sl) {
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
			case Configuration.SCREENLAYOUT_SIZE_NORMAL:
				isSmall = true;
				break;

			default:
				isSmall = false;
				break;
		}

	}
}
