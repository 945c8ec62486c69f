package com.ixrivex.spart.bloodpressurelogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/** Drives the screens the way a user does, letting the app's background work finish first. */
final class Pantalla {

    private Pantalla() {
    }

    /**
     * Runs the main looper until the loaders and tasks that the app started have delivered, and
     * lets the time pass that a user takes, so that running animations end. The charts' animations
     * run on the wall clock, a step each 20 ms, so those are waited for in real time.
     */
    static void espera() {
        int quietas = 0;
        for (int i = 0; i < 1000 && quietas < 3; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            quietas = ocupado(CARGADORES) || ocupado((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR)
                    || !shadowOf(Looper.getMainLooper()).isIdle() ? 0 : quietas + 1;
            dormir(2);
        }
        long fin = System.currentTimeMillis() + 3000;
        Duration proxima = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        while (proxima.toMillis() > 0 && proxima.toMillis() - SystemClock.uptimeMillis() <= 20
                && System.currentTimeMillis() < fin) {
            dormir(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            proxima = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    private static void dormir(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The pool on which the loaders' CursorLoader queries run. */
    private static final ThreadPoolExecutor CARGADORES;

    static {
        try {
            Field campo = Class.forName("androidx.loader.content.ModernAsyncTask").getDeclaredField("THREAD_POOL_EXECUTOR");
            campo.setAccessible(true);
            CARGADORES = (ThreadPoolExecutor) campo.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean ocupado(ThreadPoolExecutor pool) {
        return pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
    }

    static MainActivity inicia() {
        ActivityController<MainActivity> controlador = Robolectric.buildActivity(MainActivity.class).setup();
        controladores.put(controlador.get(), controlador);
        espera();
        return controlador.get();
    }

    /** Opens the activity that {@code desde} started last, as the system would. */
    static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        Intent intent = shadowOf(desde).getNextStartedActivity();
        assertNotNull("no se abrió " + clase.getSimpleName(), intent);
        assertEquals(clase.getName(), intent.getComponent().getClassName());
        ActivityController<T> controlador = Robolectric.buildActivity(clase, intent).setup();
        controladores.put(controlador.get(), controlador);
        espera();
        return controlador.get();
    }

    private static final Map<Activity, ActivityController<?>> controladores = new HashMap<>();

    /** The fragment of the main screen's pager of that class. */
    static <T> T pestana(MainActivity main, Class<T> clase) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (clase.isInstance(f)) {
                return clase.cast(f);
            }
        }
        throw new AssertionError(clase.getSimpleName());
    }

    /** The user picks item {@code cual} of a spinner. */
    static void elige(Spinner spinner, int cual) {
        spinner.setSelection(cual);
        espera();
    }

    /** The menu's settings item: the settings screen and its fragment. */
    static SettingsFragment abreAjustes(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.action_settings);
        SettingsActivity ajustes = siguiente(main, SettingsActivity.class);
        return (SettingsFragment) ajustes.getFragmentManager().findFragmentById(R.id.frameLayoutSettings);
    }

    /** Taps the settings row of that preference. */
    static Preference pulsaPreferencia(SettingsFragment ajustes, String clave) {
        ListView lista = ajustes.getView().findViewById(android.R.id.list);
        Preference preferencia = ajustes.findPreference(clave);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            if (lista.getAdapter().getItem(i) == preferencia) {
                lista.performItemClick(lista.getAdapter().getView(i, null, lista), i, i);
            }
        }
        espera();
        return preferencia;
    }

    /** Taps a preference, types or picks the value in its dialog and presses OK. */
    static void editaPreferencia(SettingsFragment ajustes, String clave, String valor) {
        Preference preferencia = pulsaPreferencia(ajustes, clave);
        if (preferencia instanceof ListPreference) {
            ListView opciones = ((android.app.AlertDialog) ((ListPreference) preferencia).getDialog()).getListView();
            int cual = ((ListPreference) preferencia).findIndexOfValue(valor);
            opciones.performItemClick(opciones.getAdapter().getView(cual, null, opciones), cual, cual);
        } else {
            EditTextPreference texto = (EditTextPreference) preferencia;
            texto.getEditText().setText(valor);
            ((android.app.AlertDialog) texto.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        espera();
    }

    /** The user comes back to an activity opened by {@link #siguiente}. */
    static void vuelve(Activity actividad) {
        controladores.get(actividad).pause().resume();
        espera();
    }

    /** The user leaves an activity opened by {@link #siguiente} with the back key. */
    static void cierra(Activity actividad) {
        actividad.onBackPressed();
        controladores.get(actividad).pause().stop().destroy();
        espera();
    }

    /** The main screen's list, as its shown window lays it out once the app's work is done. */
    static RecyclerView lista(Activity main) {
        espera();
        return main.findViewById(R.id.listatomas);
    }

    /** The list's row views as the user sees them, top row first. */
    static List<View> vistas(Activity main) {
        RecyclerView lista = lista(main);
        List<View> vistas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            vistas.add(lista.getChildAt(i));
        }
        vistas.sort(Comparator.comparingInt(View::getTop));
        return vistas;
    }

    /** Each row as "sys/dia pulse date range", top row first. */
    static List<String> filas(Activity main) {
        List<String> filas = new ArrayList<>();
        for (View fila : vistas(main)) {
            filas.add(texto(fila, R.id.systolicalabel) + "/" + texto(fila, R.id.diastolicalabel) + " "
                    + texto(fila, R.id.pulsolabel) + " " + texto(fila, R.id.fechaText) + " "
                    + texto(fila, R.id.rangoTextView));
        }
        return filas;
    }

    static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static String texto(Activity a, int id) {
        return texto(a.getWindow().getDecorView(), id);
    }

    /** Taps item {@code cual} of the list dialog shown last. */
    static void eligeEnDialogo(int cual) {
        ListView opciones = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        opciones.performItemClick(opciones.getAdapter().getView(cual, null, opciones), cual, cual);
        espera();
    }

    /** Presses a button (DialogInterface.BUTTON_*) of the AppCompat dialog shown last. */
    static void pulsaEnDialogo(int boton) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(boton).performClick();
        espera();
    }

    /** Types a reading into the form and picks limb, position, date and time, then saves. */
    static void llena(toma_de_presion form, String sis, String dia, String pulso, String nota,
                      int extremidad, int posicion, int anio, int mes, int dia_, int hora, int minuto) {
        form.sistolicaET.setText(sis);
        form.diastolicaET.setText(dia);
        form.pulsoET.setText(pulso);
        form.notaET.setText(nota);
        ((Spinner) form.findViewById(R.id.spinnerExtremidad)).setSelection(extremidad);
        ((Spinner) form.findViewById(R.id.spinnerPosicion)).setSelection(posicion);
        form.findViewById(R.id.btnCambiarFecha).performClick();
        espera();
        eligeEnDialogo(0);
        DatePickerDialog fecha = (DatePickerDialog) ShadowDialog.getLatestDialog();
        fecha.updateDate(anio, mes, dia_);
        fecha.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        form.findViewById(R.id.btnCambiarFecha).performClick();
        espera();
        eligeEnDialogo(1);
        TimePickerDialog tiempo = (TimePickerDialog) ShadowDialog.getLatestDialog();
        tiempo.updateTime(hora, minuto);
        tiempo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        espera();
    }

    /** From the main screen: the add button, the form filled in, then the save button. */
    static toma_de_presion registra(MainActivity main, String sis, String dia, String pulso, String nota,
                                    int extremidad, int posicion, int anio, int mes, int dia_, int hora, int minuto) {
        main.findViewById(R.id.fab).performClick();
        controladores.get(main).pause();
        toma_de_presion form = siguiente(main, toma_de_presion.class);
        llena(form, sis, dia, pulso, nota, extremidad, posicion, anio, mes, dia_, hora, minuto);
        form.findViewById(R.id.botonGuardaToma).performClick();
        espera();
        if (form.isFinishing()) {
            controladores.get(form).pause();
            controladores.get(main).resume();
            espera();
        }
        return form;
    }

    /** Whether the dialog shown last shows that text. */
    static boolean dialogoMuestra(String texto) {
        return contiene(ShadowDialog.getLatestDialog().getWindow().getDecorView(), texto);
    }

    /** Whether a view of the window, a snackbar's included, shows that text. */
    static boolean contiene(Activity a, String texto) {
        return contiene(a.getWindow().getDecorView(), texto);
    }

    static boolean contiene(View v, String texto) {
        if (v instanceof TextView && texto.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup grupo = (ViewGroup) v;
            for (int i = 0; i < grupo.getChildCount(); i++) {
                if (contiene(grupo.getChildAt(i), texto)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The drawable resource an ImageView shows. */
    static int imagen(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
