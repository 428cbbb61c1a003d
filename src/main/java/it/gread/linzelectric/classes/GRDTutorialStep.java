/*
 * Holds one tutorial step: its id, title, description, two step counters, a list of GRDBottone
 * objects and a list of image strings. The list getters and setters pass the same ArrayList
 * reference in and out, so a change made through one holder is seen by every other holder of that
 * list.
 */
package it.gread.linzelectric.classes;

import java.util.ArrayList;

public class GRDTutorialStep {
	public short id_step;
	public String titolo_step;
	public String descrizione_step;
	public short num_step;
	public short num_step2;
	/**
	 * Both lists start null until a setter or a direct assignment fills them.
	 */
	public ArrayList<GRDBottone> button_list;
	public ArrayList<String> image_list;

	public short getId_step() {
		return id_step;
	}

	public void setId_step(short id_step) {
		this.id_step = id_step;
	}

	public String getTitolo_step() {
		return titolo_step;
	}

	public void setTitolo_step(String titolo_step) {
		this.titolo_step = titolo_step;
	}

	public String getDescrizione_step() {
		return descrizione_step;
	}

	public void setDescrizione_step(String descrizione_step) {
		this.descrizione_step = descrizione_step;
	}

	public short getNum_step() {
		return num_step;
	}

	public void setNum_step(short num_step) {
		this.num_step = num_step;
	}

	public short getNum_step2() {
		return num_step2;
	}

	public void setNum_step2(short num_step2) {
		this.num_step2 = num_step2;
	}

	public ArrayList<GRDBottone> getButton_list() {
		return button_list;
	}

	public void setButton_list(ArrayList<GRDBottone> button_list) {
		this.button_list = button_list;
	}

	public ArrayList<String> getImage_list() {
		return image_list;
	}

	public void setImage_list(ArrayList<String> image_list) {
		this.image_list = image_list;
	}
}
