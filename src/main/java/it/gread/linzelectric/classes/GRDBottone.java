/*
 * Pairs a button id with a next-step id as two public shorts, which GRDDbManager fills straight
 * from a row of the step-buttons table.
 */
package it.gread.linzelectric.classes;

public class GRDBottone {
    public short 	id_bottone;
    public short	id_next_step;   // short

    public short getId_bottone() {
        return id_bottone;
    }

    public void setId_bottone(short id_bottone) {
        this.id_bottone = id_bottone;
    }

    public short getId_next_step() {
        return id_next_step;
    }

    public void setId_next_step(short id_next_step) {
        this.id_next_step = id_next_step;
    }
}
