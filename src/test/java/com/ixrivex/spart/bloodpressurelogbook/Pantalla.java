package com.ixrivex.spart.bloodpressurelogbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Reads the screens the way a user sees them, letting the app's background work finish first. */
final class Pantalla {

    private Pantalla() {
    }

    /** Runs the main looper until the loaders and tasks that the app started have delivered. */
    static void espera() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static RecyclerView lista(Activity main) {
        espera();
        RecyclerView lista = main.findViewById(R.id.listatomas);
        lista.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        lista.layout(0, 0, 1080, 4000);
        return lista;
    }

    /** Each row as "sys/dia pulse date range", top row first. */
    static List<String> filas(RecyclerView lista) {
        List<String> filas = new ArrayList<>();
        for (int i = 0; i < lista.getChildCount(); i++) {
            View fila = lista.getChildAt(i);
            filas.add(texto(fila, R.id.systolicalabel) + "/" + texto(fila, R.id.diastolicalabel) + " "
                    + texto(fila, R.id.pulsolabel) + " " + texto(fila, R.id.fechaText) + " "
                    + texto(fila, R.id.rangoTextView));
        }
        return filas;
    }

    static String texto(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
