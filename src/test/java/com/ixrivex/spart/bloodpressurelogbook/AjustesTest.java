/*
 * Drives the settings screen, the first-run welcome dialog, the reset and feedback rows, the
 * purchase result and the reminder broadcast the way a user would, checking what the app stores
 * and shows afterwards. Each test starts its own MainActivity through Pantalla.inicia, and every
 * step goes through Pantalla so that loaders and tasks finish before anything is asserted. Several
 * tests read the shared default preferences and the database rows through TomasTest.guardadas.
 */
package com.ixrivex.spart.bloodpressurelogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, the first-run welcome and the reminder, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

    @Test
    public void laBienvenidaSaleUnaVezYAbreLosAjustes() {
        // Pantalla.inicia runs the whole create-to-resume sequence and waits, so the first-run
        // dialog is already on screen when it is checked.
        MainActivity main = Pantalla.inicia();
        assertTrue(Pantalla.dialogoMuestra("¿Desea llenar su perfil ahora? Sus datos aparecerán en los reportes."));
        // The positive button must start SettingsActivity; siguiente fails unless the last started
        // intent names that class, and then builds it.
        Pantalla.pulsaEnDialogo(DialogInterface.BUTTON_POSITIVE);
        Pantalla.siguiente(main, SettingsActivity.class);

        // Counting the shown dialogs before a second launch: if the welcome appeared again the
        // count would grow by one, so equal counts prove the first answer was remembered.
        int mostrados = ShadowDialog.getShownDialogs().size();
        Pantalla.inicia();
        assertEquals(mostrados, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void elPerfilSeGuardaConLasClavesQueLeeElReporte() {
        SettingsFragment ajustes = Pantalla.abreAjustes(Pantalla.inicia());
        SharedPreferences preferencias = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Checked before any edit, so opening the settings must already have stored "kg" as the
        // weight unit.
        assertEquals("kg", preferencias.getString("unidadPeso", null));
        Pantalla.editaPreferencia(ajustes, "nombreDelUsuario", "Luis");
        Pantalla.editaPreferencia(ajustes, "edadDelUsuario", "61");
        Pantalla.editaPreferencia(ajustes, "pesoDelUsuario", "82");
        Pantalla.editaPreferencia(ajustes, "enfermedadesDelUsuario", "diabetes");
        // One joined string compares all five keys at once; a lost age, for instance, would read
        // "Luis  82 kg diabetes".
        assertEquals("Luis 61 82 kg diabetes", preferencias.getString("nombreDelUsuario", "") + " "
                + preferencias.getString("edadDelUsuario", "") + " " + preferencias.getString("pesoDelUsuario", "") + " "
                + preferencias.getString("unidadPeso", "") + " " + preferencias.getString("enfermedadesDelUsuario", ""));
    }

    @Test
    public void cambiarLaUnidadDePesoLoAvisaUnaVezAunqueSeReabran() {
        MainActivity main = Pantalla.inicia();
        // Opening and closing settings once before reopening means a change listener registered
        // per opening would fire twice and give a toast count of 2.
        Pantalla.cierra(Pantalla.abreAjustes(main).getActivity());
        SettingsFragment ajustes = Pantalla.abreAjustes(main);
        Pantalla.editaPreferencia(ajustes, "nombreDelUsuario", "Eva");
        // Editing a key other than the unit must not toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());
        Pantalla.editaPreferencia(ajustes, "unidadPeso", "lb");
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Estás precionando la preferencias RMP", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reiniciarDejaSoloLaTomaDeEjemploYCancelarNoBorra() {
        MainActivity main = Pantalla.inicia();
        // Adds a reading through the form, so the database holds the demo reading plus this one:
        // two rows.
        Pantalla.registra(main, "140", "90", "80", "", 0, 0, 2026, 10, 20, 8, 0);
        SettingsFragment ajustes = Pantalla.abreAjustes(main);
        Pantalla.pulsaPreferencia(ajustes, "REINICIA_BD_PREF");
        // Cancel on the confirmation dialog must keep settings open and leave both rows in place.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Pantalla.espera();
        assertFalse(ajustes.getActivity().isFinishing());
        assertEquals(2, TomasTest.guardadas().size());

        Pantalla.pulsaPreferencia(ajustes, "REINICIA_BD_PREF");
        // Confirming must finish settings and leave only the demo reading, which the main list
        // shows as 119/79 60.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Pantalla.espera();
        assertTrue(ajustes.getActivity().isFinishing());
        assertEquals(1, TomasTest.guardadas().size());
        assertEquals(1, Pantalla.filas(main).size());
        assertTrue(Pantalla.filas(main).get(0).startsWith("119/79 60 "));
    }

    @Test
    public void losComentariosAbrenElCorreoConLaVersionYElEquipo() {
        SettingsFragment ajustes = Pantalla.abreAjustes(Pantalla.inicia());
        Pantalla.pulsaPreferencia(ajustes, "FEEDBACK_PREF");
        Intent selector = shadowOf(ajustes.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, selector.getAction());
        Intent correo = selector.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", correo.getType());
        String cuerpo = correo.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(cuerpo, cuerpo.contains("App Version: 1.0\n") && cuerpo.contains("Device Model:" + Build.MODEL));
    }

    @Test
    public void sinPagoLaCompraFallaYSoloUnPagoDelTestQuitaLaPublicidad() {
        SettingsFragment ajustes = Pantalla.abreAjustes(Pantalla.inicia());
        // A cancelled result for request code 1047 must produce the failure toast.
        ajustes.onActivityResult(1047, Activity.RESULT_CANCELED, new Intent());
        assertEquals("Compra no se pudo hacer", ShadowToast.getTextOfLatestToast());

        // An OK result carrying purchase JSON for product sin_anuncios must toast the product id
        // and set removioPublicidad in the PRIMER preferences.
        ajustes.onActivityResult(1047, Activity.RESULT_OK,
                new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"GPA.1234-5678-9012-34567\","
                        + "\"packageName\":\"com.ixrivex.spart.bloodpressurelogbook\",\"productId\":\"sin_anuncios\","
                        + "\"purchaseTime\":1797552000000,\"purchaseState\":0,\"purchaseToken\":\"token-de-compra\"}"));
        // showedToast checks every toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("Compra realizada sin_anuncios"));
        assertTrue(ajustes.getActivity().getSharedPreferences("PRIMER", Context.MODE_PRIVATE).getBoolean("removioPublicidad", false));
    }

    @Test
    public void elRecordatorioAvisaYAbreUnaTomaNueva() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The reminder broadcast is sent straight to the receiver class, with no alarm involved.
        app.sendBroadcast(new Intent(app, Notification_reciever.class));
        Pantalla.espera();
        // The test expects the notification under id 24; any other id gives null here and fails on
        // the next line.
        Notification aviso = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(24);
        assertEquals("Hora de medir su presión", aviso.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Toque aquí para registrar una nueva toma", aviso.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_alerta_blanca, aviso.getSmallIcon().getResId());
        // Sending the notification's content intent must start the reading form, toma_de_presion,
        // from the application context.
        aviso.contentIntent.send();
        Pantalla.espera();
        assertEquals(toma_de_presion.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
