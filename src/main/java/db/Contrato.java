/*
 * Holds the names that the provider and the database helper share: the authority, the table name
 * (which is also the URI path), the base content URI, the two MIME types and the column names. It
 * also builds a UriMatcher that sorts URIs into collection or single-row codes.
 */
package db;

import android.content.UriMatcher;
import android.net.Uri;
import android.provider.BaseColumns;

public class Contrato {

    public static final String AUTHORITY = "com.ixrivex.spart.bloodpressurelogbook";
    public static final String ACTIVIDAD = "TablaTomasDePresion";

    public static final Uri URI_CONTENIDO_BASE =
            Uri.parse("content://" + AUTHORITY + "/" + ACTIVIDAD);

    public static final int ALLROWS = 1;
    public static final int SINGLE_ROW = 2;

    /**
     * A URI that fits neither pattern returns NO_MATCH (-1). For example,
     * .../TablaTomasDePresion/7 gives SINGLE_ROW, while .../TablaTomasDePresion/abc gives NO_MATCH
     * because # accepts only digits.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(AUTHORITY, ACTIVIDAD, ALLROWS);
        uriMatcher.addURI(AUTHORITY, ACTIVIDAD + "/#", SINGLE_ROW);
    }

    public static final String SINGLE_MIME =
            "vnd.android.cursor.item/vnd.com.bpl.spart.bloodpressurelogbook" + ACTIVIDAD;

    public static final String MULTIPLE_MIME =
            "vnd.android.cursor.dir/vnd.com.bpl.spart.bloodpressurelogbook" + ACTIVIDAD;

    /**
     * _ID comes from BaseColumns, and bpDb makes it the autoincrement key.
     */
    public static class Columnas implements BaseColumns {
        public static final String SISTOLICA = "sistolica";
        public static final String DIASTOLICA = "diastolica";
        public static final String PULSO = "pulso";
        public static final String POSICION = "posicion";
        public static final String EXTREMIDAD = "extremidad";
        public static final String NOTA = "nota";
        public static final String FECHA = "fecha";

    }
}
