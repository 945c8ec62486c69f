/*
 * Shows three blood pressure readings picked from the records of a chosen period: the row with the
 * highest value of a chosen measure, the row with the lowest, and the row at the middle position
 * of the sorted result. Two spinners pick the period and the measure. onResume runs updateUI with
 * their current positions and then registers listeners that rerun it on each change. updateUI
 * queries the content provider with a descending sort, fills three cards from the first, last and
 * middle rows, and colours each heart and label from the result of EscalaPresionArterial.Medidor.
 * The cursor and the three row ids stay in fields between updateUI and the card clicks, which open
 * the detail activity for the chosen row.
 */
package com.ixrivex.spart.bloodpressurelogbook;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import db.Contrato;
import db.TomasProvider;
import db.bpDb;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class pestanaGraficos extends Fragment {

    /**
     * Labels loaded from R.array.rangospresion in onCreate. Index n-1 is shown when Medidor
     * returns n, so the array needs at least seven entries to cover results 1 to 7.
     */
    private String[] rangoDePresion;
    private ContentResolver resolver;
    private Calendar calendar;
    private Spinner spinnerPeriodos;
    private Spinner spinnerMetrica;
    private TextView sistolicaMAQ;
    private TextView diastolicaMAQ;
    private TextView pulsoMAQ;
    private TextView fechaMAQ;
    private TextView sistolicaMBQ;
    private TextView diastolicaMBQ;
    private TextView pulsoMBQ;
    private TextView fechaMBQ;
    private TextView sistolicaPQ;
    private TextView diastolicaPQ;
    private TextView pulsoPQ;
    private TextView fechaPQ;
    private TextView EvaluacionTomaMasAltaTV;
    private TextView EvaluacionTomaMasBajaTV;
    private TextView EvaluacionTomaPromedioTV;
    private ImageView corazonTomaMasAltaIV;
    private ImageView corazonTomaMasBajaIV;
    private ImageView corazonTomaPromedioIV;
    private AdRequest adRequest;
    private AdView mAdView;
    private CardView CardTMA;
    private CardView CardTMB;
    private CardView CardTP;
    /**
     * Row ids of the highest, lowest and middle readings from the latest updateUI call. They start
     * at -1 and are replaced only when the cursor has a row to read, so a card click sends
     * whatever id the last non-empty query left.
     */
    private int idTMA = -1;
    private int idTMB = -1;
    private int idTP = -1;
    private Cursor c;
    private SQLiteDatabase baseDatos;
    private bpDb helper;
    /**
     * sdf parses the stored fecha text with Locale.ENGLISH. sdfAMostrar and sdfSoloHora use the
     * device's default locale, so the shown date and AM/PM marker follow the device language.
     * sdfSinHoras builds the date half of the query bounds.
     */
    private SimpleDateFormat sdf;
    private SimpleDateFormat sdfSinHoras;
    private SimpleDateFormat sdfAMostrar;
    private SimpleDateFormat sdfSoloHora;

    public pestanaGraficos() {
        // Required empty public constructor
    }

    /**
     * Creates the objects that outlive the view: the content resolver, the database helper, the
     * date formatters and the range labels. They are built once per fragment instance, before
     * onCreateView binds the widgets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        resolver = getContext().getContentResolver();
        // Opens the database with the provider's name and version and holds a writable handle,
        // which helper.close() in onDestroy releases. updateUI reads the readings through
        // resolver.
        helper = new bpDb(getContext(), TomasProvider.DATABASE_NAME, null, TomasProvider.DATABASE_VERSION);
        baseDatos = helper.getWritableDatabase();
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        sdfSinHoras = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        sdfAMostrar = new SimpleDateFormat("dd/MM/yyyy h:mm a");
        sdfSoloHora = new SimpleDateFormat("h:mm a");
        rangoDePresion = getContext().getResources().getStringArray(R.array.rangospresion);

    }

    /**
     * Inflates the layout, starts the banner ad and binds every widget that updateUI writes to.
     * The spinners get their adapters here, but their listeners are set in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View myFragmentView = inflater.inflate(R.layout.fragment_pestana_graficos, container, false);

        //Codigo AdMob
        mAdView = myFragmentView.findViewById(R.id.adViewGraficos);
        //Seccion de Admob
        adRequest = new AdRequest.Builder().build();
        // The ad request is loaded once per view creation. onResume, onPause and onDestroy forward
        // lifecycle events to mAdView.
        mAdView.loadAd(adRequest);

        sistolicaMAQ = myFragmentView.findViewById(R.id.tomaMasAltaSistolicaQ);
        diastolicaMAQ = myFragmentView.findViewById(R.id.tomaMasAltaDiastolicaQ);
        pulsoMAQ = myFragmentView.findViewById(R.id.tomaMasAltaPulsoQ);
        fechaMAQ = myFragmentView.findViewById(R.id.fechaMasAltaTV);

        sistolicaMBQ = myFragmentView.findViewById(R.id.tomaMasBajaSistolicaQ);
        diastolicaMBQ = myFragmentView.findViewById(R.id.tomaMasBajaDiastolicaQ);
        pulsoMBQ = myFragmentView.findViewById(R.id.tomaMasBajaPulsoQ);
        fechaMBQ = myFragmentView.findViewById(R.id.fechaMasBajaTV);

        sistolicaPQ = myFragmentView.findViewById(R.id.tomaPromedioSistolicaQ);
        diastolicaPQ = myFragmentView.findViewById(R.id.tomaPromedioDiastolicaQ);
        pulsoPQ = myFragmentView.findViewById(R.id.tomaPromedioPulsoQ);
        fechaPQ = myFragmentView.findViewById(R.id.fechaMedianaTV);

        EvaluacionTomaMasAltaTV = myFragmentView.findViewById(R.id.textView3);
        EvaluacionTomaMasBajaTV = myFragmentView.findViewById(R.id.textView6);
        EvaluacionTomaPromedioTV = myFragmentView.findViewById(R.id.textView7);

        corazonTomaMasAltaIV = myFragmentView.findViewById(R.id.imageView6);
        corazonTomaMasBajaIV = myFragmentView.findViewById(R.id.imageView7);
        corazonTomaPromedioIV = myFragmentView.findViewById(R.id.imageView8);

        spinnerPeriodos = myFragmentView.findViewById(R.id.spinnerPeriodos);
        ArrayAdapter<CharSequence> intervalos = ArrayAdapter.createFromResource(getContext(), R.array.intervalos, R.layout.spinner_intervalos);
        intervalos.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerPeriodos.setAdapter(intervalos);
        // Position 4 is the all-records case in updateUI, so the tab opens showing every reading.
        // The false argument requests no selection animation.
        spinnerPeriodos.setSelection(4, false);

        spinnerMetrica = myFragmentView.findViewById(R.id.spinnerMetrica);
        ArrayAdapter<CharSequence> metricas = ArrayAdapter.createFromResource(getContext(), R.array.metricasPresion, R.layout.spinner_intervalos);
        metricas.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The metric spinner keeps its default first position, 0, which updateUI maps to sorting
        // by sistolica.
        spinnerMetrica.setAdapter(metricas);

        CardTMA = myFragmentView.findViewById(R.id.CardMAyorToma);
        CardTMB = myFragmentView.findViewById(R.id.CardMenorToma);
        CardTP = myFragmentView.findViewById(R.id.CardTomaPromedio);

        return myFragmentView;
    }


    @Override
    public void onResume(){
        super.onResume();
        if (mAdView!=null)
        {
            mAdView.resume();
        }

        // Runs the query once with the current selections before the listeners are attached, so
        // returning to the tab refreshes the cards with any readings added in the meantime. The
        // listeners are created anew on each resume and replace the previous ones.
        updateUI(spinnerPeriodos.getSelectedItemPosition(),spinnerMetrica.getSelectedItemPosition());
        spinnerPeriodos.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A period change keeps the current metric. The metric listener below handles the
                // mirror case.
                updateUI(position,spinnerMetrica.getSelectedItemPosition());

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Shows a short toast and leaves the cards as they are.
                Toast.makeText(getContext(), "Nada seleccionado", Toast.LENGTH_SHORT).show();
            }
        });

        spinnerMetrica.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                updateUI(spinnerPeriodos.getSelectedItemPosition(),position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                Toast.makeText(getContext(), "Nada seleccionado", Toast.LENGTH_SHORT).show();
            }
        });

        CardTMA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), detallesTomaPresionActivity.class);
                // Guarded by the row count of the cursor from the last updateUI, so a tap does
                // nothing when the period had no readings. idTMA is the first row of that cursor.
                if(c.getCount()>0)
                {
                    intent.putExtra("_id", idTMA);
                    startActivity(intent);
                }
            }
        });
        CardTMB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), detallesTomaPresionActivity.class);
                if(c.getCount()>0)
                {
                    // idTMB comes from the cursor's last row, which is the lowest value for the
                    // current sort.
                    intent.putExtra("_id", idTMB);
                    startActivity(intent);
                }
            }
        });
        CardTP.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getContext(), detallesTomaPresionActivity.class);
                if(c.getCount()>0)
                {
                    // idTP is the row at the middle position chosen in updateUI.
                    intent.putExtra("_id", idTP);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onPause(){
        super.onPause();
        if (mAdView != null) {

            mAdView.pause();
        }
    }

    /** Called before the fragment is destroyed. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mAdView != null) {

            mAdView.destroy();
        }
        // Closing the helper releases the database handle opened in onCreate.
        helper.close();
    }

    /**
     * Returns the yyyy-MM-dd date of today minus restarDias days, using the device clock and time
     * zone. Calendar.add rolls over month and year boundaries, so 7 days before the 3rd of a month
     * lands in the previous month. Zero gives today, and a negative value gives a future date.
     */
    public static String getFechasPasadas(int restarDias)
    {
        Calendar calendario = Calendar.getInstance();
        SimpleDateFormat formato = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        calendario.add(Calendar.DATE, -restarDias);


       return formato.format(calendario.getTime());
    }


    /**
     * Builds the views a ViewSwitcher shows. Each call returns a new white TextView of size 20 in
     * scaled pixels, aligned to the end edge.
     */
    private ViewSwitcher.ViewFactory mFactory = new ViewSwitcher.ViewFactory() {

        @Override
        public View makeView() {
            TextView myText = new TextView(getContext());
            myText.setTextColor(Color.WHITE);
            myText.setTextSize(20);
            myText.setGravity(Gravity.END);

            return myText;
        }
    };

    /**
     * Closes and replaces the shared cursor, then fills the three cards from it. Both arguments
     * are spinner positions: the metric position picks the descending sort column and the period
     * position picks the date range.
     */
    private void updateUI(int posicionSpinnerPeriodos, int posicionSpinnerMetrica)
    {

        String[] projection = {"_id", "sistolica", "diastolica", "pulso", "fecha"};
        String sortOrderMax = "sistolica DESC";
        String sortOrder;
        String[] argumentosActuales;
        String selectClause;
        // c is a field because the card click listeners read its row count after this method
        // returns. The previous query is closed before it is replaced.
        if (c != null) {
            c.close();
        }
        c = null;

        // Metric positions 0, 1 and 2 sort by sistolica, diastolica and pulso, and any other value
        // falls back to sistolica. Because the sort is descending, the first row holds the highest
        // value and the last row the lowest.
        switch (posicionSpinnerMetrica)
        {
            case 0:
                sortOrder = sortOrderMax;
                break;
            case 1:
                sortOrder = "diastolica DESC";
                break;
            case 2:
                sortOrder = "pulso DESC";
                break;
            default:
                sortOrder = sortOrderMax;
        }

        // A fresh Calendar is taken on each call, so the ranges are measured from the current
        // moment rather than from a calendar moved by an earlier call in cases 2 and 3.
        calendar = Calendar.getInstance();
        argumentosActuales = new String[2];
        // Every bounded range pairs a start date at 00:00:00 with an end date at 23:59:59, both as
        // yyyy-MM-dd HH:mm:ss text. BETWEEN compares those strings with the stored fecha text,
        // which orders correctly because each field is zero-padded and the most significant field
        // comes first.
        switch (posicionSpinnerPeriodos)
        {
            case 0:
                // Case 0 spans from seven days back to the end of today, so eight calendar dates
                // are included: for example, the 3rd to the 10th when today is the 10th.
                argumentosActuales[0] = getFechasPasadas(7) + " 00:00:00";
                argumentosActuales[1] = sdfSinHoras.format(calendar.getTime()) + " 23:59:59";
                selectClause = "fecha BETWEEN ? AND ?";
                c = resolver.query(Contrato.URI_CONTENIDO_BASE, projection, selectClause, argumentosActuales, sortOrder);
                break;
            case 1:
                // Case 1 works the same way over 30 days back, so 31 dates are included, today
                // among them.
                argumentosActuales[0] = getFechasPasadas(30) + " 00:00:00";
                argumentosActuales[1] = sdfSinHoras.format(calendar.getTime()) + " 23:59:59";
                selectClause = "fecha BETWEEN ? AND ?";
                c = resolver.query(Contrato.URI_CONTENIDO_BASE, projection, selectClause, argumentosActuales, sortOrder);
                break;
            case 2:
                // Case 2 covers the whole current month. The day is set to the month's first day
                // for the start and to its last day for the end, for example the 1st to the 30th
                // in a 30-day month, including days still ahead.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                argumentosActuales[0] = sdfSinHoras.format(calendar.getTime()) + " 00:00:00";
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                argumentosActuales[1] = sdfSinHoras.format(calendar.getTime()) + " 23:59:59";
                selectClause = "fecha BETWEEN ? AND ?";
                c = resolver.query(Contrato.URI_CONTENIDO_BASE, projection, selectClause, argumentosActuales, sortOrder);
                break;
            case 3:
                // Case 3 covers the whole previous month. The day is set to the first before the
                // month is subtracted, so the shift never starts from a day the previous month
                // lacks, such as the 31st. getActualMaximum is then read for the previous month,
                // which gives 28 or 29 when that month is February.
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                calendar.add(Calendar.MONTH, -1);
                argumentosActuales[0] = sdfSinHoras.format(calendar.getTime()) + " 00:00:00";
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                argumentosActuales[1] = sdfSinHoras.format(calendar.getTime()) + " 23:59:59";
                selectClause = "fecha BETWEEN ? AND ?";
                c = resolver.query(Contrato.URI_CONTENIDO_BASE, projection, selectClause, argumentosActuales, sortOrder);
                break;
            case 4:
                // Case 4 passes no selection and returns every reading. It is also the position
                // the period spinner is reset to when a range is empty.
                c = resolver.query(Contrato.URI_CONTENIDO_BASE, projection, null, null, sortOrder);
                break;
            default:
                Toast.makeText(getContext(),"Ha ocurrido un error",Toast.LENGTH_SHORT).show();
        }


        // All three cards are hidden together when the range has no rows, and shown again as soon
        // as it has any.
        if(c.getCount()==0)
        {
            CardTMA.setVisibility(View.GONE);
            CardTMB.setVisibility(View.GONE);
            CardTP.setVisibility(View.GONE);
        }
        else
        {
            CardTMA.setVisibility(View.VISIBLE);
            CardTMB.setVisibility(View.VISIBLE);
            CardTP.setVisibility(View.VISIBLE);
        }

        // The first row after the descending sort is the highest reading for the chosen metric.
        // Its date is shown through sdfAMostrar; if the stored text does not parse, the stack
        // trace is printed and fechaMAQ keeps its previous text.
        if(c.moveToFirst())
        {
            idTMA  = c.getInt(c.getColumnIndex("_id"));

            String sist_string = c.getString(c.getColumnIndex("sistolica"));
            sistolicaMAQ.setText(sist_string);
            // Dumps every row of the cursor to the verbose log on each update. dumpCursorToString
            // restores the cursor position afterwards, so the reads below still use the first row.
            Log.v("Objeto Cursor ", DatabaseUtils.dumpCursorToString(c));
            String dias_string = c.getString(c.getColumnIndex("diastolica"));
            diastolicaMAQ.setText(dias_string);
            String pulso_string = c.getString(c.getColumnIndex("pulso"));
            pulsoMAQ.setText(pulso_string);
            String fecha_string = c.getString(c.getColumnIndex("fecha"));
            try
            {
                fechaMAQ.setText(sdfAMostrar.format(sdf.parse(fecha_string)));
            }
            catch (ParseException e)
            {
                e.printStackTrace();
            }

            // Medidor classifies the systolic and diastolic pair into results 1 to 7. Each result
            // sets a colour resource on the heart and shows the label at index result minus one:
            // for example, result 3 tints with prehipertension and shows rangoDePresion[2]. A
            // result outside 1 to 7 matches no case and leaves the previous tint and label in
            // place.
            switch (EscalaPresionArterial.Medidor(Integer.parseInt(sist_string), Integer.parseInt(dias_string)))
            {
                case 1:
                    corazonTomaMasAltaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.presionbaja));
                    EvaluacionTomaMasAltaTV.setText(rangoDePresion[0]);
                    break;

                case 2:
                    corazonTomaMasAltaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.presionideal));
                    EvaluacionTomaMasAltaTV.setText(rangoDePresion[1]);
                    break;

                case 3:
                    corazonTomaMasAltaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.prehipertension));
                    EvaluacionTomaMasAltaTV.setText(rangoDePresion[2]);
                    break;

                case 4:
                    corazonTomaMasAltaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.hipertensionS1));
                    EvaluacionTomaMasAltaTV.setText(rangoDePresion[3]);
                    break;

                case 5:
                    corazonTomaMasAltaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.hipertensionS2));
                    EvaluacionTomaMasAltaTV.setText(rangoDePresion[4]);
                    break;

                case 6:
                    corazonTomaMasAltaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.hipertensionS3));
                    EvaluacionTomaMasAltaTV.setText(rangoDePresion[5]);
                    break;

                case 7:
                    corazonTomaMasAltaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.fueraDeEscala));
                    EvaluacionTomaMasAltaTV.setText(rangoDePresion[6]);
                    break;
            }
        }

        // moveToLast gives the lowest reading for the metric. With a single row it is the same row
        // as the highest, so both cards show it.
        if (c.moveToLast())
        {
            idTMB = c.getInt(c.getColumnIndex("_id"));

            String sist_string = c.getString(c.getColumnIndex("sistolica"));
            sistolicaMBQ.setText(sist_string);
            String dias_string = c.getString(c.getColumnIndex("diastolica"));
            diastolicaMBQ.setText(dias_string);
            String pulso_string = c.getString(c.getColumnIndex("pulso"));
            pulsoMBQ.setText(pulso_string);
            String fecha_string = c.getString(c.getColumnIndex("fecha"));
            try {
                fechaMBQ.setText(sdfAMostrar.format(sdf.parse(fecha_string)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Uses the same mapping from Medidor result to colour and label as the highest
            // reading.
            switch (EscalaPresionArterial.Medidor(Integer.parseInt(sist_string), Integer.parseInt(dias_string)))
            {
                case 1:
                    corazonTomaMasBajaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.presionbaja));
                    EvaluacionTomaMasBajaTV.setText(rangoDePresion[0]);
                    break;

                case 2:
                    corazonTomaMasBajaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.presionideal));
                    EvaluacionTomaMasBajaTV.setText(rangoDePresion[1]);
                    break;

                case 3:
                    corazonTomaMasBajaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.prehipertension));
                    EvaluacionTomaMasBajaTV.setText(rangoDePresion[2]);
                    break;

                case 4:
                    corazonTomaMasBajaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.hipertensionS1));
                    EvaluacionTomaMasBajaTV.setText(rangoDePresion[3]);
                    break;

                case 5:
                    corazonTomaMasBajaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.hipertensionS2));
                    EvaluacionTomaMasBajaTV.setText(rangoDePresion[4]);
                    break;

                case 6:
                    corazonTomaMasBajaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.hipertensionS3));
                    EvaluacionTomaMasBajaTV.setText(rangoDePresion[5]);
                    break;

                case 7:
                    corazonTomaMasBajaIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.fueraDeEscala));
                    EvaluacionTomaMasBajaTV.setText(rangoDePresion[6]);
                    break;
            }
        }

        if (c.getCount() != 0)
        {

            // Toma mediana del cursor ordenado
            if(c.getCount()==1)
            {
                // A single row also gets index 0 from the formula below, since 1/2 is 0.
                c.moveToPosition(0);
            }
            else
            {
                // For more than one row the chosen index is count/2. Five rows give mediana 3 and
                // index 2, the exact middle. Four rows give index 2, the lower-valued of the two
                // middle rows under the descending sort. Two rows give index 1, the same row as
                // the lowest card.
                int mediana = (c.getCount()/2)+1;
                Log.v("MedianaT", mediana+"  Datos en el cursor "+c.getCount());
                c.moveToPosition(mediana-1);
            }

            // idTP and the card text come from the row at that index, and the Medidor result is
            // mapped exactly as for the other two cards.
            idTP = c.getInt(c.getColumnIndex("_id"));
            String sist_string = c.getString(c.getColumnIndex("sistolica"));
            sistolicaPQ.setText(sist_string);
            String dias_string = c.getString(c.getColumnIndex("diastolica"));
            diastolicaPQ.setText(dias_string);
            String pulso_string = c.getString(c.getColumnIndex("pulso"));
            pulsoPQ.setText(pulso_string);
            String fecha_string = c.getString(c.getColumnIndex("fecha"));
            try {
                fechaPQ.setText(sdfAMostrar.format(sdf.parse(fecha_string)));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            switch (EscalaPresionArterial.Medidor(Integer.parseInt(sist_string), Integer.parseInt(dias_string)))
            {
                case 1:
                    corazonTomaPromedioIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.presionbaja));
                    EvaluacionTomaPromedioTV.setText(rangoDePresion[0]);
                    break;

                case 2:
                    corazonTomaPromedioIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.presionideal));
                    EvaluacionTomaPromedioTV.setText(rangoDePresion[1]);
                    break;

                case 3:
                    corazonTomaPromedioIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.prehipertension));
                    EvaluacionTomaPromedioTV.setText(rangoDePresion[2]);
                    break;

                case 4:
                    corazonTomaPromedioIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.hipertensionS1));
                    EvaluacionTomaPromedioTV.setText(rangoDePresion[3]);
                    break;

                case 5:
                    corazonTomaPromedioIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.hipertensionS2));
                    EvaluacionTomaPromedioTV.setText(rangoDePresion[4]);
                    break;

                case 6:
                    corazonTomaPromedioIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.hipertensionS3));
                    EvaluacionTomaPromedioTV.setText(rangoDePresion[5]);
                    break;

                case 7:
                    corazonTomaPromedioIV.setColorFilter(ContextCompat.getColor(getContext(), R.color.fueraDeEscala));
                    EvaluacionTomaPromedioTV.setText(rangoDePresion[6]);
                    break;
            }
        }
        else
        {
            // No readings in the range: a long toast is shown and the period spinner is moved back
            // to position 4, all records. The cards are already hidden by the visibility check
            // above.
            Toast.makeText(getContext(),getString(R.string.SinTomasSuficientes),Toast.LENGTH_LONG).show();
            spinnerPeriodos.setSelection(4,false);
        }

    }

}
