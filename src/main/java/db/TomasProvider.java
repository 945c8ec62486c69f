/*
 * Serves the single table named by Contrato.ACTIVIDAD through the ContentProvider interface.
 * onCreate builds the bpDb helper, and every other method opens the database through it. Each call
 * first classifies its URI with Contrato.uriMatcher. The collection URI uses the caller's
 * selection as given, a URI ending in an id is limited to that _id with any extra selection ANDed
 * in, and any other URI throws IllegalArgumentException. Writes post change notifications so that
 * cursors from query can refresh.
 */
package db;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

//Proveedores de contenidos permiten acceso e inclusion de filas en conf globales
public class TomasProvider extends ContentProvider{

    //Metadatos estaticos de la base de datos
    public static final String DATABASE_NAME = "BloodPresureLogbook.db";
    public static final int DATABASE_VERSION = 1;

    //Variable para control a la base de datos
    private bpDb databaseHelper;

    /**
     * Only constructs the helper; the database file is opened or created on the first
     * getWritableDatabase call.
     */
    @Override
    public boolean onCreate(){
        databaseHelper = new bpDb(getContext(), DATABASE_NAME, null,
                DATABASE_VERSION);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();

        Cursor cursor;
        // Both branches register the cursor on the base URI rather than the requested one, so a
        // single-row cursor is also told about changes posted to the base URI or to row URIs under
        // it.
        switch(Contrato.uriMatcher.match(uri)) {
            case Contrato.ALLROWS:
                cursor = db.query(Contrato.ACTIVIDAD,
                        projection, selection, selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(),
                        Contrato.URI_CONTENIDO_BASE);
                break;
            case Contrato.SINGLE_ROW:
                // The # pattern guarantees a numeric last segment, so parseId returns the row id,
                // and only digits go into the clause, joined to the caller's selection if any.
                long idRow = ContentUris.parseId(uri);
                cursor = db.query(Contrato.ACTIVIDAD, projection, Contrato.
                                Columnas._ID + " = " + idRow + (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : ""),
                        selectionArgs, null, null, sortOrder);
                cursor.setNotificationUri(getContext().getContentResolver(),
                        Contrato.URI_CONTENIDO_BASE);
                break;
            default:
                throw new IllegalArgumentException("URI no soportada: " + uri);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Unknown URIs throw here instead of returning null.
        switch (Contrato.uriMatcher.match(uri)) {
            case Contrato.ALLROWS:
                return Contrato.MULTIPLE_MIME;
            case Contrato.SINGLE_ROW:
                return Contrato.SINGLE_MIME;
            default:
                throw new IllegalArgumentException("Tipo de actividad desconocida");
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Rows can be added only through the collection URI; a URI with an id suffix throws.
        if (Contrato.uriMatcher.match(uri) != Contrato.ALLROWS)
            throw new IllegalArgumentException("URI desconocida: " + uri);
        ContentValues cv;
        // Works on its own ContentValues, so the map passed in is left as it was.
        if (values != null) {
            //Copia valores existentes
            cv = new ContentValues(values);
        } else {
            //Comienza una nueva fila
            cv = new ContentValues();
        }
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        //Realiza la insercion y devuelve ID de la nueva fila
        long rowID = db.insert(Contrato.ACTIVIDAD, null, cv);
        // SQLiteDatabase.insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so any
        // positive id is a stored row. For id 12, the URI returned and notified is the base URI
        // with /12 appended.
        if (rowID > 0) {
            //Crea la URI de la nueva fila
            Uri uriActividadMostrada =
                    ContentUris.withAppendedId(Contrato.URI_CONTENIDO_BASE, rowID);
            //Notifica a quien se registro para observacion
            getContext().getContentResolver().notifyChange(uriActividadMostrada, null);
            return uriActividadMostrada;
        } else throw new SQLException("Falla al insertar final en: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count;
        // With a null selection, the collection branch clears the whole table and returns the
        // number of rows removed. For .../5 with selection nota IS NULL, the single-row branch
        // builds _id=5 AND (nota IS NULL), and the count is 0 when nothing matches.
        switch (Contrato.uriMatcher.match(uri)) {
            case Contrato.ALLROWS:
                count = db.delete(Contrato.ACTIVIDAD, selection, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            case Contrato.SINGLE_ROW:
                long rowID = ContentUris.parseId(uri);
                String where = Contrato.Columnas._ID + "=" + rowID +
                        (!TextUtils.isEmpty(selection) ? " AND (" + selection + ")" : "");
                count = db.delete(Contrato.ACTIVIDAD, where, selectionArgs);
                getContext().getContentResolver().notifyChange(uri, null);
                break;
            default:
                throw new IllegalArgumentException("Elemento actividad desconocida" + uri);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        SQLiteDatabase db = databaseHelper.getWritableDatabase();
        int count;
        switch (Contrato.uriMatcher.match(uri)) {
            case Contrato.ALLROWS:
                count = db.update(Contrato.ACTIVIDAD, values, selection, selectionArgs);
                break;
            case Contrato.SINGLE_ROW:
                // Takes the id as the second path segment: for .../TablaTomasDePresion/9 the
                // segments are the table name and 9, and the # pattern guarantees digits. Unlike
                // delete, one notifyChange after the switch covers both branches, and it fires
                // even when the count is 0.
                String rowID = uri.getPathSegments().get(1);
                String where = Contrato.Columnas._ID + "=" + rowID + (!TextUtils.isEmpty(selection) ? " AND (" +
                        selection + ")" : "");
                count = db.update(Contrato.ACTIVIDAD, values, where, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("URI desconocida: " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }


}
