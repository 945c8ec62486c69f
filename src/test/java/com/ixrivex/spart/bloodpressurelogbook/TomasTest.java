/*
 * Runs the reading screens as a user would. Pantalla.registra fills and saves the entry form, the
 * main list is read back row by row, rows open the details screen, and that screen's menu leads to
 * edit and delete. Each test starts from a database that already holds one sample reading, so
 * stored and listed counts are one higher than the readings a test registers. guardadas checks the
 * stored rows directly through the provider.
 */
package com.ixrivex.spart.bloodpressurelogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import db.Contrato;

import java.util.ArrayList;
import java.util.List;

/** Record, list, details, edit and delete, run from the launcher activity as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class TomasTest {

    /** Every stored row as "sys/dia pulse fecha extremidad posicion nota", in id order. */
    static List<String> guardadas() {
        List<String> filas = new ArrayList<>();
        // This reads through the provider, not the screens, so it shows the stored text rather
        // than its display; _id order puts the sample row first.
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Contrato.URI_CONTENIDO_BASE, null, null, null, "_id")) {
            while (c.moveToNext()) {
                // Column 4 is the date, 5 the position and 6 the extremity, so 6 is read before 5.
                filas.add(c.getString(1) + "/" + c.getString(2) + " " + c.getString(3) + " " + c.getString(4)
                        + " " + c.getString(6) + " " + c.getString(5) + " " + c.getString(7));
            }
        }
        return filas;
    }

    @Test
    public void registraTomasYLaListaLasMuestraLaUltimaArriba() {
        MainActivity main = Pantalla.inicia();
        // After the note come the extremity index, position index, year, zero-based month, day,
        // hour and minute: 3, 1 give Muñeca derecha and Acostado, and month 10 is stored as
        // 2026-11-05.
        toma_de_presion form = Pantalla.registra(main, "135", "85", "72", "tras correr", 3, 1, 2026, 10, 5, 14, 7);
        assertEquals("Toma guardada", ShadowToast.getTextOfLatestToast());
        // A saved form finishes itself, which is how the tests tell a save from a refusal.
        assertTrue(form.isFinishing());
        Pantalla.registra(main, "100", "65", "60", "", 0, 0, 2026, 11, 1, 8, 30);

        List<String> guardadas = guardadas();
        assertEquals(3, guardadas.size());
        assertTrue(guardadas.get(1), guardadas.get(1).matches(
                "135/85 72 2026-11-05 14:07:\\d\\d Muñeca derecha Acostado tras correr"));
        assertTrue(guardadas.get(2).startsWith("100/65 60 2026-12-01 08:30:"));

        List<String> filas = Pantalla.filas(main);
        assertEquals(3, filas.size());
        // The newest reading comes first, with dd/MM/yyyy dates, 12-hour times without a leading
        // zero (08:30 shows as 8:30 AM) and the category: 100/65 rates Presión ideal and 135/85
        // Hipertensión estadio 1.
        assertEquals("100/65 60 01/12/2026 8:30 AM Presión ideal", filas.get(0));
        assertEquals("135/85 72 05/11/2026 2:07 PM Hipertensión estadio 1", filas.get(1));
        // The row's heart icon is tinted with the category colour through an SRC_ATOP filter.
        ImageView corazon = Pantalla.vistas(main).get(1).findViewById(R.id.imageView2);
        assertEquals(new PorterDuffColorFilter(ContextCompat.getColor(main, R.color.hipertensionS1),
                PorterDuff.Mode.SRC_ATOP), corazon.getColorFilter());
    }

    @Test
    public void sinSistolicaDiastolicaOPulsoNoSeGuardaNada() {
        MainActivity main = Pantalla.inicia();
        // A single empty field is enough for a refusal: the form stays open and the table keeps
        // only the sample row.
        toma_de_presion form = Pantalla.registra(main, "120", "", "70", "", 0, 0, 2026, 11, 1, 9, 0);
        assertFalse(form.isFinishing());
        assertTrue(Pantalla.contiene(form, "Faltan datos: sistólica, diastólica y pulso son obligatorios"));
        assertEquals(1, guardadas().size());
    }

    @Test
    public void unaTomaFueraDeRangoPreguntaAntesDeGuardar() {
        MainActivity main = Pantalla.inicia();
        // 200/95 triggers a confirmation before saving; declining keeps the form open and stores
        // nothing.
        toma_de_presion form = Pantalla.registra(main, "200", "95", "90", "", 0, 0, 2026, 11, 2, 9, 0);
        Pantalla.pulsaEnDialogo(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(form.isFinishing());
        assertEquals(1, guardadas().size());

        // Saving again raises the same question, and accepting stores the reading and closes the
        // form.
        form.findViewById(R.id.botonGuardaToma).performClick();
        Pantalla.espera();
        Pantalla.pulsaEnDialogo(DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
        assertTrue(guardadas().get(1).startsWith("200/95 90 2026-12-02 09:00:"));
        assertEquals("200/95 90 02/12/2026 9:00 AM Hipertensión estadio 3", Pantalla.filas(main).get(0));
    }

    /** Taps the list's row {@code fila} (0 is the top) and opens the details. */
    static detallesTomaPresionActivity abreDetalles(MainActivity main, int fila) {
        // Row views come in list order, so index 0 is the newest reading, and the click must start
        // the details activity.
        Pantalla.vistas(main).get(fila).performClick();
        return Pantalla.siguiente(main, detallesTomaPresionActivity.class);
    }

    @Test
    public void losDetallesMuestranLaTomaYLaComparten() {
        MainActivity main = Pantalla.inicia();
        // Extremity 7 and position 3 give Pierna derecha and De pie, shown as text and as the
        // right-leg and stand-up drawables.
        Pantalla.registra(main, "125", "75", "66", "en casa", 7, 3, 2026, 11, 3, 19, 45);
        Pantalla.registra(main, "85", "55", "58", "", 2, 1, 2026, 11, 4, 7, 5);

        // Row 1 is the 3 December reading, because 4 December sorts above it.
        detallesTomaPresionActivity detalles = abreDetalles(main, 1);
        assertEquals("03/12/2026, 7:45 PM", Pantalla.texto(detalles, R.id.fechaLabel));
        assertEquals("125 75 66 Prehipertensión Pierna derecha De pie en casa",
                Pantalla.texto(detalles, R.id.sistolicaLabel) + " " + Pantalla.texto(detalles, R.id.diastolicaLabel)
                        + " " + Pantalla.texto(detalles, R.id.pulsoLabel)
                        + " " + Pantalla.texto(detalles, R.id.estatusPresionTextView)
                        + " " + Pantalla.texto(detalles, R.id.extremidadLabel)
                        + " " + Pantalla.texto(detalles, R.id.posicionLabel) + " " + Pantalla.texto(detalles, R.id.notaLabel));
        assertEquals(R.drawable.ic_body_right_leg, Pantalla.imagen(detalles, R.id.IMExtremidad));
        assertEquals(R.drawable.stand_up, Pantalla.imagen(detalles, R.id.IMPosicion));

        detalles.findViewById(R.id.FAB_Share).performClick();
        Intent compartir = shadowOf(detalles).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, compartir.getAction());
        assertEquals("text/plain", compartir.getType());
        // Sharing sends plain text; only its leading values are checked.
        assertTrue(compartir.getStringExtra(Intent.EXTRA_TEXT).startsWith("Sistólica: 125 Diastólica: 75 Pulso: 66 "));

        // The top row, 85/55 with extremity 2, rates Presión baja and shows the left-wrist
        // drawable.
        detallesTomaPresionActivity otra = abreDetalles(main, 0);
        assertEquals("Presión baja", Pantalla.texto(otra, R.id.estatusPresionTextView));
        assertEquals(R.drawable.ic_body_left_wrist, Pantalla.imagen(otra, R.id.IMExtremidad));
    }

    @Test
    public void editarCambiaLaMismaFila() {
        MainActivity main = Pantalla.inicia();
        Pantalla.registra(main, "118", "76", "64", "antes", 1, 2, 2026, 11, 6, 10, 15);
        Pantalla.registra(main, "122", "78", "70", "", 0, 0, 2026, 11, 7, 11, 0);

        detallesTomaPresionActivity detalles = abreDetalles(main, 1);
        // Edit opens the entry form filled from this reading: values, note, spinner choice and a
        // date label like 06/12/2026, 10:15 AM.
        shadowOf(detalles).clickMenuItem(R.id.menu_edit);
        toma_de_presion form = Pantalla.siguiente(detalles, toma_de_presion.class);
        assertEquals("118", form.sistolicaET.getText().toString());
        assertEquals("antes", form.notaET.getText().toString());
        assertEquals("Brazo derecho", form.spinnerExtremidad.getSelectedItem().toString());
        assertEquals("06/12/2026, 10:15 AM", form.etiquetaFechaTV.getText().toString());

        form.sistolicaET.setText("140");
        form.notaET.setText("después");
        Pantalla.vuelve(form);
        // 140/76 raises no confirmation, so a single click saves and finishes the form.
        form.findViewById(R.id.botonGuardaToma).performClick();
        Pantalla.espera();
        assertTrue(form.isFinishing());

        List<String> guardadas = guardadas();
        // Still three rows, so the edit changed row 2 in place; date, extremity and position carry
        // over, and the time is stored with 00 seconds.
        assertEquals(3, guardadas.size());
        assertEquals("140/76 64 2026-12-06 10:15:00 Brazo derecho En reposo después", guardadas.get(1));
        // Back on the details screen the new value shows, and the list row stays at index 1.
        Pantalla.vuelve(detalles);
        assertEquals("140", Pantalla.texto(detalles, R.id.sistolicaLabel));
        assertTrue(Pantalla.filas(main).get(1).startsWith("140/76 64 06/12/2026 10:15 AM"));
    }

    @Test
    public void borrarPideConfirmacion() {
        MainActivity main = Pantalla.inicia();
        Pantalla.registra(main, "130", "82", "77", "", 0, 0, 2026, 11, 8, 12, 0);
        Pantalla.registra(main, "110", "70", "61", "", 0, 0, 2026, 11, 9, 12, 0);

        detallesTomaPresionActivity detalles = abreDetalles(main, 0);
        shadowOf(detalles).clickMenuItem(R.id.menu_delete);
        Pantalla.espera();
        // Declining leaves the details screen open and all three rows listed.
        Pantalla.pulsaEnDialogo(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(detalles.isFinishing());
        assertEquals(3, Pantalla.filas(main).size());

        shadowOf(detalles).clickMenuItem(R.id.menu_delete);
        Pantalla.espera();
        // Confirming removes the 9 December reading and closes the screen, so 130/82 moves to the
        // top.
        Pantalla.pulsaEnDialogo(DialogInterface.BUTTON_POSITIVE);
        assertTrue(detalles.isFinishing());
        List<String> filas = Pantalla.filas(main);
        assertEquals(2, filas.size());
        assertTrue(filas.get(0).startsWith("130/82 77 "));
    }
}
