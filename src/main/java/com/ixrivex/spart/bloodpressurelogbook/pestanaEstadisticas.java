/*
 * Shows stored blood pressure readings as three line charts (systolic, diastolic and pulse) for a
 * period picked in a spinner, with the date and time of a chosen reading beside each chart.
 * onCreateView draws a one-point placeholder on each chart and wires up the spinner and text
 * switchers; onResume and later spinner picks call updateUI, which turns the period into timestamp
 * bounds and queries the content provider. A background task turns the rows into three LineSets,
 * and its onPostExecute, on the main thread, styles and draws them or, for an empty result, shows
 * a dialog and falls back to the placeholder. The latest result's cursor stays in a shared field
 * so chart taps can look up the tapped reading, and it is closed when the next result replaces it
 * or when the fragment is destroyed. A banner ad follows the fragment's resume, pause and destroy
 * calls.
 */
package com.ixrivex.spart.bloodpressurelogbook;

import android.animation.PropertyValuesHolder;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.fragment.app.Fragment;

import com.db.chart.listener.OnEntryClickListener;
import com.db.chart.model.LineSet;
import com.db.chart.view.Tooltip;
import com.db.chart.Tools;
import com.db.chart.view.LineChartView;
import com.db.chart.view.animation.easing.BounceEase;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import db.Contrato;
import db.TomasProvider;
import db.bpDb;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class pestanaEstadisticas extends Fragment {

    /**
     * Banner ad view; its pause, resume and destroy calls follow the fragment's own lifecycle
     * methods below.
     */
    private AdView mAdView;
    private AdRequest adRequest;

    /**
     * Opened writable in onCreate and closed through the helper in onDestroy; the chart queries go
     * through the content resolver instead.
     */
    private SQLiteDatabase baseDatos;
    private bpDb helper;
    private ContentResolver resolver;
    /**
     * sdf matches the stored fecha text and parses it, sdfSinHoras gives the day part of the query
     * bounds, and the two display formats use the device's default locale.
     */
    private SimpleDateFormat sdf, sdfAMostrar, sdfSoloHora, sdfSinHoras;
    /**
     * Replaced by a fresh instance on each updateUI call, so the day and month moves made for one
     * range never carry into the next.
     */
    private Calendar calendar;
    private Spinner spinnerPeriodos;

    /**
     * One chart per measure (systolic, diastolic, pulse), each paired with its own tooltip and its
     * own pair of text switchers.
     */
    private LineChartView graficaD, graficaS, graficaP;
    private Tooltip mTip, mTipD, mTipP;

    /**
     * Shared with the chart click listeners, which read it after the task ends. Each task sets it
     * to its own query when it shows its result, closing the one before, so clicks always resolve
     * against the charts on screen.
     */
    private Cursor cursor;
    /**
     * Placeholder of a single zero entry with an empty label, drawn at startup and after an empty
     * result so the charts are never left without a set.
     */
    private LineSet initData;

    /**
     * Pattern "0" prints chart labels with no decimals, e.g. 120.0 as "120".
     */
    private final DecimalFormat decimalFormatGraficos = new DecimalFormat("0");
    /**
     * True while the charts show the placeholder after an empty result, so repeated empty results
     * don't reset them again; a non-empty result sets it back to false.
     */
    private boolean estaDescartado;
    /**
     * Set true by onCreateView, whose setSelection is delivered at the first layout, after onResume
     * has refreshed. That one spinner callback is then skipped, so building the view doesn't query twice.
     */
    private Boolean primeraActualizacion;

    /**
     * Date and time of a reading for each chart; all three pairs get the last row's values when
     * data loads, and then each pair follows taps on its own chart.
     */
    private TextSwitcher  TSFechaDiastolica, TSHoraDiastolica, TSFechaSistolica, TSHoraSistolica, TSFechaPulso, TSHoraPulso;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The resolver and helper need the context, so they are built here rather than at
        // construction.
        resolver = getContext().getContentResolver();
        helper = new bpDb(getContext(), TomasProvider.DATABASE_NAME, null, TomasProvider.DATABASE_VERSION);
        baseDatos = helper.getWritableDatabase();
        // Locale.ENGLISH keeps Western digits whatever the device locale, so the bounds built from
        // these formats compare correctly against the stored text.
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdfSinHoras = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Display formats: day/month/year and 12-hour time with a marker, e.g. a stored 14:05:00
        // shows as 2:05 PM in an English locale.
        sdfAMostrar = new SimpleDateFormat("dd/MM/yyyy");
        sdfSoloHora = new SimpleDateFormat("h:mm a");
        // Nothing to skip until the view is built.
        primeraActualizacion = false;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout
        View view = inflater.inflate(R.layout.fragment_pestana_estadisticas, container, false);

        ///////////////////AdMobs//////////////////////
        mAdView = view.findViewById(R.id.adViewLista);
        // A default request with no targeting, loaded once when the view is built.
        adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        ///////////////////AdMobs///////////////////////////////////////

        graficaS = view.findViewById(R.id.chartS);
        graficaD = view.findViewById(R.id.chartD);
        graficaP = view.findViewById(R.id.chartP);

        // One empty label with value 0 gives the chart library a valid set to draw before any
        // query has finished.
        String[] labels = {""};
        float[] entries = {0};
        initData = new LineSet(labels, entries);

        /////////CONFIGURACION DE LAS GRAFICAS\\\\\\\\\\\\
        //// Tooltip Sistolica\\\\\\\\
        mTip = new Tooltip(getContext(), R.layout.entrada_grafica_tooltip, R.id.textoTooltip);
        mTip.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        // Sized 58 by 25 dp, converted to pixels for the current screen density.
        mTip.setDimensions((int) Tools.fromDpToPx(58), (int) Tools.fromDpToPx(25));

        // Entering grows opacity and scale to 1 over 200 ms; the exit below runs the reverse, down
        // to 0.
        mTip.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1)).setDuration(200);

        mTip.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0)).setDuration(200);
        // Pivot at half of 65 dp across and at the full 25 dp height, so both scale animations
        // grow from and shrink toward the bottom edge.
        mTip.setPivotX(Tools.fromDpToPx(65) / 2);
        mTip.setPivotY(Tools.fromDpToPx(25));

        //// Tooltip Diastolica\\\\\\\\
        mTipD = new Tooltip(getContext(), R.layout.entrada_grafica_tooltipd, R.id.textoTooltip);
        // Configured like the systolic tooltip; only the inflated layout differs.
        mTipD.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        mTipD.setDimensions((int) Tools.fromDpToPx(58), (int) Tools.fromDpToPx(25));

        mTipD.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1)).setDuration(200);

        mTipD.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0)).setDuration(200);
        mTipD.setPivotX(Tools.fromDpToPx(65) / 2);
        mTipD.setPivotY(Tools.fromDpToPx(25));

        //// Tooltip Pulso\\\\\\\\
        mTipP = new Tooltip(getContext(), R.layout.entrada_grafica_tooltipp, R.id.textoTooltip);
        // Configured like the other two tooltips, with the pulse layout.
        mTipP.setVerticalAlignment(Tooltip.Alignment.BOTTOM_TOP);
        mTipP.setDimensions((int) Tools.fromDpToPx(58), (int) Tools.fromDpToPx(25));

        mTipP.setEnterAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1)).setDuration(200);

        mTipP.setExitAnimation(PropertyValuesHolder.ofFloat(View.ALPHA, 0),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0),
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0)).setDuration(200);
        mTipP.setPivotX(Tools.fromDpToPx(65) / 2);
        mTipP.setPivotY(Tools.fromDpToPx(25));


        ////Añade datos de preconfiguracion a las graficas
        graficaS.addData(initData);
        graficaD.addData(initData);
        graficaP.addData(initData);

        // Draws the placeholder so the charts have content until the first background result
        // arrives.
        graficaS.show();
        graficaD.show();
        graficaP.show();

        /////////CONFIGURACION DE LAS GRAFICAS\\\\\\\\\\\\

        spinnerPeriodos = view.findViewById(R.id.spinnerPeriodos);
        // The selected position is passed unchanged to updateUI, so this array's order must match
        // its cases 0 to 4.
        ArrayAdapter<CharSequence> intervalos = ArrayAdapter.createFromResource(this.getContext(), R.array.intervalos, R.layout.spinner_intervalos);
        intervalos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPeriodos.setAdapter(intervalos);
        spinnerPeriodos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the callback of onCreateView's setSelection is skipped. The flag is cleared
                // unconditionally below, so the user's picks all get through.
                if (!primeraActualizacion) {
                    // Re-queries for the chosen period; the charts change later, when the
                    // background task delivers its result.
                    updateUI(position);
                    Log.v("EventoSpinner", "Se ha llamado desde su Evento");
                }
                primeraActualizacion = false;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Only a message; the charts keep whatever they last showed.
                Toast.makeText(getContext(), "Nada seleccionado", Toast.LENGTH_SHORT).show();
            }
        });
        // Position 4 is updateUI's unfiltered case, so every reading shows by default; false skips
        // the selection animation.
        spinnerPeriodos.setSelection(4, false);
        primeraActualizacion = true;

        // Dates slide in from the left and out to the right while times fade, and each switcher
        // shares these same animation objects.
        Animation inAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_in_left);
        Animation outAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.slide_out_right);
        Animation inAnimationX = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        Animation outAnimationX = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
