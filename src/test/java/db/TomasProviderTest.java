/*
 * Exercises the content provider through the application's ContentResolver, with no screens
 * involved. Rows are built from tomaPresion values with one fixed timestamp and read back in _id
 * order as id:sys/dia date note, so each expectation names exact ids. A new database already holds
 * the sample reading as id 1, so inserts start at 2. The last test checks
 * EscalaPresionArterial.Medidor against boundary pairs.
 */
package db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;

import com.ixrivex.spart.bloodpressurelogbook.EscalaPresionArterial;
import com.ixrivex.spart.bloodpressurelogbook.tomaPresion;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

/** The provider's rules and error paths over its table and row URIs, and the pressure scale. */
@RunWith(RobolectricTestRunner.class)
public class TomasProviderTest {

    private final ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();

    private Uri inserta(int sis, int dia, String nota) {
        // GregorianCalendar months are zero-based, so month 0 is stored as 2026-01-02 15:04:05;
        // the pulse is always 70.
        return cr.insert(Contrato.URI_CONTENIDO_BASE, new tomaPresion(sis, dia, 70,
                new GregorianCalendar(2026, 0, 2, 15, 4, 5).getTime(), "Sentado", "Brazo derecho", nota).toContentValues());
    }

    private List<String> filas(Uri uri, String seleccion, String[] args) {
        List<String> filas = new ArrayList<>();
        try (Cursor c = cr.query(uri, null, seleccion, args, "_id")) {
            while (c.moveToNext()) {
                // Column 4 holds the date text and column 7 the note.
                filas.add(c.getLong(0) + ":" + c.getInt(1) + "/" + c.getInt(2) + " " + c.getString(4) + " " + c.getString(7));
            }
        }
        return filas;
    }

    @Test
    public void unaBaseNuevaTieneSoloLaTomaDeEjemplo() {
        try (Cursor c = cr.query(Contrato.URI_CONTENIDO_BASE, null, null, null, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("119/79 60 Sentado Brazo izquierdo Toma de ejemplo: puede borrarla",
                    c.getInt(1) + "/" + c.getInt(2) + " " + c.getInt(3) + " " + c.getString(5) + " "
                            + c.getString(6) + " " + c.getString(7));
        }
    }

    @Test
    public void insertaEnLaTablaYRehusaUnaFilaOValoresVacios() {
        Uri nueva = inserta(130, 85, "a");
        // The new row's URI is the table URI with the id appended.
        assertEquals(Uri.parse("content://com.ixrivex.spart.bloodpressurelogbook/TablaTomasDePresion/2"), nueva);
        assertEquals(List.of("2:130/85 2026-01-02 15:04:05 a"), filas(nueva, null, null));
        // A row URI refuses inserts with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> cr.insert(nueva, new ContentValues()));
        // Null values on the table URI fail with SQLException.
        assertThrows(SQLException.class, () -> cr.insert(Contrato.URI_CONTENIDO_BASE, null));
        // Neither refused insert left a row, so only the sample and id 2 remain.
        assertEquals(2, filas(Contrato.URI_CONTENIDO_BASE, null, null).size());
    }

    @Test
    public void consultaActualizaYBorraEnLaTablaYEnUnaFila() {
        Uri dos = inserta(130, 85, "a");
        Uri tres = inserta(140, 90, "b");
        inserta(150, 95, "b");
        assertEquals(List.of("3:140/90 2026-01-02 15:04:05 b"), filas(tres, null, null));

        ContentValues nota = new ContentValues();
        nota.put("nota", "c");
        // A row URI confines an OR in the caller's clause to that row.
        assertEquals(1, cr.update(dos, nota, "nota = ? OR 1", new String[]{"a"}));
        assertEquals(List.of("2:130/85 2026-01-02 15:04:05 c"), filas(dos, null, null));
        // A row URI with a clause that matches nothing updates nothing.
        assertEquals(0, cr.update(tres, nota, "nota = ?", new String[]{"x"}));
        // On the table URI the clause alone chooses the rows: ids 3 and 4 hold b, so 2 change, and
        // all three inserted rows now hold c.
        assertEquals(2, cr.update(Contrato.URI_CONTENIDO_BASE, nota, "nota = ?", new String[]{"b"}));

        assertEquals(0, cr.delete(tres, "nota = ?", new String[]{"x"}));
        // As with update, the OR cannot reach past row 3, so exactly one row goes.
        assertEquals(1, cr.delete(tres, "sistolica = ? OR 1", new String[]{"150"}));
        assertEquals(List.of(), filas(tres, null, null));
        // sistolica < 140 matches the sample (119) and row 2 (130), so only row 4 remains.
        assertEquals(2, cr.delete(Contrato.URI_CONTENIDO_BASE, "sistolica < ?", new String[]{"140"}));
        List<ShadowContentResolver.NotifiedUri> avisos = shadowOf(cr).getNotifiedUris();
        // After a table-wide delete, the last change notification goes to the table URI.
        assertEquals(Contrato.URI_CONTENIDO_BASE, avisos.get(avisos.size() - 1).uri);
        assertEquals(List.of("4:150/95 2026-01-02 15:04:05 c"),
                filas(Contrato.URI_CONTENIDO_BASE, "sistolica > ?", new String[]{"140"}));
    }

    @Test
    public void rehusaUnaUriDesconocidaYDaLosDosTiposMime() {
        assertEquals(Contrato.MULTIPLE_MIME, cr.getType(Contrato.URI_CONTENIDO_BASE));
        assertEquals(Contrato.SINGLE_MIME, cr.getType(ContentUris.withAppendedId(Contrato.URI_CONTENIDO_BASE, 1)));
        // Neither an unknown path nor a row path with a non-numeric segment matches, so every
        // operation, getType included, throws.
        for (Uri mala : new Uri[]{Uri.parse("content://" + Contrato.AUTHORITY + "/Otra"),
                Uri.withAppendedPath(Contrato.URI_CONTENIDO_BASE, "uno")}) {
            assertThrows(IllegalArgumentException.class, () -> cr.query(mala, null, null, null, null));
            assertThrows(IllegalArgumentException.class, () -> cr.insert(mala, new ContentValues()));
            assertThrows(IllegalArgumentException.class, () -> cr.update(mala, new ContentValues(), null, null));
            assertThrows(IllegalArgumentException.class, () -> cr.delete(mala, null, null));
            assertThrows(IllegalArgumentException.class, () -> cr.getType(mala));
        }
    }

    @Test
    public void laEscalaDaLaCategoriaMasAlta() {
        // Each triple is systolic, diastolic and expected category, and the higher category wins:
        // 120/79 gives 2 but 110/80 gives 4 from the diastolic, while 89/59 gives 1 but 85/70
        // gives 7.
        int[][] casos = {
                {89, 59, 1}, {90, 59, 2}, {120, 79, 2}, {121, 79, 3}, {129, 79, 3}, {130, 70, 4}, {139, 70, 4},
                {110, 80, 4}, {200, 85, 6}, {140, 70, 5}, {179, 70, 5}, {150, 125, 6}, {110, 90, 5}, {135, 95, 5},
                {180, 70, 6}, {185, 95, 6}, {85, 70, 7}, {60, 75, 7}};
        for (int[] caso : casos) {
            // On failure the message names the pair as sys/dia.
            assertEquals(caso[0] + "/" + caso[1], caso[2], EscalaPresionArterial.Medidor(caso[0], caso[1]));
        }
    }
}
