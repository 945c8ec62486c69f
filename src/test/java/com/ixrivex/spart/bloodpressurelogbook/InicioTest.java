/*
 * Launches the app the way the home screen does and checks a fresh install's first screen: its
 * title, three tabs with Gráficas third, and exactly one row, the demo reading 119/79 60 in the
 * ideal range. The screen's text is also printed to standard output so a person can read it in the
 * test log.
 */
package com.ixrivex.spart.bloodpressurelogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Starts the app from the manifest's MAIN/LAUNCHER activity, as a user does, and prints what its
 * first screen shows: the toolbar title, the tab titles and the rows of the list, whose demo row
 * is laid out with a height, inside the list.
 */
@RunWith(RobolectricTestRunner.class)
public class InicioTest {

    @Test
    public void laPrimeraPantallaMuestraLasPestanasYLaTomaDeEjemplo() throws Exception {
        Intent lanzador = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class comes from the launcher intent's component, so the test follows whatever the
        // manifest declares as MAIN/LAUNCHER without naming MainActivity.
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName())
                .asSubclass(Activity.class);
        // setup runs create, start, resume and makes the window visible, so the views get measured
        // and laid out.
        AppCompatActivity main = (AppCompatActivity) Robolectric.buildActivity(clase, lanzador).setup().get();
        // Pantalla.lista waits for the app's work first, so the child count reflects the loaded
        // data.
        RecyclerView lista = Pantalla.lista(main);
        assertEquals(1, lista.getChildCount());
        View demo = lista.getChildAt(0);
        // The row must have a real height and lie inside the list's bounds; a row laid out at zero
        // height or outside the list fails, and the message shows both heights.
        assertTrue(demo.getHeight() + " en " + lista.getHeight(),
                demo.getHeight() > 0 && demo.getTop() >= 0 && demo.getBottom() <= lista.getHeight());
        List<String> filas = Pantalla.filas(main);

        StringBuilder pantalla = new StringBuilder("Título: " + main.getSupportActionBar().getTitle() + "\n");
        TabLayout pestanas = main.findViewById(R.id.tab_layout);
        for (int i = 0; i < pestanas.getTabCount(); i++) {
            pantalla.append("Pestaña ").append(i + 1).append(": ").append(pestanas.getTabAt(i).getText()).append("\n");
        }
        for (String fila : filas) {
            pantalla.append("Toma: ").append(fila).append("\n");
        }
        System.out.print(pantalla);

        assertEquals("Bitácora de presión arterial", main.getSupportActionBar().getTitle());
        assertEquals(3, pestanas.getTabCount());
        assertEquals("Gráficas", pestanas.getTabAt(2).getText());
        assertEquals(1, filas.size());
        // Rows read "sys/dia pulse date range", and the date changes from day to day, so only the
        // start and the end are checked.
        assertTrue(filas.get(0), filas.get(0).startsWith("119/79 60 ") && filas.get(0).endsWith(" Presión ideal"));
    }
}