//***************Configuraciones de los TextSwitchers*************************************
        ///////////Sistolica\\\\\\\\\
        TSFechaSistolica = view.findViewById(R.id.fechaGraficaS);
        // The factory builds the switcher's TextViews, so setText can swap between them with the
        // animations set below.
        TSFechaSistolica.setFactory(mFactory);
        TSFechaSistolica.setInAnimation(inAnimation);
        TSFechaSistolica.setOutAnimation(outAnimation);

        TSHoraSistolica = view.findViewById(R.id.horaGraficaS);
        TSHoraSistolica.setFactory(mFactory);
        TSHoraSistolica.setInAnimation(inAnimationX);
        TSHoraSistolica.setOutAnimation(outAnimationX);

        //////////Diastolica\\\\\\\
        TSFechaDiastolica = view.findViewById(R.id.fechaGraficaD);
        TSFechaDiastolica.setFactory(mFactory);
        TSFechaDiastolica.setInAnimation(inAnimation);
        TSFechaDiastolica.setOutAnimation(outAnimation);

        TSHoraDiastolica = view.findViewById(R.id.horaGraficaD);
        TSHoraDiastolica.setFactory(mFactory);
        TSHoraDiastolica.setInAnimation(inAnimationX);
        TSHoraDiastolica.setOutAnimation(outAnimationX);

        //////////Pulsos\\\\\\\
        TSFechaPulso = view.findViewById(R.id.fechaGraficaP);
        TSFechaPulso.setFactory(mFactory);
        TSFechaPulso.setInAnimation(inAnimation);
        TSFechaPulso.setOutAnimation(outAnimation);

        TSHoraPulso = view.findViewById(R.id.horaGraficaP);
        TSHoraPulso.setFactory(mFactory);
        TSHoraPulso.setInAnimation(inAnimationX);
        TSHoraPulso.setOutAnimation(outAnimationX);

        return view;
    }

    @Override
    public void onResume() {
        // Re-queries on every resume, so readings added while the fragment was hidden appear when
        // it returns.
        super.onResume();
        // Null if the view was never built; the same check guards pause and destroy.
        if (mAdView != null) {
            mAdView.resume();
        }

        // UpdateUI in Resume pq obtenemos la valor (int) del Spinner para seleccionar el intervalo (semana, mes, etc);
        updateUI(spinnerPeriodos.getSelectedItemPosition());
        Log.v("EventoSpinner", "Se ha llamado desde su onResume");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    /**
     * Called before the fragment is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {
            mAdView.destroy();
        }
        // The last task's cursor stays open for the chart tap listeners, so it is closed only here
        // or when a newer result replaces it.
        if (cursor != null) {
            cursor.close();
        }
        // Closes the database the helper opened in onCreate.
        helper.close();
    }
//obtiene datos para trazar graficas
    private void updateUI(int posicionIntervalo){
        // fecha is needed both for BETWEEN and by the tap listeners; the task reads the three
        // measure columns.
        String[] columnaFiltro = {"_id", "sistolica", "diastolica", "pulso", "fecha"};
        // Inclusive bounds filled by cases 0 to 3 as "yyyy-MM-dd HH:mm:ss" text, the stored
        // format, whose fixed-width, most-significant-first fields make text order match time
        // order.
        String[] argumentosFiltro = new String[2];
        // The field is left to the task, which sets it once its charts are shown.
        Cursor cursor = null;
        // Read once, so the range's end is the current day at the moment of the call.
        calendar = Calendar.getInstance();

        switch (posicionIntervalo) {
            case 0:
                // Rolling window: a query on the 15th runs from the 8th at 00:00:00 to the 15th at
                // 23:59:59, eight calendar days counting today.
                argumentosFiltro[0] = getFechasPasadas(7) + " 00:00:00";
                argumentosFiltro[1] = sdfSinHoras.format(calendar.getTime()) + " 23:59:59";
                cursor = resolver.query(Contrato.URI_CONTENIDO_BASE, columnaFiltro,
                        "fecha BETWEEN ? AND ?", argumentosFiltro, null);
                break;
            case 1:
                // Same as case 0 with 30 days back, so 31 calendar days counting today.
                argumentosFiltro[0] = getFechasPasadas(30) + " 00:00:00";
                argumentosFiltro[1] = sdfSinHoras.format(calendar.getTime()) + " 23:59:59";
                cursor = resolver.query(Contrato.URI_CONTENIDO_BASE, columnaFiltro,
                        "fecha BETWEEN ? AND ?", argumentosFiltro, null);
                break;
            case 2:
                // Current month, from day 1 to getActualMaximum, which is 28 to 31 depending on
                // the month and year.
                calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                argumentosFiltro[0] = sdfSinHoras.format(calendar.getTime()) + " 00:00:00";
                calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                argumentosFiltro[1] = sdfSinHoras.format(calendar.getTime()) + " 23:59:59";
                cursor = resolver.query(Contrato.URI_CONTENIDO_BASE, columnaFiltro,
                        "fecha BETWEEN ? AND ?", argumentosFiltro, null);
                break;
            case 3:
                // Day 1 is set before stepping back a month, so the step lands on day 1 of the
                // previous month; getActualMaximum is then read for that month, e.g. 30 when it is
                // April.
                calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                calendar.add(Calendar.MONTH, -1);

                argumentosFiltro[0] = sdfSinHoras.format(calendar.getTime()) + " 00:00:00";

                calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                argumentosFiltro[1] = sdfSinHoras.format(calendar.getTime()) + " 23:59:59";

                cursor = resolver.query(Contrato.URI_CONTENIDO_BASE, columnaFiltro,
                        "fecha BETWEEN ? AND ?", argumentosFiltro, null);
                break;
            case 4:

                // No selection and no arguments: every row the provider returns.
                cursor = resolver.query(Contrato.URI_CONTENIDO_BASE, columnaFiltro,
                        null, null, null );
                break;
            default:
                // Positions outside 0 to 4 only show this message; no range is built.
                Toast.makeText(getContext(), "Ha ocurrido un error", Toast.LENGTH_SHORT).show();
        }
        //Aqui llamamos el metodo para llenar los LineSet para graficar
        new creaDataSetTask().execute(cursor);
    }

    public static String getFechasPasadas(int dias){
        // Builds its own Calendar and format on each call, so it shares no state with the
        // fragment; subtracting days rolls across months and years, e.g. 7 days before the 3rd
        // lands in the previous month.
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdfSinHoras = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        calendar.add(Calendar.DAY_OF_MONTH, -dias);
        return sdfSinHoras.format(calendar.getTime());
    }

/*********************************************TAREA ASINCRONA PARA LLENAR LAS GRAFICAS***************************************************/

    private class creaDataSetTask extends AsyncTask<Cursor, Void, LineSet[]> {

        /**
         * Holds the queried cursor so onPostExecute can hand it to the fragment's field.
         */
        private Cursor datos;

        @Override
        protected LineSet[] doInBackground(Cursor... params) {
            datos = params[0];

            // One label per row, "1" to the row count; a count of 0 gives empty arrays, which
            // onPostExecute treats as no data.
            String[][] labels = new String[3][params[0].getCount()];

            LineSet[] lineSet = new LineSet[3];
            float[][] entries = new float[3][params[0].getCount()];

            for (int i = 0; i < params[0].getCount(); i++) {
                labels[0][i] = Integer.toString(i + 1);
                labels[1][i] = Integer.toString(i + 1);
                labels[2][i] = Integer.toString(i + 1);
            }

            // Rows are copied in cursor order, so chart entry i is cursor row i, which lets the
            // tap listeners find a reading with moveToPosition; on an empty cursor moveToFirst is
            // false and nothing is read.
            if (params[0].moveToFirst()) {
                for (int i = 0; i < params[0].getCount(); i++) {
                    // Column indexes are looked up on each row, and the values are read as floats
                    // for the chart.
                    entries[0][i] = params[0].getFloat(params[0].getColumnIndex("sistolica"));
                    entries[1][i] = params[0].getFloat(params[0].getColumnIndex("diastolica"));
                    entries[2][i] = params[0].getFloat(params[0].getColumnIndex("pulso"));
                    params[0].moveToNext();
                }
            }

            // Index 0 is systolic, 1 diastolic and 2 pulse; onPostExecute relies on this order.
            lineSet[0] = new LineSet(labels[0], entries[0]);
            lineSet[1] = new LineSet(labels[0], entries[1]);
            lineSet[2] = new LineSet(labels[0], entries[2]);

            return lineSet;
        }

        @Override
        protected void onPostExecute(LineSet lineSet[]) {
            // The rows now shown replace those of the previous result, which nothing reads anymore.
            if (cursor != null) {
                cursor.close();
            }
            cursor = datos;

            //Checar estado del cursor
            if (cursor == null) {
                Log.e("Estado cursor", "Es null");
            } else {
                Log.e("Estado cursor", "tiene algo" + cursor.getCount() + cursor.getColumnName(4));
            }

            // Only the systolic set is checked, since all three have the row count as their length
            // and so are empty together.
            if (!lineSet[0].getEntries().isEmpty()) {

                // Clears the placeholder or previous sets before the new ones are added.
                graficaS.reset();
                graficaD.reset();
                graficaP.reset();
// ****************************************************************GRAFICA SISTOLICA***************************************************************
                lineSet[0].setColor(Color.parseColor("#de6170"))
                        .setGradientFill(new int[]{Color.parseColor("#b92825"),
                                Color.parseColor("#e71b34")}, null)
                        .setDotsColor(Color.parseColor("#ffffff"))
                        .setThickness(4f);

                // The last row's timestamp goes on all three date and time pairs until a tap picks
                // another entry.
                cursor.moveToLast();
                String strFecha = cursor.getString(cursor.getColumnIndex("fecha"));
                try {
                    // The stored text is parsed once for each display format; on a parse failure
                    // the switchers keep their previous text.
                    String dateString = sdfAMostrar.format(sdf.parse(strFecha));
                    String timeString = sdfSoloHora.format(sdf.parse(strFecha));

                    TSFechaSistolica.setText(dateString);
                    TSHoraSistolica.setText(timeString);

                    TSFechaDiastolica.setText(dateString);
                    TSHoraDiastolica.setText(timeString);

                    TSFechaPulso.setText(dateString);
                    TSHoraPulso.setText(timeString);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Labels drop decimals and taps show the systolic tooltip.
                graficaS.addData(lineSet[0]);
                graficaS.setLabelsFormat(decimalFormatGraficos);
                graficaS.setTooltips(mTip);

                // Reads the fragment's cursor field at tap time, not this task's, and updates only
                // the systolic pair.
                graficaS.setOnEntryClickListener(new OnEntryClickListener() {
                    @Override
                    public void onClick(int setIndex, int entryIndex, Rect rect) {
                        // An empty cursor has no row to move to, so a tap then changes nothing.
                        if (cursor.getCount() > 0) {
                            cursor.moveToPosition(entryIndex);
                            String strFecha = cursor.getString(cursor.getColumnIndex("fecha"));
                            try {
                                String dateString = sdfAMostrar.format(sdf.parse(strFecha));
                                String timeString = sdfSoloHora.format(sdf.parse(strFecha));
                                TSFechaSistolica.setText(dateString);
                                TSHoraSistolica.setText(timeString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
// *************************************************GRAFICA DIASTOLICA***************************************************
                lineSet[1].setColor(Color.parseColor("#f87161"))
                        .setGradientFill(new int[]{Color.parseColor("#bc3c2e"),
                                Color.parseColor("#f85441")}, null)
                        .setDotsColor(Color.parseColor("#ffffff"))
                        .setThickness(4f);

                // Styled above like the systolic set, with its own colors, and drawn with its own
                // tooltip.
                graficaD.addData(lineSet[1]);
                graficaD.setLabelsFormat(decimalFormatGraficos);
                graficaD.setTooltips(mTipD);

                // Same lookup as the systolic chart, updating only the diastolic pair.
                graficaD.setOnEntryClickListener(new OnEntryClickListener() {
                    @Override
                    public void onClick(int setIndex, int entryIndex, Rect rect) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToPosition(entryIndex);
                            String strFecha = cursor.getString(cursor.getColumnIndex("fecha"));
                            try {
                                String dateString = sdfAMostrar.format(sdf.parse(strFecha));
                                String timeString = sdfSoloHora.format(sdf.parse(strFecha));
                                TSFechaDiastolica.setText(dateString);
                                TSHoraDiastolica.setText(timeString);

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
// ****************************************************GRAFICA PULSOS*****************************************************
                lineSet[2].setColor(Color.parseColor("#ff9a40"))
                        .setGradientFill(new int[]{Color.parseColor("#cd6000"),
                                Color.parseColor("#ff7800")}, null)
                        .setDotsColor(Color.parseColor("#ffffff"))
                        .setThickness(4f);

                // Styled above like the other two sets, with its own colors, and drawn with the
                // pulse tooltip.
                graficaP.addData(lineSet[2]);
                graficaP.setLabelsFormat(decimalFormatGraficos);
                graficaP.setTooltips(mTipP);

                // Same lookup again, updating only the pulse pair.
                graficaP.setOnEntryClickListener(new OnEntryClickListener() {
                    @Override
                    public void onClick(int setIndex, int entryIndex, Rect rect) {
                        if (cursor.getCount() > 0) {
                            cursor.moveToPosition(entryIndex);
                            String strFecha = cursor.getString(cursor.getColumnIndex("fecha"));
                            try {
                                String dateString = sdfAMostrar.format(sdf.parse(strFecha));
                                String timeString = sdfSoloHora.format(sdf.parse(strFecha));
                                TSFechaPulso.setText(dateString);
                                TSHoraPulso.setText(timeString);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });

                // Each chart animates in with a bounce easing.
                graficaS.show(new com.db.chart.view.animation.Animation().setEasing(new BounceEase()));
                graficaD.show(new com.db.chart.view.animation.Animation().setEasing(new BounceEase()));
                graficaP.show(new com.db.chart.view.animation.Animation().setEasing(new BounceEase()));

                // Re-arms the placeholder reset for the next empty result.
                estaDescartado = false;

            } else {

                // Shown on every empty result, even when the charts already show the placeholder.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                // The button only closes the dialog, so its listener has nothing to do.
                builder.setPositiveButton(getString(R.string.entendido), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.setMessage(getString(R.string.pocasTomas));

                AlertDialog dialog = builder.create();
                dialog.show();

                // The reset runs once per run of empty results; the charts then keep the
                // placeholder until data arrives.
                if (!estaDescartado) {
                    graficaS.reset();
                    graficaD.reset();
                    graficaP.reset();

                    graficaS.addData(initData);
                    graficaD.addData(initData);
                    graficaP.addData(initData);

                    graficaS.show();
                    graficaD.show();
                    graficaP.show();

                    // Hides any tooltip still open from the previous data.
                    graficaS.dismissAllTooltips();
                    graficaP.dismissAllTooltips();
                    graficaD.dismissAllTooltips();

                    estaDescartado = true;

                }
            }
        }

    }
/*****************************************************EL CODIGO PARA EL SWITCHER*************************************************************/
    private ViewSwitcher.ViewFactory mFactory = new ViewSwitcher.ViewFactory() {
        // Every switcher child made here is a white, right-aligned TextView, so swapped texts line
        // up in the same place.
        @Override
        public View makeView() {
            // Create a new TextView
            TextView t = new TextView(getContext());
            t.setTextColor(Color.WHITE);
            // A bare float size is in scaled pixels, so the text follows the user's font size
            // setting.
            t.setTextSize(20);
            //Gravedad de los elementos, posición
            t.setGravity(Gravity.RIGHT);
            return t;
        }
    };
}
