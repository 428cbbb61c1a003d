/*
 * Holds one motor model's ratings and catalogue codes, and turns those codes into localized
 * labels. Each print method takes a Context and fetches the shared GRDDataClass instance. It picks
 * a resource name from one of that instance's lists by the stored code, then hands the name to
 * GRDUtils.getStringResourceByName, which returns the text of the app string with that name. The
 * getters and setters only read and write the public fields.
 */
package it.gread.linzelectric.classes;

import android.content.Context;

public class GRDModello {
	/**
	 * The codes below are signed bytes, so each holds -128 to 127, and the print methods use them
	 * as list positions.
	 */
	public byte id_modello;
	public byte id_famiglia;
	public byte poli;
	public byte id_fasi;
	public byte id_spazzole;
	public byte id_regolazione;
	public double potenza_50Hz;
	public double potenza_60Hz;
	public double power_factor;
	public byte id_tipo_corrente;
	public short corrente;
	public String name;
	public String file_name_scheda;
	public String file_lista_ricambi;

	/**
	 * Codes here count from 1, so id_famiglia 3 reads entry 2 of famiglia_list, and that entry is
	 * a resource name, not display text.
	 */
	public String printFamiglia(Context context) {
		return GRDUtils.getStringResourceByName(context,GRDDataClass.getInstance(context).famiglia_list.get(id_famiglia-1));
	}

	/**
	 * Same 1-based lookup as printFamiglia, applied to fasi_list with id_fasi.
	 */
	public String printFasi(Context context) {
		return GRDUtils.getStringResourceByName(context,GRDDataClass.getInstance(context).fasi_list.get(id_fasi-1));
	}

	/**
	 * Same 1-based lookup, applied to spazzole_list with id_spazzole.
	 */
	public String printSpazzole(Context context) {
		return GRDUtils.getStringResourceByName(context,GRDDataClass.getInstance(context).spazzole_list.get(id_spazzole-1));
	}

	/**
	 * This code is used as the index without subtracting 1, so id_regolazione 0 reads the first
	 * entry of regolazione_list.
	 */
	public String printRegolazione(Context context) {
		return GRDUtils.getStringResourceByName(context,GRDDataClass.getInstance(context).regolazione_list.get(id_regolazione));
	}

	/**
	 * Code 1 maps to the first tipo_corrente_list entry and 2 to the second; 0 or any other value
	 * returns an empty string, since return_value starts empty and only cases 1 and 2 replace it.
	 */
	public String printTipoCorrente(Context context) {
		String return_value = "";
		switch (id_tipo_corrente) {
			case 0:
				return_value = "";
				break;
			case 1:
				return_value = GRDUtils.getStringResourceByName(context,GRDDataClass.getInstance(context).tipo_corrente_list.get(0));
				break;
			case 2:
				return_value = GRDUtils.getStringResourceByName(context,GRDDataClass.getInstance(context).tipo_corrente_list.get(1));
				break;
		}
		return return_value;
	}

	public byte getId_modello() {
		return id_modello;
	}

	public void setId_modello(byte id_modello) {
		this.id_modello = id_modello;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public byte getId_famiglia() {
		return id_famiglia;
	}

	public void setId_famiglia(byte id_famiglia) {
		this.id_famiglia = id_famiglia;
	}

	public byte getPoli() {
		return poli;
	}

	public void setPoli(byte poli) {
		this.poli = poli;
	}

	public byte getId_fasi() {
		return id_fasi;
	}

	public void setId_fasi(byte id_fasi) {
		this.id_fasi = id_fasi;
	}

	public double getPotenza_50Hz() {
		return potenza_50Hz;
	}

	public void setPotenza_50Hz(double potenza_50Hz) {
		this.potenza_50Hz = potenza_50Hz;
	}

	public double getPotenza_60Hz() {
		return potenza_60Hz;
	}

	public void setPotenza_60Hz(double potenza_60Hz) {
		this.potenza_60Hz = potenza_60Hz;
	}

	public byte getId_spazzole() {
		return id_spazzole;
	}

	public void setId_spazzole(byte id_spazzole) {
		this.id_spazzole = id_spazzole;
	}

	public byte getId_regolazione() {
		return id_regolazione;
	}

	public void setId_regolazione(byte id_regolazione) {
		this.id_regolazione = id_regolazione;
	}

	public double getPower_factor() {
		return power_factor;
	}

	public void setPower_factor(double power_factor) {
		this.power_factor = power_factor;
	}

	public byte getId_tipo_corrente() {
		return id_tipo_corrente;
	}

	public void setId_tipo_corrente(byte id_tipo_corrente) {
		this.id_tipo_corrente = id_tipo_corrente;
	}

	public short getCorrente() {
		return corrente;
	}

	public void setCorrente(short corrente) {
		this.corrente = corrente;
	}

	public String getFile_name_scheda() {
		return file_name_scheda;
	}

	public void setFile_name_scheda(String file_name_scheda) {
		this.file_name_scheda = file_name_scheda;
	}

	public String getFile_lista_ricambi() {
		return file_lista_ricambi;
	}

	public void setFile_lista_ricambi(String file_lista_ricambi) {
		this.file_lista_ricambi = file_lista_ricambi;
	}
}
