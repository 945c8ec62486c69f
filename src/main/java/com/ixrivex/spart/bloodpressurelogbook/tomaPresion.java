/*
 * Holds one blood pressure reading: systolic, diastolic, pulse, date and time, position, limb and
 * note. toContentValues turns the reading into ContentValues keyed by the provider's column names,
 * with the date written as text. toma_de_presion builds one from its form fields and passes the
 * result to insert or update.
 */
package com.ixrivex.spart.bloodpressurelogbook;

import android.content.ContentValues;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class tomaPresion {

    private int systolica;
    private int diastolica;
    private int pulso;
    private Date fechayhora;
    private String posicion;
    private String extremidad;
    private String nota;

    /**
     * Stores the values exactly as given, with no range checks. The date must not be null, since
     * toContentValues and toString both use it.
     */
    public tomaPresion( int sys, int dia, int pl, Date date, String pos, String ext, String nt) {
        this.systolica = sys;
        this.diastolica = dia;
        this.pulso = pl;
        this.fechayhora = date;
        this.posicion = pos;
        this.extremidad = ext;
        this.nota = nt;

    }


    /**
     * Fills every field with fixed values and takes the current moment as the date.
     */
    public tomaPresion () {
        this.systolica= 102;
        this.diastolica= 8998;
        this.pulso=9898;
        this.fechayhora=Calendar.getInstance().getTime();
        this.posicion="HOLA";
        this.extremidad="PIERNA";
        this.nota="GOLA";
    }


    public int getSystolica() {
        return systolica;
    }

    public void setSystolica(int systolica) {
        this.systolica = systolica;
    }

    public int getDiastolica() {
        return diastolica;
    }

    public void setDiastolica(int diastolica) {
        this.diastolica = diastolica;
    }

    public int getPulso() {
        return pulso;
    }

    public void setPulso(int pulso) {
        this.pulso = pulso;
    }

    public Date getFechayhora() {
        return fechayhora;
    }

    public void setFechayhora(Date fechayhora) {
        this.fechayhora = fechayhora;
    }

    public String getPosicion() {
        return posicion;
    }

    public void setPosicion(String posicion) {
        this.posicion = posicion;
    }

    public String getExtremidad() {
        return extremidad;
    }

    public void setExtremidad(String extremidad) {
        this.extremidad = extremidad;
    }

    public String getNota() {
        return nota;
    }

    public void setNota(String nota) {
        this.nota = nota;
    }

    // Convert this reading into a format that the content provider can read.
    public ContentValues toContentValues() {
        // Keys are the provider's column names. The date is written with the same pattern and
        // English locale that tomaDePresionAdapter parses, so the two must change together.
        ContentValues cv = new ContentValues();
        cv.put("sistolica", this.systolica);
        cv.put("diastolica", this.diastolica);
        cv.put("pulso", this.pulso);
        //Esto convierte la fecha a format String porque así está definida la columna en la DB
        SimpleDateFormat dateformat= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH) ;
        String convertedDate=dateformat.format(this.getFechayhora());
        cv.put("fecha", convertedDate);
        cv.put("posicion", this.posicion);
        cv.put("extremidad", this.extremidad);
        cv.put("nota", this.nota);
        return cv;
    }

    @Override
    public String toString() {
        // Produces text such as Toma de Presion{120/80 70 …}, where the date, position, limb and
        // note follow the pulse, separated by spaces.
        return "Toma de Presion{" +
                systolica +
                "/" + diastolica +
                " "+ pulso +
                " "+ fechayhora.toString() +
                " "+ posicion  +
                " "+ extremidad  +
                " "+ nota  +
                "}";
    }
}
