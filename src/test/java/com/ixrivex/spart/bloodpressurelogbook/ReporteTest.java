/*
 * Runs the report flow under Robolectric. Storage is redirected to a temporary folder before each
 * test. pideReporte taps the menu item and, when given a permission answer, feeds it back to the
 * activity, after which Pantalla's dialog helpers pick a period. The tests check the CSV written
 * under Downloads and the share chooser, the failure dialog for an empty period or an unwritable
 * folder, and the denied and rationale permission paths.
 */
package com.ixrivex.spart.bloodpressurelogbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;

/** The CSV report of a period, run from the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class ReporteTest {

    private static final String PERMISO = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The tests never create this folder, so its presence after a run comes from the report code.
     */
    private static File carpeta() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "BPLogbookReports");
    }

    /** The menu's report item, with the system answering the permission request as the user did. */
    private static void pideReporte(MainActivity main, Integer respuesta) {
        shadowOf(main).clickMenuItem(R.id.action_generateReport);
        Pantalla.espera();
        // null means the permission is already granted, so no request is expected and nothing is
        // answered.
        if (respuesta != null) {
            assertArrayEquals(new String[]{PERMISO}, shadowOf(main).getLastRequestedPermission().requestedPermissions);
            // Robolectric shows no system prompt, so the answer is delivered with the activity's
            // own request code; the second wait lets the resulting toast or dialog run.
            main.onRequestPermissionsResult(shadowOf(main).getLastRequestedPermission().requestCode,
                    new String[]{PERMISO}, new int[]{respuesta});
            Pantalla.espera();
        }
    }

    /**
     * JUnit creates this folder before each test and deletes it after, so one test's reports never
     * show up in another.
     */
    @Rule
    public TemporaryFolder almacenamiento = new TemporaryFolder();

    /** Shared storage as a device lays it out: the public folders, Downloads among them, at its root. */
    @Before
    public void preparaAlmacenamiento() throws Exception {
        // The storage root and the public-directory base both point at the temp root, so
        // Downloads, and carpeta() inside it, resolve there.
        ShadowEnvironment.setExternalStorageDirectory(almacenamiento.getRoot().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(almacenamiento.getRoot().toPath());
        almacenamiento.newFolder(Environment.DIRECTORY_DOWNLOADS);
    }

    @Test
    public void elReporteDelMesPasadoLlevaElPerfilYSusTomas() throws Exception {
        MainActivity main = Pantalla.inicia();
        SettingsFragment perfil = Pantalla.abreAjustes(main);
        Pantalla.editaPreferencia(perfil, "nombreDelUsuario", "Ana Ruiz");
        Pantalla.editaPreferencia(perfil, "edadDelUsuario", "34");
        Pantalla.editaPreferencia(perfil, "pesoDelUsuario", "70");
        Pantalla.editaPreferencia(perfil, "unidadPeso", "lb");
        Pantalla.editaPreferencia(perfil, "enfermedadesDelUsuario", "asma");

        // First day of the previous month: on 2026-03-15 this gives 2026-02-01, and in January it
        // crosses into December of the year before.
        LocalDate mes = LocalDate.now().withDayOfMonth(1).minusMonths(1);
        // Pantalla.registra takes the month zero-based, hence getMonthValue() - 1; the two ints
        // before it pick extremity then position, so 1, 2 become Brazo derecho and En reposo.
        Pantalla.registra(main, "130", "85", "70", "con, coma", 1, 2, mes.getYear(), mes.getMonthValue() - 1, 1, 9, 0);
        Pantalla.registra(main, "118", "75", "66", "", 0, 0, mes.getYear(), mes.getMonthValue() - 1, 2, 21, 30);

        pideReporte(main, PackageManager.PERMISSION_GRANTED);
        assertEquals("Permiso concedido", ShadowToast.getTextOfLatestToast());
        // Robolectric's permission checks read the shadow application's granted set, which the
        // callback leaves unchanged, so the grant is mirrored there.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISO);
        // Period index 3 must cover last month; the new database's sample row falls outside it, so
        // only the two readings appear.
        Pantalla.eligeEnDialogo(3);

        File[] reportes = carpeta().listFiles();
        assertEquals(1, reportes.length);
        assertTrue(reportes[0].getName(), reportes[0].getName().matches("BPReport\\d\\d-\\d\\d-\\d{4}-\\d\\d-\\d\\d\\.csv"));
        // Decoding as ISO-8859-1 lets the match below hold only if each accented header letter is
        // one byte in the file.
        String csv = new String(Files.readAllBytes(reportes[0].toPath()), StandardCharsets.ISO_8859_1);
        // Keeps the year-month prefix: 2026-02-01 gives 2026-02-, to which each row's day and time
        // are appended.
        String mesTexto = mes.toString().substring(0, 8);
        // Profile lines are bare pairs, and the weight is joined to its unit (70lb); reading
        // fields are quoted, so the comma in con, coma stays in one field; seconds match any two
        // digits.
        assertTrue(csv, csv.matches("Nombre: ,Ana Ruiz\nEdad: ,34\nPeso: ,70lb\nEnfermedades: ,asma\n"
                + "Sistólica: ,Diastólica: ,Pulso: ,Posición: ,Extremidad: ,Nota: ,Fecha: \n"
                + "\"130\",\"85\",\"70\",\"En reposo\",\"Brazo derecho\",\"con, coma\",\"" + mesTexto + "01 09:00:\\d\\d\"\n"
                + "\"118\",\"75\",\"66\",\"Sentado\",\"Brazo izquierdo\",\"\",\"" + mesTexto + "02 21:30:\\d\\d\"\n"));
        assertEquals("Reporte generado", ShadowToast.getTextOfLatestToast());

        Intent selector = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent envio = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/csv", envio.getType());
        assertEquals(reportes[0].getName(), envio.getStringExtra(Intent.EXTRA_SUBJECT));
        Uri uri = envio.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file is shared as a FileProvider content URI, and reading it through the resolver
        // must return the same bytes as the file.
        assertEquals("com.ixrivex.spart.bloodpressurelogbook.fileprovider", uri.getAuthority());
        try (InputStream compartido = main.getContentResolver().openInputStream(uri)) {
            assertEquals(csv, new String(compartido.readAllBytes(), StandardCharsets.ISO_8859_1));
        }
    }

    @Test
    public void unPeriodoSinTomasNoEscribeArchivo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISO);
        MainActivity main = Pantalla.inicia();
        pideReporte(main, null);
        assertNull(shadowOf(main).getLastRequestedPermission());
        Pantalla.eligeEnDialogo(3);
        assertTrue(Pantalla.dialogoMuestra("No se generó el reporte"));
        File[] reportes = carpeta().listFiles();
        // listFiles returns null when the folder was never created, and an empty array when it
        // exists but is empty.
        assertTrue(reportes == null || reportes.length == 0);
    }

    @Test
    public void siNoSePuedeEscribirNoLoDaPorGenerado() throws Exception {
        // A plain file takes the folder's path, so the report cannot be written; true confirms
        // nothing was there before.
        assertTrue(carpeta().createNewFile());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISO);
        MainActivity main = Pantalla.inicia();
        pideReporte(main, null);
        Pantalla.eligeEnDialogo(4);
        assertTrue(Pantalla.dialogoMuestra("No se generó el reporte"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void sinPermisoLoPideYSiSeNiegaLoAvisa() {
        MainActivity main = Pantalla.inicia();
        pideReporte(main, PackageManager.PERMISSION_DENIED);
        assertEquals("Sin el permiso de almacenamiento no se puede generar el reporte", ShadowToast.getTextOfLatestToast());
        assertFalse(Pantalla.dialogoMuestra("Seleccione el periodo"));

        // With the rationale flag set, a fresh activity shows an explanation before it requests
        // anything.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISO, true);
        MainActivity otra = Pantalla.inicia();
        shadowOf(otra).clickMenuItem(R.id.action_generateReport);
        Pantalla.espera();
        // Each activity's shadow keeps its own last request, and this one has only shown the
        // explanation so far.
        assertNull(shadowOf(otra).getLastRequestedPermission());
        assertTrue(Pantalla.dialogoMuestra("Debe autorizar el almacenamiento"));
        Pantalla.pulsaEnDialogo(DialogInterface.BUTTON_POSITIVE);
        assertArrayEquals(new String[]{PERMISO}, shadowOf(otra).getLastRequestedPermission().requestedPermissions);
    }
}
