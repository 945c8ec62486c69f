/*
 * Checks the statistics cards and the line charts against readings entered relative to today, for
 * each period offered by the spinners: the last 7 days, the last 30 days, this month, last month
 * and all. Readings go in either through the form (registraCuatro) or straight through the content
 * resolver, and the expected cards and points are computed independently in enPeriodo. The tests
 * also cover late spinner picks overriding earlier ones, the empty-period toast or alert, taps on
 * chart points and an Arabic default locale. The @After hook restores the spinner property and the
 * locale that some tests change.
 */
package com.ixrivex.spart.bloodpressurelogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.db.chart.model.ChartEntry;
import com.db.chart.view.LineChartView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import db.Contrato;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The statistics and charts tabs over a chosen period, run from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class PeriodosTest {

    /**
     * Captured once, so every entered and expected date comes from the same day.
     */
    private static final LocalDate HOY = LocalDate.now();

    /** Today, the 1st of this month, the 1st of last month and five months ago, through the form. */
    static void registraCuatro(MainActivity main) {
        LocalDate primero = HOY.withDayOfMonth(1);
        LocalDate mesPasado = primero.minusMonths(1);
        LocalDate antes = primero.minusMonths(5).withDayOfMonth(10);
        // The form's date dialog takes zero-based months, hence getMonthValue() - 1; hour 0 and
        // minute 5 show as 12:05 AM.
        Pantalla.registra(main, "150", "95", "88", "", 0, 0, HOY.getYear(), HOY.getMonthValue() - 1, HOY.getDayOfMonth(), 0, 5);
        Pantalla.registra(main, "110", "70", "64", "", 0, 0, primero.getYear(), primero.getMonthValue() - 1, 1, 7, 30);
        Pantalla.registra(main, "170", "100", "90", "", 0, 0, mesPasado.getYear(), mesPasado.getMonthValue() - 1, 1, 9, 0);
        Pantalla.registra(main, "90", "50", "55", "", 0, 0, antes.getYear(), antes.getMonthValue() - 1, 10, 9, 0);
    }


    @Test
    public void estadisticasMuestraLaMasAltaLaMasBajaYLaDelMedioDelPeriodo() {
        MainActivity main = Pantalla.inicia();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Pantalla.espera();
        View vista = Pantalla.pestana(main, pestanaGraficos.class).getView();
        Spinner periodos = vista.findViewById(R.id.spinnerPeriodos);
        // On a fresh install last month (position 3) holds nothing, since the demo reading belongs
        // to this month, so the cards fall back to "all" (position 4) and toast.
        Pantalla.elige(periodos, 3);
        assertEquals("No hay tomas en ese periodo: se muestran todas", ShadowToast.getTextOfLatestToast());
        assertEquals(4, periodos.getSelectedItemPosition());

        registraCuatro(main);
        // This month holds 119 (demo), 150 (today) and 110 (the 1st).
        Pantalla.elige(periodos, 2);
        Pantalla.elige((Spinner) vista.findViewById(R.id.spinnerMetrica), 1);
        assertEquals("150 95 88 Hipertensión estadio 2", Pantalla.texto(vista, R.id.tomaMasAltaSistolicaQ) + " "
                + Pantalla.texto(vista, R.id.tomaMasAltaDiastolicaQ) + " " + Pantalla.texto(vista, R.id.tomaMasAltaPulsoQ)
                + " " + Pantalla.texto(vista, R.id.textView3));
        assertEquals(String.format("%02d/%02d/%d 12:05 AM", HOY.getDayOfMonth(), HOY.getMonthValue(), HOY.getYear()),
                Pantalla.texto(vista, R.id.fechaMasAltaTV));
        assertEquals("110 Presión ideal", Pantalla.texto(vista, R.id.tomaMasBajaSistolicaQ) + " " + Pantalla.texto(vista, R.id.textView6));
        // The third card shows 119, the middle of 110, 119 and 150, not their mean of about 126.
        assertEquals("119 Presión ideal", Pantalla.texto(vista, R.id.tomaPromedioSistolicaQ) + " " + Pantalla.texto(vista, R.id.textView7));

        Pantalla.elige(periodos, 3);
        // Last month holds only the 170 reading, so the highest, lowest and middle cards all show
        // 170.
        assertEquals("170 170 170", Pantalla.texto(vista, R.id.tomaMasAltaSistolicaQ) + " "
                + Pantalla.texto(vista, R.id.tomaMasBajaSistolicaQ) + " " + Pantalla.texto(vista, R.id.tomaPromedioSistolicaQ));

        vista.findViewById(R.id.CardMAyorToma).performClick();
        // Tapping the highest card must open that reading's details.
        detallesTomaPresionActivity detalles = Pantalla.siguiente(main, detallesTomaPresionActivity.class);
        assertEquals("170", Pantalla.texto(detalles, R.id.sistolicaLabel));
    }

    /**
     * Joins label:value for each point of the chart's first data set; ":0" is a single point with
     * an empty label and value 0, which is what an empty period draws.
     */
    static String valores(LineChartView grafica) {
        StringBuilder valores = new StringBuilder();
        for (ChartEntry punto : grafica.getData().get(0).getEntries()) {
            valores.append(" ").append(punto.getLabel()).append(":").append((int) punto.getValue());
        }
        return valores.toString().trim();
    }

    /**
     * The text last set on a TextSwitcher. Robolectric's ShadowViewAnimator keeps its own displayed
     * child, so there setText always writes into getNextView().
     */
    static String switcher(View vista, int id) {
        return ((TextView) ((TextSwitcher) vista.findViewById(id)).getNextView()).getText().toString();
    }

    /** The user taps point {@code cual} of a chart. */
    static void tocaPunto(LineChartView grafica, int cual) {
        // Measuring and laying out at a fixed 1000x500, then firing pre-draw, gives the chart
        // positions for its points, so the tap below can hit one.
        grafica.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        grafica.layout(0, 0, 1000, 500);
        grafica.getViewTreeObserver().dispatchOnPreDraw();
        Rect area = grafica.getEntriesArea(0).get(cual);
        // A down followed 10 ms later by an up, both at the centre of the point's area, make a
        // tap.
        grafica.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, area.centerX(), area.centerY(), 0));
        grafica.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, area.centerX(), area.centerY(), 0));
        Pantalla.espera();
    }

    private static final Locale IDIOMA = Locale.getDefault();

    @After
    public void spinnerDeRobolectric() {
        // Cleared so that the other tests keep Robolectric's default spinner selection.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        Locale.setDefault(IDIOMA);
    }

    @Test
    public void cadaGraficaLeeSusTomasAunqueYaSeHayaElegidoOtroPeriodo() {
        MainActivity main = Pantalla.inicia();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        Pantalla.espera();
        View vista = Pantalla.pestana(main, pestanaEstadisticas.class).getView();
        Spinner periodos = vista.findViewById(R.id.spinnerPeriodos);
        LineChartView sistolica = vista.findViewById(R.id.chartS);
        // Two picks in a row; the later one, last month, must win, and the chart shows the empty
        // ":0".
        periodos.setSelection(0);
        Pantalla.elige(periodos, 3);
        assertEquals(":0", valores(sistolica));

        registraCuatro(main);
        Pantalla.elige(periodos, 4);
        // Set without waiting right after picking "all", so a load still pending for "all" must
        // not overwrite last month's single 170 point.
        periodos.setSelection(3);
        tocaPunto(sistolica, 1);
        assertEquals("1:170", valores(sistolica));
    }

    @Test
    public void graficasMuestranUnPuntoPorTomaDelPeriodo() {
        // As on a device, a pick is delivered once, at layout, and not inside setSelection.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        MainActivity main = Pantalla.inicia();
        FloatingActionButton fab = main.findViewById(R.id.fab);
        TabLayout pestanas = main.findViewById(R.id.tab_layout);
        pestanas.getTabAt(2).select();
        Pantalla.espera();
        // The charts tab hides the add button, and going back to the first tab shows it again.
        assertTrue(fab.isOrWillBeHidden());
        View vista = Pantalla.pestana(main, pestanaEstadisticas.class).getView();
        Spinner periodos = vista.findViewById(R.id.spinnerPeriodos);
        LineChartView sistolica = vista.findViewById(R.id.chartS);
        // With the real spinner behaviour the first pick is delivered at layout, and the chart
        // shows only the demo reading.
        assertEquals("1:119", valores(sistolica));

        Pantalla.elige(periodos, 3);
        // On the charts tab an empty period brings up an alert instead of falling back to "all".
        assertEquals("No hay tomas suficientes en ese periodo para graficar.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(":0", valores(sistolica));

        registraCuatro(main); // leaves the main screen and comes back, four times
        Pantalla.elige(periodos, 2);
        assertEquals("1:119 2:150 3:110", valores(sistolica));
        assertEquals("1:79 2:95 3:70", valores((LineChartView) vista.findViewById(R.id.chartD)));
        assertEquals("1:60 2:88 3:64", valores((LineChartView) vista.findViewById(R.id.chartP)));
        String primero = String.format("01/%02d/%d", HOY.getMonthValue(), HOY.getYear());
        // Before any tap the switchers show the last point, the 110 reading of the 1st at 7:30.
        assertEquals(primero + " 7:30 AM", switcher(vista, R.id.fechaGraficaS) + " " + switcher(vista, R.id.horaGraficaS));
        assertEquals(primero + " 7:30 AM", switcher(vista, R.id.fechaGraficaP) + " " + switcher(vista, R.id.horaGraficaP));

        // Point index 1 is the 150 reading, entered today at 0:05.
        tocaPunto(sistolica, 1);
        assertEquals(String.format("%02d/%02d/%d 12:05 AM", HOY.getDayOfMonth(), HOY.getMonthValue(), HOY.getYear()),
                switcher(vista, R.id.fechaGraficaS) + " " + switcher(vista, R.id.horaGraficaS));

        pestanas.getTabAt(0).select();
        Pantalla.espera();
        assertTrue(fab.isOrWillBeShown());
    }

    /** Whether a reading of that time belongs to the period at that position of the intervalos array. */
    static boolean enPeriodo(LocalDateTime fecha, int periodo) {
        // Periods 0 and 1 include both end days, for example today minus 7 at 00:00 is in period 0
        // while minus 8 at 23:59:59 is not; 2 is this calendar month, 3 last month, and anything
        // else counts as all.
        LocalDate dia = fecha.toLocalDate();
        switch (periodo) {
            case 0:
            case 1:
                return !dia.isBefore(HOY.minusDays(periodo == 0 ? 7 : 30)) && !dia.isAfter(HOY);
            case 2:
                return YearMonth.from(dia).equals(YearMonth.from(HOY));
            case 3:
                return YearMonth.from(dia).equals(YearMonth.from(HOY).minusMonths(1));
            default:
                return true;
        }
    }

    @Test
    public void losPeriodosTomanSusDiasExtremosCompletos() {
        // getFechasPasadas returns the ISO date that many days back.
        assertEquals(HOY.minusDays(7).toString(), pestanaGraficos.getFechasPasadas(7));
        assertEquals(HOY.minusDays(30).toString(), pestanaEstadisticas.getFechasPasadas(30));
        LocalDate primero = HOY.withDayOfMonth(1);
        // Index 0 stands for the demo reading, which is not inserted, and each inserted index i
        // gets systolic 100 + i, so a point's value identifies its date; for example, today minus
        // 30 at 00:00 becomes 103.
        List<LocalDateTime> fechas = new ArrayList<>(List.of(LocalDateTime.now(),
                HOY.minusDays(7).atStartOfDay(), HOY.minusDays(8).atTime(23, 59, 59),
                HOY.minusDays(30).atStartOfDay(), HOY.minusDays(31).atTime(23, 59, 59),
                primero.atStartOfDay(), primero.plusMonths(1).minusDays(1).atTime(23, 59, 59),
                primero.plusMonths(1).atStartOfDay(), primero.minusMonths(1).atStartOfDay(),
                primero.minusDays(1).atTime(23, 59, 59), primero.minusMonths(1).minusDays(1).atTime(23, 59, 59)));
        ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 1; i < fechas.size(); i++) {
            // Readings 6 to 10 are inserted while Arabic (Egypt) is the default locale, and the
            // periods must still count them.
            if (i == 6) {
                Locale.setDefault(new Locale("ar", "EG")); // the user switches the phone to Arabic digits
            }
            cr.insert(Contrato.URI_CONTENIDO_BASE, new tomaPresion(100 + i, 70, 60,
                    Date.from(fechas.get(i).atZone(ZoneId.systemDefault()).toInstant()), "", "", "").toContentValues());
        }
        MainActivity main = Pantalla.inicia();
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(1).select();
        Pantalla.espera();
        View tarjetas = Pantalla.pestana(main, pestanaGraficos.class).getView();
        View graficas = Pantalla.pestana(main, pestanaEstadisticas.class).getView();
        // For each of periods 0 to 3, the expected points are the matching values in list order,
        // and the cards must show their largest and smallest values.
        for (int periodo = 0; periodo < 4; periodo++) {
            List<Integer> esperadas = new ArrayList<>();
            StringBuilder puntos = new StringBuilder();
            for (int i = 0; i < fechas.size(); i++) {
                if (enPeriodo(fechas.get(i), periodo)) {
                    // The demo reading always shows systolic 119.
                    esperadas.add(i == 0 ? 119 : 100 + i);
                    puntos.append(" ").append(esperadas.size()).append(":").append(esperadas.get(esperadas.size() - 1));
                }
            }
            Pantalla.elige((Spinner) graficas.findViewById(R.id.spinnerPeriodos), periodo);
            assertEquals("periodo " + periodo, puntos.toString().trim(), valores((LineChartView) graficas.findViewById(R.id.chartS)));
            Pantalla.elige((Spinner) tarjetas.findViewById(R.id.spinnerPeriodos), periodo);
            assertEquals("periodo " + periodo, Collections.max(esperadas) + " " + Collections.min(esperadas),
                    Pantalla.texto(tarjetas, R.id.tomaMasAltaSistolicaQ) + " " + Pantalla.texto(tarjetas, R.id.tomaMasBajaSistolicaQ));
        }
    }
}
