/*
 * Creates and upgrades the SQLite file behind TomasProvider and seeds it with one demo row.
 * SQLiteOpenHelper calls onCreate the first time the file is opened; it builds the table from
 * Contrato's names and then calls mockData. onUpgrade drops the table and runs onCreate again.
 * guardaToma stores a tomaPresion directly through the helper.
 */
package db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixrivex.spart.bloodpressurelogbook.R;
import com.ixrivex.spart.bloodpressurelogbook.tomaPresion;

import java.util.Calendar;

public class bpDb extends SQLiteOpenHelper {

    private String[] extremidades;
    private String[] posiciones;
    private Context contexto;

    public bpDb(Context context, String name, SQLiteDatabase.CursorFactory
            factory, int version) {
        super(context, name, factory, version);
        contexto = context;
    }

    /**
     * Only sistolica and diastolica are NOT NULL. _id uses AUTOINCREMENT, so an id is not handed
     * out again after its row is deleted.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String sqlCreate = "CREATE TABLE " + Contrato.ACTIVIDAD + " (" +
                Contrato.Columnas._ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                Contrato.Columnas.SISTOLICA + " INTEGER NOT NULL," +
                Contrato.Columnas.DIASTOLICA + " INTEGER NOT NULL," +
                Contrato.Columnas.PULSO + " INTEGER," +
                Contrato.Columnas.FECHA + " TEXT, " +
                Contrato.Columnas.POSICION + " TEXT, " +
                Contrato.Columnas.EXTREMIDAD + " TEXT, " +
                Contrato.Columnas.NOTA + " TEXT" +
                ")";


        db.execSQL(sqlCreate);
        mockData(db);
    }

    public long guardaToma(tomaPresion tomaToma) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.insert(Contrato.ACTIVIDAD, null, tomaToma.toContentValues());
    }

    /**
     * Reads the position and limb arrays from resources and uses entry 0 of each, so both arrays
     * must be non-empty or table creation throws.
     */
    public void mockData(SQLiteDatabase db) {
        extremidades = contexto.getResources().getStringArray
                (R.array.extremidades);
        posiciones = contexto.getResources().getStringArray
                (R.array.posiciones);

        this.mockToma(db,
                new tomaPresion(
                        119,
                        79,
                        60,
                        Calendar.getInstance().getTime(),
                        posiciones[0],
                        extremidades[0],
                        contexto.getResources().getString(R.string.tomaDemo1)
                ));
    }

    /**
     * Inserts through the db that onCreate passes in. Calling getWritableDatabase here, as
     * guardaToma does, would throw because the helper is already opening the database.
     */
    public long mockToma(SQLiteDatabase db, tomaPresion tomaToma){
        return db.insert(Contrato.ACTIVIDAD, null, tomaToma.toContentValues());
    }




    /**
     * Every upgrade discards all stored rows: any error from the drop is ignored, and onCreate
     * rebuilds the table with only the demo row.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            db.execSQL("DROP TABLE IF EXISTS " + Contrato.ACTIVIDAD);
        } catch(SQLiteException ex) {
        }
        this.onCreate(db);
    }

}
