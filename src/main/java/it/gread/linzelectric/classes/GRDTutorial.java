/*
 * Describes one tutorial by id and title, and locates its steps by the id of the first step plus
 * how many steps it has; the accessors only read and write those fields.
 */
package it.gread.linzelectric.classes;

public class GRDTutorial {
	public int id_tutorial;
	public String titolo;
	public short id_primo_step;
	public short num_step;

	public int getId_tutorial() {
		return id_tutorial;
	}

	public void setId_tutorial(int id_tutorial) {
		this.id_tutorial = id_tutorial;
	}

	public String getTitolo() {
		return titolo;
	}

	public void setTitolo(String titolo) {
		this.titolo = titolo;
	}

	public short getId_primo_step() {
		return id_primo_step;
	}

	public void setId_primo_step(short id_primo_step) {
		this.id_primo_step = id_primo_step;
	}

	public short getNum_step() {
		return num_step;
	}

	public void setNum_step(short num_step) {
		this.num_step = num_step;
	}
}
